/*
 * Decides on launch whether the customer is already set up, and otherwise runs first-time
 * onboarding before handing off to the Splash screen. A stored customer id that parses to a
 * positive number skips straight to Splash. Without one, and only when the internet is reachable,
 * two non-cancelable dialogs run in a chain: push consent, then location consent. Each choice is
 * written to shared preferences as "true" or "false" before the next step runs. loadStartup then
 * does GCM registration, customer registration with those two flags, a one-time download record,
 * and a layout fetch with four image downloads on a worker thread, then opens Splash on the UI
 * thread.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.AppPackageManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PreferencesManager;
import app.ralbetia.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;

public class Startup extends ParentActivity
{

	/**
	 * Created in onCreate with this activity as context and later used from the worker thread in
	 * loadStartup.
	 */
	AppPackageManager moAppPackageManager;
	PreferencesManager moPreferencesManager;
	AppLayoutManager moAppLayoutManager;
	String TAG = "StartUp Screen";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Crash reporting is started before the rest of onCreate, so failures in the later steps
		// are covered.
		Crashlytics.start(this);
		setContentView(R.layout.startup);
		moAppPackageManager = new AppPackageManager(this);
		moPreferencesManager = new PreferencesManager(this);
		moAppLayoutManager = new AppLayoutManager(this);
		
		String lsCustomerId = moPreferencesManager.getCustomerId();
		
		// The null check short-circuits before parsing; "12" gives 12 and goes to Splash, while
		// "0" takes the onboarding path.
		if ((lsCustomerId != null) && (Integer.parseInt(lsCustomerId) > 0))
		{
			enableAndLoadSplash();
		}
		else
		{
			// With no network only a message is shown, so nothing is registered on this launch.
			if (Common.isInternetAvailable(this))
				shoPushAlert();
			else
				showMessage("Internet is unavailable. Please try again latter.");
		}

	}
	
	/**
	 * The dialog is not cancelable, so one button must be pressed, and PUSH_ALERT is always
	 * written before the location dialog opens.
	 */
	private void shoPushAlert()
	{
		new AlertDialog.Builder(this)
			.setTitle("\""+ getResources().getString(R.string.app_name) + "\" Would Like to Send You Push Notifications")
			.setMessage("Notification may inclide alerts, sounds and icon badges. If you choose \"Don't Allow\", You will not be able to receive Notifications.")
			.setCancelable(false)
	        .setPositiveButton("Don't Allow", new DialogInterface.OnClickListener()
	        {
	        	@Override
				public void onClick(DialogInterface dialog, int whichButton)
	        	{
	        		moSharedPreferenceManager.setInSharedPreference(Constants.PUSH_ALERT, "false");
	        		showLocationAlert();
	        	}
			})
			.setNegativeButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					moSharedPreferenceManager.setInSharedPreference(Constants.PUSH_ALERT, "true");
					showLocationAlert();
					
				}
			}).show();
	}

	/**
	 * Same pattern for LOCATION_ALERT; whichever button is pressed ends in loadStartup, so both
	 * consent keys exist before it reads them.
	 */
	private void showLocationAlert()
	{
		new AlertDialog.Builder(this)
			.setMessage("\""+ getResources().getString(R.string.app_name) + "\" Would Like to Use Your Current Location")
			.setCancelable(false)
	        .setPositiveButton("Don't Allow", new DialogInterface.OnClickListener()
	        {
	        	@Override
				public void onClick(DialogInterface dialog, int whichButton)
	        	{
	        		moSharedPreferenceManager.setInSharedPreference(Constants.LOCATION_ALERT, "false");
	        		loadStartup();
	        	}
			})
			.setNegativeButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					moSharedPreferenceManager.setInSharedPreference(Constants.LOCATION_ALERT, "true");
					loadStartup();
					
				}
			}).show();
	}
	
	private void loadStartup()
	{
		// The non-cancelable spinner keeps the user waiting while the network calls run off the UI
		// thread.
		final ProgressDialog loProgress = new ProgressDialog(this);
		loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loProgress.setMessage("Loading...");
		loProgress.setCancelable(false);
		loProgress.show();
		new Thread() {
			public void run()
			{
				// Boolean.parseBoolean gives true only for "true", ignoring case; any other stored
				// value, including null, yields false.
				boolean lbLocationEnable = Boolean.parseBoolean(moSharedPreferenceManager.getFromSharedPreference(Constants.LOCATION_ALERT));
				boolean lbPushEnable = Boolean.parseBoolean(moSharedPreferenceManager.getFromSharedPreference(Constants.PUSH_ALERT));
				
				// Runs first so that any non-empty GCM registration id is saved under
				// GCM_DEVICE_ID before the device id is fetched.
				registerDeviceId();
				String lsDeviceId = Common.getDeviceId(Startup.this);
				Log.i(TAG, "Reg id:" + lsDeviceId);
				
				// Both display flags are reset to "false" each time onboarding runs.
				moSharedPreferenceManager.setInSharedPreference(
						"isAddToContactDisplayed", "false");
				moSharedPreferenceManager.setInSharedPreference(
						"isRegisterDisplayed", "false");
				Log.i(TAG, "TestStartTime" + Common.test_getCurrentDateTimeString());
				Log.i(TAG, "TestWebservice Name: registerCustomer");
				if (moPreferencesManager.registerCustomer(lsDeviceId,lbPushEnable,lbLocationEnable))
				{
					Log.i(TAG, "TestEnd Time" + Common.test_getCurrentDateTimeString());
					
					//Record download only first time for one customer
					if (!moPreferencesManager.getDownloadSuccess())
					{
						Log.i(TAG, "TestStartTime" + Common.test_getCurrentDateTimeString());
						Log.i(TAG, "TestWebservice Name: addDonwload");
						// The result of addDonwload is saved as the flag, so if it reports
						// failure, the next pass through onboarding tries again.
						moPreferencesManager.saveDownloadSuccess(moPreferencesManager.addDonwload());
						Log.i(TAG, "TestEnd Time" + Common.test_getCurrentDateTimeString());
					}
					
					Log.i(TAG, "TestStartTime" + Common.test_getCurrentDateTimeString());
					Log.i(TAG, "TestWebservice Name: getTabLayout");
					// Must run before parseAppLayoutResponse, which builds the map the four image
					// URLs are read from.
					moAppLayoutManager.getTabLayout();

					Log.i(TAG, "Test TabLayout Parsing start time:" + Common.test_getCurrentDateTimeString());
					HashMap<String, Object> loTabLayoutSettings = moAppLayoutManager.parseAppLayoutResponse();
					Log.i(TAG, "Test TabLayout Parsing end time:" + Common.test_getCurrentDateTimeString());
					
					Log.i(TAG, "Test TabLayout Download start time:" + Common.test_getCurrentDateTimeString());
					// Download Tab background
					String lsTabBgImageUrl = (String) loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.TAB_BG_IMG_URL.toString());
					// Each image is saved under the file name taken from its URL; the four
					// downloads run one after another on this thread.
					Common.downloadAndSaveImage(Startup.this, lsTabBgImageUrl,Common.getFileNameFromUrl(lsTabBgImageUrl));

					// Download Header Image
					String lsHeaderImageUrl = (String) loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString());
					Common.downloadAndSaveImage(Startup.this, lsHeaderImageUrl,Common.getFileNameFromUrl(lsHeaderImageUrl));
					
					// Download App Background Image
					String lsAppBgImageUrl = (String) loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.APP_BGIMG_URL.toString());
					Common.downloadAndSaveImage(Startup.this, lsAppBgImageUrl,Common.getFileNameFromUrl(lsAppBgImageUrl));
					
		            //Download Splash image
					String lsSplashImageUrl = (String) loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.SPLASH_IMG_URL.toString());
					Common.downloadAndSaveImage(Startup.this, lsSplashImageUrl,Common.getFileNameFromUrl(lsSplashImageUrl));
					Log.i(TAG, "Test TabLayout Download end time:" + Common.test_getCurrentDateTimeString());
					Log.i(TAG, "TestEnd Time" + Common.test_getCurrentDateTimeString());
					
					//finish this screen open Splash screen
					runOnUiThread(new Runnable()
					{
						// Posted to the UI thread so finish and startActivity are called there
						// rather than on the worker.
						public void run()
						{
							enableAndLoadSplash();
						}
					});
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// On failure the screen stays open with only this message; no retry is
							// offered.
							showMessage("Could not load the app resources. Please try again latter.");
						}
					});
				}
				// Reached after either branch, so the spinner is dismissed on success and on
				// failure.
				loProgress.dismiss();
			}
		}.start();
		
	}
	/**
	 * Verifies the sender id, device support and manifest, then reuses an existing registration id
	 * or requests one, and stores the id only when it is non-empty.
	 */
	private void registerDeviceId(){
		
		checkNotNull(Constants.GCM_SENDER_ID, "SENDER_ID");
		Log.i(TAG,"Sender id: "+ Constants.GCM_SENDER_ID);
		
		GCMRegistrar.checkDevice(this);
		 
		GCMRegistrar.checkManifest(this);
		 
		String lsRegId = GCMRegistrar.getRegistrationId(this);
		 
		Log.i(TAG,"registration id:  "+ lsRegId);
		 
		// An empty id means not yet registered; right after register it may still be empty, and
		// then nothing is stored on this run.
		if (lsRegId.equals("")) 
		{
			GCMRegistrar.register(this, Constants.GCM_SENDER_ID);
			lsRegId = GCMRegistrar.getRegistrationId(this);
			 
		} 
		else 
		{
			Log.i(TAG,"Already registered");
		}
		 
		if (lsRegId != null && !lsRegId.equals("")) 
		{
			moSharedPreferenceManager.setInSharedPreference(Constants.GCM_DEVICE_ID,lsRegId);
		}
		Log.i(TAG,"registration id:  "+ lsRegId);
	}
	/**
	 * Throws with a fixed message when reference is null, stopping registration before any GCM
	 * call.
	 */
	private void checkNotNull(Object reference, String name) 
	{
	    if (reference == null) 
	    {
	      throw new NullPointerException("Error in Configure.");
	    }
	  }
	/**
	 * Finishing first takes Startup off the back stack, so pressing back from Splash does not
	 * return here.
	 */
	private void enableAndLoadSplash()
	{
		//finish this screen open Splash screen
		finish();
		startActivity(new Intent(Startup.this, Splash.class));
	}

}
