/*
 * Sends a customer's first and last name, email and phone to the UPDATE_CUSTOMER web service and
 * turns the reply into a small map. setRegisterUpdateUser gets the reply through
 * getRegisterUpdateResponse and checks it for the RESULT tag. It then hands the raw text to
 * parseRegisterUpdateResponse. Unlike the profile and social requests, nothing is saved to a file
 * or to preferences.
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
 * class used to Register Update User info.
 */
public class RegisterUpdateManager {
	static final String TAG = "Register Update Manager";
	Context moContext;
	PreferencesManager moPreferences;

	public RegisterUpdateManager(Context foContext) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
	}

	/**
	 * Method to update registration details of user in server.
	 */
	public HashMap<String, Object> setRegisterUpdateUser(String fsFirstName,String fsLastName, String fsEmail, String fsPhone) {
		// Returns null both when the reply lacks the RESULT tag and when parsing yields nothing,
		// so the result alone does not tell the two cases apart.
		String lsResponse = getRegisterUpdateResponse(fsFirstName, fsLastName, fsEmail, fsPhone);
		HashMap<String, Object> loMap = null;
		if (Common.isTagAvailable(lsResponse,Constants.FILENAME.WebServiceResponse.registerUpdate.RESULT.toString())) {
			loMap = parseRegisterUpdateResponse(lsResponse);
		}
		return loMap;
	}
	/**
	 * Method to get register update user response.
	 * 
	 */
	public String getRegisterUpdateResponse(String fsFirstName,String fsLastName, String fsEmail, String fsPhone) {
		// The parameter names come from Constants.FILENAME.REGISTER_UPDATE, not INPUTPARAM as in
		// the other requests. The customer id is read from PreferencesManager at call time.
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.APP_ID.toString(),Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.FIRST_NAME.toString(),fsFirstName));
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.LAST_NAME.toString(),fsLastName));
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.EMAIL.toString(),fsEmail));
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.PHONE.toString(),fsPhone));
		loPairs.add(new BasicNameValuePair(Constants.FILENAME.REGISTER_UPDATE.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(WebService.METHODS.UPDATE_CUSTOMER,loPairs);
	}

	/**
	 * Method to Parse register update response. 
	 * 
	 * @param fsResponse
	 *            - update details response
	 */
	public HashMap<String, Object> parseRegisterUpdateResponse(String fsResponse) {
		// Null unless at least one RESULT element is found. Then only the first one is read, and
		// the map holds its SUCCESS and MESSAGE text keyed by those tag names.
		HashMap<String, Object> loMap = null;
		if (fsResponse != null) {
			Document loXMLdoc = XMLParser.XMLfromString(fsResponse);
			// Exceptions are swallowed. If the failure comes before the map is created the result
			// is null; if it comes after, the partly filled map is returned.
			try {
				NodeList loRegisterUpdate_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.registerUpdate.RESULT.toString());
				if(loRegisterUpdate_XML.getLength()>0){
					loMap = new HashMap<String, Object>();
					Element loElement = (Element) loRegisterUpdate_XML.item(0);
					loMap.put(Constants.FILENAME.WebServiceResponse.registerUpdate.SUCCESS.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.registerUpdate.SUCCESS.toString()));
					loMap.put(Constants.FILENAME.WebServiceResponse.registerUpdate.MESSAGE.toString(),XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.registerUpdate.MESSAGE.toString()));
				}
			} catch (Exception e) {
			}
		}
		return loMap;
	}
}
