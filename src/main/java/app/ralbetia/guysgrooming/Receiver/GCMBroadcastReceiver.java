package app.ralbetia.guysgrooming.Receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ralbetia.guysgrooming.GCMIntentService;
import app.ralbetia.util.Log;

/**
 * BroadcastReceiver that receives GCM messages and delivers them to
 * the application specific GCMIntentService subclass.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
    String TAG = "GCMBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that GCMIntentService will handle the intent.
    	Log.i(TAG,"GCMBroadcastReceiver");
        // The receiver does no processing itself; the intent goes to the service. The result is
        // then marked OK for the broadcast.
        GCMIntentService.runIntentInService(context, intent);
        setResult(Activity.RESULT_OK, null /* data */, null /* extra */);
    }
}
