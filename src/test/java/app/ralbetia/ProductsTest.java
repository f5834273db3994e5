/*
 * Checks the products and services screens, and ProductAndServiceManager's menu parsing, under
 * Robolectric against the stub web service's menu. The helpers read what the screens show rather
 * than their internals. listForm opens the list form once it has tabs. tabs and rows reach the
 * TabHost's widget and its current list. texts flattens a view tree into its non-empty texts.
 * started takes the next started intent and checks its target class. Later tests call the manager
 * directly, with a page size set in shared preferences, to check grouping, specials and how the
 * pager list is split into pages.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProductAndServiceManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.util.HorizontalPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Products and services: the list form (categories, subcategories, items, specials), the details
 * screen and the pager forms, behind the licence check, against the stub web service's menu.
 */
public class ProductsTest extends AppTestBase
{
	/**
	 * ITEM_NAME is the key that holds a product's name in the menu's HashMaps and in the intents'
	 * product extras.
	 */
	private static final String ITEM_NAME = Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString();

	/** The list form as Home starts it, once its menu is shown. */
	private static ProductAndServices listForm()
	{
		firstRunBehindLicence();
		ProductAndServices loScreen = Robolectric.buildActivity(ProductAndServices.class).setup().get();
		// The menu arrives asynchronously, so the wait needs both a TabWidget and at least one
		// tab.
		waitFor("the menu's tabs", () -> tabs(loScreen) != null && tabs(loScreen).getTabCount() > 0);
		return loScreen;
	}

	private static TabWidget tabs(Activity foScreen)
	{
		return ((TabHost) foScreen.findViewById(R.id.tabhost)).getTabWidget();
	}

	private static ListView rows(Activity foScreen)
	{
		// This is the TabHost's current content view, so after a tab switch it returns the new
		// tab's list.
		return (ListView) ((TabHost) foScreen.findViewById(R.id.tabhost)).getCurrentView();
	}

