/*
 * Robolectric tests for Home, built from the stored layout, tab and profile replies after
 * firstRunBehindLicence. They cover grid pages with their dots and what each tab opens. They check
 * that the opened tab ids are kept in PreferencesManager and sent with addTabAccess on back. They
 * also cover the share list driven by SharedPreferenceManager settings, calling, emailing and the
 * add-to-contacts prompt. The helpers edit and keepTabs rewrite stored replies, and home() builds
 * a fresh Home, so edits must come before the home() call they should affect. tap and opened idle
 * the main looper before reading the latest dialog or the next started activity.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PreferencesManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.util.HorizontalPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Home behind the licence check: the grid of tabs in pages with dots, what a tap on each tab
 * opens, the tab access sent on back, sharing, calling, emailing and the add-to-contacts prompt.
 */
public class HomeTest extends AppTestBase
{
	@Test
	public void gridShowsTabPagesWhoseDotFollowsDotTapsAndSwipes() throws IOException
	{
		firstRunBehindLicence();
		Home loHome = home();
		// The negative button dismisses the add-to-contacts prompt that a fresh Home shows first.
		click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		HorizontalPager loPager = loHome.findViewById(R.id.horizontal_pager);
		ViewGroup loDots = loHome.findViewById(R.id.tabs);

		// 26 tabs on the layout's 3 x 3 grid.
		assertEquals(3, loPager.getChildCount());
		// There is one dot per page, and the first is selected at the start.
		assertEquals(3, loDots.getChildCount());
		assertTrue(selected(loHome, 0));
		List<TextView> loLabels = labels(loPager.getChildAt(0));
		assertEquals("Services", loLabels.get(0).getText().toString());
		// Index 8 is the ninth label, the last cell of the first 3 x 3 page.
		assertEquals("News", loLabels.get(8).getText().toString());
		assertEquals(Color.WHITE, loLabels.get(0).getCurrentTextColor());
		ImageView loIcon = ((View) loLabels.get(0).getParent()).findViewById(R.id.ivIcon);
		assertTrue(loIcon.getVisibility() == View.VISIBLE && loIcon.getDrawable() != null);
		assertEquals(Color.WHITE, ((ColorDrawable) loHome.findViewById(R.id.rlBg_Home).getBackground()).getColor());

		// Tapping the third dot scrolls the pager. The scroll is animated, so a second of looper
		// time passes before the page is checked.
		loDots.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, loPager.getCurrentScreen());
		assertTrue(selected(loHome, 2));
		assertFalse(selected(loHome, 0));

