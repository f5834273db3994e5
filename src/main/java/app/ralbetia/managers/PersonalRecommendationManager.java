/*
 * Fetches and submits personal-recommendation data through WebService posts.
 * getPersonalRecommendationSettings posts the app id, the stored customer id and device info. It
 * saves the reply to a file only when Common.isTagAvailable finds the welcome-message tag, then
 * parses the saved file and pushes the staff display type into SharedPreferenceManager.
 * submitPersonalRecommendation sends the sender's and friend's details with a stylist id and
 * message, and reads the first boolean element of the reply as the outcome. Each request takes the
 * customer id from PreferencesManager, which gives null until a registration has saved one.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PersonalRecommendationManager {

	Context moContext;
	/**
	 * Source of the customer id sent with every request made in this class.
	 */
	PreferencesManager moPreferences;
	/**
	 * Receives the staff display type parsed from the saved settings reply.
	 */
	SharedPreferenceManager moSharedPreferenceManager;

	String TAG = "Appointment Request Manager";

	public PersonalRecommendationManager(Context foContext) {
		this.moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}

	/**
	 * Returns the save status, not the welcome message. The message parsed along the way is
	 * discarded, so a caller that wants it calls
	 * parsePersonalRecommendationSettingsCustomerResponse again, which rereads the same saved
	 * file.
	 */
	public boolean getPersonalRecommendationSettings() {

		boolean lbStatus = false;

		String lsPersonalRecommendationSettings = getPersonalRecommendationSettingsResponse();

		if (Common
				.isTagAvailable(
						lsPersonalRecommendationSettings,
						Constants.FILENAME.WebServiceResponse.PersonalRecommendationSettings.WELCOME_MSG
								.toString())) {
			lbStatus = Common
					.saveXMLResponse(
							moContext,
							Constants.FILENAME.PERSONAL_RECOMMENDATION_SETTING
									.toString(),
							lsPersonalRecommendationSettings);
			// This reads the saved file rather than the string in hand, so it has to come after
			// the save; it runs whatever the save returned.
			parsePersonalRecommendationSettingsCustomerResponse();
		}

		return lbStatus;
	}

	public String getPersonalRecommendationSettingsResponse() {

		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),
				Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),
				moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),
				Common.getDeviceInfoString(moContext)));

		return WebService
				.postWebService(
						WebService.METHODS.GET_PERSONAL_RECOMMENDATION_SETTINGS,
						loPairs);
	}

	/**
	 * Reads the cached settings reply by the same file-name constant the save uses and takes the
	 * first WELCOME_MSG and STAFF_DISPLAY_TYPE elements, returning null when nothing is cached.
	 * Both lookups share one try whose catch does nothing. An exception at the staff lookup still
	 * returns the welcome message already read, while one at the first lookup returns null and
	 * stores nothing.
	 */
	public String parsePersonalRecommendationSettingsCustomerResponse() {

		Document loXMLdoc = null;
		String lsWelcomeMsg = null;

		String lsResponse = Common.readXMLResponse(moContext,
				Constants.FILENAME.PERSONAL_RECOMMENDATION_SETTING.toString());

		if (lsResponse != null) {

			loXMLdoc = XMLParser.XMLfromString(lsResponse);

			try {

				Element loElement = (Element) loXMLdoc.getElementsByTagName(
						Constants.FILENAME.WebServiceResponse.PersonalRecommendationSettings.WELCOME_MSG
								.toString()).item(0);
				lsWelcomeMsg = XMLParser.getElementValue(loElement);

				loElement = (Element) loXMLdoc.getElementsByTagName(
						Constants.FILENAME.WebServiceResponse.PersonalRecommendationSettings.STAFF_DISPLAY_TYPE
								.toString()).item(0);
				String lsStaffDisplayType = XMLParser.getElementValue(loElement);
				
				// Stored under the same constant that names the XML tag, so code reading this
				// preference uses that constant as its key.
				moSharedPreferenceManager.setInSharedPreference(Constants.FILENAME.WebServiceResponse.PersonalRecommendationSettings.STAFF_DISPLAY_TYPE.toString(),lsStaffDisplayType);
				Log.i(TAG, "WelcomeMsg: " + lsWelcomeMsg);

			} catch (Exception e) {

			}
		}
		return lsWelcomeMsg;
	}

	public boolean submitPersonalRecommendation(String fsYourName,
			String fsYourEmail, String fsYourNo, String fsYourAddress,
			String fsStylistId, String fsFriendName, String fsFriendEmail,
			String fsMessage) {

		boolean lbStatus = false;

		String lsPersonalRecommendationResponse = getPersonalRecommendationResponse(
				fsYourName, fsYourEmail, fsYourNo, fsYourAddress, fsStylistId,
				fsFriendName, fsFriendEmail, fsMessage);

		// Only a reply containing a boolean element gets parsed; any other reply leaves the result
		// false.
		if (Common.isTagAvailable(lsPersonalRecommendationResponse, "boolean")) {
			
			String lsResponse = parsePersonalRecommendationResponse(lsPersonalRecommendationResponse);
			
			// The match is exact and case-sensitive, so only "true" counts as accepted. An
			// unparsable response gives null, which counts as failure.
			if("true".equals(lsResponse))
				lbStatus = true;
		
			
		}

		return lbStatus;
	}

	/**
	 * Builds twelve name-value pairs: the caller's eight strings plus portal id, app id, the
	 * stored customer id and device info. Returns the raw reply of the
	 * SEND_PERSONAL_RECOMMENDATION post.
	 */
	public String getPersonalRecommendationResponse(String fsYourName,
			String fsYourEmail, String fsYourNo, String fsYourAddress,
			String fsStylistId, String fsFriendName, String fsFriendEmail,
			String fsMessage) {

		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PORTAL_ID.toString(),
				Constants.PORTAL_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.YOUR_NAME.toString(),
				fsYourName));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.YOUR_EMAIL.toString(),
				fsYourEmail));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.YOUR_NUMBER.toString(),
				fsYourNo));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.YOUR_ADDRESS.toString(),
				fsYourAddress));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.STYLIST_ID.toString(),
				fsStylistId));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.FRIEND_NAME.toString(),
				fsFriendName));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.FRIEND_EMAIL.toString(),
				fsFriendEmail));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.MESSAGE.toString(),
				fsMessage));

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),
				moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),
				Common.getDeviceInfoString(moContext)));

		return WebService.postWebService(
				WebService.METHODS.SEND_PERSONAL_RECOMMENDATION, loPairs);

	}

	/**
	 * Returns the text of the first boolean element. It gives null when the response is null or
	 * any step throws, because the empty catch leaves lsResult unset.
	 */
	public String parsePersonalRecommendationResponse(String fsResponse) {
		String lsResult = null;
		Document loXMLdoc = null;

		if (fsResponse != null) {

			loXMLdoc = XMLParser.XMLfromString(fsResponse);

			try {

				Element loElement = (Element) loXMLdoc.getElementsByTagName(
						"boolean").item(0);
				lsResult = XMLParser.getElementValue(loElement);
				Log.i(TAG, "Request sent: " + lsResult);

			} catch (Exception e) {

			}
		}
		return lsResult;
	}

}
