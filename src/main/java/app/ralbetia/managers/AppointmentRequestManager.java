/*
 * Sends an appointment request to the SEND_APPOINTMENT_REQUEST web-service method. The request
 * carries customer details, a product and professional id, three preferred date and time slots and
 * comments. The portal id, app id, stored customer id and device info are added to it.
 * sendAppointmentRequest builds and posts the request, then checks the reply.
 * parseAppointmentResponse pulls the text of the reply's first "boolean" element, which decides
 * success.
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

public class AppointmentRequestManager {

	String TAG = "Appointment Request Manager";
	Context moContext;
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;

    public AppointmentRequestManager(Context foContext) {
        this.moContext = foContext;
        moPreferences = new PreferencesManager(moContext);
        this.moSharedPreferenceManager = new SharedPreferenceManager(moContext);
    }
    
    /**
     * Blocks on the network call, so it must run off the UI thread; all twelve strings are passed
     * through unchanged.
     */
    public boolean sendAppointmentRequest(String fsCustomerName, String fsCustomerNo, String fsCustomerEmail,
    		String fsProductId, String fsProductProfessionalId, String fsPrefferedDate1, String fsPrefferedTime1,
    		String fsPrefferedDate2, String fsPrefferedTime2, String fsPrefferedDate3, String fsPrefferedTime3,
    		String fsComments) {
		boolean lbStatus = false;
		String lsResponse = getAppointmentRequestResponse(fsCustomerName, fsCustomerNo, fsCustomerEmail, fsProductId,
        		fsProductProfessionalId, fsPrefferedDate1, fsPrefferedTime1, fsPrefferedDate2, fsPrefferedTime2,
        		fsPrefferedDate3, fsPrefferedTime3, fsComments);
		// The tag check lets an empty or non-XML reply fail fast without being parsed.
		if(Common.isTagAvailable(lsResponse, "boolean")) {
			// Success requires the first "boolean" element's text to be exactly "true". Anything
			// else, an unparsable response, or a response without that tag, gives false.
			lbStatus = "true".equals(parseAppointmentResponse(lsResponse)) ? true : false;
		}
		return lbStatus;
    }
    
    public String getAppointmentRequestResponse(String fsCustomerName, String fsCustomerNo, String fsCustomerEmail,
    		String fsProductId, String fsProductProfessionalId, String fsPrefferedDate1, String fsPrefferedTime1,
    		String fsPrefferedDate2, String fsPrefferedTime2, String fsPrefferedDate3, String fsPrefferedTime3,
    		String fsComments) {
        // Each parameter is sent under its INPUTPARAM name; null arguments are sent as pairs with
        // null values.
        List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PORTAL_ID.toString(), Constants.PORTAL_ID));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(), Constants.APP_ID));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_NAME.toString(), fsCustomerName));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_NUMBER.toString(), fsCustomerNo));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_EMAIL.toString(), fsCustomerEmail));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PRODUCT_ID.toString(), fsProductId));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PRODUCT_PROFESSIONAL_ID.toString(), fsProductProfessionalId));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PREFERRED_DATE1.toString(), fsPrefferedDate1));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PREFERRED_TIME1.toString(), fsPrefferedTime1));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PREFERRED_DATE2.toString(), fsPrefferedDate2));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PREFERRED_TIME2.toString(), fsPrefferedTime2));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PREFERRED_DATE3.toString(), fsPrefferedDate3));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.PREFERRED_TIME3.toString(), fsPrefferedTime3));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.COMMENTS.toString(), fsComments));
        // The customer id comes from stored preferences, not from the caller.
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences.getCustomerId()));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
        return WebService.postWebService(WebService.METHODS.SEND_APPOINTMENT_REQUEST,loPairs);
    }
    
    public String parseAppointmentResponse(String fsResponse) {
    	Document loDocument;
    	Element loElement;
        String lsResponse = null;
        // A null response returns null, which the caller treats as failure.
        if(fsResponse!=null) {
            loDocument =  XMLParser.XMLfromString(fsResponse);
            try
	        {
	            // Only the first "boolean" element is read; a missing element or parse error is
	            // swallowed and leaves the result null.
	            loElement = (Element) loDocument.getElementsByTagName("boolean").item(0);
	            lsResponse = XMLParser.getElementValue(loElement);
	            // Logs the raw flag text for each parsed reply.
	            Log.i(TAG,"Request sent: "+ lsResponse);
	        }
	        catch (Exception e) {}
        }
        return lsResponse;
    }
}
