/*
 * Lists push notification messages and clears pending notification state when the screen opens.
 * onCreate dismisses the alert via a broadcast, cancels the status-bar notification, resets the
 * counter and sets up the header. It then applies the background either directly from a color or
 * through setMessageBgImg, and both paths end by starting getMessage. getMessage refreshes
 * messages from the server when needed, parses them and hands the list to MessageAdapter, which
 * alternates row colors. Both tasks share the one moProgress dialog: whichever task shows it
 * first, getMessage dismisses it.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.GCMIntentService;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.MessageManager;
import app.ralbetia.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Message extends ParentActivity {
	ProgressDialog moProgress;
	ListView moLvMessage;
	LinearLayout moLlBg_Message;
	String TAG = "Message screen";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		// Broadcasts the "dismissalert" action so any receiver showing an alert for a notification
		// can close it.
		Intent intent = new Intent();
		intent.setAction("dismissalert");
		sendBroadcast(intent);
		initializeComponents();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);		       
		// Removes this app's push notification from the status bar and resets the unread count,
		// since opening the screen means the user has seen the messages.
		notificationManager.cancel(GCMIntentService.PUSH_NOTIFICATION_ID);
		AppGlobal.setTotalNumberOfNotifications(0);
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,Constants.MasterTabId.PUSH_NOTIFICATIONS.toString());
		String lsScreenTitle ;
		// Missing tab details fall back to the fixed title "Push Notifications".
		if(loAppCurrentTab_Details == null)
			lsScreenTitle = "Push Notifications";
		else
			lsScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		if(msIsHeader.equals("true"))
		{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button)findViewById(R.id.btnBack),
			(ImageButton)findViewById(R.id.ibtnRightSide), (Button)findViewById(R.id.btnRightSide),(TextView) findViewById(R.id.tvTitle),lsScreenTitle);
		}
		else
		{
			((RelativeLayout)findViewById(R.id.rlHeader_Message)).setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout)findViewById(R.id.rl_NoHeader), (Button)findViewById(R.id.btnBack_NoHeader),
			(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader), (Button)findViewById(R.id.btnRightSide_NoHeader),(TextView) findViewById(R.id.tvTitle_NoHeader),lsScreenTitle);
		}
		// If the tab details are null, the exception is swallowed and msBGImageUrl and msBGColor
		// keep whatever values they already hold.
		try {
			msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
			msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		} catch (Exception e) {
			
		}


		// Both branches lead to getMessageList: directly here, or after the background image task
		// finishes.
		if(msBGColor != null && !msBGColor.equals(""))
		{
			moLlBg_Message.setBackgroundColor(Color.parseColor(msBGColor));
			getMessageList();
		}
		else
			new setMessageBgImg().execute();

	}

	private void initializeComponents() {
		// One shared dialog, so the background task and the message task can hand the same spinner
		// from one to the other.
		moProgress = new ProgressDialog(this);
		moAppLayoutManager = new AppLayoutManager(this);
		moLvMessage = (ListView) findViewById(R.id.lvMessage);
		moLvMessage.setBackgroundColor(Color.TRANSPARENT);
		moLlBg_Message = (LinearLayout) findViewById(R.id.llBg_Message);
		moComingSoonText = (TextView)findViewById(R.id.tvCommingSoon_Message);
		// The empty-list text uses the bold app font; it stays hidden until getMessage finds no
		// messages.
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}

	private void getMessageList() {
		new getMessage().execute();		
	}

	private class getMessage extends AsyncTask<String, Integer, ArrayList<HashMap<String,Object>>>{

		protected void onPreExecute() {
			// When setMessageBgImg already showed the dialog, it is not shown again; it just stays
			// up.
			if(!moProgress.isShowing())
			{
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... fsParams) {
			MessageManager loMessageManager = new MessageManager(Message.this);
			boolean lbIsResponse = false;
			// Bundle.getBoolean returns false when the "NotificationClick" key is absent.
			Boolean lbIsNotificationClick = getIntent().getExtras().getBoolean("NotificationClick");
			if(moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.PUSH_NOTIFICATIONS.toString()) || lbIsNotificationClick)
			{
				// The server is called only when the tab is flagged as updated or the screen was
				// opened from a notification. The flag is cleared only after a successful
				// response, so a failed fetch is retried on the next open.
				lbIsResponse = loMessageManager.getPushNotifications();
				if(lbIsResponse)
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PUSH_NOTIFICATIONS.toString(), "false");
				Log.i(TAG, "Push Notifications response "+lbIsResponse);
			}
			// Parsing runs on every open, whether or not the server was called.
			return loMessageManager.parseMessages();
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foMessage) {
			// An empty list shows the coming-soon text instead of an adapter, tinted with the
			// caption color when one is set.
			if(foMessage.size() >0)
				moLvMessage.setAdapter(new MessageAdapter(foMessage));
			else
			{
				moComingSoonText.setVisibility(View.VISIBLE);
				if(msCaptionColor != null && !msCaptionColor.equals(""))
				{
					moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
					moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
				}
			}
			moProgress.dismiss();		
		}
	}
	public class MessageAdapter extends BaseAdapter
	{
		ArrayList<HashMap<String,Object>> moMessageList;
		public MessageAdapter(ArrayList<HashMap<String,Object>> foMessageList) {
			moMessageList = foMessageList;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycled rows are reused; only a null convertView inflates a new item layout.
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_message, null);
			}
			TextView loTvMessageText = (TextView) convertView.findViewById(R.id.tvMessageText);
			TextView loTvTime = (TextView) convertView.findViewById(R.id.tvTime);
			loTvMessageText.setTypeface(moAppGlobal.getBoldTextFont());
			loTvTime.setTypeface(moAppGlobal.getTextFont());
			HashMap<String,Object> loMessage = moMessageList.get(position);
			String lsMessageText = (String) loMessage.get(Constants.FILENAME.WebServiceResponse.getPushNotifications.MESSAGE.toString());
			String lsTime = (String) loMessage.get(Constants.FILENAME.WebServiceResponse.getPushNotifications.DATE_TIME.toString());
	         
			try {
				// Messages are URL-decoded, so "Hello%20there" or "Hello+there" becomes "Hello
				// there". A malformed % sequence throws and is caught by the outer catch, and the
				// raw text is shown.
				try {
					lsMessageText = URLDecoder.decode(lsMessageText, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}
			} catch (Exception e) {
			
			}
			loTvMessageText.setText(lsMessageText);
			loTvTime.setText(lsTime);
			convertView.setClickable(true);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			// Rows alternate by index: position 0 is even here and takes the msOdd colors, and
			// position 1 takes the msEven colors.
			if(position % 2 == 0)
			{
				convertView.setBackgroundColor(Color.parseColor(msOddBgColor));
				loTvMessageText.setTextColor(Color.parseColor(msOddForecolor));
				loTvTime.setTextColor(Color.parseColor(msOddForecolor2));
			}
			else
			{
				convertView.setBackgroundColor(Color.parseColor(msEvenBgColor));
				loTvMessageText.setTextColor(Color.parseColor(msEvenForecolor));
				loTvTime.setTextColor(Color.parseColor(msEvenForecolor2));
			}
			return convertView;
		}

		public Object getItem(int position) {
			return moMessageList.get(position);
		}
		public int getCount() {
			return moMessageList.size();
		}

		/**
		 * Rows have no stable ids; the position is used as the id.
		 */
		public long getItemId(int position) {
			return position;
		}
	}
	
	private class setMessageBgImg extends AsyncTask<String, Integer, Drawable>{

		protected void onPreExecute() {
			// Shown without checking, since this task always runs before getMessage.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}
		@Override
		protected Drawable doInBackground(String... fsParams) {
			// Runs even when msBGImageUrl is null or empty; a null drawable leads to the white
			// fallback.
			return Common.getBgImageDrawable(Message.this, msBGImageUrl,Constants.MasterTabId.PUSH_NOTIFICATIONS.toString());
		}
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) 
		{
			if(foBgImgDrawable != null)
				moLlBg_Message.setBackgroundDrawable(foBgImgDrawable);
			else
				moLlBg_Message.setBackgroundColor(Color.WHITE);
			// The message list loads only after the background is set. The dialog stays open here
			// for getMessage to dismiss.
			getMessageList();
		}
	}
}
