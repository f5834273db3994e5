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

/**
 * Keeps the customer id, the download flag and the visited tab ids in the app's default shared
 * preferences. It also makes the customer, download and tab access web service calls.
 */
public class PreferencesManager {

	private static final String TAG = "PreferecesManager";
	Context moContext;
	SharedPreferences moSharedPreferences;

	public PreferencesManager(Context context) {
		moContext = context;
		// Using the application context means every instance shares one default preferences file,
		// whichever context was passed in.
		moSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(moContext.getApplicationContext());
	}

	public void saveCustomerId(String fsCustomerId)
	{
		if (moSharedPreferences != null) {
			Editor loEditor = moSharedPreferences.edit();

			loEditor.putString("CustomerId", fsCustomerId);
			// commit writes synchronously, so a getter called right after sees the new value.
			loEditor.commit();
		}
	}
	public String getCustomerId()
	{
		String lsCustomerId = null;

		if (moSharedPreferences != null) {
			 
			lsCustomerId=moSharedPreferences.getString("CustomerId", null);
			return lsCustomerId;
		}
		
		return null;
		
	}
	
	public void saveDownloadSuccess(boolean lbSuccess)
	{
		if (moSharedPreferences != null) {
			Editor loEditor = moSharedPreferences.edit();

			loEditor.putString("DownloadSuccess", String.valueOf(lbSuccess));
			loEditor.commit();
		}
	}
	/**
	 * The flag is stored as text. A missing key, or any text other than "true" (case ignored),
	 * reads as false.
	 */
	public boolean getDownloadSuccess()
	{
		String lsSuccess = null;

		if (moSharedPreferences != null) {
			 
			lsSuccess=moSharedPreferences.getString("DownloadSuccess", "false");
			return Boolean.parseBoolean(lsSuccess);
		}
		
		return false;
		
	}
	/**
	 * Appends the id to a '#'-separated list, the same separator later sent as fcTabSeparator. For
	 * example, adding 3, then 7, then 3 stores "3#7#3"; duplicates are kept.
	 */
	public void addTabAccess(int fiTabId)
	{
		if (moSharedPreferences != null) {

			String lsTabIds=getTabIds();
			
			if(lsTabIds==null)
			{
				lsTabIds=String.valueOf(fiTabId);
			}
			else
			{
				lsTabIds=lsTabIds+"#"+String.valueOf(fiTabId);
			}
			Editor loEditor = moSharedPreferences.edit();

			loEditor.putString("TabIds", lsTabIds);
			loEditor.commit();
		}
	}
	public String getTabIds()
	{
		String lsTabIds = null;

		if (moSharedPreferences != null) {
			 
			lsTabIds=moSharedPreferences.getString("TabIds", null);
			return lsTabIds;
		}
		
		return null;
		
	}
	public void clearTabAccess()
	{
		if (moSharedPreferences != null) {
			Editor loEditor = moSharedPreferences.edit();

			loEditor.remove("TabIds");
			loEditor.commit();
		}
	}

	/*-------Register Customer-----------*/
	public boolean registerCustomer(String fsDeviceId,boolean lbIsPushEnabled,boolean lbIsLocationEnabled)
	{
		boolean lbStatus=false;
		
		String lsCustomerResponse;
		String lsCustomerId;
		
		lsCustomerResponse=getRegisterCustomerResponse(fsDeviceId,lbIsPushEnabled,lbIsLocationEnabled);
		lsCustomerId=parseRegisterCustomerResponse(lsCustomerResponse);
			
		// Only a positive id is saved. Zero or a negative id leaves the stored customer id
		// unchanged and returns false.
		if (lsCustomerId!=null && Integer.parseInt(lsCustomerId)>0) {
			saveCustomerId(lsCustomerId);
			lbStatus=true;
		}
		
		return lbStatus;
	
	}
	public String getRegisterCustomerResponse(String fsDeviceId,boolean lbIsPushEnabled,boolean lbIsLocationEnabled)
	{
		
		String lProductResponse;
		
		String lsAppid = "153"; 

		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		loPairs.add(new BasicNameValuePair("fiPortalId","0"));
		loPairs.add(new BasicNameValuePair("fiAppId",lsAppid));
		loPairs.add(new BasicNameValuePair("fsDeviceId",fsDeviceId));
		loPairs.add(new BasicNameValuePair("fbIsPushEnabled",String.valueOf(lbIsPushEnabled)));
		loPairs.add(new BasicNameValuePair("fbIsLocationEnabled",String.valueOf(lbIsLocationEnabled)));
		loPairs.add(new BasicNameValuePair("fsDeviceInfo",Common.getDeviceInfoString(moContext)));
		
		Log.i(TAG, "Device info:"+Common.getDeviceInfoString(moContext));
		lProductResponse = WebService.postWebService(WebService.METHODS.REGISTER_CUSTOMER, loPairs);

		return lProductResponse;
	}
	
