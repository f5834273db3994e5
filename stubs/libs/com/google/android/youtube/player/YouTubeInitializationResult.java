/*
 * Stand-in for the YouTube player API (the player is an app that isn't here): why a player could
 * not be initialised.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult
{
	/**
	 * The only value; the API's enum also has SUCCESS, INTERNAL_ERROR, SERVICE_DISABLED and
	 * others.
	 */
	SERVICE_MISSING
}
