/*
 * Fetches the list of app websites from the web service, stores the raw XML locally and reads it
 * back as a list of maps holding a name and a URL. getWebsite posts the request through
 * getWebsiteResponse. It saves the reply only when the reply carries the ARRAY_OF_APP_WEBSITE tag.
 * parseWebsiteResponse works only from the stored copy, not the network.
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
 * Manages data for website
 */
public class WebsiteManager
{
	Context moContext = null;
	String TAG="Website Manager";
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;
	
	public WebsiteManager(Context foContext)
	{
		// The context is kept for the device info string and for reading and writing the saved XML
		// file.
		this.moContext = foContext;
		this.moPreferences = new PreferencesManager(moContext);
		this.moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	
	/**
	 * Fetches the website list from the server and saves the response
	 * locally.
	 * 
	 * @return true if the response was valid and saved
	 */
	public boolean getWebsite() 
	{
		String lsResponse = this.getWebsiteResponse();

		// A reply without the array tag is not saved and gives false. Unlike the team member flow,
		// nothing is parsed here.
		if (Common.isTagAvailable(lsResponse,
                Constants.FILENAME.WebServiceResponse.Website.ARRAY_OF_APP_WEBSITE.toString())) 
		{
			return Common.saveXMLResponse(moContext, Constants.FILENAME.APP_WEBSITES.toString(),
                    lsResponse);
		}
		else
		{
			return false;
		}
	}
	
	/****Gets Website Response from the app websites web method and return it in string format****/
	public String getWebsiteResponse()
	{
		// The request carries three parameters: the fixed app id, the customer id from preferences
		// and a device info string.
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(WebService.METHODS.GET_APP_WEBSITES ,loPairs);
	}
	
	/******************Parse website response****************/
	public ArrayList<HashMap<String,Object>> parseWebsiteResponse()
	{
		ArrayList<HashMap<String,Object>> loWebsite = new ArrayList<HashMap<String, Object>>();
		String lsWebsiteResponse = Common.readXMLResponse(moContext, Constants.FILENAME.APP_WEBSITES
                .toString());
		// A missing or empty saved file gives an empty list, not null.
		if (lsWebsiteResponse==null||lsWebsiteResponse.equals(""))
		{
		} 
		else
        {
			Document loXMLdoc = XMLParser.XMLfromString(lsWebsiteResponse);

			// Exceptions are swallowed without logging. Sites read before the failure are still
			// returned.
			try
			{
		
				// /Retrieves all the element.
				NodeList loAppWebsite_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.Website.APP_WEBSITE.toString());
				
				// /Checks that any elements were found.
				if (loAppWebsite_XML.getLength()>0)
				{					
					// Each APP_WEBSITE element at any depth, in document order, becomes one map
					// with NAME and URL values read as text from its children.
					for(int i=0;i<loAppWebsite_XML.getLength();i++)
					{
						HashMap<String, Object> loWebsite_List = new HashMap<String, Object>();
						
						Element loElement = (Element) loAppWebsite_XML.item(i);
						loWebsite_List.put(Constants.FILENAME.WebServiceResponse.Website.NAME.toString(), 
                                XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Website.NAME.toString()));
                        loWebsite_List.put(Constants.FILENAME.WebServiceResponse.Website.URL.toString(), 
                                XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Website.URL.toString()));
                        
						loWebsite.add(loWebsite_List);
					}	
				}
			}
			catch(Exception foEx)
			{
			}	
		}
		return loWebsite;
	}
	
}
