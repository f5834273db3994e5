/*
 * Fetches events from a web service, turns each APP_EVENT element into a map of its fields, and
 * caches the raw XML under the EVENTS file name. getEvent posts through getEventResponse, checks
 * the reply for the array tag, parses it (downloading any image not yet stored) and then saves it;
 * parseEventResponse with null or empty input reads that cache instead. A shared-preference flag,
 * read on each parse, decides whether events whose end date lies before today are dropped through
 * dateCompare. Parse failures are logged and yield the entries built so far.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EventManager {
	
	/**
	 * Used as the log tag for the messages written by dateCompare.
	 */
	String TAG = "MeetTheTeam Manager";
	Context moContext;
	
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;
	
	/**
	 * Both preference helpers are built once from the context; the shared-preference one supplies
	 * the auto-inactivation flag.
	 */
	public EventManager(Context foContext){
		this.moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	
	/*
	 * Fetches the events from the server, parses them and saves the raw XML response.
	 * Returns true when the response contained events and was saved, otherwise false.
	 */
	public boolean getEvent() {
		String lsResponse = getEventResponse();
		boolean lbisSaved = false;
		// Only a response containing the ARRAY_OF_APP_EVENT tag is parsed and saved; any other
		// response returns false and the old cache stays in place.
		if(Common.isTagAvailable(lsResponse, Constants.FILENAME.WebServiceResponse.Event.ARRAY_OF_APP_EVENT.toString()))
		{
			// The returned list is discarded; this parse runs for its image downloads before the
			// XML is cached.
			parseEventResponse(lsResponse);
			lbisSaved = Common.saveXMLResponse(moContext, Constants.FILENAME.EVENTS.toString(), lsResponse);
		}
	return lbisSaved;
	}
	
	/*
	 * Calls the events web service with app id, customer id and device info
	 * and returns the XML response from the server.
	 */ 
	public String getEventResponse(){		
		List<NameValuePair> loParams = new ArrayList<NameValuePair>();

		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(), "YOUR_APP_ID"));
		// The customer id is read from preferences on every request.
		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));	
		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));

		return WebService.postWebService(WebService.METHODS.GET_EVENTS, loParams);
	}	
		
	/*
	 * Parses the given events XML response, or the saved response when none is given,
	 * into a list of tag/value maps. Missing images are downloaded only for a fresh response.
	 * When auto-inactivation is enabled, events whose end date has passed are left out.
	 */	
	public ArrayList<HashMap<String, Object>> parseEventResponse(String fsResponse) {	
		Element loElement;
		NodeList loAppEvent_XML;
		ArrayList<HashMap<String, Object>> loEvent = new ArrayList<HashMap<String, Object>>();
		
		String lsID;
		String lsName;
		String lsStartDate;
		String lsStartTime;
		String lsEndDate;
		String lsEndTime;
		String lsStartDateTime;
		String lsEndDateTime;
		String lsImage;
		String lsDescriptionURL;
		String lsCreationDate;
	    String lsDisplayOdder;
		boolean lbIsAutoInActive = false;
		// The flag is read on every parse and counts as on only for the exact string "true";
		// "TRUE" or any other value keeps all events.
		final String lsIsAutoInActive = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.ISAUTO_INACTIVE_EVENTS.toString());
		if(lsIsAutoInActive.equals("true")){
			lbIsAutoInActive = true;
		}
	
		
		
		String lsEventResponse = null;
		
		// A non-empty argument counts as a fresh server response; otherwise the cached events file
		// is parsed.
		if(fsResponse !=null && !fsResponse.equals("")){
			lsEventResponse = fsResponse;		
		}else{
			lsEventResponse= Common.readXMLResponse(moContext, Constants.FILENAME.EVENTS.toString());
		}
		
		// With no text from either source, the empty list is returned without building a document.
		if(lsEventResponse!=null && !lsEventResponse.equals("")){		
		
	    Document loXMLdoc = XMLParser.XMLfromString(lsEventResponse);
		
		try {
			// Elements are collected in document order, so the result follows the server's order.
			loAppEvent_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.Event.APP_EVENT.toString());
			if (loAppEvent_XML.getLength() > 0) {
				for (int liCount = 0; liCount < loAppEvent_XML.getLength(); liCount++) {
					// Each map gets twelve keys, one per field read below, whether or not the
					// event is later kept.
					HashMap<String, Object> loEvent_List = new HashMap<String, Object>();
					loElement = (Element) loAppEvent_XML.item(liCount);
					
					lsID = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.ID.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.ID.toString(), lsID);
					
					lsName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.NAME.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.NAME.toString(), lsName);
					
					lsStartDate = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.START_DATE.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.START_DATE.toString(), lsStartDate);
					
					lsStartTime = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.START_TIME.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.START_TIME.toString(), lsStartTime);
					
					lsEndDate = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.END_DATE.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.END_DATE.toString(), lsEndDate);
					
					lsEndTime = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.END_TIME.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.END_TIME.toString(), lsEndTime);
					
					lsStartDateTime = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.START_DATE_TIME.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.START_DATE_TIME.toString(), lsStartDateTime);
					
					lsEndDateTime = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.END_DATE_TIME.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.END_DATE_TIME.toString(), lsEndDateTime);
					
					lsImage = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.IMAGE_URL.toString()); 
					// Downloads happen only for fresh input and only when no file with that name
					// is already stored, so an image whose file name is already saved is not
					// fetched again, even if the server's content changed.
					if(fsResponse !=null && !fsResponse.equals("")){
						if(!Common.isFileExists(moContext, Common.getFileNameFromUrl(lsImage))){
							Common.downloadAndSaveImage(moContext, lsImage , Common.getFileNameFromUrl(lsImage));
						}
					}
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.IMAGE_URL.toString(), lsImage);
						
					lsDescriptionURL = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.DESCRIPTION.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.DESCRIPTION.toString(), lsDescriptionURL);
					
					lsCreationDate = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.CREATION_DATE.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.CREATION_DATE.toString(), lsCreationDate);
					
					// The display order is stored as the raw string; the list is not sorted by it
					// here.
					lsDisplayOdder = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Event.DISPLAY_ORDER.toString()); 
					loEvent_List.put(Constants.FILENAME.WebServiceResponse.Event.DISPLAY_ORDER.toString(), lsDisplayOdder);
					
					// With auto-inactivation on, an event is added only when dateCompare returns
					// true, so one that ended yesterday is dropped and one ending today is kept;
					// with it off, every parsed event is added.
					if(lbIsAutoInActive){
						if(dateCompare(lsEndDate)){
							loEvent.add(loEvent_List);
						}
					}else{
						loEvent.add(loEvent_List);
					}
					
				}
				// Returned once every element has been checked, holding only the events that
				// passed the filter.
				return loEvent;
			}
		} catch (Exception e) {			
			// The exception is logged and the events added before the failure are returned as a
			// partial list.
			Log.logException(e);
			return loEvent;
		}
		}
