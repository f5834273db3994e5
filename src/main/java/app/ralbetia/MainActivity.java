/*
 * Registers the device with Google Cloud Messaging at startup and shows the registration id as
 * plain text. It first checks that a sender id is configured and that the device and manifest
 * support GCM, then calls register only when no id is stored.
 */
package app.ralbetia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;

import com.google.android.gcm.GCMRegistrar;

public class MainActivity extends Activity {
	private String TAG = "MainActivity";
	private TextView moDisplay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moDisplay = new TextView(this);
		setContentView(moDisplay);

		// Make sure the device has the proper dependencies.
		checkNotNull(Constants.GCM_SENDER_ID, "SENDER_ID");
		Log.i(TAG, "Sender id: " + Constants.GCM_SENDER_ID);
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String lsRegId = GCMRegistrar.getRegistrationId(this);
		Log.i(TAG, "registration id:  " + lsRegId);

		// An empty id means nothing is stored yet. lsRegId is not read again after register, so on
		// that run the screen shows an empty id.
		if (lsRegId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, Constants.GCM_SENDER_ID);
			Log.i(TAG, "Registration id :" + GCMRegistrar.getRegistrationId(this));
		} else {
			// Device is already registered on GCM.
			Log.i(TAG, "Already registered");
		}
		Log.i(TAG, "registration id:  " + lsRegId);

		moDisplay.setText("Register id: " + lsRegId);

	}

	/**
	 * Throws NullPointerException with a fixed message when the reference is null.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException("Error in Configure.");
		}
	}
}
