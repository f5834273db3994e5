package app.ralbetia.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class MessageObserver extends ContentObserver {
	private static final String TAG = "MessageObserver";

	int miCount;
	Context moContext;

	public MessageObserver(Handler handler, Context foContext) {
		super(handler);
		moContext = foContext;
		miCount = 0;
	}

	@Override
	public boolean deliverSelfNotifications() 
	{
		return true;
	}

	@Override
	public void onChange(boolean selfChange) 
	{
		Log.i(TAG, "Message Changed");
		String lsPhoneNumber = null;
		String lsMessageText = null;
		String lsType = null;
		String[] laColumns = new String[] { "type", "address", "body", "date", "person" };

		Uri loUriAllMessages = Uri.parse("content://sms/");
		Cursor loCursor = moContext.getContentResolver().query(loUriAllMessages, laColumns, null, null, "date DESC");

		if (loCursor != null) 
		{
			if (loCursor.moveToFirst()) 
			{
				lsMessageText = loCursor.getString(loCursor.getColumnIndex("body"));
				lsPhoneNumber = loCursor.getString(loCursor.getColumnIndex("address"));
				lsType = loCursor.getString(loCursor.getColumnIndex("type"));

				if (lsType.equals("2")) 
				{
					Log.i(TAG, " Phone number: " + lsPhoneNumber + " Message type: " + lsType + " MessageText: "
							+ lsMessageText);
				} 
				else if (lsType.equals("5")) 
				{

				}
			}
			loCursor.close();
		}
		super.onChange(selfChange);
	}
}
