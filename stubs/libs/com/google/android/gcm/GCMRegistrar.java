/*
 * Stand-in for the GCM client library; the push service itself can't be had here. The device and
 * manifest checks pass, the registration id is kept on the device and stays empty until a
 * registration intent reaches GCMBaseIntentService, and register sends nothing out.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar
{
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	public static void checkDevice(Context foContext)
	{
	}

	public static void checkManifest(Context foContext)
	{
	}

	public static void register(Context foContext, String... fsSenderIds)
	{
	}

	/**
	 * Returns the stored id whatever the app's version is. The library also stores the app version
	 * and answers an empty id once that version has changed.
	 */
	public static String getRegistrationId(Context foContext)
	{
		return getPreferences(foContext).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context foContext, String fsRegId)
	{
		getPreferences(foContext).edit().putString(PROPERTY_REG_ID, fsRegId).commit();
	}

	/**
	 * Stays true until it is cleared. In the library the flag also expires after a set time, after
	 * which it answers false.
	 */
	public static boolean isRegisteredOnServer(Context foContext)
	{
		return getPreferences(foContext).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context foContext, boolean fbFlag)
	{
		getPreferences(foContext).edit().putBoolean(PROPERTY_ON_SERVER, fbFlag).commit();
	}

	private static SharedPreferences getPreferences(Context foContext)
	{
		return foContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
