/*
 * Stand-in for the YouTube player API's base activity (the player is an app that isn't here):
 * a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Unlike the API's base activity, it passes no lifecycle events on to player views.
 */
public class YouTubeBaseActivity extends Activity
{
}
