/*
 * Fetches the app's published RSS news for the customer and reads the stored copy back as a list
 * of maps. getNewsFeed posts the request from getNewsFeedsResponse. It writes the reply to the
 * SHARE_NEWS file only when the reply contains the ARRAY_OF_APP_PUBLISHED_RSS_NEWS tag, and it
 * returns whether the save succeeded. parseNewsFeedsResponse works from that file alone, so it
 * needs an earlier successful getNewsFeed and returns an empty list otherwise.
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

public class NewsFeedsManager {
	String TAG = "Share news Manager";
	Context moContext;
	/**
	 * Supplies the customer id sent with the news request.
	 */
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;

	public NewsFeedsManager(Context foContext) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}

	public boolean getNewsFeed() {
		String lsResponse = getNewsFeedsResponse();
		// A reply without the array tag is not saved, so the previously stored feed stays in place
		// and false is returned.
		if (Common.isTagAvailable(lsResponse,
				Constants.FILENAME.WebServiceResponse.NewsFeeds.ARRAY_OF_APP_PUBLISHED_RSS_NEWS.toString())) {
			return Common.saveXMLResponse(moContext,
					Constants.FILENAME.SHARE_NEWS.toString(), lsResponse);
		}
			return false;

	}

	/**
	 * Sends the app id, customer id and device info under the INPUTPARAM names to GET_NEWS_FEED
	 * and returns the reply text unchanged.
	 */
	public String getNewsFeedsResponse() {
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.APP_ID.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.DEVICE_INFO.toString(), Common
						.getDeviceInfoString(moContext)));
		return WebService.postWebService(
				WebService.METHODS.GET_NEWS_FEED, loPairs);
	}

	/*
	 * This method read the feeds of news
	 * 
	 * @return: list of feeds Arraylist<hashmap>
	 */
	public ArrayList<HashMap<String, Object>> parseNewsFeedsResponse() {

		ArrayList<HashMap<String, Object>> loNewsFeeds = new ArrayList<HashMap<String, Object>>();
		// Reads the copy saved by getNewsFeed; a missing or empty file returns the empty list
		// before any parsing.
		String lsNewsFeedsResponse = Common.readXMLResponse(moContext,Constants.FILENAME.SHARE_NEWS.toString());
		if (lsNewsFeedsResponse == null || lsNewsFeedsResponse.equals(""))
			return loNewsFeeds;

		Document loXMLdoc = XMLParser.XMLfromString(lsNewsFeedsResponse);
		try {
			// The reply was accepted on the outer array tag, but entries are read from the
			// APP_PUBLISHED_RSSNEWS elements found anywhere in the document.
			NodeList loAppNewsFeeds_XML = loXMLdoc
					.getElementsByTagName(Constants.FILENAME.WebServiceResponse.NewsFeeds.APP_PUBLISHED_RSSNEWS
							.toString());

			if (loAppNewsFeeds_XML.getLength() > 0) {
				// Each element gives one map of eight fields: salon id, feed id, title, URL,
				// description, author, source and publish date. For example, five items yield five
				// maps in document order.
				for (int i = 0; i < loAppNewsFeeds_XML.getLength(); i++) {
					HashMap<String, Object> loNewsFeeds_List = new HashMap<String, Object>();

					Element loElement = (Element) loAppNewsFeeds_XML
							.item(i);

					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.RSS_FEED_SALON_ID
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.RSS_FEED_SALON_ID
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.RSS_FEED_ID
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.RSS_FEED_ID
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.TITLE
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.TITLE
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.URL
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.URL
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.DESCRIPTION
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.DESCRIPTION
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.AUTHOR
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.AUTHOR
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.SOURCE
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.SOURCE
											.toString()));
					loNewsFeeds_List
							.put(Constants.FILENAME.WebServiceResponse.NewsFeeds.PUBLISH_DATE
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.NewsFeeds.PUBLISH_DATE
											.toString()));
					loNewsFeeds.add(loNewsFeeds_List);

				}
			}

		} catch (Exception e) {
			// On an exception the feeds parsed so far are returned, so one bad entry cuts the list
			// short at that point.
			return loNewsFeeds;

		}
		return loNewsFeeds;
	}
}
