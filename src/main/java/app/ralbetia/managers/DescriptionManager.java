package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.WebService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DescriptionManager {
	String TAG = "Description Manager";
	Context moContext;
	
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;
	
	public DescriptionManager(Context foContext){
		this.moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	
	
	/*
	 * Fetches the description of the given item for the given master tab.
	 * Returns the description text, or null when the response has no "string" tag.
	 */
	public String getDesciptions(String fsItemId, String fsMasterTabId){
		String lsResponse = getDesciptionsResponse(fsItemId, fsMasterTabId);
		String lsDescription = null;
		// A response without a "string" tag, including a null one, gives null without parsing.
		if(Common.isTagAvailable(lsResponse, "string"))
		{
			lsDescription = parseProductDescriptionsResponse(lsResponse);
		}
	return lsDescription;	
	}
	
	/*
	 * Picks the description web service method and its item id parameter from the master tab id
	 * and returns the XML response from the server. Unknown tabs fall back to expert tips.
	 */
	public String getDesciptionsResponse(String fsItemId, String fsMasterTabId){		
		List<NameValuePair> loParams = new ArrayList<NameValuePair>();

		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(), "YOUR_APP_ID"));
		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));	
		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));

		String lsDescResponse = null;
		
		// fsMasterTabId must not be null, since equals is called on it. Each branch pairs one
		// method with its own id parameter name, so both must change together.
		if(fsMasterTabId.equals(Constants.MasterTabId.UPCOMING_EVENTS.toString())){
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.EVENT_ID.toString(),fsItemId));	
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_EVENT_DESCRIPTION, loParams);
		}else if(fsMasterTabId.equals(Constants.MasterTabId.NEWS_FEEDS.toString())){
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.RSS_FEED_ID.toString(),fsItemId));	
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_NEWS_FEED_DESCRIPTION, loParams);
		}else if(fsMasterTabId.equals(Constants.MasterTabId.PHOTO_GALLERY.toString())){
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.PHOTO_ID.toString(),fsItemId));	
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_PHOTO_DESCRIPTION, loParams);
		}else if(fsMasterTabId.equals(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())){
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.PRODUCT_ID.toString(),fsItemId));	
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_PRODUCT_DESCRIPTION, loParams);
		}else if(fsMasterTabId.equals(Constants.MasterTabId.MEET_THE_TEAM.toString())){
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.TEAM_MEMBER_ID.toString(),fsItemId));
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_TEAM_MEMBER_DESCRIPTION, loParams);
		}else if(fsMasterTabId.equals(Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString())){
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.TESTIMONIAL_ID.toString(),fsItemId));
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_TESTIMONIAL_DESCRIPTION, loParams);
		}else{
			loParams.add(new BasicNameValuePair(Constants.DescriptionInputParams.EXPERT_TIPS_ID.toString(),fsItemId));	
			lsDescResponse = WebService.postWebService(WebService.METHODS.GET_TIPS_DESCRIPTION, loParams);
		}
		return lsDescResponse;
	}	
	/*
	 * Parses the description XML response with a pull parser and returns the text
	 * of the last text node, or null when the response is empty or cannot be parsed.
	 */	
	public String parseProductDescriptionsResponse(String fsResponse) {		
	   XmlPullParserFactory loParserFactory;
		XmlPullParser loParser;
		  
		String lsProdDescResponse = null;
		  
		if(fsResponse !=null && fsResponse!=null)
		{ 
		  // An empty response returns null without creating a parser.
		  boolean lbisEmpty = fsResponse.equals("");
		  if(lbisEmpty == false)
		  { 
		  // Any exception ends parsing silently. The result is whatever text was captured before
		  // the failure, or null if none was.
		  try {
			 loParserFactory = XmlPullParserFactory.newInstance();
		     loParserFactory.setNamespaceAware(true);
		     loParser = loParserFactory.newPullParser();
		     loParser.setInput(new StringReader(fsResponse));
		     int eventType = loParser.getEventType();
		     // lsProdDescResponse is overwritten on every TEXT event, so the result is the last
		     // text node the parser reports, not the text of the first "string" element. A
		     // response with several text nodes yields only the final one.
		     while (eventType != XmlPullParser.END_DOCUMENT) {
		       if(eventType == XmlPullParser.START_DOCUMENT) {
		         System.out.println("Start document");
		       } else if(eventType == XmlPullParser.END_DOCUMENT) {
		         System.out.println("End document");
		       } else if(eventType == XmlPullParser.START_TAG) {
		         System.out.println("Start tag "+loParser.getName());
		         String startTag = loParser.getName();
		         if(startTag.equals("string")) {
		         }
		       } else if(eventType == XmlPullParser.END_TAG) {
		         System.out.println("End tag "+loParser.getName());
		         String endTag = loParser.getName();
					 if(endTag.equals("string")) {
		         }
		       } else if(eventType == XmlPullParser.TEXT) {
		         lsProdDescResponse = loParser.getText();
		         System.out.println("Text "+loParser.getText());
		       }
		       eventType = loParser.next();
		     }
		   }
		   catch (Exception e) {					
			}
		 }
	  }
	  return lsProdDescResponse;
	}
}
