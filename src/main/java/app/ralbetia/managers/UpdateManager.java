/*
 * Fetches the app's startup status from the web service, copies its settings into shared
 * preferences and works out which tabs changed since the previously stored reply.
 * getLastModificationDates posts the app id, customer id and device info. When the reply has the
 * startup status tag, it parses the reply and only then saves the raw text as the stored
 * last-modification file. Parsing also walks each modification history entry, appending a
 * TabUpdate element to a shared string field that is wrapped in TabUpdates tags and saved as the
 * tab updates file. isTabUpdated later reads that file to say whether a given tab id was marked
 * updated. The stored reply and the tab updates file are each parsed once per instance and cached
 * in fields.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateManager {

	/**
	 * Log tag passed to Log.i when a reply is parsed.
	 */
	String TAG = "Profile Manager class";
	Context moContext;
	/**
	 * Parsed stored last-modification reply, loaded by the first compare and reused for the life
	 * of this instance, so later calls on the same instance compare against that first read rather
	 * than any file saved since.
	 */
	Document moExist_XMLdoc = null;
	/**
	 * Parsed tab updates file, loaded by the first isTabUpdated call and reused afterwards in the
	 * same way.
	 */
	Document moTabUpdated_XMLdoc = null;
	/**
	 * XML text built up across parseAppModificationHistory, compareLastModificationDate and
	 * createDefaultTabUpdates; parseAppModificationHistory must reset it to the opening TabUpdates
	 * tag before the other two append to it.
	 */
	String msAppendTabUpdate_XML;
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;

	/**
	 * Both preference helpers are built from the same context, which is kept for file reads, saves
	 * and the icon download.
	 */
	public UpdateManager(Context foContext) {

		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}

	/**
	 * Returns true only when the reply carried the startup status tag and Common.saveXMLResponse
	 * reports success; a reply without the tag leaves preferences and stored files untouched.
	 */
	public boolean getLastModificationDates() {

		boolean lbSaved = false;
		String lsResponse = getLastModificationDatesResponse();

		if (Common
				.isTagAvailable(
						lsResponse,
						Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_STARTUPSTATUS
								.toString())) {

			// Parsing must run before the save below, because parseAppModificationHistory reads
			// the stored last-modification file to decide which tabs changed; saving first would
			// compare the new reply against itself, so no dates would differ.
			parseLastModificationDatesResponse(lsResponse);
			lbSaved = Common.saveXMLResponse(moContext,
					Constants.FILENAME.LAST_MODIFICATION_DATE.toString(),
					lsResponse);
		}

		return lbSaved;
	}

	/**
	 * Builds three POST parameters, the app id, the stored customer id and a device info string,
	 * and returns the raw reply for GET_LAST_MODIFICATION_DATES without checking it.
	 */
	public String getLastModificationDatesResponse() {

		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.APP_ID.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences
						.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.DEVICE_INFO.toString(), Common
						.getDeviceInfoString(moContext)));

		return WebService.postWebService(
				WebService.METHODS.GET_LAST_MODIFICATION_DATES, loPairs);
	}

	/**
	 * Returns a map keyed by the LastModificationDate tag names, or null for a null reply or when
	 * anything in the block throws; in the second case the preference writes and icon download
	 * already done stay in effect.
	 */
	public HashMap<String, Object> parseLastModificationDatesResponse(
			String fsResponse) {

		Log.i(TAG, "Response :" + fsResponse);

		Document loXMLdoc = null;
		String lsAppIconUrl = null, lsShareBySMSActive = null, lsShareByEmailActive = null, lsShareByFacebookActive = null, lsShareByTwitterActive = null, lsShareBySMSText = null, lsShareByEmailText = null, lsShareByFacebookText = null, lsShareByTwitterText = null, lsAppExpire_Active, lsAppActive, lsAppExpire_Message;

		if (fsResponse != null) {
			loXMLdoc = XMLParser.XMLfromString(fsResponse);
			try {
				// Only the first startup status element is read; any further ones are ignored.
				NodeList loLastModificationDateXML = loXMLdoc
						.getElementsByTagName(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_STARTUPSTATUS
								.toString());
				HashMap<String, Object> map = new HashMap<String, Object>();
				Element loElement = (Element) loLastModificationDateXML.item(0);

				// The app name goes only into the returned map, not into preferences.
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_NAME
						.toString(),
						XMLParser
								.getValue(
										loElement,
										Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_NAME
												.toString()));

				lsAppIconUrl = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL
										.toString());
				// Each field below follows the same pattern: read from the element, write to
				// shared preferences under the same tag name, then put into the map.
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL
										.toString(), lsAppIconUrl);

				// The icon is downloaded and saved under the file name taken from its URL on every
				// parse.
				Common.downloadAndSaveAllImage(moContext, lsAppIconUrl,
						Common.getFileNameFromUrl(lsAppIconUrl));

				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL
						.toString(), lsAppIconUrl);

				lsShareBySMSActive = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_ACTIVE
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_ACTIVE
										.toString(), lsShareBySMSActive);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_ACTIVE
						.toString(), lsShareBySMSActive);

				lsShareByEmailActive = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_ACTIVE
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_ACTIVE
										.toString(), lsShareByEmailActive);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_ACTIVE
						.toString(), lsShareByEmailActive);

				lsShareByFacebookActive = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_ACTIVE
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_ACTIVE
										.toString(),
								lsShareByFacebookActive);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_ACTIVE
						.toString(), lsShareByFacebookActive);

				lsShareByTwitterActive = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_ACTIVE
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_ACTIVE
										.toString(), lsShareByTwitterActive);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_ACTIVE
						.toString(), lsShareByTwitterActive);

				lsShareBySMSText = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_TEXT
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_TEXT
										.toString(), lsShareBySMSText);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_TEXT
						.toString(), lsShareBySMSText);

				lsShareByEmailText = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_TEXT
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_TEXT
										.toString(), lsShareByEmailText);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_TEXT
						.toString(), lsShareByEmailText);

				lsShareByFacebookText = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_TEXT
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_TEXT
										.toString(), lsShareByFacebookText);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_TEXT
						.toString(), lsShareByFacebookText);

				lsShareByTwitterText = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_TEXT
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_TEXT
										.toString(), lsShareByTwitterText);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_TEXT
						.toString(), lsShareByTwitterText);

				// The expiry flag, active flag and expiration message are stored as the raw
				// strings from the reply, with no conversion.
				lsAppExpire_Active = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPEXPIRED
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPEXPIRED
										.toString(), lsAppExpire_Active);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPEXPIRED
						.toString(), lsAppExpire_Active);

				lsAppActive = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPACTIVE
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPACTIVE
										.toString(), lsAppActive);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.IS_APPACTIVE
						.toString(), lsAppActive);

				lsAppExpire_Message = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.EXPIRATION_MESSAGE
										.toString());
				moSharedPreferenceManager
						.setInSharedPreference(
								Constants.FILENAME.WebServiceResponse.LastModificationDate.EXPIRATION_MESSAGE
										.toString(), lsAppExpire_Message);
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.EXPIRATION_MESSAGE
						.toString(), lsAppExpire_Message);

				// Only the value XMLParser.getValue returns for the history tag goes into the map;
				// the individual entries are read by parseAppModificationHistory below.
				map.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_MODIFICATIONS_HISTORY
						.toString(),
						XMLParser
								.getValue(
										loElement,
										Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_MODIFICATIONS_HISTORY
												.toString()));

				loElement.getChildNodes();

				// Called for its side effects, the preference flags and the tab updates file; the
				// returned list is discarded.
				parseAppModificationHistory(fsResponse);

				return map;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns one map per history entry holding its tab id, theme values and date. For a null or
	 * empty reply it still saves a TabUpdates file with no entries, replacing the previous one.
	 */
	private ArrayList<HashMap<String, Object>> parseAppModificationHistory(
			String fsResponse) {

		// Resetting the shared buffer here makes each call build a fresh file instead of appending
		// to the last one.
		msAppendTabUpdate_XML = "<TabUpdates>";
		String lsTabId, lsThemeUpdated, lsTabThemeUpdated, lsLastModificationDate, lsExist_AppModificationHistory;
		Document loXMLdoc = null;
		ArrayList<HashMap<String, Object>> loAppModificationHistory = new ArrayList<HashMap<String, Object>>();
		// The stored reply is read before the caller saves the new one, so it holds the previous
		// reply, or nothing on the first run.
		lsExist_AppModificationHistory = Common.readXMLResponse(moContext,
				Constants.FILENAME.LAST_MODIFICATION_DATE.toString());

		if (fsResponse != null && !fsResponse.equals("")) {
			loXMLdoc = XMLParser.XMLfromString(fsResponse);
			NodeList loAppModificationHistory_XML = loXMLdoc
					.getElementsByTagName(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_MODIFICATIONS_HISTORY
							.toString());

			// No history entries: return without writing the tab updates file
			if (loAppModificationHistory_XML.getLength() <= 0) {
				return loAppModificationHistory;
			}

			for (int i = 0; i < loAppModificationHistory_XML.getLength(); i++) {

				HashMap<String, Object> loAppModificationHistory_List = new HashMap<String, Object>();
				Element loElement = (Element) loAppModificationHistory_XML
						.item(i);

				lsTabId = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.TAB_ID
										.toString());
				loAppModificationHistory_List
						.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.TAB_ID
								.toString(), lsTabId);

				lsThemeUpdated = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.THEME_UPDATED
										.toString());
				loAppModificationHistory_List
						.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.THEME_UPDATED
								.toString(), lsThemeUpdated);

				lsTabThemeUpdated = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.TAB_THEME_UPDATED
										.toString());
				loAppModificationHistory_List
						.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.TAB_THEME_UPDATED
								.toString(), lsTabThemeUpdated);

				lsLastModificationDate = XMLParser
						.getValue(
								loElement,
								Constants.FILENAME.WebServiceResponse.LastModificationDate.LAST_MODIFIED_DATE
										.toString());
				loAppModificationHistory_List
						.put(Constants.FILENAME.WebServiceResponse.LastModificationDate.LAST_MODIFIED_DATE
								.toString(), lsLastModificationDate);

				// With no stored reply every entry is treated as new and marked updated; otherwise
				// each entry is matched against the stored entries.
				if (lsExist_AppModificationHistory == null
						|| lsExist_AppModificationHistory.equals("")) {

					createDefaultTabUpdates(lsTabId,
							lsLastModificationDate, lsThemeUpdated,
							lsTabThemeUpdated);
				} else {
					compareLastModificationDate(lsTabId,
							lsLastModificationDate, lsThemeUpdated,
							lsTabThemeUpdated);
				}

				loAppModificationHistory.add(loAppModificationHistory_List);

			}

		}

		// The closing tag and the save happen even when no entry appended anything.
		msAppendTabUpdate_XML = msAppendTabUpdate_XML + "</TabUpdates>";

		Common.saveXMLResponse(moContext,
				Constants.FILENAME.TAB_UPDATES.toString(),
				msAppendTabUpdate_XML);

		return loAppModificationHistory;
	}

	/**
	 * Appends one TabUpdate for the first stored entry that matches this entry. A tab id that none
	 * matches is new since the stored response and is recorded as on the first run; an unmatched
	 * theme entry appends nothing and isTabUpdated later reports false for it.
	 */
	private void compareLastModificationDate(String fsTabid,
			String fsLastModificationDate, String fsThemeUpdated,
			String fsTabThemeUpdated) {

		// The stored file is parsed only on the first compare of this instance and then reused for
		// every later entry.
		if (moExist_XMLdoc == null) {
			String lsExist_AppModificationHistory = Common.readXMLResponse(
					moContext,
					Constants.FILENAME.LAST_MODIFICATION_DATE.toString());

			moExist_XMLdoc = XMLParser
					.XMLfromString(lsExist_AppModificationHistory);
		}

		NodeList loExist_AppModificationHistory_XML = moExist_XMLdoc
				.getElementsByTagName(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_MODIFICATIONS_HISTORY
						.toString());
		Element loExist_Element;
		String lsExistTabId, lsExistThemeUpdated, lsExistTabThemeUpdated, lsExistLastModificationDate;

		// Stored entries are scanned in document order, and the first one that matches decides the
		// result.
		for (int i = 0; i < loExist_AppModificationHistory_XML.getLength(); i++) {

			loExist_Element = (Element) loExist_AppModificationHistory_XML
					.item(i);

			lsExistTabId = XMLParser
					.getValue(
							loExist_Element,
							Constants.FILENAME.WebServiceResponse.LastModificationDate.TAB_ID
									.toString());

			lsExistThemeUpdated = XMLParser
					.getValue(
							loExist_Element,
							Constants.FILENAME.WebServiceResponse.LastModificationDate.THEME_UPDATED
									.toString());

			lsExistTabThemeUpdated = XMLParser
					.getValue(
							loExist_Element,
							Constants.FILENAME.WebServiceResponse.LastModificationDate.TAB_THEME_UPDATED
									.toString());

			lsExistLastModificationDate = XMLParser
					.getValue(
							loExist_Element,
							Constants.FILENAME.WebServiceResponse.LastModificationDate.LAST_MODIFIED_DATE
									.toString());

			// The kind of entry is chosen by the incoming fields in priority order: a non-empty
			// tab id, then the tab theme value, then the theme value; a stored entry is matched on
			// that same field.
			if (fsTabid != null && !fsTabid.equals("")) {

				if (fsTabid.equals(lsExistTabId)) {

					msAppendTabUpdate_XML += "<TabUpdate>";

					msAppendTabUpdate_XML += "<TabId>" + fsTabid + "</TabId>";

					// For example, tab id 7 stored with date A and now reported with date B
					// appends TabId 7 with Updated true and sets its preference flag to true.
					if (!fsLastModificationDate
							.equals(lsExistLastModificationDate)) {

						msAppendTabUpdate_XML += "<Updated>true</Updated>";
						moSharedPreferenceManager.saveTabUpdated(fsTabid,
								"true");
					} else if (moSharedPreferenceManager.isTabUpdated(fsTabid)) {

						// Dates match, but a tab whose preference flag already reads true keeps
						// Updated true; only a flag that is not true gives false in the branch
						// below.
						msAppendTabUpdate_XML += "<Updated>true</Updated>";
						moSharedPreferenceManager.saveTabUpdated(fsTabid,
								"true");
					} else {
						msAppendTabUpdate_XML += "<Updated>false</Updated>";

						moSharedPreferenceManager.saveTabUpdated(fsTabid,
								"false");
					}

					msAppendTabUpdate_XML += "</TabUpdate>";

					// Returning skips the fallback after the loop, which would otherwise add a
					// second TabUpdate for the same tab id.
					return;
				}
			} else if ((fsTabThemeUpdated != null) && !fsTabThemeUpdated.equals("")) {

				// Theme entries are recorded under the fixed TabId name TabThemeUpdated; after the
				// break, the tab id check below fails, so nothing more is appended.
				if (fsTabThemeUpdated.equals(lsExistTabThemeUpdated)) {

					msAppendTabUpdate_XML += "<TabUpdate>";

					msAppendTabUpdate_XML += "<TabId>TabThemeUpdated</TabId>";

					if (!fsLastModificationDate
							.equals(lsExistLastModificationDate)) {

						msAppendTabUpdate_XML += "<Updated>true</Updated>";
						moSharedPreferenceManager.saveTabUpdated(
								"TabThemeUpdated", "true");
					} else if (moSharedPreferenceManager
							.isTabUpdated("TabThemeUpdated")) {

						msAppendTabUpdate_XML += "<Updated>true</Updated>";
						moSharedPreferenceManager.saveTabUpdated(
								"TabThemeUpdated", "true");
					} else {
						msAppendTabUpdate_XML += "<Updated>false</Updated>";

						moSharedPreferenceManager.saveTabUpdated(
								"TabThemeUpdated", "false");
					}

					msAppendTabUpdate_XML += "</TabUpdate>";

					break;
				}
			} else if ((fsThemeUpdated != null) && !fsThemeUpdated.equals("")) {

				// Handled like the tab theme case above, but recorded under the fixed name
				// ThemeUpdated.
				if (fsThemeUpdated.equals(lsExistThemeUpdated)) {

					msAppendTabUpdate_XML += "<TabUpdate>";

					msAppendTabUpdate_XML += "<TabId>ThemeUpdated</TabId>";

					if (!fsLastModificationDate
							.equals(lsExistLastModificationDate)) {

						msAppendTabUpdate_XML += "<Updated>true</Updated>";
						moSharedPreferenceManager.saveTabUpdated(
								"ThemeUpdated", "true");
					} else if (moSharedPreferenceManager
							.isTabUpdated("ThemeUpdated")) {

						msAppendTabUpdate_XML += "<Updated>true</Updated>";
						moSharedPreferenceManager.saveTabUpdated(
								"ThemeUpdated", "true");
					} else {
						msAppendTabUpdate_XML += "<Updated>false</Updated>";

						moSharedPreferenceManager.saveTabUpdated(
								"ThemeUpdated", "false");
					}

					msAppendTabUpdate_XML += "</TabUpdate>";

					break;
				}
			}
		}
		// A tab id entry reaches here only without a match, since a match returns; theme entries
		// are excluded by this check whether or not they matched.
		if (fsTabid != null && !fsTabid.equals(""))
			createDefaultTabUpdates(fsTabid, fsLastModificationDate,
					fsThemeUpdated, fsTabThemeUpdated);
	}

	/**
	 * Appends one TabUpdate marked true, choosing the field by the same priority as
	 * compareLastModificationDate; with all three fields empty it appends a TabUpdate with neither
	 * TabId nor Updated.
	 */
	private void createDefaultTabUpdates(String fsTabid,
			String fsLastModificationDate, String fsThemeUpdated,
			String fsTabThemeUpdated) {

		msAppendTabUpdate_XML += "<TabUpdate>";

		if (fsTabid != null && !fsTabid.equals("")) {

			moSharedPreferenceManager.saveTabUpdated(fsTabid, "true");

			msAppendTabUpdate_XML += "<TabId>" + fsTabid + "</TabId>";
			msAppendTabUpdate_XML += "<Updated>true</Updated>";

		} else if ((fsTabThemeUpdated != null) && !fsTabThemeUpdated.equals("")) {

			moSharedPreferenceManager.saveTabUpdated("TabThemeUpdated", "true");

			msAppendTabUpdate_XML += "<TabId>TabThemeUpdated</TabId>";
			msAppendTabUpdate_XML += "<Updated>true</Updated>";

		} else if ((fsThemeUpdated != null) && !fsThemeUpdated.equals("")) {

			moSharedPreferenceManager.saveTabUpdated("ThemeUpdated", "false");

			msAppendTabUpdate_XML += "<TabId>ThemeUpdated</TabId>";
			msAppendTabUpdate_XML += "<Updated>true</Updated>";

		}

		msAppendTabUpdate_XML += "</TabUpdate>";

	}

	/**
	 * Returns the parsed Updated value of the first TabUpdate whose TabId equals the argument, and
	 * false for a null or empty id or when no entry matches.
	 */
	public boolean isTabUpdated(String fsTabId) {

		boolean lbTabUpdated = false;

		NodeList loTabUpdates_NodeList;
		Element loExist_Element;
		String lsTabId, lsTabUpdated;

		// The file is read once per instance, so a tab updates file saved later through this same
		// instance is not seen here.
		if (moTabUpdated_XMLdoc == null) {
			String lsTabUpdated_XML = Common.readXMLResponse(moContext,
					Constants.FILENAME.TAB_UPDATES.toString());

			moTabUpdated_XMLdoc = XMLParser.XMLfromString(lsTabUpdated_XML);
		}

		loTabUpdates_NodeList = moTabUpdated_XMLdoc
				.getElementsByTagName("TabUpdate");

		for (int i = 0; i < loTabUpdates_NodeList.getLength(); i++) {

			loExist_Element = (Element) loTabUpdates_NodeList.item(i);

			lsTabId = XMLParser.getValue(loExist_Element, "TabId");

			if (fsTabId != null && !fsTabId.equals("")) {

				if (fsTabId.equals(lsTabId)) {
					lsTabUpdated = XMLParser
							.getValue(loExist_Element, "Updated");

					// Boolean.parseBoolean gives true only for the text true in any letter case,
					// so a missing or different Updated value reads as false.
					lbTabUpdated = Boolean.parseBoolean(lsTabUpdated);

					return lbTabUpdated;
				}
			}
		}

		return lbTabUpdated;
	}

}
