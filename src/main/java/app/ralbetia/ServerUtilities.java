/*
 * Reports this device's GCM registration id to the app server, then records in GCMRegistrar
 * whether the device counts as registered there. Both public methods go through post, which sends
 * the id as the single form field regId to SERVER_URL followed by /register or /unregister. The
 * request itself is made by Common.doHttpPost.
 */
package app.ralbetia;

import android.content.Context;

import app.ralbetia.managers.Common;
import app.ralbetia.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the app server (GCM_CommonUtilities.SERVER_URL) which GCM registration id this device
 * has.
 */
public final class ServerUtilities
{
	private static final String TAG = "ServerUtilities";

	/**
	 * Posts the id to the server's /register. It is marked registered on server only when the
	 * server answered.
	 */
	public static void register(Context foContext, String fsRegId)
	{
		String lsResponse = post(GCM_CommonUtilities.SERVER_URL + "/register", fsRegId);
		Log.i(TAG, "Register response: " + lsResponse);
		// Any non-null response, whatever its content, records the device as registered. A null
		// response records false.
		GCMRegistrar.setRegisteredOnServer(foContext, lsResponse != null);
	}

	/**
	 * Posts the id to the server's /unregister. It no longer counts as registered on server.
	 */
	public static void unregister(Context foContext, String fsRegId)
	{
		String lsResponse = post(GCM_CommonUtilities.SERVER_URL + "/unregister", fsRegId);
		Log.i(TAG, "Unregister response: " + lsResponse);
		// The flag is cleared whatever the server answered, so a failed unregister still leaves
		// the device recorded as unregistered.
		GCMRegistrar.setRegisteredOnServer(foContext, false);
	}

	private static String post(String fsUrl, String fsRegId)
	{
		List<NameValuePair> loParams = new ArrayList<NameValuePair>();
		loParams.add(new BasicNameValuePair("regId", fsRegId));
		return Common.doHttpPost(fsUrl, loParams);
	}
}
