/*
 * Shows one news item's description as HTML in a WebView, followed by a "Read More.." link to the
 * item's URL. The item map comes from the launching intent, and the tab's record supplies the
 * title and background. The description is fetched by RSS feed id on a worker thread, but only
 * when a connection is available; otherwise a connection-error message is shown. Taps on http or
 * https links inside the page are redirected to Custom_Browser, and a horizontal bar tracks the
 * page load progress.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Intent;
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
 * Used for displaying details of News Feeds.
 */
public class News_Feeds_Details extends ParentActivity {

	String TAG = "News Feed Details";

	/** WebView  used for displaying news feeds*/
	WebView moWvNewsFeedDetails;

	/** News Feeds URL **/
	String msNewsFeedsURL;
	
	/**HashMap variable used for fetching HashMap data of News Feeds**/
	HashMap<String, Object> moFeedsDetails;
	
	/** RelativeLayout moRlNewsFeedsDetails **/
	RelativeLayout moRlNewsFeedsDetails;
	
	/** HTML string **/
	String msHTML;

	/** Screen title **/
	String msScreenTitle;

	/** ProgressBar moProgressbarNewsFeedsDetail**/
	ProgressBar moProgressbarNewsFeedsDetail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, so this branch comes
		// before the layout is set.
		if(msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}		
		setContentView(R.layout.news_feeds_detail);

		initializeComponents();

