/*
 * Shows one video passed in through intent extras: its thumbnail on a button, playback of its
 * media URL in a VideoView when tapped, and a dialog that shares its YouTube watch link to
 * Facebook or Twitter. onCreate reads the extras, reads the YouTube tab's background settings,
 * sets the header with the video name as title, wires the share button and applies the background
 * last. Two flags coordinate the views: mbIsVideoPlaying keeps a tap from restarting playback, and
 * mbIsSelectShare keeps the share dialog from opening twice until its dismiss handler resets it.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.util.Log;
import app.ralbetia.util.SocialNetworking;

import java.util.HashMap;

public class Youtube_Comments extends SocialNetworking 
{
	WebView moWvYoutubeVideo;
	ProgressBar moProgressbarYoutubeDetail;
	RelativeLayout moRlYoutubeDesc;
	String msHTML;
	String msVideoId;
	String msVideoName;
	VideoView moVvYoutube;
	ImageButton moImgBtn_Video;
	/**
	 * Set when the share dialog opens and when a share item is picked; the dismiss handler reads
	 * it and then resets it to false.
	 */
	boolean mbIsSelectShare;
	/**
	 * True from the moment PlayVideo runs until the share button is pressed.
	 */
	boolean mbIsVideoPlaying;
	ProgressDialog moProgDailog;
	ProgressDialog moProgress;
	Bitmap moImageBitmap;
	String msMediaContents;
	String TAG = "Youtube Comment";
	String msBGColor;
	String msBGImageUrl;

	@Override
	protected void onPause() 
	{
		Log.i(TAG, "Pause called.");
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		Log.i(TAG, "Resume called.");
		super.onResume();
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mbIsSelectShare = false;
		mbIsVideoPlaying = false;

		if (msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.youtube_detail);
		initializeComponents();

		// All four extras come from the starting intent; ImageBitmap is expected to be a Bitmap,
		// since it is cast directly.
		msVideoId = getIntent().getExtras().getString("videoId");
		msVideoName = getIntent().getExtras().getString("videoName");
		msMediaContents = getIntent().getExtras().getString("MediaContent");
		moImageBitmap = (Bitmap)getIntent().getExtras().get("ImageBitmap");
		// Wrapping the bitmap with the app's resources lets the drawable scale it for the screen
		// density.
		Drawable loImageDrawable = new BitmapDrawable(getResources(),moImageBitmap);
        moImgBtn_Video.setBackgroundDrawable(loImageDrawable);
		
		HashMap<String, Object> loAppTab_Details = moAppLayoutManager.getCurrentTabDetails(this, MasterTabId.YOUTUBE.toString());
		msBGImageUrl = (String) loAppTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());

		ImageButton loBtn_ShareVideo;

		if (msIsHeader.equals("true")) 
		{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			loBtn_ShareVideo = (ImageButton) findViewById(R.id.ibtnRightSide);
			loBtn_ShareVideo.setVisibility(View.VISIBLE);
			setHeader(this, getWindow().findViewById(R.id.rl_Header),(Button) findViewById(R.id.btnBack),(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),(TextView) findViewById(R.id.tvTitle), msVideoName);
		} 
		else 
		{
			loBtn_ShareVideo = (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader);
			loBtn_ShareVideo.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.rlHeader_YoutubeDetails)).setVisibility(View.VISIBLE);

			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),msVideoName);
		}

		// Sharing stops any playback and swaps the video back to its thumbnail before the dialog
		// opens.
		loBtn_ShareVideo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				mbIsVideoPlaying = false;
				if (moVvYoutube != null) 
				{
					moVvYoutube.stopPlayback();
				}
				moVvYoutube.setVisibility(View.GONE);
				moImgBtn_Video.setVisibility(View.VISIBLE);
				
				Log.i(TAG, "Is Video Playing" + mbIsVideoPlaying);
				Log.i(TAG, "Is SelectShare" + mbIsSelectShare);
				
				// The flag stays true until the dialog is dismissed, so further taps while it is
				// open do nothing.
				if (!mbIsSelectShare) 
				{
					mbIsSelectShare = true;
					displayShareAppDialog();
				}
			}
		});
		loBtn_ShareVideo.setImageDrawable(getResources().getDrawable(
				R.drawable.share));
		setBackGround();

	}

	/**
	 * Shows the VideoView, attaches a MediaController anchored to it and sets msMediaContents as
	 * the URI. Playback begins in onPrepared because setVideoURI prepares the stream
	 * asynchronously. Any exception dismisses moProgDailog if it exists, prints the error and
	 * closes the screen.
	 */
	private void PlayVideo() 
	{
		try 
		{
			mbIsVideoPlaying = true;
			moVvYoutube.setVisibility(View.VISIBLE);
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(moVvYoutube);

			Uri video = Uri.parse(msMediaContents);
			moVvYoutube.setMediaController(mediaController);
			moVvYoutube.setVideoURI(video);
			moVvYoutube.requestFocus();

			moVvYoutube.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
			{
				public void onPrepared(MediaPlayer mp) 
				{
					moVvYoutube.start();
				}
			});
		} 
		catch (Exception e) 
		{
			if (moProgDailog != null)
				moProgDailog.dismiss();
			System.out.println("Video Play Error :" + e.toString());
			finish();
		}

	}

	/**
	 * Starts playback only when none is running, so repeated taps on the thumbnail do not restart
	 * the video.
	 */
	public void onVideoImgBtn_click(View v) 
	{
		Log.i(TAG, "is Video Playing:" + mbIsVideoPlaying);
		if (!mbIsVideoPlaying) 
			PlayVideo();

	}

	private void initializeComponents() 
	{
		moRlYoutubeDesc = (RelativeLayout) findViewById(R.id.rlYoutubeDesc);
		moWvYoutubeVideo = (WebView) findViewById(R.id.wvYoutubeVideo);
		moProgressbarYoutubeDetail = (ProgressBar) findViewById(R.id.progressbarYoutubeDetail);
		// Created here because onCreate reads the YouTube tab details from moAppLayoutManager
		// right after this call.
		moAppLayoutManager = new AppLayoutManager(this);
		moVvYoutube = (VideoView) findViewById(R.id.vvYoutube);
		moImgBtn_Video = (ImageButton) findViewById(R.id.imgBtn_Video);
	}

	private void displayShareAppDialog() 
	{
		// The order of these items sets the indexes checked in onClick: 0 is Facebook, 1 is
		// Twitter.
		CharSequence[] loItems = { Constants.FILENAME.ShareByItems.FACEBOOK.toString(), Constants.FILENAME.ShareByItems.TWITTER.toString() };
		// The shared link is built from msVideoId, so it always points at the video passed in the
		// extras.
		final String lsShareText = "https://www.youtube.com/watch?v=" + msVideoId+ "&amp;feature=youtube_gdata_player";

		AlertDialog.Builder loBuilder = new AlertDialog.Builder(this);
		loBuilder.setTitle("Share App");
		loBuilder.setItems(loItems, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int fiShareItem) 
			{
				if (fiShareItem == 0) 
				{
					if (lsShareText != null && !lsShareText.equals("")) 
					{
						mbIsSelectShare = true;
						Bundle loValues = new Bundle();
						loValues.putString("link", lsShareText);
						shareOnFacebook(loValues);
					}
				} 
				else if (fiShareItem == 1) 
				{
					mbIsSelectShare = true;
					// The VideoView is handed to showTwitterDialog together with the link.
					showTwitterDialog( Youtube_Comments.this, lsShareText,moVvYoutube);
				}
			}
		});
		AlertDialog loAlert = loBuilder.create();
		// Resetting the flag on dismiss lets a later press of the share button open the dialog
		// again.
		loAlert.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{

			public void onDismiss(DialogInterface dialog) 
			{
				if (!mbIsSelectShare) 
				{
					moVvYoutube.setVisibility(View.GONE);
					moImgBtn_Video.setVisibility(View.VISIBLE);
					Log.i(TAG, "Dialog dismissed.");
				}
				mbIsSelectShare = false;
			}
		});
		loAlert.show();
	}
	
	/**
	 * A configured colour takes precedence over an image. The image is fetched on the calling
	 * thread, and a null result or any exception gives a white background. If neither value is
	 * set, the layout keeps its own background.
	 */
	private void setBackGround()
	 {
		 if(msBGColor != null && !msBGColor.equals(""))
	  		moRlYoutubeDesc.setBackgroundColor(Color.parseColor(msBGColor));
	    else if(msBGImageUrl != null && !msBGImageUrl.equals(""))
	  	{
	  		try
	  		{
		  		Drawable loBGImageDrawable = Common.getBgImageDrawable(Youtube_Comments.this, msBGImageUrl, MasterTabId.YOUTUBE.toString());
	
		  		if(loBGImageDrawable != null)
		  			moRlYoutubeDesc.setBackgroundDrawable(loBGImageDrawable);
		  		else
		  			moRlYoutubeDesc.setBackgroundColor(Color.WHITE);
	  		}
	  		catch(Exception e)
	  		{
	  			moRlYoutubeDesc.setBackgroundColor(Color.WHITE);
	  		}
	    }
	 }
}
