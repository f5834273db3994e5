/*
 * Photo detail screen. It takes a photo's map from the launching intent and uses the inherited
 * header setting to pick either a custom title bar or an in-layout header. It then applies the
 * photo-gallery tab background and, when online, fetches the photo's description in an AsyncTask.
 * The task decodes the HTML and wraps it, together with the photo image, in a small page built by
 * createHtml. That page loads into a WebView whose progress drives an inline bar, while a blocking
 * spinner dialog covers the fetch.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.DescriptionManager;

import java.util.HashMap;

public class Photo_Gallery_Details extends ParentActivity {

	WebView moWvPhotoGalleryDescription;
	RelativeLayout moRlPhotoGalleryDesc;
	HashMap<String, Object> moPhotoDetails;
	String msPhotoGalleryDescription, msHTML, msPhotoName;
	String TAG = "Photo Gallery Details";
	String msImageUrl;
	String msBGImageUrl, msBGColor;
	ProgressBar moProgressbarPhotoGalleryDetail;
	/**
	 * Hides the inherited field of the same name; this class and its task use this one.
	 */
	ProgressDialog moProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// msIsHeader is filled by super.onCreate, and window features must be requested before
		// setContentView, so this check has to sit between the two.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.photo_gallery_detail);

		initializeComponents();

		// Replaces the empty map made in initializeComponents; the "PhotoDetails" extra must be
		// present and must be a HashMap, or the cast and the lookups below fail.
		moPhotoDetails = (HashMap<String, Object>) getIntent().getExtras().get(
				"PhotoDetails");

		msPhotoGalleryDescription = (String) moPhotoDetails
				.get(FILENAME.WebServiceResponse.PhotoGallery.DESCRIPTION
						.toString());
		msPhotoName = (String) moPhotoDetails.get(FILENAME.WebServiceResponse.PhotoGallery.TITLE
				.toString());
		msImageUrl = (String)moPhotoDetails.get(FILENAME.WebServiceResponse.PhotoGallery.IMAGE_URL
				.toString());

		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,
				MasterTabId.PHOTO_GALLERY.toString());

		msBGImageUrl = (String) loAppCurrentTab_Details
				.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());
		msBGColor = (String) loAppCurrentTab_Details
				.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		// The custom title layout can only be installed after setContentView, and its header view
		// is then found through the window.
		if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.header);
			setHeader(this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle), msPhotoName);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_PhotoGallery_detail))
					.setVisibility(View.VISIBLE);
			// Without a title bar, the layout's own header block is shown and styled the same way.
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					msPhotoName);
		}
		setBackGround();

		String lsPhotoId = (String) moPhotoDetails
				.get(FILENAME.WebServiceResponse.PhotoGallery.ID
						.toString());
		
		// When offline, the error dialog appears instead, and its OK button closes the screen.
		if(Common.isInternetAvailable(this)){
			new getDescriptions(lsPhotoId).execute();
		}else{
			showMessage(Constants.CONNECTION_ERROR_MSG);
		}
	}

	/**
	 * Runs before the intent extras are read; it resets moPhotoDetails and creates a new
	 * AppLayoutManager for this screen.
	 */
	private void initializeComponents() {

		moRlPhotoGalleryDesc = (RelativeLayout) findViewById(R.id.rlPhotoGalleryDesc);
		moWvPhotoGalleryDescription = (WebView) findViewById(R.id.wvPhotoGalleryDescription);
		moProgressbarPhotoGalleryDetail=(ProgressBar)findViewById(R.id.progressbarPhotoGalleryDetail);

		moAppLayoutManager = new AppLayoutManager(this);
		moPhotoDetails = new HashMap<String, Object>();
	}
	
	@Override
	protected void onDestroy() {
		// Closing a dialog that is still showing avoids a leaked window when the screen goes away
		// during a load.
		if (moProgress != null && moProgress.isShowing()) {
			moProgress.dismiss();
		}
		super.onDestroy();
	}

	private class getDescriptions extends AsyncTask<String, Integer, String> {
		// The screen keeps the dialog too, to close it if it is destroyed while loading.
		ProgressDialog moProgress = Photo_Gallery_Details.this.moProgress = new ProgressDialog(Photo_Gallery_Details.this);
		/**
		 * Id of the item to fetch, given at construction; doInBackground takes it from here, not
		 * from its params.
		 */
		String lsItemId;

		public getDescriptions(String fsItemId) {
			lsItemId = fsItemId;
		}

		@Override
		protected void onPreExecute() {
			
			// Sets up the spinner only if the dialog is not already showing; it is non-cancelable,
			// so the user waits for the load.
			if(!moProgress.isShowing()){
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected String doInBackground(String... fsParams) {
			// Only a non-empty response is decoded; a null or empty one leaves the body empty, so
			// the page shows just the image.
			String lsDecodedHtmlString = "";

			DescriptionManager loDescriptionManager = new DescriptionManager(
					Photo_Gallery_Details.this);
			String lsResponse = loDescriptionManager.getDesciptions(lsItemId,
					MasterTabId.PHOTO_GALLERY.toString());

			if (lsResponse != null && !lsResponse.equals("")) {
				lsDecodedHtmlString = Common.decodeHtmlString(lsResponse);
			}

			if(lsResponse == null){
				lsDecodedHtmlString = "";
			}
			
			// createHtml runs here on the worker thread and writes msHTML; it always returns a
			// page, so onPostExecute loads something every time.
			return createHtml(lsDecodedHtmlString);
		}

		protected void onPostExecute(String fsResponse) {
			if (fsResponse != null) {
				String mime = "text/html";
				String encoding = "utf-8";
				// Enables JavaScript and DOM storage for the description's own content; setting a
				// plain WebViewClient keeps link navigation inside this WebView.
				moWvPhotoGalleryDescription.getSettings().setJavaScriptEnabled(true);
				moWvPhotoGalleryDescription.loadDataWithBaseURL(null, fsResponse, mime,
						encoding, null);
				moWvPhotoGalleryDescription.setBackgroundColor(Color.TRANSPARENT);
				moWvPhotoGalleryDescription.getSettings().setDomStorageEnabled(true);
				moWvPhotoGalleryDescription.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				
				moWvPhotoGalleryDescription.getSettings().setBuiltInZoomControls(true);
				moWvPhotoGalleryDescription.setWebViewClient(new WebViewClient());
			
			moWvPhotoGalleryDescription.setWebChromeClient(new WebChromeClient(){
					// Progress 100 hides the inline bar; any other value shows the bar at that
					// percentage.
					public void onProgressChanged(WebView view, int progress) {
						if(progress==100){
							moProgressbarPhotoGalleryDetail.setVisibility(ProgressBar.GONE);
						}else{
						moProgressbarPhotoGalleryDetail.setVisibility(ProgressBar.VISIBLE);
						moProgressbarPhotoGalleryDetail.setProgress(progress);
						}
					}
				});
			}
			// Dismissed whether or not a page was loaded.
			moProgress.dismiss();
		}

		
	}

	/**
	 * Builds a centered one-column table. The first row holds the image, or stays empty when
	 * msImageUrl is null or empty; the second holds a line break and then the decoded description,
	 * inserted as raw HTML. The transparent body lets the screen background show through the
	 * transparent WebView.
	 */
	private String createHtml(String fsDecodedHtmlString) {
		msHTML = "<html><head><style type=\"text/css\">";
		msHTML += "body{ background-color:transparent; margin:8px;}";
		msHTML += "</style></head>";
		msHTML += "<body>";
		msHTML += "<table width=\"100%\" border=\"0\"><tr><td align=\"center\">";
		if(msImageUrl != null && !msImageUrl.equals("")){
				msHTML += "<img style=\"max-height: 100%; max-width: 100%;\" " +
				"src=\""+ msImageUrl + "\"" +
				"align=\"center\">";
		}
		msHTML += "</td></tr><tr><td><br/>";
		msHTML += fsDecodedHtmlString;
		msHTML += "</td></tr></table>";
		msHTML += "</body>";
		msHTML += "</html>";

		return msHTML;
	}

	/**
	 * A tab color takes precedence over a tab image, and an image that yields no drawable falls
	 * back to white; with neither set, the layout keeps its own background.
	 */
	private void setBackGround() {

		if (msBGColor != null && !msBGColor.equals("")) {
			moRlPhotoGalleryDesc.setBackgroundColor(Color.parseColor(msBGColor));
		} else if (msBGImageUrl != null && !msBGImageUrl.equals("")) {
			Drawable loBGImageDrawable = Common.getBgImageDrawable(this,
					msBGImageUrl, MasterTabId.PHOTO_GALLERY.toString());
			if (loBGImageDrawable != null) {
				moRlPhotoGalleryDesc.setBackgroundDrawable(loBGImageDrawable);
			} else {
				moRlPhotoGalleryDesc.setBackgroundColor(Color.WHITE);
			}
		}
	}
}
