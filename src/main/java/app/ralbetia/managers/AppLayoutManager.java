/*
 * Fetches an app's layout settings and tab list from the web service, keeps each raw XML reply in
 * a file, and later turns the stored XML into HashMaps keyed by the same tag names. The layout
 * path is getTabLayout, then parseAppLayoutResponse reading the saved file. The tab path is
 * getAppTabs, which parses the fresh reply against the previously stored one before overwriting
 * it. While tabs are parsed, compareLastModificationDate and createDefaultTabUpdates append one
 * TabBGUpdate entry per tab to the msScreenTabBG_XML field and set per-tab flags in shared
 * preferences. The finished update document is saved to its own file, which isScreenBGUpdated
 * reads back. Two Document fields cache parsed files between calls and are cleared where those
 * files change.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.interfaces.Constants.INPUTPARAM;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.WebService.METHODS;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one context and the two preference helpers built from it; the string and Document fields
 * further down carry state across the methods of a single tab parse and between later lookups.
 */
public class AppLayoutManager {

    /**
     * Used for every file read and write through Common and for the device info string; both
     * preference helpers are built from it in the constructor.
     */
    Context moContext;
    String TAG = "AppLayoutManager";
    /**
     * Supplies the customer id sent with both web service requests.
     */
    PreferencesManager moPreferences;
    /**
     * Receives the layout colors copied out in parseAppLayoutResponse and the per-tab update flags
     * written while tabs are parsed.
     */
    SharedPreferenceManager moSharedPreferenceManager;

    public AppLayoutManager(Context foContext) {
        moContext = foContext;
        moPreferences = new PreferencesManager(moContext);
        moSharedPreferenceManager = new SharedPreferenceManager(moContext);
    }

    /**
     * Returns true only when the reply contains the app layout tag and the save reports success;
     * any other reply leaves the stored layout file untouched, so parseAppLayoutResponse keeps
     * reading the last saved copy.
     */
    public boolean getTabLayout() {
        boolean lbResult = false;

        // The reply is checked by tag rather than by status, so an error reply without that tag is
        // simply not saved.
        String lsResponse = getTabLayoutResponse();
        // Save tab settings
        if (Common.isTagAvailable(lsResponse, FILENAME.WebServiceResponse.AppLayout.APP_LAYOUT.toString()) == true) {
            lbResult = Common.saveXMLResponse(moContext, Constants.FILENAME.APP_LAYOUT.toString(), lsResponse);
        }
        return lbResult;
    }

    /**
     * Posts the app id, the customer id and a device info string to the tab layout settings method
     * and returns the reply text as WebService gives it, without checking it.
     */
    public String getTabLayoutResponse() {
        List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
        loPairs.add(new BasicNameValuePair(INPUTPARAM.APP_ID.toString(), "YOUR_APP_ID"));
        loPairs.add(new BasicNameValuePair(INPUTPARAM.CUSTOMER_ID.toString(), moPreferences.getCustomerId()));
        loPairs.add(new BasicNameValuePair(INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
        return WebService.postWebService(METHODS.GET_TAB_LAYOUT_SETTINGS, loPairs);
    }

    /**
     * Works only from the stored layout file, never from a live reply, so it reflects the last
     * successful getTabLayout. Returns null when the file read gives null or when parsing throws;
     * otherwise every value goes into the map under its own tag name as key.
     */
    public HashMap<String, Object> parseAppLayoutResponse() {
        String lsResponse = Common.readXMLResponse(moContext, Constants.FILENAME.APP_LAYOUT.toString());
        if (lsResponse != null) {
            Document loXMLdoc = XMLParser.XMLfromString(lsResponse);

            try {
                // getElementsByTagName searches the whole document, so the layout element is found
                // at any depth.
                NodeList loTabLayoutXML = loXMLdoc.getElementsByTagName(FILENAME.WebServiceResponse.AppLayout.APP_LAYOUT.toString());

                HashMap<String, Object> map = new HashMap<String, Object>();
                // Only the first layout element is read; any further ones are ignored.
                Element loElement = (Element) loTabLayoutXML.item(0);
                map.put(FILENAME.WebServiceResponse.AppLayout.ICON_TYPE.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.ICON_TYPE.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.NO_OF_ROWS.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.NO_OF_ROWS.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.NO_OF_COLUMNS.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.NO_OF_COLUMNS.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.TAB_BG_IMG_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.TAB_BG_IMG_URL.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.TAB_BGCOLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.TAB_BGCOLOR.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.TAB_FORECOLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.TAB_FORECOLOR.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.TAB_OPACITY.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.TAB_OPACITY.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.NAV_FORECOLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.NAV_FORECOLOR.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.NAV_SHADOW.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.NAV_SHADOW.toString()));

                // From here on most colors are also written to shared preferences under the same
                // key used in the map, so they stay readable after this map is gone; values put
                // straight into the map without a local variable are not written there.
                String lsSectionBarBGColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_BGCOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_BGCOLOR.toString(), lsSectionBarBGColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_BGCOLOR.toString(), lsSectionBarBGColor);

                String lsSectionBarForeColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_FORECOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_FORECOLOR.toString(), lsSectionBarForeColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_FORECOLOR.toString(), lsSectionBarForeColor);

                String lsOddRowBgColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.ODD_ROW_BGCOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_BGCOLOR.toString(), lsOddRowBgColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_BGCOLOR.toString(), lsOddRowBgColor);

                String lsOddRowForeColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR.toString(), lsOddRowForeColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR.toString(), lsOddRowForeColor);

