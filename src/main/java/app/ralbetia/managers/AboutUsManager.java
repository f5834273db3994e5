/*
 * Fetches the about-us content from the web service. getAboutUs posts the app id, stored customer
 * id and device info to the GET_ABOUTUS method. It saves the raw response to the ABOUT_US file
 * only when the response contains a "string" element. parseAboutUsResponse later extracts that
 * element's text.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AboutUsManager {

	static final String TAG = "AboutUs Manager";
	Context moContext;
	PreferencesManager moPreferences;
	
	public AboutUsManager(Context foContext){
		this.moContext = foContext;
		this.moPreferences = new PreferencesManager(this.moContext);
	}
	
	public boolean getAboutUs(){
		String lsResponse = getAboutUsResponse();
		boolean lbStatus = false;
		// A response without the tag, including an empty one, returns false and saves nothing, so
		// any earlier saved copy is left in place.
		if(Common.isTagAvailable(lsResponse,"string")) {
			lbStatus = Common.saveXMLResponse(moContext, Constants.FILENAME.ABOUT_US.toString(), lsResponse);
		}
		return lbStatus;
	}
	
	public String getAboutUsResponse() {
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(), Constants.APP_ID));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences.getCustomerId()));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(WebService.METHODS.GET_ABOUTUS,loPairs);
	} 
	
	public String parseAboutUsResponse(String fsResponse) {
    	Document loDocument;
    	Element loElement;
        String lsAboutUsString = null;
        // Null input returns null without parsing.
        if(fsResponse!=null)
        {
            loDocument =  XMLParser.XMLfromString(fsResponse);
            try {
	            // Only the first "string" element is read; if none exists, or parsing fails, the
	            // exception is swallowed and null is returned.
	            loElement = (Element) loDocument.getElementsByTagName("string").item(0);
	            lsAboutUsString = XMLParser.getElementValue(loElement);	            
	        }
	        catch (Exception e) {}
        }
        return lsAboutUsString;
	}
}
