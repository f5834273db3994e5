/*
 * Shows one customer testimonial as an HTML page in a WebView. onCreate reads the testimonial map
 * from the launching intent, builds the title bar (custom header or in-layout header) from the
 * name, and starts the getDescriptions task only when the device is online. That task fetches the
 * description through DescriptionManager on a worker thread, decodes it and wraps it with
 * createHtml, which also reads the date, image and caption fields that onCreate filled.
 * onPostExecute loads the page, applies the tab background through setBackGround, and tracks page
 * loading with an inline progress bar.
 */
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

import java.util.HashMap;

/**
 * msIsHeader, moAppLayoutManager, moSharedPreferenceManager, setHeader, setNoHeader and
 * showMessage are not declared here, so they come from ParentActivity or its own superclasses.
 */
public class CustomerTestimonialDetails extends ParentActivity{
	// UI Components
	WebView moWvTestimonial;
	RelativeLayout moRlTestimonialDetails;
	String TAG = "Customer Testimonial Details";
	ProgressDialog moProgress;
	HashMap<String,Object> moTestimonialData = null;
	
	/**
	 * Filled from the testimonial map in onCreate; msName is rewritten after the title is set, so
	 * the page caption differs from the header title.
	 */
	String msTestimonialComment,msDatePosted,msImageUrl,msName;
	/**
	 * msHTML is reset at the start of every createHtml call; the two background values come from
	 * the customer testimonials tab details.
	 */
	String msHTML,msBGImageUrl,msBGColor;
	ProgressBar moProgressBarTestimonialDetails;
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is added.
		if(msIsHeader.equals("true")){
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	
		setContentView(R.layout.customer_testimonial_detail);
		initializeComponents();
		
		Bundle loExtras = getIntent().getExtras();
		// This replaces the empty map created in initializeComponents, so the launching intent
		// must carry a HashMap under the key "TestimonialData".
		moTestimonialData = (HashMap<String, Object>) loExtras.get("TestimonialData");
	
		 msTestimonialComment = (String)moTestimonialData.get(Constants.FILENAME.WebServiceResponse.Testimonial.COMMENTS.toString());
		 msDatePosted = (String)moTestimonialData.get(Constants.FILENAME.WebServiceResponse.Testimonial.DATE_POSTED.toString()); 
		 msName = (String)moTestimonialData.get(Constants.FILENAME.WebServiceResponse.Testimonial.NAME.toString());
		 msImageUrl = (String)moTestimonialData.get(Constants.FILENAME.WebServiceResponse.Testimonial.IMAGE.toString());	
		 
		 
			HashMap<String,Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString());
			 msBGImageUrl = (String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
			 msBGColor =	(String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
			 
			 if(msIsHeader.equals("true")){
					// The header layout can only be attached here, after setContentView, because
					// the custom title feature was requested before the content view existed.
					getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
					
					// The title uses the bare name, because the " Wrote..." suffix is added only
					// further down.
					setHeader(this,getWindow().findViewById(R.id.rl_Header), (Button)findViewById(R.id.btnBack),(ImageButton)findViewById(R.id.ibtnRightSide), (Button)findViewById(R.id.btnRightSide), (TextView)findViewById(R.id.tvTitle), msName);
				}else{
					RelativeLayout loRLTestimonial_Details = (RelativeLayout) findViewById(R.id.rlHeader_testimonial_details);
					loRLTestimonial_Details.setVisibility(View.VISIBLE);	
					setNoHeader(this,(RelativeLayout)findViewById(R.id.rl_NoHeader), (Button)findViewById(R.id.btnBack_NoHeader),(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader), (Button)findViewById(R.id.btnRightSide_NoHeader), (TextView)findViewById(R.id.tvTitle_NoHeader),  msName);
				}
	
			
		// The caption is kept only when both the name and the comment are non-empty. For example,
		// name "Jo" with a comment gives "Jo Wrote...", while an empty comment blanks the caption
		// so the HTML name row shows nothing.
		if(msName!=null && !msName.equals("") && msTestimonialComment!=null && !msTestimonialComment.equals("")){
			msName = msName + " Wrote...";
		}else{
			msName="";
		}
		
		 
		 String  lsTestimonialId = (String)moTestimonialData.get(Constants.FILENAME.WebServiceResponse.Testimonial.ID.toString());
					
					// When offline, only the connection message is shown and the WebView stays
					// empty.
					if (Common.isInternetAvailable(CustomerTestimonialDetails.this))
						new getDescriptions(lsTestimonialId).execute();
					else
						showMessage(Constants.CONNECTION_ERROR_MSG);
	
	}

	/** 
	 * @Description This method initializes all the UI controls & components
	 * 
	 */
	private void initializeComponents() {
		moRlTestimonialDetails = (RelativeLayout) findViewById(R.id.rlTestimonialDetails);
		moWvTestimonial = (WebView) findViewById(R.id.wvTestimonialDetails);
		moProgressBarTestimonialDetails = (ProgressBar) findViewById(R.id.progressbarTestimonialDetail);
		moAppLayoutManager = new AppLayoutManager(this);
		// This is a placeholder; onCreate overwrites it with the map from the intent right after
		// this call.
		moTestimonialData = new HashMap<String, Object>();
	}
	

	/** 
	 * @return HTML   
	 * */	
	private String createHtml(String fsDecodedHtmlString) {
	
		String lsCaptionColor, lsContentColor;

	
		 // Both colours are inserted unquoted as FONT COLOR attribute values, so they must be
		 // single tokens such as hex codes or colour names.
		 lsCaptionColor = moSharedPreferenceManager
				.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString());

		 lsContentColor = moSharedPreferenceManager
				.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString());
		
	
		msHTML = "<html><head><style type=\"text/css\">";
		// add custom font (Arial)
		msHTML  += "@font-face {"+"   font-family: MyFont;"+"  src: url(\"file:///android_asset/"+Constants.FONT_NAME+"\")"+"\t}";
		msHTML += "body{" + " background-color:transparent;" + "word-wrap:break-word;"+" margin:"+8+"px;"
				+ "}";
		
