/*
 * Dialog that shows a pushed message's title and text with View and Close buttons. onCreate
 * registers a receiver for the "dismissalert" broadcast on the host activity. The View button, the
 * Close button, that broadcast and cancel() each unregister it before closing. The static
 * mbIsVisible flag is set on construction and cleared in onStop, which also finishes the host
 * activity.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.ralbetia.guysgrooming.GCMIntentService;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.util.Log;

public class AlertMessageDialog extends Dialog {
	
	String msMessageText;
	String msTitle;
	String msNewsPublished;
	/**
	 * Static, so other code can check whether an alert is currently up; it stays true from
	 * construction until onStop.
	 */
	public static boolean mbIsVisible;		
	private Activity moContext;
	String TAG = "AlertMessageDialog";
	
	public AlertMessageDialog(Activity foContext, String fsMessageText, String fsTitle, String fsNewsPublished) {
		super(foContext);
		this.msNewsPublished = fsNewsPublished;
		this.moContext = foContext;
		this.msMessageText = fsMessageText;
		this.msTitle = fsTitle;
		mbIsVisible = true;
	}

	@Override
	protected void onCreate(Bundle foSavedInstanceState) {
		super.onCreate(foSavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "Alert message dialog screen.");
		setContentView(R.layout.alert_dialog);
		TextView loTvMessageText = (TextView) findViewById(R.id.tvMessageText);
		TextView loTvMessageTitleText = (TextView) findViewById(R.id.tvMessageTitleText);
		loTvMessageText.setText(msMessageText);
		loTvMessageTitleText.setText(msTitle);
		Button loBtnView = (Button) findViewById(R.id.btnView);
		Button loBtnClose = (Button) findViewById(R.id.btnClose);
		// Routes on msNewsPublished: "1" opens News_Feeds and cancels the news notification; any
		// other value opens Message with NotificationClick set and cancels the push notification.
		loBtnView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				NotificationManager notificationManager = (NotificationManager) moContext.getSystemService(Context.NOTIFICATION_SERVICE);
				// The receiver registered in onCreate is released before the dialog closes.
				moContext.unregisterReceiver(moAppReceiver);
				dismiss();
				Intent loIn = null;
				if(msNewsPublished.equals("1"))
				{
					loIn = new Intent(moContext,News_Feeds.class);
					// NEW_TASK together with CLEAR_TOP lets the news screen start from this
					// context and clears activities above an existing instance.
					loIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					loIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					loIn.putExtra("New_NewsPublished", msNewsPublished);
					notificationManager.cancel(GCMIntentService.NEWS_FEED_NOTIFICATION_ID);
				}
				else
				{
					loIn = new Intent(moContext,Message.class);
					loIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationManager.cancel(GCMIntentService.PUSH_NOTIFICATION_ID);
					loIn.putExtra("NotificationClick", true);
				}
				moContext.startActivity(loIn);
				// The host activity is finished after the target screen is launched.
				moContext.finish();
			}
		});
		loBtnClose.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				moContext.unregisterReceiver(moAppReceiver);
				dismiss();
			}
		});
		IntentFilter loIntentFilter = new IntentFilter();
		loIntentFilter.addAction("dismissalert");
		// Registered on the host activity, so sending a "dismissalert" broadcast closes any open
		// alert.
		moContext.registerReceiver(moAppReceiver, loIntentFilter);
	}
	
	private BroadcastReceiver moAppReceiver = new BroadcastReceiver() 
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			moContext.unregisterReceiver(moAppReceiver);
			dismiss();
		}
		
		
	};
	
	/** Back or a touch outside closes the dialog too, so it unregisters the receiver as well. */
	@Override
	public void cancel() {
		moContext.unregisterReceiver(moAppReceiver);
		super.cancel();
	}

	@Override
	protected void onStop() {
		mbIsVisible = false;		
		// Closing the dialog by any path also finishes the host activity.
		moContext.finish();		
		super.onStop();
		
	}
}
