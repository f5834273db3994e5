package app.ralbetia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.util.Log;

import java.io.File;

/**
 * Shows one web page, or a "coming soon" notice when no URL is given. The page loads only after
 * the screen background has been set, from a colour or from an image fetched in the background.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Custom_Browser extends ParentActivity 
{
	String TAG = "Custom Browser";
	String msMasterId, msScreenTitle, msWebsiteUrl;
	WebView moCustomWebView;
	ImageView moIvNext, moIvPrev, moIvReload;
	ProgressBar moProgressbar;
	RelativeLayout moRlCustomBrowser;
	boolean mbIsForDirection;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Missing extras or a missing flag both leave this false: getBoolean defaults to false,
        // and a null extras bundle throws inside the try.
        super.onCreate(savedInstanceState);
        mbIsForDirection = false;
        try 
        {
        	mbIsForDirection = getIntent().getExtras().getBoolean("isForDirection");
		} 
        catch (Exception e) 
        {
        	mbIsForDirection = false;
		}
     // Custom title bar when a header is used, otherwise no title bar at all
        if(msIsHeader.equals("true"))
        {
        	// Window features must be requested before setContentView below, or Android throws.
        	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        else
        {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        setContentView(R.layout.custom_browser);
        // Activity progress runs from 0 to 10000, so 9000 means 90%.
        setProgress(9000);
        
        // Unlike the flag above, these reads need the intent to carry extras.
        msMasterId = getIntent().getExtras().getString(Constants.CustomBrowser.MASTER_TAB_ID.toString());
        msScreenTitle = getIntent().getExtras().getString(Constants.CustomBrowser.SCREEN_TITLE.toString());
        msWebsiteUrl = getIntent().getExtras().getString(Constants.CustomBrowser.URL.toString());
        msBGImageUrl = getIntent().getExtras().getString(Constants.CustomBrowser.BG_IMG_URL.toString());
        msBGColor = getIntent().getExtras().getString(Constants.CustomBrowser.BG_COLOR.toString());
        /**
         * Add http string if url does not start with a scheme already.
         */
        if(msWebsiteUrl!=null && !msWebsiteUrl.equals("") && !msWebsiteUrl.toLowerCase().startsWith("http://") && !msWebsiteUrl.toLowerCase().startsWith("https://"))
        	msWebsiteUrl="http://"+msWebsiteUrl;
        Log.i(TAG, "Master id: "+msMasterId+" Screen Title: "+msScreenTitle+" URL: "+msWebsiteUrl);
        
        Button loBtn_Done;
        // The custom title layout can only be installed after setContentView has run.
        if(msIsHeader.equals("true"))
        {
	        // Set header title
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
	        loBtn_Done = (Button) findViewById(R.id.btnRightSide);
	        setHeader(
	        		Custom_Browser.this, 
	        		getWindow().findViewById(R.id.rl_Header), 
	        		(Button) findViewById(R.id.btnBack), 
	        		(ImageButton) findViewById(R.id.ibtnRightSide), 
	        		(Button) findViewById(R.id.btnRightSide), 
	        		(TextView) findViewById(R.id.tvTitle), 
	        		msScreenTitle);
        }
        else
        {
        	loBtn_Done = (Button) findViewById(R.id.btnRightSide_NoHeader);
        	((RelativeLayout) findViewById(R.id.rlHeader_custom)).setVisibility(View.VISIBLE);
        	setNoHeader(
						Custom_Browser.this, 
						((RelativeLayout) findViewById(R.id.rl_NoHeader)),
						(Button) findViewById(R.id.btnBack_NoHeader),	
						((ImageButton) findViewById(R.id.ibtnRightSide_NoHeader)),
						(Button) findViewById(R.id.btnRightSide_NoHeader),
						(TextView) findViewById(R.id.tvTitle_NoHeader),
						msScreenTitle
						);
        	
        	
        }
        // The Details button is the right-side button of whichever header is shown. It is only
        // made visible for direction screens.
        if(mbIsForDirection)
        {
        	loBtn_Done.setVisibility(View.VISIBLE);
        	loBtn_Done.setText("Details");
        	loBtn_Done.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) 
	            {
	            	onClick_DirectionDetailScreen();
	            }
	        });
        }
        moCustomWebView = (WebView) findViewById(R.id.wvCustom);
        moIvNext = (ImageView) findViewById(R.id.ivNextArrow);
        moIvPrev = (ImageView) findViewById(R.id.ivPrevArrow);
        moIvReload = (ImageView) findViewById(R.id.ivRefresh);
        moProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        moRlCustomBrowser = (RelativeLayout) findViewById(R.id.rlCustomBrowser);
        
        moCustomWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, for example
        // "#12345".
        if(msBGColor!=null && !msBGColor.equals(""))
		{
			/**
			 * Set background color. 
			 */
			moRlCustomBrowser.setBackgroundColor(Color.parseColor(msBGColor));
			displayDialogAndLoadUrl();
		}
		else
		{
			// With no colour, loading waits until the background task finishes.
			new setCustomBrowserBgImg().execute(); 
		}
    }
    
    /**
     * The background settings are passed on so the next screen uses the same background.
     */
    private void onClick_DirectionDetailScreen() 
    {
    	Intent loIntent = new Intent(Custom_Browser.this, SubDirections.class);
    	loIntent.putExtra("bgColor", msBGColor);
    	loIntent.putExtra("bgImageUrl", msBGImageUrl);
		startActivity(loIntent);
	}
    
    
    /**
     * A null or empty message shows no dialog. OK only closes it.
     */
    private void displayWelcomeMessage(String fsMessage) 
	{
		if(fsMessage!=null && !fsMessage.equals(""))
		{
			new AlertDialog.Builder(this)
			.setTitle("Welcome")
			.setMessage(fsMessage)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					
				}
			}).show();
		}
	}
    
    /**
     * Click event for go to previous page i.e. previous arrow.
     * @param a_view
     */