                String lsOddRowForeColor2 = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR2.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR2.toString(), lsOddRowForeColor2);
                map.put(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR2.toString(), lsOddRowForeColor2);

                String lsEvenRowBgColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_BGCOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_BGCOLOR.toString(), lsEvenRowBgColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_BGCOLOR.toString(), lsEvenRowBgColor);

                String lsEvenRowForeColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR.toString(), lsEvenRowForeColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR.toString(), lsEvenRowForeColor);

                String lsEvenRowForeColor2 = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR2.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR2.toString(), lsEvenRowForeColor2);
                map.put(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR2.toString(), lsEvenRowForeColor2);

                String lsSubMenuBGColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SUBMENU_BGCOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_BGCOLOR.toString(), lsSubMenuBGColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.SUBMENU_BGCOLOR.toString(), lsSubMenuBGColor);

                String lsSubMenuForeColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SUBMENU_FORECOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_FORECOLOR.toString(), lsSubMenuForeColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.SUBMENU_FORECOLOR.toString(), lsSubMenuForeColor);

                String lsSubMenuSelectedBGColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_BGCOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_BGCOLOR.toString(), lsSubMenuSelectedBGColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_BGCOLOR.toString(), lsSubMenuSelectedBGColor);

                String lsSubMenuSelectedForeColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_FORECOLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_FORECOLOR.toString(), lsSubMenuSelectedForeColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_FORECOLOR.toString(), lsSubMenuSelectedForeColor);

                String lsFlipStyleText1Color = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT1_COLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT1_COLOR.toString(), lsFlipStyleText1Color);
                map.put(FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT1_COLOR.toString(), lsFlipStyleText1Color);

                String lsFlipStyleText2Color = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT2_COLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT2_COLOR.toString(), lsFlipStyleText2Color);
                map.put(FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT2_COLOR.toString(), lsFlipStyleText2Color);

                String lsFlipStyleText3Color = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT3_COLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT3_COLOR.toString(), lsFlipStyleText3Color);
                map.put(FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT3_COLOR.toString(), lsFlipStyleText3Color);

                // The back button colors go only into the map, not into shared preferences.
                map.put(FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_BGCOLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_BGCOLOR.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_FORECOLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_FORECOLOR.toString()));


                String lsCaptionColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString(), lsCaptionColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString(), lsCaptionColor);

                String lsContentColor = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString());
                moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString(), lsContentColor);
                map.put(FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString(), lsContentColor);

                // Shared preferences get only a flag for the header image, "true" when the URL is
                // non-empty and "false" for null or empty, while the map keeps the URL text
                // itself. For example an empty value stores "false" and puts the empty string into
                // the map.
                String lsHeaderImageUrl = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString());
                if (lsHeaderImageUrl != null && !lsHeaderImageUrl.equals("")) {
                    moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString(), "true");
                } else {
                    moSharedPreferenceManager.setInSharedPreference(FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString(), "false");
                }
                map.put(FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL.toString(), lsHeaderImageUrl);

                map.put(FILENAME.WebServiceResponse.AppLayout.APP_BGIMG_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.APP_BGIMG_URL.toString()));
                map.put(FILENAME.WebServiceResponse.AppLayout.SPLASH_IMG_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppLayout.SPLASH_IMG_URL.toString()));

                return map;
            } catch (Exception e) {
            }
        }
        // Reached when the stored file read returned null or an exception was caught above.
        return null;
    }

    /**
     * Order matters: parseAppTabsResponse reads the stored tab file to compare modification dates,
     * so it must run before saveXMLResponse overwrites that file with the new reply. Returns true
     * only when the reply has the tab array tag and the save succeeds; the parsed list is dropped
     * here, only its effects on the update flags and the update file remain.
     */
    public boolean getAppTabs() {
        boolean lbResult = false;

        String lsResponse = getAppTabsResponse();
        if (Common.isTagAvailable(lsResponse, FILENAME.WebServiceResponse.AppTabs.ARRAY_OF_APP_TAB.toString()) == true) {
            parseAppTabsResponse(lsResponse);
            lbResult = Common.saveXMLResponse(moContext, FILENAME.APP_TABS.toString(), lsResponse);
        }

        return lbResult;
    }

    /**
     * Same three parameters as getTabLayoutResponse, posted to the app tabs method instead.
     */
    public String getAppTabsResponse() {
        List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
        loPairs.add(new BasicNameValuePair(INPUTPARAM.APP_ID.toString(), "YOUR_APP_ID"));
        loPairs.add(new BasicNameValuePair(INPUTPARAM.CUSTOMER_ID.toString(), moPreferences.getCustomerId()));
        loPairs.add(new BasicNameValuePair(INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
        return WebService.postWebService(METHODS.GET_APP_TABS, loPairs);
    }

    /**
     * Text of the update document built during one parseAppTabsResponse call; it starts as the
     * opening TabBGUpdates tag and the helper methods append one TabBGUpdate element per tab.
     */
    String msScreenTabBG_XML = null;

    /**
     * With a non-null reply, parses it, records per-tab update state and saves the update
     * document; with null, parses the stored tab file instead and records no update state.
     * Returns, in document order, only tabs whose IS_TAB value is "true" and whose master id is
     * not the home constant; an empty or missing source gives an empty list.
     */
    public ArrayList<HashMap<String, Object>> parseAppTabsResponse(String fsResponse) {

        // Reset on every call: a fresh update document, and the cached stored-tab Document cleared
        // so compareLastModificationDate parses the file as it is now rather than a copy from an
        // earlier call.
        msScreenTabBG_XML = "<TabBGUpdates>";
        moExist_XMLdoc = null;
        ArrayList<HashMap<String, Object>> loAppTabs = new ArrayList<HashMap<String, Object>>();
        // Read before anything is saved, so it still holds the previous reply; whether it is empty
        // decides below if tabs are compared or treated as on the first run.
        String lsExist_AppTabs = Common.readXMLResponse(moContext, Constants.FILENAME.APP_TABS.toString());
        try {
            String lsAppTabList = fsResponse;
            if (fsResponse == null) {
                lsAppTabList = lsExist_AppTabs;
            }
            if (lsAppTabList != null && !lsAppTabList.equals("")) {
                Document loXMLdoc = XMLParser.XMLfromString(lsAppTabList);
                NodeList loAppTabs_XML = loXMLdoc.getElementsByTagName(FILENAME.WebServiceResponse.AppTabs.APP_TAB.toString());

                // No tab elements means an early return, which also skips saving the update
                // document, so the previous update file stays as it was.
                if (loAppTabs_XML.getLength() <= 0) {
                    return loAppTabs;
                }
                for (int i = 0; i < loAppTabs_XML.getLength(); i++) {
                    HashMap<String, Object> loAppTabs_List = new HashMap<String, Object>();
                    Element loElement = (Element) loAppTabs_XML.item(i);

                    // The master tab id is kept in a local because it drives the home filter and
                    // both update helpers below.
                    String lsTabId = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.MASTER_TAB_ID.toString());
                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.MASTER_TAB_ID.toString(), lsTabId);

                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.ID.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.ID.toString()));
                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.NAME.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.NAME.toString()));

                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString()));

                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString()));

                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString()));

                    // The last modified date is the value compareLastModificationDate checks
                    // against the stored copy.
                    String lsLastModificationDate = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.LAST_MODIFIED_DATE.toString());
                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.LAST_MODIFIED_DATE.toString(), lsLastModificationDate);

                    String lsIs_Tab = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.IS_TAB.toString());
                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.IS_TAB.toString(), lsIs_Tab);

                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.DISPLAY_ORDER.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.DISPLAY_ORDER.toString()));

                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.WELCOME_MESSAGE.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.WELCOME_MESSAGE.toString()));

                    // Screens are parsed for every tab, including those left out of the returned
                    // list.
                    NodeList loNodeList_Screens = loElement.getElementsByTagName(FILENAME.WebServiceResponse.AppTabs.SCREENS.toString());
                    loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.SCREENS.toString(), parseScreens(loNodeList_Screens));
                    // The filter affects only the returned list; update entries below are still
                    // written for home and non-tab entries.
                    if (lsIs_Tab.equals("true") && !lsTabId.equals(Constants.MasterTabId.HOME.toString())) {
                        loAppTabs.add(loAppTabs_List);
                    }

                    // Update state is tracked only for live replies: with a stored previous reply
                    // each tab is compared against it, and without one every tab is marked
                    // updated.
                    if (fsResponse != null) {

                        if (lsExist_AppTabs != null && !lsExist_AppTabs.equals("")) {
                            compareLastModificationDate(lsTabId, lsLastModificationDate);
                        } else {

                            createDefaultTabUpdates(lsTabId, lsLastModificationDate);
                        }
                    }
                }
            }
            // Closes and saves the update document, then clears the cached copy so the next
            // isScreenBGUpdated call reads this new file. Example with one changed tab 5:
            // <TabBGUpdates><TabBGUpdate><TabId>5</TabId><BGUpdated>true</BGUpdated></TabBGUpdate></TabBGUpdates>.
            if (fsResponse != null) {
                msScreenTabBG_XML = msScreenTabBG_XML + "</TabBGUpdates>";
                Common.saveXMLResponse(moContext, Constants.FILENAME.TAB_SCREEN_BG_UPDATES.toString(), msScreenTabBG_XML);
                moScreenBGTabUpdated_XMLdoc = null;
            }

        } catch (Exception e) {
        }
        // After an exception the list holds the tabs added before it, and the update file is not
        // saved for that call.
        return loAppTabs;
    }

    /**
     * Reads the first element of the given list and collects each screen below it as a map of
     * screen id and title, in document order. getElementsByTagName searches all descendants, so
     * nested screen elements are included as well. If the tab has no screens element, item(0) is
     * null, the call on it throws, the exception is caught and an empty list is returned.
     */
    private ArrayList<HashMap<String, Object>> parseScreens(NodeList foScreens) {
        ArrayList<HashMap<String, Object>> loScreens = new ArrayList<HashMap<String, Object>>();
        try {
            Element loElement_Screens = (Element) foScreens.item(0);

            NodeList loNodeListScreens = loElement_Screens.getElementsByTagName(FILENAME.WebServiceResponse.AppTabs.SCREEN.toString());
            if (loNodeListScreens.getLength() > 0) {
                for (int i = 0; i < loNodeListScreens.getLength(); i++) {
                    HashMap<String, Object> loScreens_List = new HashMap<String, Object>();
                    Element loElement = (Element) loNodeListScreens.item(i);
                    loScreens_List.put(FILENAME.WebServiceResponse.AppTabs.SCREEN_ID.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.SCREEN_ID.toString()));
                    loScreens_List.put(FILENAME.WebServiceResponse.AppTabs.SCREEN_TITLE.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.SCREEN_TITLE.toString()));
                    loScreens.add(loScreens_List);
                }
            }
        } catch (Exception e) {
        }
        return loScreens;
    }

    /**
     * Appends an entry marking the tab's background as updated and sets the tab's plain update
     * flag to "true". A null or empty id still adds a TabBGUpdate element, but one with no TabId,
     * which isScreenBGUpdated can never match.
     */
    private void createDefaultTabUpdates(String fsTabId, String fsLastModificationDate) {
        msScreenTabBG_XML = msScreenTabBG_XML + "<TabBGUpdate>";
        if (fsTabId != null && !fsTabId.equals("")) {
            moSharedPreferenceManager.saveTabUpdated(fsTabId, "true");
            msScreenTabBG_XML = msScreenTabBG_XML + "<TabId>" + fsTabId + "</TabId>";
            msScreenTabBG_XML = msScreenTabBG_XML + "<BGUpdated>true</BGUpdated>";
        }
        msScreenTabBG_XML = msScreenTabBG_XML + "</TabBGUpdate>";
        // The per-tab flag is set to true for each tab seen on the first run, or new since then.
        // compareLastModificationDate reads it later when the dates are equal.
        moSharedPreferenceManager.saveTabUpdated(fsTabId + "_ScreenBg", "true");
    }

    /**
     * Parsed copy of the stored tab file from before the new reply is saved; cleared at the start
     * of each parseAppTabsResponse and filled on first use below.
     */
    Document moExist_XMLdoc = null;

    /**
     * Decides the BGUpdated value for one tab of a live reply by finding the same master tab id in
     * the stored reply. Different dates give true. Equal dates keep the tab's earlier _ScreenBg
     * flag: a true flag stays true and a false one stays false, so an equal date never turns true
     * back to false. Example: stored date A and new date B gives true; stored A and new A with
     * flag false gives false.
     */
    private void compareLastModificationDate(String fsTabId, String fsLastModificationDate) {

        // The stored tab document is read and parsed once per parse and then reused for every
        // tab of that parse.
        if (moExist_XMLdoc == null) {
            String lsExist_AppModificationHistory = Common.readXMLResponse(moContext, FILENAME.APP_TABS.toString());
            moExist_XMLdoc = XMLParser.XMLfromString(lsExist_AppModificationHistory);
        }

        // Stored tabs are scanned in document order for every new tab, so the work grows with the
        // product of the two tab counts.
        NodeList loExist_AppTabs_XML = moExist_XMLdoc.getElementsByTagName(FILENAME.WebServiceResponse.AppTabs.APP_TAB.toString());
        for (int i = 0; i < loExist_AppTabs_XML.getLength(); i++) {
            Element loExist_Element = (Element) loExist_AppTabs_XML.item(i);
            String lsExistTabId = XMLParser.getValue(loExist_Element, FILENAME.WebServiceResponse.AppTabs.MASTER_TAB_ID.toString());
            String lsExistLastModificationDate = XMLParser.getValue(loExist_Element, FILENAME.WebServiceResponse.AppTabs.LAST_MODIFIED_DATE.toString());
            // Only the first stored entry with a matching non-empty id is used. A tab that is new
            // in this response has no match and is recorded below as on the first run.
            if (fsTabId != null && !fsTabId.equals("") && fsTabId.equals(lsExistTabId)) {
                msScreenTabBG_XML = msScreenTabBG_XML + "<TabBGUpdate>";
                msScreenTabBG_XML = msScreenTabBG_XML + "<TabId>" + fsTabId + "</TabId>";
                // The dates are compared as plain strings, so any textual difference counts as a
                // change.
                if (!fsLastModificationDate.equals(lsExistLastModificationDate)) {
                    msScreenTabBG_XML = msScreenTabBG_XML + "<BGUpdated>true</BGUpdated>";
                    moSharedPreferenceManager.saveTabUpdated(fsTabId + "_ScreenBg", "true");
                } else {
                    // Equal dates fall back to the stored flag, which carries an earlier "updated"
                    // result forward until the flag is false.
                    if (moSharedPreferenceManager.isTabUpdated(fsTabId + "_ScreenBg") == true) {
                        msScreenTabBG_XML = msScreenTabBG_XML + "<BGUpdated>true</BGUpdated>";
                        moSharedPreferenceManager.saveTabUpdated(fsTabId + "_ScreenBg", "true");
                    } else {
                        msScreenTabBG_XML = msScreenTabBG_XML + "<BGUpdated>false</BGUpdated>";
                        moSharedPreferenceManager.saveTabUpdated(fsTabId + "_ScreenBg", "false");
                    }
                }
                msScreenTabBG_XML = msScreenTabBG_XML + "</TabBGUpdate>";
                return;
            }
        }
        createDefaultTabUpdates(fsTabId, fsLastModificationDate);
    }

    /**
     * Cache shared by all isScreenBGUpdated calls; only parseAppTabsResponse clears it.
     */
    Document moScreenBGTabUpdated_XMLdoc = null;

    /**
     * Looks up the first TabBGUpdate entry whose TabId equals the given id and returns its
     * BGUpdated text parsed as a boolean, so any text other than "true" in any letter case gives
     * false. A null or empty id, or no matching entry, also gives false.
     */
    public boolean isScreenBGUpdated(String fsTabId) {
        // The update file is parsed on the first call and again after each parse saves it.
        if (moScreenBGTabUpdated_XMLdoc == null) {
            String lsScreenBG_XML = Common.readXMLResponse(moContext, FILENAME.TAB_SCREEN_BG_UPDATES.toString());
            moScreenBGTabUpdated_XMLdoc = XMLParser.XMLfromString(lsScreenBG_XML);
        }
        // Entries are matched by TabId text only; the first match in document order decides the
        // result.
        NodeList loTabUpdates_NodeList = moScreenBGTabUpdated_XMLdoc.getElementsByTagName("TabBGUpdate");
        for (int i = 0; i < loTabUpdates_NodeList.getLength(); i++) {
            Element loExist_Element = (Element) loTabUpdates_NodeList.item(i);
            String lsTabId = XMLParser.getValue(loExist_Element, "TabId");
            if (fsTabId != null && !fsTabId.equals("") && fsTabId.equals(lsTabId)) {
                return Boolean.parseBoolean(XMLParser.getValue(loExist_Element, "BGUpdated"));
            }
        }
        return false;
    }

    /**
     * Searches the stored tab file, not a live reply, for the first tab whose master id equals
     * fsTabId and returns the same fields parseAppTabsResponse collects, without its IS_TAB or
     * home filter. Entries with an empty id are skipped, each other non-matching entry is logged,
     * and null is returned when the file is null or empty or no tab matches.
     */
    public HashMap<String, Object> getCurrentTabDetails(Context foContext, String fsTabId) {
        String lsResponse_AppTabs = Common.readXMLResponse(moContext, Constants.FILENAME.APP_TABS.toString());
        if (lsResponse_AppTabs != null && !lsResponse_AppTabs.equals("")) {
            Document loXMLdoc = XMLParser.XMLfromString(lsResponse_AppTabs);
            NodeList loAppTabs_XML = loXMLdoc.getElementsByTagName(FILENAME.WebServiceResponse.AppTabs.APP_TAB.toString());
            if (loAppTabs_XML.getLength() > 0) {
                for (int i = 0; i < loAppTabs_XML.getLength(); i++) {
                    HashMap<String, Object> loAppTabs_List = new HashMap<String, Object>();
                    Element loElement = (Element) loAppTabs_XML.item(i);

                    String lsTabId = XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.MASTER_TAB_ID.toString());
                    if (lsTabId != null && !lsTabId.equals("")) {
                        // fsTabId is the receiver of equals here, so the comparison is exact and
                        // case-sensitive.
                        if (fsTabId.equals(lsTabId)) {
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.MASTER_TAB_ID.toString(), lsTabId);
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.ID.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.ID.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.NAME.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.NAME.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.LAST_MODIFIED_DATE.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.LAST_MODIFIED_DATE.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.IS_TAB.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.IS_TAB.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.DISPLAY_ORDER.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.DISPLAY_ORDER.toString()));
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.WELCOME_MESSAGE.toString(), XMLParser.getValue(loElement, FILENAME.WebServiceResponse.AppTabs.WELCOME_MESSAGE.toString()));
                            NodeList loNodeList_Screens = loElement.getElementsByTagName(FILENAME.WebServiceResponse.AppTabs.SCREENS.toString());
                            loAppTabs_List.put(FILENAME.WebServiceResponse.AppTabs.SCREENS.toString(), parseScreens(loNodeList_Screens));
                            // Logs both ids on a match before the finished map is returned.
                            Log.i(TAG, "lsTabId: " + lsTabId + ", fsTabId: " + fsTabId);
                            return loAppTabs_List;
                        } else {
                            Log.i(TAG, "lsTabId: " + lsTabId + " not matched.");
                        }
                    }
                }
            }
        }
        // Reached when the file is missing or empty, holds no tab elements, or no master id
        // matched.
        return null;

    }
}