		msHTML += "table"+"{font-family: MyFont;"+"" + " background-color:transparent;"+"word-wrap:break-word;"+"}";
		msHTML += "</style></head>";

		msHTML += "<body>";

		msHTML += "<table width=\"100%\" style=\"font-size:" + Constants.FONT_SIZE
				+ "px;\" align=\"left\" border=\"0\" >";

	
		msHTML += "<tbody>";

		msHTML += "<tr>";
		
		msHTML += "<td" +" " +" valign=\"top\">";
		msHTML += "<div>";
		// The raw posted date is reformatted by Common.getConvertedDate into the MM_DD_YYYY
		// pattern.
		msHTML += "<FONT COLOR=" + lsCaptionColor + ">Date Posted: </FONT><FONT COLOR=" + lsContentColor + ">"+ Common.getConvertedDate(msDatePosted, Constants.MM_DD_YYYY) +"</FONT>";
		msHTML += "</div>";
		msHTML += "</td>";
	
		msHTML += "<td align=\"Right\" valign=\"Top\">";
			
		// The image is never fetched here. The page points at a local file in the app's file
		// directory named after the last part of the URL, so it only shows if that file already
		// exists.
		if (msImageUrl!= null && !msImageUrl.equals("")) {
			String lsImagePath = "file://" + Common.getFilePath(this) + "/"
					+ Common.getFileNameFromUrl(msImageUrl);
			msHTML += "<img style=\"max-height: 90px; max-width: 90px\" src=\""
					+ lsImagePath + "\"align=\"center\">";
		}
			msHTML += "</td>";
		msHTML += "</tr>";
		
				msHTML += "<tr >";
				msHTML += "<td width=\"100%\" valign=\"top\" colspan=\"2\">";
				msHTML += "<br/>";
				// htmlEncode makes markup characters in the name display literally. The
				// description at the end of the page is inserted as markup instead.
				msHTML += "<FONT COLOR=" + lsContentColor + ">" + TextUtils.htmlEncode(msName)+ "</FONT>";
				msHTML += "</td>";
				msHTML += "</tr>";
					
				msHTML += "<tr>";
				msHTML += "<td width=\"100%\" valign=\"top\" colspan=\"2\">";
				msHTML += "<br/>";
				msHTML += "</td>";
				msHTML += "</tr>";
			
	
		msHTML += "</tbody>";

