/*
 * Shows the business "about" content in a WebView over a configurable background. onCreate picks
 * the title mode, reads the current tab's settings through AppLayoutManager and sets the
 * background: a colour directly, or an image through the setAboutUsBgImg task. Content loading
 * through getAboutUsString always starts after the background is set. Both tasks share one
 * ProgressDialog: the image task shows it, the content task shows it only if it is not already up,
 * and the content task dismisses it at the end.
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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.AboutUsManager;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;

import java.util.HashMap;

public class AboutUs extends ParentActivity{
	
	WebView moWvAboutUs;
	ImageView moIvBgImage;
	LinearLayout moLlAboutUs;
	ProgressDialog moProgress;
	String TAG = "About Us";
	AppLayoutManager moAppLayoutManager;
	ProgressBar moProgressbarAboutUs;
	AboutUsManager moAboutUs;
	String msBGImageUrl;
	String msBGColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView. The inherited msIsHeader string
		// "true" selects a custom title bar; any other value removes the title.
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		
		initializeComponents();
		// The tab details map is keyed by AppTabs names, and the background URL, background colour
		// and screen title are all read from it.
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,MasterTabId.ABOUT_BUSINESS_INFO.toString());
		msBGImageUrl = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(AppTabs.NAME.toString());
		if(msIsHeader.equals("true"))
		{
			// The custom title layout can only be set after setContentView. setHeader then wires
			// the back button, the right-side buttons and the title into that header.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header),(Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide) , (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		}
		else 
		{
			((RelativeLayout)findViewById(R.id.rlHeader_aboutUs)).setVisibility(View.VISIBLE);
			// Without a window title, the header row inside the layout is made visible and filled
			// in instead.
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader),(Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader) , (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}
		// A non-empty colour takes precedence over the image URL. Color.parseColor throws
		// IllegalArgumentException on text it cannot read, such as "red-ish".
		if(msBGColor != null && !msBGColor.equals(""))
		{
			moIvBgImage.setBackgroundColor(Color.parseColor(msBGColor));
			setAboutUsSctring();
		}
		else
			new setAboutUsBgImg().execute();
	}
	
	private void setAboutUsSctring() {
		new getAboutUsString().execute();
	}
	/**
	 * Runs after setContentView because it uses findViewById. It also creates the managers that
	 * both tasks rely on.
	 */
	private void initializeComponents() {
		moWvAboutUs = (WebView) findViewById(R.id.wvAboutUs);
		moIvBgImage = (ImageView) findViewById(R.id.ivBgImage);
		// FIT_XY stretches the background to fill the view, ignoring its aspect ratio.
		moIvBgImage.setScaleType(ScaleType.FIT_XY);
		moAboutUs = new AboutUsManager(this);
		moAppLayoutManager = new AppLayoutManager(this);
		moProgressbarAboutUs = (ProgressBar) findViewById(R.id.progressbarAboutUs);
		moProgress = new ProgressDialog(this);
	}
	
	/**
	 * Shows the spinner, loads the background drawable in the background, and falls back to white
	 * when the result is null. It leaves the dialog showing for the content task.
	 */
	private class setAboutUsBgImg extends AsyncTask<String, Integer, Drawable> {
		@Override
		protected void onPreExecute() {
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... fsParams) {
			return Common.getBgImageDrawable(AboutUs.this, msBGImageUrl,MasterTabId.ABOUT_BUSINESS_INFO.toString());
		}

		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {
			if(foBgImgDrawable != null)
			{
				moIvBgImage.setBackgroundDrawable(foBgImgDrawable);
			}
			else
				moIvBgImage.setBackgroundColor(Color.WHITE);
			// Chaining here keeps one spinner visible across both loads.
			setAboutUsSctring();
		}
	}
	
	/**
	 * Colour wins over the image URL. When both are null or empty, nothing changes. The image is
	 * set with setImageDrawable here, not as a background, and it is fetched on the calling
	 * thread.
	 */
	private void setBackGround() {
		if(msBGColor != null && !msBGColor.equals(""))
		{
			moIvBgImage.setBackgroundColor(Color.parseColor(msBGColor));
		}
		else if(msBGImageUrl != null && !msBGImageUrl.equals(""))
		{
			Drawable loBGImageDrawable = Common.getBgImageDrawable(this, msBGImageUrl,MasterTabId.ABOUT_BUSINESS_INFO.toString());
			if(loBGImageDrawable != null)
			{
				moIvBgImage.setImageDrawable(loBGImageDrawable);
			}
			else
				moIvBgImage.setBackgroundColor(Color.WHITE);
		}
	}
	
	private class getAboutUsString extends AsyncTask<String, Integer, String> {


		@Override
		protected void onPreExecute() {
			// The dialog may still be showing from the image task, so it is only configured and
			// shown when it is not.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected String doInBackground(String... fsParams) {
			// Fetches from the server only when the tab is flagged as updated. Success clears the
			// flag to "false" so later opens use the stored file; failure leaves it set, so the
			// next open retries.
			if(moSharedPreferenceManager.isTabUpdated(MasterTabId.ABOUT_BUSINESS_INFO.toString()))				
			{
				boolean isSuccess = moAboutUs.getAboutUs();
				if(isSuccess)
				{
					moSharedPreferenceManager.saveTabUpdated(MasterTabId.ABOUT_BUSINESS_INFO.toString(), "false");
				}
			}		
			// The stored ABOUT_US XML file is parsed whether or not a fetch happened or succeeded.
			return moAboutUs.parseAboutUsResponse(Common.readXMLResponse(AboutUs.this, FILENAME.ABOUT_US.toString()));
		}

		@Override
		protected void onPostExecute(String fsResponse) {
			// A null or empty parse result falls through to the "coming soon" page.
			if(fsResponse!=null && !fsResponse.equals(""))
			{
				String lsDecodedHtmlString = Common.decodeHtmlString(fsResponse);					
				String mime = "text/html";
				String encoding = "utf-8";
				moWvAboutUs.getSettings().setJavaScriptEnabled(true);
				moWvAboutUs.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				moWvAboutUs.getSettings().setDomStorageEnabled(true);
				moWvAboutUs.setWebViewClient(new WebViewClient());
				moWvAboutUs.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int progress) {
						// The bar hides at 100 and shows the percentage below that; for example,
						// 40 sets the bar to 40.
						if(progress == 100)
						{
							moProgressbarAboutUs.setVisibility(View.GONE);
						}
						else
						{
							moProgressbarAboutUs.setVisibility(View.VISIBLE);
							moProgressbarAboutUs.setProgress(progress);
						}
					}
				});
				moWvAboutUs.loadDataWithBaseURL(null, lsDecodedHtmlString, mime, encoding,null);
				// A transparent WebView lets the background image behind it show through.
				moWvAboutUs.setBackgroundColor(Color.TRANSPARENT);
			}
			else
			{
				// No content available: show a "coming soon" page instead
				String lsHtml = "<html><head><style type=\"text/css\">";						
				lsHtml = lsHtml + "@font-face {" 
						+ "   font-family: MyFont;" 
						+ "  src: url(\"file:///android_asset/" + Constants.FONT_NAME + "\")"						
						+ "\t}";
				lsHtml = lsHtml + "div{font-family: MyFont; background-color:transparent;word-wrap:break-word;}";					
				lsHtml = lsHtml + "</style></head>";
				lsHtml = lsHtml + "<body>";	
				// The text colour comes from the inherited msCaptionColor, and the size comes from
				// a constant in pixels.
				lsHtml = lsHtml + "<div align=\"center\" style=\"color:"+ msCaptionColor + ";font-size:" + Constants.COMING_SOON_FONT_SIZE+ "px;\"\"><b>"+
			getResources().getString(R.string.coming_soon_text)+"</b></div>";
				lsHtml = lsHtml + "</body></html>";					
				String mime = "text/html";
				String encoding = "utf-8";					
				moWvAboutUs.loadDataWithBaseURL(null,lsHtml, mime, encoding,null);
			}
			
			// Dismissing in both branches ends the spinner, whichever task showed it.
			moProgress.dismiss();
		}
	}

}
