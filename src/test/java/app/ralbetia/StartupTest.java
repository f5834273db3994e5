/*
 * Tests for the start path: Startup's first-run prompts and customer registration, Splash's
 * refresh of layout, settings and licence, and the App Unavailable screen (Expiration) with its
 * contact actions. Screens are chained with the base class helpers: dialog finds prompts, click
 * answers them, and next follows the screen each one started. Between screens, state passes only
 * through the stub server's recorded calls, the preferences managers and the files saved in the
 * app's files directory, so tests edit that stored state before building a screen. The last few
 * tests cover image download failure, the header-less layout, the missing SIM case and the
 * app-level start-up.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PreferencesManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.receivers.AppReinstall;
import app.ralbetia.util.AppUncaughtExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.webservice.SalonWebService;

/** The start path: first run, launch refresh, the App Unavailable screen, app start-up. */
public class StartupTest extends AppTestBase
{
	private static String message(Dialog foDialog)
	{
		// Reads the standard message view of an AlertDialog, which is where these prompts put
		// their text.
		return ((TextView) foDialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void firstRunRegistersFetchesTheLayoutAndSplashRefreshesTheSettings()
	{
		// Counts the existing addDownload calls, so the first run can be shown to add exactly one.
		int liDownloads = moServer.getCalls("addDownload").size();
		Startup loStartup = Robolectric.buildActivity(Startup.class).setup().get();
		Dialog loPush = dialog(null);
		assertTrue(message(loPush).startsWith("Notification may"));
		click(loPush, AlertDialog.BUTTON_POSITIVE);
		// The location prompt is looked up relative to the push prompt, because it appears only
		// after the push prompt is answered.
		Dialog loLocation = dialog(loPush);
		assertTrue(message(loLocation).endsWith("Would Like to Use Your Current Location"));
		click(loLocation, AlertDialog.BUTTON_NEGATIVE);
		// Startup leads to Splash, and Splash leads to Expiration, because the stub server's
		// licence answer marks the app expired.
		next(next(loStartup, Splash.class), Expiration.class);

		SharedPreferenceManager loPreferences = new SharedPreferenceManager(context());
		// The expected stored flags pair the positive answer on the push prompt with "false" and
		// the negative answer on the location prompt with "true". The same pairing is sent in both
		// registerCustomer and updateCustomerSettings.
		assertEquals("false", loPreferences.getFromSharedPreference("PushAlert"));
		assertEquals("true", loPreferences.getFromSharedPreference("LocationAlert"));
		SalonWebService.Call loRegister = last("registerCustomer");
		assertEquals("false", loRegister.moParams.get("fbIsPushEnabled"));
		assertEquals("true", loRegister.moParams.get("fbIsLocationEnabled"));
		String lsCustomerId = new PreferencesManager(context()).getCustomerId();
		// A positive id shows that the id returned by registration was stored. The download and
		// settings calls below must carry that same id.
		assertTrue(Integer.parseInt(lsCustomerId) > 0);
		assertEquals(liDownloads + 1, moServer.getCalls("addDownload").size());
		assertEquals(lsCustomerId, last("addDownload").moParams.get("fiCustomerId"));
		// The first run saves the splash and header images as files, which later launches read
		// instead of downloading again.
		assertTrue(new File(context().getFilesDir(), "splash.png").exists());
		assertTrue(new File(context().getFilesDir(), "header.png").exists());
		SalonWebService.Call loSettings = last("updateCustomerSettings");
		assertEquals(lsCustomerId, loSettings.moParams.get("fiCustomerId"));
		assertEquals("false", loSettings.moParams.get("fbIsPushEnabled"));
		assertEquals("true", loSettings.moParams.get("fbIsLocationEnabled"));
	}

	private static SalonWebService.Call last(String fsMethod)
	{
		List<SalonWebService.Call> loCalls = moServer.getCalls(fsMethod);
		// Returns the most recent call for the method. If none was recorded, get(-1) throws
		// IndexOutOfBoundsException.
		return loCalls.get(loCalls.size() - 1);
	}

	@Test
	public void customerIdDecidesWhetherTheFirstRunPromptsShow()
	{
		PreferencesManager loPreferences = new PreferencesManager(context());
		// A stored id of "0" still counts as not registered, so the first-run prompts appear.
		loPreferences.saveCustomerId("0");
		Robolectric.buildActivity(Startup.class).setup();
		assertNotNull(ShadowDialog.getLatestDialog());

		loPreferences.saveCustomerId("7");
		// Clears the prompt from the previous launch, so the null check applies only to the second
		// launch.
		ShadowDialog.reset();
		Startup loStartup = Robolectric.buildActivity(Startup.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		// With a real id, Startup skips the prompts, finishes itself and hands over straight to
		// Splash.
		assertTrue(loStartup.isFinishing());
		assertEquals(Splash.class.getName(), shadowOf(loStartup).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheFirstRunSaysSo()
	{
		ConnectivityManager loConnectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline before it tries to
		// register.
		shadowOf(loConnectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Startup.class).setup();
		assertEquals("Internet is unavailable. Please try again latter.", message(dialog(null)));
	}

	@Test
	public void aFailedRegistrationSaysTheResourcesCouldNotLoad() throws IOException
	{
		withServerDown(() ->
		{
			Robolectric.buildActivity(Startup.class).setup();
			Dialog loPush = dialog(null);
			click(loPush, AlertDialog.BUTTON_NEGATIVE);
			Dialog loLocation = dialog(loPush);
			click(loLocation, AlertDialog.BUTTON_NEGATIVE);
			// The failure comes back from background work after both prompts are answered, so the
			// test polls for the message instead of reading it at once.
			waitFor("the failure message", () -> message(ShadowDialog.getLatestDialog()).equals("Could not load the app resources. Please try again latter."));
			// A failed registration stores no customer id, so the next launch shows the prompts
			// again.
			assertNull(new PreferencesManager(context()).getCustomerId());
		});
	}

	@Test
	public void splashRefreshesAndTheLicenceAnswerEndsOnAppUnavailable()
	{
		Splash loSplash = firstRunToSplash();
		assertEquals(View.GONE, loSplash.findViewById(R.id.tvSplashAppName).getVisibility());
		Expiration loExpiration = next(loSplash, Expiration.class);
		assertTrue(loSplash.isFinishing());

		SharedPreferenceManager loPreferences = new SharedPreferenceManager(context());
		// Splash stores the screen height as a positive integer along with a page row count. The
		// list screens read these later.
		assertTrue(Integer.parseInt(loPreferences.getFromSharedPreference("ScreenDisplayHeight")) > 0);
		assertNotNull(loPreferences.getFromSharedPreference("TotalRowInSinglePage"));
		assertEquals("true", loPreferences.getFromSharedPreference("IsAppExpired"));
		assertEquals("App Unavailable", ((TextView) loExpiration.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void anAppStoredAsActiveStillEndsOnAppUnavailable()
	{
		Splash loSplash = firstRunToSplash();
		next(loSplash, Expiration.class);
		SharedPreferenceManager loPreferences = new SharedPreferenceManager(context());
		// Even when the stored flags say active and not expired, the relaunch still ends on App
		// Unavailable. Splash then overwrites IsAppActive, so the server's licence answer wins
		// over what was stored.
		loPreferences.setInSharedPreference("IsAppActive", "true");
		loPreferences.setInSharedPreference("IsAppExpired", "false");
		Splash loRelaunch = Robolectric.buildActivity(Splash.class).setup().get();
		next(loRelaunch, Expiration.class);
		assertEquals("false", loPreferences.getFromSharedPreference("IsAppActive"));
	}

	@Test
	public void appUnavailableShowsTheSalonAndDialsMailsAndBrowses()
	{
		Expiration loExpiration = firstRun();
		assertEquals("This app is no longer available. Please call or email the salon, or visit our website.",
				((TextView) loExpiration.findViewById(R.id.tvExpireMessage)).getText().toString());
		assertEquals(AboutContactTest.ADDRESS, ((TextView) loExpiration.findViewById(R.id.tvAddress_Value_Expiration)).getText().toString());
		assertEquals("(503) 555-0142", ((TextView) loExpiration.findViewById(R.id.tvDisplyPhone_Value_Expiration)).getText().toString());

		// Dialing first asks for confirmation and shows the number as digits only. Confirming
		// starts ACTION_CALL with a tel: URI built from those digits.
		loExpiration.findViewById(R.id.tvDialPhone_Value_Expiration).performClick();
		Dialog loCall = dialog(null);
		assertEquals("5035550142", message(loCall));
		click(loCall, AlertDialog.BUTTON_POSITIVE);
		Intent loIntent = shadowOf(loExpiration).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, loIntent.getAction());
		assertEquals(Uri.parse("tel:5035550142"), loIntent.getData());

		loExpiration.findViewById(R.id.tvEmail_Value_Expiration).performClick();
		// Email opens a chooser, so the mail intent is read from the chooser's EXTRA_INTENT.
		Intent loMail = shadowOf(loExpiration).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@guysgrooming.example", loMail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		loExpiration.findViewById(R.id.tvWebsite_Value_Expiration).performClick();
		// A stored site without a scheme opens over http. The next test shows that an https
		// address is kept exactly as stored.
		assertEquals(Uri.parse("http://www.guysgrooming.example"), shadowOf(loExpiration).getNextStartedActivity().getData());
	}

	@Test
	public void aSecureWebsiteOpensAsStored()
	{
		firstRun();
		AboutContactTest.editProfile("WebSite", "https://www.guysgrooming.example");
		Expiration loExpiration = Robolectric.buildActivity(Expiration.class).setup().get();
		loExpiration.findViewById(R.id.tvWebsite_Value_Expiration).performClick();
		assertEquals(Uri.parse("https://www.guysgrooming.example"), shadowOf(loExpiration).getNextStartedActivity().getData());
	}

	@Test
	public void aTabNewSinceTheStoredTabsGetsItsBackgroundImage()
	{
		firstRun();
		// The tabs stored from before the salon added About Us, which has a background image.
		AppLayoutManager loLayout = new AppLayoutManager(context());
		// The (?s) flag lets .*? cross line breaks, and being non-greedy it stops at the first
		// closing AppTab tag. Only the tab with Id 421 is removed, so the stored list looks older
		// than the server's.
		String lsOldTabs = loLayout.getAppTabsResponse().replaceFirst("(?s)<AppTab>\\s*<Id>421</Id>.*?</AppTab>", "");
		assertTrue(Common.saveXMLResponse(context(), FILENAME.APP_TABS.toString(), lsOldTabs));
		// Comparing the server's tabs with the reduced stored list has to notice that tab 421 is
		// new. That lets AboutUs get its background image.
		assertTrue(loLayout.getAppTabs());
		AboutUs loAbout = Robolectric.buildActivity(AboutUs.class).setup().get();
		ShadowWebView loWeb = shadowOf((WebView) loAbout.findViewById(R.id.wvAboutUs));
		// The background is set during loading, so the test waits for the web text to load before
		// checking it.
		waitFor("the about text", () -> loWeb.getLastLoadDataWithBaseURL() != null);
		assertTrue(((ImageView) loAbout.findViewById(R.id.ivBgImage)).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void aTabNewSinceTheStoredDatesIsMarkedForFetching()
	{
		firstRun();
		// The dates stored from before the salon added Our Team (tab 9), whose content was never fetched.
		String lsOldDates = Common.readXMLResponse(context(), FILENAME.LAST_MODIFICATION_DATE.toString())
				.replaceFirst("(?s)<AppModificationsHistory>\\s*<TabId>9</TabId>.*?</AppModificationsHistory>", "");
		assertTrue(Common.saveXMLResponse(context(), FILENAME.LAST_MODIFICATION_DATE.toString(), lsOldDates));
		SharedPreferenceManager loPreferences = new SharedPreferenceManager(context());
		// Removing tab 9's entry from the stored dates and marking it not updated means the next
		// Splash run must set it back to updated.
		loPreferences.saveTabUpdated("9", "false");
		next(Robolectric.buildActivity(Splash.class).setup().get(), Expiration.class);
		assertTrue(loPreferences.isTabUpdated("9"));
	}

	@Test
	public void anImageCutOffMidwayIsNotKeptSoItIsFetchedAgain() throws Exception
	{
		// Port 0 picks a free port, the backlog is 1, and the server listens only on loopback.
		try (ServerSocket loServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			Thread loCut = new Thread(() -> {
				try (Socket loClient = loServer.accept())
				{
					// Reads the request once, up to 8192 bytes, before replying, so the client is
					// not answered mid-send.
					loClient.getInputStream().read(new byte[8192]);
					// The header promises 5000 bytes of body, but only 100 follow. The client
					// therefore sees a truncated body.
					loClient.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes());
					loClient.getOutputStream().write(new byte[100]);
					loClient.getOutputStream().flush();
					Thread.sleep(200);
					// A zero linger timeout makes the close reset the connection instead of ending
					// it normally. The client's read then fails partway through.
					loClient.setSoLinger(true, 0);
				}
				catch (Exception e)
				{
				}
			});
			loCut.start();
			assertFalse(Common.downloadAndSaveImage(context(), "http://localhost:" + loServer.getLocalPort() + "/cut.png", "cut.png"));
			// Joining before the server socket closes makes sure the cut-off exchange has
			// completed.
			loCut.join();
		}
		// A partial download must leave no file behind, or later launches would take the broken
		// image as already fetched.
		assertFalse(new File(context().getFilesDir(), "cut.png").exists());
	}

	@Test
	public void withoutHeaderImageAppUnavailableHasItsOwnBarAndTheContactUsBackground()
	{
		firstRunBehindLicence();
		// A HeaderImageURL of "false" makes Expiration lay out without the header image. It uses
		// its own title bar and a plain colour background.
		new SharedPreferenceManager(context()).setInSharedPreference("HeaderImageURL", "false");
		Expiration loExpiration = Robolectric.buildActivity(Expiration.class).setup().get();
		assertEquals(View.VISIBLE, loExpiration.findViewById(R.id.rlHeader_expiration).getVisibility());
		assertEquals("App Unavailable", ((TextView) loExpiration.findViewById(R.id.tvTitle_NoHeader)).getText().toString());
		assertEquals(Color.parseColor("#F4F1EA"), ((ColorDrawable) loExpiration.findViewById(R.id.rlExpiration).getBackground()).getColor());
	}

	@Test
	public void withoutSimCardTheCallIsNotMade()
	{
		Expiration loExpiration = firstRun();
		TelephonyManager loTelephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// An absent SIM blocks the call. The app shows a message and starts no activity.
		shadowOf(loTelephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		loExpiration.findViewById(R.id.tvDisplyPhone_Value_Expiration).performClick();
		assertEquals("SIM card is not available.", message(dialog(null)));
		assertNull(shadowOf(loExpiration).getNextStartedActivity());
	}

	@Test
	public void appStartLoadsFontsAndCrashHandlerAndRegistersTheReinstallReceiver()
	{
		AppGlobal loApp = (AppGlobal) context();
		assertNotNull(loApp.getTextFont());
		assertNotNull(loApp.getBoldTextFont());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppUncaughtExceptionHandler);
		// Both package actions must reach AppReinstall. Each intent carries a package: URI naming
		// this app, so a receiver filtered on that data scheme matches.
		for (String lsAction : new String[] { Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_RESTARTED })
		{
			Intent loIntent = new Intent(lsAction, Uri.parse("package:" + loApp.getPackageName()));
			assertTrue(shadowOf(loApp).getReceiversForIntent(loIntent).stream().anyMatch(foReceiver -> foReceiver instanceof AppReinstall));
		}
	}
}
