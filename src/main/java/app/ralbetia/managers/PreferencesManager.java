/*
 * Keeps the customer id, a download-success flag and a list of accessed tab ids in the app's
 * default shared preferences, and runs the customer registration, settings update, download and
 * tab-access web calls. registerCustomer is the step that stores the customer id. getCustomerId
 * returns null until then, and the update, download and tab-access requests send whatever it
 * returns. Each server call is split into a builder that posts name-value pairs and a parser that
 * reads the first int or boolean element of the XML reply. Parse exceptions are swallowed, so
 * failures come back as null or false.
 */
package app.ralbetia.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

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

public class PreferencesManager {

	private static final String TAG = "PreferecesManager";
	Context moContext;
	SharedPreferences moSharedPreferences;

	public PreferencesManager(Context context) {
		moContext = context;
		moSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(moContext.getApplicationContext());
	}

	public void saveCustomerId(String fsCustomerId)
	{
		if (moSharedPreferences != null) {
			Editor loEditor = moSharedPreferences.edit();

			loEditor.putString("CustomerId", fsCustomerId);
			loEditor.commit();
		}
	}
	public String getCustomerId()
	{
		if (moSharedPreferences != null) {
			 
			return moSharedPreferences.getString("CustomerId", null);
		}
		
		return null;
		
	}
	
	public void saveDownloadSuccess(boolean fbSuccess)
	{
		if (moSharedPreferences != null) {
			Editor loEditor = moSharedPreferences.edit();

			// Stored as the text of the boolean rather than as a boolean, so getDownloadSuccess
			// has to read it with getString and parse it.
			loEditor.putString("DownloadSuccess", String.valueOf(fbSuccess));
			loEditor.commit();
		}
	}
	public boolean getDownloadSuccess()
	{
		if (moSharedPreferences != null) {
			 
			// The default of false covers a missing key, and Boolean.parseBoolean treats anything
			// other than a case-insensitive true as false.
			return Boolean.parseBoolean(moSharedPreferences.getString("DownloadSuccess", "false"));
		}
		
		return false;
		
	}
	/**
	 * Appends to a separator-joined string. With 3 stored, adding 5 stores 3, the separator, then
	 * 5. Ids are not checked for duplicates, so adding 3 twice stores 3 twice.
	 */
	public void addTabAccess(int fiTabId)
	{
		if (moSharedPreferences != null) {

			String lsTabIds=getTabIds();
			
			// The first id goes in alone so the stored list never begins with a separator.
			if(lsTabIds==null)
			{
				lsTabIds=String.valueOf(fiTabId);
			}
			else
			{
				lsTabIds=lsTabIds+Constants.SEPARATOR_TABID+String.valueOf(fiTabId);
			}
			Editor loEditor = moSharedPreferences.edit();

			loEditor.putString("TabIds", lsTabIds);
			loEditor.commit();
		}
	}
	public String getTabIds()
	{
		if (moSharedPreferences != null) {
			 
			return moSharedPreferences.getString("TabIds", null);
		}
		
		return null;
		
	}
	public void clearTabAccess()
	{
		if (moSharedPreferences != null) {
			Editor loEditor = moSharedPreferences.edit();

			// Removing the key makes getTabIds return null, so the next addTabAccess starts a
			// fresh list.
			loEditor.remove("TabIds");
			loEditor.commit();
		}
	}

