/*
 * Fetches the product menu XML from the web service, caches it to a file, and turns it into nested
 * lists of HashMaps for categories, sub categories, products, special products and professionals.
 * getProductAndServices posts the request and saves the response only when it contains the menu
 * tag. The parse methods take a response string or, when that is null or empty, read the saved
 * file, so a fetch must have succeeded earlier for the cached path to yield data. While parsing
 * they also fill the shared ProductList field with a flat run of category, sub category, item and
 * blank Product cells, padded to pages of miTotalCellInSinglePage cells, and the pager variant
 * returns that list. Each public parse method starts ProductList anew, and the two paging ones
 * read the page size from shared preferences before any padding is computed.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse results live partly in instance fields, so calls on one instance should not overlap: each
 * parse resets and refills the same ProductList.
 */
public class ProductAndServiceManager {

	/**
	 * Supplies the customer id sent with the menu request.
	 */
	PreferencesManager moPreferences;
	/**
	 * Supplies the cells-per-page setting read before the paging parses.
	 */
	SharedPreferenceManager moSharedPreferenceManager;
	/**
	 * Used for reading and saving the cached menu file, device info and image downloads.
	 */
	Context moContext;
	/**
	 * Map keys under which nested lists are stored in the returned maps. They are public static
	 * but not final, so reassigning one changes the key used by every later parse.
	 */
	public static String PROFESSIONAL_LIST = "ProfessionalList";
	public static String APP_PRODUCT_LIST = "AppProductList";
	public static String APP_SUBCAT_LIST = "AppSubCatList";
	public static String SPECIAL_LIST = "Special";
	public static String CATEGORY_LIST = "CategoryList";
	/**
	 * Flat list of pager cells in document order, appended to by parseOuterProducts,
	 * parseAppCategories, parseAppSubCategories and parseAppProducts; parseSpecialProducts adds
	 * nothing to it.
	 */
	ArrayList<Product> ProductList;
	/**
	 * Cells per pager page; the padding in parseAppCategories and parseAppSubCategories takes the
	 * list size modulo this value, so it must be set before those run.
	 */
	int miTotalCellInSinglePage;
	int miListSize;
	int j = 0;
	/**
	 * Log tag used when a repeated product id is found.
	 */
	String TAG = "ProductAndService Manager";
	/**
	 * Builds both preference helpers from the given context and keeps the context for later file
	 * and network helpers.
	 */
	public ProductAndServiceManager(Context foContext ) {
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}
	
/*
 *======================= Public function =========================
 */
	
	/**
	 * To get product and services from server
	 */
	public boolean getProductAndServices(){
		// Stays false when the response lacks the menu tag, so only a reply containing it replaces
		// the saved file; otherwise the result of the save is returned.
		boolean lbStatus = false;
		String lsResponse = getProductAndServicesResponse();
		if(Common.isTagAvailable(lsResponse, Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT_MENU.toString())){
			lbStatus = Common.saveXMLResponse(moContext,Constants.FILENAME.PRODUCT_MENU.toString(), lsResponse);
		}
		return lbStatus;
	}
	
