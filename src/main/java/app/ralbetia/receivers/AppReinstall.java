package app.ralbetia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ralbetia.util.Log;

public class AppReinstall extends BroadcastReceiver {
	
	String TAG = "AppReinstall Receiver";

	@Override
	public void onReceive(Context foContext, Intent foIntent) {
		
		String lsIntentAction = foIntent.getAction();
		
		if(lsIntentAction.equals(Intent.ACTION_PACKAGE_REPLACED))
		{
			Log.i(TAG,"Action Package Replaced.");
		}
		else if(lsIntentAction.equals(Intent.ACTION_PACKAGE_RESTARTED))
		{
			Log.i(TAG,"Action Package Restarted.");
		}
		else
		{
			Log.i(TAG,"Action Package.");
		}
	}

}