		// A finger moving from left to right goes back one page, from screen 2 to screen 1.
		swipe(loPager, 40, loPager.getWidth() - 40);
		assertEquals(1, loPager.getCurrentScreen());
		assertTrue(selected(loHome, 1));
	}

	@Test
	public void pagesAreTabsOverRowsTimesColumnsRoundedUp() throws IOException
	{
		firstRunBehindLicence();
		// A 4 x 4 grid holds 16 cells, so 18 kept tabs need 18/16 rounded up, which is 2 pages.
		edit("AppLayout.xml", "<NoofRows>3</NoofRows>\t<NoofColumns>3</NoofColumns>", "<NoofRows>4</NoofRows>\t<NoofColumns>4</NoofColumns>");
		keepTabs(18);
		Home loHome = home();
		HorizontalPager loPager = loHome.findViewById(R.id.horizontal_pager);
		assertEquals(2, loPager.getChildCount());
		assertEquals(2, ((ViewGroup) loHome.findViewById(R.id.tabs)).getChildCount());
		// The second page holds tabs 17 and 18; its other cells are blank and tapping them does nothing.
		assertEquals(2, labels(loPager.getChildAt(1)).size());
		// The second page has 16 - 2 = 14 blank cells. Each keeps id 0 and a click listener, but
		// tapping one starts nothing.
		assertEquals(14, count(loPager.getChildAt(1), 0));
		tap(loPager.getChildAt(1), 0);
		assertNull(shadowOf(loHome).getNextStartedActivity());

		// Without a Home colour its background image shows.
		edit("AppTabs.xml", "home-background.png</ScreenBGImageURL>\t\t<ScreenBGColor>#FFFFFF<", "home-background.png</ScreenBGImageURL>\t\t<ScreenBGColor><");
		// Exactly 16 tabs fill one page, and a single page gets no dots.
		keepTabs(16);
		loHome = home();
		assertEquals(1, ((ViewGroup) loHome.findViewById(R.id.horizontal_pager)).getChildCount());
		assertEquals(0, ((ViewGroup) loHome.findViewById(R.id.tabs)).getChildCount());
		assertTrue(loHome.findViewById(R.id.rlBg_Home).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void tapOpensEachTabsScreenAndBackSubmitsTheTabsOpened()
	{
		firstRunBehindLicence();
		Home loHome = home();
		HorizontalPager loPager = loHome.findViewById(R.id.horizontal_pager);
		// Each pair maps a tab id, used as its cell's view id, to the screen it must start. The
		// ids are joined with "#" in tap order to rebuild the stored string.
		Object[][] loScreens = { { 10, ProductAndServices.class }, { 9, MeetTheTeam.class }, { 3, AppointmentRequest.class },
				{ 8, LoyaltyList.class }, { 24, TipsFromExpert.class }, { 18, Event.class }, { 19, Photo_Gallery_New.class },
				{ 22, CustomerTestimonial.class }, { 27, News_Feeds.class }, { 2, Message.class }, { 13, Youtube.class },
				{ 21, AboutUs.class }, { 25, ContactUs.class }, { 16, Websites.class }, { 5, Personal_Recommendation.class },
				{ 28, LoyaltyForm.class } };
		StringBuilder loIds = new StringBuilder();
		for (Object[] loScreen : loScreens)
		{
			assertEquals(((Class<?>) loScreen[1]).getName(), opened(loHome, (Integer) loScreen[0]).getComponent().getClassName());
			loIds.append(loIds.length() == 0 ? "" : "#").append(loScreen[0]);
		}
		// These tabs open Custom_Browser with the tab's url and its id as the MasterTabId extra.
		// They are still added to the stored ids.
		Object[][] loBrowsed = { { 11, "http://www.facebook.com/guysgrooming" }, { 14, "http://twitter.com/guysgrooming" },
				{ 15, "http://www.yelp.com/biz/guys-grooming-portland" }, { 12, "http://foursquare.com/v/guys-grooming" },
				{ 29, "http://shop.guysgrooming.example" },
				{ 20, "http://maps.google.com/?q=120%20Harbor%20Street%2C%20Suite%204@45.5202,-122.6742" } };
		for (Object[] loBrowse : loBrowsed)
		{
			Intent loIntent = opened(loHome, (Integer) loBrowse[0]);
			assertEquals(Custom_Browser.class.getName(), loIntent.getComponent().getClassName());
			assertEquals(loBrowse[1], loIntent.getStringExtra("url"));
			assertEquals(String.valueOf(loBrowse[0]), loIntent.getStringExtra("MasterTabId"));
			loIds.append("#").append(loBrowse[0]);
		}
		assertEquals(loIds.toString(), new PreferencesManager(loHome).getTabIds());

		int liBefore = moServer.getCalls("addTabAccess").size();
		// Back sends the stored ids as fsTabIds to addTabAccess and then clears them. The wait
		// polls for the cleared value because the send runs off the main thread.
		loHome.onBackPressed();
		waitFor("addTabAccess", () -> new PreferencesManager(context()).getTabIds() == null);
		assertEquals(loIds.toString(), moServer.getCalls("addTabAccess").get(liBefore).moParams.get("fsTabIds"));
		assertTrue(loHome.isFinishing());
	}

	@Test
	public void tabBranchesFollowProfileSettingsAndNetwork() throws InterruptedException
	{
		firstRunBehindLicence();
		// ProductMenuDisplayType 2 swaps the product screen for its pager form. With the booking
		// system on, tab 3 opens the booking url in the browser instead of the request form.
		edit("Profile.xml", "<ProductMenuDisplayType>1<", "<ProductMenuDisplayType>2<");
		edit("Profile.xml", "<IsBookingSystemAvailable>false<", "<IsBookingSystemAvailable>true<");
		Home loHome = home();
		assertEquals(ProductAndServices_pager.class.getName(), opened(loHome, 10).getComponent().getClassName());
		Intent loBooking = opened(loHome, 3);
		assertEquals(Custom_Browser.class.getName(), loBooking.getComponent().getClassName());
		assertEquals("http://www.guysgrooming.example/booking", loBooking.getStringExtra("url"));

		// Without a network the gallery and loyalty say so, and back keeps the tabs for later.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Without a network, tabs 19 and 8 start nothing and show an error, yet their ids are
		// still stored, giving "10#3#19#8".
		for (int liTab : new int[] { 19, 8 })
		{
			assertNull(opened(loHome, liTab));
			assertEquals("Error in network connection. Please try again later.", message(ShadowDialog.getLatestDialog()));
		}
		int liBefore = moServer.getCalls("addTabAccess").size();
		loHome.onBackPressed();
		// Nothing changes to poll for when no call is made, so a fixed sleep gives a send the
		// chance to happen before the count is checked.
		Thread.sleep(1000);
		assertEquals("10#3#19#8", new PreferencesManager(loHome).getTabIds());
		assertEquals(liBefore, moServer.getCalls("addTabAccess").size());
	}

	@Test
	public void shareAppListsTheShareKindsAndDoesEach()
	{
		// The four kinds appear in a fixed order, and each item's index is what chooseShare
		// selects.
		firstRunBehindLicence();
		Home loHome = home();
		assertEquals(List.of("Share on Facebook", "Share on Twitter", "Share by Email", "Share by SMS"), shareItems(loHome));

		// Facebook goes through its sign-in, which the stand-in reports as cancelled.
		chooseShare(loHome, 0);
		assertNull(shadowOf(loHome).getNextStartedActivity());

		chooseShare(loHome, 1);
		// The Twitter item opens a dialog whose WebView loads the tweet intent with the share
		// text. Its close button dismisses that dialog.
		WebView loTweet = ShadowDialog.getLatestDialog().findViewById(R.id.wvTwitter);
		assertEquals("https://twitter.com/intent/tweet?text=Sharp cuts and hot towel shaves at Guys Grooming.", shadowOf(loTweet).getLastLoadedUrl());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();

		chooseShare(loHome, 2);
		// The email item starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent loEmail = shadowOf(loHome).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, loEmail.getAction());
		assertEquals("Guys Grooming Android app", loEmail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(loEmail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I use the Guys Grooming app"));

		chooseShare(loHome, 3);
		Intent loSms = shadowOf(loHome).getNextStartedActivity();
		assertEquals("sms", loSms.getData().getScheme());
		assertTrue(loSms.getStringExtra("sms_body").startsWith("Check out the Guys Grooming app"));
	}

	@Test
	public void shareListFollowsTheShareSettings()
	{
		firstRunBehindLicence();
		// Settings stored as "false" remove their kinds, and the others keep their order.
		SharedPreferenceManager loSettings = new SharedPreferenceManager(context());
		loSettings.setInSharedPreference("ShareByFacebookActive", "false");
		loSettings.setInSharedPreference("ShareByEmailActive", "false");
		Home loHome = home();
		assertEquals(List.of("Share on Twitter", "Share by SMS"), shareItems(loHome));

		// A single kind is done at once, without a list.
		loSettings.setInSharedPreference("ShareByTwitterActive", "false");
		Dialog loList = ShadowDialog.getLatestDialog();
		// Tab 4 is the share tab. With only SMS left, the tap raises no list: the latest dialog is
		// unchanged and the SMS intent starts at once.
		tap(loHome.findViewById(R.id.horizontal_pager), 4);
		assertEquals(loList, ShadowDialog.getLatestDialog());
		assertEquals("sms", shadowOf(loHome).getNextStartedActivity().getData().getScheme());

		loSettings.setInSharedPreference("ShareBySMSActive", "false");
		// With every kind turned off, the list has no items.
		assertEquals(List.of(), shareItems(loHome));
	}

	@Test
	public void callingAsksAndDialsAndEmailUsWritesToTheSalon()
	{
		firstRunBehindLicence();
		Home loHome = home();
		// Tab 6 asks first, showing the number, and starts nothing until the positive button dials
		// with ACTION_CALL.
		assertNull(opened(loHome, 6));
		AlertDialog loCall = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("5035550142", message(loCall));
		click(loCall, AlertDialog.BUTTON_POSITIVE);
		Intent loDial = shadowOf(loHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, loDial.getAction());
		assertEquals("tel:5035550142", loDial.getDataString());

		// With the SIM absent, the same tab only shows an alert.
		shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertNull(opened(loHome, 6));
		assertEquals("SIM card is not available.", message(ShadowDialog.getLatestDialog()));

		// Tab 26 starts a chooser around ACTION_SEND, with the salon's address as the first
		// recipient.
		Intent loEmail = opened(loHome, 26).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, loEmail.getAction());
		assertEquals("info@guysgrooming.example", loEmail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void addToContactsIsAskedOnceWhenTheProfileTurnsItOn()
	{
		firstRunBehindLicence();
		// The count is taken first so the test can read only the operations this prompt adds. A
		// yes adds six, and the second and third carry the name and the phone as data1.
		int liBefore = contactOperations().size();
		home();
		AlertDialog loPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Add to contact-Would you like Guys Grooming details added to your contact book?", message(loPrompt));
		click(loPrompt, AlertDialog.BUTTON_POSITIVE);
		waitFor("the contact", () -> contactOperations().size() == liBefore + 6);
		assertTrue(contactOperations().get(liBefore + 1).toString().contains("data1=Guys Grooming"));
		assertTrue(contactOperations().get(liBefore + 2).toString().contains("data1=5035550142"));

		// A second Home raises no prompt, so the latest dialog is still the first one.
		home();
		assertEquals(loPrompt, ShadowDialog.getLatestDialog());

		// With the profile's setting off, no prompt even on a fresh start.
		new SharedPreferenceManager(context()).setInSharedPreference("isAddToContactDisplayed", "false");
		edit("Profile.xml", "<IsAddToContactsOn>true<", "<IsAddToContactsOn>false<");
		home();
		assertEquals(loPrompt, ShadowDialog.getLatestDialog());
		assertEquals(liBefore + 6, contactOperations().size());
	}

	@Test
	public void addContactTabAsksAgainAndAddsTheSalonsContact()
	{
		firstRunBehindLicence();
		Home loHome = home();
		AlertDialog loPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
		click(loPrompt, AlertDialog.BUTTON_NEGATIVE);
		int liBefore = contactOperations().size();
		// Tab 7 asks the same question again after the first prompt was declined, and a yes adds
		// the same six operations.
		tap(loHome.findViewById(R.id.horizontal_pager), 7);
		AlertDialog loAsked = (AlertDialog) dialog(loPrompt);
		assertEquals(message(loPrompt), message(loAsked));
		click(loAsked, AlertDialog.BUTTON_POSITIVE);
		waitFor("the contact", () -> contactOperations().size() == liBefore + 6);
		assertTrue(contactOperations().get(liBefore + 1).toString().contains("data1=Guys Grooming"));
	}

	@Test
	public void textPagerSwitchesPagesWithItsDots()
	{
		// In home_horizontal_pager, the selected dot is white and the others gray. A right-to-left
		// swipe moves forward one page.
		home_horizontal_pager loActivity = Robolectric.buildActivity(home_horizontal_pager.class).setup().get();
		HorizontalPager loPager = loActivity.findViewById(R.id.horizontal_pager);
		ViewGroup loDots = loActivity.findViewById(R.id.tabs);
		assertEquals(3, loPager.getChildCount());
		assertEquals("hallo hallo1", ((TextView) loPager.getChildAt(1)).getText().toString());
		assertEquals(Color.WHITE, ((ColorDrawable) loDots.getChildAt(0).getBackground()).getColor());

		loDots.getChildAt(1).performClick();
		assertEquals(1, loPager.getCurrentScreen());
		assertEquals(Color.WHITE, ((ColorDrawable) loDots.getChildAt(1).getBackground()).getColor());
		assertEquals(Color.GRAY, ((ColorDrawable) loDots.getChildAt(0).getBackground()).getColor());
		swipe(loPager, loPager.getWidth() - 40, 40);
		assertEquals(2, loPager.getCurrentScreen());
		assertEquals(Color.WHITE, ((ColorDrawable) loDots.getChildAt(2).getBackground()).getColor());
	}

	/** Starts Home and waits until its tab icons are in. */
	private static Home home()
	{
		// Each call builds a new Home, so stored-reply edits made before it take effect. The wait
		// ends when the TabThemeUpdated flag is no longer set.
		Home loHome = Robolectric.buildActivity(Home.class).setup().get();
		waitFor("the tab icons", () -> !new SharedPreferenceManager(context()).isTabUpdated("TabThemeUpdated"));
		return loHome;
	}

	/** Taps the tab and returns the screen it started, or null. */
	private static Intent opened(Home foHome, int fiTab)
	{
		tap(foHome.findViewById(R.id.horizontal_pager), fiTab);
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// tap started, or null.
		return shadowOf(foHome).getNextStartedActivity();
	}

	private static void tap(View foGrid, int fiId)
	{
		// Cells use tab ids as view ids, and findViewById searches the whole pager, so a tab on
		// any page can be tapped without scrolling.
		foGrid.findViewById(fiId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> shareItems(Home foHome)
	{
		tap(foHome.findViewById(R.id.horizontal_pager), 4);
		AlertDialog loDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Share App", shadowOf(loDialog).getTitle().toString());
		List<String> loItems = new ArrayList<>();
		// The items are read through the list view's adapter as strings, in the order they are
		// shown.
		for (int i = 0; i < loDialog.getListView().getCount(); i++)
			loItems.add(loDialog.getListView().getItemAtPosition(i).toString());
		return loItems;
	}

	private static void chooseShare(Home foHome, int fiItem)
	{
		shareItems(foHome);
		ListView loList = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(loList).performItemClick(fiItem);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean selected(Home foHome, int fiDot)
	{
		View loDot = ((ViewGroup) foHome.findViewById(R.id.tabs)).getChildAt(fiDot);
		// Drawables are compared by their constant state, because getDrawable returns a new
		// instance on each call.
		return loDot.getBackground().getConstantState() == foHome.getDrawable(R.drawable.pager_selected).getConstantState();
	}

	/** A finger moved across the pager from x fiFrom to x fiTo. */
	private static void swipe(View foPager, int fiFrom, int fiTo)
	{
		// The four moves split the distance evenly. For example, from 40 to 440 the steps are 140,
		// 240, 340 and 440. Multiplying before dividing keeps the integer steps exact. A second of
		// looper time lets the page settle.
		long llTime = SystemClock.uptimeMillis();
		int liY = foPager.getHeight() / 2;
		foPager.dispatchTouchEvent(MotionEvent.obtain(llTime, llTime, MotionEvent.ACTION_DOWN, fiFrom, liY, 0));
		for (int i = 1; i <= 4; i++)
			foPager.dispatchTouchEvent(MotionEvent.obtain(llTime, llTime + 20 * i, MotionEvent.ACTION_MOVE, fiFrom + (fiTo - fiFrom) * i / 4, liY, 0));
		foPager.dispatchTouchEvent(MotionEvent.obtain(llTime, llTime + 100, MotionEvent.ACTION_UP, fiTo, liY, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static List<TextView> labels(View foPage)
	{
		List<TextView> loLabels = new ArrayList<>();
		collect(foPage, loLabels);
		return loLabels;
	}

	private static void collect(View foView, List<TextView> foLabels)
	{
		// Only labels with text are collected, so blank filler cells are not counted.
		if (foView.getId() == R.id.tvIconLbl && ((TextView) foView).getText().length() > 0)
			foLabels.add((TextView) foView);
		if (foView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) foView).getChildCount(); i++)
				collect(((ViewGroup) foView).getChildAt(i), foLabels);
	}

	/** How many views in the page have the id and a click listener (the cells' backgrounds). */
	private static int count(View foView, int fiId)
	{
		// A view counts only when it has both the id and a click listener. The count adds up over
		// the whole subtree.
		int liCount = foView.getId() == fiId && foView.hasOnClickListeners() ? 1 : 0;
		if (foView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) foView).getChildCount(); i++)
				liCount += count(((ViewGroup) foView).getChildAt(i), fiId);
		return liCount;
	}

	private static String message(Dialog foDialog)
	{
		return ((TextView) foDialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static List<android.content.ContentProviderOperation> contactOperations()
	{
		// Returns the batch operations recorded for the contacts authority. An added contact is
		// checked through these, not through stored rows.
		return shadowOf(context().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
	}

	/** Changes a reply the app stored, as if the web service had answered so. */
	private static void edit(String fsFile, String fsFrom, String fsTo)
	{
		String lsXml = Common.readXMLResponse(context(), fsFile);
		// The text to replace must be present, and it is the failure message if not, so a changed
		// reply fails here instead of being left unedited.
		assertTrue(fsFrom, lsXml.contains(fsFrom));
		Common.saveXMLResponse(context(), fsFile, lsXml.replace(fsFrom, fsTo));
	}

	/** Keeps the Home tab and the first fiCount grid tabs of the stored tabs. */
	private static void keepTabs(int fiCount)
	{
		String lsXml = Common.readXMLResponse(context(), "AppTabs.xml");
		// The counter starts at 0 for the Home tab, and i <= fiCount keeps it plus fiCount grid
		// tabs. "$0" puts a kept tab back unchanged. Without (?s), a tab spanning several lines
		// would not match.
		Matcher loTab = Pattern.compile("<AppTab>.*?</AppTab>").matcher(lsXml);
		StringBuffer loKept = new StringBuffer();
		for (int i = 0; loTab.find(); i++)
			loTab.appendReplacement(loKept, i <= fiCount ? "$0" : "");
		loTab.appendTail(loKept);
		Common.saveXMLResponse(context(), "AppTabs.xml", loKept.toString());
	}
}