		msHTML += "</table>";
		msHTML += "<br clear=\"all\" />";
		msHTML += "<div>"+fsDecodedHtmlString+"</div>";
		msHTML += "</body>";
		msHTML += "</html>";

		return msHTML;
	}
	
	/**
	 * @Description Method to conditionally set the background color/image typically called after webview is "loaded". 
	 * */
	private void setBackGround(){
		// A non-empty colour wins over the image. If the image cannot be loaded the background
		// falls back to white, and if both values are empty the layout background is left
		// unchanged. Color.parseColor throws on a string it cannot parse.
		if(msBGColor!=null&& !msBGColor.equals("")){
			moRlTestimonialDetails.setBackgroundColor(Color.parseColor(msBGColor));
		}else if(msBGImageUrl!=null&&!msBGImageUrl.equals("")){
			Drawable loBGImageDrawable = Common.getBgImageDrawable(this, msBGImageUrl, Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString());
			if(loBGImageDrawable!=null){
				moRlTestimonialDetails.setBackgroundDrawable(loBGImageDrawable);
			}else{
				moRlTestimonialDetails.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * @Description This class creates the HTML and loads it into the WebView.
	 * */
	private class getDescriptions extends AsyncTask<String , Integer, String> {
		/**
		 * The dialog is built when the task is constructed in onCreate, so it is created on the UI
		 * thread.
		 */
		ProgressDialog moProgress = new ProgressDialog(CustomerTestimonialDetails.this);
		
		 String lsItemId;
		public getDescriptions(String fsItemId){
			 lsItemId =  fsItemId;
		}

		@Override
		protected void onPreExecute() {
			if (!moProgress.isShowing()) {
				// progress bar to show user that data is loading
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}

		}

		@Override
		protected String doInBackground(String... params) {

			DescriptionManager loDescriptionManager = new DescriptionManager(CustomerTestimonialDetails.this);
			// The fetch is keyed by the testimonial id together with the customer testimonials tab
			// id.
			String lsResponse = loDescriptionManager.getDesciptions(lsItemId,Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString());

			String lsDecodedHtmlString = "";

			// Decode the string to convert characters that are present in
			// encoded format in description
			if (lsResponse != null && !lsResponse.equals(""))
				lsDecodedHtmlString = Common.decodeHtmlString(lsResponse);
	
			if (lsResponse == null) {
				lsDecodedHtmlString = "";
			}
			// A null or empty response still produces the full page with the date, image and
			// caption rows and an empty description div. createHtml runs here on the worker
			// thread.
			return createHtml(lsDecodedHtmlString);
		}

		/** 
		 * @Description Loads the generated HTML into the WebView and sets up the background and progress bar.
		 * 
		 * */
		protected void onPostExecute(String fsResponse) {

			String mime, encoding;
			mime = "text/html";
			encoding = "utf-8";

			if (fsResponse != null) {

				moWvTestimonial.getSettings().setJavaScriptEnabled(true);
				moWvTestimonial.loadDataWithBaseURL(null, fsResponse, mime, encoding, null);
				moWvTestimonial.getSettings().setDomStorageEnabled(true);
				moWvTestimonial.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

				// A transparent WebView lets the background set by setBackGround on the
				// surrounding layout show through the page.
				moWvTestimonial.setBackgroundColor(Color.TRANSPARENT);
				setBackGround();
				moWvTestimonial.setWebViewClient(new WebViewClient());

				moWvTestimonial.setWebChromeClient(new WebChromeClient() {

					public void onProgressChanged(WebView view, int progress) {

						// The WebView reports progress from 0 to 100; the bar is hidden only when
						// the page reaches 100.
						if (progress == 100) {
							moProgressBarTestimonialDetails.setVisibility(View.GONE);
						} else {
							moProgressBarTestimonialDetails.setVisibility(View.VISIBLE);
							moProgressBarTestimonialDetails.setProgress(progress);
						}
					}

				});
			}
			// The blocking dialog is dismissed whether or not HTML was loaded, so the screen never
			// stays locked by it.
			moProgress.dismiss();
		}
	}

}
