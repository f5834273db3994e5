package app.ralbetia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import app.ralbetia.ParentActivity;
import app.ralbetia.guysgrooming.R;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class SocialNetworking extends ParentActivity 
{
	String TAG = "Social Networking";
	Facebook facebook;

	public void shareOnFacebook(final Bundle foBundle) 
	{
		facebook = new Facebook(getString(R.string.facebook_app_id));

		try 
		{
			if (!facebook.isSessionValid()) 
			{
				facebook.authorize(this, new Facebook.DialogListener() 
				{
					@Override
					public void onComplete(Bundle values) 
					{
						showfeedDialog(foBundle);

					}

					@Override
					public void onFacebookError(FacebookError error) 
					{
						Log.i(TAG, "Facebook error.");
					}

					@Override
					public void onError(DialogError e) 
					{
						Log.i(TAG, "Facebook error2.");
					}

					@Override
					public void onCancel() 
					{
						Log.i(TAG, "Facebook cancel.");
					}
				});
			}
		}
		catch (Exception e) 
		{

		}
	}

	public void showfeedDialog(Bundle foValues) 
	{
		facebook.dialog(this, "feed", foValues, new Facebook.DialogListener() 
		{
			@Override
			public void onComplete(Bundle parameters) 
			{
				facebook.setAccessToken(null);
				if (parameters.size() != 0) 
				{
					Toast.makeText(SocialNetworking.this, "Message posted successfully.", Toast.LENGTH_SHORT).show();
				}

				Log.i(TAG, "Parameter" + parameters);
				Log.i(TAG, "Parameter Emply" + parameters.isEmpty());
				Log.i(TAG, "Parameter size" + parameters.size());
				Log.i(TAG, "Parameter" + parameters.getString("post_id"));
			}

			@Override
			public void onFacebookError(FacebookError error) 
			{
				Log.i(TAG, "Facebook error.");
			}

			@Override
			public void onError(DialogError e) 
			{
				Log.i(TAG, "Facebook error2.");
			}

			@Override
			public void onCancel() 
			{
				Log.i(TAG, "Facebook Cancel.");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	public static void showTwitterDialog(Context foContext, String fsMessage, final VideoView foVideoView)
	{
		final Dialog dialog = new Dialog(foContext);
		LayoutInflater loLayoutInflater = (LayoutInflater) foContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = loLayoutInflater.inflate(R.layout.alert_dialog_twitter, null);
		
		dialog.setContentView(vi);
		dialog.setTitle("Twitter");
		dialog.setCancelable(true);
		
		final WebView loWbTwitter = (WebView) vi.findViewById(R.id.wvTwitter);
		
		final ProgressBar loProgressbar = (ProgressBar) vi.findViewById(R.id.progressbar);
		
		String lsTweetUrl = "https://twitter.com/intent/tweet?text="+fsMessage;
		
		loWbTwitter.getSettings().setJavaScriptEnabled(true);
		
		//Progress Bar 
		loProgressbar.setProgress(0);
		
		//Enable DOM storage and database storage for the page
		loWbTwitter.getSettings().setDomStorageEnabled(true);
		loWbTwitter.getSettings().setDatabaseEnabled(true);
		
		loWbTwitter.setWebViewClient(new WebViewClient());
		loWbTwitter.setBackgroundColor(Color.TRANSPARENT);
		loWbTwitter.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				if (progress == 100) 
				{
					loProgressbar.setVisibility(View.GONE);
				}
				else
				{
					loProgressbar.setVisibility(View.VISIBLE);
					loProgressbar.setProgress(progress);
				}
			}
		});
		
		loWbTwitter.loadUrl(lsTweetUrl);
		
		dialog.show();
		final Button loBtnClose = (Button) vi.findViewById(R.id.btnClose);
		
		loBtnClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(foVideoView!=null)
					foVideoView.setVisibility(View.GONE);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
			
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if(foVideoView!=null)
					foVideoView.setVisibility(View.GONE);
				
			}
		});
	}
}
