/*
 * Downloads the customer's push notifications and later reads them back from local storage as a
 * list of maps. getPushNotifications posts the request built by getPushNotificationsResponse. It
 * saves the reply to the MESSAGE file only when the reply contains the LIST_PUSH_NOTIFICATION tag.
 * parseMessages does not call the service; it reads that file, so it returns nothing until a save
 * has succeeded.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME.LOYALTY_PRODUCTS;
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

public class MessageManager {
	String TAG = "Profile Manager class";
	Context moContext;
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;

	public MessageManager(Context foContext) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}

	/*
	 * Gets the push notifications and save the response in file.
	 * return: boolean: if notifications are saved in file properly
	 */
	public boolean getPushNotifications() {
		String lsResponse = getPushNotificationsResponse();
		// Returns false without writing when the tag is missing, which leaves any earlier saved
		// messages untouched.
		if(Common.isTagAvailable(lsResponse, Constants.FILENAME.WebServiceResponse.getPushNotifications.LIST_PUSH_NOTIFICATION.toString()))
			return Common.saveXMLResponse(moContext, Constants.FILENAME.MESSAGE.toString(), lsResponse);
		return false;
	}

	public String getPushNotificationsResponse() {
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		// The request reuses the parameter names of the loyalty-products request: app id, customer
		// id and device info.
		loPairs.add(new BasicNameValuePair(
				LOYALTY_PRODUCTS.APP_ID.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(
				LOYALTY_PRODUCTS.CUSTOMER_ID.toString(),
				moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				LOYALTY_PRODUCTS.DEVICE_INFO.toString(),
				Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(
				WebService.METHODS.GET_PUSH_NOTIFICATIONS, loPairs);
	}

	/**
	 * @brief: This method parse the saved message data from XML to HashMap
	 */
	public ArrayList<HashMap<String, Object>> parseMessages() {
		ArrayList<HashMap<String, Object>> loMessageList = new ArrayList<HashMap<String, Object>>();
		// Reads the stored file rather than the network; a missing or empty file gives an empty
		// list.
		String lsResponse = Common.readXMLResponse(moContext, Constants.FILENAME.MESSAGE.toString());
		if (lsResponse == null || lsResponse.equals(""))
			return loMessageList;

		Document loXMLdoc = XMLParser.XMLfromString(lsResponse);
		try {
			NodeList loMessage = loXMLdoc
					.getElementsByTagName(Constants.FILENAME.WebServiceResponse.getPushNotifications.PUSH_NOTIFICATIONS.toString());
			if (loMessage.getLength() > 0) {
				// Each PUSH_NOTIFICATIONS element becomes one map with PUSH_NOTIFICATION_ID,
				// MESSAGE and DATE_TIME keys, so two notifications give two maps.
				for (int i = 0; i < loMessage.getLength(); i++) {
					HashMap<String, Object> loMsg = new HashMap<String, Object>();
					Element loElement = (Element) loMessage
							.item(i);
					loMsg.put(Constants.FILENAME.WebServiceResponse.getPushNotifications.PUSH_NOTIFICATION_ID.toString(),
							XMLParser.getValue(loElement,
									Constants.FILENAME.WebServiceResponse.getPushNotifications.PUSH_NOTIFICATION_ID.toString()));
					loMsg.put(Constants.FILENAME.WebServiceResponse.getPushNotifications.MESSAGE.toString(),
							XMLParser.getValue(loElement,
									Constants.FILENAME.WebServiceResponse.getPushNotifications.MESSAGE.toString()));
					loMsg.put(Constants.FILENAME.WebServiceResponse.getPushNotifications.DATE_TIME.toString(),
							XMLParser.getValue(loElement,
									Constants.FILENAME.WebServiceResponse.getPushNotifications.DATE_TIME.toString()));
					loMessageList.add(loMsg);
				}
			}

		} catch (Exception e) {
			// On an exception the messages already built are returned, so the list can be shorter
			// than the file.
			return loMessageList;

		}

		return loMessageList;
	}

}
