/*
 * Drives the expert tips screens under Robolectric by building the list activity, reading the tab
 * labels and list rows, clicking rows, and checking which subcategory, items or detail screen each
 * click starts and the title it shows. The static helpers at the bottom work as one path: tabs
 * waits for the tab host and checks its labels, rows reads the row texts of the current tab, row
 * finds a clickable row by its text, and next (from the base class) returns the screen that a
 * click started. The manager tests read the parsed menu as nested HashMaps, which groups, tips,
 * titles and names unpack by key. Every test begins with firstRunBehindLicence before it builds
 * any screen.
 */
package app.ralbetia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.managers.TipsFromExpertManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.webservice.SalonWebService;

public class TipsTest extends AppTestBase
{
	@Test
	public void tipsScreenListsCategoriesAndTipsAndATipOpensItsDetails() throws IOException
	{
		firstRunBehindLicence();
		// The call count is taken before the screen opens, so the check below proves the screen
		// made exactly one more fetch, however many calls earlier setup made.
		int liCalls = moServer.getCalls("getTipsFromExpertsV2").size();
		TipsFromExpert loTips = Robolectric.buildActivity(TipsFromExpert.class).setup().get();
		TabHost loHost = tabs(loTips, "Categories", "Tips");
		assertEquals(liCalls + 1, moServer.getCalls("getTipsFromExpertsV2").size());
		assertEquals(asList("Hair Care", "Beard Care"), rows(loHost));
		// Index 1 is the "Tips" tab, and tab idles the main looper so its list is laid out before
		// rows reads it.
		tab(loHost, 1);
		assertEquals(asList("Book Ahead for Weddings", "Bring a Photo"), rows(loHost));
		// row asserts that the text is present before returning the view, so a missing tip fails
		// with "No row ..." rather than a null click.
		row(loHost, "Bring a Photo").performClick();
		assertEquals("Bring a Photo", title(next(loTips, TipsFromExpert_Details.class)));
	}

	@Test
	public void categoryOpensItsSubcategoriesAndTipsAndEachTipItsDetails()
	{
		firstRunBehindLicence();
		TipsFromExpert loTips = Robolectric.buildActivity(TipsFromExpert.class).setup().get();
		row(tabs(loTips, "Categories", "Tips"), "Hair Care").performClick();
		TipsFromExpert_Subcategory loHair = next(loTips, TipsFromExpert_Subcategory.class);
		assertEquals("Hair Care", title(loHair));
		TabHost loHost = tabs(loHair, "Sub Categories", "Tips");
		assertEquals(asList("Washing", "Styling"), rows(loHost));
		tab(loHost, 1);
		row(loHost, "Trim Every Four Weeks").performClick();
		assertEquals("Trim Every Four Weeks", title(next(loHair, TipsFromExpert_Details.class)));

		// The test switches back to tab 0 because row and rows only look at the current tab's
		// list.
		tab(loHost, 0);
		row(loHost, "Washing").performClick();
		TipsFromExpert_Items loWashing = next(loHair, TipsFromExpert_Items.class);
		assertEquals("Washing", title(loWashing));
		TabHost loItems = tabs(loWashing, "Tips");
		assertEquals(asList("Cool Water Rinse", "Do Not Wash Daily"), rows(loItems));
		row(loItems, "Do Not Wash Daily").performClick();
		assertEquals("Do Not Wash Daily", title(next(loWashing, TipsFromExpert_Details.class)));

		// A category without subcategories opens on its tips alone.
		row(loTips.findViewById(R.id.tabhost), "Beard Care").performClick();
		// tabs compares the whole label list, so a lone "Tips" proves that no Sub Categories tab
		// is built for this category.
		TabHost loBeard = tabs(next(loTips, TipsFromExpert_Subcategory.class), "Tips");
		assertEquals(asList("Oil After Showering", "Comb Downwards"), rows(loBeard));
	}

