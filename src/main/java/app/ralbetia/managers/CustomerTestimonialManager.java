/*
 * Fetches customer testimonials from a web service, turns each APP_TESTIMONIAL element into a map
 * keyed by its tag names, and caches the raw XML under the TESTIMONIALS file name. getTestimonial
 * drives the flow: getTestimonicalResponse posts the request, the response is checked for the
 * array tag, then parsed (which downloads each image) and saved. A later call to
 * parseTestimonicalResponse with null or empty input reads that saved file instead, so it only
 * returns entries after a successful getTestimonial has stored one.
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

public class CustomerTestimonialManager {
	String TAG = "Testimonial Manager";
	Context moContext;
	
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;
	
	/**
	 * Both preference helpers are built once from the given context, and the request methods reuse
	 * them on every call.
	 */
	public CustomerTestimonialManager(Context foContext){
		this.moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	/*
	 * Fetches the testimonials from the server, parses them and saves the raw XML response.
	 * Returns true when the response contained testimonials and was saved, otherwise false.
	 */
	public boolean getTestimonial() {
		String lsResponse = getTestimonicalResponse();
		boolean lbisSaved = false;
		// Only a response containing the ARRAY_OF_APP_TESTIMONIAL tag is parsed and saved; any
		// other response returns false and leaves the previously cached file as it was.
		if(Common.isTagAvailable(lsResponse, Constants.FILENAME.WebServiceResponse.Testimonial.ARRAY_OF_APP_TESTIMONIAL.toString()))
		{
			// The returned list is discarded here; this parse runs so that each testimonial image
			// is downloaded before the XML is cached.
			parseTestimonicalResponse(lsResponse);
			// The result of saving the raw XML becomes the method's return value.
			lbisSaved = Common.saveXMLResponse(moContext, Constants.FILENAME.TESTIMONIALS.toString(), lsResponse);
		}
	return lbisSaved;	
	}

	/*
	 * Calls the testimonials web service with app id, customer id and device info
	 * and returns the XML response from the server.
	 */ 
	public String getTestimonicalResponse(){		
		List<NameValuePair> loParams = new ArrayList<NameValuePair>();

		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(), "YOUR_APP_ID"));
		// The customer id is read from preferences on each request, so a changed id takes effect
		// on the next fetch.
		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));	
		loParams.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));

		return WebService.postWebService(WebService.METHODS.GET_TESTIMONIALS, loParams);
	}	
	
	/*
	 * Parses the given testimonials XML response, or the saved response when none is given,
	 * into a list of tag/value maps. Images are downloaded only for a fresh response.
	 */	
	public ArrayList<HashMap<String, Object>> parseTestimonicalResponse(String fsResponse) {	
		Document loXMLdoc;
		
		Element loElement;
		NodeList loAppTestimonial_XML;
		ArrayList<HashMap<String, Object>> loTestimonial = new ArrayList<HashMap<String, Object>>();
		
		String lsID;
		String lsName;
		String lsComments;
		String lsImage;
		String lsDatePosted;
	
		String lsTestimonialResponse = null;
		
		// A non-empty argument counts as a fresh server response; null or empty input falls back
		// to the cached file.
		if(fsResponse !=null && !fsResponse.equals("")){
			lsTestimonialResponse = fsResponse;		
		}else{
			lsTestimonialResponse= Common.readXMLResponse(moContext, Constants.FILENAME.TESTIMONIALS.toString());
		}
		
		// When neither source has text, the empty list is returned without building a document.
		if(lsTestimonialResponse!=null && !lsTestimonialResponse.equals("")){ 

		loXMLdoc = XMLParser.XMLfromString(lsTestimonialResponse);
		try {
			// getElementsByTagName walks all descendants in document order, so the list keeps the
			// order the server sent.
			loAppTestimonial_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.Testimonial.APP_TESTIMONIAL.toString());
			if (loAppTestimonial_XML.getLength() > 0) {
				for (int liCount = 0; liCount < loAppTestimonial_XML.getLength(); liCount++) {
					// Each element yields one map with five keys: ID, NAME, COMMENTS, IMAGE and
					// DATE_POSTED; three APP_TESTIMONIAL elements give a list of three maps.
					HashMap<String, Object> loTestimonial_List = new HashMap<String, Object>();
					loElement = (Element) loAppTestimonial_XML.item(liCount);
					
					lsID = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Testimonial.ID.toString()); 
					loTestimonial_List.put(Constants.FILENAME.WebServiceResponse.Testimonial.ID.toString(), lsID);
					
					lsName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Testimonial.NAME.toString()); 
					loTestimonial_List.put(Constants.FILENAME.WebServiceResponse.Testimonial.NAME.toString(), lsName);
					
					lsComments = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Testimonial.COMMENTS.toString()); 
					loTestimonial_List.put(Constants.FILENAME.WebServiceResponse.Testimonial.COMMENTS.toString(), lsComments);
						
					lsImage = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Testimonial.IMAGE.toString());
					
					// Images are fetched only when parsing fresh input, so reading the cache makes
					// no download calls; no file-exists check is made here before downloading.
					if(fsResponse !=null && !fsResponse.equals("")){
						Common.downloadAndSaveImage(moContext, lsImage , Common.getFileNameFromUrl(lsImage));
					}
					// The map holds the image URL as sent, not the local file name it was saved
					// under.
					loTestimonial_List.put(Constants.FILENAME.WebServiceResponse.Testimonial.IMAGE.toString(), lsImage);
					
					lsDatePosted = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.Testimonial.DATE_POSTED.toString()); 
					loTestimonial_List.put(Constants.FILENAME.WebServiceResponse.Testimonial.DATE_POSTED.toString(), lsDatePosted);
					loTestimonial.add(loTestimonial_List);
				}
				return loTestimonial;
			}
		} catch (Exception e) {			
			// Any failure, including a document that could not be built, returns the entries added
			// so far, which may be a partial list.
			return loTestimonial;
		}}
		// Reached when there is no text or no APP_TESTIMONIAL element, giving an empty list.
		return loTestimonial;
}				
}
