/*
 * Fetches the expert tips menu from the web service, saves the raw XML locally and later rebuilds
 * it into nested maps. getTipsFromExpert only fetches and saves. parseTipsFromExpertResponse
 * always reads the saved file, never the network reply. The parsed tree keeps top-level tips under
 * TIP_LIST and categories under CATEGORY_LIST; each category holds its own tips and sub
 * categories, and each sub category holds its tips. parseTipCategories, parseTipSubCategories and
 * parseTips each take a NodeList and use only its first element. On failure they return what they
 * have built so far, which is an empty list when that first element is missing.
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

public class TipsFromExpertManager {

    Context moContext = null;
    /**
     * Map keys used in the parsed result: TIP_LIST for a list of tip maps at any level,
     * TIP_SUBCAT_LIST for a category's sub categories, and CATEGORY_LIST for the top-level
     * categories.
     */
    public static String TIP_LIST = "AppProductList";
    public static String TIP_SUBCAT_LIST = "AppSubCatList";
    public static String CATEGORY_LIST = "CategoryList";
    int j = 0;
    String TAG = "Tips From Expert Manager";

    PreferencesManager moPreferences;
    SharedPreferenceManager moSharedPreferenceManager;

    /**
     * The context is kept for the device info string, image downloads and reading and writing the
     * saved XML file.
     */
    public TipsFromExpertManager(Context foContext) {
        this.moContext = foContext;
        moPreferences = new PreferencesManager(moContext);
        moSharedPreferenceManager = new SharedPreferenceManager(moContext);
    }

    /**
     * Fetches the tips from expert list from the server and saves the
     * response locally.
     *
     * @return true if the response was valid and saved
     */
    public boolean getTipsFromExpert() {
        String lsResponse = this.getTipsFromExpertResponse();
        boolean lbSaved = false;
        // The reply is saved only if it carries the APP_TIP_MENU tag. It is not parsed here, so no
        // tip images are fetched until parseTipsFromExpertResponse runs.
        if (Common
                .isTagAvailable(
                        lsResponse,
                        Constants.FILENAME.WebServiceResponse.TipsFromExpert.APP_TIP_MENU
                                .toString())) {
            lbSaved = Common.saveXMLResponse(moContext,
                    Constants.FILENAME.TIPS_FROM_EXPERTS.toString(), lsResponse);
        }
        return lbSaved;
    }

    // *************Get Tips From Expert response***************/
    public String getTipsFromExpertResponse()
    {
        // The request carries three parameters: the fixed app id, the customer id from preferences
        // and a device info string.
        List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),
                Constants.APP_ID));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),
                moPreferences.getCustomerId()));
        loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(),
                Common.getDeviceInfoString(moContext)));
        return WebService.postWebService(
                WebService.METHODS.GET_TIPS_FROM_EXPERTS, loPairs);
    }

    // *************Parse Tip list***********/
    public HashMap<String, Object> parseTipsFromExpertResponse()
    {
        // Callers must check for keys, because an absent or empty saved file returns this map with
        // no entries at all.
        HashMap<String, Object> loAppTip_Group = new HashMap<String, Object>();
        ArrayList<HashMap<String, Object>> loOuterTipsList = new ArrayList<HashMap<String, Object>>();
        ArrayList<HashMap<String, Object>> loTipList = new ArrayList<HashMap<String, Object>>();
        String lsTipsFromExpertResponse = Common.readXMLResponse(moContext,
                Constants.FILENAME.TIPS_FROM_EXPERTS.toString());

        if (lsTipsFromExpertResponse == null || lsTipsFromExpertResponse.equals("")) {

        } else {
            Document loXMLdoc = XMLParser.XMLfromString(lsTipsFromExpertResponse);

            try {
                String lsFirstNodeName="";
                Element root = loXMLdoc.getDocumentElement();
                // This names the first element child of the root, past the whitespace text nodes of
                // indented XML. A root without elements leaves the name empty.
                if (root.hasChildNodes()) {
                    Node firstChild = root.getFirstChild();
                    String firstNodeName = firstChild.getLocalName();
                    Node loSibling = firstChild;
                    while (loSibling != null && loSibling.getNodeType() != Node.ELEMENT_NODE)
                        loSibling = loSibling.getNextSibling();
                    if (loSibling != null)
                        lsFirstNodeName = loSibling.getNodeName(); // Name of the first element
                }

                // Top-level tips are read only when the root's first element child is APP_TIPS.
                // Any other first child stores an empty TIP_LIST, even if APP_TIPS appears later
                // in the document.
                if(lsFirstNodeName.equals(Constants.FILENAME.WebServiceResponse.TipsFromExpert.APP_TIPS.toString()))
                {
                    // /Retrieves all the element.
                    NodeList loOuterTips_XML = loXMLdoc
                            .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.APP_TIPS
                                    .toString());

                    // *****Parse Outer and Inner Tips*******
                    loOuterTipsList = parseTips(loOuterTips_XML);
                    // Matches come in document order, so parseTips works on the first APP_TIPS in
                    // the document. That is the root's first child unless the root itself carries
                    // that name.
                    loAppTip_Group.put(TIP_LIST, loOuterTipsList);
                }
                else
                {
                    loAppTip_Group.put(TIP_LIST, loOuterTipsList);
                }

                // *******Retrieves all the Tip Categories element*******
                NodeList loAppTips_XML = loXMLdoc
                        .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_CATEGORIES
                                .toString());
                // Only the first TIP_CATEGORIES element in the whole document is used. With none
                // present, parseTipCategories returns an empty list, so CATEGORY_LIST is still
                // set.
                ArrayList<HashMap<String, Object>> loCategoryList = parseTipCategories(loAppTips_XML);
                loAppTip_Group.put(CATEGORY_LIST, loCategoryList);
            } catch (Exception foEx) {
                // Exceptions end parsing here. Entries already put in the group map stay and are
                // returned.
                Log.logException(foEx);
            }
        }
        return loAppTip_Group;
    }

    // *******************Parse Categories**********************
    private ArrayList<HashMap<String, Object>> parseTipCategories(NodeList foAppTiplist) {

        HashMap<String, Object> loTipCategory_List;
        // Builds one map per TIP_CATEGORY found at any depth under the list's first element. Each
        // map holds the id, the name, both counts as text from the XML, the category's own tips
        // and its sub categories.
        ArrayList<HashMap<String, Object>> loTipCategories = new ArrayList<HashMap<String, Object>>();

        // Any exception is swallowed without logging, and the categories completed so far are
        // returned.
        try {
            // A null first item is cast without error and fails on the next call, which the catch
            // turns into an empty result.
            Element loElement_TipCategories = (Element) foAppTiplist.item(0);
            NodeList loNodeList_TipCategories = loElement_TipCategories
                    .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_CATEGORY
                            .toString());

            if (loNodeList_TipCategories.getLength() > 0) {
                for (int i = 0; i < loNodeList_TipCategories.getLength(); i++) {
                    loTipCategory_List = new HashMap<String, Object>();
                    Element loElement = (Element) loNodeList_TipCategories.item(i);

                    loTipCategory_List.put(
                            Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString(),
                            XMLParser.getValue(loElement,
                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString()));

                    loTipCategory_List
                            .put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString(),
                                    XMLParser
                                            .getValue(loElement,
                                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME
                                                            .toString()));

                    loTipCategory_List
                            .put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_SUB_CATEGORY_COUNT
                                    .toString(),
                                    XMLParser
                                            .getValue(loElement,
                                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_SUB_CATEGORY_COUNT
                                                            .toString()));

                    loTipCategory_List
                            .put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_COUNT
                                    .toString(),
                                    XMLParser
                                            .getValue(loElement,
                                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_COUNT
                                                            .toString()));

                    // The search covers all descendants, including tips inside sub categories.
                    // parseTips uses only the first match in document order, and only the
                    // category's own tips element counts.
                    NodeList loNodeList_Tips = loElement
                            .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIPS
                                    .toString());
                    // For example, in a category whose only TIPS element sits inside a sub
                    // category, that element is found first and its parent is the sub category.
                    // TIP_LIST here is then an empty list, and those tips appear only under
                    // TIP_SUBCAT_LIST. With no TIPS at all, parseTips receives an empty list and
                    // returns an empty one.
                    loTipCategory_List.put(TIP_LIST, loNodeList_Tips.getLength() > 0 && loNodeList_Tips.item(0).getParentNode() != loElement
                            ? new ArrayList<HashMap<String, Object>>() : parseTips(loNodeList_Tips));

                    // Only the first TIP_SUB_CATEGORIES below this category, in document order, is
                    // parsed. A category without one gets an empty TIP_SUBCAT_LIST.
                    NodeList loNodeList_TipSubCat = loElement
                            .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_SUB_CATEGORIES
                                    .toString());
                    loTipCategory_List.put(TIP_SUBCAT_LIST, parseTipSubCategories(loNodeList_TipSubCat));

                    loTipCategories.add(loTipCategory_List);
                }
            }
        } catch (Exception foEx) {
        }

        return loTipCategories;
    }

    // *******************Parse Sub Categories**********************
    private ArrayList<HashMap<String, Object>> parseTipSubCategories(NodeList foTipSubCat_Nodelist) {

        HashMap<String, Object> loTipSubCategory_List;
        // Builds maps in the same way as the category parser, but each sub category holds only its
        // id, name, tip count and tips.
        ArrayList<HashMap<String, Object>> loTipSubCategories = new ArrayList<HashMap<String, Object>>();

        // Exceptions are swallowed without logging, and the sub categories completed so far are
        // returned.
        try {
            Element loElement_AppSubCategories = (Element) foTipSubCat_Nodelist.item(0);
            NodeList loNodeList_AppSubCategories = loElement_AppSubCategories
                    .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_SUB_CATEGORY
                            .toString());

            if (loNodeList_AppSubCategories.getLength() > 0) {
                for (int i = 0; i < loNodeList_AppSubCategories.getLength(); i++) {
                    loTipSubCategory_List = new HashMap<String, Object>();
                    Element loElement = (Element) loNodeList_AppSubCategories.item(i);

                    loTipSubCategory_List.put(
                            Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString(),
                            XMLParser.getValue(loElement,
                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString()));

                    loTipSubCategory_List
                            .put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString(),
                                    XMLParser
                                            .getValue(loElement,
                                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME
                                                            .toString()));

                    loTipSubCategory_List
                            .put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_COUNT
                                    .toString(),
                                    XMLParser
                                            .getValue(loElement,
                                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIP_COUNT
                                                            .toString()));

                    // Unlike the category parser, this makes no parent check. The first TIPS
                    // element anywhere below the sub category supplies its tips.
                    NodeList loNodeList_Tipss = loElement
                            .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TIPS
                                    .toString());
                    loTipSubCategory_List.put(TIP_LIST, parseTips(loNodeList_Tipss));

                    loTipSubCategories.add(loTipSubCategory_List);
                }
            }
        } catch (Exception foEx) {
        }

        return loTipSubCategories;
    }

    // **********************Parse Tip Items*************************/
    private ArrayList<HashMap<String, Object>> parseTips(NodeList foTipsNodelist) {

        HashMap<String, Object> loTips_List;
        // Reads every APP_TIP at any depth below the first element of the given list into a map of
        // id, title, image URL and description.
        ArrayList<HashMap<String, Object>> loTips = new ArrayList<HashMap<String, Object>>();

        try {
            // Every caller passes a list from getElementsByTagName. If that list is empty, item(0)
            // is null and the catch returns an empty list.
            Element loElement_Tips = (Element) foTipsNodelist.item(0);
            NodeList loNodeList_Tips = loElement_Tips
                    .getElementsByTagName(Constants.FILENAME.WebServiceResponse.TipsFromExpert.APP_TIP
                            .toString());
            if (loNodeList_Tips.getLength() > 0) {
                for (int i = 0; i < loNodeList_Tips.getLength(); i++) {
                    loTips_List = new HashMap<String, Object>();
                    Element loElement = (Element) loNodeList_Tips.item(i);

                    loTips_List.put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString(),
                            XMLParser.getValue(loElement,
                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.ID.toString()));
                    loTips_List.put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TITLE.toString(),
                            XMLParser.getValue(loElement,
                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.TITLE.toString()));

                    String lsImageUrl = XMLParser.getValue(loElement,
                            Constants.FILENAME.WebServiceResponse.TipsFromExpert.IMAGE_URL.toString());
                    // The image download is called during parsing, so every parse of the saved
                    // file calls it again for each tip. The map stores the URL, not the local file
                    // name.
                    Common.downloadAndSaveImage(moContext, lsImageUrl,
                            Common.getFileNameFromUrl(lsImageUrl));
                    loTips_List.put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.IMAGE_URL.toString(),
                            lsImageUrl);

                    loTips_List
                            .put(Constants.FILENAME.WebServiceResponse.TipsFromExpert.DESCRPTION.toString(),
                                    XMLParser
                                            .getValue(loElement,
                                                    Constants.FILENAME.WebServiceResponse.TipsFromExpert.DESCRPTION
                                                            .toString()));

                    loTips.add(loTips_List);
                }
            }
        } catch (Exception foEx) {
        }
        return loTips;
    }
}
