/*
 * Stand-in for the GCM client library's intent service; the push service itself can't be had
 * here. It turns the c2dm intents it is handed into onRegistered, onUnregistered, onMessage,
 * onDeletedMessages and onError of the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/**
	 * The sender ids are dropped, where the library keeps them so that it can register again on a
	 * retry.
	 */
	protected GCMBaseIntentService(String... fsSenderIds)
	{
		super("GCMIntentService");
	}

	/**
	 * Hands the intent to the app's service, named GCMIntentService in the app's package.
	 */
	public static void runIntentInService(Context foContext, Intent foIntent)
	{
		foIntent.setClassName(foContext, foContext.getPackageName() + ".GCMIntentService");
		foContext.startService(foIntent);
	}

	@Override
	protected final void onHandleIntent(Intent foIntent)
	{
		Context loContext = getApplicationContext();
		String lsAction = foIntent.getAction();
		if (ACTION_REGISTRATION.equals(lsAction))
		{
			String lsRegId = foIntent.getStringExtra("registration_id");
			String lsError = foIntent.getStringExtra("error");
			if (lsRegId != null)
			{
				GCMRegistrar.setRegistrationId(loContext, lsRegId);
				onRegistered(loContext, lsRegId);
			}
			else if (foIntent.getStringExtra("unregistered") != null)
			{
				String lsOldRegId = GCMRegistrar.getRegistrationId(loContext);
				GCMRegistrar.setRegistrationId(loContext, "");
				onUnregistered(loContext, lsOldRegId);
			}
			else if (lsError != null)
			{
				// Every error goes straight to onError. The library first offers
				// SERVICE_NOT_AVAILABLE to onRecoverableError and, when that returns true,
				// schedules a retry with backoff instead.
				onError(loContext, lsError);
			}
		}
		else if (ACTION_RECEIVE.equals(lsAction))
		{
			if ("deleted_messages".equals(foIntent.getStringExtra("message_type")))
			{
				onDeletedMessages(loContext, Integer.parseInt(foIntent.getStringExtra("total_deleted")));
			}
			else
			{
				onMessage(loContext, foIntent);
			}
		}
	}

	protected abstract void onRegistered(Context foContext, String fsRegistrationId);

	protected abstract void onUnregistered(Context foContext, String fsRegistrationId);

	protected abstract void onMessage(Context foContext, Intent foIntent);

	protected abstract void onError(Context foContext, String fsErrorId);

	protected void onDeletedMessages(Context foContext, int fiTotal)
	{
	}

	protected boolean onRecoverableError(Context foContext, String fsErrorId)
	{
		return true;
	}
}