	private static void tap(View foView)
	{
		foView.performClick();
		// Idling runs the click's posted work, such as a tab's background change or a started
		// activity, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a view shows, in order. */
	private static List<String> texts(View foView)
	{
		List<String> loTexts = new ArrayList<String>();
		// Empty TextViews are skipped, and children are visited depth-first. A product row gives
		// its name and then its price line, for example.
		if (foView instanceof TextView && ((TextView) foView).getText().length() > 0)
			loTexts.add(((TextView) foView).getText().toString());
		if (foView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) foView).getChildCount(); i++)
				loTexts.addAll(texts(((ViewGroup) foView).getChildAt(i)));
		return loTexts;
	}

	private static int background(View foView)
	{
		// This only works for views whose background is a ColorDrawable. Any other background
		// fails the cast.
		return ((ColorDrawable) foView.getBackground()).getColor();
	}

	private static Intent started(Activity foFrom, Class<?> foExpected)
	{
		// getNextStartedActivity removes the intent from the shadow's queue, so two calls see two
		// different starts. If nothing was started, the next line throws NullPointerException.
		Intent loIntent = shadowOf(foFrom).getNextStartedActivity();
		assertEquals(foExpected.getName(), loIntent.getComponent().getClassName());
		return loIntent;
	}

	@SuppressWarnings("unchecked")
	private static String productName(Intent foIntent)
	{
		// The product travels as a serialized HashMap under APP_PRODUCT_LIST, and its name is read
		// back by ITEM_NAME.
		return (String) ((HashMap<String, Object>) foIntent.getSerializableExtra(ProductAndServiceManager.APP_PRODUCT_LIST)).get(ITEM_NAME);
	}

	/** The page the details screen loads into its WebView, once its description came. */
	private static String detailsPage(ProductAndServices_Details foDetails)
	{
		WebView loWebView = foDetails.findViewById(R.id.wvProduct_ServicesDetails);
		// The description comes from the server after the screen opens. The page counts as
		// complete once loadDataWithBaseURL has been called.
		waitFor("the description", () -> shadowOf(loWebView).getLastLoadDataWithBaseURL() != null);
		return shadowOf(loWebView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void listFormShowsCategoriesAndProductsAndOpensTheirScreens()
	{
		ProductAndServices loScreen = listForm();
		TabWidget loTabs = tabs(loScreen);
		assertEquals(List.of("Categories", "Product & Services"), texts(loTabs));
		// The selected tab is #C97610 and the other is #3C4F65. The two colours must swap once the
		// second tab is tapped.
		assertEquals(Color.parseColor("#C97610"), background(loTabs.getChildAt(0)));
		assertEquals(Color.parseColor("#3C4F65"), background(loTabs.getChildAt(1)));
		// Special is the first row, ahead of the three categories.
		assertEquals(List.of("Special", "Haircuts", "Shaves", "Grooming Products"), texts(rows(loScreen)));

		tap(rows(loScreen).getChildAt(0));
		// The Special row starts the specials screen with all four specials in its intent.
		assertEquals(4, ((ArrayList<?>) started(loScreen, ProductAndServices_Special_Items.class).getSerializableExtra(ProductAndServiceManager.APP_PRODUCT_LIST)).size());
		tap(rows(loScreen).getChildAt(2));
		// A category row passes its name as APP_CATEGORY_NAME; row 2 is Shaves.
		assertEquals("Shaves", started(loScreen, ProductAndServices_Subcategory.class).getStringExtra(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString()));

		tap(loTabs.getChildAt(1));
		assertEquals(Color.parseColor("#3C4F65"), background(loTabs.getChildAt(0)));
		assertEquals(Color.parseColor("#C97610"), background(loTabs.getChildAt(1)));
		// The second tab lists the products that belong to no category, each followed by its Price
		// line.
		assertEquals(List.of("Gift Card", "Price: 25.00", "Gift Card Deluxe", "Price: 60.00"), texts(rows(loScreen)));
		tap(rows(loScreen).getChildAt(1));
		assertEquals("Gift Card Deluxe", productName(started(loScreen, ProductAndServices_Details.class)));
	}

	@Test
	public void subcategoryShowsItsTabsAndItemsOpenTheirDetails()
	{
		ProductAndServices loScreen = listForm();
		// Row 1 is Haircuts, whose subcategories are Classic Cuts and Modern Styles.
		tap(rows(loScreen).getChildAt(1));
		ProductAndServices_Subcategory loSubcategory = next(loScreen, ProductAndServices_Subcategory.class);
		assertEquals(List.of("Sub Categories", "Product & Services"), texts(tabs(loSubcategory)));
		assertEquals(List.of("Classic Cuts", "Modern Styles"), texts(rows(loSubcategory)));

		tap(rows(loSubcategory).getChildAt(1));
		ProductAndServices_Items loItems = next(loSubcategory, ProductAndServices_Items.class);
		// The items screen shows its subcategory's name somewhere outside the list, so the whole
		// decor view is searched.
		assertTrue(texts(loItems.getWindow().getDecorView()).contains("Modern Styles"));
		assertEquals(List.of("Skin Fade", "Price: 35.00", "Undercut", "Price: 32.00"), texts(rows(loItems)));
		tap(rows(loItems).getChildAt(1));
		assertEquals("Undercut", productName(started(loItems, ProductAndServices_Details.class)));

		// The subcategory screen's second tab holds the category's own products, here only Kids
		// Cut.
		tap(tabs(loSubcategory).getChildAt(1));
		assertEquals(List.of("Kids Cut", "Price: 15.00"), texts(rows(loSubcategory)));
		tap(rows(loSubcategory).getChildAt(0));
		assertEquals("Kids Cut", productName(started(loSubcategory, ProductAndServices_Details.class)));
	}

	@Test
	public void specialsShowTheirPricesAndOpenDetailsWithTheirNote()
	{
		ProductAndServices loScreen = listForm();
		tap(rows(loScreen).getChildAt(0));
		ProductAndServices_Special_Items loSpecials = next(loScreen, ProductAndServices_Special_Items.class);
		assertEquals(4, rows(loSpecials).getAdapter().getCount());
		// A specials row shows its special price and a validity line.
		assertEquals(List.of("Skin Fade", "Special Price: 35.00", "Valid till: 30-Jun-2034"), texts(rows(loSpecials).getChildAt(1)));

		tap(rows(loSpecials).getChildAt(1));
		String lsPage = detailsPage(next(loSpecials, ProductAndServices_Details.class));
		assertTrue(lsPage, lsPage.contains("Tuesdays only: 5 dollars off"));
		// The details page opened from a special carries the special's note and its special price.
		assertTrue(lsPage, lsPage.contains(">Special Price: </FONT><FONT COLOR=#333333>35.00<"));
	}

	/** Takes away the image of the list's product at fiPosition, and the app icon it falls back to. */
	@SuppressWarnings("unchecked")
	private static void withoutImage(ListView foList, int fiPosition)
	{
		String lsImage = (String) ((HashMap<String, Object>) foList.getAdapter().getItem(fiPosition)).get(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
		String lsIcon = new SharedPreferenceManager(context()).getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString());
		new File(context().getFilesDir(), Common.getFileNameFromUrl(lsImage)).delete();
		// The product image may already be missing, so only the icon's delete is asserted. Without
		// the icon, the row has nothing to fall back to.
		assertTrue(new File(context().getFilesDir(), Common.getFileNameFromUrl(lsIcon)).delete());
	}

	/** The image of the row at fiPosition, drawn on foRow as the list recycles it. */
	private static View image(ListView foList, int fiPosition, View foRow)
	{
		// Passing foRow as convertView makes the adapter reuse that row for fiPosition, as a
		// scrolling list would.
		return foList.getAdapter().getView(fiPosition, foRow, foList).findViewById(R.id.ivProduct);
	}

	@Test
	public void aSpecialsRowRecycledFromOneWithoutImageShowsItsImage()
	{
		ProductAndServices loScreen = listForm();
		tap(rows(loScreen).getChildAt(0));
		ListView loList = rows(next(loScreen, ProductAndServices_Special_Items.class));
		withoutImage(loList, 0);
		View loImage = image(loList, 0, null);
		assertEquals(View.GONE, loImage.getVisibility());
		// The row whose image was set to GONE for position 0 is reused for position 1. That image
		// must be VISIBLE again, so the adapter has to reset visibility on reused rows.
		assertEquals(View.VISIBLE, image(loList, 1, (View) loImage.getParent()).getVisibility());
	}

	@Test
	public void aCategorysProductRowRecycledFromOneWithoutImageShowsItsImage()
	{
		ProductAndServices loScreen = listForm();
		tap(rows(loScreen).getChildAt(2));
		// Shaves has no subcategory list (see the parsing test below), so this screen's current
		// list holds its products directly.
		ListView loList = rows(next(loScreen, ProductAndServices_Subcategory.class));
		withoutImage(loList, 0);
		View loImage = image(loList, 0, null);
		assertEquals(View.GONE, loImage.getVisibility());
		assertEquals(View.VISIBLE, image(loList, 1, (View) loImage.getParent()).getVisibility());
	}

	@Test
	public void detailsShowNamePriceImageAndTheFetchedDescription()
	{
		ProductAndServices loScreen = listForm();
		tap(rows(loScreen).getChildAt(1));
		ProductAndServices_Subcategory loSubcategory = next(loScreen, ProductAndServices_Subcategory.class);
		tap(tabs(loSubcategory).getChildAt(1));
		tap(rows(loSubcategory).getChildAt(0));
		ProductAndServices_Details loDetails = next(loSubcategory, ProductAndServices_Details.class);
		String lsPage = detailsPage(loDetails);

		// The last getProductDescription call must carry product id "201", the id of the Kids Cut
		// row tapped above.
		assertEquals("201", moServer.getCalls("getProductDescription").get(moServer.getCalls("getProductDescription").size() - 1).moParams.get("fiProductId"));
		assertTrue(texts(loDetails.getWindow().getDecorView()).contains("Kids Cut"));
		assertTrue(lsPage, lsPage.contains(">Kids Cut<"));
		assertTrue(lsPage, lsPage.contains(">Price: </FONT><FONT COLOR=#333333>15.00<"));
		assertTrue(lsPage, lsPage.contains("Marco Reyes , Dana Whitfield"));
		assertTrue(lsPage, lsPage.endsWith("A quick, friendly cut for boys under twelve.</body></html>"));
		String lsImage = lsPage.replaceAll("(?s).*<img [^>]*src=\"file://([^\"]*)\".*", "$1");
		// The image must already be a non-empty local file when the page refers to it.
		assertTrue(lsImage, lsImage.endsWith("product-kids-cut.png") && new File(lsImage).length() > 0);
	}

	@Test
	public void homeOpensThePagerFormWhoseRowsOpenTheirDetails()
	{
		firstRunBehindLicence();
		String lsProfile = Common.readXMLResponse(context(), Constants.FILENAME.PROFILE.toString());
		// Changing the stored profile's ProductMenuDisplayType from 1 to 2 makes Home's products
		// tab start ProductAndServices_pager rather than the list form.
		Common.saveXMLResponse(context(), Constants.FILENAME.PROFILE.toString(), lsProfile.replace("<ProductMenuDisplayType>1<", "<ProductMenuDisplayType>2<"));
		Home loHome = Robolectric.buildActivity(Home.class).setup().get();
		// The tab's view id is the master tab id parsed as an int.
		tap(loHome.findViewById(Integer.parseInt(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())));
		ProductAndServices_pager loPager = next(loHome, ProductAndServices_pager.class);
		HorizontalPager loPages = loPager.findViewById(R.id.horizontal_pager);
		waitFor("the pages", () -> loPages.getChildCount() > 0);

		ViewGroup loDots = loPager.findViewById(R.id.tabs);
		// There are six pages, with one dot per page.
		assertEquals(6, loPages.getChildCount());
		assertEquals(6, loDots.getChildCount());
		assertEquals(List.of("Gift Card", "25.00", "Gift Card Deluxe", "60.00"), texts(loPages.getChildAt(0)));
		// Page 1 opens with the Haircuts heading and its own product, then a subcategory and that
		// subcategory's product.
		assertEquals(List.of("Haircuts", "Kids Cut", "15.00", "Classic Cuts", "Scissor Cut", "30.00"), texts(loPages.getChildAt(1)));
		// Tapping a dot must move to that page and give it the selected drawable, while the dot it
		// left gets the unselected one.
		tap(loDots.getChildAt(1));
		assertEquals(1, loPages.getCurrentScreen());
		assertEquals(R.drawable.pager_selected, shadowOf(loDots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.pager_unselected, shadowOf(loDots.getChildAt(0).getBackground()).getCreatedFromResId());

		// Child 1 of page 1 is the Kids Cut row.
		tap(((ViewGroup) loPages.getChildAt(1)).getChildAt(1));
		assertEquals("Kids Cut", productName(started(loPager, ProductAndServices_Details.class)));
	}

	@Test
	public void otherPagerFormPutsTheRemainingRowsOnItsLastPage()
	{
		firstRunBehindLicence();
		ProductAndServices_pager1 loPager = Robolectric.buildActivity(ProductAndServices_pager1.class).setup().get();
		HorizontalPager loPages = loPager.findViewById(R.id.horizontal_pager);
		waitFor("the pages", () -> loPages.getChildCount() > 0);
		assertEquals(6, loPages.getChildCount());
		ListView loLast = (ListView) loPages.getChildAt(5);
		// The last of the six pages is a ListView of three rows: the Beard Care heading and two
		// products with their prices.
		assertEquals(3, loLast.getAdapter().getCount());
		assertEquals(List.of("Beard Care", "Beard Oil", "14.00", "Beard Balm", "15.00"), texts(loLast));
		tap(loLast.getChildAt(2));
		assertEquals("Beard Balm", productName(started(loPager, ProductAndServices_Details.class)));
	}

	@Test
	public void aMenuSentWithoutLineBreaksShowsItsProductsInTheListAndPagerForms()
	{
		firstRunBehindLicence();
		assertTrue(new ProductAndServiceManager(context()).getProductAndServices());
		String lsMenu = Common.readXMLResponse(context(), Constants.FILENAME.PRODUCT_MENU.toString());
		// The stored menu is fetched, then saved again with the whitespace between tags removed.
		// Marking the tab not updated makes both screens below parse that saved copy.
		assertTrue(Common.saveXMLResponse(context(), Constants.FILENAME.PRODUCT_MENU.toString(), lsMenu.replaceAll(">\\s+<", "><")));
		new SharedPreferenceManager(context()).saveTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString(), "false");

		ProductAndServices loScreen = Robolectric.buildActivity(ProductAndServices.class).setup().get();
		waitFor("the menu's tabs", () -> tabs(loScreen) != null && tabs(loScreen).getTabCount() > 0);
		assertEquals(List.of("Categories", "Product & Services"), texts(tabs(loScreen)));
		assertEquals(List.of("Special", "Haircuts", "Shaves", "Grooming Products"), texts(rows(loScreen)));

		ProductAndServices_pager1 loPager = Robolectric.buildActivity(ProductAndServices_pager1.class).setup().get();
		HorizontalPager loPages = loPager.findViewById(R.id.horizontal_pager);
		waitFor("the pages", () -> loPages.getChildCount() > 0);
		// Only the first two texts are compared, which is enough to show the products were parsed.
		assertEquals(List.of("Gift Card", "25.00"), texts(loPages.getChildAt(0)).subList(0, 2));
	}

	/** The cells of the pager list: items by name, "#" categories, "-" subcategories, "_" blanks. */
	private static String cells(List<ProductAndServiceManager.Product> foCells)
	{
		StringBuilder loCells = new StringBuilder();
		for (ProductAndServiceManager.Product loCell : foCells)
			loCells.append(loCell.getBlank().equals("true") ? "_" : (loCell.getFlag().equals("1") ? "#" : loCell.getFlag().equals("2") ? "-" : "") + loCell.getName()).append('|');
		return loCells.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<String> names(Object foList, String fsKey)
	{
		List<String> loNames = new ArrayList<String>();
		// foList must be an ArrayList of HashMaps. An entry without the key adds null.
		for (HashMap<String, Object> loEntry : (ArrayList<HashMap<String, Object>>) foList)
			loNames.add((String) loEntry.get(fsKey));
		return loNames;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void menuIsGroupedByCategoryAndLaidOutInPagesWithoutOrphanHeadings()
	{
		// TotalRowInSinglePage sets five cells per page for the pager check in this test.
		new SharedPreferenceManager(context()).setInSharedPreference("TotalRowInSinglePage", "5");
		ProductAndServiceManager loManager = new ProductAndServiceManager(context());
		assertTrue(loManager.getProductAndServices());
		// With null, the parser works from the reply fetched above; the next test passes its own
		// XML instead.
		HashMap<String, Object> loMenu = loManager.parseProductAndServicesResponse(null, "0");

		assertEquals(List.of("Gift Card", "Gift Card Deluxe"), names(loMenu.get(ProductAndServiceManager.APP_PRODUCT_LIST), ITEM_NAME));
		ArrayList<HashMap<String, Object>> loCategories = (ArrayList<HashMap<String, Object>>) loMenu.get(ProductAndServiceManager.CATEGORY_LIST);
		assertEquals(List.of("Haircuts", "Shaves", "Grooming Products"), names(loCategories, "AppCategoryName"));
		assertEquals(List.of("Kids Cut"), names(loCategories.get(0).get(ProductAndServiceManager.APP_PRODUCT_LIST), ITEM_NAME));
		ArrayList<HashMap<String, Object>> loSubcategories = (ArrayList<HashMap<String, Object>>) loCategories.get(0).get(ProductAndServiceManager.APP_SUBCAT_LIST);
		assertEquals(List.of("Classic Cuts", "Modern Styles"), names(loSubcategories, "SubCategoryName"));
		assertEquals(List.of("Skin Fade", "Undercut"), names(loSubcategories.get(1).get(ProductAndServiceManager.APP_PRODUCT_LIST), ITEM_NAME));
		// A missing group is null, not empty: Shaves has no subcategory list, and Grooming
		// Products has no product list of its own.
		assertNull(loCategories.get(1).get(ProductAndServiceManager.APP_SUBCAT_LIST));
		assertNull(loCategories.get(2).get(ProductAndServiceManager.APP_PRODUCT_LIST));
		// Specials are gathered from top-level and category products, in menu order. The pager
		// string then splits into pages of five cells. Page one is Gift Card, Gift Card Deluxe and
		// three blanks. Page four ends Beard Trim and two blanks, so #Grooming Products opens page
		// five instead of taking one of page four's last two cells.
		assertEquals(List.of("Gift Card Deluxe", "Skin Fade", "Hot Towel Shave", "Beard Oil"), names(loMenu.get(ProductAndServiceManager.SPECIAL_LIST), ITEM_NAME));

		// Five cells a page: a category never takes a page's last two cells, a subcategory never its last.
		assertEquals("Gift Card|Gift Card Deluxe|_|_|_|#Haircuts|Kids Cut|_|-Classic Cuts|Scissor Cut|Buzz Cut|_|-Modern Styles|Skin Fade|Undercut|"
				+ "#Shaves|Hot Towel Shave|Beard Trim|_|_|#Grooming Products|_|-Hair Care|Matte Pomade|Daily Shampoo|-Beard Care|Beard Oil|Beard Balm|",
				cells(loManager.parseProductAndServicesResponseForPager(null, "0")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void specialsAreKeptOncePerIdAndOnlyWhenMarkedTrue()
	{
		// Four cells per page here. The inline menu has product 1 both at top level and inside
		// Cuts, and marks product 2 "True" with a capital letter.
		new SharedPreferenceManager(context()).setInSharedPreference("TotalRowInSinglePage", "4");
		String lsMenu = "<AppProductMenu>\n<AppProducts><AppProduct><ProductId>1</ProductId><ItemName>Outer</ItemName><IsSpecial>true</IsSpecial></AppProduct></AppProducts>\n"
				+ "<AppCategories><AppCategory><AppCategoryName>Cuts</AppCategoryName><SubCategoryCount>0</SubCategoryCount><ProductCount>2</ProductCount><AppProducts>"
				+ "<AppProduct><ProductId>1</ProductId><ItemName>Again</ItemName><IsSpecial>true</IsSpecial></AppProduct>"
				+ "<AppProduct><ProductId>2</ProductId><ItemName>Other</ItemName><IsSpecial>True</IsSpecial></AppProduct></AppProducts></AppCategory></AppCategories></AppProductMenu>";
		HashMap<String, Object> loMenu = new ProductAndServiceManager(context()).parseProductAndServicesResponse(lsMenu, "0");
		// Only Outer is a special. The repeat of id 1 is dropped, and "True" is not taken as
		// marked.
		assertEquals(List.of("Outer"), names(loMenu.get(ProductAndServiceManager.SPECIAL_LIST), ITEM_NAME));
		// Duplicates are dropped only from the specials: the category still lists both of its
		// products.
		assertEquals(List.of("Again", "Other"), names(((ArrayList<HashMap<String, Object>>) loMenu.get(ProductAndServiceManager.CATEGORY_LIST)).get(0).get(ProductAndServiceManager.APP_PRODUCT_LIST), ITEM_NAME));
	}
}
