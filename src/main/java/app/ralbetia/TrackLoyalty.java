/*
 * Scans a QR code with the bundled scanner, treats the decoded text as a loyalty id, and shows the
 * server's reply in a dialog before closing. onCreate builds the header and starts the scanner,
 * and onActivityResult takes over when the scan returns. It either applies the background colour
 * at once or first loads a background image, and in both cases the loyalty check runs after the
 * background is set. The scanned id, the reply message and the pass URL live in fields shared
 * between the background worker and the UI-thread callbacks, and one progress dialog spans both
 * tasks.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.checkLoyalty;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.LoyaltyManager;
import app.ralbetia.util.Log;

import com.google.zxing.client.android.CaptureActivity;

import java.util.HashMap;

public class TrackLoyalty extends ParentActivity {

	LinearLayout moLlBg_TrackLoyalty;
	ProgressDialog moProgress;
	LoyaltyManager moLoyaltyManager;

	/**
	 * Set from the scan result in onActivityResult and read on the worker thread by
	 * getLoyaltyMessage.
	 */
	String msLoyaltyId = null;
	String TAG = "Track Loyalty Screen";
	/**
	 * This and msPassUrl are written in doInBackground and read in onPostExecute; both stay null
	 * if the reply lacks them or the lookup throws.
	 */
	String msMessage = null;
	String msPassUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the exact string "true" selects the custom title; any other value hides the title
		// bar, and this request has to come before setContentView.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.track_loyalty);

		// Runs after setContentView because findViewById only finds views once the layout is
		// inflated.
		initializeComponents();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// The tab's details map supplies the title here and the background settings below, all
		// keyed by AppTabs names.
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, MasterTabId.TRACK_LOYALTY.toString());
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(AppTabs.NAME.toString());

		if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_TrackLoyalty)).setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}

		// These are stored now but only applied once the scan returns in onActivityResult.
		msBGImageUrl = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());

		/*
		 * Start Scanning activity
		 */
		Intent intent = new Intent(this, CaptureActivity.class);
		// Request code 0 is what onActivityResult matches on, and QR_CODE_MODE limits the scanner
		// to QR codes.
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		startActivityForResult(intent, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// SCAN_RESULT carries the decoded text of the QR code.
				msLoyaltyId = intent.getStringExtra("SCAN_RESULT");
				Log.i(TAG, "Loyalty ID:" + msLoyaltyId);
				// A non-empty colour is applied at once and the message is fetched. Otherwise the
				// image task runs first, and its onPostExecute starts the fetch, so the fetch
				// always follows the background.
				if (msBGColor != null && !msBGColor.equals("")) {
					moLlBg_TrackLoyalty.setBackgroundColor(Color.parseColor(msBGColor));
					getLoyaltyMessage();
				} else
					new setTrackLoyaltyBgImg().execute();
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled scan closes the screen without contacting the server; other result
				// codes leave it open.
				finish();
			}
		}
	}

	private void initializeComponents() {
		// A single dialog is shared by both tasks: setTrackLoyaltyBgImg may show it and
		// getLoyaltyMessage dismisses it.
		moProgress = new ProgressDialog(this);
		moLoyaltyManager = new LoyaltyManager(this);

		moLlBg_TrackLoyalty = (LinearLayout) findViewById(R.id.llBg_TrackLoyalty);
	}

	private void getLoyaltyMessage() {
		new getLoyaltyMessage().execute();
	}

	private class getLoyaltyMessage extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			// When the image task ran first, the dialog is still showing here, so it is not set up
			// or shown a second time.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> loLoyaltyResponse = moLoyaltyManager.checkLoyalty(msLoyaltyId);
			Log.i(TAG, "Loyalty Res:" + loLoyaltyResponse);
			// If the reply map is null, the exception is swallowed and both fields keep their
			// earlier values, null on first use.
			try {
				msMessage = (String) loLoyaltyResponse.get(checkLoyalty.MESSAGE.toString());
				msPassUrl = (String) loLoyaltyResponse.get(checkLoyalty.PASS_URL.toString());
			} catch (Exception loException) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog whichever task opened it.
			moProgress.dismiss();
			// With no message the screen closes without calling setResult, so the caller receives
			// Android's default RESULT_CANCELED.
			if (msMessage != null && !msMessage.equals("")) {
				new AlertDialog.Builder(TrackLoyalty.this).setMessage(msMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent returnIntent = new Intent();
						// Either branch returns RESULT_OK with an empty intent, so the caller sees
						// the same result whether or not a pass URL came back.
						if (msPassUrl != null && !msPassUrl.equals("")) {
							setResult(RESULT_OK, returnIntent);
							finish();
						} else {
							setResult(RESULT_OK, returnIntent);
							finish();
						}
					}

				}).show();
			} else {
				finish();
			}
		}
	}

	private void displayPassUrl_Alert(final String fsPassUrl) {
		String lsMessage = "This Device doesn't support passbook.";
		new AlertDialog.Builder(TrackLoyalty.this).setMessage(lsMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}

		}).show();
	}

	private class setTrackLoyaltyBgImg extends AsyncTask<String, Integer, Drawable> {

		@Override
		protected void onPreExecute() {

			// Shown without an isShowing check because this task is always the first in its chain.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return Common.getBgImageDrawable(TrackLoyalty.this, msBGImageUrl, MasterTabId.TRACK_LOYALTY.toString());
		}

		protected void onPostExecute(Drawable foBgImgDrawable) {
			// A null drawable falls back to a white background.
			if (foBgImgDrawable != null)
				moLlBg_TrackLoyalty.setBackgroundDrawable(foBgImgDrawable);
			else
				moLlBg_TrackLoyalty.setBackgroundColor(Color.WHITE);
			// The dialog is left open here and is dismissed when the loyalty fetch finishes.
			getLoyaltyMessage();
		}

	}

}