		// This is the serialized item map put in by News_Feeds' click handler, under the same
		// "NewsFeedsDetails" key.
		moFeedsDetails = (HashMap<String, Object>) getIntent().getExtras().get("NewsFeedsDetails");
		msNewsFeedsURL = (String) moFeedsDetails.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.URL.toString());
		
		HashMap<String, Object> loAppTabsData = moAppLayoutManager.getCurrentTabDetails(News_Feeds_Details.this, Constants.MasterTabId.NEWS_FEEDS.toString());

		msBGImageUrl = (String) loAppTabsData.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppTabsData.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		msScreenTitle = (String) loAppTabsData.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		
		if(msIsHeader.equals("true")) {
			// setFeatureInt here depends on FEATURE_CUSTOM_TITLE having been requested above.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			Button btnBack = (Button)findViewById(R.id.btnBack);
			ImageButton ibtnHome = (ImageButton)findViewById(R.id.ibtnRightSide);
			Button btnRight = (Button)findViewById(R.id.btnRightSide);
			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			View rlHeader = getWindow().findViewById(R.id.rl_Header);
			setHeader(this,rlHeader,btnBack,ibtnHome,btnRight,tvTitle,msScreenTitle);
		}

		else {
			
			RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.rlHeader_news_feed_details);
			rlHeader.setVisibility(View.VISIBLE);
			RelativeLayout rlNoHeader = (RelativeLayout) findViewById(R.id.rl_NoHeader);
			Button btnBackNoHeader = (Button)findViewById(R.id.btnBack_NoHeader);
			ImageButton ibtnHomeNoHeader = (ImageButton)findViewById(R.id.ibtnRightSide_NoHeader);
			Button btnRightNoHeader = (Button)findViewById(R.id.btnRightSide_NoHeader);
			TextView tvTitleNoHeader = (TextView)findViewById(R.id.tvTitle_NoHeader);
			setNoHeader(this,rlNoHeader,btnBackNoHeader,ibtnHomeNoHeader,btnRightNoHeader,tvTitleNoHeader,msScreenTitle);			
		}

		// This has to run after the tab data is read, because setBackGround uses msBGColor and
		// msBGImageUrl.
		setBackGround();
		
		String lsRSSFeedId=(String)moFeedsDetails.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.RSS_FEED_ID.toString());
		if(Common.isInternetAvailable(News_Feeds_Details.this)) {
			// The RSS feed id identifies the item whose description the task asks
			// DescriptionManager for.
			new getDescriptions(lsRSSFeedId).execute();
		}
		
		else {
			showMessage(Constants.CONNECTION_ERROR_MSG);
		}
	}

	private void initializeComponents() {
		// moRlNewsFeedsDetails initialized
		moRlNewsFeedsDetails=(RelativeLayout)findViewById(R.id.rlNewsFeedsDesc);

		//moWvNewsFeedDetail initialized
		moWvNewsFeedDetails= (WebView) findViewById(R.id.wvNewsFeedsDescription);
		moProgressbarNewsFeedsDetail=(ProgressBar)findViewById(R.id.progressbarNewsFeedsDetail);
		
		moAppLayoutManager = new AppLayoutManager(News_Feeds_Details.this);
	}
	
	/**
	 * Used for display background images and color of News feed screen.
	 */
	private void setBackGround() {

		// A color wins over an image. If both are null or empty, no background is set at all.
		// Unlike News_Feeds, the image is loaded on the calling thread here.
		if(msBGColor != null && !msBGColor.equals("")) {
			moRlNewsFeedsDetails.setBackgroundColor(Color.parseColor(msBGColor));
		}
		else {
			if(msBGImageUrl != null && !msBGImageUrl.equals("")) {
				Drawable loBGImageDrawable = Common.getBgImageDrawable(News_Feeds_Details.this, msBGImageUrl,Constants.MasterTabId.NEWS_FEEDS.toString());
				if(loBGImageDrawable != null) {
					moRlNewsFeedsDetails.setBackgroundDrawable(loBGImageDrawable);
				}
				else {
					moRlNewsFeedsDetails.setBackgroundColor(Color.WHITE);
				}
			}      
		}
	}
	
	/**
	 * 
	 *get descriptions of selected news.
	 */
	private class getDescriptions extends AsyncTask<String, Integer, String> {

		String lsItemId;
		/**
		 * The task creates its own dialog, separate from the inherited one, and dismisses it in
		 * onPostExecute.
		 */
		ProgressDialog moProgress = new ProgressDialog(News_Feeds_Details.this);
		
		public getDescriptions(String fsItemId) {
			lsItemId=fsItemId;
		}
		@Override
		protected void onPreExecute() {						
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");		
				moProgress.setCancelable(false);
				moProgress.show();	
			}
		}
		protected String doInBackground(String... param) {
			
			DescriptionManager loDescriptionManager = new DescriptionManager(News_Feeds_Details.this);
			String lsResponse=loDescriptionManager.getDesciptions(lsItemId, Constants.MasterTabId.NEWS_FEEDS.toString());

			// A non-empty response is decoded, while a null or empty one becomes "". Either way,
			// the link block below is still added, so the page always has at least the "Read
			// More.." link.
			String lsDecodedHtmlString = "";
			if(lsResponse!= null && !lsResponse.equals("")) {			
				lsDecodedHtmlString = Common.decodeHtmlString(lsResponse);			
			}
			if(lsResponse == null){
				lsDecodedHtmlString = ""; // no description found.
			}
			return lsDecodedHtmlString + "<div style=\"margin-top:5px;\" align=\"right\">" +			
			"<a href=\""+TextUtils.htmlEncode(String.valueOf(msNewsFeedsURL))+"\">" +
			"Read More.." +
			"</a>" +
			"<div>";
		}
		protected void onPostExecute(String fsResponse) {

			if(fsResponse!=null) {
				String mime = "text/html";
				String encoding = "utf-8";		
				moWvNewsFeedDetails.getSettings().setJavaScriptEnabled(true);				
				// The page has no base URL, so a link only reaches shouldOverrideUrlLoading below
				// if it is absolute.
				moWvNewsFeedDetails.loadDataWithBaseURL(null, fsResponse, mime, encoding, null);        
				moWvNewsFeedDetails.setBackgroundColor(Color.TRANSPARENT);		
				moWvNewsFeedDetails.getSettings().setDomStorageEnabled(true);  

				moWvNewsFeedDetails.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				moWvNewsFeedDetails.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Used for open the URL into Custom Browser.
						boolean lbOverrideUrl = false;
						
						// Absolute http and https links open in Custom_Browser with this tab's
						// title and background, and returning true stops the WebView from loading
						// them itself. Any other scheme returns false and is left to the WebView.
						if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
							Intent loCustomBrowserIntent=new Intent(News_Feeds_Details.this, Custom_Browser.class);
							loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), "");
							loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), msScreenTitle);
							loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), msBGColor);
							loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
							loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), url);
							startActivity(loCustomBrowserIntent);
		                    lbOverrideUrl = true;
						}
						return lbOverrideUrl;
					}
				});      
				moWvNewsFeedDetails.setWebChromeClient(new WebChromeClient() {
					/**
					 * Method used for display horizontal Progress bar.
					 */
					public void onProgressChanged(WebView view, int progress) {
						// The bar is hidden once loading reaches 100. Every earlier progress value
						// shows it with that value.
						if(progress == 100) {
							moProgressbarNewsFeedsDetail.setVisibility(View.GONE);
						}
						else {
							moProgressbarNewsFeedsDetail.setVisibility(View.VISIBLE);
							moProgressbarNewsFeedsDetail.setProgress(progress);
						}
					}
				});   
			}
			// The dialog is dismissed even when fsResponse is null, so the spinner never stays on
			// screen.
			moProgress.dismiss();
		}
	}
}
