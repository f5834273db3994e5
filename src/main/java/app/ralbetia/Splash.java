/*
 * Shows a splash screen, then refreshes the app's server data on a background thread and routes
 * the user onward. onCreate shows a cached splash image if one exists and starts
 * checkUpdateSettings. That thread works out how many list rows fit on one page, calls the
 * managers in a fixed order, registers for GCM push, and compares the stored app version with the
 * current one. Flags kept through SharedPreferenceManager decide which downloads run, and several
 * are reset once their fetch succeeds. The thread then opens the expiration screen, or loads the
 * profile and opens Home, the registration form or a registration prompt on the UI thread.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PreferencesManager;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.managers.SocialNetworkingManager;
import app.ralbetia.managers.UpdateManager;
import app.ralbetia.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;

public class Splash extends Activity {


	/**
	 * Managers built in initializeComponents; every method below relies on them, so
	 * initializeComponents has to run before any other step in onCreate.
	 */
	ProfileManager moProfileManager;
	SocialNetworkingManager moSocialNetworkingUrls;
	UpdateManager moUpdateManager;

	PreferencesManager moPreferencesManager;
	SharedPreferenceManager moSharedPreferenceManager;
	ImageView moIvSplashImage; 
	AppLayoutManager moAppLayoutManager;
	
	/**
	 * Log tag used by every Log.i call in this class.
	 */
	String TAG = "Splash screen";
	/**
	 * Profile values filled by getSalonProfile; only msSalonName is read again, in the
	 * registration prompt text.
	 */
	String msSalonName,msAddress1,msAddress2,msCity,msState,msZipcode,msWebsite,msEmail,msDialPhone;
	/**
	 * Joined address lines, built in getSalonProfile; stays null until a profile has been parsed.
	 */
	String msAddress = null; 

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		// Reset before anything else runs, so a later screen starts with the home-pressed state
		// cleared.
		AppGlobal.setHomePressed(false);
		Bitmap loBitmap = null;
		initializeComponents();
		HashMap<String, Object> loTabLayoutSettings= moAppLayoutManager.parseAppLayoutResponse();
	 	// The splash URL comes from the locally parsed layout response, not from a new network
	 	// call, so the first launch may have no image yet.
	 	String lsImageURL = (String)loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.SPLASH_IMG_URL.toString());
	 	
         // A null or empty URL skips the file lookup and leaves loBitmap null.
         if(lsImageURL!= null && !lsImageURL.equals("")){
           loBitmap = Common.convetImgToBitMap(this,Common.getFileNameFromUrl(lsImageURL)) ; 
         }
         
		// With a cached image, the app name and please-wait labels are hidden and the image is
		// stretched to fill the view. Without one, the default layout text stays visible.
		if(loBitmap!= null){
          TextView loTextView=(TextView)findViewById(R.id.tvSplashAppName);
          loTextView.setVisibility(View.GONE);
          loTextView=(TextView)findViewById(R.id.tvSplashPleaseWait);
          loTextView.setVisibility(View.GONE);        
		 moIvSplashImage.setImageBitmap(loBitmap);
		 moIvSplashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		// Starts the network work; onCreate returns right away so the splash stays on screen while
		// it runs.
		checkUpdateSettings();
	}

	private void checkUpdateSettings() {
		// The manager calls run on this worker thread. Every screen change it makes goes through
		// runOnUiThread.
		new Thread() {
			@Override
			public void run() {	
				///Registration Id
				String lsDeviceId = "";
				// Get Screen Height and Width
				Window window = Splash.this.getWindow();
				// Called before the stored screen height is read below, which parses that value as
				// an integer.
				Common.setDisplayScreenSize(Splash.this, window);
				int liScreenSize = Integer
						.parseInt(moSharedPreferenceManager
								.getFromSharedPreference(Constants.SCREEN_DISPLAY_HEIGHT));
				float lfCellHeight = getResources().getDimension(
						R.dimen.item_ps_pager);

				// Rows per page is the screen height divided by the item height, truncated. For
				// example, a stored height of 800 and an item height of 60 px give 800 / 60.0 =
				// 13.33, which becomes 13.
				int liTotalRowInSinglePage = (int) (liScreenSize / lfCellHeight);

				// Screens up to 320 high lose two rows and all taller screens lose one. In the
				// example above, 13 rows on an 800-high screen are stored as 12.
				if (Common.getScreenHeight(Splash.this) <= 320) {
					liTotalRowInSinglePage -= 2;
				} else if (Common.getScreenHeight(Splash.this) <= 480) {
					liTotalRowInSinglePage -= 1;
				} else {
					liTotalRowInSinglePage -= 1;
				}
				
				moSharedPreferenceManager.setInSharedPreference(
						Constants.TOTAL_ROW_IN_SINGLE_PAGE, liTotalRowInSinglePage + "");
				
				Log.i(TAG, "Total Row in single screen: " + liTotalRowInSinglePage);
				// Alert settings are parsed from strings. A missing or non-"true" value parses as
				// false.
				boolean lbLocationEnable = Boolean.parseBoolean(moSharedPreferenceManager.getFromSharedPreference(Constants.LOCATION_ALERT));
				boolean lbPushEnable = Boolean.parseBoolean(moSharedPreferenceManager.getFromSharedPreference(Constants.PUSH_ALERT));
				
				Log.i(TAG, "TestStartTime"+ Common.test_getCurrentDateTimeString());
				Log.i(TAG, "TestWebservice Name: " +"getLastModificationDates");
				// Runs before the expiration check, which reads values stored under the
				// last-modification-date keys.
				moUpdateManager.getLastModificationDates();
				Log.i(TAG, "TestEnd Time"+ Common.test_getCurrentDateTimeString());
				
				Log.i(TAG, "Reg id:" + lsDeviceId);
				// Get or update device ID
				registerDeviceId();
				// The device id is read after registerDeviceId has run and is then sent with the
				// alert settings.
				lsDeviceId =Common.getDeviceId(Splash.this);
				Log.i(TAG, "Reg id:" + lsDeviceId);
				
				Log.i(TAG, "TestStartTime"+ Common.test_getCurrentDateTimeString());
				Log.i(TAG, "TestWebservice Name: " +"updateCustomerSettings");
				boolean lbIsUpdated = moPreferencesManager.updateCustomerSettings(lsDeviceId, lbPushEnable, lbLocationEnable);
				Log.i(TAG, "TestEnd Time"+ Common.test_getCurrentDateTimeString());
				Log.i(TAG, "Updated " + lbIsUpdated);

				
				Log.i(TAG, "TestStartTime"+ Common.test_getCurrentDateTimeString());
				Log.i(TAG, "TestWebservice Name: " +"getAppProfile");
				// A successful profile fetch clears the HOME tab's update flag.
				if(moProfileManager.getAppProfile()){
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.HOME.toString(),"false");	
					}
				Log.i(TAG, "TestEnd Time"+ Common.test_getCurrentDateTimeString());	
				
			
				Log.i(TAG, "TestStartTime"+ Common.test_getCurrentDateTimeString());
				Log.i(TAG, "TestWebservice Name: " +"getTabLayout");
				// The layout is refetched only while "ThemeUpdated" is set. After the layout and
				// its images are downloaded, the flag is cleared, so later launches skip this step
				// until it is set again.
				if (moSharedPreferenceManager.isTabUpdated("ThemeUpdated")) {
					if(moAppLayoutManager.getTabLayout()){
					Log.i(TAG, "Test TabLayoutImage DownloadStart" );
					downloadTabLayoutImages();
					moSharedPreferenceManager.saveTabUpdated("ThemeUpdated","false");
				  }
				}
				Log.i(TAG, "TestEnd Time"+ Common.test_getCurrentDateTimeString());			
				
				// If the app is inactive or expired, it goes to the expiration screen, and the
				// tab, social, version and home-screen steps below are skipped.
				if(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPACTIVE.toString()).equals("false") || 
				 (moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPEXPIRED.toString()).equals("true"))){
					redirectToExpirationScreen();
				}else{
					
				
				Log.i(TAG, "TestStartTime"+ Common.test_getCurrentDateTimeString());
				Log.i(TAG, "TestWebservice Name: " +"getAppTabs");
				// Tabs are refetched only when "TabThemeUpdated" is set. This method does not
				// clear that flag.
				if (moSharedPreferenceManager.isTabUpdated("TabThemeUpdated")) {
					if(moAppLayoutManager.getAppTabs()){
					Log.i(TAG, "Test TabTabImage DownloadStart" );
				  }
				}
				Log.i(TAG, "TestEnd Time"+ Common.test_getCurrentDateTimeString());	
							
					
				// One social-links fetch covers all five networks, so it runs if any one of their
				// flags is set.
				if(moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.FACEBOOK.toString())
				   		||  moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.TWITTER.toString()) || moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.YELP.toString()) ||
				   		moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.FOURSQUARE.toString())|| moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.YOUTUBE.toString()) ){
					
					
					Log.i(TAG, "TestStartTime"+ Common.test_getCurrentDateTimeString());
					Log.i(TAG, "TestWebservice Name: " +"getSocialNetworkingURLs");
					if (moSocialNetworkingUrls.getSocialNetworkingURLs()) {
						
							// After a successful fetch, all five flags are cleared together and
							// the response is parsed. A failed fetch leaves every flag set for the
							// next launch.
							moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.FACEBOOK.toString(),"false");									
							moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.TWITTER.toString(),"false");		
							moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.YELP.toString(),"false");		
							moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.YOUTUBE.toString(),"false");
							moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.FOURSQUARE.toString(),"false");
							
							moSocialNetworkingUrls.parseSocialNetworkingURLsResponse();
						}
					
				Log.i(TAG, "TestEnd Time"+ Common.test_getCurrentDateTimeString());	
			
			}

				//Update screen tabs
				String lsOldVersion = moSharedPreferenceManager.getFromSharedPreference("Version");
				String lsNewVersion = getString(R.string.version);
				Log.i(TAG, "Old Version:" + lsOldVersion);
				Log.i(TAG, "New Version:" + lsNewVersion);
				
				// A missing stored version counts as a change when the current version string is
				// non-empty. A differing version also counts as a change. In either case the
				// content flags are raised and the new version is saved. An equal version changes
				// nothing.
				if (lsOldVersion != null){

					if ( !lsOldVersion.equals(lsNewVersion)){
						
						updateFlags();
						moSharedPreferenceManager.setInSharedPreference("Version", lsNewVersion);
					}
				}
				
				else{
					if (lsNewVersion != null && !lsNewVersion.equals("")){
						
						updateFlags();
						moSharedPreferenceManager.setInSharedPreference("Version", lsNewVersion);
					}
				}
				
				// The home background is fetched before the redirect, so Home can find it already
				// saved.
				downloadHomeScreenBackground();
				redirectToHomeScreen();
				}
				
			}
		}.start();

	}
	
	/**
	 * Marks the seven content tabs as updated, so any code that checks these flags treats their
	 * data as needing a refresh after a version change.
	 */
	private void updateFlags(){
		String lsFlagValue = "true";
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString(),lsFlagValue);
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.MEET_THE_TEAM.toString(),lsFlagValue);
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.NEWS_FEEDS.toString(),lsFlagValue);
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PHOTO_GALLERY.toString(),lsFlagValue);
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString(), lsFlagValue);
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.TIPS_FROM_EXPERTS.toString(), lsFlagValue);
		moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.UPCOMING_EVENTS.toString(), lsFlagValue);
		
	}
	
	/**
	 * Runs on the worker thread. Throws if the sender id constant is null, and stores a
	 * registration id only when one is available.
	 */
	private void registerDeviceId() {

		checkNotNull(Constants.GCM_SENDER_ID, "SENDER_ID");
		Log.i(TAG, "Sender id: " + Constants.GCM_SENDER_ID);

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// Get GCM registration id
		String lsRegId = GCMRegistrar.getRegistrationId(this);

		Log.i(TAG, "registration id:  " + lsRegId);

		// Check if regid already presents
		if (lsRegId.equals("")) {
			// Register with GCM
			GCMRegistrar.register(this, Constants.GCM_SENDER_ID);
			lsRegId = GCMRegistrar.getRegistrationId(this);
		} else {
			Log.i(TAG, "Already registered");

		}

		// Only a non-empty id is saved, so an earlier stored id is not overwritten with an empty
		// one.
		if (lsRegId != null && (!lsRegId.equals("")))
			moSharedPreferenceManager.setInSharedPreference(Constants.GCM_DEVICE_ID,
					lsRegId);

		Log.i(TAG, "registration id:  " + lsRegId);
	}

	/**
	 * Check the argument is not NULL, throws NullPointerException if the
	 * parameter is NULL.
	 * 
	 * @param reference
	 *            Input parameter.
	 * 
	 * @param name
	 *            Parameter name.
	 */
	private void checkNotNull(Object reference, String name) {
		// The name argument is not part of the message. Every null reference gives the same fixed
		// text.
		if (reference == null) {
			throw new NullPointerException("Error in Configure.");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	/**
	 * Looks up the HOME tab's details and passes its background URL to Common. Nothing is
	 * requested when the URL is null or empty.
	 */
	private void downloadHomeScreenBackground() {

		Log.i(TAG, "Test HomeImage Download start time:"+ Common.test_getCurrentDateTimeString());
		// Download the home screen background
		 HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.HOME.toString());	
		 String lsBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
			if(lsBGImageUrl!= null && !lsBGImageUrl.equals("")){
				Common.getBgImageDrawable(this,lsBGImageUrl, Constants.MasterTabId.HOME.toString());
			}
			Log.i(TAG, "Test HomeImage Download End time:"+ Common.test_getCurrentDateTimeString());	
	}
	
		private void redirectToExpirationScreen() {
		
			// The finish and the new activity run on the UI thread because this method is called
			// from the worker thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Splash.this.finish();
					Intent loIntent = new Intent(Splash.this, app.ralbetia.Expiration.class);
					startActivity(loIntent);
				}
			});	

		}

	/**
	 * Loads the profile first on the calling thread, so msSalonName and the register flag are
	 * ready before the UI-thread block reads them.
	 */
	private void redirectToHomeScreen() {	
		getSalonProfile();
		
		runOnUiThread(new Runnable() {
			public void run() {
				
				String lsIsRegisterDevice = moSharedPreferenceManager.getFromSharedPreference("isRegisterDisplayed");
				// Once "isRegisterDisplayed" is "true", the app opens Home directly and shows no
				// prompt.
				if(lsIsRegisterDevice!= null && lsIsRegisterDevice.equals("true")){
			
					Splash.this.finish();
					Intent loIntent = new Intent(Splash.this, app.ralbetia.Home.class);
					startActivity(loIntent);
				}else{
								
				// Yes opens LoyaltyForm with CallFrom "2". No and Later both open Home. The dialog
				// cannot be cancelled, so one of these three buttons must be chosen.
				new AlertDialog.Builder(Splash.this)
					    .setMessage("Would you like to register with "  + msSalonName + "?")
					    .setCancelable(false)
					    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					    	    public void onClick(DialogInterface dialog, int whichButton) {
					    		Splash.this.finish();
								Intent loIntent = new Intent(Splash.this, app.ralbetia.LoyaltyForm.class);
								loIntent.putExtra("CallFrom","2");
								startActivity(loIntent);
					    	    }
					    	})
				              .setNeutralButton("No", new DialogInterface.OnClickListener() {
					    	    public void onClick(DialogInterface dialog, int whichButton) {
					    		Splash.this.finish();
								Intent loIntent = new Intent(Splash.this, app.ralbetia.Home.class);
								startActivity(loIntent);
					    	    }
					    	})
					    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
					    	    public void onClick(DialogInterface dialog, int which) {
					    		Splash.this.finish();
								Intent loIntent = new Intent(Splash.this, app.ralbetia.Home.class);
								startActivity(loIntent);
					    	    }
					    	})
					    .show();

				// Set right after show(), before any button is pressed, so the prompt appears on
				// only one launch whatever the answer.
				moSharedPreferenceManager.setInSharedPreference("isRegisterDisplayed","true");
				
				
				}
			}
		});
	}

	/**
	 * Builds every manager with this activity as context and binds the splash ImageView; onCreate
	 * calls this before using any of them.
	 */
	private void initializeComponents() {
		moPreferencesManager = new PreferencesManager(this);
		moProfileManager= new ProfileManager(this);
		moAppLayoutManager= new AppLayoutManager(this);
		moUpdateManager= new UpdateManager(this);
		moSocialNetworkingUrls= new SocialNetworkingManager(this);
		moSharedPreferenceManager = new SharedPreferenceManager(this);
	
		moIvSplashImage=(ImageView) findViewById(R.id.ivSplashImage);	
	}
	
	
	private void getSalonProfile() {

		// Reads the locally parsed profile response. A null result leaves all profile fields
		// unchanged.
		HashMap<String, Object> loProfile = moProfileManager.parseAppProfileResponse();
		
		if (loProfile != null) {
			msSalonName = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
			
		
			msAddress1 = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString());
			msAddress2 = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString());
			msDialPhone = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString());
			msEmail = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString());
			msCity = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString());
			msState = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString());
			msZipcode = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString());

			msWebsite = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString());
			

			
			// The address joins non-empty lines with ", ". For example, "12 Main St" and "Suite 4"
			// give "12 Main St, Suite 4", and an empty first line with "Suite 4" gives just "Suite
			// 4".
			msAddress = "";
			if (msAddress1 != null && (!msAddress1.equals("")))
				msAddress = msAddress1;
						
			if (msAddress2 != null && (!msAddress2.equals("")))
				msAddress += (msAddress.equals("") ? "" : ", ") + msAddress2;
			
			
			String lsRegisterOn = (String) loProfile
					.get(Constants.FILENAME.WebServiceResponse.AppProfile.ISREGISTER_ACTIVE.toString());
			
			// When registration is off ("false" or empty), the prompt flag is set to true, so
			// redirectToHomeScreen goes straight to Home.
			if(lsRegisterOn.equals("false") || lsRegisterOn.equals("")){
				moSharedPreferenceManager.setInSharedPreference(
						"isRegisterDisplayed", "true");
			}
		}
	}
	

	
	/**
	 * Parses the stored tabs response (called with a null argument) and downloads each tab's icon,
	 * saving it under the file name taken from its URL.
	 */
	private void downloadTabIcons() {
		
		Log.i(TAG, "Test TabLayout Parse start time:"+ Common.test_getCurrentDateTimeString());		
		ArrayList<HashMap<String, Object>> loAppTabs = moAppLayoutManager.parseAppTabsResponse(null);
		Log.i(TAG, "Test TabLayout Parse End time:"+ Common.test_getCurrentDateTimeString());
		Log.i(TAG, "Test TabLayout Download start time:"+ Common.test_getCurrentDateTimeString());
		for (int liCount = 0; liCount < loAppTabs.size(); liCount++) {
			HashMap<String, Object> loAppTab = loAppTabs.get(liCount);
									
			String lsImageURL = (String) loAppTab.get(Constants.FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString());
			Common.downloadAndSaveAllImage(this,lsImageURL, Common.getFileNameFromUrl(lsImageURL));	
			Log.i(TAG, "Icon Downloaded. Link :"+lsImageURL);
		}
		Log.i(TAG, "Test TabLayout Download End time:"+ Common.test_getCurrentDateTimeString());
		
	}
	
	
	
	/**
	 * Downloads the four layout images (tab background, header, app background and splash), each
	 * saved under the file name from its URL.
	 */
	private void downloadTabLayoutImages() {

		Log.i(TAG, "Test TabLayout Parsing start time:"+ Common.test_getCurrentDateTimeString());
		HashMap<String, Object> loTabLayoutSettings= moAppLayoutManager.parseAppLayoutResponse();
		
		Log.i(TAG, "Test TabLayout parsing end time:"+ Common.test_getCurrentDateTimeString());
		Log.i(TAG, "Test TabLayout Download start time:"+ Common.test_getCurrentDateTimeString());
		
		String lsImageURL = (String)loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.TAB_BG_IMG_URL.toString());
		Common.downloadAndSaveAllImage(this,lsImageURL, Common.getFileNameFromUrl(lsImageURL));
		
		lsImageURL = (String)loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString());
		Common.downloadAndSaveAllImage(this,lsImageURL, Common.getFileNameFromUrl(lsImageURL));
		
		lsImageURL = (String)loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.APP_BGIMG_URL.toString());
		Common.downloadAndSaveAllImage(this,lsImageURL, Common.getFileNameFromUrl(lsImageURL));
		
		// The splash image saved here is the file that onCreate looks up by the same derived name
		// on a later launch.
		lsImageURL = (String)loTabLayoutSettings.get(Constants.FILENAME.WebServiceResponse.AppLayout.SPLASH_IMG_URL.toString());
		Common.downloadAndSaveAllImage(this,lsImageURL, Common.getFileNameFromUrl(lsImageURL));

		Log.i(TAG, "Test TabLayout Download start time:"+ Common.test_getCurrentDateTimeString());
		

	}
	
	
}
