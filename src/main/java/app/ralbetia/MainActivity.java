package app.ralbetia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.ralbetia.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers the device with GCM on startup unless a registration id is already stored.
 */
public class MainActivity extends Activity {
	private String TAG = "MainActivity";
	private TextView mDisplay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDisplay = new TextView(this);
		setContentView(mDisplay);

		// Make sure the device has the proper dependencies.
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		Log.i(TAG, "Sender id: YOUR_GCM_SENDER_ID");
		// GCMRegistrar throws if the device or the manifest does not support GCM.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String regId = GCMRegistrar.getRegistrationId(this);
		Log.i(TAG, "registration id:  " + regId);

		// An empty id means no registration exists yet.
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			Log.i(TAG, "Registration id :" + GCMRegistrar.getRegistrationId(this));
		} else {
			// Device is already registered on GCM.
			Log.i(TAG, "Already registered");
		}
		Log.i(TAG, "registration id:  " + regId);

		mDisplay.setText("Register id: " + regId);

	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException("Error in Configure.");
		}
	}
}
