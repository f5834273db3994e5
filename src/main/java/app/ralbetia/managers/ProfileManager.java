/*
 * Fetches the app profile from the web service, keeps the raw XML reply, and later turns that
 * stored XML into maps for callers. getAppProfile gets the reply from getAppProfileResponse, which
 * posts the app id, the customer id from PreferencesManager and a device info string. It passes
 * the reply to Common.saveXMLResponse under the PROFILE name only when it contains the APP_PROFILE
 * tag. Both parse methods read that PROFILE entry back with Common.readXMLResponse instead of
 * making a request, so they work on whatever was last saved there. parseAppProfileResponse also
 * copies four profile values into shared preferences as it goes.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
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
 * class used to get and parse AppProfile details from web service
 */
public class ProfileManager {
	String TAG = "Profile Manager class";
	Context moContext;
	PreferencesManager moPreferences;
	/**
	 * Holds the profile values that other code can read back by key without parsing the XML again;
	 * parseAppProfileResponse is what fills it.
	 */
	SharedPreferenceManager moSharedPreferenceManager;

	public ProfileManager(Context foContext) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	/**
	 * Method to get and save AppProfile response.
	 */
	public boolean getAppProfile() {
		// The reply is saved only when Common.isTagAvailable reports the APP_PROFILE tag in it;
		// otherwise nothing is written and false is returned, so the parse methods keep reading
		// the copy saved before.
		String lsResponse = getAppProfileResponse();
		if (Common.isTagAvailable(lsResponse,
				Constants.FILENAME.WebServiceResponse.AppProfile.APP_PROFILE
						.toString())) {
			return Common.saveXMLResponse(moContext,
					Constants.FILENAME.PROFILE.toString(), lsResponse);
		} 
		return false;
	}

