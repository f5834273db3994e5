/*
 * Runs the screen where a user fills in a recommendation form (their own details, an optional
 * staff member, a friend's name and email, and a message) and sends it through
 * PersonalRecommendationManager. Start-up is a chain of AsyncTasks. First the background is
 * applied: a colour is set directly, or setBgImg loads an image. Then getWelcomeMessage refreshes
 * the settings and applies the staff display type, and getMemberList fills the staff picker,
 * reveals the form and shows the welcome text. All tasks share the inherited ProgressDialog
 * moProgress, which stays up across the chain until getMemberList dismisses it. Sender details are
 * saved to shared preferences after a successful send and prefilled on the next visit.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppLayout;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.PersonalRecommendationSettings;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.TeamMember;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PersonalRecommendationManager;
import app.ralbetia.managers.TeamMemberManager;
import app.ralbetia.util.Log;
import app.ralbetia.util.MultiLineEditorActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on fields inherited from ParentActivity, among them msIsHeader, moAppLayoutManager,
 * moSharedPreferenceManager, moAppGlobal, moProgress, msBGImageUrl, msBGColor and msCaptionColor.
 */
public class Personal_Recommendation extends ParentActivity {
	String TAG = "Personal Recommendation Screen";
	/**
	 * Shared-preference keys for the sender's details. initializeComponents reads them to prefill
	 * the form, and the success dialog of submitPersonalRequest writes them.
	 */
	public static String YOUR_NAME = "Your_Name";
	public static String YOUR_PHONE_NUMBER = "Your_Phone_Number";
	public static String YOUR_EMAIL_ADDRESS = "Your_Email_Address";
	public static String YOUR_ADDRESS = "Your_Address";
	TextView moTvYourName, moTvYourPhoneNumber, moTvEmailAddress, moTvYourAddres, moTvSelectStaff, moTvFriendName, moTvFriendEmailAddress, moTvMessage;
	EditText moEtYourName, moEtYourPhoneNumber, moEtYourEmailAddress, moEtYourAddress, moEtSelectStaff, moEtFriendName, moEtFriendEmailAddress, moEtMessage;
	ImageView moIvSelectStaff;
	Button moBtnSubmit, moBtnResetForm;
	LinearLayout moLlBg_PersonalRecommendation;
	ScrollView moSvPersonalRec;
	AlertDialog moAlertDialog;
	String msScreenTitle;
	/**
	 * Holds "0" (hidden), "1" (picker, also used when nothing is stored) or "2" (free text).
	 * staffDisplaySetting assigns it before getMemberList starts, and both background tasks read
	 * it.
	 */
	String msStaffDisplayType;
	TeamMemberManager moTeamMemberManager;
	/**
	 * The list last returned by getMemberList. clearData passes it back to setMemberName to
	 * rebuild the picker arrays.
	 */
	ArrayList<HashMap<String, Object>> moMemberList;
	PersonalRecommendationManager moPersonalRecommendation;

