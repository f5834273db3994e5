/*
 * Shows the loyalty products of the TRACK_LOYALTY tab. onCreate reads the tab's details and sets
 * the title, header and background. It then either colours the background and starts the product
 * fetch at once, or first loads a background image in setLoyaltyBgImg, whose onPostExecute starts
 * the fetch. getLoyalty refreshes and parses the products off the main thread. With exactly one
 * product it jumps straight to LoyaltyCoupon and closes this screen; otherwise it fills the list
 * through LoyaltyAdapter or shows the coming-soon text, then shows the welcome message.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.LoyaltyManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class LoyaltyList extends ParentActivity {

	String TAG = "Loyalty List screen";
	ListView moLvLoyalty;
	/**
	 * Shared by both tasks: the image task shows it and the product task leaves it showing, so one
	 * spinner covers both loads until the product result arrives.
	 */
	ProgressDialog moProgress;
	LinearLayout moLlBg_LoyaltyList;
	/**
	 * msScreenTitle feeds the header; msWelcomeMessageText is shown here or handed to
	 * LoyaltyCoupon, depending on how many products come back.
	 */
	String msScreenTitle, msWelcomeMessageText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the header choice is made
		// first; msIsHeader is compared as the text "true".
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.loyalty_list);
		initializeComponents();
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager
				.getCurrentTabDetails(this,
						Constants.MasterTabId.TRACK_LOYALTY.toString());
		// get screen details
		ArrayList<HashMap<String, Object>> loScreens = (ArrayList<HashMap<String, Object>>) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREENS.toString());
		// The last screen whose id equals CHOOSE_SERVICE_SCREEN_ID sets the title. A non-numeric
		// id makes parseInt throw NumberFormatException.
		for (int i = 0; i < loScreens.size(); i++) {
			HashMap<String, Object> loScreen = loScreens.get(i);
			int liScreenId = Integer.parseInt(loScreen.get(
					Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_ID.toString())
					.toString());
			if (liScreenId == Constants.CHOOSE_SERVICE_SCREEN_ID)
				msScreenTitle = loScreen
						.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_TITLE
								.toString()).toString();
		}
		// With no matching screen, or a blank title, the fixed title "Choose Services" is used.
		if (msScreenTitle == null || msScreenTitle.equals(""))
			msScreenTitle = "Choose Services";
		msWelcomeMessageText = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.WELCOME_MESSAGE
						.toString());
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
					(TextView) findViewById(R.id.tvTitle), msScreenTitle);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_Loyalty))
					.setVisibility(RelativeLayout.VISIBLE);
			setNoHeader(this,
					(RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					msScreenTitle);
		}

		// feteching screen background image if exits
		msBGImageUrl = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());

		msBGColor = (String) loAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		// A non-blank colour string such as "#FFFFFF" takes priority over the image URL, and
		// Color.parseColor throws IllegalArgumentException on a value it cannot parse. On the
		// image path the fetch starts only from the image task's onPostExecute, so the two loads
		// run one after the other.
		if (msBGColor != null && !msBGColor.equals("")) {
			moLlBg_LoyaltyList.setBackgroundColor(Color.parseColor(msBGColor));
			getLoyaltyList();
		} else
			new setLoyaltyBgImg().execute();

	}

	/**
	 * method to display welcome message
	 * 
	 * @param fsMessage
	 *            : message
	 */
	private void displayWelcomeMessage(String fsMessage) {
		// A null or empty message shows nothing. The dialog cannot be cancelled, and because its
		// OK handler is empty, the button only closes it.
		if (fsMessage != null && !fsMessage.equals("")) {
			new AlertDialog.Builder(this)
					.setTitle("Welcome")
					.setMessage(fsMessage)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
	}

	private void initializeComponents() {
		// Must run after setContentView because the views come from the inflated layout; onCreate
		// uses moAppLayoutManager right after this returns.
		moProgress = new ProgressDialog(this);
		moAppLayoutManager = new AppLayoutManager(this);
		moLvLoyalty = (ListView) findViewById(R.id.lvLoyalty);
		moLvLoyalty.setBackgroundColor(Color.TRANSPARENT);
		moLlBg_LoyaltyList = (LinearLayout) findViewById(R.id.llBg_Loyalty);
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_Loyalty);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}

	private void getLoyaltyList() {
		new getLoyalty().execute();
	}

	/**
	 * Async Task : fetching Loyalty List from web service
	 * 
	 * */
	private class getLoyalty extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected void onPreExecute() {

			// When setLoyaltyBgImg has already put the dialog up, it is left as is rather than
			// shown again.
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

			LoyaltyManager loLoyaltyManager = new LoyaltyManager(
					LoyaltyList.this);
			// The web service is called only while the tab is flagged as updated. The flag is
			// cleared only after a successful response, so a failed call is tried again the next
			// time the screen opens.
			if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.TRACK_LOYALTY.toString())) {
				boolean lbIsResponse = loLoyaltyManager.getLoyaltyProducts();
				if (lbIsResponse)
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.TRACK_LOYALTY.toString(),
							"false");
				Log.i(TAG, "Loyalty Products response " + lbIsResponse);
			}
			// Parsing runs whether or not a fetch happened, so the list always comes from
			// parseLoyaltyProducts(null).
			return loLoyaltyManager
					.parseLoyaltyProducts(null);
		}

		@Override
		protected void onPostExecute(
				final ArrayList<HashMap<String, Object>> foLoyaltyList) {

			// With exactly one product the list is skipped: its coupon screen opens with the
			// welcome message, and finish removes this screen from the back stack. For a result of
			// size 1, the welcome dialog is therefore never shown here.
			if (foLoyaltyList.size() == 1) {
				final HashMap<String, Object> loLoyalty = foLoyaltyList.get(0);
				Intent loIntent = new Intent(LoyaltyList.this,
						LoyaltyCoupon.class);
				loIntent.putExtra("LoyaltyProduct", loLoyalty);
				loIntent.putExtra("WelcomeMessage", msWelcomeMessageText);
				startActivity(loIntent);
				finish();
				moProgress.dismiss();
			} else {
				// More than one product fills the list. None shows the coming-soon text, which is
				// recoloured and resized only when a caption colour is set.
				if (foLoyaltyList.size() > 1) {
					moLvLoyalty.setAdapter(new LoyaltyAdapter(foLoyaltyList));
				}
				else{
					moComingSoonText.setVisibility(LinearLayout.VISIBLE);
					if (msCaptionColor != null && !msCaptionColor.equals("")) {
						moComingSoonText.setTextColor(Color
								.parseColor(msCaptionColor));
						moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
					}
				}
				// The spinner is dismissed before the welcome alert is shown, so the two dialogs
				// never appear together.
				moProgress.dismiss();
				displayWelcomeMessage(msWelcomeMessageText);
			}
		}

	}

	/**
	 * Binds each product map to a row showing its ITEM_NAME, with alternating row styles, and
	 * opens LoyaltyCoupon when a row is tapped. getItemId returns the position itself.
	 */
	public class LoyaltyAdapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> moLoyaltyList;

		public LoyaltyAdapter(ArrayList<HashMap<String, Object>> foLoyaltyList) {
			moLoyaltyList = foLoyaltyList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the layout is inflated only when no view is passed in.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_loyalty, null);

			}
			final TextView loTvLoyaltyItem = (TextView) convertView
					.findViewById(R.id.tvLoyaltyItem);
			loTvLoyaltyItem.setTypeface(moAppGlobal.getBoldTextFont());
			final HashMap<String, Object> loLoyalty = moLoyaltyList
					.get(position);
			String lsLoyaltyItem = (String) loLoyalty
					.get(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.ITEM_NAME
							.toString());
			loTvLoyaltyItem.setText(lsLoyaltyItem);
			convertView.setClickable(true);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			// Position 0 is the first row, so even positions use the "odd" style: rows 0, 2 and 4
			// get getListItemStyle(true) with msOddForecolor, and rows 1, 3 and 5 get false with
			// msEvenForecolor.
			if (position % 2 == 0) {
					convertView.setBackgroundDrawable(getListItemStyle(true));
					loTvLoyaltyItem.setTextColor(Color.parseColor(msOddForecolor));

			} else {
					convertView.setBackgroundDrawable(getListItemStyle(false));
					loTvLoyaltyItem.setTextColor(Color.parseColor(msEvenForecolor));

			}
			// A tap passes an empty welcome message, unlike the single-product path, and keeps
			// this screen on the back stack.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent loIntent = new Intent(LoyaltyList.this,
							LoyaltyCoupon.class);
					loIntent.putExtra("LoyaltyProduct", loLoyalty);
					loIntent.putExtra("WelcomeMessage", "");
					startActivity(loIntent);
				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return moLoyaltyList.get(position);
		}

		@Override
		public int getCount() {
			return moLoyaltyList.size();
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
	private class setLoyaltyBgImg extends
			AsyncTask<String, Integer, Drawable> {

		@Override
		protected void onPreExecute() {

			// The dialog is shown without checking, because on this path this task runs before
			// getLoyalty.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... fsParams) {

			return Common.getBgImageDrawable(LoyaltyList.this,
					msBGImageUrl, Constants.MasterTabId.TRACK_LOYALTY.toString());
		}

		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {

			// When no drawable comes back, the background falls back to white; the product fetch
			// starts either way.
			if (foBgImgDrawable != null)
				moLlBg_LoyaltyList.setBackgroundDrawable(foBgImgDrawable);
			else
				moLlBg_LoyaltyList.setBackgroundColor(Color.WHITE);
			getLoyaltyList();
		}

	}
}