	/**
	 * Method to get AppProfile response.
	 * 
	 */
	public String getAppProfileResponse() {
		// Builds three form parameters: the fixed app id, the customer id read from
		// PreferencesManager at call time, and the device description from Common. The raw reply
		// string is returned unparsed, and within this class getAppProfile is what checks and
		// stores it.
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
				WebService.METHODS.GET_APP_PROFILE, loPairs);
	}

	/**
	 * Method To Parse AppProfile.
	 */
	public HashMap<String, Object> parseAppProfileResponse() {
		// Stays null when the stored read gives null or when anything in the try block fails, so
		// callers must treat null as having no usable profile.
		HashMap<String, Object> loMap = null;
		String lsResponse = Common.readXMLResponse(moContext,
				Constants.FILENAME.PROFILE.toString());
		if (lsResponse != null) {
			Document loXMLdoc = XMLParser.XMLfromString(lsResponse);
			// Any exception in this block discards the map and returns null, including the
			// NullPointerException raised if XMLfromString gives back null. Shared-preference
			// writes made before the failure are not undone.
			try {
				NodeList loAppProfile_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.AppProfile.APP_PROFILE.toString());
				loMap = new HashMap<String, Object>();
				// Only the first APP_PROFILE element found anywhere in the document is read. When
				// there is none, item(0) returns null, and that null is what every getValue call
				// below receives.
				Element loElement = (Element) loAppProfile_XML.item(0);
				
				// Each map key is the same constant that is used as the XML tag name, so a caller
				// looks a value up by the tag it came from. The values are the Strings from
				// XMLParser.getValue, even though the map is typed Object.
				String lsSalonName = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
				// The name, the auto-inactive flag, the booking flag and the booking URL are the
				// only four values also written to shared preferences, keyed by their tag names.
				// Each write commits at once through SharedPreferenceManager, before the map is
				// returned.
				moSharedPreferenceManager.setInSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString(),lsSalonName);
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString(), lsSalonName);
				
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.LOCATION.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.LOCATION.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.DISPLAY_PHONE_NO.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.DISPLAY_PHONE_NO.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LATITUDE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LATITUDE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LONGITUDE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LONGITUDE.toString()));
				// Flags like these stay as the raw text from the XML; nothing here converts them
				// to booleans.
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISADD_TO_CONTACTS_ON.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISADD_TO_CONTACTS_ON.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISONE_TOUCH_CALLING_ON.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISONE_TOUCH_CALLING_ON.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISTELLAFRIEND_ACTIVE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISTELLAFRIEND_ACTIVE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISDIRECTIONS_ACTIVE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISDIRECTIONS_ACTIVE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISEMAILUS_ACTIVE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISEMAILUS_ACTIVE.toString()));
				
				String lsIsAutoInactive = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISAUTO_INACTIVE_EVENTS.toString());
				moSharedPreferenceManager.setInSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.ISAUTO_INACTIVE_EVENTS.toString(),lsIsAutoInactive);
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISAUTO_INACTIVE_EVENTS.toString(), lsIsAutoInactive);
				
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISREGISTER_ACTIVE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISREGISTER_ACTIVE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ORDERBY_EVENTS.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ORDERBY_EVENTS.toString()));
				
				String lsIsBooking = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISBOOKING_SYSTEM_AVAILABLE.toString());
				moSharedPreferenceManager.setInSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.ISBOOKING_SYSTEM_AVAILABLE.toString(),lsIsBooking);
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISBOOKING_SYSTEM_AVAILABLE.toString(), lsIsBooking);
				
				String lsBookingUrl = XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.BOOKING_URL.toString());
				moSharedPreferenceManager.setInSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.BOOKING_URL.toString(),lsBookingUrl);
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.BOOKING_URL.toString(), lsBookingUrl);
				
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.DATE_FORMAT.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.DATE_FORMAT.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.STAFF_DISPLAY_TYPE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.STAFF_DISPLAY_TYPE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.PRODUCT_DISPLAY_TYPE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.PRODUCT_DISPLAY_TYPE.toString()));
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.PRODUCT_MENU_DISPLAY_TYPE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.PRODUCT_MENU_DISPLAY_TYPE.toString()));
				// Only the text that getValue returns for this tag is kept. The per-day entries
				// are built separately by parseHoursOfOperation from the same stored XML.
				loMap.put(Constants.FILENAME.WebServiceResponse.AppProfile.WEEK_OF_HOURS_OF_OPERATIONS.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.WEEK_OF_HOURS_OF_OPERATIONS.toString()));
			} catch (Exception e) {
				loMap = null;
			}
		}
		return loMap;
	}

	/**
	 * Method To Parse Hours Of Operation.
	 */
	public ArrayList<HashMap<String, Object>> parseHoursOfOperation() {
		// Reads the same PROFILE entry as parseAppProfileResponse and parses it again, rather than
		// reusing that method's document or map.
		String lsHoursOfOperation = Common.readXMLResponse(moContext,Constants.FILENAME.PROFILE.toString());
		// This list is the result on every normal return. It is empty when the stored text is null
		// or empty, or when it has no HOURS_OF_OPERATIONS element, so callers need no null check.
		ArrayList<HashMap<String, Object>> loWeekofHoursofOperations = new ArrayList<HashMap<String, Object>>();
		if (lsHoursOfOperation != null
				&& (!lsHoursOfOperation.equals(""))) {
			// There is no try block here, unlike parseAppProfileResponse. A parse exception, or a
			// null document hitting the next call, propagates to the caller instead of yielding an
			// empty list.
			Document loXMLdoc = XMLParser.XMLfromString(lsHoursOfOperation);
			// getElementsByTagName matches at any depth in document order, so the list keeps the
			// order of the days in the reply. For example, seven matching elements give seven maps
			// in that order.
			NodeList loHoursOfOperation = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.AppProfile.HOURS_OF_OPERATIONS.toString());
			if(loHoursOfOperation.getLength()>0){
				for (int i = 0; i < loHoursOfOperation.getLength(); i++) {
					HashMap<String, Object> loHoursOfOperation_List = new HashMap<String, Object>();
					Element loElement = (Element) loHoursOfOperation.item(i);
					
					// Each day map holds DAY, OPENING_HOUR, CLOSING_HOUR and ISOPEN as raw
					// strings, keyed by their tag names.
					loHoursOfOperation_List.put(Constants.FILENAME.WebServiceResponse.AppProfile.DAY.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.DAY.toString()));
					loHoursOfOperation_List.put(Constants.FILENAME.WebServiceResponse.AppProfile.OPENING_HOUR.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.OPENING_HOUR.toString()));
					loHoursOfOperation_List.put(Constants.FILENAME.WebServiceResponse.AppProfile.CLOSING_HOUR.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.CLOSING_HOUR.toString()));
					loHoursOfOperation_List.put(Constants.FILENAME.WebServiceResponse.AppProfile.ISOPEN.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.AppProfile.ISOPEN.toString()));
					loWeekofHoursofOperations.add(loHoursOfOperation_List);
				}
			}
		}
		return loWeekofHoursofOperations;
	}
}
