/*
 * Fetches a customer's loyalty data from the web service and turns the XML replies into maps and
 * lists. Each request method builds name/value pairs from the customer id held in
 * PreferencesManager plus device details from Common, and posts them with WebService. The matching
 * public entry point checks the reply for its root tag before parsing or saving it. Loyalty
 * products take two steps: getLoyaltyProducts stores the reply in a file, and parseLoyaltyProducts
 * reads that file back when it is given no response text. Parse errors are caught and swallowed,
 * so callers see null, an empty collection or a partly filled one instead of an exception.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME.LOYALTY_PRODUCTS;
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

public class LoyaltyManager {

	/**
	 * Context used for the device id and device info parameters and for reading and writing the
	 * saved products file; the constructor also hands it to PreferencesManager.
	 */
	Context moContext;
	/**
	 * Supplies the customer id that is sent with the check, products and stats requests in this
	 * class.
	 */
	PreferencesManager moPreferences;
	static final String TAG = "Loyalty Manager";

	public LoyaltyManager(Context foContext) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
	}

	/*
	 * This will return the loyalty information for the loyalty Id of customer
	 * 
	 */

	public HashMap<String, Object> checkLoyalty(String fsLoyaltyId) {

		// Stays null when the reply lacks the APP_USER_LOYALTY tag, and parseLoyaltyResponse can
		// also give null, so callers must treat null as no loyalty data.
		HashMap<String, Object> loLoyaltyResponse = null;
		String lsResponse = getLoyaltyResponse(fsLoyaltyId);

		// Checking the tag first means a reply without loyalty data is not parsed at all.
		if (Common.isTagAvailable(
				lsResponse,
				Constants.FILENAME.WebServiceResponse.checkLoyalty.APP_USER_LOYALTY
						.toString()))
			loLoyaltyResponse = parseLoyaltyResponse(lsResponse);

		return loLoyaltyResponse;
	}

	/**
	 * Sends five parameters to CHECK_LOYALTY: the loyalty id, the device unique id, the fixed
	 * device type, the customer id and the device info. It returns the raw reply text unchanged
	 * for checkLoyalty to inspect.
	 */
	public String getLoyaltyResponse(String fsLoyaltyId) {
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.LOYALTY_ID.toString(), fsLoyaltyId));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.DEVICE_UNIQUE_ID.toString(), Common
						.getDeviceUniqueId(moContext)));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.DEVICE_TYPE.toString(), Constants.DEVICE_TYPE));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences
						.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				Constants.INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));

		return WebService.postWebService(
				WebService.METHODS.CHECK_LOYALTY, loPairs);
	}

	/*
	 * Parse the Loyalty returned in XML and validate the result
	 */
	public HashMap<String, Object> parseLoyaltyResponse(String fsResponse) {
		HashMap<String, Object> loLoyaltyResponse = null;

		// A null reply returns null without building a document.
		if (fsResponse != null) {
			Document loXMLdoc = XMLParser.XMLfromString(fsResponse);
			try {
				NodeList loLoyalty_XML = loXMLdoc
						.getElementsByTagName(Constants.FILENAME.WebServiceResponse.checkLoyalty.APP_USER_LOYALTY
								.toString());

				// Only the first APP_USER_LOYALTY element is read; any further ones are ignored.
				if (loLoyalty_XML.getLength() > 0) {
					// The map is created before its values are read. An exception in the inner
					// block therefore returns a map holding only the keys put before the failure,
					// for example MESSAGE without PASS_URL.
					loLoyaltyResponse = new HashMap<String, Object>();
					try {
						Element loElement = (Element) loLoyalty_XML.item(0);
						loLoyaltyResponse
								.put(Constants.FILENAME.WebServiceResponse.checkLoyalty.MESSAGE
										.toString(), XMLParser.getValue(
										loElement,
										Constants.FILENAME.WebServiceResponse.checkLoyalty.MESSAGE
												.toString()));
						loLoyaltyResponse
								.put(Constants.FILENAME.WebServiceResponse.checkLoyalty.PASS_URL
										.toString(), XMLParser.getValue(
										loElement,
										Constants.FILENAME.WebServiceResponse.checkLoyalty.PASS_URL
												.toString()));
					} catch (Exception e) {

					}
				}

			} catch (Exception e) {

			}
		}
		return loLoyaltyResponse;
	}

	/*
	 * Gets the Loyalty programs and save the response in file.
	 * return: boolean: if loyalty is saved in file properly
	 */
	public boolean getLoyaltyProducts() {
		// Returns true only when the reply has the LIST_LOYALTY tag and Common.saveXMLResponse
		// reports success. Without the tag nothing is written, so an earlier saved product list
		// stays in place.
		String lsResponse = getLoyaltyProductsResponse();
		if (Common.isTagAvailable(lsResponse,
				Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.LIST_LOYALTY
						.toString()))
			return Common.saveXMLResponse(moContext,
					Constants.FILENAME.LOYALTY_PRODUCTS.toString(), lsResponse);
		return false;
	}

	/**
	 * Unlike the check request, this one sends the app id instead of the loyalty and device ids,
	 * and it uses the LOYALTY_PRODUCTS parameter names.
	 */
	public String getLoyaltyProductsResponse() {
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(
				LOYALTY_PRODUCTS.APP_ID.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(
				LOYALTY_PRODUCTS.CUSTOMER_ID.toString(),
				moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				LOYALTY_PRODUCTS.DEVICE_INFO.toString(),
				Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(
				WebService.METHODS.GET_LOYALTY_PRODUCTS, loPairs);

	}

	/*
	 * This method read the Loyalty Products
	 * 
	 * @return: Array<HashMap> of Loyalties in ArrayList
	 */
	public ArrayList<HashMap<String, Object>> parseLoyaltyProducts(String fsResponse) {
		String lsLoyaltyProductsResponse = fsResponse;
		ArrayList<HashMap<String, Object>> loLoyaltyProducts = new ArrayList<HashMap<String, Object>>();
		// A null or empty argument makes the method fall back to the file written by
		// getLoyaltyProducts, so parseLoyaltyProducts(null) shows the last saved product list.
		if (fsResponse == null || fsResponse.equals("")) {
			lsLoyaltyProductsResponse = Common.readXMLResponse(moContext,
					Constants.FILENAME.LOYALTY_PRODUCTS.toString());
		}
		// If the stored file is also missing or empty, the empty list is returned.
		if (lsLoyaltyProductsResponse == null
				|| lsLoyaltyProductsResponse.equals(""))
			return loLoyaltyProducts;
		Document loXMLdoc = XMLParser.XMLfromString(lsLoyaltyProductsResponse);
		try {
			NodeList loLoyaltyProducts_XML = loXMLdoc
					.getElementsByTagName(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.LOYALTY_PRODUCT
							.toString());

			if (loLoyaltyProducts_XML.getLength() > 0) {
				// For example, three LOYALTY_PRODUCT elements give a list of three maps, each with
				// LOYALTY_ID, ITEM_NAME, NUMBER_OF_SCANS and OFFER keys holding the values
				// XMLParser.getValue reads from that element.
				for (int i = 0; i < loLoyaltyProducts_XML.getLength(); i++) {
					HashMap<String, Object> loLoyaltyProducts_List = new HashMap<String, Object>();

					Element loElement = (Element) loLoyaltyProducts_XML
							.item(i);

					loLoyaltyProducts_List
							.put(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.LOYALTY_ID
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.LOYALTY_ID
											.toString()));
					loLoyaltyProducts_List
							.put(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.ITEM_NAME
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.ITEM_NAME
											.toString()));
					loLoyaltyProducts_List
							.put(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.NUMBER_OF_SCANS
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.NUMBER_OF_SCANS
											.toString()));
					loLoyaltyProducts_List
							.put(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.OFFER
									.toString(), XMLParser.getValue(
									loElement,
									Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.OFFER
											.toString()));

					loLoyaltyProducts.add(loLoyaltyProducts_List);

				}
			}

		} catch (Exception e) {

		}
		// Also reached after an exception, in which case the products added before the failure
		// remain in the list and the rest are dropped.
		return loLoyaltyProducts;
	}

	/**
	 * This method gets the stats of individual loyalty program
	 * 
	 * @param fsLoyaltyId
	 * @return: Loyalty stats, or null if the response has no stats
	 */
	public HashMap<String, Object> getLoyaltyStats(String fsLoyaltyId) {

		String lsResponse = getLoyaltyStatsResponse(fsLoyaltyId);
		HashMap<String, Object> loLoyaltyStats = null;
		// The reply is parsed only when it contains LIST_LOYALTY_STATS; otherwise null is
		// returned. This differs from parseLoyaltyStats, which returns an empty map for empty
		// input.
		if (Common
				.isTagAvailable(
						lsResponse,
						Constants.FILENAME.WebServiceResponse.getLoyaltyStats.LIST_LOYALTY_STATS
								.toString())) {
			loLoyaltyStats = parseLoyaltyStats(lsResponse);
		}
		return loLoyaltyStats;

	}

	/**
	 * Posts the app id, loyalty id, customer id and device info, under the LOYALTY_STATS parameter
	 * names, to GET_LOYALTY_STATS.
	 */
	public String getLoyaltyStatsResponse(String fsLoyaltyId) {
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(
				Constants.FILENAME.LOYALTY_STATS.APP_ID.toString(), Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(
				Constants.FILENAME.LOYALTY_STATS.LOYALTY_ID.toString(),
				fsLoyaltyId));
		loPairs.add(new BasicNameValuePair(
				Constants.FILENAME.LOYALTY_STATS.CUSTOMER_ID.toString(),
				moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(
				Constants.FILENAME.LOYALTY_STATS.DEVICE_INFO.toString(), Common
						.getDeviceInfoString(moContext)));
		return WebService.postWebService(WebService.METHODS.GET_LOYALTY_STATS,
				loPairs);
	}

	/**
	 * This method parses the stats of individual loyalty program
	 * 
	 * @param fsResponse
	 * @return: Loyalty stats with number of scans and scan dates
	 */
	public HashMap<String, Object> parseLoyaltyStats(String fsResponse) {

		// function to extract the loyalty response
		HashMap<String, Object> loLoyaltyStats = new HashMap<String, Object>();
		// Dates are collected here inside the try and attached to the result after it. A failure
		// part way through therefore keeps the dates read so far.
		ArrayList<HashMap<String, Object>> loLoyaltyDate = new ArrayList<HashMap<String, Object>>();

		// Empty input returns a map with no keys at all, not even the date list.
		if (fsResponse == null || fsResponse.equals(""))
			return loLoyaltyStats;
		Document loXMLdoc = XMLParser.XMLfromString(fsResponse);

		try {
			// Reads the first LIST_LOYALTY_STATS element. If there is none, loElement is null and
			// the DATE lookup below throws. The catch then falls through, so the map still gets an
			// empty date list.
			Element loElement = (Element) loXMLdoc
					.getElementsByTagName(
							Constants.FILENAME.WebServiceResponse.getLoyaltyStats.LIST_LOYALTY_STATS
									.toString()).item(0);

			loLoyaltyStats
					.put(Constants.FILENAME.WebServiceResponse.getLoyaltyStats.NUMBER_OF_SCANS
							.toString(), XMLParser.getValue(loElement,
							Constants.FILENAME.WebServiceResponse.getLoyaltyStats.NUMBER_OF_SCANS
									.toString()));
			NodeList loLoyaltyStats_XML = loElement
					.getElementsByTagName(Constants.FILENAME.WebServiceResponse.getLoyaltyStats.DATE
							.toString());

			// without dates the stats are returned without the date list
			if (loLoyaltyStats_XML.getLength() <= 0)
				return loLoyaltyStats;

			// Each DATE element's text becomes one map keyed by DATE. A DATE element with no text
			// gives an empty date.
			for (int i = 0; i < loLoyaltyStats_XML.getLength(); i++) {
				HashMap<String, Object> loLoyaltyStats_List = new HashMap<String, Object>();
				loLoyaltyStats_List
						.put(Constants.FILENAME.WebServiceResponse.getLoyaltyStats.DATE
								.toString(), XMLParser.getElementValue(loLoyaltyStats_XML.item(i)));
				loLoyaltyDate.add(loLoyaltyStats_List);
			}

		} catch (Exception e) {

		}
		// The date list is stored under the LIST_LOYALTY_STATS key. For example, NUMBER_OF_SCANS
		// plus two DATE elements yields NUMBER_OF_SCANS and LIST_LOYALTY_STATS holding two maps,
		// each with a single DATE entry.
		loLoyaltyStats.put(
				Constants.FILENAME.WebServiceResponse.getLoyaltyStats.LIST_LOYALTY_STATS
						.toString(), loLoyaltyDate);

		return loLoyaltyStats;
	}

}
