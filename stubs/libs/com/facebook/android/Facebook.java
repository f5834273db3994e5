/*
 * Stand-in for the Facebook SDK, a sign-in service that can't be had here. The session is never
 * valid, and both sign-in and the feed dialog report that the user cancelled.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook
{
	public interface DialogListener
	{
		void onComplete(Bundle foValues);

		void onFacebookError(FacebookError foError);

		void onError(DialogError foError);

		void onCancel();
	}

	public Facebook(String fsAppId)
	{
	}

	public boolean isSessionValid()
	{
		return false;
	}

	public void authorize(Activity foActivity, DialogListener foListener)
	{
		foListener.onCancel();
	}

	public void dialog(Context foContext, String fsAction, Bundle foParameters, DialogListener foListener)
	{
		foListener.onCancel();
	}

	/**
	 * The token is dropped, where the SDK keeps it and checks it in isSessionValid.
	 */
	public void setAccessToken(String fsToken)
	{
	}

	public void authorizeCallback(int fiRequestCode, int fiResultCode, Intent foData)
	{
	}
}
