/*
 * Shows and submits an appointment request form: contact fields restored from shared preferences,
 * an optional preferred service and staff member picked from list dialogs or typed freely, up to
 * three preferred times returned by the Preferred_Time activity, and free comments. onCreate
 * builds the header and calls initializeComponents, which runs a fixed chain: fonts, then caption
 * colours, then button colours, then the staff and product display settings. Loading then runs as
 * chained background tasks: an optional background image, then products, then team members, and
 * setMemberName finally reveals the form and dismisses the shared progress dialog. The profile
 * display-type codes "0", "1" and "2" decide for staff and services whether the field is hidden, a
 * dropdown or free text. Submission validates the fields, sends them through
 * AppointmentRequestManager and reports the result in one reused alert dialog.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppointmentRequestManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProductAndServiceManager;
import app.ralbetia.managers.TeamMemberManager;
import app.ralbetia.util.Log;
import app.ralbetia.util.MultiLineEditorActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AppointmentRequest extends ParentActivity {

	/**
	 * Caption labels; setTextFont and setTextColor give every one of them the shared caption font
	 * and colour.
	 */
	TextView moTvName, moTvPhoneNumber, moTvEmailAddress,
			moTvPreferredServices, moTvPreferredStaff, moTvPreferredTime1,
			moTvPreferredTime2, moTvPreferredTime3, moTvAdditionalComments;
	/**
	 * Input fields. The three preferred-time fields are filled only from Preferred_Time results,
	 * and the staff and services fields are either tap-to-open dropdowns or typed text, depending
	 * on the display type.
	 */
	EditText moEtName, moEtPhoneNumber, moEtEmailAddress,
			moEtPreferredServices, moEtPreferredStaff, moEtPreferredTime1,
			moEtPreferredTime2, moEtPreferredTime3, moEtAdditionalComments;
	ImageView moIvPreferredStaff, moIvPreferredServices;
	Button moBtnSendRequest;
	Button moBtnResetForm;
	/**
	 * Parsed product list, assigned only in dropdown mode ("1"). Its order matches msProductName
	 * and msProductId, so a dialog position can be used to look up that product's
	 * "ProfessionalList".
	 */
	ArrayList<HashMap<String, Object>> moProductList;
	ProductAndServiceManager moProductAndServices;
	/**
	 * Replaced with a new empty list on each member load and filled only when staff display type
	 * is "1". clearData passes it back to setMemberName to restore the full team as the staff
	 * choices.
	 */
	ArrayList<HashMap<String, Object>> moMemberList;
	TeamMemberManager moTeamMemberManager;
	/**
	 * Ids chosen in the dropdown dialogs; an empty string means nothing is chosen. They are sent
	 * only when the matching display type is "1".
	 */
	String msSelectedStaffId, msSelectedServiceId;
	/**
	 * Parallel arrays: index i of the names holds the person whose id is at index i. They are
	 * replaced either with the whole team (setMemberName) or with one service's professionals
	 * (setPreferredStaffDialog).
	 */
	String[] msProfessionalName, msProfessionalId;
	/**
	 * Parallel product arrays built in setPrederredServiceDialog, indexed the same way as
	 * moProductList.
	 */
	String[] msProductId,msProductName;
	/**
	 * Profile codes read in staffDisplaySetting: "0" hides the field, "1" uses a dropdown, "2"
	 * accepts typed text.
	 */
	String msStaffDisplayType, msProductDisplayType;
	String msScreenTitle;
	LinearLayout moLlBg_AppointmentRequest;
	ScrollView moSvAppointmentRequest;

	String TAG = "Appointment Reuest Screen";
	/**
	 * One dialog is shared by validation messages and submission results; each use replaces its
	 * message and its OK listener before showing.
	 */
	AlertDialog moAlertDialog;

	/**
	 * Shared-preference keys for the contact details. They are read when the form opens and
	 * written only after a successful submission is acknowledged.
	 */
	public static String NAME = "Appointment_Name";
	public static String PHONE_NUMBER = "Appointment_Phone_Number";
	public static String EMAIL_ADDRESS = "Appointment_Email_Address";
	boolean mbIsSelectedFirstTimer;
	boolean mbIsSelectPreferredService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// msIsHeader is a string flag. requestWindowFeature has to be called before
		// setContentView, or Android throws, so the title mode is chosen first.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.appointment_request);

		// Has to follow setContentView because it looks up views. It also sets the display-type
		// fields that the later background tasks read.
		initializeComponents();

		// Per-tab settings for this screen supply the title and the background colour or image
		// URL.
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(
				AppointmentRequest.this, Constants.MasterTabId.APPOINTMENT_REQUEST.toString());
		msScreenTitle = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME
						.toString());
		// The custom title layout can only be installed after setContentView, once
		// FEATURE_CUSTOM_TITLE was requested above.
		if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.header);
			setHeader(AppointmentRequest.this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle), msScreenTitle);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_appointment))
					.setVisibility(View.VISIBLE);
			setNoHeader(
					AppointmentRequest.this,
					(RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					msScreenTitle);
		}
		msBGImageUrl = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());
		msBGColor = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());

		// With no background colour, the image task loads the background and then calls
		// getProductList from its onPostExecute. Otherwise the colour is applied and products load
		// at once. Either way the product load starts exactly once.
		if (msBGColor == null || msBGColor.equals("")) {
			new setAppointmentBgImg().execute();
		} else {
			moLlBg_AppointmentRequest.setBackgroundColor(Color
					.parseColor(msBGColor));
			getProductList();
		}
	}

	/* Initialize UI Component */
	private void initializeComponents() {
		// Empty arrays keep the dialogs from opening until the lists load, because both dialog
		// methods check the array length first.
		msSelectedStaffId = "";
		msSelectedServiceId = "";
		msProfessionalName = new String[] {};
		msProfessionalId = new String[] {};
		msProductId = new String[] {};
		msProductName = new String[] {};
		moProductAndServices = new ProductAndServiceManager(this);
		moTeamMemberManager = new TeamMemberManager(this);
		// A single progress dialog is shared by every task. The loading tasks show it only if it
		// isn't already showing, so chained tasks keep one spinner until setMemberName dismisses
		// it.
		moProgress = new ProgressDialog(this);
		moAlertDialog = new AlertDialog.Builder(this).create();

		// Initilize TextView
		moTvName = (TextView) findViewById(R.id.tvName);
		moTvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		moTvEmailAddress = (TextView) findViewById(R.id.tvEmailAddress);
		moTvPreferredServices = (TextView) findViewById(R.id.tvPreferredServices);
		moTvPreferredStaff = (TextView) findViewById(R.id.tvPreferredStaff);
		moTvPreferredTime1 = (TextView) findViewById(R.id.tvPreferredTime1);
		moTvPreferredTime2 = (TextView) findViewById(R.id.tvPreferredTime2);
		moTvPreferredTime3 = (TextView) findViewById(R.id.tvPreferredTime3);
		moTvAdditionalComments = (TextView) findViewById(R.id.tvAdditionalComments);

		// Initialize EditText
		moEtName = (EditText) findViewById(R.id.etName_appointment);
		moEtPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		moEtEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
		moEtPreferredServices = (EditText) findViewById(R.id.etPreferredServices);
		moEtPreferredStaff = (EditText) findViewById(R.id.etPreferredStaff);
		moEtPreferredTime1 = (EditText) findViewById(R.id.etPreferredTime1);
		moEtPreferredTime2 = (EditText) findViewById(R.id.etPreferredTime2);
		moEtPreferredTime3 = (EditText) findViewById(R.id.etPreferredTime3);
		moEtAdditionalComments = (EditText) findViewById(R.id.etAdditionalComments);

		// Initialize Image View
		moIvPreferredStaff = (ImageView) findViewById(R.id.ivPreferredStaff);
		moIvPreferredServices = (ImageView) findViewById(R.id.ivPreferredServices);

		// Initialize Button
		moBtnSendRequest = (Button) findViewById(R.id.btnSendRequest);
		moBtnResetForm = (Button) findViewById(R.id.btnResetForm);

		// Initialize EditText Listener
		moEtAdditionalComments
				.setOnTouchListener(new MultiLineEditorActionListener());

		moLlBg_AppointmentRequest = (LinearLayout) findViewById(R.id.llBg_AppointmentRequest);
		moSvAppointmentRequest = (ScrollView) findViewById(R.id.svAppointmentRequest);
		// The form stays hidden until setMemberName runs at the end of the loading chain.
		moSvAppointmentRequest.setVisibility(View.INVISIBLE);
		// Saved contact details prefill the fields only when a non-empty value is stored.
		if (moSharedPreferenceManager.getFromSharedPreference(NAME) != null
				&& !moSharedPreferenceManager.getFromSharedPreference(NAME)
						.equals(""))
			moEtName.setText(moSharedPreferenceManager
					.getFromSharedPreference(NAME));
		if (moSharedPreferenceManager.getFromSharedPreference(PHONE_NUMBER) != null
				&& !moSharedPreferenceManager.getFromSharedPreference(
						PHONE_NUMBER).equals(""))
			moEtPhoneNumber.setText(moSharedPreferenceManager
					.getFromSharedPreference(PHONE_NUMBER));
		if (moSharedPreferenceManager.getFromSharedPreference(EMAIL_ADDRESS) != null
				&& !moSharedPreferenceManager.getFromSharedPreference(
						EMAIL_ADDRESS).equals(""))
			moEtEmailAddress.setText(moSharedPreferenceManager
					.getFromSharedPreference(EMAIL_ADDRESS));
		// Starts the styling chain: setTextFont calls setTextColor, which calls setButtonColor,
		// which applies the display settings.
		setTextFont();
	}

	/* Set text font to UI component */
	private void setTextFont() {
		moTvName.setTypeface(moAppGlobal.getTextFont());
		moTvPhoneNumber.setTypeface(moAppGlobal.getTextFont());
		moTvEmailAddress.setTypeface(moAppGlobal.getTextFont());
		moTvPreferredServices.setTypeface(moAppGlobal.getTextFont());
		moTvPreferredStaff.setTypeface(moAppGlobal.getTextFont());
		moTvPreferredTime1.setTypeface(moAppGlobal.getTextFont());
		moTvPreferredTime2.setTypeface(moAppGlobal.getTextFont());
		moTvPreferredTime3.setTypeface(moAppGlobal.getTextFont());
		moTvAdditionalComments.setTypeface(moAppGlobal.getTextFont());

		moEtName.setTypeface(moAppGlobal.getTextFont());
		moEtPhoneNumber.setTypeface(moAppGlobal.getTextFont());
		moEtEmailAddress.setTypeface(moAppGlobal.getTextFont());
		moEtPreferredTime1.setTypeface(moAppGlobal.getTextFont());
		moEtPreferredTime2.setTypeface(moAppGlobal.getTextFont());
		moEtPreferredTime3.setTypeface(moAppGlobal.getTextFont());
		moEtPreferredServices.setTypeface(moAppGlobal.getTextFont());
		moEtPreferredStaff.setTypeface(moAppGlobal.getTextFont());
		moEtAdditionalComments.setTypeface(moAppGlobal.getTextFont());

		moBtnSendRequest.setTypeface(moAppGlobal.getBoldTextFont());
		moBtnResetForm.setTypeface(moAppGlobal.getBoldTextFont());

		setTextColor();
	}

	/* Set text Color to UI component */
	private void setTextColor() {
		// msCaptionColor must be a string that Color.parseColor accepts, such as "#RRGGBB".
		moTvName.setTextColor(Color.parseColor(msCaptionColor));
		moTvPhoneNumber.setTextColor(Color.parseColor(msCaptionColor));
		moTvEmailAddress.setTextColor(Color.parseColor(msCaptionColor));
		moTvPreferredServices.setTextColor(Color.parseColor(msCaptionColor));
		moTvPreferredStaff.setTextColor(Color.parseColor(msCaptionColor));
		moTvPreferredTime1.setTextColor(Color.parseColor(msCaptionColor));
		moTvPreferredTime2.setTextColor(Color.parseColor(msCaptionColor));
		moTvPreferredTime3.setTextColor(Color.parseColor(msCaptionColor));
		moTvAdditionalComments.setTextColor(Color.parseColor(msCaptionColor));

		setButtonColor();
	}

	/* Set button background color and text color */
	private void setButtonColor() {
		// Both form buttons take the app layout's back-button colours, and the same colour is
		// passed for both states of the background drawable.
		HashMap<String, Object> loAppLayout = moAppLayoutManager
				.parseAppLayoutResponse();
		String lsBackButtonBgColor = (String) loAppLayout
				.get(Constants.FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_BGCOLOR
						.toString());
		String lsBackButtonForeColor = (String) loAppLayout
				.get(Constants.FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_FORECOLOR
						.toString());

		// Set Button Bg Color and text Color
		moBtnSendRequest.setTextColor(Color.parseColor(lsBackButtonForeColor));
		moBtnSendRequest.setBackgroundDrawable(Common.getButtonBackground(
				Color.parseColor(lsBackButtonBgColor),
				Color.parseColor(lsBackButtonBgColor)));
		moBtnResetForm.setTextColor(Color.parseColor(lsBackButtonForeColor));
		moBtnResetForm.setBackgroundDrawable(Common.getButtonBackground(
				Color.parseColor(lsBackButtonBgColor),
				Color.parseColor(lsBackButtonBgColor))); 

		// Must run before productDisplaySetting, since staffDisplaySetting is where
		// msProductDisplayType is assigned.
		staffDisplaySetting();
		productDisplaySetting();
	}

	private void staffDisplaySetting() {
		// Both display-type codes come from the parsed app profile.
		HashMap<String, Object> loProfile = moProfileManager
				.parseAppProfileResponse();
		msStaffDisplayType = (String) loProfile
				.get(Constants.FILENAME.WebServiceResponse.AppProfile.STAFF_DISPLAY_TYPE
						.toString());

		/*
		 * Product Display Type : {None=0, DropDown=1, Manual=2}
		 */
		msProductDisplayType = (String) loProfile
				.get(Constants.FILENAME.WebServiceResponse.AppProfile.PRODUCT_DISPLAY_TYPE
						.toString());
		// The email field gets an Enter-key handler only when services are hidden ("0") and staff
		// is not typed ("2").
		if (msProductDisplayType.equals("0") && !msStaffDisplayType.equals("2")) {
			moEtEmailAddress
					.setOnEditorActionListener(new OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Only a hardware Enter key event is consumed. IME actions arriving
							// with a null event return false and get the default handling.
							boolean handled = false;
							if (event != null
									&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								// Hide the keyboard on Enter key
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

								// Closes the soft keyboard attached to whichever view currently
								// has focus.
								inputManager
										.hideSoftInputFromWindow(
												getCurrentFocus()
														.getWindowToken(),
												InputMethodManager.RESULT_UNCHANGED_SHOWN);
								handled = true;
							}
							return handled;
						}
					});

		}
		// The services field gets the same Enter handler whenever staff is not in typed mode.
		if (!msStaffDisplayType.equals("2")) {
			moEtPreferredServices
					.setOnEditorActionListener(new OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (event != null
									&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								// Hide the keyboard on Enter key
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

								inputManager
										.hideSoftInputFromWindow(
												getCurrentFocus()
														.getWindowToken(),
												InputMethodManager.RESULT_UNCHANGED_SHOWN);
								handled = true;
							}
							return handled;
						}
					});

		}
		// The staff field always gets the Enter handler, whatever the display types are.
		moEtPreferredStaff
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (event != null
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// Hide the keyboard on Enter key
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

							inputManager.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.RESULT_UNCHANGED_SHOWN);
							handled = true;
						}
						return handled;
					}
				});
		// "2" turns the field into typed input with no hint or arrow, and "0" hides label, arrow
		// and field. Any other code, "1" included, makes both the field and the arrow open the
		// staff dialog.
		if (msStaffDisplayType.equals("2")) {
			moEtPreferredStaff.setHint("");
			moEtPreferredStaff.setClickable(true);
			moIvPreferredStaff.setVisibility(View.GONE);
			moEtPreferredStaff.setFocusable(true);
			moEtPreferredStaff.setFocusableInTouchMode(true);
		} else if (msStaffDisplayType.equals("0")) {
			moTvPreferredStaff.setVisibility(View.GONE);
			moIvPreferredStaff.setVisibility(View.GONE);
			moEtPreferredStaff.setVisibility(View.GONE);

		} else {
			moEtPreferredStaff.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onEtPreferredStaff_Click();
				}
			});
			moIvPreferredStaff.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onEtPreferredStaff_Click();
				}
			});
		}
	}

	private void productDisplaySetting() {
		// Set Product list enable/disable
		if (msProductDisplayType.equals("2")) {
			moEtPreferredServices.setHint("");
			moEtPreferredServices.setClickable(true);
			moIvPreferredServices.setVisibility(View.GONE);
			moEtPreferredServices.setFocusable(true);
			moEtPreferredServices.setFocusableInTouchMode(true);
		} else if (msProductDisplayType.equals("0")) {
			moTvPreferredServices.setVisibility(View.GONE);
			moIvPreferredServices.setVisibility(View.GONE);
			moEtPreferredServices.setVisibility(View.GONE);
		} else {
			moEtPreferredServices.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onEtPreferredService_Click();
				}
			});
			moIvPreferredServices.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onEtPreferredService_Click();
				}
			});
		}

	}

	/* Called when a preferred time view is clicked */
	public void onPreferredTime1_Click(View v) {
		selectPreferredTime(1);
	}

	public void onPreferredTime2_Click(View v) {
		selectPreferredTime(2);
	}

	public void onPreferredTime3_Click(View v) {
		selectPreferredTime(3);
	}

	/* Call preferred_time activity on the click on date and time view. */
	private void selectPreferredTime(int fiTimeIndex) {
		// The request code (1 to 3) comes back in onActivityResult with the chosen time.
		Intent loIntent = new Intent(AppointmentRequest.this,
				Preferred_Time.class);
		startActivityForResult(loIntent, fiTimeIndex);
	}

	/* Called on send request button click */
	public void onSendRequestBtn_Click(View v) {
		// isValidate shows its own alert when it fails, so a failed check just sends nothing.
		if (isValidate()) {
			new sendAppointmentRequest().execute();
		}
	}

	/* Called on edit text preferred service click. */
	private void onEtPreferredService_Click() {
		AlertDialog loAlertDialog;
		ListView loLvSelectServices;
		// Until products have loaded, or when none exist, tapping the field does nothing.
		if (msProductName.length != 0) {
			loLvSelectServices = new ListView(AppointmentRequest.this);
			ArrayAdapter<String> loAdpter = new ArrayAdapter<String>(
					AppointmentRequest.this, R.drawable.dropdown_item,
					msProductName);
			loLvSelectServices.setCacheColorHint(Color.TRANSPARENT);
			loLvSelectServices.setBackgroundColor(Color.WHITE);
			loLvSelectServices.setAdapter(loAdpter);
			loLvSelectServices.setDivider(getResources().getDrawable(
					R.drawable.line_black));
			AlertDialog.Builder loBuider = new AlertDialog.Builder(
					AppointmentRequest.this);
			loBuider.setTitle("Select Services");
			loBuider.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			loBuider.setView(loLvSelectServices);
			loAlertDialog = loBuider.create();
			loAlertDialog.show();
			loLvSelectServices
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The position indexes the parallel product arrays built from the same
							// list as the adapter's names.
							Log.i(TAG, "Service Id:" + msProductId[position]);
							Log.i(TAG, "Service Name:" + msProductName[position]);
							msSelectedServiceId = msProductId[position];
							moEtPreferredServices
									.setText(msProductName[position]);
							// Choosing a service clears any chosen staff member and narrows the
							// staff choices to that service's professionals. A typed stylist in
							// free-text mode is kept.
							if (!msStaffDisplayType.equals("2")) {
								moEtPreferredStaff.setText("");
								msSelectedStaffId = "";
								setPreferredStaffDialog(position);
							}
							loAlertDialog.cancel();
						}
					});
		}
	}

	private void setPreferredStaffDialog(int fiPosition) {
		// The product at the same position as the chosen name supplies its professionals. For
		// example, picking the third service (position 2) reloads the staff arrays from
		// moProductList.get(2)'s "ProfessionalList".
		ArrayList<HashMap<String, Object>> loProfessionalList = (ArrayList<HashMap<String, Object>>) moProductList.get(fiPosition).get("ProfessionalList");
		msProfessionalId = new String[loProfessionalList.size()];
		msProfessionalName = new String[loProfessionalList.size()];
		for(int liCount=0;liCount<loProfessionalList.size();liCount++){
			HashMap<String, Object> loProfessionalDetails = loProfessionalList.get(liCount);
			msProfessionalName[liCount]= (String) loProfessionalDetails.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_NAME.toString());
			msProfessionalId[liCount]= (String) loProfessionalDetails.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_ID.toString());
		}
		if (msProfessionalId.length != 0) {
			ArrayAdapter<String> loAdpter = new ArrayAdapter<String>(
					AppointmentRequest.this, R.drawable.dropdown_item,
					msProfessionalName);
			// The staff field stays usable only when this service has professionals; otherwise any
			// selection is cleared and the field is disabled.
			moEtPreferredStaff.setEnabled(true);
			moEtPreferredStaff.setClickable(true);
		} else {
			moEtPreferredStaff.setText("");
			msSelectedStaffId = "";
			moEtPreferredStaff.setEnabled(false);
			moEtPreferredStaff.setClickable(false);
		}
	}

	/* Called on edit text preferred staff click. */
	private void onEtPreferredStaff_Click() {
		AlertDialog loAlertDialog;
		ListView loLvSelectStaff;
		loLvSelectStaff = new ListView(AppointmentRequest.this);
		// No dialog opens while the staff arrays are empty.
		if (msProfessionalName.length != 0) {
			ArrayAdapter<String> loAdpter = new ArrayAdapter<String>(
					AppointmentRequest.this, R.drawable.dropdown_item,
					msProfessionalName);
			loLvSelectStaff.setCacheColorHint(Color.TRANSPARENT);
			loLvSelectStaff.setBackgroundColor(Color.WHITE);
			loLvSelectStaff.setAdapter(loAdpter);
			loLvSelectStaff.setDivider(getResources().getDrawable(
					R.drawable.line_black));
			AlertDialog.Builder loBuider = new AlertDialog.Builder(
					AppointmentRequest.this);
			loBuider.setTitle("Select Staff");
			loBuider.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			loBuider.setView(loLvSelectStaff);
			loAlertDialog = loBuider.create();
			loAlertDialog.show();
			loLvSelectStaff
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Log.i(TAG, "Professional Id:" + msProfessionalId[position]);
							Log.i(TAG, "Professional Name:" + msProfessionalName[position]);
							// The id at the tapped position is what gets submitted in dropdown
							// mode; the displayed name is only for the user.
							msSelectedStaffId = msProfessionalId[position];
							moEtPreferredStaff
									.setText(msProfessionalName[position]);
							loAlertDialog.cancel();
						}
					});
		}
	}

	/* Set Member Name list in StaffPreference edit text */
	private void setMemberName(
			ArrayList<HashMap<String, Object>> foMemberList) {
		// An empty list leaves the staff arrays as they were, but the form is still shown and the
		// progress dismissed below.
		if (foMemberList.size() > 0) {
			msProfessionalId = new String[foMemberList.size()];
			msProfessionalName = new String[foMemberList.size()];
			for (int liCount = 0; liCount < foMemberList.size(); liCount++) {
				HashMap<String, Object> loMemberDetails = foMemberList.get(liCount);
				String lsFirstName = (String) loMemberDetails
						.get(Constants.FILENAME.WebServiceResponse.TeamMember.FIRST_NAME
								.toString());
				String lsLastName = (String) loMemberDetails
						.get(Constants.FILENAME.WebServiceResponse.TeamMember.LAST_NAME
								.toString());
				// Builds the display name. First "Ann" with last "Lee" gives "Ann Lee"; a null or
				// empty last name leaves just "Ann".
				if (lsLastName != null && !lsLastName.equals("")) {
					lsFirstName = lsFirstName + " " + lsLastName;
				}
				msProfessionalName[liCount] = lsFirstName;
				msProfessionalId[liCount] = (String) loMemberDetails
						.get(Constants.FILENAME.WebServiceResponse.TeamMember.ID
								.toString());
			}
			// Enabling the staff field applies only in dropdown mode.
			if (msStaffDisplayType.equals("1")) {
				if (msProfessionalId.length != 0) {
					moEtPreferredStaff.setEnabled(true);
					moEtPreferredStaff.setClickable(true);
				} else {
					moEtPreferredStaff.setText("");
					msSelectedStaffId = "";
					moEtPreferredStaff.setEnabled(false);
					moEtPreferredStaff.setClickable(false);
				}
			}
		}
		// Ends the loading chain. clearData also reaches this through setMemberName.
		moSvAppointmentRequest.setVisibility(View.VISIBLE);
		moProgress.dismiss();
	}

	/* Check email in validation and some other field value validation */
	private boolean isValidate() {
		// Checks run in order and the first failure shows its message and stops: name, email
		// present, email format, then at least one preferred time. Phone, service and staff are
		// not checked.
		boolean lbIsSuccess = false;

		String lsName = moEtName.getText().toString();
		String lsEmail = moEtEmailAddress.getText().toString();
		// The times are trimmed before the emptiness check; name and email are checked as typed.
		String lsPreferredTime1 = moEtPreferredTime1.getText().toString()
				.trim();
		String lsPreferredTime2 = moEtPreferredTime2.getText().toString()
				.trim();
		String lsPreferredTime3 = moEtPreferredTime3.getText().toString()
				.trim();
		if (lsName == null || lsName.equals("")) {
			displayAlertDialog(moEtName.getId(),getResources().getString(R.string.alert_appointment_name));
		} else if (lsEmail == null || lsEmail.equals("")) {
			displayAlertDialog(moEtEmailAddress.getId(), getResources().getString(R.string.alert_appointment_email));
		} else if (!Common.isValidEmail(lsEmail)) {
			displayAlertDialog(moEtEmailAddress.getId(),
					getResources().getString(R.string.alert_appointment_valid_email));
		} else if ((lsPreferredTime1 == null || lsPreferredTime1.equals(""))

				&& (lsPreferredTime2 == null || lsPreferredTime2.equals(""))
				&& (lsPreferredTime3 == null || lsPreferredTime3.equals(""))) {
			// Id 0 tells displayAlertDialog there is no single field to focus.
			displayAlertDialog(0, getResources().getString(R.string.alert_appointment_preferred_time));
		} else {
			lbIsSuccess = true;
		}
		return lbIsSuccess;
	}

	/**
	 * On OK, focus moves to the view whose id was passed, unless it is 0.
	 */
	private void displayAlertDialog(final int fiId, String fsAlertMessage) {
		moAlertDialog.setTitle(msScreenTitle);
		moAlertDialog.setMessage(fsAlertMessage);
		// Replaces the OK listener left by the previous use of the shared dialog.
		moAlertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (fiId != 0) {
							findViewById(fiId).requestFocus();
						}
					}
				});
		moAlertDialog.show();
	}

	@Override
	protected void onActivityResult(int fiRequestCode, int fiResultCode,
			Intent foIntent) {
		// A cancelled or failed pick leaves the time fields unchanged.
		if (fiResultCode == RESULT_OK) {
			String lsSelectedTime = foIntent.getStringExtra("selectedTime");
			if (fiRequestCode == 1) {
				moEtPreferredTime1.setText(lsSelectedTime);
			} else if (fiRequestCode == 2) {
				moEtPreferredTime2.setText(lsSelectedTime);
			} else if (fiRequestCode == 3) {
				moEtPreferredTime3.setText(lsSelectedTime);
			}
		}
	}

	private void getProductList(){
		new getAppProducts().execute();
	}
	
	/**
	 * Rebuilds the product arrays from the parsed list. An empty list disables the services field
	 * and clears the selected service id.
	 */
	private void setPrederredServiceDialog(ArrayList<HashMap<String, Object>> foAppProductList){
		msProductId = new String[foAppProductList.size()];
		msProductName = new String[foAppProductList.size()];
		for (int liCount = 0; liCount < foAppProductList.size(); liCount++) {
			HashMap<String, Object> loProductDetail = foAppProductList.get(liCount);
			msProductName[liCount]=  (String) loProductDetail.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
			msProductId[liCount]= (String) loProductDetail.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString());
		}
		if (msProductName.length != 0) {
			moEtPreferredServices.setEnabled(true);
			moEtPreferredServices.setClickable(true);
		} else {
			moEtPreferredServices.setEnabled(false);
			moEtPreferredServices.setClickable(false);
			msSelectedServiceId ="";
		}
	}
	

	/* Background task to get all product and Services related field. */
	private class getAppProducts extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected void onPreExecute() {
			// Skips re-showing if an earlier task in the chain already displayed the spinner.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(
				String... fsParams) {
			// Only dropdown mode loads products. The web service is called only when the tab is
			// flagged as updated, and the flag is reset to "false" only on success, so a failed
			// call is retried next time. The cached response is parsed either way.
			if (msProductDisplayType.equals("1")){
				if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())) {
					boolean lbIsResponse = moProductAndServices
							.getProductAndServices();
					if (lbIsResponse) {
						moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString(), "false");
					}
					Log.i(TAG, "Product & Service response "+lbIsResponse);
				}
					moProductList = moProductAndServices.parseAllServicesResponse(null, "1");
			}
			// In other modes moProductList is never assigned, and onPostExecute ignores the
			// result.
			return moProductList;
		}

		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, Object>> foProductList) {
				if(msProductDisplayType.equals("1"))
					setPrederredServiceDialog(foProductList);
				// The member load always follows, whatever the product display type.
				new getMemberList().execute();
		}
	}
	
	/* Background task to get Member name from web service */
	private class getMemberList extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected void onPreExecute() {
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... fsParams) {
			// A fresh empty list means non-dropdown modes hand an empty list to setMemberName,
			// which then only reveals the form.
			moMemberList = new ArrayList<HashMap<String, Object>>();
			if (msStaffDisplayType.equals("1")) {
				// Same refresh rule as products: fetch only when flagged, and clear the flag only
				// when the fetch succeeds.
				if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.MEET_THE_TEAM.toString())) {
					boolean lbIsResponse = moTeamMemberManager.getTeamMemner();
					if (lbIsResponse) {
						moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.MEET_THE_TEAM.toString(), "false");
					}
					Log.i(TAG, "Team member response "+lbIsResponse);
				}
				moMemberList = moTeamMemberManager.parseTeamMemberResponse(null);
			}
			return moMemberList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foMemberList) {
			setMemberName(foMemberList);
			
		}
	}

	/* Call webService to send appointment request details. */
	private class sendAppointmentRequest extends
			AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			// Always shows the spinner; onPostExecute dismisses it after showing the result
			// dialog.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Boolean doInBackground(String... fsParams) {
			String lsSelectedStylist= "";
			String lsSelectedService="";
			
			// Staff value sent: the typed text in mode "2", the selected id in mode "1", and an
			// empty string otherwise. Services follow the same rule below.
			if (msStaffDisplayType.equals("2")) {
				lsSelectedStylist = moEtPreferredStaff.getText().toString().trim();
			} else if(msStaffDisplayType.equals("1")){
				lsSelectedStylist = msSelectedStaffId;
			}
			if (msProductDisplayType.equals("2")) {
				lsSelectedService = moEtPreferredServices.getText().toString().trim();
			} else if(msProductDisplayType.equals("1")){
				lsSelectedService = msSelectedServiceId;
			}

			String lsPreferredTime1 = moEtPreferredTime1.getText().toString()
					.trim();
			String lsPreferredTime2 = moEtPreferredTime2.getText().toString()
					.trim();
			String lsPreferredTime3 = moEtPreferredTime3.getText().toString()
					.trim();
			String lsDate1="", lsTime1 = "",lsDate2="", lsTime2 = "",lsDate3="", lsTime3="";

			// Each filled time must contain a double space separating date from time. A value "D
			// T" splits into date "D" (index 0) and time "T" (index 1), and an empty field sends
			// empty strings.
			if (lsPreferredTime1 != null && !lsPreferredTime1.equals("")) {
				lsDate1 = lsPreferredTime1.split("  ")[0];
				lsTime1 = lsPreferredTime1.split("  ")[1];
			}

			if (lsPreferredTime2 != null && !lsPreferredTime2.equals("")) {
				lsDate2 = lsPreferredTime2.split("  ")[0];
				lsTime2 = lsPreferredTime2.split("  ")[1];
			}
			if (lsPreferredTime3 != null && !lsPreferredTime3.equals("")) {
				lsDate3 = lsPreferredTime3.split("  ")[0];
				lsTime3 = lsPreferredTime3.split("  ")[1];
			}
			// The manager's boolean result is passed to onPostExecute as fbIsSuccess.
			AppointmentRequestManager loAppointmentManager = new AppointmentRequestManager(
					AppointmentRequest.this);
			return loAppointmentManager.sendAppointmentRequest(moEtName
					.getText().toString().trim(), moEtPhoneNumber.getText()
					.toString().trim(), moEtEmailAddress.getText().toString()
					.trim(), lsSelectedService, lsSelectedStylist, lsDate1, lsTime1,
					lsDate2, lsTime2, lsDate3, lsTime3, moEtAdditionalComments
							.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(Boolean fbIsSuccess) {
			// The success message names the business using the profile name stored in shared
			// preferences.
			if (fbIsSuccess) {
				moAlertDialog
						.setMessage("Appointment request submitted successfully. "
								+ moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString())
								+ " will contact you shortly to confirm your appointment.");
				moAlertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Contact details are saved only when the user taps OK after a
								// success, so later visits prefill them.
								moSharedPreferenceManager
										.setInSharedPreference(
												PHONE_NUMBER,
												moEtPhoneNumber.getText()
														.toString().trim());
								moSharedPreferenceManager
										.setInSharedPreference(
												NAME,
												moEtName.getText()
														.toString().trim());
								moSharedPreferenceManager
										.setInSharedPreference(
												EMAIL_ADDRESS,
												moEtEmailAddress.getText()
														.toString().trim());
								// Clears the request-specific fields but keeps the contact details
								// that were just saved.
								clearData();
								moEtName.requestFocus();

							}
						});
				moAlertDialog.show();
			} else {
				// On failure the form keeps everything so the user can resend.
				moAlertDialog
						.setMessage("Appointment request not submitted Please try again later.");
				moAlertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				moAlertDialog.show();
			}

			// Runs after the result dialog is shown, for both outcomes.
			moProgress.dismiss();
		}
	}

	/* Clear Data from UI. */
	private void clearData() {
		// Resets service, staff, times and comments, but not the contact fields.
		moEtPreferredServices.setText("");
		moEtPreferredStaff.setText("");
		moEtPreferredTime1.setText("");
		moEtPreferredTime2.setText("");
		moEtPreferredTime3.setText("");
		msSelectedStaffId = "";
		msSelectedServiceId = "";
		moEtAdditionalComments.setText("");
		// Restores the full team list into the staff arrays, replacing any per-service list left
		// by setPreferredStaffDialog.
		setMemberName(moMemberList);
	}

	/* Called on reset button click */
	public void onResetBtn_Click(View v) {
		// Unlike a successful send, reset also empties the contact fields, but the values stored
		// in shared preferences stay.
		clearData();
		moEtName.setText("");
		moEtEmailAddress.setText("");
		moEtPhoneNumber.setText("");
		moEtName.requestFocus();
	}

	/**
	 * Loads the screen background image when no background colour is configured, then starts the
	 * product load.
	 */
	private class setAppointmentBgImg extends
			AsyncTask<String, Integer, Drawable> {
		@Override
		protected void onPreExecute() {
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected Drawable doInBackground(String... fsParams) {
			// Builds the drawable from msBGImageUrl, keyed by this screen's tab id.
			return Common
					.getBgImageDrawable(
							AppointmentRequest.this,
							msBGImageUrl,
							Constants.MasterTabId.APPOINTMENT_REQUEST.toString());
		}

		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {
			// A null drawable falls back to a white background.
			if (foBgImgDrawable != null) {
				moLlBg_AppointmentRequest.setBackgroundDrawable(foBgImgDrawable);
			} else {
				moLlBg_AppointmentRequest.setBackgroundColor(Color.WHITE);
			}
			// Continues the loading chain the same way the colour branch of onCreate does.
			getProductList();
			
		}
	}

}
