/*
 * Shows the salon's location details, applying either the contact-us tab or the salon locator tab.
 * onCreate picks the tab from the intent extras, builds the header, then sets the tab's
 * background. It applies a colour at once, or loads the background image in the setLocationBgImg
 * task behind a spinner. showLocation runs only after the background is settled, on either path;
 * it reads the saved app profile and joins the address parts with createAddress. The DIRECTION
 * dialog id opens SubDirections with the same background settings.
 */
package app.ralbetia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;

import java.util.HashMap;

/**
 * This class extends FragmentActivity rather than ParentActivity, so it reads the header flag
 * itself and calls ParentActivity's header setup methods statically.
 */
public class Directions extends FragmentActivity  {
	
	//Direction Menu Option Id
	
	private static final int DIRECTION=0;

	AppLayoutManager moAppLayoutManager;
	SharedPreferenceManager moSharedPreferenceManager;
	String msIsHeader;
	Drawable marker, moBgImgDrawable;
	
	//UI COmponents
		
	LinearLayout  moLlBg_Direction;
	String msMasterId;

	String msLat, msLong, msSalonName, msAddress1, msAddress2, msAddress, msCity, msState, msZipcode,msBGImageUrl, msBGColor; 
	MotionEvent e;
		   	
	/* ******************************* Events ******************************* */

