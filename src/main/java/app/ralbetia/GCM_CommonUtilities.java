package app.ralbetia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.ralbetia.interfaces.Constants;

/**
 * Helper class used by the GCM related activities.
 */
public final class GCM_CommonUtilities {
	
	/**
	 * Server URL constant.
	 */
	static final String SERVER_URL = (System.getProperty("app.ralbetia.server") == null ? "http://localhost:8080" : System.getProperty("app.ralbetia.server")) + "/GCM_Server_Demo";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = Constants.GCM_SENDER_ID;
	
	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	/**
	 * Intent used to display a message in the screen
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	private static AlertDialog dialog;
	
	/**
	 * Broadcasts a display message and opens the push alert activity.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 * @param fsIsNewsPublished
	 *            news published flag passed on to the alert activity.
	 */
	public static void displayMessage(Context context, String message,String fsIsNewsPublished)
	{
        // The broadcast carries a fixed text under EXTRA_MESSAGE. The message argument goes only
        // to the alert activity below.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE,"Hello, This is test message from GCM");
        context.sendBroadcast(intent);
        
		Intent loIn = new Intent(context.getApplicationContext(),GCM_PushAlertActivity.class);		
		loIn.setAction(Intent.ACTION_VIEW);
		loIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
		loIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loIn.putExtra("AlertMessage", message);
		loIn.putExtra("NewsPublished", fsIsNewsPublished);
		context.getApplicationContext().startActivity(loIn);
		
	}
	
}
