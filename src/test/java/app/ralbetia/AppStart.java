/*
 * Walks the first run from the launcher the way a new user sees it and prints each screen. Startup
 * shows two prompts in turn, each answered with its negative button, then starts Splash, which
 * goes on to Expiration, the screen where the first run settles. After each step print lists the
 * visible texts of the current screen or dialog. The last screen is saved as a PNG with
 * AppTestBase's picture.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the app from its launcher, as a new user first runs it, printing
 * what each screen shows and writing a picture of the last one to target/app-start.png.
 */
public class AppStart extends AppTestBase
{
	@Test
	public void run() throws IOException
	{
		System.out.println("Stub web service: " + moServer.getBaseUrl());
		Startup loStartup = Robolectric.buildActivity(Startup.class).setup().get();
		show(loStartup);
		// Passing null accepts any dialog that is showing; the second prompt is then awaited as
		// one different from the first.
		Dialog loPush = dialog(null);
		show(loPush);
		click(loPush, AlertDialog.BUTTON_NEGATIVE);
		Dialog loLocation = dialog(loPush);
		show(loLocation);
		click(loLocation, AlertDialog.BUTTON_NEGATIVE);
		Splash loSplash = next(loStartup, Splash.class);
		show(loSplash);
		Expiration loExpiration = next(loSplash, Expiration.class);
		show(loExpiration);
		// The decor view is drawn as laid out, so the picture shows the whole window.
		picture(loExpiration.getWindow().getDecorView(), "app-start");
		System.out.println("Picture of the last screen: target/app-start.png");
	}

	private static void show(Activity foActivity)
	{
		System.out.println("== Screen " + foActivity.getClass().getSimpleName());
		print(foActivity.getWindow().getDecorView());
	}

	private static void show(Dialog foDialog)
	{
		System.out.println("== Dialog");
		print(foDialog.getWindow().getDecorView());
	}

	private static void print(View foView)
	{
		// An invisible view is skipped together with everything inside it.
		if (foView.getVisibility() != View.VISIBLE)
			return;
		if (foView instanceof TextView && ((TextView) foView).getText().length() > 0)
			System.out.println("   " + foView.getClass().getSimpleName() + ": " + ((TextView) foView).getText());
		if (foView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) foView).getChildCount(); i++)
				print(((ViewGroup) foView).getChildAt(i));
	}
}
