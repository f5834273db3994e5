/*
 * Shared setup and steps for every app test. startServer starts the stub web service once, on a
 * free port, and publishes its base URL as a system property. The static helpers then drive the
 * app as a user would: waitFor idles the main looper until a condition holds, next builds the
 * activity that an intent asked for, and dialog and click answer prompts. firstRun,
 * firstRunToSplash and firstRunBehindLicence build on one another, so a test can start after the
 * first run or past the licence check. withServerDown stops the server and always restarts it on
 * the same port.
 */
package app.ralbetia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.SocialNetworkingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import stubs.webservice.SalonWebService;

/**
 * Starts the salon's stub web service once and points the app at it, and drives the app as a
 * user would: screens started from the intents the app sends, dialogs answered by their buttons.
 * Every test class runs in this one configuration, so all share one sandbox and one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class })
public abstract class AppTestBase
{
	/** Robolectric's own TabHost shadow keeps the tabs out of the TabWidget: run the real TabHost. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup
	{
	}

	// Like RealTabHost, declared with no methods so that TabSpec's own code runs in place of
	// Robolectric's shadow.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}

	// Static, so startServer starts it only once and later test classes reuse it.
	protected static SalonWebService moServer;

	@BeforeClass
	public static void startServer() throws IOException
	{
		if (moServer == null)
		{
			// Port 0 lets the system choose a free port. The data folder is resolved against the
			// working directory.
			moServer = SalonWebService.start(0, new File("stubs/webservice/data"));
			// Set only on first start; withServerDown restarts on the same port, so this URL stays
			// valid.
			System.setProperty("app.ralbetia.server", moServer.getBaseUrl());
		}
	}

	protected static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the app's threads work meanwhile). */
	protected static void waitFor(String fsWhat, BooleanSupplier foCondition)
	{
		// A 20-second deadline for the whole wait.
		long llEnd = System.currentTimeMillis() + 20000;
		while (true)
		{
			// Idling before each check lets posted work run first, so a condition that already
			// holds returns without any sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (foCondition.getAsBoolean())
				return;
			// Fails with the given description once the deadline has passed and the condition
			// still does not hold.
			assertTrue("Timed out waiting for " + fsWhat, System.currentTimeMillis() < llEnd);
			try
			{
				// A short sleep gives the app's background threads time to post their results.
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity that foFrom starts and starts it as the system would. */
	protected static <T extends Activity> T next(Activity foFrom, Class<T> foExpected)
	{
		// Peeking does not consume the intent; getNextStartedActivity then takes it, so each
		// started activity is built once.
		waitFor(foExpected.getSimpleName() + " to be started", () -> shadowOf(foFrom).peekNextStartedActivity() != null);
		Intent loIntent = shadowOf(foFrom).getNextStartedActivity();
		// On a mismatch the message names the component that was actually started.
		assertTrue("Started " + loIntent.getComponent(), loIntent.getComponent().getClassName().equals(foExpected.getName()));
		return Robolectric.buildActivity(foExpected, loIntent).setup().get();
	}

	/** Waits for a dialog to open that is not shown yet, and returns it. */
	protected static Dialog dialog(Dialog foPrevious)
	{
		// Dialogs are compared by identity; the latest dialog must be a different one from
		// foPrevious and must be showing.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != foPrevious && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(Dialog foDialog, int fiWhichButton)
	{
		((AlertDialog) foDialog).getButton(fiWhichButton).performClick();
		// Idling runs the work the button posted, so the next step sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first run from the launcher as a new user makes it: both prompts answered OK. */
	protected static Splash firstRunToSplash()
	{
		Startup loStartup = Robolectric.buildActivity(Startup.class).setup().get();
		Dialog loPush = dialog(null);
		// The first prompt, then the one that follows it, both answered with the negative button.
		click(loPush, AlertDialog.BUTTON_NEGATIVE);
		click(dialog(loPush), AlertDialog.BUTTON_NEGATIVE);
		return next(loStartup, Splash.class);
	}

	/** The first run up to the screen where it settles, the licence's Expiration screen. */
	protected static Expiration firstRun()
	{
		return next(firstRunToSplash(), Expiration.class);
	}

	/**
	 * Behind the licence check: the first run, then what Splash fetches for an active app, fetched
	 * by the app's own managers, so that a screen can be started directly.
	 */
	protected static void firstRunBehindLicence()
	{
		assertNotNull(firstRun());
		// Each fetch reports success as a boolean, which the test requires; the parse runs only
		// after the fetch has succeeded.
		assertTrue(new AppLayoutManager(context()).getAppTabs());
		SocialNetworkingManager loSocial = new SocialNetworkingManager(context());
		assertTrue(loSocial.getSocialNetworkingURLs());
		loSocial.parseSocialNetworkingURLsResponse();
	}

	/** Runs foWhile with the stub web service down, as when the salon's server can't be reached. */
	protected static void withServerDown(Runnable foWhile) throws IOException
	{
		// The port is kept so the restart reuses it and the published base URL stays valid.
		int liPort = moServer.getPort();
		moServer.stop();
		try
		{
			foWhile.run();
		}
		finally
		{
			// Restarts in finally, so the server is back even when foWhile throws or an assertion
			// in it fails.
			moServer = SalonWebService.start(liPort, new File("stubs/webservice/data"));
		}
	}

	/** Writes a picture of the view to target/<fsName>.png. */
	protected static void picture(View foRoot, String fsName) throws IOException
	{
		// The view must already be laid out: createBitmap rejects a zero width or height.
		Bitmap loBitmap = Bitmap.createBitmap(foRoot.getWidth(), foRoot.getHeight(), Bitmap.Config.ARGB_8888);
		foRoot.draw(new Canvas(loBitmap));
		// The target folder must exist; the stream is closed even if compression fails.
		try (FileOutputStream loOut = new FileOutputStream("target/" + fsName + ".png"))
		{
			// PNG is lossless, so the quality value has no effect here.
			loBitmap.compress(Bitmap.CompressFormat.PNG, 100, loOut);
		}
	}
}