	/**
	 * Parallel arrays: index i of the id array belongs to the name at index i. The id array stays
	 * null until setMemberName receives a non-empty list.
	 */
	String[] msProfessionalId, msProfessionalName;
	/**
	 * Id of the staff member picked in the dialog, or "" when none is picked. It is sent only when
	 * the display type is "1".
	 */
	String msSelectedStaffId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView below, so the header choice
		// comes first.
		if (msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.personal_recommendation);
		initializeComponents();
		// The tab details supply the screen title and the background image URL or colour used
		// below.
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, MasterTabId.PERSONAL_RECOMMENDATION.toString());
		msScreenTitle = (String) loAppCurrentTab_Details.get(AppTabs.NAME.toString());
		if (msIsHeader.equals("true")) {
			// The custom title layout can only be attached after setContentView, so this follows
			// the content setup.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), msScreenTitle);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_personalRec)).setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), msScreenTitle);
		}
		msBGImageUrl = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());
		// With a colour set, image loading is skipped and the welcome task starts at once.
		// Otherwise setBgImg starts it after loading the image. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		if (msBGColor != null && !msBGColor.equals("")) {
			moLlBg_PersonalRecommendation.setBackgroundColor(Color.parseColor(msBGColor));
			new getWelcomeMessage().execute();
		} else {
			new setBgImg().execute();
		}
	}

	/**
	 * Resets the picker state, binds the views, hides the form until the member list arrives,
	 * prefills the sender fields and starts the font, text colour and button colour setup.
	 */
	private void initializeComponents() {
		msSelectedStaffId = "";
		// An empty array makes onEtSelectStaff_Click do nothing when tapped before the member list
		// has loaded.
		msProfessionalName = new String[0];
		moTeamMemberManager = new TeamMemberManager(this);
		moPersonalRecommendation = new PersonalRecommendationManager(this);
		moProgress = new ProgressDialog(this);
		moTvYourName = (TextView) findViewById(R.id.tvYourName);
		moTvYourPhoneNumber = (TextView) findViewById(R.id.tvYourPhoneNumber);
		moTvEmailAddress = (TextView) findViewById(R.id.tvYourEmailAddress);
		moTvYourAddres = (TextView) findViewById(R.id.tvYourAddress);
		moTvSelectStaff = (TextView) findViewById(R.id.tvSelectStaff);
		moTvFriendName = (TextView) findViewById(R.id.tvFriendName);
		moTvFriendEmailAddress = (TextView) findViewById(R.id.tvFriendEmailAddress);
		moTvMessage = (TextView) findViewById(R.id.tvMessage);
		moEtYourName = (EditText) findViewById(R.id.etYourName);
		moEtYourPhoneNumber = (EditText) findViewById(R.id.etYourPhoneNumber);
		moEtYourEmailAddress = (EditText) findViewById(R.id.etYourEmailAddress);
		moEtYourAddress = (EditText) findViewById(R.id.etYourAddress);
		moEtSelectStaff = (EditText) findViewById(R.id.etSelectStaff);
		moIvSelectStaff = (ImageView) findViewById(R.id.ivSelectStaff);
		moEtFriendName = (EditText) findViewById(R.id.etFriendName);
		moEtFriendEmailAddress = (EditText) findViewById(R.id.etFriendEmailAddress);
		moEtMessage = (EditText) findViewById(R.id.etMessage);
		moBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		moBtnResetForm = (Button) findViewById(R.id.btnResetForm);
		moLlBg_PersonalRecommendation = (LinearLayout) findViewById(R.id.llBg_PersonalRec);
		moSvPersonalRec = (ScrollView) findViewById(R.id.svPersonalRec);
		// Made visible again only in getMemberList.onPostExecute, so the user cannot fill or
		// submit the form while loading.
		moSvPersonalRec.setVisibility(View.INVISIBLE);
		moEtYourAddress.setOnTouchListener(new MultiLineEditorActionListener());
		moEtMessage.setOnTouchListener(new MultiLineEditorActionListener());
		// Only stored values that are non-null and non-empty are copied, so a blank preference
		// leaves the field's hint visible.
		if (moSharedPreferenceManager.getFromSharedPreference(YOUR_NAME) != null && !moSharedPreferenceManager.getFromSharedPreference(YOUR_NAME).equals("")) {
			moEtYourName.setText(moSharedPreferenceManager.getFromSharedPreference(YOUR_NAME));
		}
		if (moSharedPreferenceManager.getFromSharedPreference(YOUR_PHONE_NUMBER) != null && !moSharedPreferenceManager.getFromSharedPreference(YOUR_PHONE_NUMBER).equals("")) {
			moEtYourPhoneNumber.setText(moSharedPreferenceManager.getFromSharedPreference(YOUR_PHONE_NUMBER));
		}
		if (moSharedPreferenceManager.getFromSharedPreference(YOUR_EMAIL_ADDRESS) != null && !moSharedPreferenceManager.getFromSharedPreference(YOUR_EMAIL_ADDRESS).equals("")) {
			moEtYourEmailAddress.setText(moSharedPreferenceManager.getFromSharedPreference(YOUR_EMAIL_ADDRESS));
		}
		if (moSharedPreferenceManager.getFromSharedPreference(YOUR_ADDRESS) != null && !moSharedPreferenceManager.getFromSharedPreference(YOUR_ADDRESS).equals("")) {
			moEtYourAddress.setText(moSharedPreferenceManager.getFromSharedPreference(YOUR_ADDRESS));
		}
		setTextFont();
	}

	/**
	 * setTextFont calls setTextColor, which calls setButtonColor, so this single call applies all
	 * three styling steps.
	 */
	private void setTextFont() {
		moTvYourName.setTypeface(moAppGlobal.getTextFont());
		moTvYourPhoneNumber.setTypeface(moAppGlobal.getTextFont());
		moTvEmailAddress.setTypeface(moAppGlobal.getTextFont());
		moTvSelectStaff.setTypeface(moAppGlobal.getTextFont());
		moTvYourAddres.setTypeface(moAppGlobal.getTextFont());
		moTvFriendName.setTypeface(moAppGlobal.getTextFont());
		moTvFriendEmailAddress.setTypeface(moAppGlobal.getTextFont());
		moTvMessage.setTypeface(moAppGlobal.getTextFont());

		moEtYourName.setTypeface(moAppGlobal.getTextFont());
		moEtYourPhoneNumber.setTypeface(moAppGlobal.getTextFont());
		moEtYourEmailAddress.setTypeface(moAppGlobal.getTextFont());
		moEtYourAddress.setTypeface(moAppGlobal.getTextFont());
		moEtSelectStaff.setTypeface(moAppGlobal.getTextFont());
		moEtFriendName.setTypeface(moAppGlobal.getTextFont());
		moEtFriendEmailAddress.setTypeface(moAppGlobal.getTextFont());
		moEtMessage.setTypeface(moAppGlobal.getTextFont());

		moBtnSubmit.setTypeface(moAppGlobal.getBoldTextFont());
		moBtnResetForm.setTypeface(moAppGlobal.getBoldTextFont());
		setTextColor();
	}

	/**
	 * msCaptionColor comes from the parent. Color.parseColor throws if it is null or malformed.
	 */
	private void setTextColor() {
		moTvYourName.setTextColor(Color.parseColor(msCaptionColor));
		moTvYourPhoneNumber.setTextColor(Color.parseColor(msCaptionColor));
		moTvEmailAddress.setTextColor(Color.parseColor(msCaptionColor));
		moTvSelectStaff.setTextColor(Color.parseColor(msCaptionColor));
		moTvYourAddres.setTextColor(Color.parseColor(msCaptionColor));
		moTvFriendName.setTextColor(Color.parseColor(msCaptionColor));
		moTvFriendEmailAddress.setTextColor(Color.parseColor(msCaptionColor));
		moTvMessage.setTextColor(Color.parseColor(msCaptionColor));
		setButtonColor();
	}

	/**
	 * Both buttons take the back-button colours from the app layout response. The same background
	 * colour is passed twice to getButtonBackground, so pressed and normal states look alike.
	 */
	private void setButtonColor() {
		HashMap<String, Object> loAppLayout = moAppLayoutManager.parseAppLayoutResponse();
		String lsBackButtonBgColor = (String) loAppLayout.get(AppLayout.BACK_BUTTON_BGCOLOR.toString());
		String lsBackButtonForeColor = (String) loAppLayout.get(AppLayout.BACK_BUTTON_FORECOLOR.toString());
		moBtnSubmit.setTextColor(Color.parseColor(lsBackButtonForeColor));
		moBtnSubmit.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsBackButtonBgColor), Color.parseColor(lsBackButtonBgColor)));
		moBtnResetForm.setTextColor(Color.parseColor(lsBackButtonForeColor));
		moBtnResetForm.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsBackButtonBgColor), Color.parseColor(lsBackButtonBgColor)));
	}

	private void staffDisplaySetting() {
		msStaffDisplayType = moSharedPreferenceManager.getFromSharedPreference(PersonalRecommendationSettings.STAFF_DISPLAY_TYPE.toString());
		// Staff display Type
		// 0 nothing display
		// 1 Combo
		// 2 Free text
		if (msStaffDisplayType == null) {
			// A missing setting falls back to the picker mode.
			msStaffDisplayType = "1";
		}
		// Mode "2" turns the field into plain editable text and hides the picker icon. Mode "0"
		// hides the label, icon and field. Any other value, including "1", opens the picker when
		// the field or the icon is tapped.
		if (msStaffDisplayType.equals("2")) {
			moEtSelectStaff.setHint("");
			moEtSelectStaff.setClickable(true);
			moIvSelectStaff.setVisibility(View.GONE);
			moEtSelectStaff.setFocusable(true);
			moEtSelectStaff.setFocusableInTouchMode(true);
		} else if (msStaffDisplayType.equals("0")) {
			moTvSelectStaff.setVisibility(View.GONE);
			moIvSelectStaff.setVisibility(View.GONE);
			moEtSelectStaff.setVisibility(View.GONE);
		} else {
			moEtSelectStaff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onEtSelectStaff_Click();
				}
			});
			moIvSelectStaff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onEtSelectStaff_Click();
				}
			});
		}
	}

	/**
	 * Validation comes first. The background submit task starts only when every required field
	 * passes.
	 */
	public void onSubmitBtn_Click(View v) {
		if (isValidate()) {
			new submitPersonalRequest().execute();
		}
	}

	/**
	 * Builds a dialog listing msProfessionalName. Tapping row i stores msProfessionalId[i] and
	 * shows msProfessionalName[i] in the field. With no loaded names nothing opens.
	 */
	private void onEtSelectStaff_Click() {
		final ListView loLvSelectStaff = new ListView(this);
		if (msProfessionalName.length != 0) {

			ArrayAdapter<String> loAdpter = new ArrayAdapter<String>(this, R.drawable.dropdown_item, msProfessionalName);

			loLvSelectStaff.setCacheColorHint(Color.TRANSPARENT);
			loLvSelectStaff.setBackgroundColor(Color.WHITE);
			loLvSelectStaff.setAdapter(loAdpter);
			loLvSelectStaff.setDivider(getResources().getDrawable(R.drawable.line_black));
			// Construct the Builder
			AlertDialog.Builder loBuider = new AlertDialog.Builder(this);
			loBuider.setTitle("Select Staff");
			loBuider.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			loBuider.setView(loLvSelectStaff);
			final AlertDialog loAlertDialog = loBuider.create();
			loAlertDialog.show();
			// The listener is attached after show(), which still works because row taps can only
			// arrive later on the UI thread.
			loLvSelectStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.i(TAG, "Professional Id:" + msProfessionalId[position]);
					Log.i(TAG, "Professional Name:" + msProfessionalName[position]);
					msSelectedStaffId = msProfessionalId[position];
					moEtSelectStaff.setText(msProfessionalName[position]);
					loAlertDialog.cancel();
				}
			});
		}
	}

	/**
	 * Rebuilds both arrays from the member maps, joining first and last name with a space when the
	 * last name is non-empty. For example, "Ann" and "Lee" give "Ann Lee", while "Ann" and "" give
	 * "Ann". An empty list leaves the previous arrays untouched.
	 */
	private void setMemberName(ArrayList<HashMap<String, Object>> foMemberList) {
		if (foMemberList.size() > 0) {
			msProfessionalId = new String[foMemberList.size()];
			msProfessionalName = new String[foMemberList.size()];
			for (int liCount = 0; liCount < foMemberList.size(); liCount++) {
				HashMap<String, Object> loMemberDetails = foMemberList.get(liCount);
				String lsFirstName = (String) loMemberDetails.get(TeamMember.FIRST_NAME.toString());
				String lsLastName = (String) loMemberDetails.get(TeamMember.LAST_NAME.toString());
				if (lsLastName != null && !lsLastName.equals("")) {
					lsFirstName = lsFirstName + " " + lsLastName;
				}
				msProfessionalName[liCount] = lsFirstName;
				msProfessionalId[liCount] = (String) loMemberDetails.get(TeamMember.ID.toString());
			}
			// In picker mode the field is enabled again, which undoes any earlier disabling.
			if (msStaffDisplayType.equals("1")) {
				if (msProfessionalId.length != 0) {
					moEtSelectStaff.setEnabled(true);
					moEtSelectStaff.setClickable(true);
				} else {
					moEtSelectStaff.setText("");
					msSelectedStaffId = "";
					moEtSelectStaff.setEnabled(false);
					moEtSelectStaff.setClickable(false);
				}
			}
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure: your name, your email, its
	 * format, friend name, friend email, its format. The failing field gets an alert whose OK
	 * button focuses it. Phone, address, staff and message are optional.
	 */
	private boolean isValidate() {
		boolean lbIsValid = false;
		String lsYourName = moEtYourName.getText().toString();
		String lsEmail = moEtYourEmailAddress.getText().toString();
		String lsFriendName = moEtFriendName.getText().toString();
		String lsFriendEmail = moEtFriendEmailAddress.getText().toString();
		if (lsYourName == null || lsYourName.equals("")) {
			displayAlertDialog(moEtYourName.getId(), getResources().getString(R.string.alert_person_rec_Your_name));
		} else if (lsEmail == null || lsEmail.equals("")) {
			displayAlertDialog(moEtYourEmailAddress.getId(), getResources().getString(R.string.alert_person_rec_Your_email));
		} else if (!Common.isValidEmail(lsEmail)) {
			displayAlertDialog(moEtYourEmailAddress.getId(), getResources().getString(R.string.alert_person_rec_valid_email));
		} else if (lsFriendName == null || lsFriendName.equals("")) {
			displayAlertDialog(moEtFriendName.getId(), getResources().getString(R.string.alert_person_rec_friend_name));
		} else if (lsFriendEmail == null || lsFriendEmail.equals("")) {
			displayAlertDialog(moEtFriendEmailAddress.getId(), getResources().getString(R.string.alert_person_rec_friend_email));
		} else if (!Common.isValidEmail(lsFriendEmail)) {
			displayAlertDialog(moEtFriendEmailAddress.getId(), getResources().getString(R.string.alert_person_rec_friend_valid_email));
		} else {
			lbIsValid = true;
		}
		return lbIsValid;
	}

	/**
	 * fiId works both as a flag and as a view id. A value of 1 gives the "Welcome" title, and 0 or
	 * 1 skip focusing. Any other value is treated as a view id whose view gets focus when OK is
	 * pressed.
	 */
	private void displayAlertDialog(final int fiId, String fsAlertMessage) {
		moAlertDialog = new AlertDialog.Builder(this).create();
		if (fiId == 1) {
			moAlertDialog.setTitle("Welcome");
		} else {
			moAlertDialog.setTitle(msScreenTitle);
		}
		moAlertDialog.setMessage(fsAlertMessage);
		moAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (fiId == 0 || fiId == 1)
					return;
				else {
					findViewById(fiId).requestFocus();
				}
			}
		});
		moAlertDialog.show();
	}

	/**
	 * The welcome text comes from the stored settings response. It is shown only when non-empty,
	 * using id 1 so the title reads "Welcome".
	 */
	private void displayWelcomeMessage() {
		String lsWelcomeMsg = moPersonalRecommendation.parsePersonalRecommendationSettingsCustomerResponse();
		if (lsWelcomeMsg != null && !lsWelcomeMsg.equals("")) {
			displayAlertDialog(1, lsWelcomeMsg);
		}
	}

	/**
	 * In picker mode, team data is fetched again only when the MEET_THE_TEAM tab is flagged as
	 * updated. The flag is cleared only after a successful fetch, so a failed fetch is retried on
	 * the next visit. The stored response is then parsed, and other modes return an empty list.
	 */
	private class getMemberList extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected void onPreExecute() {
			// Every task in the start-up chain shares one dialog, so it is shown only if an
			// earlier task has not already shown it.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... fsParams) {
			moMemberList = new ArrayList<HashMap<String, Object>>();
			if (msStaffDisplayType.equals("1")) {
				if (moSharedPreferenceManager.isTabUpdated(MasterTabId.MEET_THE_TEAM.toString())) {
					boolean lbIsResponse = moTeamMemberManager.getTeamMemner();
					if (lbIsResponse) {
						moSharedPreferenceManager.saveTabUpdated(MasterTabId.MEET_THE_TEAM.toString(), "false");
					}
					Log.i(TAG, "Team member response " + lbIsResponse);
				}
				moMemberList = moTeamMemberManager.parseTeamMemberResponse(null);
			}
			return moMemberList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foMemberList) {
			setMemberName(foMemberList);
			moProgress.dismiss();
			moSvPersonalRec.setVisibility(View.VISIBLE);
			displayWelcomeMessage();
		}

	}

	/**
	 * Loads the background drawable off the UI thread, using white when none is returned. It then
	 * starts getWelcomeMessage and leaves the progress dialog showing for that task.
	 */
	private class setBgImg extends AsyncTask<String, Integer, Drawable> {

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
			return Common.getBgImageDrawable(Personal_Recommendation.this, msBGImageUrl, MasterTabId.PERSONAL_RECOMMENDATION.toString());
		}

		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {
			if (foBgImgDrawable != null) {
				moLlBg_PersonalRecommendation.setBackgroundDrawable(foBgImgDrawable);
			} else {
				moLlBg_PersonalRecommendation.setBackgroundColor(Color.WHITE);
			}
			new getWelcomeMessage().execute();
		}

	}

	/**
	 * The staff value sent is the trimmed free text in mode "2", the selected id in mode "1", and
	 * "" in mode "0". Every text field is trimmed before it is passed to
	 * submitPersonalRecommendation.
	 */
	private class submitPersonalRequest extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Boolean doInBackground(String... fsParams) {
			String lsSelectedStylist = "";
			if (msStaffDisplayType.equals("2"))
				lsSelectedStylist = moEtSelectStaff.getText().toString().trim();
			else if (msStaffDisplayType.equals("1"))
				lsSelectedStylist = msSelectedStaffId;
			return moPersonalRecommendation.submitPersonalRecommendation(moEtYourName.getText().toString().trim(), moEtYourEmailAddress.getText().toString().trim(),
					moEtYourPhoneNumber.getText().toString().trim(), moEtYourAddress.getText().toString().trim(), lsSelectedStylist, moEtFriendName.getText().toString().trim(),
					moEtFriendEmailAddress.getText().toString().trim(), moEtMessage.getText().toString().trim());

		}

		@Override
		protected void onPostExecute(Boolean fbIsSuccess) {
			moAlertDialog = new AlertDialog.Builder(Personal_Recommendation.this).create();
			if (fbIsSuccess) {
				moAlertDialog.setMessage(getResources().getString(R.string.recommendation_sent_success_msg));
				moAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						moSharedPreferenceManager.setInSharedPreference(YOUR_PHONE_NUMBER, moEtYourPhoneNumber.getText().toString().trim());
						moSharedPreferenceManager.setInSharedPreference(YOUR_NAME, moEtYourName.getText().toString().trim());
						moSharedPreferenceManager.setInSharedPreference(YOUR_EMAIL_ADDRESS, moEtYourEmailAddress.getText().toString().trim());
						moSharedPreferenceManager.setInSharedPreference(YOUR_ADDRESS, moEtYourAddress.getText().toString().trim());
						clearData();
						moEtYourName.requestFocus();
					}
				});
				moAlertDialog.show();

			} else {
				moAlertDialog.setMessage(getResources().getString(R.string.recommendation_not_sent_success_msg));
				moAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
				moAlertDialog.show();
			}
			moProgress.dismiss();
		}

	}

	/**
	 * Opens the contacts picker with request code 1, which onActivityResult handles to fill in the
	 * friend's name and email.
	 */
	public void onIvFriendName_Click(View v) {

		moEtFriendName.requestFocus();
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 1);

	}

	/**
	 * Clears only the recommendation-specific fields and keeps the sender's details. setMemberName
	 * is then re-run on the cached list to reset the picker state.
	 */
	private void clearData() {
		moEtSelectStaff.setText("");
		moEtFriendEmailAddress.setText("");
		moEtMessage.setText("");
		moEtFriendName.setText("");
		msSelectedStaffId = "";
		setMemberName(moMemberList);
	}

	/**
	 * Also empties the sender fields on screen. The values stored in shared preferences are not
	 * touched, so they prefill again on the next visit.
	 */
	public void onResetBtn_Click(View v) {
		clearData();
		moEtYourName.setText("");
		moEtYourEmailAddress.setText("");
		moEtYourPhoneNumber.setText("");
		moEtYourAddress.setText("");
		moEtYourName.requestFocus();
	}

	@Override
	protected void onActivityResult(int fiRequestCode, int fiResultCode, Intent foIntent) {
		// Acts only on a successful pick with request code 1. It reads the contact's display name
		// and _ID, then looks up that contact's email rows.
		if (fiResultCode == RESULT_OK) {

			switch (fiRequestCode) {
			case 1:
				Uri contactURI = foIntent.getData();
				Cursor loCursor = managedQuery(contactURI, null, null, null, null);
				loCursor.moveToFirst();
				if (loCursor.moveToFirst()) {
					String name = loCursor.getString(loCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					String hasPhoneNumber = loCursor.getString(loCursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					String ContactID = loCursor.getString(loCursor.getColumnIndex(ContactsContract.Contacts._ID));
					moEtFriendName.setText(name);
					moEtFriendEmailAddress.requestFocus();
					// Clears the friend email first, so an address from an earlier pick does not
					// stay when the new contact has no email.
					moEtFriendEmailAddress.setText("");
					// loCursor now points at the email query. The close call below applies to
					// whichever cursor loCursor holds at that moment.
					loCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { ContactID }, null);
					if (loCursor.moveToFirst()) {

						// Get Email Address
						int colIdx = loCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
						// Only the first email row is used. An empty or null address leaves the
						// field blank.
						String lsEmail = loCursor.getString(colIdx);
						if (lsEmail != null && !lsEmail.equals(""))
							moEtFriendEmailAddress.setText(lsEmail);
					}
				}

				loCursor.close();
				break;

			}
		}
	}

	/**
	 * Refreshes the recommendation settings only when the PERSONAL_RECOMMENDATION tab is flagged
	 * as updated, and clears the flag only on success. The task always returns null.
	 */
	private class getWelcomeMessage extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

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
			if (moSharedPreferenceManager.isTabUpdated(MasterTabId.PERSONAL_RECOMMENDATION.toString())) {
				boolean lbIsResponse = moPersonalRecommendation.getPersonalRecommendationSettings();
				if (lbIsResponse) {
					moSharedPreferenceManager.saveTabUpdated(MasterTabId.PERSONAL_RECOMMENDATION.toString(), "false");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foResult) {
			staffDisplaySetting();
			new getMemberList().execute();
		}

	}

}
