/*
 * Shows one team member's details: the name, job title, photo and a description loaded from the
 * server, drawn as an HTML page in a WebView. onCreate reads the member map from the launching
 * intent, sets up the header, applies the screen background and then starts getDescriptions if the
 * device is online. The task fetches and decodes the description off the main thread and passes it
 * to createHtml, which builds the whole page from the member fields set in onCreate. onPostExecute
 * then loads that page into the WebView.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.HashMap;

/***
 * 
 * @details Details page of  Meet the team.
 */
/**
 * Class for retrieve details from server.
 * Class for formatting the data in Html.
 */	
public class MeetTheTeamDetails extends ParentActivity {
	ProgressDialog moProgress;
	ProgressBar	moProgressbarMeetTheTeamDetail;
	WebView moWvMemberDescription;
	/**
	 * Member text fields are filled once in onCreate from the intent extras; msHTML is rebuilt
	 * from scratch on every createHtml call.
	 */
	String msImageUrl,msMemberDescription,msHTML,msMemberName,msJobTitle = null,msBGColor,msBGImageUrl;
	HashMap<String,Object> moMemberDetails;
	RelativeLayout moRlMemberDesc;
	String TAG = "Meet the team Details";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		// requestWindowFeature must run before setContentView, or Android throws, so the header
		// choice comes first.
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_the_team_detail);

		// initializeComponents assigns an empty map to moMemberDetails, so it has to run before
		// the next line replaces that map with the one from the intent.
		initializeComponents();
		// The intent must carry a "MemberDetails" extra that is a HashMap; any other type fails
		// this cast with a ClassCastException.
		moMemberDetails = (HashMap<String, Object>) getIntent().getExtras().get("MemberDetails");
		msMemberDescription = (String) moMemberDetails.get(Constants.FILENAME.WebServiceResponse.TeamMember.DESCRIPTION.toString());
		msMemberName = (String) moMemberDetails.get(Constants.FILENAME.WebServiceResponse.TeamMember.FIRST_NAME.toString());
		String lsLastName = (String) moMemberDetails.get(Constants.FILENAME.WebServiceResponse.TeamMember.LAST_NAME.toString());
		// A last name is appended only when non-empty; for example, first "Ann" and last "Lee"
		// give "Ann Lee", while an empty last name leaves "Ann".
		if(lsLastName != null && !lsLastName.equals(""))
			msMemberName += " "+lsLastName;
		msJobTitle = (String) moMemberDetails.get(Constants.FILENAME.WebServiceResponse.TeamMember.JOB_TITLE.toString());
		msImageUrl = (String) moMemberDetails.get(Constants.FILENAME.WebServiceResponse.TeamMember.PHOTO_URL.toString());
		// The Meet the Team tab settings supply the background image URL and color that
		// setBackGround reads.
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,Constants.MasterTabId.MEET_THE_TEAM.toString());
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		if(msIsHeader.equals("true"))
		{
			// The custom title layout can only be set after setContentView, once the window
			// feature was requested above.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button)findViewById(R.id.btnBack),
			(ImageButton)findViewById(R.id.ibtnRightSide), (Button)findViewById(R.id.btnRightSide),(TextView) findViewById(R.id.tvTitle),msMemberName);
		}
		else
		{
			((RelativeLayout)findViewById(R.id.rlHeader_meet_the_team_detail)).setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout)findViewById(R.id.rl_NoHeader), (Button)findViewById(R.id.btnBack_NoHeader),
			(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader), (Button)findViewById(R.id.btnRightSide_NoHeader),(TextView) findViewById(R.id.tvTitle_NoHeader),msMemberName);
		}

		// This must follow the reads of msBGColor and msBGImageUrl above, since setBackGround uses
		// only those fields.
		setBackGround();
		String lsTeamMemberId = (String) moMemberDetails.get(Constants.FILENAME.WebServiceResponse.TeamMember.ID.toString());
		// When offline, only a message is shown and the WebView stays empty.
		if(Common.isInternetAvailable(this))
			new getDescriptions(lsTeamMemberId).execute();
		else
			showMessage(Constants.CONNECTION_ERROR_MSG);		
	}
	/**
	 * Get the view componets.
	 */
	private void initializeComponents() {
		moRlMemberDesc = (RelativeLayout) findViewById(R.id.rlMemberDesc);
		moWvMemberDescription = (WebView) findViewById(R.id.wvMemberDescription);
		moProgressbarMeetTheTeamDetail = (ProgressBar) findViewById(R.id.progressbarMeetTheTeamDetail);
		// moAppLayoutManager must exist before onCreate calls getCurrentTabDetails on it.
		moAppLayoutManager = new AppLayoutManager(this);
		moMemberDetails = new HashMap<String, Object>();
		
	}
	/**
	 * We format the data in Html.
	 * @return the page html
	 */
	private String createHtml(String fsDecodedHtmlString) {
		/*** Get The fore color of caption and content*/
		String lsCaptionColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString());
		String lsContentColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString());
		// Builds an embedded font from the app assets and a transparent body, so the layout
		// background shows through the WebView.
		msHTML = "<html><head><style type=\"text/css\">";
		msHTML += "@font-face {   font-family: MyFont;  src: url(\"file:///android_asset/"+Constants.FONT_NAME+"\")\t}";
		msHTML += "body{ background-color:transparent;word-wrap:break-word; margin:8px;}";
		msHTML += "table{font-family: MyFont; background-color:transparent;word-wrap:break-word;}";
		msHTML += "</style></head>";
		msHTML += "<body>";
		// A two-column table: the name and title take the left 60% and the photo takes the right
		// 40%.
		msHTML += "<table style=\"width:100%; font-size:"+Constants.FONT_SIZE+"px;\" align=\"left\" border=\"0\" >";
		msHTML +="<tbody>";
		msHTML +="<tr>";
		msHTML +="<td width=\"60%\" valign=\"top\">";
		msHTML +="<div>";
		// The caption and content colors are read from shared preferences and placed unquoted in
		// the FONT tag; the name is HTML-escaped.
		msHTML +="<FONT COLOR="+lsCaptionColor+">" + TextUtils.htmlEncode(String.valueOf(msMemberName)) + "</FONT>";
		msHTML +="</div>";
		// A null job title adds nothing, so the cell holds only the name.
		if(msJobTitle != null)
			msHTML +="<FONT COLOR="+lsContentColor+">" + TextUtils.htmlEncode(msJobTitle) + "</FONT>";
		msHTML +="</td><td align=\"Right\" width=\"40%\" valign=\"Top\">";

		if(msImageUrl != null && !msImageUrl.equals(""))
		{
			// The image src is a local file URL in the app's file directory, named from the photo
			// URL. The photo shows only if a file of that name is already stored there.
			String lsImagePath = "file://"+Common.getFilePath(this)+"/"+ Common.getFileNameFromUrl(msImageUrl);
			msHTML += "<img style=\"max-height: 90px; float:right; max-width: 90px\" src=\""+ lsImagePath + "\"align=\"center\">";
		}
		msHTML +="</td>";
		msHTML +="</tr>";
		msHTML +="<tr>";
		msHTML +="<td  width=\"100%\" valign=\"top\" colspan=\"2\">";
		msHTML +="</td>";
		msHTML +="</tr>";
		msHTML +="</tbody>";
		msHTML +="</table>";
		// Clears the floated photo so the description starts below the table.
		msHTML +="<br clear=\"all\" />";
		msHTML += "<div>";
		// The decoded description is plain text, escaped like the name and title above. An empty
		// string leaves only the name, title and photo.
		msHTML += 	TextUtils.htmlEncode(String.valueOf(fsDecodedHtmlString));
		msHTML += 	"</div>";
		msHTML += "</body>";
		msHTML += "</html>";
		return msHTML;
	}

	/**
	 * Set the background.
	 */
	private void setBackGround() {
		/*** Check for the bgColor then bg image*/
		if(msBGColor != null && !msBGColor.equals(""))
		{
			// A color wins over an image. Color.parseColor throws IllegalArgumentException on an
			// unrecognized string. If both values are empty, the layout keeps its default
			// background.
			moRlMemberDesc.setBackgroundColor(Color.parseColor(msBGColor));
		}

		else if(msBGImageUrl != null && !msBGImageUrl.equals(""))
		{
			Drawable loBGImageDrawable = Common.getBgImageDrawable(this, msBGImageUrl,Constants.MasterTabId.MEET_THE_TEAM.toString());
			// If the drawable can't be obtained, the screen falls back to plain white.
			if(loBGImageDrawable != null)
				moRlMemberDesc.setBackgroundDrawable(loBGImageDrawable);
			else
				moRlMemberDesc.setBackgroundColor(Color.WHITE);
		}
	}

	/***
	 * Loads the member description and shows it in the web view.
	 */
	private class getDescriptions  extends AsyncTask<String, Integer, String>{
		/**
		 * The task's own spinner dialog, separate from the activity's moProgress field.
		 */
		ProgressDialog moProgress;
		String lsItemId;
		public getDescriptions(String fsItemId)
		{
			moProgress = new ProgressDialog(MeetTheTeamDetails.this);
			lsItemId =  fsItemId;
		}
		@Override

		protected void onPreExecute() {
			// Non-cancelable, so the user waits until onPostExecute dismisses it.
			if(!moProgress.isShowing())
			{
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}
		@Override
		protected String doInBackground(String... fsParams) {
			DescriptionManager loDescriptionManager = new DescriptionManager(MeetTheTeamDetails.this);
			String lsResponse = loDescriptionManager.getDesciptions(lsItemId,Constants.MasterTabId.MEET_THE_TEAM.toString());
			// A null or empty response leaves an empty description; any other response is decoded
			// first. createHtml is called in both cases, so the name, title and photo still
			// render.
			String lsDecodedHtmlString = "";
			if(lsResponse != null && !lsResponse.equals(""))
				lsDecodedHtmlString  = Common.decodeHtmlString(lsResponse);
			if(lsResponse == null)
				lsDecodedHtmlString = "";
			// createHtml runs on the background thread here and writes msHTML there.
			return createHtml(lsDecodedHtmlString);
		}
		@Override
		protected void onPostExecute(String fsResponse) {

			/*** set it to the web view*/
			if(fsResponse != null)
			{
				String mime = "text/html";
				String encoding = "utf-8";
				moWvMemberDescription.getSettings().setJavaScriptEnabled(true);
				moWvMemberDescription.loadDataWithBaseURL(null, fsResponse, mime, encoding, null);
				moWvMemberDescription.setBackgroundColor(Color.TRANSPARENT);
				moWvMemberDescription.getSettings().setDomStorageEnabled(true);
				moWvMemberDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				// Setting a WebViewClient keeps link navigation inside this WebView instead of
				// handing it to a browser.
				moWvMemberDescription.setWebViewClient(new WebViewClient());
				moWvMemberDescription.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int progress)
					{
						/*** show the progress bar till webview is completely loaded*/
						if (progress == 100) 
						{
							moProgressbarMeetTheTeamDetail.setVisibility(View.GONE);
						} 
						else
						{
							moProgressbarMeetTheTeamDetail.setVisibility(View.VISIBLE);
							moProgressbarMeetTheTeamDetail.setProgress(progress);
						}
					}
				});
			}
			// Dismissed even when the result is null, so the blocking dialog never stays up.
			moProgress.dismiss();
		}
	}
}
