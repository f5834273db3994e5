/*
 * Fetches the app's social networking links, stores the raw XML reply, and later parses that
 * stored copy into one map per link. getSocialNetworkingURLs posts the app id, customer id and
 * device info through getSocialNetworkingURLsResponse. It saves the reply under the SOCIAL_NETWORK
 * name only when the reply contains the ARRAY_OF_APP_SOCIAL_NETWORKING_URL tag.
 * parseSocialNetworkingURLsResponse reads that saved copy, not a fresh reply. While parsing, it
 * writes each link's URL and welcome message to shared preferences, keyed by the link's type.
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

/**
 * Class used to get and parse social networking urls
 */
public class SocialNetworkingManager {
	String TAG = "SocialNetworking Manager";
	Context moContext;
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;

	public SocialNetworkingManager(Context foContext) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	/**
	 * Method to get and save social networking url response.
	 */
	public boolean getSocialNetworkingURLs() {
			// A reply without the array tag is not saved and false is returned, so the parser
			// keeps reading the copy saved earlier.
			String lsResponse = getSocialNetworkingURLsResponse();
			if (Common.isTagAvailable(lsResponse,Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.ARRAY_OF_APP_SOCIAL_NETWORKING_URL.toString())) {
				return Common.saveXMLResponse(moContext,
						Constants.FILENAME.SOCIAL_NETWORK.toString(), lsResponse);
			} 
			return false;
	}

	/**
	 * Method to get social networking url response.
	 * 
	 */
	public String getSocialNetworkingURLsResponse() {
		// Same three parameters as the profile request; the raw reply is returned for
		// getSocialNetworkingURLs to check and store.
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID
				.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences
						.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.DEVICE_INFO.toString(), Common
						.getDeviceInfoString(moContext)));
		return WebService.postWebService(
				WebService.METHODS.GET_SOCIAL_NETWORKING_URLS,
				loPairs);
	}

	/**
	 * Method To  parse social networking urls
	 * 
	 */
	public ArrayList<HashMap<String, Object>> parseSocialNetworkingURLsResponse() {
		// This list is always returned and never null. It is empty when nothing is stored, when
		// the stored text is empty, or when there is no APP_SOCIAL_NETWORKING_URL element.
		ArrayList<HashMap<String, Object>> loSocialNetworkingURLs = new ArrayList<HashMap<String, Object>>();
		String lsSocialNetworkingURLsResponse = Common.readXMLResponse(moContext,Constants.FILENAME.SOCIAL_NETWORK.toString());
		if (lsSocialNetworkingURLsResponse != null && (!lsSocialNetworkingURLsResponse.equals(""))) {
			Document loXMLdoc = XMLParser
					.XMLfromString(lsSocialNetworkingURLsResponse);
			// A failure mid-loop is only logged: the maps added before it are still returned, and
			// the preference writes already made stay.
			try {
				NodeList loAppSocialNetworkingURLs_XML = loXMLdoc
						.getElementsByTagName(Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.APP_SOCIAL_NETWORKING_URL.toString());
				if (loAppSocialNetworkingURLs_XML.getLength() > 0) {
					for (int i = 0; i < loAppSocialNetworkingURLs_XML
							.getLength(); i++) {
						HashMap<String, Object> loSocialNetworkingURLs_List = new HashMap<String, Object>();
						Element loElement = (Element) loAppSocialNetworkingURLs_XML
								.item(i);
						
						// Each map holds ID, URL, TYPE and WELCOME_MSG as raw strings, keyed by
						// their tag names, in document order.
						loSocialNetworkingURLs_List.put(Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.ID.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.ID.toString()));
						
						String lsUrl = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.URL.toString());
						loSocialNetworkingURLs_List.put(Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.URL.toString(), lsUrl);

						String lsType = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.TYPE.toString());
						loSocialNetworkingURLs_List.put(Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.TYPE.toString(), lsType);
						
						String lsWelcomeMsg = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.WELCOME_MSG.toString());
						loSocialNetworkingURLs_List.put(Constants.FILENAME.WebServiceResponse.SocialNetworkingURLs.WELCOME_MSG.toString(), lsWelcomeMsg);

						// Each key is the type text plus a fixed suffix; for example, a type of 2
						// gives 2SocialNetwork_URL and 2SocialNetwork_WelcomeMsg. Two links with
						// the same type overwrite each other here, while both stay in the returned
						// list. If getValue gives null, Java string concatenation makes the key
						// start with the text null.
						moSharedPreferenceManager.setInSharedPreference(lsType
								+ "SocialNetwork_URL", lsUrl);
						moSharedPreferenceManager.setInSharedPreference(
								lsType + "SocialNetwork_WelcomeMsg",
								lsWelcomeMsg);

						loSocialNetworkingURLs.add(loSocialNetworkingURLs_List);
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "Error parsing social networking URLs: " + e);
			}
		}
		return loSocialNetworkingURLs;
	}
}
