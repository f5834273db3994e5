/*
 * Shows a customer registration form with first name, last name, email and phone fields, prefilled
 * from a '#'-joined profile string kept in shared preferences. onCreate picks a custom or hidden
 * window title and builds the header. It then fills the fields and sets the back button from the
 * CallFrom extra. Finally it either applies a background color at once or loads a background image
 * on a worker task. Save runs validate(), then a background task sends the four trimmed values
 * through RegisterUpdateManager; on success the same '#'-joined string is written back, and after
 * the reply dialog's OK the form closes and Home opens.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.RegisterUpdateManager;
import app.ralbetia.util.DoneOnEditorActionListener;

import java.util.HashMap;

public class LoyaltyForm extends ParentActivity
{
	EditText moEtFirstName, moEtLastName, moEtEmailAddress, moEtPhoneNumber;
	TextView moTvFirstName, moTvLastName, moTvPhoneNumber, moTvEmailAddress;
	Button moBtnSave, moBtnCancel, moBtnViewLoyalty;
	RelativeLayout moRlBg_LoyaltyForm;
	/**
	 * The four name and contact strings are set only in validate(), so the save task sends what
	 * validate last read; msWelcomeMessageText and msScreenTitle come from the registration tab
	 * details in onCreate.
	 */
	String msFirstName, msLastName, msEmailAddress, msPhoneNumber, msWelcomeMessageText, msScreenTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, so the header mode is checked here
		// and again after the layout is set; only the exact string "true" selects the custom title
		// bar, and anything else removes the title.
		if(msIsHeader.equals("true"))
		{
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		else
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
        
		setContentView(R.layout.loyaltyform);
		
		//Initialize components
		initializeComponents();
		
		//Get current registration tab detail
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.REGISTRATION.toString());
		// A missing welcome key gives null here, which later makes displayWelcomeMessage show
		// nothing.
		msWelcomeMessageText = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.WELCOME_MESSAGE.toString());
		msScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		
		Button loBtnBack;
		
		if(msIsHeader.equals("true"))
		{
			// setFeatureInt with the header layout works only because FEATURE_CUSTOM_TITLE was
			// requested before setContentView; the back button is then taken from that header.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			
			//Set header title
			loBtnBack = (Button)findViewById(R.id.btnBack);
			this.setHeader(LoyaltyForm.this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), msScreenTitle);
		}
		else
		{
			// Without the custom title, the layout's own header block is made visible and filled
			// through setNoHeader with its _NoHeader views.
			RelativeLayout rlHeader = (RelativeLayout) this.findViewById(R.id.rlHeader_LoyaltyForm);
			rlHeader.setVisibility(View.VISIBLE);
			
			//Set header and center title
			loBtnBack = (Button)findViewById(R.id.btnBack_NoHeader);
			this.setNoHeader(LoyaltyForm.this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), 
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), msScreenTitle);
		}
		
		// A saved profile means the fields are prefilled and Cancel is hidden; with none, the back
		// button is hidden here, though the CallFrom check below sets its visibility again either
		// way.
		if(moSharedPreferenceManager.getFromSharedPreference("CustomerProfileDetail") != null && !moSharedPreferenceManager.equals(""))
		{
			String lsProfileDetail = moSharedPreferenceManager.getFromSharedPreference("CustomerProfileDetail");
			
			String[] lsProfileValues = lsProfileDetail.split("#");
			
			for(int i = 0; i < lsProfileValues.length; i++)
			{	
				switch(i)
				{
					case 0:
					{
						moEtFirstName.setText(lsProfileValues[i]);
						break;
					}
					case 1:
					{
						moEtLastName.setText(lsProfileValues[i]);
						break;
					}
					case 2:
					{
						moEtEmailAddress.setText(lsProfileValues[i]);
						break;
					}
					case 3:
					{
						moEtPhoneNumber.setText(lsProfileValues[i]);
						break;
					}
				}
			}	
			moBtnCancel.setVisibility(View.GONE);
		}
		
		else
		{
			//Hide back button
			loBtnBack.setVisibility(View.INVISIBLE);
		}
		
		//Get intent object
		String lsCallFrom = this.getIntent().getExtras().getString("CallFrom");
		
		//If view is called from Home then show back button otherwise hide
		  if(lsCallFrom.equals(Constants.MasterTabId.HOME.toString()))
			{
				// Only a launch from Home shows the back button, and this overrides whatever the
				// profile branch above set.
				loBtnBack.setVisibility(View.VISIBLE);
			}
			else
			{
				loBtnBack.setVisibility(View.INVISIBLE);
			}
		
		//Load background image and set to registration tab
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		// A non-empty color wins over the image URL. Color.parseColor accepts forms such as
		// "#FFFFFF" and throws IllegalArgumentException on text it cannot parse.
		if(msBGColor == null || msBGColor.equals(""))
		{
			//Get background image as drawable and set it to tab
			new setLoyaltyBgImg().execute();
		}
		else
		{
			moRlBg_LoyaltyForm.setBackgroundColor(Color.parseColor(msBGColor));
			// On this path the welcome dialog shows at once; on the image path it waits until
			// setLoyaltyBgImg has set the background.
			displayWelcomeMessage(msWelcomeMessageText);
		}
	}
	
	/**
	 * The form is sent only when validate() returns true; the request itself runs off the UI
	 * thread in getRegisterUpdateMessage.
	 */
	public void onSaveBtn_Click(View v) 
	{
		if(validate())
		{
			//Save customer details
			new getRegisterUpdateMessage().execute();
		}
	}
	
	/**
	 * finish() before starting Home, so this form is not left on the back stack.
	 */
	public void onCancelBtn_Click(View v)
	{
		finish();
		Intent loIntent = new Intent(LoyaltyForm.this, Home.class);
		startActivity(loIntent);
	}
	
	/**
	 * Trims the four fields into the ms fields, then checks phone, email, last name and first name
	 * in that order, so every failing field gets its error and focus ends on the last failing
	 * check in that order: first name if it fails, else last name, and so on. Phone is optional
	 * but, if given, needs at least 10 characters: "12345" fails, "" passes.
	 */
	private boolean validate()
	{
		boolean lbIsValid = true;
		
		msFirstName = moEtFirstName.getText().toString().trim();
		msLastName = moEtLastName.getText().toString().trim();
		msEmailAddress = moEtEmailAddress.getText().toString().trim();
		msPhoneNumber = moEtPhoneNumber.getText().toString().trim();
		
		if(msPhoneNumber.length() > 0 && msPhoneNumber.length() < 10)
		{
			moEtPhoneNumber.setError("Please enter valid Phone Number");
			moEtPhoneNumber.requestFocus();
			lbIsValid = false;
		}
		
		if(msEmailAddress.length() <= 0)
		{
			moEtEmailAddress.setError("Enter Email Address");
			moEtEmailAddress.requestFocus();
			lbIsValid = false;
		}
		// Both email checks run, so when both fail the later setError replaces the earlier
		// message.
		if(!Common.isValidEmail(msEmailAddress))
		{
			moEtEmailAddress.setError("Enter Valid Email");
			moEtEmailAddress.requestFocus();
			lbIsValid = false;
		}
		if(msLastName.length() <= 0)
		{
			moEtLastName.setError("Enter Last Name");
			moEtLastName.requestFocus();
			lbIsValid = false;
		}
		if(msFirstName.length() <= 0)
		{
			moEtFirstName.setError("Enter First Name");
			moEtFirstName.requestFocus();
			lbIsValid = false;
		}
		
		// Each watcher clears its field's error once the field holds any text; the phone field has
		// no watcher, so its error stays until setError is called again.
		moEtFirstName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0)
				moEtFirstName.setError(null);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
