/*
 * Shows one expert tip in a WebView. onCreate reads the tip map passed in the launching intent
 * under TipsFromExpertManager.TIP_LIST and sets up the header or no-header title bar with the tip
 * title. When the network is available it starts the getDescriptions task with the tip id. That
 * task fetches the description through DescriptionManager off the main thread, decodes it and
 * wraps it with createHtml into a page holding the title, the tip image and the text. Back on the
 * main thread it loads the page, applies the tab background through setBackGround and dismisses
 * its spinner; createHtml reads msTipName and msImageUrl, so onCreate must set them before the
 * task starts.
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
import app.ralbetia.managers.TipsFromExpertManager;

import java.util.HashMap;

public class TipsFromExpert_Details extends ParentActivity
{

    /**
     * Filled from the tip map in onCreate; createHtml later reads the title and image URL from
     * here on the worker thread.
     */
    String                                  msTipName, msImageUrl, msDescriptions;
    HashMap<String, Object>                 moTipsData;
    ProgressDialog                          moProgress;
    /**
     * Screen background settings of the tips tab, read from the current tab details; setBackGround
     * gives the color priority over the image.
     */
    String                                  msBGImageUrl, msBGColor;
    RelativeLayout                          moRlTipsFromExpertDetails;

    WebView                                 moWvTipsFromExpert;
    /**
     * Holds the page built by the latest createHtml call; each call rebuilds it from scratch.
     */
    String                                  msHTML;
    ProgressBar                             moProgressBarTipsFromExpertDetails;

    String                                  TAG =               "Tips From Expert Details";
    /**
     * Called when the activity is first created.
     * @param savedInstanceState    saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or Android throws; the same
        // flag later decides which header views get filled.
        if ( msIsHeader.equals( "true" ) )
        {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }else
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);    // No Title bar
        }


        setContentView(R.layout.tips_from_expert_detail);


        initializeComponents();

        // The extras must hold a HashMap under TIP_LIST, as put by TipsFromExpert_Items when a row
        // is tapped; missing extras would throw here. This replaces the empty map made in
        // initializeComponents.
        moTipsData              =           ( HashMap<String, Object> ) ( TipsFromExpert_Details.this.getIntent().getExtras().get( TipsFromExpertManager.TIP_LIST) );

        msDescriptions             =           ( String) moTipsData.get(  Constants.FILENAME.WebServiceResponse.TipsFromExpert.DESCRPTION.toString() );
        msImageUrl              =           ( String) moTipsData.get(  Constants.FILENAME.WebServiceResponse.TipsFromExpert.IMAGE_URL.toString() );
        msTipName               =           ( String) moTipsData.get(  Constants.FILENAME.WebServiceResponse.TipsFromExpert.TITLE.toString() );

        // Relies on moAppLayoutManager, which initializeComponents creates, so that call must come
        // first.
        HashMap<String, Object> loAppCurrentTab_Details =           moAppLayoutManager.getCurrentTabDetails( TipsFromExpert_Details.this, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString() );

		msBGImageUrl    =   (String) loAppCurrentTab_Details.get(  Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString() );
		msBGColor       =   (String) loAppCurrentTab_Details.get(  Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString() );

        // With a custom title, the header layout is installed into the window title area and
        // filled; otherwise the in-layout header block is made visible and filled with the same
        // tip title.
        if ( msIsHeader.equals( "true" ) )
        {
            TipsFromExpert_Details.this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);

            setHeader( TipsFromExpert_Details.this, TipsFromExpert_Details.this.getWindow().findViewById( R.id.rl_Header ),
                       ( Button ) findViewById( R.id.btnBack ), ( ImageButton ) findViewById( R.id.ibtnRightSide ),
                       ( Button ) findViewById( R.id.btnRightSide ), ( TextView ) findViewById( R.id.tvTitle ),
                       msTipName );
        }else
        {
            (( RelativeLayout ) findViewById( R.id.rlHeader_TipsFromExpert )).setVisibility( View.VISIBLE );

            setNoHeader( TipsFromExpert_Details.this, ( RelativeLayout ) findViewById( R.id.rl_NoHeader ),
                         ( Button ) findViewById( R.id.btnBack_NoHeader ), ( ImageButton ) findViewById( R.id.ibtnRightSide_NoHeader ),
                         ( Button ) findViewById( R.id.btnRightSide_NoHeader ), ( TextView ) findViewById( R.id.tvTitle_NoHeader ),
                         msTipName );
        }

        // Tip id used by the background fetch of the description.
        String  lsTipId = (String) moTipsData.get(  Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString() );

        // Without a connection no task runs, so the WebView stays empty and only the connection
        // error message appears.
        if ( Common.isInternetAvailable( TipsFromExpert_Details.this ) )
	    {
	        //Asynctask to get the details of the item
            new getDescriptions( lsTipId ).execute();
	    }else
	    {
	        // The background is also left unset in this case, because setBackGround runs only from
	        // the task.
	        showMessage( Constants.CONNECTION_ERROR_MSG );
	    }

    }

    /**
    * This method is used to initialize the variable
    */
    private void initializeComponents()
    {
        // These lookups need the layout already set, so this runs only after setContentView; the
        // views are filled later by the task.
        moRlTipsFromExpertDetails       =           ( RelativeLayout )  findViewById( R.id.rlTipsFromExpert_Details );
        moWvTipsFromExpert              =           ( WebView )         findViewById( R.id.wvTipsFromExpertDetails);
        moProgressBarTipsFromExpertDetails  =              ( ProgressBar )     findViewById( R.id.progressbar_TipsFromExpert );

        moAppLayoutManager              =           new AppLayoutManager(TipsFromExpert_Details.this);

        moTipsData                      =           new HashMap <String, Object>( );
    }

    /***************************************************
    *   Purpose : Build the HTML page with the tip title,
    *             image and description
    *
    **************************************************/
    private String createHtml( String fsDecodedHtmlString )
    {
        // Runs on the worker thread, since doInBackground calls this method.
        String  lsCaptionColor          =               moSharedPreferenceManager.getFromSharedPreference( Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString() );
        String  lsContentColor          =               moSharedPreferenceManager.getFromSharedPreference( Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString() );
        float   lfHeadSize              =               Constants.FONT_SIZE;


        msHTML =   "<html><head><style type=\"text/css\">";
        // Declares the asset font as MyFont so the header table below can use it.
        msHTML +=   "@font-face {   font-family: MyFont;  src: url(\"file:///android_asset/"+Constants.FONT_NAME+"\")\t}";
        msHTML +=   "body{ background-color:transparent;word-wrap:break-word; margin:8px;}";
        msHTML +=   "table{font-family: MyFont; background-color:transparent;word-wrap:break-word;}";
        msHTML +=   "</style></head>";
        msHTML +=   "<body>";
        // Header table with the title in the left cell and the image in the top-right cell; the
        // font size is the float constant printed in px.
        msHTML +=   "<table width=\"100%\" style=\"font-size:"+ lfHeadSize +"px;\" align=\"left\" border=\"0\" >";
        msHTML +=   "<tbody>";
        msHTML +=   "<tr>";
        msHTML +=   "<td>";

        if (msTipName != null && (!msTipName.equals("")))
        {
            // Both the color and the title are HTML-escaped; a null caption color becomes the
            // literal text "null" through String.valueOf.
            msHTML += "</FONT><FONT COLOR=\""+TextUtils.htmlEncode( String.valueOf( lsCaptionColor ) )+"\">" + TextUtils.htmlEncode( msTipName ) + "</FONT>";
        }
        msHTML +=   "</td><td align=\"Right\" valign=\"Top\">";

        // With no image URL the right cell stays empty.
        if (msImageUrl != null && (!msImageUrl.equals("")))
        {
            // Points at a locally stored file: the app file directory joined with the file name
            // that Common.getFileNameFromUrl takes from the URL, so the image appears only if that
            // file exists.
            String  lsImagePath =   "file://"+ Common.getFilePath( TipsFromExpert_Details.this ) + "/" + Common.getFileNameFromUrl( msImageUrl );
            msHTML +=   "<img style=\"max-height: 90px; max-width: 90px\" src=\""+TextUtils.htmlEncode( lsImagePath )+"\"align=\"center\">";
        }

        msHTML +=   "</td>";
        msHTML +=   "</tr>";

        msHTML +=   "</tbody>";
        msHTML +=   "</table>";
        // Clears the floated table so the description starts below the header.
        msHTML +=   "<br clear=\"all\" />";
        // The decoded description goes in without escaping, so its markup renders as HTML; an
        // empty string leaves only the header.
        msHTML +=   fsDecodedHtmlString;
        msHTML +=   "</body>";
        msHTML +=   "</html>";


        return msHTML;
    }

    /**
     * Chooses the background of the detail layout: color first, then the tab image, else white
     * when the image can't be loaded; with neither set nothing changes.
     */
    private void  setBackGround()
    {
        if( msBGColor != null && !msBGColor.equals( "" ) )
		{
			// Color.parseColor throws IllegalArgumentException if the string is not a recognised
			// color format.
			moRlTipsFromExpertDetails.setBackgroundColor( Color.parseColor( msBGColor ) );
		}else if( msBGImageUrl!= null && !msBGImageUrl.equals( "" ) )
		{
            Drawable loBGImageDrawable =      Common.getBgImageDrawable( TipsFromExpert_Details.this, msBGImageUrl, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString() );

            if( loBGImageDrawable != null )
            {
                moRlTipsFromExpertDetails.setBackgroundDrawable( loBGImageDrawable );
            }else
            {
                moRlTipsFromExpertDetails.setBackgroundColor( Color.WHITE );
            }
		}
    }

    /**
     * Fetches and builds the page off the main thread, then renders it on the main thread.
     */
    private class getDescriptions extends AsyncTask < String, Integer, String >
	{
		/**
		 * Each task owns its own spinner dialog, separate from the activity field of the same
		 * name.
		 */
		ProgressDialog moProgress   =   new ProgressDialog(TipsFromExpert_Details.this);
		String                      lsItemId;

		public getDescriptions( String fsItemId ) {
			lsItemId                =   fsItemId;
		}

		@Override
		protected void onPreExecute()
		{
            if( !moProgress.isShowing() )
            {
                moProgress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
                moProgress.setMessage( "Loading..." );
                // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
                moProgress.setCancelable(false);
                moProgress.show();
            }
		}

		@Override
		protected String doInBackground( String... fsParams )
		{
            DescriptionManager loDescriptionManager = new DescriptionManager(TipsFromExpert_Details.this);

			// A null or empty response leaves the description empty instead of failing.
			String              lsResponse =         loDescriptionManager.getDesciptions( lsItemId, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString() );
            String              lsDecodedHtmlString =   null;

            if( lsResponse != null && ! lsResponse.equals( "" )  )
            {
                lsDecodedHtmlString = Common.decodeHtmlString( lsResponse) ;
            }

            // Also covers a decode that returns null, so createHtml never receives null.
            if( lsDecodedHtmlString == null )
            {
                lsDecodedHtmlString = "";
            }

			// Builds the full page here, on the worker thread, from the fields onCreate set.
			return createHtml(lsDecodedHtmlString);
		}

		@Override
		protected void onPostExecute( String fsResponse )
		{
            if (fsResponse != null)
            {
                String mime = "text/html";
                String encoding = "utf-8";

                moWvTipsFromExpert.getSettings().setJavaScriptEnabled(true);

                moWvTipsFromExpert.loadDataWithBaseURL(null, fsResponse,mime, encoding, null);

                moWvTipsFromExpert.getSettings().setDomStorageEnabled(true);
                moWvTipsFromExpert.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                moWvTipsFromExpert.setBackgroundColor(Color.TRANSPARENT);
                // The background is applied only once the page is handed to the WebView, after the
                // fetch finishes.
                setBackGround();
                moWvTipsFromExpert.setWebViewClient(new WebViewClient());

                moWvTipsFromExpert.setWebChromeClient(new WebChromeClient()
                {

                    @Override
                    public void onProgressChanged(WebView view, int progress)
                    {
                        // Hides the bar once loading reaches 100 percent; below that it shows the
                        // current percentage.
                        if (progress == 100) { // page fully loaded
                            moProgressBarTipsFromExpertDetails.setVisibility(View.GONE);
                        }else
                        {
                            moProgressBarTipsFromExpertDetails.setVisibility(View.VISIBLE);
                            moProgressBarTipsFromExpertDetails.setProgress(progress);
                        }
                    }});

            }

            // Runs whether or not a page was produced, so the blocking spinner always closes.
            moProgress.dismiss();
		}
	}
}
