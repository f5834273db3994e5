/*
 * Handles Google Cloud Messaging callbacks for the app. Registration and unregistration are
 * forwarded to ServerUtilities. Each incoming message is broadcast through
 * GCM_CommonUtilities.displayMessage and shown as a status-bar notification. A message whose
 * "newspublished" extra is "1" opens News_Feeds under notification id 1. A plain alert opens
 * Message under id 0, and the static msMessage suppresses an alert identical to the one just
 * shown. Alert notifications share a running count stored through AppGlobal; once it passes one,
 * the text is replaced by a total.
 */
package app.ralbetia.guysgrooming;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import app.ralbetia.AppGlobal;
import app.ralbetia.GCM_CommonUtilities;
import app.ralbetia.Message;
import app.ralbetia.News_Feeds;
import app.ralbetia.ServerUtilities;
import app.ralbetia.interfaces.Constants;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	
    private static final String TAG = "GCMIntentService";
    /**
     * Fixed ids mean each new notification of a kind replaces the previous one of that kind
     * instead of stacking.
     */
    public static int PUSH_NOTIFICATION_ID = 0;
    public static int NEWS_FEED_NOTIFICATION_ID = 1;
    /**
     * Last alert text shown; being static, it persists across service instances for as long as the
     * process lives.
     */
    public static String msMessage = null;

    public GCMIntentService() {
        // The sender id given to the base class identifies which GCM sender this service accepts
        // messages for.
        super(Constants.GCM_SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        // A failure to register with the app server is only logged; the device stays registered
        // with GCM regardless.
        try{
        	ServerUtilities.register(context,registrationId);
        }catch(Exception e) {
	    	Log.i(TAG, "Exception in server reg.");
	    }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        // Unregistration is sent to the app server only if GCMRegistrar records that the server
        // registration succeeded.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            ServerUtilities.unregister(context, registrationId);
        } else {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    @Override
	protected void onMessage(Context context, Intent intent) {
    	// Assumes the intent always carries extras; a message without any would throw here.
    	String lsMessage=intent.getExtras().getString("alert");
    	String lsBadge=intent.getExtras().getString("badge");
    	String lsNewsPublished = null;
    	try{
        	lsNewsPublished=intent.getExtras().getString("newspublished");
    	}catch (Exception e) {}
    	Log.i(TAG, "Received badge: " + lsBadge);
    	Log.i(TAG, "Received message: " + lsMessage);
    	Log.i(TAG, "Received news published: " + lsNewsPublished);
    	// When "newspublished" is present but not "1", nothing is shown, and the alert text is
    	// ignored as well.
    	if(lsNewsPublished != null) {
    		if(lsNewsPublished.equals("1")) {
    			// The third argument marks the broadcast as news ("1"), where the alert path
    			// passes "0".
    			GCM_CommonUtilities.displayMessage(context, lsMessage,""+1);
        		generateNotification(context, lsMessage,false);
    		}
    	}else {
	    	if(lsMessage!=null && !lsMessage.equals(""))
	        {
	    		// Duplicate check: alerts A, A, A are shown, then suppressed (which resets
	    		// msMessage to null), then shown again.
	    		if(msMessage != null) {
	                	if(!msMessage.equals(lsMessage)) {
	                		GCM_CommonUtilities.displayMessage(context, lsMessage,""+0);
	        		        generateNotification(context, lsMessage,true);
	        		        msMessage = lsMessage;
	                	}else {
	                		Log.i(TAG, "Already Recived.");
	                		msMessage = null;
	                	}
	            }else {
	            	GCM_CommonUtilities.displayMessage(context, lsMessage,""+0);
			        generateNotification(context, lsMessage,true);
			        msMessage = lsMessage;
	            }
	        }
    	}
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Defers to the base class to decide whether GCM should retry.
        return super.onRecoverableError(context, errorId);
    }
    
    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
    private static void generateNotification(Context context, String fsmessage,boolean fbIsPushNotification) {
    	// Builds and posts the notification; fbIsPushNotification selects the alert (true) or news
    	// (false) kind.
    	int icon = R.drawable.icon;
    	Log.i(TAG, "Message: " + fsmessage);
        
        long when = System.currentTimeMillis();
    	NotificationManager loNotifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;
		
		String lsMessage = fsmessage;
		
		// get total number of incoming push messages
		int liTotalMessage = AppGlobal.getTotalNumberOfNotifications() + (fbIsPushNotification ? 1 : 0);
		// Only alert notifications raise the stored count; news notifications read it but leave it
		// unchanged.
		AppGlobal.setTotalNumberOfNotifications(liTotalMessage);
		
		// With the stored count at 1, a new alert makes it 2, so the text becomes "2 new
		// messages"; news notifications always keep their own text.
		if (fbIsPushNotification && liTotalMessage > 1) {
			lsMessage =  liTotalMessage + " new messages";
		}
        final Notification notification = new Notification(icon, lsMessage, when);
	    String title = context.getString(R.string.app_name);
	    int liNotificationId = 0;
        if(!fbIsPushNotification)
        {
        	liNotificationId = NEWS_FEED_NOTIFICATION_ID;
        	intent = new Intent(context, News_Feeds.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("New_NewsPublished", "1");
        }
        else
        {
        	liNotificationId = PUSH_NOTIFICATION_ID;
        	intent = new Intent(context, Message.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("NotificationClick", true);
        }
        // setFlags replaces any flags set earlier, so both branches end with exactly SINGLE_TOP
        // and CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	notification.setLatestEventInfo(context, title, lsMessage, contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
    	notification.defaults |= Notification.DEFAULT_VIBRATE;
    	notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.RED;
		// Plain assignment clears any earlier flags; auto-cancel is OR-ed in afterwards so tapping
		// removes the notification.
		notification.flags = Notification.FLAG_SHOW_LIGHTS;
		notification.ledOnMS = 100;
		notification.ledOffMS = 100;
		notification.flags|=Notification.FLAG_AUTO_CANCEL;
		// Posting under an id already in use updates that notification in place.
		loNotifyManager.notify(liNotificationId,notification);
    }
}
