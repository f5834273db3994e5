/*
 * Stand-in for the YouTube player API (the player is an app that isn't here): the player that
 * YouTubePlayerView hands to its listener.
 */
package com.google.android.youtube.player;

/**
 * Only three player methods; the API's interface also has play, cueVideo, seekToMillis and more.
 */
public interface YouTubePlayer
{
	interface Provider
	{
		void initialize(String fsDeveloperKey, OnInitializedListener foListener);
	}

	interface OnInitializedListener
	{
		void onInitializationSuccess(Provider foProvider, YouTubePlayer foPlayer, boolean fbWasRestored);

		void onInitializationFailure(Provider foProvider, YouTubeInitializationResult foResult);
	}

	void loadVideo(String fsVideoId);

	boolean isPlaying();

	void pause();
}