public void onPrevArrowClick(View a_view) 
{
	if(moCustomWebView.canGoBack())
	{
		moCustomWebView.goBack();
	}
}

/**
 * Click event for go to Next page i.e. Next arrow.
 * @param a_view
 */
public void onNextArrowClick(View a_view)
{
	if(moCustomWebView.canGoForward())
	{
		moCustomWebView.goForward();
	}
}
/**
 * Click event for Refreshing current page i.e. Refresh button.
 * @param a_view
 */
public void onRefreshClick(View a_view) 
{
	moCustomWebView.reload(); 
}

/**
 * Only these master tab ids have a welcome message, and any other id shows none. msMasterId must
 * not be null.
 */
private void displayDialogAndLoadUrl()
{
	/**
	 * This code will set welcome message as per selected social network section.
	 * If there is no welcome message and welcome message is empty then it will not be displayed.
	 */
	if(msMasterId.equals(Constants.MasterTabId.FACEBOOK.toString()))
		displayWelcomeMessage(moSharedPreferenceManager.getFromSharedPreference(
				"1SocialNetwork_WelcomeMsg"));
	else if(msMasterId.equals(Constants.MasterTabId.TWITTER.toString()))
		displayWelcomeMessage(moSharedPreferenceManager.getFromSharedPreference(
				"2SocialNetwork_WelcomeMsg"));
	else if(msMasterId.equals(Constants.MasterTabId.YELP.toString()))
		displayWelcomeMessage(moSharedPreferenceManager.getFromSharedPreference(
				"3SocialNetwork_WelcomeMsg"));
	else if(msMasterId.equals(Constants.MasterTabId.FOURSQUARE.toString()))
		displayWelcomeMessage(moSharedPreferenceManager.getFromSharedPreference(
				"4SocialNetwork_WelcomeMsg"));		
	else if(msMasterId.equals(Constants.MasterTabId.SHOP_NOW.toString()))
		displayWelcomeMessage(moSharedPreferenceManager.getFromSharedPreference(
				"6SocialNetwork_WelcomeMsg"));
	
	// The full settings apply only to remote pages. The local notice only needs JavaScript.
	if(msWebsiteUrl!=null && !msWebsiteUrl.equals("")) 
	{
		WebSettings loWebSettings = moCustomWebView.getSettings();
		loWebSettings.setBuiltInZoomControls(false);
		loWebSettings.setUseWideViewPort(true);
		loWebSettings.setJavaScriptEnabled(true);
		loWebSettings.setSupportMultipleWindows(false);
		loWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		loWebSettings.setLoadsImagesAutomatically(true);
		loWebSettings.setLightTouchEnabled(true);
		loWebSettings.setDomStorageEnabled(true);
		loWebSettings.setLoadWithOverviewMode(true);
	    loWebSettings.setLoadWithOverviewMode(true);
	}
	else
	{
		moCustomWebView.getSettings().setJavaScriptEnabled(true);
	}
	moProgressbar.setProgress(0);
	moCustomWebView.getSettings().setDomStorageEnabled(true);
	moCustomWebView.getSettings().setDatabaseEnabled(true);
	
    // Web databases live in a "WebData" folder under the app's external files directory. Any
    // failure here ends the activity with a RuntimeException.
    String databasePath = "";
    try 
    {
    	File fileRoot = this.getExternalFilesDir(null);
    	File datapath = new File(fileRoot, "WebData");
    	if(!datapath.exists()){
    		datapath.mkdirs();
    	}
    	databasePath = datapath.getAbsolutePath();
    }
    catch (Exception e) 
    {
    	throw new RuntimeException("Failed to mkdir dirs, "+e.getMessage(), e);
    }
    moCustomWebView.getSettings().setDatabasePath(databasePath);
    
	// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
	// another browser app.
	moCustomWebView.setWebViewClient(new WebViewClient());
	// Set to transparent so that we can load and see page behind it i.e. parent page.
	moCustomWebView.setBackgroundColor(Color.TRANSPARENT);
	moCustomWebView.setWebChromeClient(new WebChromeClient() 
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			enableDisableArrow();
		}
	});
	
	if(msWebsiteUrl!=null && !msWebsiteUrl.equals(""))
	{
		moCustomWebView.loadUrl(msWebsiteUrl);
	}
	else
	{
		// Fallback page shown when the URL is empty. It uses the bundled font, the caption colour
		// and 20px bold text.
		String lsHtml = "<html><head><style type=\"text/css\">";
		lsHtml += "@font-face {"+
		  "   font-family: MyFont; "+
		  " src: url(\"file:///android_asset/"+Constants.FONT_NAME+"\")"+
		  "	}";
		lsHtml += "div{font-family: MyFont; background-color:transparent;word-wrap:break-word;}";
		lsHtml += "</style></head>";
		lsHtml += "<body>";
		lsHtml += "<div align=\"center\" style=\"color:"+msCaptionColor+";font-size:"+Constants.COMING_SOON_FONT_SIZE+"px;\"\"><b>"+getResources().getString(R.string.coming_soon_text)+"</b></div>";
		lsHtml += "</body></html>";
		String mime = "text/html";
		String encoding = "utf-8";
		// A null base URL means the page has no origin, and the font is referenced by its full
		// asset URL.
		moCustomWebView.loadDataWithBaseURL(null, lsHtml, mime, encoding, null);
		/**
		 * As URL is empty we are displaying text. So refresh button is useless. 
		 * So set refresh button disable.  
		 */
		moIvReload.setEnabled(false);
	}
}

