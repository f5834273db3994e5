/*
 * Shows the app-unavailable screen: the expiration message kept in shared preferences plus the
 * contact details of the app profile, each of which can be tapped to call, email or browse.
 * onCreate runs everything in a fixed order. It sets window features, the layout, view lookup with
 * colors and fonts, the header and the background, then parses the profile, builds the address,
 * fills the views and attaches click listeners. The background comes from the Contact Us tab
 * details: a color when one is set, otherwise an image fetched by the inner AsyncTask behind a
 * progress spinner.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppProfile;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;

import static app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR;
import static app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR;
import static app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.LastModificationDate.EXPIRATION_MESSAGE;

import java.util.HashMap;

public class Expiration extends ParentActivity {

	/**
	 * Caption views receive the caption color and, except the expire message, the bold font; the
	 * _Value views receive the content color and the regular font.
	 */
	TextView moTvExpireMessage, moTvAddress, moTvAddress_Value, moTvPhone, moTvDisplayPhone_Value, moTvDialPhone_Value,
			 moTvWebsite, moTvWebsite_Value, moTvEmail, moTvEmail_Value;

	/**
	 * Filled from the profile map in onCreate, except msAddress, which createAddress builds, and
	 * msBGColor and msBGImageUrl, which come from the Contact Us tab details.
	 */
	String msSalonName, msAddress, msAddress1, msAddress2, msCity, msState, msZipcode, msDisplayPhone, msDialPhone,
			msWebsite, msEmail, msLatitude, msLongitude, msLocation, msBGColor, msBGImageUrl;

	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the background-image task.
	 */
	ProgressDialog moProgress;
	RelativeLayout moRlExpiration;
	/**
	 * One builder shared by all phone dialogs; each click sets the message and buttons it needs on
	 * it before calling show().
	 */
	AlertDialog.Builder moAlertDialog;
	AppLayoutManager moAppLayoutManager;
	ProfileManager moProfileManager;
	SharedPreferenceManager moSharedPreferenceManager;
	
	String TAG = "Expiration Screen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this branch comes
		// first; msIsHeader is an inherited string compared with "true".
		if (msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.expiration);

		// Must follow setContentView, because findViewById only finds views once the layout is
		// inflated.
		initializeComponents();

		// Holds the screen background settings; it can be null, which is checked further down.
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(Expiration.this, MasterTabId.CONTACT_US
				.toString());

		if (msIsHeader.equals("true")) {
			// The custom title layout can only be installed after setContentView, so it happens
			// here rather than next to requestWindowFeature.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(Expiration.this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), "App Unavailable");
		} 
		else {
			((RelativeLayout) findViewById(R.id.rlHeader_expiration)).setVisibility(View.VISIBLE);
			// Without the window title, the in-layout header container is made visible first and
			// then filled like the custom title.
			setNoHeader(Expiration.this, (RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader),
					"App Unavailable");
		}

		// An app that expired before its tabs were ever fetched has no Contact Us tab details.
		if (loAppCurrentTab_Details != null) {
			msBGImageUrl = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
			msBGColor = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());
		}

		// A non-empty color wins over the image. An empty or missing color starts the image task
		// even when msBGImageUrl is null; onPostExecute then falls back to white if no drawable
		// comes back.
		if (msBGColor != null && (!msBGColor.equals("")))			//If Bg Color is available, set it to RelativeLayout.
			moRlExpiration.setBackgroundColor(Color.parseColor(msBGColor));
		else 
		{														/*
																 * If Bg Color is not available, load the background
																 * image from msBGImageUrl in an AsyncTask.
																 */
				new getContactUsBgImg().execute();
		}

		// Each value below is read from this map by its AppProfile key, and any of them may be
		// null.
		HashMap<String, Object> loProfile = moProfileManager.parseAppProfileResponse();	

		msSalonName = (String) loProfile.get(AppProfile.NAME.toString());
		msAddress1 = (String) loProfile.get(AppProfile.ADDRESS_LINE1.toString());
		msAddress2 = (String) loProfile.get(AppProfile.ADDRESS_LINE2.toString());
		msCity = (String) loProfile.get(AppProfile.CITY.toString());
		msState = (String) loProfile.get(AppProfile.STATE.toString());
		msZipcode = (String) loProfile.get(AppProfile.ZIPCODE.toString());
		msDisplayPhone = (String) loProfile.get(AppProfile.DISPLAY_PHONE_NO.toString());
		msDialPhone = (String) loProfile.get(AppProfile.DIAL_PHONE_NO.toString());
		msWebsite = (String) loProfile.get(AppProfile.WEBSITE.toString());
		msEmail = (String) loProfile.get(AppProfile.EMAIL.toString());
		msLatitude = (String) loProfile.get(AppProfile.GPS_LATITUDE.toString());
		msLongitude = (String) loProfile.get(AppProfile.GPS_LONGITUDE.toString());
		msLocation = (String) loProfile.get(AppProfile.LOCATION.toString());

		// Must run before setValue, which displays msAddress.
		createAddress();

		// Views are filled first, then the tap handlers are attached; the handlers read the ms
		// fields at click time.
		setValue();
		dialAction();
		showEmailDialog();
		showWebsite();
	}

	/**
	 * This method initializes the required components and variables
	 */
	private void initializeComponents() {

		// The builder is bound to this activity, so its dialogs show over this screen.
		moAlertDialog = new AlertDialog.Builder(this);
		moAppLayoutManager = new AppLayoutManager(Expiration.this);
		moProfileManager = new ProfileManager(Expiration.this);
		// Created before the view lookups because setTextColor, called at the end of this method,
		// reads colors through it.
		moSharedPreferenceManager = new SharedPreferenceManager (Expiration.this);
		
		moTvExpireMessage = (TextView) findViewById(R.id.tvExpireMessage);
		moTvAddress = (TextView) findViewById(R.id.tvAddress_Expiration);
		moTvAddress_Value = (TextView) findViewById(R.id.tvAddress_Value_Expiration);
		moTvPhone = (TextView) findViewById(R.id.tvPhone_Expiration);
		moTvDisplayPhone_Value = (TextView) findViewById(R.id.tvDisplyPhone_Value_Expiration);
		moTvDialPhone_Value = (TextView) findViewById(R.id.tvDialPhone_Value_Expiration);
		moTvWebsite = (TextView) findViewById(R.id.tvWebsite_Expiration);
		moTvWebsite_Value = (TextView) findViewById(R.id.tvWebsite_Value_Expiration);
		moTvEmail = (TextView) findViewById(R.id.tvEmail_Expiration);
		moTvEmail_Value = (TextView) findViewById(R.id.tvEmail_Value_Expiration);
		
		moRlExpiration = (RelativeLayout) findViewById(R.id.rlExpiration);
		
		// setTextColor in turn calls setFont, so both run once the views are found.
		setTextColor();
	}

	/**
	 * This method sets the color of text fetched from local preferences
	 */	
	private void setTextColor() {
		// Both stored values must be strings Color.parseColor accepts, such as "#333333", since it
		// throws IllegalArgumentException on anything else.
		String lsCaptionColor = moSharedPreferenceManager.getFromSharedPreference(DETAIL_CAPTION_COLOR.toString());
		String lsContentColor = moSharedPreferenceManager.getFromSharedPreference(DETAIL_CONTENT_COLOR.toString());
		
		moTvExpireMessage.setTextColor(Color.parseColor(lsCaptionColor));
		moTvAddress.setTextColor(Color.parseColor(lsCaptionColor));
		moTvAddress_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvPhone.setTextColor(Color.parseColor(lsCaptionColor));
		moTvDisplayPhone_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvDialPhone_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvWebsite.setTextColor(Color.parseColor(lsCaptionColor));
		moTvWebsite_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvEmail.setTextColor(Color.parseColor(lsCaptionColor));
		moTvEmail_Value.setTextColor(Color.parseColor(lsContentColor));

		setFont();
	}

	/**
	 * This method sets the Font of each text on create definition of this activity
	 */
	private void setFont() {
		
		// The cast requires the application object to be an AppGlobal, which supplies the two
		// typefaces used below.
		moAppGlobal = (AppGlobal) getApplicationContext();
		
		moTvAddress.setTypeface(moAppGlobal.getBoldTextFont());
		moTvAddress_Value.setTypeface(moAppGlobal.getTextFont());
		moTvPhone.setTypeface(moAppGlobal.getBoldTextFont());
		moTvDisplayPhone_Value.setTypeface(moAppGlobal.getTextFont());
		moTvDialPhone_Value.setTypeface(moAppGlobal.getTextFont());
		moTvWebsite.setTypeface(moAppGlobal.getBoldTextFont());
		moTvWebsite_Value.setTypeface(moAppGlobal.getTextFont());
		moTvEmail.setTypeface(moAppGlobal.getBoldTextFont());
		moTvEmail_Value.setTypeface(moAppGlobal.getTextFont());
	}

	/**
	 * This methods dials the phone number when the phone number is clicked in the activity.
	 */
	private void dialAction() {
		
		// The dial number is the one actually called; the dialog only shows it and asks for
		// confirmation.
		moTvDialPhone_Value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * Check for the availability of SIM card. If SIM card is available, the phone no is called. Else, a dialog box is shown.
				 */
				if (Common.isSimCardAvailable(Expiration.this)) {
					// setCancelable(false) means the dialog closes only through its Call or Cancel
					// button.
					moAlertDialog.setMessage(msDialPhone)
							.setCancelable(false)
							.setPositiveButton("Call", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton)
										{												
												// ACTION_CALL places the call without going through
												// the dialer screen, which needs the CALL_PHONE
												// permission.
												Intent callIntent = new	Intent(Intent.ACTION_CALL);
												callIntent.setData(Uri.parse("tel:"	+ msDialPhone));
												startActivity(callIntent);												
										}
									})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				} 
				else 
				{
					// Shown instead of the call dialog when no SIM card is found, with a single OK
					// button that just closes it.
					moAlertDialog.setMessage(Constants.NO_SIM_CARD_MSG).setCancelable(false)
							.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				}
			}
		});
		
		// Tapping the display number calls msDisplayPhone itself, not msDialPhone.
		moTvDisplayPhone_Value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * Check for the availability of SIM card. If SIM card is available, the phone no is called. Else, a dialog box is shown.
				 */
				if (Common.isSimCardAvailable(Expiration.this)) {
					moAlertDialog.setMessage(msDisplayPhone)
							.setCancelable(false)
							.setPositiveButton("Call", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											Intent callIntent = new Intent(Intent.ACTION_CALL);
											callIntent.setData(Uri.parse("tel:"	+ msDisplayPhone));
											startActivity(callIntent);
									}
								})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {													
								public void onClick(DialogInterface dialog, int which) 
								{
								}
							}).show();
				} 
				else 
				{
					
					moAlertDialog.setMessage(Constants.NO_SIM_CARD_MSG).setCancelable(false)
							.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				}
			}
		});
	}

	/**
	 * This method calls the email application present in the device and mail is sent to the email address present in the activity
	 */
	protected void showEmailDialog() {
		
		moTvEmail_Value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SEND with EXTRA_EMAIL as a one-element array pre-fills the recipient; the
				// chooser lets the user pick the app that sends it.
				Intent loEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
				loEmailIntent.setType("plain/text");
				loEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { msEmail });
				startActivity(Intent.createChooser(loEmailIntent, "Send email"));
			}
		});
	}
	
	/**
	 * This method opens the website of the profile in the browser, prefixing "http://" when it has no scheme.
	 * Without a website the tap does nothing.
	 */
	private void showWebsite() {
		
		moTvWebsite_Value.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String lsWebSite;
				
				// Returns without any action when no website is set, so a blank value never opens
				// a browser.
				if (msWebsite == null || msWebsite.equals(""))
					return;
				if (msWebsite.contains("http://") || msWebsite.contains("https://"))
					lsWebSite = msWebsite;
				else
					lsWebSite = "http://" + msWebsite;
				
				Intent viewIntent =	new Intent(Intent.ACTION_VIEW, Uri.parse(lsWebSite));
				startActivity(viewIntent);
			}
		});
		
	}	

	/**
	 * Creates the address of the profile by concatenating the address line1, address line2, city, state and zip code
	 * If they are not empty and are set in the profile response
	 */
	private void createAddress() {

		msAddress = "";
		if (msAddress1 != null && (!msAddress1.equals("")))
			msAddress = msAddress1;
		if (msAddress2 != null && (!msAddress2.equals("")))
			msAddress += (msAddress.equals("") ? "" : ", ") + msAddress2;
		if (msCity != null && (!msCity.equals("")))
			msAddress += (msAddress.equals("") ? "" : ", ") + msCity;
		if (msState != null && (!msState.equals("")))
			msAddress += (msAddress.equals("") ? "" : ", ") + msState;
		if (msZipcode != null && (!msZipcode.equals("")))
			msAddress += (msAddress.equals("") ? "" : ", ") + msZipcode;

	}

	/**
	 * This method sets the values fetched in onCreate definition of this activity in the appropriate components
	 */
	private void setValue() {
		
		// The expiration text is taken from shared preferences, not from the profile map.
		moTvExpireMessage.setText(moSharedPreferenceManager.getFromSharedPreference(EXPIRATION_MESSAGE.toString()));
		moTvAddress_Value.setText(msAddress);
		// Only the display phone is hidden when empty; the other values are set even when null.
		if (msDisplayPhone != null && (!msDisplayPhone.equals("")))
			moTvDisplayPhone_Value.setText(msDisplayPhone);
		else
			moTvDisplayPhone_Value.setVisibility(View.GONE);
		moTvDialPhone_Value.setText(msDialPhone);
		moTvWebsite_Value.setText(msWebsite);
		moTvEmail_Value.setText(msEmail);
	}

	/*
	 * This asynctask gets the background image from the URL by the means of getBgImageDrawable method and
	 * sets it as background.
	 */
	private class getContactUsBgImg extends AsyncTask<String, Integer, Drawable> {

		/**
		 * Runs on the UI thread before the download; the non-cancelable spinner keeps the user
		 * waiting until onPostExecute dismisses it.
		 */
		@SuppressWarnings("deprecation")
		protected void onPreExecute() {
			
			moProgress = new ProgressDialog(Expiration.this);
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		/**
		 * Runs on a worker thread; the varargs are unused, since the task is started with
		 * execute() and no arguments and reads msBGImageUrl from the field instead.
		 */
		protected Drawable doInBackground(String... fsParams) {
			
			return Common.getBgImageDrawable(Expiration.this, msBGImageUrl,
					MasterTabId.CONTACT_US.toString());
		}

		/**
		 * Back on the UI thread, so the layout can be changed here; a null drawable leads to a
		 * plain white background.
		 */
		protected void onPostExecute(Drawable foBgImgDrawable) {
			
			if (foBgImgDrawable != null)
				moRlExpiration.setBackgroundDrawable(foBgImgDrawable);
			else 
			{
				//Setting white as background color for RelativeLayout
				moRlExpiration.setBackgroundColor(Color.WHITE);
			}
			// Dismissed on both branches, so the spinner closes whether or not an image was
			// loaded.
			moProgress.dismiss();
		}

	}
}
