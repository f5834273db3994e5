/*
 * Stand-in for the YouTube player API's view (the player is an app that isn't here). initialize
 * hands the listener a player that keeps the video id it is given and whether it plays; nothing
 * renders.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider
{
	public YouTubePlayerView(Context foContext)
	{
		super(foContext);
	}

	public YouTubePlayerView(Context foContext, AttributeSet foAttrs)
	{
		super(foContext, foAttrs);
	}

	@Override
	public void initialize(String fsDeveloperKey, YouTubePlayer.OnInitializedListener foListener)
	{
		// Succeeds at once, never as restored, and ignores the key, where the API's view binds to
		// the YouTube app and may report a failure.
		foListener.onInitializationSuccess(this, new Player(), false);
	}

	public static class Player implements YouTubePlayer
	{
		String msVideoId;
		boolean mbPlaying;

		@Override
		public void loadVideo(String fsVideoId)
		{
			msVideoId = fsVideoId;
			mbPlaying = true;
		}

		@Override
		public boolean isPlaying()
		{
			return mbPlaying;
		}

		@Override
		public void pause()
		{
			mbPlaying = false;
		}

		public String getVideoId()
		{
			return msVideoId;
		}
	}
}
