/*
 * Plays one YouTube video chosen from the list, using the videoId and videoName extras set by the
 * list adapter. onCreate picks a window title mode from the inherited msIsHeader flag, wires a
 * share button in either the header or the no-header layout, applies the YouTube tab's background,
 * and starts initializing the YouTubePlayerView with this activity as the listener. When the
 * player is ready it is stored and loads the video. The share dialog and onStop both pause the
 * stored player when it exists and is playing.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.util.SocialNetworking;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.HashMap;

public class Youtube_Video extends SocialNetworking implements YouTubePlayer.OnInitializedListener
{	

	String TAG="Youtube Comment";

	RelativeLayout moRlYoutubeDesc;
	
	boolean mbIsSelectShare;
	
	String msHTML;
	
	YouTubePlayer moVideoPlayer;
	
	String msMediaContents, msVideoId, msVideoName;
	
	String msBGImageUrl,msBGColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// requestWindowFeature has to come before setContentView, or Android rejects the feature
		// request.
		super.onCreate(savedInstanceState);
		if(msIsHeader.equals("true")){
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.youtube_video);
		
		// getExtras returns null when the activity is started without extras, and these reads
		// would then throw; the keys match the ones the list adapter puts.
		msVideoId = getIntent().getExtras().getString("videoId");
		
		msVideoName = getIntent().getExtras().getString("videoName");
		
		msMediaContents = getIntent().getExtras().getString("MediaContent");
		
		// Must run before getCurrentTabDetails, because it creates moAppLayoutManager, and after
		// msVideoName is read, because it sets the title text.
		initializeComponents();
		
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager
				.getCurrentTabDetails(this,
						Constants.MasterTabId.YOUTUBE.toString());
		
		// setBackGround uses a non-empty colour first and falls back to this image only when no
		// colour is given.
		msBGImageUrl = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());
		
		msBGColor = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		
		ImageButton loBtn_ShareVideo;
		
		if(msIsHeader.equals("true"))
		{
			// The custom title layout can only be installed after setContentView, once
			// FEATURE_CUSTOM_TITLE has been requested.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			
			 loBtn_ShareVideo = (ImageButton) findViewById(R.id.ibtnRightSide); 
			 loBtn_ShareVideo.setVisibility(View.VISIBLE); 
			
			setHeader(Youtube_Video.this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),msVideoName);
		}
		else
		{
			// Without a header, the _NoHeader controls inside the content layout are used, and the
			// details header row is made visible instead.
			loBtn_ShareVideo = (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader); 
			loBtn_ShareVideo.setVisibility(View.VISIBLE); 
			
			RelativeLayout loRlHeader_Youtube_Comment = (RelativeLayout) findViewById(R.id.rlHeader_YoutubeDetails);
			loRlHeader_Youtube_Comment.setVisibility(View.VISIBLE);
			
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					msVideoName);
		}
		 
		 loBtn_ShareVideo.setOnClickListener(new View.OnClickListener() 
		 {
				@Override
				public void onClick(View v) 
				{
					displayShareAppDialog();
				}
			});
		 
		 loBtn_ShareVideo.setImageDrawable(getResources().getDrawable(R.drawable.share));
		
		// Runs after msBGColor and msBGImageUrl are read, since it depends on both.
		setBackGround();
		
		// Loading video
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		
		// Initialization is asynchronous; the result arrives in onInitializationSuccess or
		// onInitializationFailure on this activity.
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	/**
	 * Sets the title text, and applies the caption colour and bold font only when msCaptionColor
	 * is non-empty; Color.parseColor throws IllegalArgumentException on a malformed colour string.
	 */
	private void initializeComponents()
	{
		moRlYoutubeDesc = (RelativeLayout) findViewById(R.id.rlYoutubeDesc);
		
		moAppLayoutManager = new AppLayoutManager(this);	
		
		TextView loTvVideoName = (TextView) findViewById(R.id.tvVideoTitle);
		loTvVideoName.setText(msVideoName);
		
		if(msCaptionColor!=null && !msCaptionColor.equals(""))
		{
			loTvVideoName.setTextColor(Color.parseColor(msCaptionColor));
			loTvVideoName.setTypeface(moAppGlobal.getBoldTextFont());
		}
		
	}

	private void displayShareAppDialog() 
	{
		CharSequence[] loItems = { Constants.FILENAME.ShareByItems.FACEBOOK.toString(),
				Constants.FILENAME.ShareByItems.TWITTER.toString() };
		
		// The share text is the watch-page address built from msVideoId, which already holds only
		// the id part.
		final String lsShareText = "https://www.youtube.com/watch?v="+msVideoId;
		
		// Pausing first keeps the video from playing behind the dialog.
		if(moVideoPlayer!=null && moVideoPlayer.isPlaying()){
			moVideoPlayer.pause();
		}
		
		AlertDialog.Builder loBuilder = new AlertDialog.Builder(this);
		loBuilder.setTitle("Share App");
		loBuilder.setItems(loItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int  fiShareItem) 
			{
				mbIsSelectShare = true;

				// Index 0 is Facebook and 1 is Twitter, matching the order of loItems.
				if (fiShareItem == 0) {
					if (lsShareText != null && !lsShareText.equals("")) {
						 Bundle loValues = new Bundle();
						 loValues.putString("message", getResources().getString(R.string.app_name));
						 // The Facebook bundle carries the watch page as the link, the embed
						 // address as the source and the video's first thumbnail as the picture,
						 // each built from msVideoId.
						 loValues.putString("link", lsShareText);
						 loValues.putString("source", "http://www.youtube.com/v/"+msVideoId);
						 loValues.putString("picture", "http://img.youtube.com/vi/"+msVideoId+"/0.jpg");
						 shareOnFacebook(loValues);
					 }
				} else if (fiShareItem == 1) {
					showTwitterDialog(Youtube_Video.this, lsShareText, null);
				}
			}
		});
		AlertDialog loAlert = loBuilder.create();
		loAlert.show();
	}
	
	/**
	 * Leaves moVideoPlayer null, so the pause checks in the share dialog and in onStop are
	 * skipped.
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult arg1) 
	{
		
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer player, boolean arg2)
	{
		// Stored so the share dialog and onStop can pause playback; loadVideo also starts playing
		// the video.
		moVideoPlayer = player;
		
		moVideoPlayer.loadVideo(msVideoId);
	}
	
	/**
	 * If both msBGColor and msBGImageUrl are null or empty, the layout keeps its default
	 * background; a null drawable or any exception while fetching the image falls back to white.
	 */
	private void setBackGround()
	{
		if (msBGColor!=null && !msBGColor.equals("")) 
		{
			moRlYoutubeDesc.setBackgroundColor(Color.parseColor(msBGColor));
		}
		else if (msBGImageUrl!=null && !msBGImageUrl.equals(""))
		{
			try 
			{
				Drawable loBGImageDrawable = Common.getBgImageDrawable(this,
						msBGImageUrl,
						Constants.MasterTabId.YOUTUBE.toString());
			 
			 	if(loBGImageDrawable!=null)
			 	{
			 		moRlYoutubeDesc.setBackgroundDrawable(loBGImageDrawable);
			 	} 
			 	else 
			 	{
			 		moRlYoutubeDesc.setBackgroundColor(Color.WHITE);
			 	}  
			} 
			catch (Exception e)
			{
				moRlYoutubeDesc.setBackgroundColor(Color.WHITE);
			} 
		}
	}
	 
	@Override
	protected void onStop() 
	{
		//If player is playing then pause when selecting Tab.
		if(moVideoPlayer!=null && moVideoPlayer.isPlaying())
		{
			//Pause video while Switching Tab
			moVideoPlayer.pause();
		}
		
		super.onStop();
	}
}
