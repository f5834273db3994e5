/*
 * Shows the salon's websites as a striped list and opens a tapped entry in the in-app browser.
 * onCreate builds the header and then either applies the background colour and loads the list, or
 * loads a background image whose completion starts the list load. The getWebsite task refetches
 * website data only while the tab is flagged as updated and clears the flag after a successful
 * fetch. It then builds the list from parseWebsiteResponse and shows either the adapter or a
 * coming-soon caption. The progress dialog, inherited from ParentActivity, is opened by whichever
 * task starts first and closed by the list task.
 */
package app.ralbetia;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.CustomBrowser;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.WebsiteManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Websites extends ParentActivity {

	LinearLayout moLlWebsite;
	ListView moLvWebsites;
	WebsiteManager moWebsiteManager;

	String TAG = "Website Screen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the exact string "true" gives the custom title; the feature request must precede
		// setContentView.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.website);

		// Must follow setContentView so findViewById can resolve the list, background and caption
		// views.
		initializeComponents();

		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, MasterTabId.SALON_WEBSITE.toString());
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(AppTabs.NAME.toString());

		if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_Website)).setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}

		// Besides painting this screen, these two values are forwarded to the browser activity
		// when a row is tapped.
		msBGImageUrl = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());
		// With no colour, the image task runs first, and its onPostExecute calls getWebsiteList,
		// so the list always loads after the background is set.
		if (msBGColor != null && !msBGColor.equals("")) {
			moLlWebsite.setBackgroundColor(Color.parseColor(msBGColor));
			getWebsiteList();
		} else
			new setWebsiteBgImg().execute();

	}

	private void initializeComponents() {
		moProgress = new ProgressDialog(this);
		moLvWebsites = (ListView) findViewById(R.id.lvWebsite);
		moLlWebsite = (LinearLayout) findViewById(R.id.llWebsite);
		moWebsiteManager = new WebsiteManager(this);

		// The caption is made visible only when the fetched list is empty.
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_Websites);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}

	private void getWebsiteList() {
		new getWebsite().execute();

	}

	/**
	 * Wraps the list produced by parseWebsiteResponse; each map is one website with its name and
	 * URL under Website keys.
	 */
	public class WebsiteAdapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> moWebsiteList;

		public WebsiteAdapter(ArrayList<HashMap<String, Object>> foWebsiteList) {
			this.moWebsiteList = foWebsiteList;
		}

		/**
		 * Each call inflates a fresh row and binds its text, stripe and click handler from the map
		 * at that position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View vi = inflator.inflate(R.layout.item_website, null);

			TextView loTvWebsite = (TextView) vi.findViewById(R.id.tvWebsite);
			loTvWebsite.setTypeface(moAppGlobal.getBoldTextFont());

			// Declared final so the click listener below can read the website's URL and name.
			final HashMap<String, Object> loWebsite = moWebsiteList.get(position);
			final String lsWebsiteName = (String) loWebsite.get(Constants.FILENAME.WebServiceResponse.Website.NAME.toString());

			vi.setClickable(true);
			vi.setBackgroundColor(Color.TRANSPARENT);

			/*
			 * For List row color and text color
			 */
			if (position % 2 == 0) {
				vi.setBackgroundDrawable(getListItemStyle(true));
				loTvWebsite.setTextColor(Color.parseColor(msOddForecolor));
			} else {
				vi.setBackgroundDrawable(getListItemStyle(false));
				loTvWebsite.setTextColor(Color.parseColor(msEvenForecolor));
			}

			loTvWebsite.setText(lsWebsiteName);
			vi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {

					// The browser receives the tab id, the site name as its title, this screen's
					// background settings and the URL from the row's map.
					Intent loIntent = new Intent(Websites.this, Custom_Browser.class);
					loIntent.putExtra(CustomBrowser.MASTER_TAB_ID.toString(), MasterTabId.SALON_WEBSITE.toString());
					loIntent.putExtra(CustomBrowser.SCREEN_TITLE.toString(), lsWebsiteName);
					loIntent.putExtra(CustomBrowser.BG_COLOR.toString(), msBGColor);
					loIntent.putExtra(CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
					loIntent.putExtra(CustomBrowser.URL.toString(), (String) loWebsite.get(Constants.FILENAME.WebServiceResponse.Website.URL.toString()));
					startActivity(loIntent);
				}
			});

			return vi;

		}

		@Override
		public Object getItem(int position) {

			return moWebsiteList.get(position);
		}

		@Override
		public int getCount() {

			return moWebsiteList.size();
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the row id, since the maps carry no separate key.
			return position;
		}

	}

	private class getWebsite extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {
		@Override
		protected void onPreExecute() {
			// Skips setup when setWebsiteBgImg has already shown the dialog.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... params) {

			// The server is called only while the tab is flagged as updated. A failed fetch leaves
			// the flag set, so the next visit tries again.
			if (moSharedPreferenceManager.isTabUpdated(MasterTabId.SALON_WEBSITE.toString())) {
				boolean lbIsResponse = moWebsiteManager.getWebsite();
				if (lbIsResponse) {
					moSharedPreferenceManager.saveTabUpdated(MasterTabId.SALON_WEBSITE.toString(), "false");
				}
				Log.i(TAG, "Testimonial response " + lbIsResponse);
			}
			// Runs whether or not a fetch happened, so the list comes from parseWebsiteResponse
			// even when the flag is clear or the fetch failed.
			return moWebsiteManager.parseWebsiteResponse();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foWebsiteList) {
			// An empty list shows the coming-soon caption instead; its colour and size change only
			// when a caption colour is configured.
			if (foWebsiteList.size() > 0)
				moLvWebsites.setAdapter(new WebsiteAdapter(foWebsiteList));
			else {
				moComingSoonText.setVisibility(View.VISIBLE);
				if (msCaptionColor != null && !msCaptionColor.equals("")) {
					moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
					moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
				}
			}

			// Closes the dialog in both outcomes, including one opened by setWebsiteBgImg.
			moProgress.dismiss();
		}
	}

	private class setWebsiteBgImg extends AsyncTask<String, Integer, Drawable> {

		@Override
		protected void onPreExecute() {

			// No isShowing check is needed because this task always starts the chain.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return Common.getBgImageDrawable(Websites.this, msBGImageUrl, MasterTabId.SALON_WEBSITE.toString());
		}

		protected void onPostExecute(Drawable foBgImgDrawable) {
			// A null drawable falls back to a plain white background.
			if (foBgImgDrawable != null)
				moLlWebsite.setBackgroundDrawable(foBgImgDrawable);
			else
				moLlWebsite.setBackgroundColor(Color.WHITE);
			// The list load begins only after the background is applied, and it dismisses the
			// dialog left open here.
			getWebsiteList();
		}

	}
}
