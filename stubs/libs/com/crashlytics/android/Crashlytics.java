/*
 * Stand-in for the Crashlytics crash reporting service, which can't be had here.
 * Only what the app calls; it reports nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics
{
	/**
	 * An empty body, where the library's start sets up crash reporting for the app.
	 */
	public static void start(Context foContext)
	{
	}
}
