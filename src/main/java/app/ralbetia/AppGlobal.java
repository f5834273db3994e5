/*
 * Application subclass holding process-wide state. Static fields keep the notification count,
 * video total, home-pressed flag and a list of ListViews, which any code can read or replace.
 * onCreate installs a default uncaught-exception handler first, then loads a regular and a bold
 * Typeface once for the app to share.
 */
package app.ralbetia;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.ListView;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.AppUncaughtExceptionHandler;

import java.util.ArrayList;

public class AppGlobal extends Application{
	private static final String TAG = "AppGlobalVariables";
	public static int TotalNumberOfNotifications;
	public static boolean mbIsHomePressed = false;
	private static int miTotalVideo;
	public static ArrayList<ListView> moListview;
	private Typeface moTextFont;
	private Typeface moBoldTextFont;

	public static ArrayList<ListView> getProductListview() {
		return moListview;
	}
	
	public static void setProductListview(ArrayList<ListView> foListview) {
		moListview = foListview;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is installed before the fonts load, so a failure while loading them reaches
		// it.
		setExceptionLoger();
		setTextFont();
		setBoldTextFont();
	}
	public static int getTotalNumberOfNotifications() {
		return TotalNumberOfNotifications;
	}

	public static void setTotalNumberOfNotifications(int fiTotalNumberOfNotifications) {
		AppGlobal.TotalNumberOfNotifications = fiTotalNumberOfNotifications;
	}

	public static int getTotalVideo() {
		return miTotalVideo;
	}

	public static void setTotalVideo(int fiTotalVideos) {
		AppGlobal.miTotalVideo = fiTotalVideos;
	}
	
	public static boolean isHomePressed() {
		return AppGlobal.mbIsHomePressed;
	}

	public static void setHomePressed(boolean fbIsHomePressed) {
		AppGlobal.mbIsHomePressed = fbIsHomePressed;
	}
	
	/**
	 * Returns null until setBoldTextFont has run; onCreate calls it before any activity starts.
	 */
	public Typeface getBoldTextFont() {
		return moBoldTextFont;
	}

	public void setBoldTextFont() {
		// createFromAsset throws if the asset file is missing.
		this.moBoldTextFont = Typeface.createFromAsset(AppGlobal.this.getAssets(), "arial_bold.ttf");
	}

	public Typeface getTextFont() {
		return moTextFont;
	}

	public void setTextFont() {
		// The regular font uses the same Constants.FONT_NAME asset that the About page's HTML
		// references.
		this.moTextFont = Typeface.createFromAsset(AppGlobal.this.getAssets(), Constants.FONT_NAME);
	}
	public void setExceptionLoger()
	{
		Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler());
	}
	
}
