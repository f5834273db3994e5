/*
 * Downloads the photo gallery list from the web service, caches it to a file and turns the cached
 * XML into a list of maps. getPhotoGallery posts the app id, the stored customer id and device
 * info, and saves the reply only when it contains the array-of-gallery tag.
 * parsePhotoGalleryResponse later rereads that file by the same file-name constant, so it reflects
 * the last saved copy rather than the latest request.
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

public class PhotoGalleryManager {
	
	Context moContext;
	/**
	 * Supplies the customer id sent with the gallery request.
	 */
	PreferencesManager moPreferences;
	
	static final String TAG="PhotoGallery Manager";
	
	public PhotoGalleryManager(Context foContext) {
		this.moContext=foContext;
		moPreferences=new PreferencesManager(moContext);
	}
	
	public boolean getPhotoGallery()
	{
		boolean lbStatus=false;
	
		String lsPhotoGallery=getPhotoGalleryResponse();

		// A reply lacking the ARRAY_OF_PHOTO_GALLERY tag is never saved and the method returns
		// false, so no save call touches the cached copy.
		if(Common.isTagAvailable(lsPhotoGallery,Constants.FILENAME.WebServiceResponse.PhotoGallery.ARRAY_OF_PHOTO_GALLERY.toString()))
			lbStatus=Common.saveXMLResponse(moContext,Constants.FILENAME.PHOTO_GALLERY.toString(), lsPhotoGallery);		
		
		 return lbStatus;
	}
	
	public String getPhotoGalleryResponse()
	{
	
		
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();

		
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),
				Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),Common.getDeviceInfoString(moContext)));
		
		
		return WebService.postWebService(WebService.METHODS.GET_PHOTO_GALLERY, loPairs);
	
	}
	
	/**
	 * Each APP_PHOTO_GALLERY element becomes one map with four entries, ID, TITLE, IMAGE_URL and
	 * DESCRIPTION, keyed by the same constants used as the child tag names. A cached response that
	 * is null or empty returns an empty list.
	 */
	public ArrayList<HashMap<String, Object>> parsePhotoGalleryResponse()
	{

		ArrayList<HashMap<String, Object>> loPhotoGallery=new ArrayList<HashMap<String, Object>>();
		Document loXMLdoc = null;

		String lsPhotoGalleryResponse = Common.readXMLResponse(moContext, Constants.FILENAME.PHOTO_GALLERY.toString());
		
		if (lsPhotoGalleryResponse != null
				&& !lsPhotoGalleryResponse.equals("")) {

			loXMLdoc = XMLParser.XMLfromString(lsPhotoGalleryResponse);
			NodeList loAppPhotoGallery_XML;
			
			// An exception anywhere in the loop is swallowed. Maps finished before it stay in the
			// list, so a failure on the third element returns the first two.
			try {
				
				

				loAppPhotoGallery_XML=loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.PhotoGallery.APP_PHOTO_GALLERY.toString());

				if (loAppPhotoGallery_XML.getLength() > 0) {

					for (int i = 0; i < loAppPhotoGallery_XML.getLength(); i++) {

						HashMap<String, Object> loPhotoGallery_List = new HashMap<String, Object>();

						Element loElement = (Element) loAppPhotoGallery_XML
								.item(i);

						loPhotoGallery_List
								.put(Constants.FILENAME.WebServiceResponse.PhotoGallery.ID
										.toString(), XMLParser.getValue(
										loElement, Constants.FILENAME.WebServiceResponse.PhotoGallery.ID
												.toString()));

						loPhotoGallery_List
								.put(Constants.FILENAME.WebServiceResponse.PhotoGallery.TITLE
										.toString(), XMLParser.getValue(
										loElement, Constants.FILENAME.WebServiceResponse.PhotoGallery.TITLE
												.toString()));

						loPhotoGallery_List
								.put(Constants.FILENAME.WebServiceResponse.PhotoGallery.IMAGE_URL
										.toString(), XMLParser.getValue(
										loElement, Constants.FILENAME.WebServiceResponse.PhotoGallery.IMAGE_URL
												.toString()));

						loPhotoGallery_List
								.put(Constants.FILENAME.WebServiceResponse.PhotoGallery.DESCRIPTION
										.toString(), XMLParser.getValue(
										loElement, Constants.FILENAME.WebServiceResponse.PhotoGallery.DESCRIPTION
												.toString()));

						
						// The map is added only after all four values are put, so a map left
						// half-filled by an exception never reaches the list.
						loPhotoGallery.add(loPhotoGallery_List);

					}
				}
			}
			catch(Exception ex)
			{
			}
			
		}

		return loPhotoGallery;
	}
	

}