moEtLastName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0)
					moEtLastName.setError(null);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
moEtEmailAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0)
					moEtEmailAddress.setError(null);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		return lbIsValid;
	}
	
	/**
	 * Sends the four values set by validate() in doInBackground and shows the outcome on the UI
	 * thread in onPostExecute.
	 */
	private class getRegisterUpdateMessage extends AsyncTask<String, Integer, HashMap<String, Object>>
	{
		@Override
		protected void onPreExecute() 
		{
			// moProgress is shared with setLoyaltyBgImg, so it is set up and shown only when not
			// already showing.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params) 
		{
			// A new manager is built for each run; the map it returns is read in onPostExecute for
			// its SUCCESS and MESSAGE keys.
			RegisterUpdateManager loRegisterUpdateManager = new RegisterUpdateManager(LoyaltyForm.this);
			
			//Save customer details
			return loRegisterUpdateManager.setRegisterUpdateUser(msFirstName, msLastName, msEmailAddress, msPhoneNumber);
		}
		
		@Override
		protected void onPostExecute(HashMap<String, Object> foResponse) 
		{
			moProgress.dismiss();
			String lsMessage;
			
			// A null reply gives a fixed error message, and OK returns the user to Home.
			if(foResponse == null || foResponse.equals(""))
			{
				AlertDialog.Builder ad = new AlertDialog.Builder(LoyaltyForm.this);
				ad.setMessage("Error while saving data. Please try again later.")
				  .setCancelable(false)
				  .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int id) 
				      {
				           finish();
				           Intent loIntent = new Intent(LoyaltyForm.this, Home.class);
				           startActivity(loIntent);
				      }
				  }).show();
			}
			else
			{
				// Boolean.parseBoolean counts only a case-insensitive "true" as success; "yes" or
				// "1" read as false.
				boolean lbIsSuccess = Boolean.parseBoolean(foResponse.get(Constants.FILENAME.WebServiceResponse.registerUpdate.SUCCESS.toString()).toString());
				if(lbIsSuccess)
				{
					//Create profile detail string
					StringBuffer sbStringBuffer = new StringBuffer();
					
					if(msPhoneNumber == null || msPhoneNumber.equals(""))
					{
						msPhoneNumber = "";
					}
					
					// The order here must match the split order in onCreate:
					// first#last#email#phone.
					String lsProfileDetail = sbStringBuffer.append(msFirstName).append("#").append(msLastName).append("#").append(msEmailAddress).append("#").append(msPhoneNumber).toString();

					//Store data related to customer profile into shared preference.
					moSharedPreferenceManager.setInSharedPreference("CustomerProfileDetail", lsProfileDetail);
				}
				
				// The server's MESSAGE is shown whether SUCCESS was true or not; only a success
				// rewrites the saved profile.
				lsMessage = foResponse.get(Constants.FILENAME.WebServiceResponse.registerUpdate.MESSAGE.toString()).toString();
					 
				AlertDialog.Builder ad = new AlertDialog.Builder(LoyaltyForm.this);
					ad.setMessage(lsMessage)
					  .setCancelable(false)
					  .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					      @Override
					      public void onClick(DialogInterface dialog, int id) 
					      {
					           finish();
					           Intent loIntent = new Intent(LoyaltyForm.this, Home.class);
					           startActivity(loIntent);
					      }
					  }).show();
					
			}
		}
	}
	
	/**
	 * Loads the registration tab's background image off the UI thread through
	 * Common.getBgImageDrawable with msBGImageUrl, and falls back to white when that returns null.
	 */
	private class setLoyaltyBgImg extends AsyncTask <String, Integer, Drawable>
	{
		@Override
		protected void onPreExecute() 
		{
			if (!moProgress.isShowing()) 
			{
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}
		
		@Override
		protected Drawable doInBackground(String... params) 
		{
			return Common.getBgImageDrawable(LoyaltyForm.this, msBGImageUrl, Constants.MasterTabId.REGISTRATION.toString());
		}
		
		@Override
		protected void onPostExecute(Drawable bgImgDrawable)
		{
			//If drawable is not null set it as background to tab
			if(bgImgDrawable != null)
			{
				moRlBg_LoyaltyForm.setBackgroundDrawable(bgImgDrawable);				
			}
			
			//Set default color as background color to tab
			else
			{
				moRlBg_LoyaltyForm.setBackgroundColor(Color.WHITE);
			}
			
			displayWelcomeMessage(msWelcomeMessageText);
			
			// The spinner is dismissed only after the background is set and the welcome dialog is
			// shown.
			moProgress.dismiss();
		}
	}
	
	/**
	 * Shows a Welcome dialog that the back key cannot dismiss; its OK listener does nothing beyond
	 * closing it. Null or empty text shows no dialog.
	 */
	private void displayWelcomeMessage(String fsMessage)
	{
		if(fsMessage != null && !fsMessage.equals(""))
		{
			new AlertDialog.Builder(this)
	    	.setTitle("Welcome")
	    	.setMessage(fsMessage)
	    	.setCancelable(false)
	    	.setPositiveButton("OK",     
	    			new DialogInterface.OnClickListener() {
				        		@Override
				        		public void onClick(DialogInterface dialog, int whichButton) {
				        		}
				        	}).show();        	
	    }
	}
	
	//Initialize Components
	private void initializeComponents()
	{
		//Get Relative Layout
		moRlBg_LoyaltyForm = (RelativeLayout) findViewById(R.id.rlLoyaltyForm);
		
		//Get TextView object
		moTvFirstName = (TextView) findViewById(R.id.tvFirstName);
		// All views must be found before setFont runs, since setFont chains into setTextColor and
		// setButtonColor, and each of them uses these fields.
		moTvLastName = (TextView) findViewById(R.id.tvLastName);
		moTvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		moTvEmailAddress = (TextView) findViewById(R.id.tvEmailAddress);
		
		//Get EditText object
		moEtFirstName = (EditText) findViewById(R.id.etFirstName);
		moEtLastName = (EditText) findViewById(R.id.etLastName);
		moEtPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		moEtEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
		
		//Get Button object
		moBtnSave = (Button) findViewById(R.id.btnSave);
		moBtnCancel = (Button) findViewById(R.id.btnCancel);
		moBtnViewLoyalty = (Button) findViewById(R.id.btnViewLoyalty);
		
		 moEtPhoneNumber.setOnEditorActionListener(
		 		new DoneOnEditorActionListener(moBtnSave)
		         );
		//Set Font
		setFont();
	}
	
	//Set font
	private void setFont()
	{
		//set font to textbox header
		moTvFirstName.setTypeface(moAppGlobal.getTextFont());
		// Captions and inputs share the app text font; the three buttons get the bold font.
		moTvLastName.setTypeface(moAppGlobal.getTextFont());
		moTvPhoneNumber.setTypeface(moAppGlobal.getTextFont());
		moTvEmailAddress.setTypeface(moAppGlobal.getTextFont());
		
		//Set font to edittext
		moEtFirstName.setTypeface(moAppGlobal.getTextFont());
		moEtLastName.setTypeface(moAppGlobal.getTextFont());
		moEtPhoneNumber.setTypeface(moAppGlobal.getTextFont());
		moEtEmailAddress.setTypeface(moAppGlobal.getTextFont());
		
		//set font to button
		moBtnSave.setTypeface(moAppGlobal.getBoldTextFont());
		moBtnCancel.setTypeface(moAppGlobal.getBoldTextFont());
		moBtnViewLoyalty.setTypeface(moAppGlobal.getBoldTextFont());
		
		//Set text color
		setTextColor();
	}
	
	//Set text color
	private void setTextColor()
	{
		// msCaptionColor is read from the parent activity, and parseColor throws on text it cannot
		// parse, so every caption needs a valid color string.
		moTvFirstName.setTextColor(Color.parseColor(msCaptionColor));
		moTvPhoneNumber.setTextColor(Color.parseColor(msCaptionColor));
		moTvLastName.setTextColor(Color.parseColor(msCaptionColor));
		moTvEmailAddress.setTextColor(Color.parseColor(msCaptionColor));
		
		//Set button Color
		setButtonColor();
	}
	
	//Set button color
	private void setButtonColor()
	{          
			// All three buttons take the app layout's back-button colors; the one background color
			// is passed as both arguments to Common.getButtonBackground.
			HashMap<String, Object> loAppLayout = moAppLayoutManager.parseAppLayoutResponse();
			String lsBackButtonBgColor = (String) loAppLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_BGCOLOR.toString());
			String lsBackButtonForeColor = (String) loAppLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_FORECOLOR.toString());
			
			//Set Back color to button
			moBtnSave.setTextColor(Color.parseColor(lsBackButtonForeColor));
			moBtnSave.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsBackButtonBgColor), Color.parseColor(lsBackButtonBgColor)));
			
			moBtnCancel.setTextColor(Color.parseColor(lsBackButtonForeColor));
			moBtnCancel.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsBackButtonBgColor), Color.parseColor(lsBackButtonBgColor)));
			
			moBtnViewLoyalty.setTextColor(Color.parseColor(lsBackButtonForeColor));
			moBtnViewLoyalty.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsBackButtonBgColor), Color.parseColor(lsBackButtonBgColor)));		 
	}
}
