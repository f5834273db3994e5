package app.ralbetia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.DescriptionManager;
import app.ralbetia.managers.ProductAndServiceManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class used to show the detail contents for the product(s) and service(s)
 * passed when user clicks on particular row
 * 
 */
public class ProductAndServices_Details extends ParentActivity {
	/** Name of the product or service */
	String msItemName;
	/** Description of the product or service */
	String msDescriptions;
	/** Price of product or service */
	String msPrice;
	/** Data of product or service */
	HashMap<String, Object> moProductServicesData;
	/** For showing progress dialog */
	ProgressDialog moProgress;
	/** Used to show progress bar while loading webview contents */
	ProgressBar moProgressBarProductServicesDetails;
	/** Relative layout of product and service detail screen */
	RelativeLayout moRlProduct_ServicesDetails;
	/** Screen name for logging */
	String TAG = "Product Services Details";
	/** HTML contents that are to be shown in webview */
	String msHTML;
	/** Url for icon image that we have to show in webview along with name i.e. main product/service text */
	String msImageUrl;
	/** Web view component used to show html contents */
	WebView moWvProduct_Services;
	/** Product Id of product or service */
	String msProductId;
	/** Background image for screen */
	String msBGImageUrl;
	/** Background color for screen */
	String msBGColor;
	/**To check whether details coming from product and service screen 
	 * or from calendar special screen*/
	boolean mbIsFromSpecial;
	/** Field to hold special note of product or service */
	String msSpecialNote;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mbIsFromSpecial=false;
		// Window features must be requested before setContentView, so the header choice has to be
		// made here, ahead of any layout inflation.
		if (msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_services_detail);
		// Must run before reading the intent data: it creates moAppLayoutManager, which is used to
		// read the tab details below, and the dialog the loading task shows. It also replaces
		// moProductServicesData with an empty map, which the next line overwrites.
		initializeComponents();
		moProductServicesData = (HashMap<String, Object>) getIntent()
				.getExtras().get(ProductAndServiceManager.APP_PRODUCT_LIST);
		msDescriptions = (String) moProductServicesData
				.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION
						.toString());
		msPrice = (String) moProductServicesData
				.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE
						.toString());
		msItemName = (String) moProductServicesData
				.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME
						.toString());
		msSpecialNote = (String) moProductServicesData
				.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE
						.toString());
		msImageUrl = (String) moProductServicesData
				.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL
						.toString());
		try{
			// A missing "FromSpecial" extra gives null, and unboxing it throws; the catch turns
			// that, or a non-Boolean value, into false.
			mbIsFromSpecial=(Boolean) getIntent().getExtras().get("FromSpecial");
		}catch(Exception e){
			mbIsFromSpecial=false;
		}
		if (msPrice != null) {
			if (!msPrice.equals("")) {
				if (!Common.isStringAvailable(msPrice, "")) {
					msPrice = ""+msPrice;
				}
			}
		}
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,
				Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		msBGImageUrl = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());
		msBGColor = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		//Set header text with item name.
		if(msIsHeader.equals("true")){
		    // The custom title layout can only be installed after setContentView when
		    // FEATURE_CUSTOM_TITLE was requested in the same onCreate, which holds only on this
		    // branch.
		    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			setHeader(ProductAndServices_Details.this,getWindow().findViewById(R.id.rl_Header),
					(Button)findViewById(R.id.btnBack),
					(ImageButton)findViewById(R.id.ibtnRightSide),
					(Button)findViewById(R.id.btnRightSide),
					(TextView)findViewById(R.id.tvTitle),msItemName);
		}else{
			((RelativeLayout) findViewById(R.id.rlHeaderProduct_Services_details)).setVisibility(View.VISIBLE);
			setNoHeader(ProductAndServices_Details.this,(RelativeLayout)findViewById(R.id.rl_NoHeader),
					(Button)findViewById(R.id.btnBack_NoHeader),
					(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader),
					(Button)findViewById(R.id.btnRightSide_NoHeader),
					(TextView)findViewById(R.id.tvTitle_NoHeader),msItemName);
		}
		msProductId = (String) moProductServicesData
				.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID
						.toString());
		// Depends on msBGColor and msBGImageUrl having been read above. A non-empty color wins
		// over the image.
		setBackGround();
		// Without a connection no task runs and the web view stays empty until onRetryButton_Click
		// starts the load again.
		if (Common.isInternetAvailable(this)) {
			new getDescriptions(msProductId).execute();
		} else {
			showMessage(Constants.CONNECTION_ERROR_MSG);
		}

	}

	/**
	 * Method used to initialize the components used in the screen
	 */
	private void initializeComponents() {
		moRlProduct_ServicesDetails = (RelativeLayout) findViewById(R.id.rlProduct_Services_Details);
		moWvProduct_Services = (WebView) findViewById(R.id.wvProduct_ServicesDetails);
		moProgressBarProductServicesDetails = (ProgressBar) findViewById(R.id.progressbarProduct_Services);
		// Transparent so the color or image set by setBackGround shows through. The page body is
		// also styled transparent.
		moWvProduct_Services.setBackgroundColor(Color.TRANSPARENT);//to set transparent bg color
		moAppLayoutManager = new AppLayoutManager(this);
		moProgress = new ProgressDialog(this);
		moProductServicesData = new HashMap<String, Object>();
	}

	/**
	 * Method called when retry button is clicked by user(if error occurs).
	 * 
	 * @param foView
	 *            : the clicked view
	 */
	public void onRetryButton_Click(View foView) {
		new getDescriptions(msProductId).execute();
	}

	@Override
	protected void onDestroy() {
		if (moProgress.isShowing())
			moProgress.dismiss();
		super.onDestroy();
	}

	/**
	 * Method used to wrap the decoded string with html tags and display on
	 * webview
	 * 
	 * @param fsDecodedHtmlString
	 *            : decoded string of html
	 * @return : html string which can be shown on webview
	 */
	private String createHtml(String fsDecodedHtmlString) {
		String lsCaptionColor = moSharedPreferenceManager
				.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR
						.toString());
		String lsContentColor = moSharedPreferenceManager
				.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR
						.toString());
		// Called from doInBackground, so this builds the page off the UI thread and only reads
		// fields set in onCreate.
		msHTML = "<html><head><style type=" + "\"text/css\"" + ">";
		msHTML += "@font-face {" 
				+ "   font-family: MyFont;" 
				+ "  src: url(\"file:///android_asset/"+Constants.FONT_NAME
				+ "\")"	+ "\t}";
		msHTML += "body{ background-color:transparent;" 
				+ "word-wrap:break-word; margin:8px;}";
		msHTML += "table{font-family: MyFont; background-color:transparent;" 
				+ "word-wrap:break-word;}";
		msHTML += "</style>" + "</head>";
		msHTML += "<body>";
		/*
		 * Table for Service Name
		 */
		msHTML += "<table width=\"100%\"" + " style=\"font-size:"
				+ Constants.FONT_SIZE + "" + "px;\"" 
				+ " align=\"left\" border=\"0\" >";
		msHTML += "<tbody>";
		msHTML += "<tr>";
		msHTML += "<td  valign=\"top\" colspan=\"2\">";
		msHTML += "<div>";
		// The caption and content colors go into FONT COLOR unquoted, exactly as stored in shared
		// preferences.
		msHTML += "<b><FONT COLOR=" + lsCaptionColor + ">" + htmlText(msItemName)+ "</FONT></b>";
		msHTML += "</div>";
		msHTML += "</td></tr>";
		if(mbIsFromSpecial){//Add special note in html if parameter true
			if(msSpecialNote==null ||msSpecialNote.equals("")){
				msSpecialNote="";
			}
			msHTML+="<tr>";
			msHTML+="<td  valign=\"top\" colspan=\"2\">";
			msHTML+="<div>";
			msHTML+="<FONT COLOR=" + lsCaptionColor + ">" + htmlText(msSpecialNote)+ "</FONT>";
			msHTML+="</div>";
			msHTML+="</td></tr>";
			msHTML+="<tr>";
			msHTML+="<td>";
			if (msPrice != null) {
				if (!msPrice.equals("")) {
					msHTML += "<FONT COLOR=" + lsCaptionColor
							+ ">Special Price: </FONT>" + "<FONT COLOR="
							+ lsContentColor + ">" + htmlText(msPrice) + "</FONT>";
				} 
			}
			msHTML+="</td>";
			msHTML+="<td align=\"Right\" valign=\"Top\">";
			if (msImageUrl != null && !msImageUrl.equals("")) {
				// Points at a local file named after the last part of the image URL inside
				// Common.getFilePath, not at the remote URL.
				String lsImagePath = "file://" + Common.getFilePath(this) + "/"
						+ Common.getFileNameFromUrl(msImageUrl);
				msHTML += "<img style=\"max-height: 90px; max-width: 90px\" src=" + "\"" + lsImagePath
						+ "\"" + "align=\"center\">";
			}else{
				// With no item image, the app icon's local file is shown in its place, so the
				// right-hand cell always holds an img tag.
				String lsImagePath="file://" + Common.getFilePath(this) + "/"
						+ Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL
								.toString()));
				msHTML += "<img style=\"max-height: 90px; max-width: 90px\" src=" + "\"" + lsImagePath
								+ "\"" + "align=\"center\">";
			}
			msHTML+="</td>";
			msHTML+="</tr>";
		}else{
			msHTML += "<tr>";
			
			msHTML += "<td valign=\"top\">";
			if (msPrice != null) {
				if (!msPrice.equals("")) {
					msHTML += "<FONT COLOR=" + lsCaptionColor
							+ ">Price: </FONT>" + "<FONT COLOR="
							+ lsContentColor + ">" + htmlText(msPrice) + "</FONT>";
				} 
			}
			msHTML += "</td>";
	
			msHTML += "<td align=\"Right\" valign=\"Top\">";
			if (msImageUrl != null && !msImageUrl.equals("")) {
				String lsImagePath = "file://" + Common.getFilePath(this) + "/"
						+ Common.getFileNameFromUrl(msImageUrl);
				msHTML += "<img style=\"max-height: 90px; max-width: 90px\" src=" + "\"" + lsImagePath
						+ "\"" + "align=\"center\">";
			}else{
				String lsImagePath="file://" + Common.getFilePath(this) + "/"
						+ Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL
								.toString()));
				msHTML += "<img style=\"max-height: 90px; max-width: 90px\" src=" + "\"" + lsImagePath
								+ "\"" + "align=\"center\">";
			}
			msHTML += "</td>";
			msHTML += "</tr>";
		}
		// Null means no professionals are listed, and then the whole row is omitted.
		String lsProfessionalName=getProfessionalName();
		if(lsProfessionalName!=null){
			msHTML += "<tr >";
			msHTML += "<td width=\"100%\" valign=\"top\" colspan=\"2\">";
			msHTML+= "<FONT COLOR=" + lsCaptionColor+ ">Service Professional: </FONT>" + "<FONT COLOR="
				+ lsContentColor + ">" + htmlText(lsProfessionalName) + "</FONT>";
			msHTML += "</td>";
			msHTML += "</tr>";
		}
		msHTML += "</tbody>";
		msHTML += "</table>";
		msHTML += "<br clear=\"all\" />";
		// The description is appended as markup, not escaped, unlike the text fields above.
		msHTML += fsDecodedHtmlString;
		msHTML += "</body>";
		msHTML += "</html>";
		return msHTML;
	}

	/**
	 * Encodes plain text for inclusion in the html page.
	 */
	private String htmlText(String fsText) {
		// Escapes characters such as <, > and & so names and prices show as text. A null input
		// stays null.
		return fsText == null ? null : TextUtils.htmlEncode(fsText);
	}

	/**
	 * Asynchronous class used to fetch the description from the webservice
	 * and build the html contents.
	 */
	private class getDescriptions extends AsyncTask<String, Integer, String> {
		/** Product id of the product or service */
		String lsProductId;

		public getDescriptions(String fsProductId) {
			lsProductId = fsProductId;
		}

		/**
		 * Retrying while the dialog is already up does not show it again. It cannot be cancelled,
		 * so it stays until onPostExecute, or onDestroy, dismisses it.
		 */
		protected void onPreExecute() {
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			DescriptionManager loDescriptionManager = new DescriptionManager(
					ProductAndServices_Details.this);
			String lsResponse = loDescriptionManager.getDesciptions(
					lsProductId,
					Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
			String lsDecodedHtmlString = null;
			if (lsResponse != null) {
				if (!lsResponse.equals("")) {
					lsDecodedHtmlString = Common.decodeHtmlString(lsResponse);
				}
			}
			// A null or empty response still yields a page with the name, price and image table,
			// just with no description below it.
			if (lsDecodedHtmlString == null)
				lsDecodedHtmlString = "";
			return createHtml(lsDecodedHtmlString);
		}

		@Override
		protected void onPostExecute(String fsResponse) {
			if (isFinishing())
				return;
			if (fsResponse != null) {
				String mime = "text/html";
				String encoding = "utf-8";
				WebSettings loWebSettings = moWvProduct_Services.getSettings();
				loWebSettings.setJavaScriptEnabled(true);
				moWvProduct_Services.loadDataWithBaseURL(null, fsResponse, mime,
						encoding, null);
				moWvProduct_Services.getSettings().setDomStorageEnabled(true);
				moWvProduct_Services.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				// A plain WebViewClient makes links open inside this WebView instead of handing
				// them to a browser.
				moWvProduct_Services.setWebViewClient(new WebViewClient());
				moWvProduct_Services.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {
						// The bar is hidden once loading reaches 100 and shown with the current
						// value for anything lower.
						if(progress==100)
							moProgressBarProductServicesDetails.setVisibility(View.GONE);
						else{
							moProgressBarProductServicesDetails.setVisibility(View.VISIBLE);
							moProgressBarProductServicesDetails.setProgress(progress);
						}
					}
				});				
			}
			// Runs whether or not content was loaded, so the dialog never outlives the task; a
			// finishing screen's dialog is closed by onDestroy.
			moProgress.dismiss();
		}
	}

	/**
	 * Method used to set the background image or color for this
	 * screen.
	 */
	private void setBackGround() {
		if (msBGColor != null && !msBGColor.equals("")) {
			moRlProduct_ServicesDetails.setBackgroundColor(Color
					.parseColor(msBGColor));
		} else {
			if (msBGImageUrl != null) {
				if (!msBGImageUrl.equals("")) {
					Drawable loBGImageDrawable = Common
							.getBgImageDrawable(
									ProductAndServices_Details.this,
									msBGImageUrl,
									Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
					if (loBGImageDrawable != null)
						moRlProduct_ServicesDetails
								.setBackgroundDrawable(loBGImageDrawable);
					else
						moRlProduct_ServicesDetails.setBackgroundColor(Color.WHITE);
				}
			}
		}
	}
	/**
	 * Method to get the professional list attached with this service.
	 * @return Professional name list
	 */
	private String getProfessionalName(){
		String lsProfessionalName=null;
		ArrayList<HashMap<String, Object>>loProfessionalList=(ArrayList<HashMap<String, Object>>) moProductServicesData.get(ProductAndServiceManager.PROFESSIONAL_LIST);
		for(int liCount=0;liCount<loProfessionalList.size();liCount++){
			HashMap<String, Object>loProfessionalDetails=loProfessionalList.get(liCount);
			if(lsProfessionalName==null){
				lsProfessionalName=(String) loProfessionalDetails.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_NAME.toString());
			}else{
				lsProfessionalName+=" , "+(String) loProfessionalDetails.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_NAME.toString());
			}
		}
		return lsProfessionalName;
	}
}
