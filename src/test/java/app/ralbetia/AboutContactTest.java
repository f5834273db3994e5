/*
 * Checks the about, contact, in-app browser, directions and websites screens as a user reaches
 * them after the licence check. Each test first runs firstRunBehindLicence, then builds one
 * activity with Robolectric against the shared stub web service and reads its views and started
 * intents through shadows. Tests that need a different salon rewrite fields of the stored profile
 * with editProfile before starting the screen. The helpers at the end tap views, wait for dialogs,
 * build browser intents and place the device for directions.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants.CustomBrowser;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** About us, Contact us, the in-app browser, directions and websites, behind the licence check. */
public class AboutContactTest extends AppTestBase
{
	/**
	 * The stub profile's full address as the screens show it; contact and direction tests compare
	 * text and maps URLs with it.
	 */
	static final String ADDRESS = "120 Harbor Street, Suite 4, Portland, OR, 97205";

	@Test
	public void aboutUsShowsTheSalonsTextOverItsBackgroundImage()
	{
		firstRunBehindLicence();
		// The server is shared by all tests, so counting before and after proves that this
		// activity made exactly one request.
		int liCalls = moServer.getCalls("getAboutUs").size();
		AboutUs loAbout = Robolectric.buildActivity(AboutUs.class).setup().get();
		ShadowWebView loWeb = shadowOf((WebView) loAbout.findViewById(R.id.wvAboutUs));
		// The text arrives asynchronously, so waitFor idles the main looper until the WebView has
		// been given data.
		waitFor("the about text", () -> loWeb.getLastLoadDataWithBaseURL() != null);
		assertTrue(loWeb.getLastLoadDataWithBaseURL().data.startsWith("Guys Grooming has been cutting hair"));
		assertEquals(liCalls + 1, moServer.getCalls("getAboutUs").size());
		// A BitmapDrawable background shows that the background image was fetched and decoded.
		assertTrue(((ImageView) loAbout.findViewById(R.id.ivBgImage)).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void aboutUsWithNothingStoredShowsComingSoonInTheAppsFontAndColour()
	{
		firstRunBehindLicence();
		// With this flag saved, the page is expected to fall back to the placeholder rather than
		// server text, as the assertion below checks.
		new SharedPreferenceManager(context()).saveTabUpdated("21", "false");
		AboutUs loAbout = Robolectric.buildActivity(AboutUs.class).setup().get();
		ShadowWebView loWeb = shadowOf((WebView) loAbout.findViewById(R.id.wvAboutUs));
		waitFor("the about page", () -> loWeb.getLastLoadDataWithBaseURL() != null);
		String lsHtml = loWeb.getLastLoadDataWithBaseURL().data;
		// The HTML itself is the failure message, so a failing run shows the whole page.
		assertTrue(lsHtml, lsHtml.contains("file:///android_asset/arial.ttf") && lsHtml.contains("color:#1F2A36") && lsHtml.contains("Coming soon"));
	}

	@Test
	public void contactUsShowsTheProfileDialsEmailsAndOpensTheWebsite()
	{
		firstRunBehindLicence();
		// A ready SIM makes tapping the dial number offer a call.
		simState(TelephonyManager.SIM_STATE_READY);
		ContactUs loContact = Robolectric.buildActivity(ContactUs.class).setup().get();
		assertEquals("Guys Grooming", text(loContact, R.id.tvName_Value));
		assertEquals(ADDRESS, text(loContact, R.id.tvAddress_Value));
		assertEquals("(503) 555-0142", text(loContact, R.id.tvDialPhone_Value));
		assertEquals("info@guysgrooming.example", text(loContact, R.id.tvEmail_Value));
		assertEquals("Downtown, across from the ferry terminal", text(loContact, R.id.tvLocation_Value));
		assertEquals("9:00 AM to 7:00 PM", text(loContact, R.id.tvMon_Value));
		assertEquals("Closed", text(loContact, R.id.tvSun_Value));

		// Tapping the dial number opens a confirmation dialog; its message is the number stripped
		// of punctuation, the same one used in the tel: URI.
		Dialog loDial = tap(loContact, R.id.tvDialPhone_Value);
		assertEquals("5035550142", ((TextView) loDial.findViewById(android.R.id.message)).getText().toString());
		click(loDial, AlertDialog.BUTTON_POSITIVE);
		Intent loCall = shadowOf(loContact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, loCall.getAction());
		assertEquals("tel:5035550142", loCall.getDataString());

		loContact.findViewById(R.id.tvEmail_Value).performClick();
		// The email goes through a chooser, so the send intent is found wrapped in the started
		// intent's EXTRA_INTENT.
		Intent loEmail = shadowOf(loContact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, loEmail.getAction());
		assertEquals("info@guysgrooming.example", loEmail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		loContact.findViewById(R.id.tvWebsite_Value).performClick();
		// next waits for the browser to be started and builds it from that intent, so the loaded
		// URL shows how the website field was prefixed.
		Custom_Browser loBrowser = next(loContact, Custom_Browser.class);
		assertEquals("http://www.guysgrooming.example", shadowOf((WebView) loBrowser.findViewById(R.id.wvCustom)).getLastLoadedUrl());
	}

	@Test
	public void contactUsCallsTheDisplayNumberWhenThereIsNoDialNumber()
	{
		firstRunBehindLicence();
		simState(TelephonyManager.SIM_STATE_READY);
		// An empty dial number makes the screen fall back to the display number, which is dialled
		// with its punctuation kept.
		editProfile("DialPhoneNo", "");
		ContactUs loContact = Robolectric.buildActivity(ContactUs.class).setup().get();
		Dialog loDial = tap(loContact, R.id.tvDialPhone_Value);
		assertEquals("(503) 555-0142", ((TextView) loDial.findViewById(android.R.id.message)).getText().toString());
		click(loDial, AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:(503) 555-0142", shadowOf(loContact).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactUsOpensASecureWebsiteAsItIs()
	{
		firstRunBehindLicence();
		editProfile("WebSite", "https://www.guysgrooming.example");
		ContactUs loContact = Robolectric.buildActivity(ContactUs.class).setup().get();
		loContact.findViewById(R.id.tvWebsite_Value).performClick();
		// An https site is passed on unchanged; here only the intent extra is checked, without
		// starting the browser.
		assertEquals("https://www.guysgrooming.example", shadowOf(loContact).getNextStartedActivity().getStringExtra(CustomBrowser.URL.toString()));
	}

	@Test
	public void contactUsWithoutASimSaysSoAndDoesNotCall()
	{
		firstRunBehindLicence();
		simState(TelephonyManager.SIM_STATE_ABSENT);
		ContactUs loContact = Robolectric.buildActivity(ContactUs.class).setup().get();
		Dialog loDial = tap(loContact, R.id.tvDialPhone_Value);
		assertEquals("SIM card is not available.", ((TextView) loDial.findViewById(android.R.id.message)).getText().toString());
		// The negative button only closes the dialog, so no activity is started.
		click(loDial, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(loContact).getNextStartedActivity());
	}

	@Test
	public void contactUsPrefixesABareWebsiteAndLinksTheMapWhenOnlyCoordinatesAreKnown()
	{
		firstRunBehindLicence();
		// Two pairs: a website without a scheme, and an empty location text, which makes the
		// location field show a maps link built from the coordinates.
		editProfile("WebSite", "www.guysgrooming.example", "Location", "");
		ContactUs loContact = Robolectric.buildActivity(ContactUs.class).setup().get();
		loContact.findViewById(R.id.tvWebsite_Value).performClick();
		assertEquals("http://www.guysgrooming.example", shadowOf(loContact).getNextStartedActivity().getStringExtra(CustomBrowser.URL.toString()));

		assertEquals("maps.google.com/?q=45.5202,-122.6742", text(loContact, R.id.tvLocation_Value));
		loContact.findViewById(R.id.tvLocation_Value).performClick();
		Intent loMap = shadowOf(loContact).getNextStartedActivity();
		// The started link joins the URL-encoded address (spaces as %20, commas as %2C) and the
		// coordinates with @. It also sets isForDirection, which makes the browser offer Details.
		assertEquals("http://maps.google.com/?q=120%20Harbor%20Street%2C%20Suite%204%2C%20Portland%2C%20OR%2C%2097205@45.5202,-122.6742", loMap.getStringExtra(CustomBrowser.URL.toString()));
		assertTrue(loMap.getBooleanExtra("isForDirection", false));
	}

	@Test
	public void browserFollowsThePageHistoryAndOpensTheDirectionDetails()
	{
		firstRunBehindLicence();
		// As Home's "Find Us" tab opens it.
		Intent loIntent = browserIntent("http://maps.google.com/?q=" + ADDRESS + "@45.5202,-122.6742").putExtra("isForDirection", true);
		Custom_Browser loBrowser = Robolectric.buildActivity(Custom_Browser.class, loIntent).setup().get();
		WebView loView = loBrowser.findViewById(R.id.wvCustom);
		ShadowWebView loWeb = shadowOf(loView);
		assertEquals("http://maps.google.com/?q=" + ADDRESS + "@45.5202,-122.6742", loWeb.getLastLoadedUrl());

		// The user follows a link in the page: back is offered, forward is not.
		loWeb.pushEntryToHistory("http://maps.google.com/first");
		loWeb.pushEntryToHistory("http://maps.google.com/second");
		loWeb.getWebChromeClient().onProgressChanged(loView, 100);
		// At the newest of two entries, back is enabled and forward is disabled.
		assertArrows(loBrowser, R.drawable.previous, R.drawable.next_disabled);
		loBrowser.findViewById(R.id.ivPrevArrow).performClick();
		loWeb.getWebChromeClient().onProgressChanged(loView, 100);
		assertEquals("http://maps.google.com/first", loView.getUrl());
		// After going back one entry, back is disabled and forward is enabled.
		assertArrows(loBrowser, R.drawable.previous_disabled, R.drawable.next);

		// The Details button is one of two ids depending on whether the header is shown; visible
		// returns whichever is on screen.
		Button loDetails = visible(loBrowser, R.id.btnRightSide, R.id.btnRightSide_NoHeader);
		assertEquals("Details", loDetails.getText().toString());
		loDetails.performClick();
		assertEquals(ADDRESS, text(next(loBrowser, SubDirections.class), R.id.tvAddress_subDirections));
	}

	@Test
	public void browserAddsHttpOnlyWhereMissingAndShowsComingSoonWithoutAUrl()
	{
		firstRunBehindLicence();
		// http is added only when the URL has no scheme; an https URL is loaded as given.
		assertEquals("http://shop.guysgrooming.example", loadedUrl("shop.guysgrooming.example"));
		assertEquals("https://shop.guysgrooming.example", loadedUrl("https://shop.guysgrooming.example"));

		Custom_Browser loBrowser = Robolectric.buildActivity(Custom_Browser.class, browserIntent("")).setup().get();
		ShadowWebView loWeb = shadowOf((WebView) loBrowser.findViewById(R.id.wvCustom));
		// With an empty URL nothing is loaded by address, placeholder HTML is shown instead, and
		// refresh is disabled.
		assertEquals(null, loWeb.getLastLoadedUrl());
		assertTrue(loWeb.getLastLoadDataWithBaseURL().data.contains("Coming soon"));
		assertFalse(loBrowser.findViewById(R.id.ivRefresh).isEnabled());
	}

	@Test
	public void subDirectionsRouteBetweenTheDeviceAndTheSalonsCoordinates()
	{
		firstRunBehindLicence();
		SubDirections loDirections = subDirections();
		assertEquals(ADDRESS, text(loDirections, R.id.tvAddress_subDirections));
		// Direction To Here routes from the device to the salon's coordinates; Direction From Here
		// swaps the two ends.
		assertEquals("http://maps.google.com/maps?saddr=45.5,-122.6&daddr=45.5202,-122.6742", route(loDirections, R.id.btnDirectionToHere, "Direction To Here"));
		assertEquals("http://maps.google.com/maps?saddr=45.5202,-122.6742&daddr=45.5,-122.6", route(loDirections, R.id.btnDirectionFromHere, "Direction From Here"));
	}

	@Test
	public void subDirectionsBuildTheAddressFromItsPartsAndRouteToItWithoutCoordinates()
	{
		firstRunBehindLicence();
		// Without coordinates the salon end becomes the encoded address, rebuilt from its parts.
		// Blanking AddressLine2 drops that part and its comma.
		editProfile("AddressLine2", "", "GPSLatitude", "", "GPSLongitude", "");
		SubDirections loDirections = subDirections();
		String lsAddress = "120 Harbor Street, Portland, OR, 97205";
		assertEquals(lsAddress, text(loDirections, R.id.tvAddress_subDirections));
		String lsEncoded = "120%20Harbor%20Street%2C%20Portland%2C%20OR%2C%2097205";
		assertEquals("http://maps.google.com/maps?saddr=45.5,-122.6&daddr=" + lsEncoded, route(loDirections, R.id.btnDirectionToHere, "Direction To Here"));
		assertEquals("http://maps.google.com/maps?saddr=" + lsEncoded + "&daddr=45.5,-122.6", route(loDirections, R.id.btnDirectionFromHere, "Direction From Here"));
	}

	@Test
	public void browserLeftWhileItsBackgroundLoadsClosesItsSpinnerAndLoadsNothing()
	{
		firstRunBehindLicence();
		// The paused executor holds the AsyncTask background work until runAll, so the activity
		// can be destroyed while the background image fetch is still pending.
		PausedExecutorService loBackground = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loBackground);
		// An empty colour with an image URL on the stub server makes the browser load a
		// background, which shows the spinner checked below.
		Intent loIntent = browserIntent("http://shop.guysgrooming.example").putExtra(CustomBrowser.BG_COLOR.toString(), "")
				.putExtra(CustomBrowser.BG_IMG_URL.toString(), moServer.getBaseUrl() + "/images/shop-bg.png");
		ActivityController<Custom_Browser> loController = Robolectric.buildActivity(Custom_Browser.class, loIntent).setup();
		Dialog loSpinner = ShadowDialog.getLatestDialog();
		assertTrue(loSpinner.isShowing());

		loController.get().finish();
		loController.pause().stop().destroy();
		// Destroying the activity must have dismissed the spinner it opened.
		assertFalse(loSpinner.isShowing());
		// Letting the held task finish and then idling the main looper lets its results arrive
		// late. The assertion then proves they load nothing into the destroyed activity's WebView.
		loBackground.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf((WebView) loController.get().findViewById(R.id.wvCustom)).getLastLoadedUrl());
	}

	@Test
	public void subDirectionsWithoutAFirstAddressLineStartWithTheNextPart()
	{
		firstRunBehindLicence();
		editProfile("AddressLine1", "");
		// With the first line empty, the address starts with the next non-empty part and has no
		// leading comma.
		assertEquals("Suite 4, Portland, OR, 97205", text(subDirections(), R.id.tvAddress_subDirections));
	}

	@Test
	public void websitesListsTheSalonsSitesAndOpensTheOneTapped()
	{
		firstRunBehindLicence();
		int liCalls = moServer.getCalls("getAppWebsites").size();
		Websites loWebsites = Robolectric.buildActivity(Websites.class).setup().get();
		ListView loList = loWebsites.findViewById(R.id.lvWebsite);
		waitFor("the websites", () -> loList.getAdapter() != null);
		assertEquals(liCalls + 1, moServer.getCalls("getAppWebsites").size());
		// The stub serves two sites; row 1 is the second of them, and clicking the row it builds
		// opens that site in the browser.
		assertEquals(2, loList.getAdapter().getCount());
		View loRow = loList.getAdapter().getView(1, null, loList);
		assertEquals("Online Shop", ((TextView) loRow.findViewById(R.id.tvWebsite)).getText().toString());
		loRow.performClick();
		Custom_Browser loBrowser = next(loWebsites, Custom_Browser.class);
		assertEquals("http://shop.guysgrooming.example", shadowOf((WebView) loBrowser.findViewById(R.id.wvCustom)).getLastLoadedUrl());
	}

	/* Helpers */

	static String text(android.app.Activity foActivity, int fiId)
	{
		return ((TextView) foActivity.findViewById(fiId)).getText().toString();
	}

	static Dialog tap(android.app.Activity foActivity, int fiId)
	{
		// The dialog that was latest before the tap is remembered, so dialog waits for a new one
		// rather than returning it.
		Dialog loPrevious = ShadowDialog.getLatestDialog();
		foActivity.findViewById(fiId).performClick();
		return dialog(loPrevious);
	}

	static void simState(int fiState)
	{
		shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(fiState);
	}

	/** Rewrites fields of the stored salon profile (name, value pairs), as another salon's would read. */
	static void editProfile(String... fsFields)
	{
		String lsProfile = Common.readXMLResponse(context(), FILENAME.PROFILE.toString());
		// Arguments are read as name and value pairs; an odd count makes the last name read past
		// the end of the array. Only the first element with that name is replaced, and only when
		// it holds plain text. Names are used as regex text and values as a replacement string, so
		// $ or \ in a value would be interpreted by replaceFirst.
		for (int i = 0; i < fsFields.length; i += 2)
			lsProfile = lsProfile.replaceFirst("<" + fsFields[i] + ">[^<]*</" + fsFields[i] + ">", "<" + fsFields[i] + ">" + fsFields[i + 1] + "</" + fsFields[i] + ">");
		// Fails the test if the edited profile could not be saved.
		assertTrue(Common.saveXMLResponse(context(), FILENAME.PROFILE.toString(), lsProfile));
	}

	static Intent browserIntent(String fsUrl)
	{
		// Builds the browser intent the way the tab opens it: white background, no background
		// image, and the given URL, which may be empty or lack a scheme.
		return new Intent(context(), Custom_Browser.class)
				.putExtra(CustomBrowser.MASTER_TAB_ID.toString(), "20")
				.putExtra(CustomBrowser.SCREEN_TITLE.toString(), "Find Us")
				.putExtra(CustomBrowser.BG_COLOR.toString(), "#FFFFFF")
				.putExtra(CustomBrowser.BG_IMG_URL.toString(), "")
				.putExtra(CustomBrowser.URL.toString(), fsUrl);
	}

	static String loadedUrl(String fsUrl)
	{
		Custom_Browser loBrowser = Robolectric.buildActivity(Custom_Browser.class, browserIntent(fsUrl)).setup().get();
		return shadowOf((WebView) loBrowser.findViewById(R.id.wvCustom)).getLastLoadedUrl();
	}

	static void assertArrows(Custom_Browser foBrowser, int fiPrevious, int fiNext)
	{
		// getCreatedFromResId tells which drawable resource each arrow currently shows, which is
		// how enabled and disabled arrows are told apart.
		assertEquals(fiPrevious, shadowOf(((ImageView) foBrowser.findViewById(R.id.ivPrevArrow)).getDrawable()).getCreatedFromResId());
		assertEquals(fiNext, shadowOf(((ImageView) foBrowser.findViewById(R.id.ivNextArrow)).getDrawable()).getCreatedFromResId());
	}

	static Button visible(android.app.Activity foActivity, int... fiIds)
	{
		for (int liId : fiIds)
		{
			Button loButton = foActivity.findViewById(liId);
			if (loButton != null && loButton.getVisibility() == View.VISIBLE)
				return loButton;
		}
		// Reached only when none of the given ids is a visible button.
		throw new AssertionError("No visible button");
	}

	/** SubDirections as Custom_Browser's Details button opens it, with the device at 45.5,-122.6. */
	static SubDirections subDirections()
	{
		LocationManager loManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled with a last known location of 45.5,-122.6, so SubDirections finds the
		// device there without waiting for a fix.
		shadowOf(loManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location loLocation = new Location(LocationManager.GPS_PROVIDER);
		loLocation.setLatitude(45.5);
		loLocation.setLongitude(-122.6);
		shadowOf(loManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, loLocation);
		Intent loIntent = new Intent(context(), SubDirections.class).putExtra("bgColor", "#FFFFFF").putExtra("bgImageUrl", "");
		return Robolectric.buildActivity(SubDirections.class, loIntent).setup().get();
	}

	/** Taps a direction button and returns the maps URL that it opens in Custom_Browser. */
	static String route(SubDirections foDirections, int fiButton, String fsTitle)
	{
		foDirections.findViewById(fiButton).performClick();
		Intent loIntent = shadowOf(foDirections).getNextStartedActivity();
		// Checks that the tap opens the browser with the expected title, then returns the URL it
		// was asked to load.
		assertEquals(Custom_Browser.class.getName(), loIntent.getComponent().getClassName());
		assertEquals(fsTitle, loIntent.getStringExtra(CustomBrowser.SCREEN_TITLE.toString()));
		return loIntent.getStringExtra(CustomBrowser.URL.toString());
	}
}