	/**
	 * 
	 * @Description this method is fired when the user presses the home or back key; both close the screen
	 * 
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home also records the press in AppGlobal before closing the screen.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			
			AppGlobal.setHomePressed(true);
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		// Every path returns false, so no key is reported as handled here.
		return false;
	}

	public void onBackButton_Click(View v){
		finish();
	}


	/* ******************************* Load Salon View ******************************* */

	
 /**
 * 
 * @Description This method is called when the activity is loaded for the first time. In this method we have
 * initialized all UI components,buttons etc. Also we have written coding to set the header of the screen. 
 * 
 * */	
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		
		moSharedPreferenceManager = new SharedPreferenceManager(this);
		// The header flag is the string stored under HEADER_IMG_URL, compared with "true"; the
		// stored value must not be null, or the comparison below throws.
		msIsHeader = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString());
		
		if(msIsHeader.equals("true")==true){
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		
		setContentView(R.layout.direction);
		moAppLayoutManager = new AppLayoutManager(this);
		moLlBg_Direction = (LinearLayout) findViewById(R.id.llBg_Direction);
			
		String lsScreenTitle = null;
		HashMap<String,Object> loAppCurrentTab_Details; 
		try{
			// Any exception while reading the extra, such as an intent without extras, sends
			// control to the catch block. There the salon locator tab is used and its name becomes
			// the title; the contact-us path uses the fixed title "Directions".
			msMasterId = getIntent().getExtras().getString(Constants.MasterTabId.CONTACT_US.toString());
			loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, msMasterId);
			// get screen title 
			lsScreenTitle = "Directions";
		}
		catch(Exception e){
			msMasterId = Constants.MasterTabId.SALON_LOCATOR.toString(); 
			loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, msMasterId);
			// get screen title 
			lsScreenTitle = (String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());	
			
		}
		
		
			 
		
		 if(msIsHeader.equals("true")){
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
				ParentActivity.setHeader(this,getWindow().findViewById(R.id.rl_Header), (Button)findViewById(R.id.btnBack),(ImageButton)findViewById(R.id.ibtnRightSide), (Button)findViewById(R.id.btnRightSide), (TextView)findViewById(R.id.tvTitle), lsScreenTitle);
			}else{
				RelativeLayout loRLDirection = (RelativeLayout) findViewById(R.id.rlHeader_direction);
				loRLDirection.setVisibility(View.VISIBLE);	
				ParentActivity.setNoHeader(this,(RelativeLayout)findViewById(R.id.rl_NoHeader), (Button)findViewById(R.id.btnBack_NoHeader),(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader), (Button)findViewById(R.id.btnRightSide_NoHeader), (TextView)findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
			}

		 msBGImageUrl = (String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		 msBGColor = (String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		 // use the background color if present, otherwise load the background image
			if(msBGColor!=null&& !msBGColor.equals("")){
				moLlBg_Direction.setBackgroundColor(Color.parseColor(msBGColor));
				showLocation();
			}else{	
				new setLocationBgImg().execute();
			}

	}
	private class setLocationBgImg extends AsyncTask<String , Integer, Drawable>{
		ProgressDialog moProgress;
		
		@Override
		protected void onPreExecute(){
			moProgress = new ProgressDialog(Directions.this);
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress. setCancelable(false);
			moProgress.show();

		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			// Load the background image
			moBgImgDrawable = Common.getBgImageDrawable(Directions.this, msBGImageUrl, msMasterId);
			return moBgImgDrawable;
		}
		
		 protected void onPostExecute(Drawable foBgImgDrawable){
			 
			 // If background image is present then set the background image else set a white background
			 if(foBgImgDrawable!=null){
				 moLlBg_Direction.setBackgroundDrawable(foBgImgDrawable);
			 }else{
					moLlBg_Direction.setBackgroundColor(Color.WHITE);
			 }

			moProgress.dismiss();
			// Profile and address loading start only after the spinner is dismissed, so both
			// background paths reach showLocation exactly once.
			showLocation();
		 }
	 }
	
	
	/* ******************************* Create Address ******************************* */

	/**
	 * This method is used to create single string address from addressLine1, addressLine2, city, state, zipcode
	 * 
	 */
	private void createAddress(){
		
		msAddress = "";
		// Each part is added only if it is non-null and non-empty, and a separator goes in only
		// once something precedes it. For example, address1 "12 Main St", empty address2, city
		// "Springfield", state "IL" and zip "62701" give "12 Main St, Springfield, IL, 62701". If
		// every part is empty, the result is "".
		if((msAddress1==null || msAddress1.equals("")) == false){
			msAddress = msAddress1; 
		}
		
		if((msAddress2==null || msAddress2.equals("")) == false){
		msAddress = msAddress + (msAddress.equals("") ? "" : ", ") + msAddress2;
		}
		if((msCity==null || msCity.equals("")) == false){
		msAddress = msAddress + (msAddress.equals("") ? "" : ", ") + msCity;
		}
		if((msState==null || msState.equals("")) == false){
		msAddress = msAddress + (msAddress.equals("") ? "" : ", ") + msState;
		}
		if((msZipcode==null || msZipcode.equals("")) == false){
		msAddress = msAddress + (msAddress.equals("") ? "" : ", ") + msZipcode;
		}
	}
	


	/* ******************************* Load salon profile location ******************************* */


	private void showLocation() {
			ProfileManager loProfileManager = new ProfileManager(this);
			
			// The profile comes from ProfileManager's parsed app profile response; all values are
			// cast to String.
			HashMap<String, Object> loProfile = loProfileManager.parseAppProfileResponse();
			msLat = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LATITUDE.toString());
			msLong = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LONGITUDE.toString());
			msSalonName = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
			msAddress1 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString());
			msAddress2 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString());
			msCity = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString());
			msState = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString());
			msZipcode = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString());
			createAddress(); //calling createAddress method to combine addressLine1, addressLine2, city, state and zipcode into single string
			setViewLocation();
	
	}
	
	private void setViewLocation() {}

	/**
	 * Showing dialog for Directions 
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIRECTION:
			// The SubDirections screen gets the same background colour and image URL so it can
			// match this screen.
			Intent loIntent = new Intent(Directions.this, SubDirections.class);
			loIntent.putExtra("bgColor", msBGColor);
			loIntent.putExtra("bgImageUrl", msBGImageUrl);
			startActivity(loIntent);
			
			break;
		}
		// Null is returned for every id, so the DIRECTION case only launches the activity and no
		// dialog is shown.
		return null;
	}

}