	@Test
	public void savedTipsWithoutIndentationShowEachTipInItsPlace()
	{
		firstRunBehindLicence();
		// The salon's last reply came without indentation, with Hair Care holding only its sub
		// categories' tips; the tab has not changed since.
		Common.saveXMLResponse(context(), Constants.FILENAME.TIPS_FROM_EXPERTS.toString(), new TipsFromExpertManager(context())
				.getTipsFromExpertResponse().replaceAll(">\\s+<", "><").replaceFirst("<Tips><AppTip><Id>3</Id>.*?</Tips>", ""));
		// The reply saved just above has the whitespace between tags stripped, and the first Tips
		// block that starts with tip Id 3 is cut out; the lazy .*? stops at the first closing Tips
		// tag, so later blocks stay.
		new SharedPreferenceManager(context()).saveTabUpdated(Constants.MasterTabId.TIPS_FROM_EXPERTS.toString(), "false");
		TipsFromExpert loTips = Robolectric.buildActivity(TipsFromExpert.class).setup().get();
		row(tabs(loTips, "Categories", "Tips"), "Hair Care").performClick();
		// Because tabs checks the exact labels, this asserts that Hair Care shows only Sub
		// Categories and no Tips tab once its own tips are gone.
		tabs(next(loTips, TipsFromExpert_Subcategory.class), "Sub Categories");
	}

	@Test
	public void detailsShowTitleImageAndTheDescriptionFetchedById()
	{
		firstRunBehindLicence();
		TipsFromExpertManager loManager = new TipsFromExpertManager(context());
		assertTrue(loManager.getTipsFromExpert());
		// Index 1 of the top-level tips is "Bring a Photo", following the order that the manager
		// test checks.
		HashMap<String, Object> loTip = tips(loManager.parseTipsFromExpertResponse()).get(1);
		Intent loIntent = new Intent(context(), TipsFromExpert_Details.class).putExtra(TipsFromExpertManager.TIP_LIST, loTip);
		TipsFromExpert_Details loDetails = Robolectric.buildActivity(TipsFromExpert_Details.class, loIntent).setup().get();
		WebView loPage = loDetails.findViewById(R.id.wvTipsFromExpertDetails);
		// The description loads after setup, so the test polls until the WebView has received
		// data; reading it earlier would give null.
		waitFor("the description", () -> shadowOf(loPage).getLastLoadDataWithBaseURL() != null);
		// The most recent getTipDescription call must carry the chosen tip's id as its fiTipId
		// parameter.
		assertEquals("2", last("getTipDescription").get("fiTipId"));
		String lsHtml = shadowOf(loPage).getLastLoadDataWithBaseURL().data;
		assertEquals("Bring a Photo", title(loDetails));
		assertTrue(lsHtml, lsHtml.contains(">Bring a Photo</FONT>"));
		assertTrue(lsHtml, lsHtml.contains("src: url(\"file:///android_asset/arial.ttf\")"));
		File loImage = new File(context().getFilesDir(), "tip-photo.png");
		assertTrue(loImage.isFile());
		assertTrue(lsHtml, lsHtml.contains("src=\"file://" + loImage.getPath() + "\""));
		assertTrue(lsHtml, lsHtml.endsWith("A photo of the cut you want saves a lot of words.</body></html>"));
	}

	@Test
	public void managerGroupsTipsUnderTheirCategoryAndSubcategory()
	{
		firstRunBehindLicence();
		TipsFromExpertManager loManager = new TipsFromExpertManager(context());
		// Nothing saved yet: no groups at all, and the screen shows its coming-soon text.
		assertTrue(loManager.parseTipsFromExpertResponse().isEmpty());
		// The fetch has to report true before parsing yields any tips, categories or
		// subcategories.
		assertTrue(loManager.getTipsFromExpert());
		HashMap<String, Object> loMenu = loManager.parseTipsFromExpertResponse();
		assertEquals(asList("Book Ahead for Weddings", "Bring a Photo"), titles(loMenu));
		List<HashMap<String, Object>> loCategories = groups(loMenu, TipsFromExpertManager.CATEGORY_LIST);
		assertEquals(asList("Hair Care", "Beard Care"), names(loCategories));
		// A category holds its own tips only: its subcategories' tips stay with them.
		assertEquals(asList("Trim Every Four Weeks"), titles(loCategories.get(0)));
		List<HashMap<String, Object>> loSubcategories = groups(loCategories.get(0), TipsFromExpertManager.TIP_SUBCAT_LIST);
		assertEquals(asList("Washing", "Styling"), names(loSubcategories));
		assertEquals(asList("Cool Water Rinse", "Do Not Wash Daily"), titles(loSubcategories.get(0)));
		assertEquals(asList("Style on Damp Hair", "Less Is More"), titles(loSubcategories.get(1)));
		assertEquals(asList("Oil After Showering", "Comb Downwards"), titles(loCategories.get(1)));
		assertTrue(groups(loCategories.get(1), TipsFromExpertManager.TIP_SUBCAT_LIST).isEmpty());
	}