	/**
	 * To call the service to get the product and services 
	 */
	public String getProductAndServicesResponse(){
	    // Get Product and Services from web service
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		// Sends app id, the stored customer id and a device info string as form pairs, and returns
		// the raw response string of the GET_PRODUCT_MENU call unparsed.
		loPairs.add(new BasicNameValuePair (Constants.INPUTPARAM.APP_ID.toString(), "YOUR_APP_ID"));
		loPairs.add(new BasicNameValuePair (Constants.INPUTPARAM.CUSTOMER_ID.toString(), moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair (Constants.INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(WebService.METHODS.GET_PRODUCT_MENU, loPairs);
	}
	
	/**
	 * To parse the product and service response
	 * @param fsResponse - product and service response
	 * @param fsCallFrom - 0 - appproducts, 1 - apppromotions
	 */
	public ArrayList<HashMap<String, Object>> parseAllServicesResponse(String fsResponse ,String fsCallFrom){
		
		// Resetting here means the cells appended by parseAppProducts below replace those of any
		// earlier parse, although this method returns only the product maps.
		ProductList = new ArrayList<Product>();
		ArrayList<HashMap<String, Object>> loProductAndServices = new ArrayList<HashMap<String, Object>>();
		
		String lsProductAndServicesResponse;
		
		// A null or empty argument falls back to the cached menu file written by
		// getProductAndServices.
		if (fsResponse != null && !fsResponse.equals("")) {
			lsProductAndServicesResponse = fsResponse;
		} else {
			lsProductAndServicesResponse = Common.readXMLResponse(moContext,Constants.FILENAME.PRODUCT_MENU.toString());
		}
		
		// If both the argument and the cache are empty, the empty list is returned without
		// parsing.
		if (lsProductAndServicesResponse != null && !lsProductAndServicesResponse.equals("")) 
		{
			// Convert API response to document
			Document loXMLdoc = XMLParser.XMLfromString(lsProductAndServicesResponse);
			try
			{
				// parseAppProducts takes the first menu element and collects every APP_PRODUCT
				// beneath it at any depth, so products nested in categories are included; with
				// fsCallFrom "1" repeated ids are dropped after the first.
				NodeList loAppProductAndServices_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT_MENU.toString());
				loProductAndServices = parseAppProducts(loAppProductAndServices_XML, fsCallFrom);
			}
			catch(Exception eX){
			}
		}
		return loProductAndServices;
	}
	
	
	/**
	 * To parse the product and service response
	 * @param fsResponse
	 * @param fsCallFrom -0 - appproducts, 1 - apppromotions
	 * @return  Hashmap that contain parsed data of responses.
	 */
	public HashMap<String, Object> parseProductAndServicesResponse(String fsResponse ,String fsCallFrom)
	{
		// Declaration
		HashMap<String, Object> loAppProduct_Group = new HashMap<String, Object>();
		// Each list starts empty so a key can map to an empty list when its section is absent.
		ArrayList<HashMap<String, Object>> loOuterPorductList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> loCategoryList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> loSpecialProductList = new ArrayList<HashMap<String, Object>>();
		miListSize = 0;
		ProductList = new ArrayList<Product>();
		// Read outside the try, so a stored value that is not an integer string makes parseInt
		// throw to the caller before any parsing.
		miTotalCellInSinglePage =Integer.parseInt(moSharedPreferenceManager.getFromSharedPreference(Constants.TOTAL_ROW_IN_SINGLE_PAGE)) ;
		
		String lsProductAndServicesResponse;
		
		// Same cache fallback as parseAllServicesResponse.
		if (fsResponse != null && !fsResponse.equals("")) {
			lsProductAndServicesResponse = fsResponse;
		} else {
			lsProductAndServicesResponse = Common.readXMLResponse(moContext,Constants.FILENAME.PRODUCT_MENU.toString());
		}
		
		// Null or empty input from both sources returns an empty map with no keys.
		if (lsProductAndServicesResponse != null && !lsProductAndServicesResponse.equals("")) 
		{
			// Convert API response to document
			Document loXMLdoc = XMLParser.XMLfromString(lsProductAndServicesResponse);
			try
			{
				String lsFirstNodeName = null;
				Element root = loXMLdoc.getDocumentElement();
				// A root with no children leaves the name null.
				if (root.hasChildNodes())
				{
					Node firstChild = root.getFirstChild();
					firstChild.getLocalName();
					// The name of the root's first element, past any whitespace text before it.
					// When the root has no children the name stays null, the equals below throws,
					// and the catch returns the map with none of its keys.
					while (firstChild.getNodeType() != Node.ELEMENT_NODE && firstChild.getNextSibling() != null)
						firstChild = firstChild.getNextSibling();
					lsFirstNodeName =firstChild.getNodeName();
				}
				// Outer products are parsed only when the root's first element is APP_PRODUCTS, so
				// their item cells lead ProductList before any category cell; any other first
				// element leaves APP_PRODUCT_LIST mapped to an empty list.
				if(lsFirstNodeName.equals(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCTS.toString()))
				{
					NodeList loOuterProducts_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCTS.toString());
					loOuterPorductList = parseOuterProducts(loOuterProducts_XML, fsCallFrom);
					loAppProduct_Group.put(APP_PRODUCT_LIST, loOuterPorductList);
				}
				else
				{
					loAppProduct_Group.put(APP_PRODUCT_LIST, loOuterPorductList);
				}
				
				// Runs after the outer products so category cells follow them; parseAppCategories
				// also descends into each category's products and sub categories, appending their
				// cells in turn.
				NodeList loAppProductAndServices_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORIES.toString());
				loCategoryList = parseAppCategories(loAppProductAndServices_XML, fsCallFrom);
				loAppProduct_Group.put(CATEGORY_LIST, loCategoryList);
				
				// Special products are gathered from the whole menu element and add no cells, so
				// ProductList is complete after the category step.
				NodeList loSpecialProducts_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT_MENU.toString());
				loSpecialProductList = parseSpecialProducts(loSpecialProducts_XML, fsCallFrom);
				loAppProduct_Group.put(SPECIAL_LIST, loSpecialProductList);
			}
			catch(Exception eX){
			}
		}
		// Once a first node name is found, all three keys are present, because each sub-parser
		// catches its own errors and returns a list, possibly empty.
		return loAppProduct_Group;
	}

	/**
	 * To parse the product and service response
	 * @param fsResponse
	 * @param fsCallFrom -0 - appproducts, 1 - apppromotions
	 * @return  ProductList that contain parsed data of responses.
	 */	 
	public ArrayList<Product> parseProductAndServicesResponseForPager(String fsResponse ,String fsCallFrom)
	{
		// Declaration
		HashMap<String, Object> loAppProduct_Group = new HashMap<String, Object>();
		// The map built in this method mirrors parseProductAndServicesResponse but is dropped;
		// only the ProductList cells filled along the way are returned.
		ArrayList<HashMap<String, Object>> loOuterPorductList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> loCategoryList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> loSpecialProductList = new ArrayList<HashMap<String, Object>>();
		miListSize = 0;
		ProductList = new ArrayList<Product>();
		// As in parseProductAndServicesResponse, a non-integer setting throws here to the caller.
		miTotalCellInSinglePage = Integer.parseInt(moSharedPreferenceManager.getFromSharedPreference(Constants.TOTAL_ROW_IN_SINGLE_PAGE));
		
		
		String lsProductAndServicesResponse;
		
		if (fsResponse != null && !fsResponse.equals("")) {
			lsProductAndServicesResponse = fsResponse;
		} else {
			lsProductAndServicesResponse = Common.readXMLResponse(moContext,Constants.FILENAME.PRODUCT_MENU.toString());
		}
		
		if (lsProductAndServicesResponse != null && !lsProductAndServicesResponse.equals("")) 
		{
			// Convert API response to document
			Document loXMLdoc = XMLParser.XMLfromString(lsProductAndServicesResponse);
			try
			{
				String lsFirstNodeName = null;
				Element root = loXMLdoc.getDocumentElement();
				if (root.hasChildNodes())
				{
					Node firstChild = root.getFirstChild();
					firstChild.getLocalName();
					while (firstChild.getNodeType() != Node.ELEMENT_NODE && firstChild.getNextSibling() != null)
						firstChild = firstChild.getNextSibling();
					lsFirstNodeName =firstChild.getNodeName();
				}
				
				// Same gate as in parseProductAndServicesResponse: outer product cells are added
				// first only when APP_PRODUCTS is the root's first element.
				if(lsFirstNodeName.equals(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCTS.toString()))
				{
					NodeList loOuterProducts_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCTS.toString());
					loOuterPorductList = parseOuterProducts(loOuterProducts_XML, fsCallFrom);
					loAppProduct_Group.put(APP_PRODUCT_LIST, loOuterPorductList);
				}
				else
				{
					loAppProduct_Group.put(APP_PRODUCT_LIST, loOuterPorductList);
				}
				NodeList loAppProductAndServices_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORIES.toString());
				loCategoryList = parseAppCategories(loAppProductAndServices_XML, fsCallFrom);
				loAppProduct_Group.put(CATEGORY_LIST, loCategoryList);
				
				NodeList loSpecialProducts_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT_MENU.toString());
				loSpecialProductList = parseSpecialProducts(loSpecialProducts_XML, fsCallFrom);
				loAppProduct_Group.put(SPECIAL_LIST, loSpecialProductList);
			}
			catch(Exception eX){
			}
		}
		// Returns the field's current list; the next parse assigns a new list to the field, so a
		// list already returned keeps its cells.
		return ProductList;
	}
	
	/*
	 *=========================== Private function =============================
	 */
	
	/**
	 * To parse app categories from the product and service response
	 * @param foAppProductNodelist
	 * @param fsCallFrom - 0 - appproducts, 1 - apppromotions
	 * @return list of category contain parsed data
	 */
	private ArrayList<HashMap<String, Object>> parseAppCategories(NodeList foAppProductNodelist ,String fsCallFrom )
	{
		// For each category, ProductList gets any padding, the category cell, its product cells,
		// then each sub category cell with its products, in that order.
		ArrayList<HashMap<String, Object>> loAppCategories = new ArrayList<HashMap<String, Object>>();
		
		try 
		{
			// Parse XML node for App Categories
			Element loElement_AppCategories = (Element) foAppProductNodelist.item(0);
			// With no APP_CATEGORIES element, item(0) is null and this call throws into the catch,
			// giving an empty list.
			NodeList loNodeList_AppCategories = loElement_AppCategories.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY.toString());

			if(loNodeList_AppCategories.getLength() > 0)
			{
				for(int liAppCategories_Index = 0; liAppCategories_Index < loNodeList_AppCategories.getLength(); liAppCategories_Index++)
				{
					HashMap<String, Object> loAppCategory_List = new HashMap<String, Object>();
					Element loElement = (Element) loNodeList_AppCategories.item(liAppCategories_Index);
					loAppCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_ID.toString(),XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_ID.toString()));
					String lsName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString());
					loAppCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString(), lsName);
					// At a page start no padding is added; otherwise at least one blank separates
					// the category from earlier cells. Example with 6 cells per page and 3 cells
					// so far: one blank makes 4; 4+2 is 6, so another makes 5; 5+1 is 6, so
					// another makes 6; neither 7 nor 8 divides by 6, so the category lands at
					// index 6, the first cell of the next page.
					if(ProductList.size() % miTotalCellInSinglePage != 0){
						ProductList.add(new Product(null, null, null,null, null,"true",null,null));
						// Add blank cells so that the category cell and the next cell do not take the last two cells of a page.
						while((((ProductList.size())+ 1) % miTotalCellInSinglePage == 0) || (((ProductList.size()) + 2) % miTotalCellInSinglePage == 0)){
							ProductList.add(new Product(null, null, null, null,null,"true",null,null));
						}
					} 
					// A category cell carries only the name, flag code "1" and Blank "false".
					ProductList.add(new Product(lsName, null,null,null,Product.FLAG.CATEGORY.toString(),"false",null,null));
					// Both counts must be integer strings; otherwise parseInt below throws, this
					// category's map is never added and the catch ends the loop, though its cell
					// is already in ProductList.
					String lsTotalSubCategories = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_COUNT.toString());
					loAppCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_COUNT.toString(),lsTotalSubCategories);
					String lsTotalProduct = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_COUNT.toString());
					loAppCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_COUNT.toString(),lsTotalProduct);
					
					// A count of zero leaves the matching key out of the category map, so callers
					// must allow for a missing APP_PRODUCT_LIST or APP_SUBCAT_LIST.
					if (Integer.parseInt(lsTotalProduct) > 0)
					{
						// Products are parsed before sub categories, so their item cells directly
						// follow the category cell.
						NodeList loNodeList_AppProducts = loElement.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCTS.toString());
						// "0" keeps every product, including ones with a repeated id.
						loAppCategory_List.put(APP_PRODUCT_LIST , parseAppProducts(loNodeList_AppProducts , "0")); //0: Not from App promotion 
					}
					if (Integer.parseInt(lsTotalSubCategories) > 0)
					{
						NodeList loNodeList_AppSubCat = loElement.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORIES.toString());
						loAppCategory_List.put(APP_SUBCAT_LIST , parseAppSubCategories(loNodeList_AppSubCat , "0")); //0: Not from App promotion
					}
					loAppCategories.add(loAppCategory_List);
				}
			}
		} 
		catch (Exception eX) {
		}

		return loAppCategories;
	}
	
	/**
	 * To parse sub categories from the product and service response
	 * @param foAppProductNodelist
	 * @param fsCallFrom
	 * @return list of subcategory contain parsed data
	 */
	private ArrayList<HashMap<String, Object>> parseAppSubCategories(NodeList foAppProductNodelist,String fsCallFrom )
	{
		// Each sub category appends padding, its own cell and its product cells to ProductList.
		ArrayList<HashMap<String, Object>> loAppSubCategories = new ArrayList<HashMap<String, Object>>();
		
		// Parse XML node for App Sub Categories
		try
		{
			Element loElement_AppSubCategories = (Element) foAppProductNodelist.item(0);
			// With no SUB_CATEGORIES element, item(0) is null and this throws into the catch,
			// giving an empty list.
			NodeList loNodeList_AppSubCategories = loElement_AppSubCategories.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY.toString());

			if(loNodeList_AppSubCategories.getLength() > 0)
			{
				for(int liAppSubCategories_Index = 0 ; liAppSubCategories_Index < loNodeList_AppSubCategories.getLength(); liAppSubCategories_Index++)
				{
					HashMap<String, Object> loAppSubCategory_List= new HashMap<String,Object>();
					Element loElement = (Element) loNodeList_AppSubCategories.item(liAppSubCategories_Index);
					loAppSubCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_ID.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_ID.toString()));
					String lsName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString());
					loAppSubCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString(),lsName);
					// Example with 6 cells per page and 4 cells so far: one blank makes 5; 5+1 is
					// 6, so another makes 6; 7 does not divide by 6, so the sub category lands at
					// index 6. A page start again adds no blanks.
					if(ProductList.size() % miTotalCellInSinglePage != 0){
						ProductList.add(new Product(null, null, null, null,null,"true",null,null));
						// Add blank cells so that the sub category cell does not take the last cell of a page.
						while(((ProductList.size()) + 1) % miTotalCellInSinglePage == 0){
							ProductList.add(new Product(null, null, null, null,null,"true",null,null));
						}
					} 
					// Sub category cells carry flag code "2".
					ProductList.add(new Product(lsName, null,null,null,Product.FLAG.SUB_CATEGORY.toString(),"false",null,null));
					String lsTotalProduct = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_COUNT.toString());
					loAppSubCategory_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_COUNT.toString(), lsTotalProduct);
					// Unlike categories, products are parsed whatever PRODUCT_COUNT says; with no
					// APP_PRODUCTS element parseAppProducts gets a null item and returns an empty
					// list, so APP_PRODUCT_LIST is always set here.
					NodeList loNodeList_AppProducts = loElement.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCTS.toString());
					loAppSubCategory_List.put(APP_PRODUCT_LIST , parseAppProducts(loNodeList_AppProducts , "0")); //0: Not from App promotion
					loAppSubCategories.add(loAppSubCategory_List);
				}
			}
		}
		catch(Exception eX)
		{
			
		}
		return loAppSubCategories;
	}
	
	/**
	 * To parse products from the product and service response
	 * @param foAppProductNodelist
	 * @param fsCallFrom - 0 - appproducts, 1 - apppromotions
	 * @return list of products contain parsed data
	 */
	private ArrayList<HashMap<String, Object>> parseAppProducts(NodeList foAppProductNodelist ,String fsCallFrom )
	{
		// Every product read adds an item cell to ProductList, whether or not it is kept in the
		// returned list.
		ArrayList<HashMap<String, Object>> loAppProducts = new ArrayList<HashMap<String, Object>>();
		
		try 
		{
			// The first matching element only; with none, item(0) is null and the next line throws
			// into the catch, giving an empty list.
			Element loElement_AppProduct = (Element) foAppProductNodelist.item(0);
			NodeList loNodeList_AppProduct = loElement_AppProduct.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT.toString());

			if(loNodeList_AppProduct.getLength() > 0)
			{
				for(int liAppProduct_Index = 0; liAppProduct_Index < loNodeList_AppProduct.getLength(); liAppProduct_Index++)
				{
					HashMap<String, Object> loAppProduct_List = new HashMap<String, Object>();
					Element loElement = (Element) loNodeList_AppProduct.item(liAppProduct_Index);
					String lsProductId = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString(), lsProductId);
					String lsProductName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString(), lsProductName);
					// The image file name comes from the URL, and the download is called only when
					// no file by that name exists yet; if the download throws, the catch ends the
					// loop and the products added so far are returned.
					String lsImageUrl = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
						// download and save the image if it is not saved yet.
						if(!Common.isFileExists(moContext,Common.getFileNameFromUrl(lsImageUrl))){
							Common.downloadAndSaveImage(moContext, lsImageUrl, Common.getFileNameFromUrl(lsImageUrl));
						}
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString(), lsImageUrl);
					String lsProductDescription = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString(), lsProductDescription);
					String lsProductPrice = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString(), lsProductPrice);
					// Special fields are copied as strings exactly as read, with no check that the
					// product is special.
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IS_SPECIAL.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.IS_SPECIAL.toString()));
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE.toString()));
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString()));
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DISPLAY_ORDER.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.DISPLAY_ORDER.toString()));
					// Professionals are searched within this product element only.
					NodeList loNodeList_Professional = loElement.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_PROFESSIONALS.toString());
					ArrayList<HashMap<String, Object>> loProductProfessional = parseProductProfessionals(loNodeList_Professional);
					loAppProduct_List.put(PROFESSIONAL_LIST,loProductProfessional);
					// to display category wise products
					ProductList.add(new Product(lsProductName,lsProductPrice,lsProductId,lsProductDescription,Product.FLAG.ITEM.toString(),"false",loProductProfessional,lsImageUrl));
					
					// To avoid duplicate products identification is based on Id
					if(fsCallFrom.equals("1"))  //1: App promotion page
					{
						// With fsCallFrom "1", a product whose id is already in the result is
						// skipped and the first one kept, but its cell was still added to
						// ProductList above, so pager cells can repeat.
						if(!isProductAvailable(loAppProducts,lsProductId))
						{
							loAppProducts.add(loAppProduct_List);
						}
					}
					else
					{
						// Any other fsCallFrom value keeps every product, duplicates included.
						loAppProducts.add(loAppProduct_List);
					}
				}
			}
		} 
		catch (Exception eX) {
			
		}
		return loAppProducts;
	}
	
	/**
	 * To parse  professional from the product and service response
	 * @param foProfessionalNodelist
	 * @return list of professionals contain parsed data
	 */
	private ArrayList<HashMap<String, Object>> parseProductProfessionals(NodeList foProfessionalNodelist)
	{
		// Returns one map per professional holding its id and name, or an empty list.
		ArrayList<HashMap<String, Object>> loProfessionalList = new ArrayList<HashMap<String, Object>>();
		try 
		{
			// When the product has no PRODUCT_PROFESSIONALS element, item(0) is null and the next
			// line throws into the catch, so the result is an empty list.
			Element loElement_Professional = (Element) foProfessionalNodelist.item(0);
			NodeList loNodeList_ProductProfessional = loElement_Professional.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT_PROFESSIONAL.toString());

			if(loNodeList_ProductProfessional.getLength() > 0)
			{
				for(int liProductProfessionals_Index = 0 ; liProductProfessionals_Index < loNodeList_ProductProfessional.getLength(); liProductProfessionals_Index++)
				{
					HashMap<String, Object> loHashMap = new HashMap<String, Object>();
					Element loElement = (Element) loNodeList_ProductProfessional.item(liProductProfessionals_Index);
					loHashMap.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_ID.toString(),XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_ID.toString()));
					loHashMap.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_NAME.toString(),XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PROFESSIONAL_NAME.toString()));
					loProfessionalList.add(loHashMap);
				}
			}
		} 
		catch(Exception eX){
			
		}
		return loProfessionalList;
	}
		// ========================= Parse Other Products ========================		
	
	/**
	 * To parse other products from the product and service response
	 * @param foAppProductNodelist
	 * @param fsCallFrom - 0 - appproducts, 1 - apppromotions
	 * @return list of products contain parsed data
	 */
	private ArrayList<HashMap<String, Object>> parseOuterProducts(NodeList foAppProductNodelist ,String fsCallFrom )
	{
		// Reads the same fields as parseAppProducts but neither downloads images nor drops
		// repeated ids: every product goes both into the result and into ProductList.
		ArrayList<HashMap<String, Object>> loOuterProducts = new ArrayList<HashMap<String, Object>>();
		
		try 
		{
			// Parse XML node for App Products
			Element loElement_AppProduct = (Element) foAppProductNodelist.item(0);
			// Only products under the first APP_PRODUCTS element are read.
			NodeList loNodeList_AppProduct = loElement_AppProduct.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT.toString());

			if(loNodeList_AppProduct.getLength() > 0)
			{
				for(int liAppProduct_Index = 0; liAppProduct_Index < loNodeList_AppProduct.getLength(); liAppProduct_Index++)
				{
					HashMap<String, Object> loAppProduct_List = new HashMap<String, Object>();
					Element loElement = (Element) loNodeList_AppProduct.item(liAppProduct_Index);
					
					String lsProductId = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString(), lsProductId);
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IS_SPECIAL.toString(),XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.IS_SPECIAL.toString()));
					String lsProductName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString(), lsProductName);
					String lsImageUrl = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString(), lsImageUrl);
					String lsProductDescription = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString(), lsProductDescription);
					String lsProductPrice = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString());
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString(), lsProductPrice);
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE.toString()));
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString()));
					loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DISPLAY_ORDER.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.DISPLAY_ORDER.toString()));
					NodeList loNodeList_Professional = loElement.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_PROFESSIONALS.toString());
					ArrayList<HashMap<String, Object>> loProductProfessional = parseProductProfessionals(loNodeList_Professional);
					loAppProduct_List.put(PROFESSIONAL_LIST,loProductProfessional);
					// to display category wise products
					ProductList.add(new Product(lsProductName,lsProductPrice,lsProductId,lsProductDescription,Product.FLAG.ITEM.toString(),"false",loProductProfessional,lsImageUrl));
					
					loOuterProducts.add(loAppProduct_List);
				}
			}
		} 
		catch (Exception eX) {
			
		}
		return loOuterProducts;
	}
	
	/**
	 * To parse Special products from the product and service response
	 * @param foAppProductNodelist
	 * @param fsCallFrom - 0 - appproducts, 1 - apppromotions
	 * @return list of products contain parsed data
	 */
	private ArrayList<HashMap<String, Object>> parseSpecialProducts(NodeList foAppProductNodelist ,String fsCallFrom )
	{
		// Returns each special product once, keyed by id, and adds nothing to ProductList.
		ArrayList<HashMap<String, Object>> loSpecialProducts = new ArrayList<HashMap<String, Object>>();
		
		try 
		{
			// Parse XML node for App Products
			Element loElement_AppProduct = (Element) foAppProductNodelist.item(0);
			// Searches every APP_PRODUCT under the menu at any depth, so a product listed in
			// several categories appears several times; the id check below keeps the first.
			NodeList loNodeList_AppProduct = loElement_AppProduct.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_PRODUCT.toString());

			if(loNodeList_AppProduct.getLength() > 0)
			{
				for(int liAppProduct_Index = 0; liAppProduct_Index < loNodeList_AppProduct.getLength(); liAppProduct_Index++)
				{
					HashMap<String, Object> loAppProduct_List = new HashMap<String, Object>();
					Element loElement = (Element) loNodeList_AppProduct.item(liAppProduct_Index);
					
					String lsProductId = XMLParser.getValue(loElement,  Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString());
					loAppProduct_List.put(  Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString(), lsProductId);
					String lsIsSpecial =  XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.IS_SPECIAL.toString());
					// Only the exact, case-sensitive string "true" counts; for any other value the
					// map holding just the id is discarded, since it is added only inside this
					// branch.
					if(lsIsSpecial.equals("true"))
					{
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IS_SPECIAL.toString(), lsIsSpecial);
						String lsProductName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString(), lsProductName);
						String lsImageUrl = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString(), lsImageUrl);
						String lsProductDescription = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString());
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString(), lsProductDescription);
						String lsProductPrice = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString());
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString(), lsProductPrice);
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_NOTE.toString()));
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString()));
						loAppProduct_List.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DISPLAY_ORDER.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.ProductAndServices.DISPLAY_ORDER.toString()));
						NodeList loNodeList_Professional = loElement.getElementsByTagName(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_PROFESSIONALS.toString());
						loAppProduct_List.put(PROFESSIONAL_LIST,parseProductProfessionals(loNodeList_Professional));
						
						// The map is fully built before this check, so a repeat costs a full parse
						// of its fields before being dropped.
						if(!isProductAvailable(loSpecialProducts,lsProductId))
						{
							loSpecialProducts.add(loAppProduct_List);
						}
					}
					
				}
			}
		} 
		catch (Exception eX) {
			
		}
		return loSpecialProducts;
	}
	
	/**
	 * To check whether current retrieved product is exist or not
	 * @param foAppProductList
	 * @param fsProductId
	 * @return true if already exist
	 */
	private boolean isProductAvailable(ArrayList<HashMap<String, Object>> foAppProductList, String fsProductId)
	{
		// Linear scan comparing each stored PRODUCT_ID with fsProductId, stopping and logging at
		// the first match; de-duplicating n products this way takes up to about n·(n−1)/2
		// comparisons.
		boolean lbReturn = false;
		
		for (int liCount = 0; liCount < foAppProductList.size(); liCount++)
		{
			HashMap<String, Object> loProductDetail = foAppProductList.get(liCount);
			String lsProductId = (String) loProductDetail.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString());
			if(lsProductId.equals(fsProductId))
			{
				Log.i(TAG, "Product id:" + fsProductId + " is available");
				lbReturn = true;
				break;
			}
		}
					
		return lbReturn;
	}
	
	/**
	 * Declared as an inner (non-static) class, so creating one needs an enclosing
	 * ProductAndServiceManager instance.
	 */
	public class Favorite {
		private String favoriteName;
		private int favoriteThumbnail;

		public int getThumbnail() {
			return favoriteThumbnail;
		}

		public String getName() {
			return favoriteName;
		}
	}
	
	// for category, subcategory and product to be shows in the pager (view pager)
	/**
	 * To set the products in list to be show into view pager(pager) 
	 */
	public static class Product
	{
		private String Name;
		private String Price;
		private String ItemId;
		private String Description;
		private String Flag;
		private String Blank;
		private ArrayList<HashMap<String, Object>> ProductProfessional;
		private String ImagePath;
		
		/**
		 * Keeps the professional list reference it is given; the parse methods pass the same list
		 * they store under PROFESSIONAL_LIST, so a change through one shows in the other.
		 */
		public Product(String Name,String Price,String ItemId,String Description,String Flag,String Blank,ArrayList<HashMap<String, Object>> ProductProfessional,String ImagePath) {
			this.Name = Name;
			this.Price = Price;
			this.ItemId = ItemId;
			this.Description = Description;
			this.Flag = Flag;
			this.Blank = Blank;
			this.ProductProfessional = ProductProfessional;
			this.ImagePath = ImagePath;
		}

		// Flag for Adapter to identify its a category , sub category or item
		public enum FLAG {
			/**
			 * toString is overridden to return the code, so FLAG.CATEGORY.toString() is "1" and
			 * the Flag field holds that code; name() still returns the constant's name.
			 */
			CATEGORY("1"), SUB_CATEGORY("2"), ITEM("3");

			private final String msText;

			private FLAG(String fsText) {
				msText = fsText;
			}

			@Override
			public String toString() {
				return this.msText;
			}
		}
		
		public String getImagePath() {
			return ImagePath;
		}

		public String getName() {
			return Name;
		}
		
		public String getPrice() {
			return Price;
		}
		
		public String getItemId() {
			return ItemId;
		}
		
		public String getDescription() {
			return Description;
		}
		
		/**
		 * Null on blank cells, so compare with the code on the constant's side, as in
		 * FLAG.ITEM.toString().equals(flag).
		 */
		public String getFlag() {
			return Flag;
		}
		/**
		 * Holds the string "true" for padding cells and "false" for real ones, so compare with
		 * equals rather than parsing.
		 */
		public String getBlank() {
			return Blank;
		}
		/**
		 * Null on every cell but items; for items an empty list when the product has no
		 * professionals.
		 */
		public ArrayList<HashMap<String, Object>> getProductProfessional() {
			return ProductProfessional;
		}
		}
}