	/*-------Register Customer-----------*/
	public boolean registerCustomer(String fsDeviceId,boolean fbIsPushEnabled,boolean fbIsLocationEnabled)
	{
		boolean lbStatus=false;
		
		String lsCustomerResponse=getRegisterCustomerResponse(fsDeviceId,fbIsPushEnabled,fbIsLocationEnabled);
		String lsCustomerId=parseRegisterCustomerResponse(lsCustomerResponse);
			
		// Only a positive integer id is saved and counted as success: 42 is stored, while 0 or -5
		// leave any stored id unchanged and return false. parseInt runs outside any try, so a
		// non-numeric id throws NumberFormatException to the caller.
		if (lsCustomerId!=null && Integer.parseInt(lsCustomerId)>0) {
			saveCustomerId(lsCustomerId);
			lbStatus=true;
		}
		
		return lbStatus;
	
	}
	public String getRegisterCustomerResponse(String fsDeviceId,boolean fbIsPushEnabled,boolean fbIsLocationEnabled)
	{
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PORTAL_ID.toString(),Constants.PORTAL_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_ID.toString(),fsDeviceId));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PUSH_ENABLED.toString(),String.valueOf(fbIsPushEnabled)));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.LOCATION_ENABLED.toString(),String.valueOf(fbIsLocationEnabled)));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
		
		Log.i(TAG, "Device info:"+Common.getDeviceInfoString(moContext));
		return WebService.postWebService(WebService.METHODS.REGISTER_CUSTOMER, loPairs);
	}
	
	/**
	 * Returns the text of the first int element as the customer id, or null when the response is
	 * null or a parse step throws.
	 */
	public String parseRegisterCustomerResponse(String fsResponse)
	{
		String lsCustomerId = null;
		Document loXMLdoc=null;

		if(fsResponse != null){
			
			loXMLdoc = XMLParser.XMLfromString(fsResponse);

			try {
				
				Element loElement=(Element) loXMLdoc.getElementsByTagName("int").item(0);
				lsCustomerId=XMLParser.getElementValue(loElement);
				Log.i(TAG, "lsCustomerId: "+lsCustomerId);
				
			}
			catch (Exception e) 
			{
				
			}
		}
		 return lsCustomerId;
	}
	
	/*--------update customer to server------*/
	public boolean updateCustomerSettings(String fsDeviceId,boolean fbIsPushEnabled,boolean fbIsLocationEnabled)
	{
		// Returns the parsed boolean directly and, unlike registerCustomer, stores nothing
		// locally.
		String lsCustomerResponse=getUpdateCustomerResponse(fsDeviceId,fbIsPushEnabled,fbIsLocationEnabled);
		
		return parseUpdateCustomerResponse(lsCustomerResponse);
	
	}
	/**
	 * Sends no portal or app id. It sends the stored customer id, the device id, the two flags as
	 * true or false text, and device info.
	 */
	public String getUpdateCustomerResponse(String fsDeviceId,boolean fbIsPushEnabled,boolean fbIsLocationEnabled)
	{
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_ID.toString(),fsDeviceId));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PUSH_ENABLED.toString(),String.valueOf(fbIsPushEnabled)));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.LOCATION_ENABLED.toString(),String.valueOf(fbIsLocationEnabled)));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
		
		return WebService.postWebService(WebService.METHODS.UPDATE_CUSTOMER_SETTINGS, loPairs);
	}
	
	/**
	 * False covers a null response, a thrown exception and any boolean text other than true;
	 * parseDownloadResponse and parseAddTabAccessResponse follow the same rule.
	 */
	public boolean parseUpdateCustomerResponse(String fsResponse)
	{
		boolean lbSuccess = false;
		Document loXMLdoc=null;

		if(fsResponse != null){
			
			loXMLdoc = XMLParser.XMLfromString(fsResponse);

			try {
				
				Element loElement=(Element) loXMLdoc.getElementsByTagName("boolean").item(0);
				lbSuccess=Boolean.parseBoolean(XMLParser.getElementValue(loElement));
				Log.i(TAG, "lbSuccess: "+lbSuccess);
				
			}
			catch (Exception e) 
			{
				
			}
		}
		 return lbSuccess;
	}
	/*----------Add Download-------*/
	public boolean addDonwload()
	{
		// Leaves the local DownloadSuccess flag untouched; only saveDownloadSuccess writes it.
		String lsAddDownloadResponse=getAddDownloadResponse();
		
		return parseDownloadResponse(lsAddDownloadResponse);
	
	}
	public String getAddDownloadResponse()
	{
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PORTAL_ID.toString(),Constants.PORTAL_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
		
		return WebService.postWebService(WebService.METHODS.ADD_DOWNLOAD, loPairs);
	}
	public boolean parseDownloadResponse(String fsResponse)
	{
		boolean lbSuccess = false;
		Document loXMLdoc=null;

		if(fsResponse != null){
			
			loXMLdoc = XMLParser.XMLfromString(fsResponse);

			try {
				
				Element loElement=(Element) loXMLdoc.getElementsByTagName("boolean").item(0);
				lbSuccess=Boolean.parseBoolean(XMLParser.getElementValue(loElement));
				Log.i(TAG, "lbSuccess: "+lbSuccess);
				
			}
			catch (Exception e) 
			{
				
			}
		}
		 return lbSuccess;
	}
	
	/*----------Tab Access-----------*/
	public boolean addTabAccess()
	{
		// This overload sends the whole stored tab list to the server, while the int overload only
		// records an id locally.
		String lsAddTabAccessResponse=getAddTabAccessResponse();
		
		return parseAddTabAccessResponse(lsAddTabAccessResponse);
	
	}
	public String getAddTabAccessResponse()
	{
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PORTAL_ID.toString(),Constants.PORTAL_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),getCustomerId()));
		// The joined string is sent as stored, with the separator it uses alongside. With no ids
		// stored, getTabIds gives null and that null is the value sent.
		loPairs.add(new BasicNameValuePair("fsTabIds",getTabIds()));
		loPairs.add(new BasicNameValuePair("fcTabSeparator",Constants.SEPARATOR_TABID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
				
		return WebService.postWebService(WebService.METHODS.ADD_TAB_ACCESS, loPairs);
	}
	public boolean parseAddTabAccessResponse(String fsResponse)
	{
		boolean lbSuccess = false;
		Document loXMLdoc=null;

		if(fsResponse != null){
			
			loXMLdoc = XMLParser.XMLfromString(fsResponse);

			try {
				
				Element loElement=(Element) loXMLdoc.getElementsByTagName("boolean").item(0);
				lbSuccess=Boolean.parseBoolean(XMLParser.getElementValue(loElement));
				Log.i(TAG, "lsCustomerId: "+lbSuccess);
				
			}
			catch (Exception e) 
			{
				
			}
		}
		 return lbSuccess;
	}
}