	/**
	 * Returns the parameters of the most recent recorded call to fsMethod; with no calls recorded,
	 * get(-1) throws.
	 */
	static Map<String, String> last(String fsMethod)
	{
		List<SalonWebService.Call> loCalls = moServer.getCalls(fsMethod);
		return loCalls.get(loCalls.size() - 1).moParams;
	}

	/** The screen's tab host once its tabs, named as given, are built. */
	static TabHost tabs(Activity foScreen, String... faNames)
	{
		TabHost loHost = foScreen.findViewById(R.id.tabhost);
		// Tabs are added after setup, so the test waits until the widget exists and holds at least
		// one tab.
		waitFor("the tabs", () -> loHost.getTabWidget() != null && loHost.getTabWidget().getTabCount() > 0);
		List<String> loNames = new ArrayList<String>();
		// Each tab's label is read from the android.R.id.title view inside its indicator.
		for (int i = 0; i < loHost.getTabWidget().getTabCount(); i++)
			loNames.add(((TextView) loHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		assertEquals(asList(faNames), loNames);
		return loHost;
	}

	static void tab(TabHost foHost, int fiTab)
	{
		foHost.getTabWidget().getChildTabViewAt(fiTab).performClick();
		// Idling the main looper runs the work posted by the tab switch, so the new tab's list has
		// its rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the current tab's rows. */
	static List<String> rows(TabHost foHost)
	{
		// The current tab's content is cast to a ListView, which holds for every tab these tests
		// open.
		ListView loList = (ListView) foHost.getCurrentView();
		List<String> loRows = new ArrayList<String>();
		for (int i = 0; i < loList.getChildCount(); i++)
		{
			TextView loText = loList.getChildAt(i).findViewById(R.id.tvCategory);
			// Category and subcategory rows carry tvCategory, while tip rows carry only tvTipName,
			// so the code falls back to tvTipName. Only laid-out children are counted.
			loRows.add((loText != null ? loText : (TextView) loList.getChildAt(i).findViewById(R.id.tvTipName)).getText().toString());
		}
		return loRows;
	}

	static android.view.View row(TabHost foHost, String fsText)
	{
		int liRow = rows(foHost).indexOf(fsText);
		assertTrue("No row " + fsText, liRow >= 0);
		// The index from rows matches getChildAt because both walk the same child views in order.
		return ((ListView) foHost.getCurrentView()).getChildAt(liRow);
	}

	static String title(Activity foScreen)
	{
		return ((TextView) foScreen.findViewById(R.id.tvTitle)).getText().toString();
	}

	/**
	 * An unchecked cast of the value stored under fsKey; an absent key gives null, not an empty
	 * list.
	 */
	@SuppressWarnings("unchecked")
	static List<HashMap<String, Object>> groups(HashMap<String, Object> foGroup, String fsKey)
	{
		return (List<HashMap<String, Object>>) foGroup.get(fsKey);
	}

	static List<HashMap<String, Object>> tips(HashMap<String, Object> foGroup)
	{
		return groups(foGroup, TipsFromExpertManager.TIP_LIST);
	}

	/**
	 * Collects each tip's "Title" in list order, which is the order the assertions compare.
	 */
	static List<String> titles(HashMap<String, Object> foGroup)
	{
		List<String> loTitles = new ArrayList<String>();
		for (HashMap<String, Object> loTip : tips(foGroup))
			loTitles.add((String) loTip.get("Title"));
		return loTitles;
	}

	/**
	 * Collects each group's "Name" in list order.
	 */
	static List<String> names(List<HashMap<String, Object>> foGroups)
	{
		List<String> loNames = new ArrayList<String>();
		for (HashMap<String, Object> loGroup : foGroups)
			loNames.add((String) loGroup.get("Name"));
		return loNames;
	}
}
