/*
 * Shows one upcoming event, taken from a map passed in the launching intent's "EventDetails"
 * extra, and fetches its description on a background task. The description is rendered in a
 * WebView inside generated HTML that also lists the event's image, dates and times. msIsHeader
 * picks either a custom window title or an in-layout header bar. In both cases a right-side button
 * asks whether to add the event to the device calendar; accepting sends a calendar edit intent
 * built from the combined date-time strings and an address from the stored app profile. The screen
 * background and a blocking spinner frame the fetch, and the spinner is dismissed when the task
 * finishes or the activity is destroyed.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.DescriptionManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class EventDetails extends ParentActivity {

	String TAG = "Event Details";

	RelativeLayout moRlEventDesc;
	WebView moWvEventDescription;
	ProgressBar moProgressbarEventDetail;

	HashMap<String, Object> moEventDetails;
	/**
	 * Raw values copied from the event map in onCreate. msStartDateTime and msEndDateTime must
	 * match the pattern in addEvent to be parsed, and msHTML holds the page most recently built by
	 * createHtml.
	 */
	String msStartDate, msStartTime, msEventName, msImageUrl, msHTML, msEndDate,
			msEndTime, msStartDateTime, msEndDateTime;

	ProgressDialog moProgress;

	/**
	 * Background settings of the upcoming-events tab; setBackGround gives the color precedence
	 * over the image.
	 */
	String msBGColor, msBGImageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set header
		if (msIsHeader.equals("true")) {
			// requestWindowFeature must run before setContentView, otherwise Android throws an
			// AndroidRuntimeException, so the header mode is decided first.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.event_detail);
		// Also creates moAppLayoutManager, which the tab lookup below needs; the empty map it puts
		// in moEventDetails is replaced on the next line.
		initializeComponents();

		// The launching intent must carry this map; without extras, or without the key, the reads
		// that follow throw NullPointerException.
		moEventDetails = (HashMap<String, Object>) getIntent().getExtras().get(
				"EventDetails");

		msStartDate = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.START_DATE
						.toString());
		msEndDate = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.END_DATE
						.toString());
		msStartTime = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.START_TIME
						.toString());
		msEndTime = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.END_TIME
						.toString());
		msStartDateTime = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.START_DATE_TIME
						.toString());
		msEndDateTime = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.END_DATE_TIME
						.toString());
		msEventName = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.NAME
						.toString());
		msImageUrl = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.IMAGE_URL
						.toString());

		HashMap<String, Object> loTabResponse = moAppLayoutManager.getCurrentTabDetails(EventDetails.this, Constants.MasterTabId.UPCOMING_EVENTS.toString());
		msBGImageUrl = (String) loTabResponse.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loTabResponse.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		ImageButton loBtn_AddEvent = null;
		
		if (msIsHeader.equals("true")) {
			
			// Installing the custom title layout works only because FEATURE_CUSTOM_TITLE was
			// requested above, and it must happen before the header buttons are looked up.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.header);

			loBtn_AddEvent = ((ImageButton) findViewById(R.id.ibtnRightSide));
			loBtn_AddEvent.setVisibility(View.VISIBLE);

			setHeader(EventDetails.this,
					getWindow().findViewById(R.id.rl_Header),
					((Button) findViewById(R.id.btnBack)),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					((Button) findViewById(R.id.btnRightSide)),
					((TextView) findViewById(R.id.tvTitle)), msEventName);
		} else { 
			((RelativeLayout)findViewById(R.id.rlHeader_event_detail)).setVisibility(View.VISIBLE);
			
			// Without a window title the in-layout bar is shown instead, and its _NoHeader views
			// take the place of the header views.
			loBtn_AddEvent = ((ImageButton) findViewById(R.id.ibtnRightSide_NoHeader));
			loBtn_AddEvent.setVisibility(View.VISIBLE);
			
			setNoHeader(EventDetails.this, (RelativeLayout) findViewById(R.id.rl_NoHeader),
					((Button) findViewById(R.id.btnBack_NoHeader)),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					((Button) findViewById(R.id.btnRightSide_NoHeader)),
					((TextView) findViewById(R.id.tvTitle_NoHeader)),
					msEventName);
		}

		// Both branches assign loBtn_AddEvent, so the icon and click handler are set once for
		// whichever header variant is active.
		loBtn_AddEvent.setImageDrawable(getResources().getDrawable(R.drawable.add_event));
		loBtn_AddEvent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addEventAlert();
			}
		});

		// The event id is the key DescriptionManager uses to fetch this event's description.
		String lsEventId = (String) moEventDetails
				.get(Constants.FILENAME.WebServiceResponse.Event.ID.toString());

		// The background is applied before the fetch, so the screen is already styled while the
		// spinner is showing.
		setBackGround();
		
		// When offline no task starts, so the spinner never appears and the WebView stays empty;
		// only the connection message is shown.
		if (Common.isInternetAvailable(EventDetails.this)) {
			new getDescriptions(lsEventId).execute();
		} else {
			showMessage(Constants.CONNECTION_ERROR_MSG);
		}

	}

	private void initializeComponents() {
		moRlEventDesc = (RelativeLayout) findViewById(R.id.rlEventDesc);
		moWvEventDescription = (WebView) findViewById(R.id.wvEventDescription);
		moProgressbarEventDetail = (ProgressBar) findViewById(R.id.progressbarEventDetail);
		moAppLayoutManager = new AppLayoutManager(EventDetails.this);
		moEventDetails = new HashMap<String, Object>();
	}

	/**
	 * Not cancelable, so back cannot close it; "No" only closes the dialog, while "Yes" hands off
	 * to addEvent.
	 */
	private void addEventAlert() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(EventDetails.this);
		builder.setMessage("Would you like to add this event in calender?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						addEvent();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Runs inside doInBackground, off the UI thread. Builds a page whose left cell holds the event
	 * image and whose right cell is a nested table of start date, start time, end date and end
	 * time. The decoded description goes below the table. Caption and content colors come from
	 * shared preferences and are inserted as FONT COLOR values.
	 */
	private String createHtml(String fsDecodedHtmlString) {

		String lsCaptionColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString());
		String lsContentColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString());

		String lsImagePath = null;

		msHTML = "<html><head><style type=\"text/css\">";
		// The custom font is loaded from the app assets by absolute file URL, which is why the
		// page needs no base URL.
		msHTML += "@font-face {" + "   font-family: MyFont;"
				+ "  src: url(\"file:///android_asset/" + Constants.FONT_NAME
				+ "\")\t}";
		msHTML += "body{ background-color:transparent;word-wrap:break-word; margin:8px;}";
		msHTML += "table{font-family: MyFont; background-color:transparent;word-wrap:break-word;}";
		msHTML += "</style></head>";
		msHTML += "<body>";

		msHTML += "<table style=\"width:100%; font-size:" + Constants.FONT_SIZE
				+ "px;\" align=\"\" border=\"0\" cellspacing=\"1\" cellpadding=\"1\">";
		msHTML += "<tbody>";
		msHTML += "<tr>";
		msHTML += "<td width=\"30%\" height=\"90px\" align=\"left\" valign=\"Top\">";

		// For Loading an Image from File System
		if (msImageUrl != null && !msImageUrl.equals("")) {
			// The image is read from the app's local file directory under the name derived from
			// its URL, so it appears only if that file is already stored there.
			lsImagePath = "file://" + Common.getFilePath(EventDetails.this) + "/" +	Common.getFileNameFromUrl(msImageUrl);
			// The 90px limits match the 90px cell height, so large images shrink to fit the cell.
			msHTML += "<img style=\"max-height: 90px; max-width: 90px\" src=\"" + lsImagePath + "\">";
		}
		msHTML += "</td>";

		msHTML += "<td align=\"right\">";

		msHTML += "<td align=\"right\"></td>";
		msHTML += "<td align=\"right\" valign=\"Top\" width=\"70%\">";
		msHTML += "<table style=\"float: right\" align=\"\" border=\"0\" cellspacing=\"1\" cellpadding=\"1\">";
		msHTML += "<tbody>";
		msHTML += "<tr>";
		msHTML += "<td>";
		msHTML += "<b><FONT COLOR=" + lsCaptionColor + ">"	+ "Start Date:" + "</FONT><b>";

		msHTML += "</td>";
		msHTML += "<td align=\"right\">";
		// Dates are reformatted through Common.getConvertedDate, while the times below are
		// inserted exactly as received.
		msHTML += "<FONT COLOR=" + lsContentColor + ">" + Common.getConvertedDate(msStartDate, Constants.MM_DD_YYYY) + "</FONT>";

		msHTML += "</td>";
		msHTML += "</tr>";
		msHTML += "<tr>";
		msHTML += "<td style=\"padding-bottom: 10px;\">";
		msHTML += "<b><FONT COLOR="	+ lsCaptionColor + ">" + "From Time:" + "</FONT></b>";

		msHTML += "</td>";
		msHTML += "<td style=\"padding-bottom: 10px;\" align=\"right\">";
		msHTML += "<FONT COLOR=" + lsContentColor + ">" + msStartTime + "</FONT>";

		msHTML += "</td>";
		msHTML += "</tr>";

		msHTML += "<tr>";
		msHTML += "<td>";

		msHTML += "<b><FONT COLOR=" + lsCaptionColor + ">" + "End Date:" + "</FONT></b>";

		msHTML += "</td>";
		msHTML += "<td align=\"right\">";
		msHTML += "<FONT COLOR=" + lsContentColor + ">" + Common.getConvertedDate(msEndDate, Constants.MM_DD_YYYY) + "</FONT>";

		msHTML += "</td>";
		msHTML += "</tr>";

		msHTML += "<tr>";
		msHTML += "<td>";
		msHTML += "<b><FONT COLOR=" + lsCaptionColor + ">" + "To Time:" + "</FONT></b>";

		msHTML += "</td>";
		msHTML += "<td align=\"right\">";
		msHTML += "<FONT COLOR=" + lsContentColor + ">" + msEndTime + "</FONT>";

		msHTML += "</td>";
		msHTML += "</tr>";
		msHTML += "</tbody>";
		msHTML += "</table>";
		msHTML += "<br></td>";
		msHTML += "</tr>";
		msHTML += "</tbody>";
		msHTML += "</table>";

		// The decoded description is inserted as markup, not escaped text, so its own tags render.
		msHTML += "<div>" + fsDecodedHtmlString + "</div>";

		msHTML += "</body>";
		msHTML += "</html>";

		return msHTML;

	}

	/**
	 * Precedence: a non-empty color is parsed with Color.parseColor, which throws
	 * IllegalArgumentException on an unrecognized string. Otherwise a non-empty image URL gives a
	 * drawable, with white when none can be built. With neither set, the layout's own background
	 * stays.
	 */
	private void setBackGround() {
		
		if (msBGColor != null && !msBGColor.equals("")) {
			moRlEventDesc.setBackgroundColor(Color.parseColor(msBGColor));

		} else if (msBGImageUrl != null && !msBGImageUrl.equals("")) {

			Drawable loBGImageDrawable = Common.getBgImageDrawable(EventDetails.this, msBGImageUrl,Constants.MasterTabId.UPCOMING_EVENTS.toString());
			
			if(loBGImageDrawable != null){
				moRlEventDesc.setBackgroundDrawable(loBGImageDrawable);
				
			}else{
				moRlEventDesc.setBackgroundColor(Color.WHITE);
			}
			
		}
	}

	/**
	 * The event id arrives through the constructor, so the execute parameters are ignored. The
	 * String result is the finished HTML page.
	 */
	private class getDescriptions extends AsyncTask<String, Integer, String> {

		// The screen keeps the dialog too, to close it if it is destroyed while loading.
		ProgressDialog moProgress = EventDetails.this.moProgress = new ProgressDialog(EventDetails.this);
		String lsItemId;

		public getDescriptions(String fsItemId) {
			lsItemId = fsItemId;
		}

		@Override
		protected void onPreExecute() {
			// The isShowing guard keeps the dialog from being set up and shown a second time.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				// Non-cancelable, so the user waits until onPostExecute dismisses it.
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected String doInBackground(String... fsParams) {

			DescriptionManager loDescriptionManager = new DescriptionManager(
					EventDetails.this);
			// The network fetch runs here rather than on the main thread.
			String lsResponse = loDescriptionManager.getDesciptions(lsItemId,
					Constants.MasterTabId.UPCOMING_EVENTS.toString());

			String lsDecodedHtmlString = "";

			if (lsResponse != null && !lsResponse.equals("")) {

				// Only a non-empty response is decoded. An empty or null one leaves the
				// description blank, but createHtml still builds the date table.
				lsDecodedHtmlString = Common.decodeHtmlString(lsResponse);
			}

			if (lsResponse == null) {
				lsDecodedHtmlString = "";
			}

			return createHtml(lsDecodedHtmlString);
		}

		@Override
		protected void onPostExecute(String fsResponse) {

			if (fsResponse != null) {

				String mime = "text/html";
				String encoding = "utf-8";

				moWvEventDescription.getSettings().setJavaScriptEnabled(true);
				// The page uses absolute file URLs for the image and font, so the base URL is
				// null.
				moWvEventDescription.loadDataWithBaseURL(null, fsResponse,
						mime, encoding, null);
				moWvEventDescription.getSettings().setDomStorageEnabled(true);
				moWvEventDescription.setBackgroundColor(Color.TRANSPARENT);
				moWvEventDescription
						.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				// Setting a plain WebViewClient keeps link navigation inside this WebView instead
				// of handing it to another app.
				moWvEventDescription.setWebViewClient(new WebViewClient());
				moWvEventDescription.setWebChromeClient(new WebChromeClient() {
					// progress runs from 0 to 100. For example, 40 shows the bar at 40, and 100
					// hides it.
					public void onProgressChanged(WebView view, int progress) {

						if (progress == 100) {
							moProgressbarEventDetail.setVisibility(View.GONE);

						} else {
							moProgressbarEventDetail.setVisibility(View.VISIBLE);
							moProgressbarEventDetail.setProgress(progress);
						}
					}
				});
			} else {
				showMessage(Constants.CONNECTION_ERROR_MSG);
			}
			// Dismissed in both branches, so the blocking spinner never outlives the task.
			moProgress.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a showing dialog is not left attached to a destroyed
		// window, which Android reports as a leaked window.
		if (moProgress != null && moProgress.isShowing()) {
			moProgress.dismiss();
		}
		super.onDestroy();
	}

	private void addEvent() {

		// hh is a 1–12 hour and aa is the AM/PM marker, so evening half past seven must be written
		// "07:30 PM". Parsing uses the device's default locale and time zone.
		SimpleDateFormat loDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");

		java.util.Date loConvertedStartDate = null, loConvertedEndDate = null;

		try {
			// A failure in either parse leaves that date null, and the check below then skips the
			// calendar step.
			loConvertedStartDate = loDateFormat.parse(msStartDateTime);
			loConvertedEndDate = loDateFormat.parse(msEndDateTime);
		} catch (Exception e) {
			System.out.println("Exception :" + e);
		}

		// Dates could not be parsed, nothing to add to the calendar
		if (loConvertedStartDate == null || loConvertedEndDate == null) {
			return;
		}

		long llStartDate = loConvertedStartDate.getTime();
		long llEndDate = loConvertedEndDate.getTime();

		// An ACTION_EDIT intent with the event item type asks a calendar app to open a prefilled
		// new-event form. beginTime and endTime are epoch milliseconds.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", llStartDate);
		intent.putExtra("allDay", false);
		intent.putExtra("endTime", llEndDate);
		intent.putExtra("title", msEventName);
		intent.putExtra("eventLocation", getAddress());
		startActivity(intent);
	}

	/**
	 * Joins the non-empty address parts with ", " and prefixes the profile name with " - ". For
	 * example, line one "12 Main St" and city "Springfield", with the other parts empty, give
	 * "<name> - 12 Main St, Springfield". With every part empty, the result is the name followed
	 * by " - ".
	 */
	private String getAddress() {

		String lsAddress = "";
		HashMap<String, Object> loProfile = moProfileManager.parseAppProfileResponse();

		String lsSalonName = (String) loProfile.get (Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
		String lsAddress1 = (String) loProfile.get (Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString());

		String lsAddress2 = (String) loProfile.get (Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString());
		String lsCity = (String) loProfile.get (Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString());

		String lsState = (String) loProfile.get (Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString());
		String lsZipcode = (String) loProfile.get (Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString());

		if (lsAddress1 != null && !lsAddress1.equals("")) {
			lsAddress = lsAddress1;
		}
		if (lsAddress2 != null && !lsAddress2.equals("")) {
			// The separator is added only when something is already present, so skipped parts
			// leave no leading or doubled commas.
			lsAddress += (lsAddress.equals("") ? "" : ", ") + lsAddress2;
		}
		if (lsCity != null && !lsCity.equals("")) {
			lsAddress += (lsAddress.equals("") ? "" : ", ") + lsCity;
		}
		if (lsState != null && !lsState.equals("")) {
			lsAddress += (lsAddress.equals("") ? "" : ", ") + lsState;
		}
		if (lsZipcode != null && !lsZipcode.equals("")) {
			lsAddress += (lsAddress.equals("") ? "" : ", ") + lsZipcode;
		}

		return lsSalonName + " - " + lsAddress;

	}

}