	/**
	 * Returns the text of the first int element, or null when the response is null or parsing
	 * throws.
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
	public boolean updateCustomerSettings(String fsDeviceId,boolean lbIsPushEnabled,boolean lbIsLocationEnabled)
	{
		String lsCustomerResponse;
		
		lsCustomerResponse=getUpdateCustomerResponse(fsDeviceId,lbIsPushEnabled,lbIsLocationEnabled);
		
		return parseUpdateCustomerResponse(lsCustomerResponse);
	
	}
	/**
	 * Identifies the customer by the id saved in registerCustomer; no app or portal id is sent.
	 */
	public String getUpdateCustomerResponse(String fsDeviceId,boolean lbIsPushEnabled,boolean lbIsLocationEnabled)
	{
		
		String lProductResponse;
	
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_ID.toString(),fsDeviceId));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PUSH_ENABLED.toString(),String.valueOf(lbIsPushEnabled)));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.LOCATION_ENABLED.toString(),String.valueOf(lbIsLocationEnabled)));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
		
		lProductResponse = WebService.postWebService(WebService.METHODS.UPDATE_CUSTOMER_SETTINGS, loPairs);

		return lProductResponse;
	}
	
	/**
	 * True only when the first boolean element reads "true". A null response or a parse exception
	 * gives false.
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
		String lsAddDownloadResponse;
		
		lsAddDownloadResponse=getAddDownloadResponse();
		
		return parseDownloadResponse(lsAddDownloadResponse);
	
	}
	public String getAddDownloadResponse()
	{
		
		String lProductResponse;
		
		String lsAppid = "153"; 

		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		
		loPairs.add(new BasicNameValuePair("fiPortalId","0"));
		loPairs.add(new BasicNameValuePair("fiAppId",lsAppid));
		loPairs.add(new BasicNameValuePair("fiCustomerId",getCustomerId()));
		loPairs.add(new BasicNameValuePair("fsDeviceInfo",Common.getDeviceInfoString(moContext)));
		
		lProductResponse = WebService.postWebService(WebService.METHODS.ADD_DOWNLOAD, loPairs);

		return lProductResponse;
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
		String lsAddDownloadResponse;
		
		lsAddDownloadResponse=getAddTabAccessResponse();
		
		return parseAddTabAccessResponse(lsAddDownloadResponse);
	
	}
	public String getAddTabAccessResponse()
	{
		
		String lProductResponse;
		
		String lsAppid = "153"; 

		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		
		loPairs.add(new BasicNameValuePair("fiPortalId","0"));
		loPairs.add(new BasicNameValuePair("fiAppId",lsAppid));
		loPairs.add(new BasicNameValuePair("fiCustomerId",getCustomerId()));
		loPairs.add(new BasicNameValuePair("fsTabIds",getTabIds()));
		loPairs.add(new BasicNameValuePair("fcTabSeparator","#"));
		loPairs.add(new BasicNameValuePair("fsDeviceInfo",Common.getDeviceInfoString(moContext)));
				
		lProductResponse = WebService.postWebService(WebService.METHODS.ADD_TAB_ACCESS, loPairs);

		return lProductResponse;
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
