/*
 * Shows a paged list of YouTube videos for the app's YouTube tab, with the title and background
 * taken from that tab's layout details. onCreate sets up the header, then either applies a
 * background colour and loads the first page at once, or starts setYoutubeBgImg, which loads a
 * background image and then loads the first page. Each load runs getYoutube, which moves the start
 * index forward by 25 once results exist, fetches through YoutubeManager and merges the results
 * into moYoutubeResponse before rebuilding the adapter. The scroll listener asks for the next page
 * when the last row comes into view.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.YoutubeFiles.LazyAdapter;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.YoutubeManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Youtube extends ParentActivity
{
	/**
	 * Start index passed to getYouTubeVideo: the first request uses 1 and each later one adds 25,
	 * giving 26, 51 and so on.
	 */
	int miVideoStartIndex = 1;
	LinearLayout moLlBg_Youtube;
	ListView moLvYoutube;
	YoutubeManager moYoutubeManager;
	ArrayList<HashMap<String, Object>> moYoutubeResponse;
	LazyAdapter moAdapter;
	/**
	 * Set before a page fetch starts and cleared in onPostExecute, so the scroll listener does not
	 * start a second fetch while one is pending.
	 */
	boolean mbIsGettingResponse = false;
	/**
	 * Item count when the latest page request began, used after the rebuild to scroll back near
	 * the row the user had reached.
	 */
	int miLastPosition = 0;
	String TAG = "Youtube List Screen";

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, so the header choice is made here.
    if (msIsHeader.equals("true"))
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    setContentView(R.layout.youtube);
    
    initializeComponents();
    HashMap<String, Object> loAppTab_Details = moAppLayoutManager.getCurrentTabDetails(this, MasterTabId.YOUTUBE.toString());
    String lsScreenTitle = (String) loAppTab_Details.get(AppTabs.NAME.toString());
    
    if(msIsHeader.equals("true"))
		{	
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);			
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);			
		}
		else
		{
			((RelativeLayout) findViewById(R.id.rlHeader_Youtube)).setVisibility(View.VISIBLE);		
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);			
		}
    
    msBGImageUrl = (String) loAppTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());
		// Both branches end up calling getYoutubeList exactly once: directly in the colour path,
		// or from setYoutubeBgImg.onPostExecute in the image path.
		if(msBGColor != null && !msBGColor.equals(""))
		{
			moLlBg_Youtube.setBackgroundColor(Color.parseColor(msBGColor));
			getYoutubeList();
		}
		else
		{
			new setYoutubeBgImg().execute();
		}

		moLvYoutube.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        Log.i(TAG, "ScrollState: " + scrollState);
      }
 
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        Log.i(TAG, "firstVisibleItem: " + firstVisibleItem);
        Log.i(TAG, "visibleItemCount: " + visibleItemCount);
        Log.i(TAG, "totalItemCount: " + totalItemCount);
        Log.i(TAG, "Total No of Video: " + AppGlobal.getTotalVideo());
        
        // True when the last visible row is the last item, e.g. total 25, first 20, visible 5
        // gives 0. Requiring firstVisibleItem > 0 skips the case where the whole list fits on
        // screen without scrolling.
        if ((totalItemCount - firstVisibleItem - visibleItemCount) == 0 && firstVisibleItem > 0) 
        {        	
        	// Requests another page only while no fetch is running and fewer items are loaded than
        	// AppGlobal.getTotalVideo() reports.
        	if(!mbIsGettingResponse && (totalItemCount < AppGlobal.getTotalVideo()))
        	{
        		mbIsGettingResponse = true;
        		miLastPosition = totalItemCount;
        		Log.i(TAG,"At Bottom");
        		getYoutubeList();
        	}
        }
      }
    });
  }
  
  private void initializeComponents()
 	{
	    moProgress = new ProgressDialog(this);
	    moLlBg_Youtube = (LinearLayout) findViewById(R.id.llBg_Youtube);
			moLvYoutube = (ListView) findViewById(R.id.lvYoutube);
			moYoutubeManager = new YoutubeManager(this);
			moYoutubeResponse = new ArrayList<HashMap<String,Object>>();
			
			moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_Youtube);
	    
	    moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
 	}
  
  private void getYoutubeList()
	{
  	new getYoutube().execute();
	}
  
  /**
   * Loads one page of videos off the main thread and shows it, or shows the coming-soon text if
   * nothing has ever loaded.
   */
  private class getYoutube extends  AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>>
	{
  	protected void onPreExecute() 
  	{
  		// moProgress is shared with setYoutubeBgImg, which leaves it showing when it starts this
  		// task; the check keeps that dialog up instead of showing it again.
  		if(!moProgress.isShowing())
  		{
	  		moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  		moProgress.setMessage("Loading...");
	  		moProgress.setCancelable(false);
	  		moProgress.show();
  		}
		}
		
  	protected ArrayList<HashMap<String, Object>> doInBackground(String... fsParams)
  	{
  		mbIsGettingResponse = true;
  		// The index moves only once earlier results exist, so an empty first fetch leaves it at 1
  		// for the next try.
  		if(moYoutubeResponse.size() > 0)
  			miVideoStartIndex = miVideoStartIndex + 25;
  		
  		ArrayList<HashMap<String, Object>> loYoutubeResponse = new ArrayList<HashMap<String, Object>>();
  		String lsChannelName = moSharedPreferenceManager.getFromSharedPreference("5SocialNetwork_URL");
  		// With no channel value stored, an empty list is returned and YoutubeManager is not
  		// called.
  		if(lsChannelName != null && !lsChannelName.equals(""))
  			loYoutubeResponse = moYoutubeManager.getYouTubeVideo(miVideoStartIndex);
  		
  		return loYoutubeResponse;
  	}
		
  	// onPostExecute displays the results of the AsyncTask.
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foYoutubeResponse)
		{
			// The coming-soon text appears only when this fetch and all earlier ones gave nothing;
			// its colour and size are set only when a caption colour is configured.
			if(foYoutubeResponse.size() == 0 && moYoutubeResponse.size() == 0)
  		{
  			moComingSoonText.setVisibility(View.VISIBLE);
  			if (msCaptionColor != null && !msCaptionColor.equals("")) 
  			{
  				moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
  				moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
  			}
  		}	
  		else
  		{
  			// A later page is appended to the existing list; the first non-empty result becomes
  			// the list itself. A new adapter is then built over the whole list.
  			if(moYoutubeResponse.size() > 0)
  			{
  				addNewResponse(foYoutubeResponse);
  			}
  			else
  			{
  				moYoutubeResponse = foYoutubeResponse;
  			}
  			moAdapter = new LazyAdapter(Youtube.this, moYoutubeResponse);
  			moLvYoutube.setAdapter(moAdapter); 
        moLvYoutube.setSelectionFromTop(miLastPosition - 1, 0);
  		}
  		// Runs in both branches, so the scroll listener can fetch again and the dialog is closed.
  		mbIsGettingResponse = false;
  		moProgress.dismiss();
		}
	}
  
  /**
   * Appends each new entry to moYoutubeResponse in the order the fetch returned them.
   */
  private void addNewResponse(ArrayList<HashMap<String, Object>> foYoutubeResponse)
  {
  	for(int liCount = 0; liCount < foYoutubeResponse.size(); liCount++)
  	{
  		HashMap<String, Object> loYoutube = foYoutubeResponse.get(liCount);
  		moYoutubeResponse.add(loYoutube);
  	}
  	Log.i(TAG, "Youtube Count:" + moYoutubeResponse.size());
  }
  
  /**
   * Loads the tab's background image off the main thread, falls back to white when none is
   * returned, then starts the first list load.
   */
  private class setYoutubeBgImg extends AsyncTask<String, Integer, Drawable>
	{
  	protected void onPreExecute() 
  	{
  		moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  		moProgress.setMessage("Loading...");
  		moProgress.setCancelable(false);
  		moProgress.show();
		}
		
  	protected Drawable doInBackground(String... fsParams)
  	{
  		return Common.getBgImageDrawable(Youtube.this, msBGImageUrl, MasterTabId.YOUTUBE.toString());
  	}
		
  	// onPostExecute displays the results of the AsyncTask.
		protected void onPostExecute(Drawable fsBgImgDrawable)
		{
			if(fsBgImgDrawable != null)
			{
				moLlBg_Youtube.setBackgroundDrawable(fsBgImgDrawable);
			}
			else
			{
				moLlBg_Youtube.setBackgroundColor(Color.WHITE);
			}
			getYoutubeList();
		}
	}
}