// Reached when there is no text or no APP_EVENT element, giving an empty list.
return loEvent;
}
/*
 * Compares the event end date (MM/dd/yyyy) with the current date.
 * Returns false when the end date lies before today, otherwise true.
 */
private boolean dateCompare(String fsEventEndDate){
	  // A fresh formatter is made per call; both strings are parsed with the same MM/dd/yyyy
	  // pattern, so a successful parse puts each date at midnight and the comparison works by
	  // calendar day.
	  SimpleDateFormat loFormater = new SimpleDateFormat(Constants.MM_DD_YYYY);
	    Date loEventEndDate = null;
	    Date loCurrentDate = null;
		try {
			// The current date is parsed first, so if it fails the end date is never parsed and
			// both stay null after the stack trace is printed.
			loCurrentDate = loFormater.parse(Common.getCurrentDateString());
			loEventEndDate = loFormater.parse(fsEventEndDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    boolean lbResult = true;
		// Equal dates are not "before", so an end date of today returns true and the event stays,
		// as does one whose end date cannot be read.
		if(loEventEndDate != null && loEventEndDate.before(loCurrentDate)){
	    	// Logged only when the end date is strictly earlier than today, which removes the
	    	// event when auto-inactivation is on.
	    	Log.i(TAG, "loEventEndDate.before(loCurrentDate)");
	    	lbResult = false;	        	    	
	    }else{
	    	Log.i(TAG, "loEventEndDate.after(loCurrentDate)");
	    	lbResult=true;
	    }   
	return lbResult;
}
}