/**
 * This method will set previous and next arrow either enabled or disabled according to URL load sequence.  
 */
private void enableDisableArrow()
{
	/**
	 * If previous page is available then make arrow enabled and if previous page is not
	 * available then make arrow pointing to left disabled.
	 */
	if(moCustomWebView.canGoBack())
	{
		moIvPrev.setImageDrawable(getResources().getDrawable(R.drawable.previous));
	}
	else
	{
		moIvPrev.setImageDrawable(getResources().getDrawable(R.drawable.previous_disabled));
	}
	
	/**
	 * If next page is available then make arrow enabled and if next page is not
	 * available then make arrow pointing to right disabled.
	 */
	if(moCustomWebView.canGoForward())
	{
		moIvNext.setImageDrawable(getResources().getDrawable(R.drawable.next));
	}
	else
	{
		moIvNext.setImageDrawable(getResources().getDrawable(R.drawable.next_disabled));
	}
}
	
	
    
    @Override
	protected void onDestroy() 
	{
    	Log.i(TAG, "On Destroy Called.");
    	if(moProgress.isShowing())
    		moProgress.dismiss();
    	// Passing true also removes the disk cache, not just the in-memory one.
    	moCustomWebView.clearCache(true);
		super.onDestroy();
	}
    
    /**
     * Fetches the background image off the UI thread. A non-cancelable spinner stays up until the
     * page load starts, or the screen is destroyed.
     */
    private class setCustomBrowserBgImg extends AsyncTask<String, Integer, Drawable>
	{
		@Override
		protected void onPreExecute() 
		{
		    moProgress = new ProgressDialog(Custom_Browser.this);
		    moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    moProgress.setMessage("Loading...");
		    moProgress.setCancelable(false);
		    moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... fsParams) 
		{
			/**
			 * It will get background image drawable.  
			 */
			return Common.getBgImageDrawable(
					Custom_Browser.this, 
					msBGImageUrl,
					msMasterId);
		}
		
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) 
		{
			if(isFinishing())
				return;
			/**
			 * Set background image if background image is not null. 
			 */
			if(foBgImgDrawable!=null)
			{
				moRlCustomBrowser.setBackgroundDrawable(foBgImgDrawable);
			}
			else
			{
				// White is the fallback when no image could be obtained.
				moRlCustomBrowser.setBackgroundColor(Color.WHITE);
			}
			// The spinner is dismissed before loading starts, so a welcome dialog is not hidden
			// behind it.
			moProgress.dismiss();
			displayDialogAndLoadUrl();
		}
	}
}
