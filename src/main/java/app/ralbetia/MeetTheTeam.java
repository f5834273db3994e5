/*
 * Lists the team members of the MEET_THE_TEAM tab. onCreate sets the title from the tab's NAME and
 * the header, then either colours the background and starts the member fetch, or first loads a
 * background image in setTeamMemberBgImg, whose onPostExecute starts the fetch. getTeamMember
 * refreshes and parses the members off the main thread, then fills the list through
 * TeamMemberAdapter or shows the coming-soon text. Tapping a row opens MeetTheTeamDetails with
 * that member's map.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.TeamMemberManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetTheTeam extends ParentActivity {

	String TAG = "Meet the team screen";
	ListView moLvMeetTheTeam;
	/**
	 * Shared by both tasks, so a single spinner stays up from the image load through the member
	 * fetch.
	 */
	ProgressDialog moProgress;
	LinearLayout moLlBg_MeetTheTeam;
	
	/**
	 * Created once in initializeComponents and used later from the background thread of
	 * getTeamMember.
	 */
	TeamMemberManager moTeamMemberManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the header choice is made
		// first.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.meet_the_team);
		initializeComponents();
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(
				this, Constants.MasterTabId.MEET_THE_TEAM.toString());

		// The header title comes straight from the tab's NAME entry, with no fallback when it is
		// missing.
		String lsScreenTitle = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		// The custom title layout is attached after setContentView; without a header, the header
		// built into this layout is made visible and filled instead.
		if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.header);
			setHeader(this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_meet_the_team))
					.setVisibility(RelativeLayout.VISIBLE);
			setNoHeader(this,
					(RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					lsScreenTitle);
		}

		// feteching screen background image if exits
		msBGImageUrl = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());

		msBGColor = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		// A non-blank colour string takes priority over the image URL, and Color.parseColor throws
		// IllegalArgumentException on a value it cannot parse. On the image path the fetch starts
		// only after the image task finishes.
		if (msBGColor != null && !msBGColor.equals("")) {
			moLlBg_MeetTheTeam.setBackgroundColor(Color.parseColor(msBGColor));
			getTeamMemberList();
		} else
			new setTeamMemberBgImg().execute();

	}

	/**
	 * Must run after setContentView because the views come from the inflated layout; onCreate uses
	 * moAppLayoutManager right after this returns.
	 */
	private void initializeComponents() {
		moProgress = new ProgressDialog(this);
		moTeamMemberManager = new TeamMemberManager(this);
		moAppLayoutManager = new AppLayoutManager(this);
		moLvMeetTheTeam = (ListView) findViewById(R.id.lvMeetTheTeam);
		moLvMeetTheTeam.setBackgroundColor(Color.TRANSPARENT);
		moLlBg_MeetTheTeam = (LinearLayout) findViewById(R.id.llBg_MeetTheTeam);
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_MeetTheTeam);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());

	}

	private void getTeamMemberList() {
		new getTeamMember().execute();
	}

	/**
	 * Async Task : fetching Team Member List from web service
	 * 
	 * */
	private class getTeamMember extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected void onPreExecute() {

			// When setTeamMemberBgImg has already shown the dialog, it is left as is.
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
			// The web service is called only while the tab is flagged as updated. The flag is
			// cleared only on success, so a failed call is tried again the next time the screen
			// opens.
			if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.MEET_THE_TEAM.toString())) {
				boolean lbIsResponse = moTeamMemberManager.getTeamMemner();
				if(lbIsResponse)
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.MEET_THE_TEAM.toString(),
							"false");
				Log.i(TAG, "Team member response " + lbIsResponse);
			}
			// Parsing runs whether or not a fetch happened, so the list always comes from
			// parseTeamMemberResponse(null).
			return moTeamMemberManager
					.parseTeamMemberResponse(null);
		}

		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, Object>> foTeamMemberList) {

			// Any members fill the list. An empty result shows the coming-soon text, which is
			// recoloured and resized only when a caption colour is set.
			if (foTeamMemberList.size() > 0) {
				moLvMeetTheTeam.setAdapter(new TeamMemberAdapter(
						foTeamMemberList));
			} else {
				moComingSoonText.setVisibility(LinearLayout.VISIBLE);
				if (msCaptionColor != null && !msCaptionColor.equals("")) {
					moComingSoonText.setTextColor(Color
							.parseColor(msCaptionColor));
					moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
				}
			}
			moProgress.dismiss();
		}

	}

	/**
	 * Binds each member map to a row with photo, full name and job title, using alternating row
	 * styles.
	 */
	public class TeamMemberAdapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> moTeamMemberList;

		public TeamMemberAdapter(
				ArrayList<HashMap<String, Object>> foMemberList) {
			moTeamMemberList = foMemberList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the layout is inflated only when no view is passed in.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_meet_the_team,
						null);

			}
			final ImageView loIvMemberImage = (ImageView) convertView
					.findViewById(R.id.ivMember);
			final TextView loTvMemberName = (TextView) convertView
					.findViewById(R.id.tvMemberName);
			final TextView loTvJobTitle = (TextView) convertView
					.findViewById(R.id.tvJobTitle);

			loTvMemberName.setTypeface(moAppGlobal.getBoldTextFont());
			loTvJobTitle.setTypeface(moAppGlobal.getTextFont());
			final HashMap<String, Object> loTeamMember = moTeamMemberList
					.get(position);
			String lsMemberName = (String) loTeamMember
					.get(Constants.FILENAME.WebServiceResponse.TeamMember.FIRST_NAME
							.toString());
			String lsMemberLastName = (String) loTeamMember
					.get(Constants.FILENAME.WebServiceResponse.TeamMember.LAST_NAME
							.toString());
			String lsJobTitle = (String) loTeamMember
					.get(Constants.FILENAME.WebServiceResponse.TeamMember.JOB_TITLE
							.toString());
			String lsImgUrl = (String) loTeamMember
					.get(Constants.FILENAME.WebServiceResponse.TeamMember.PHOTO_URL
							.toString());
			// The last name is appended only when present: "Ann" with "Lee" shows "Ann Lee", and
			// "Ann" with an empty last name shows "Ann".
			if (lsMemberLastName != null && !lsMemberLastName.equals(""))
				lsMemberName = lsMemberName + " " + lsMemberLastName;
			// The photo is loaded from a local image named by the last part of the URL through
			// Common.convetImgToBitMap. Without a URL the image view is set to GONE, so the name
			// and title take its place.
			if (lsImgUrl != null && !lsImgUrl.equals("")) {
				loIvMemberImage
						.setImageBitmap(Common.convetImgToBitMap(MeetTheTeam.this,
								Common.getFileNameFromUrl(lsImgUrl)));
				loIvMemberImage.setVisibility(ImageView.VISIBLE);
			} else {
				loIvMemberImage.setVisibility(ImageView.GONE);
			}
			loTvMemberName.setText(lsMemberName);
			loTvJobTitle.setText(lsJobTitle);
			convertView.setClickable(true);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			// Position 0 is the first row, so even positions use the "odd" style and colours. The
			// job title uses the secondary colours msOddForecolor2 and msEvenForecolor2.
			if (position % 2 == 0) {
					convertView.setBackgroundDrawable(getListItemStyle(true));
					loTvMemberName
							.setTextColor(Color.parseColor(msOddForecolor));
					loTvJobTitle.setTextColor(Color.parseColor(msOddForecolor2));
			} else {
					convertView.setBackgroundDrawable(getListItemStyle(false));
					loTvMemberName.setTextColor(Color
							.parseColor(msEvenForecolor));
					loTvJobTitle.setTextColor(Color.parseColor(msEvenForecolor2));
			}
			// The whole member map is passed as an extra, which works because HashMap is
			// Serializable and holds its values as they are.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent loIntent = new Intent(MeetTheTeam.this,
							MeetTheTeamDetails.class);
					loIntent.putExtra("MemberDetails", loTeamMember);
					startActivity(loIntent);
				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return moTeamMemberList.get(position);
		}

		@Override
		public int getCount() {
			return moTeamMemberList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Async Task : fetching image for background and setting to layout
	 * 
	 * */
	private class setTeamMemberBgImg extends
			AsyncTask<String, Integer, Drawable> {

		@Override
		protected void onPreExecute() {

			// The dialog is shown without checking, because on this path this task runs before
			// getTeamMember.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... fsParams) {

			return Common.getBgImageDrawable(MeetTheTeam.this,
					msBGImageUrl, Constants.MasterTabId.MEET_THE_TEAM.toString());
		}

		@Override
		protected void onPostExecute(Drawable fsBgImgDrawable) {

			// When no drawable comes back, the background falls back to white; the member fetch
			// starts either way.
			if (fsBgImgDrawable != null)
				moLlBg_MeetTheTeam.setBackgroundDrawable(fsBgImgDrawable);
			else
				moLlBg_MeetTheTeam.setBackgroundColor(Color.WHITE);
			getTeamMemberList();
		}

	}
}
