/*
 * Static Android helpers that the rest of the app calls for device data, location, screen metrics,
 * HTTP requests, private-file storage, image download and decoding, date formatting, contacts, and
 * button drawables. Nothing is cached between calls: each method queries the system service, file
 * or network it needs and returns the result. The shared moSharedPreferenceManager field is
 * reassigned by every method that reads or writes preferences, so it only ever points at the
 * manager made by the latest such call. Image flow runs from downloadAndSaveImage or
 * downloadAndSaveAllImage through copyStream into getFilesDir, then into convetImgToBitMap,
 * convetListImgToBitMap or getBgImageDrawable.
 */
package app.ralbetia.managers;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class contains all common/reusable function 
 *
 */
public class Common {
	
	static String TAG = "Common";
	/**
	 * Shared by every method here and overwritten with a new manager each time getDeviceId,
	 * setDisplayScreenSize or getBgImageDrawable runs; no method relies on an earlier call's
	 * instance.
	 */
	static SharedPreferenceManager moSharedPreferenceManager;
	
	/**
	 * Only reads the value stored under GCM_DEVICE_ID; this class never writes it, so the result
	 * depends on some other code having saved it first.
	 */
	public static String getDeviceId(Context context) {		

		moSharedPreferenceManager = new SharedPreferenceManager(context);
		return moSharedPreferenceManager.getFromSharedPreference(Constants.GCM_DEVICE_ID);
	}

	public static String getDeviceUniqueId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getDevicePhoneNumber(Context context) {
		// function for getting phone number
		TelephonyManager loTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return loTelephonyManager.getLine1Number();

	}

	/**
	 * Uses only last known fixes, never requesting a new one, and prefers GPS over network. {0, 0}
	 * means no fix was found: if GPS is enabled but returns null or exactly 0,0, the network
	 * provider is tried as a fallback when enabled. With neither provider enabled the array stays
	 * {0, 0} and the logged provider is null.
	 */
	public static double[] getCurrentLatLong(Context context) {

		double[] loLatLong = new double[] { 0, 0 };
		LocationManager loLm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		String lsProvider = null;

		if (loLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			lsProvider = LocationManager.GPS_PROVIDER;
		} else if (loLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			lsProvider = LocationManager.NETWORK_PROVIDER;
		}

		if (lsProvider != null) {
			Location loLocation = loLm.getLastKnownLocation(lsProvider);

			if (loLocation != null) {
				loLatLong[0] = loLocation.getLatitude();
				loLatLong[1] = loLocation.getLongitude();

				// A fix at exactly 0,0 is treated as "no real fix", so a network fix replaces it
				// when available.
				if (loLatLong[0] == 0 && loLatLong[1] == 0
						&& loLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					lsProvider = LocationManager.NETWORK_PROVIDER;
					loLocation = loLm.getLastKnownLocation(lsProvider);
					if (loLocation != null) {
						loLatLong[0] = loLocation.getLatitude();
						loLatLong[1] = loLocation.getLongitude();
					}
				}

			} else if (loLatLong[0] == 0 && loLatLong[1] == 0
					&& loLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				lsProvider = LocationManager.NETWORK_PROVIDER;
				loLocation = loLm.getLastKnownLocation(lsProvider);

				if (loLocation != null) {
					loLatLong[0] = loLocation.getLatitude();
					loLatLong[1] = loLocation.getLongitude();
				}
			}
		}
		Log.i(TAG, "Location provider: " + lsProvider);
		Log.i(TAG, "Driver Location:" + loLatLong[0] + " , " + loLatLong[1]);
		return loLatLong;
	}

	/**
	 * Get the screen height eg: for StartScreen display height = Screen height-
	 * (Status Bar Height + Title Bar Height)
	 * 
	 */
	public static void setDisplayScreenSize(Context context, Window window) {

		Rect rectgle = new Rect();

		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

		// The status bar is assumed to be a fixed 25dp; at density 3.0 this is (int)(75 + 0.5) =
		// 75 px.
		int StatusBarHeight = convertDpToPixel(25, context);// in pixels

		float TitleBarHeight = context.getResources().getDimension(
				R.dimen.TitleBarHeight);

		Log.i(TAG, "StatusBar Height= " + StatusBarHeight
				+ " , TitleBar Height = " + TitleBarHeight);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getApplicationContext()
				.getSystemService(context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		Log.i(TAG, "Screen Width= " + screenWidth + " , Screen Height = "
				+ screenHeight);

		// Example: a 1920 px screen, a 75 px status bar and a TitleBarHeight that resolves to 144
		// px give 1920 - 75 - 144 = 1701.
		int liDisplayHeight = (int) (screenHeight - StatusBarHeight - TitleBarHeight);

		Log.i(TAG, "Actual display screen height:" + liDisplayHeight);

		moSharedPreferenceManager = new SharedPreferenceManager(context);
		// Stored as a string, so readers of SCREEN_DISPLAY_HEIGHT must parse it back to an int.
		moSharedPreferenceManager.setInSharedPreference(Constants.SCREEN_DISPLAY_HEIGHT,
				liDisplayHeight + "");

	}

	/**
	 * Shortens text to fit a grid of fiNoOfClms columns: 3, 4 and 5 columns cut at 13, 9 and 6
	 * characters and append "..". Cutting only happens when the text is at least 3 characters
	 * longer than the cut point, so the shortened text is never longer than the original. Example
	 * with 3 columns: "Classic Haircut Deluxe" (22 chars, at least 16) becomes "Classic Hairc..".
	 */
	public static String subString(String fsString, int fiNoOfClms) {
		int liEndPoint = 0;
		// Any other column count leaves the cut point at 0, so every string of 3 or more
		// characters becomes just "..".
		if (fiNoOfClms == 3)
			liEndPoint = 13;
		else if (fiNoOfClms == 4)
			liEndPoint = 9;

		else if (fiNoOfClms == 5)
			liEndPoint = 6;
		if (fsString.length() >= (liEndPoint + 3)) {

			fsString = fsString.substring(0, liEndPoint) + "..";
		}
		return fsString;
	}

	// function to check file is already exist or not

	public static boolean isFileExists(Context context, String fsFileName) {

		// getFileStreamPath resolves the name inside the app's private files directory, the same
		// directory getFilesDir returns, so it sees files written by saveXMLResponse and the
		// download methods.
		return context.getFileStreamPath(fsFileName).exists();

	}

	public static void deleteFile(Context context, String fsFileName) {
		File loFile = context.getFileStreamPath(fsFileName);
		if (loFile.exists()) {
			loFile.delete();
		}
	}

	/**
	 * All three checks are needed: getActiveNetworkInfo returns null when no network is active,
	 * and a network can be available but not yet connected.
	 */
	public static boolean isInternetAvailable(Context context) {

		// For connectivity checking
		ConnectivityManager loConnManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo loNetInfo = loConnManager.getActiveNetworkInfo();

		return loNetInfo != null && loNetInfo.isAvailable()
				&& loNetInfo.isConnected();
	}

	// Http Post method

	public static String doHttpPost(String fsPostURL,
			List<NameValuePair> foNameValuePairs) {

		// The response body is returned whatever the HTTP status code is. An IOException,
		// including a failure to encode the form pairs, gives null.
		HttpClient loHttpClient = new DefaultHttpClient();
		HttpPost loHttpPost = new HttpPost(fsPostURL);

		String result = null;

		try {
			
			loHttpPost.setEntity(new UrlEncodedFormEntity(foNameValuePairs));

			// Execute HTTP Post Request
			HttpResponse loResponse = loHttpClient.execute(loHttpPost);

			// reading the request data from the response object
			InputStream inputStream = loResponse.getEntity().getContent();

			result = getString(inputStream);

		} catch (IOException e) {
			return result;
		}

		return result;
	}

	// Http Get method
	public static String doHttpGet(String fsGetURL) {

		// Any exception, from a malformed URL to a network failure, is printed and turned into a
		// null result, so callers must null-check. As with doHttpPost, the body is returned
		// without checking the status code.
		String result;

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(fsGetURL);

			HttpResponse responseGet = httpClient.execute(getRequest);
			InputStream inputStream = responseGet.getEntity().getContent();

			result = getString(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Returns the text after the last '/', the same as getFileNameFromUrl; a name with no '/'
	 * comes back whole because lastIndexOf gives -1 and -1 + 1 = 0.
	 */
	public static String getFileExtension(String fsFileName) {

		return fsFileName.substring(fsFileName.lastIndexOf('/') + 1);
	}

	public static String getFileNameFromUrl(String fsFileName) {

		// Example: "images/tabs/photo.png" gives "photo.png".
		return fsFileName
				.substring(fsFileName.lastIndexOf('/') + 1);
	}

	/**
	 * Reads in 2048-char chunks using the platform default charset and stops when read returns -1
	 * at end of stream. The stream is not closed here, so the caller owns it.
	 */
	public static String getString(InputStream foInStream) throws IOException {

		BufferedReader loBr = new BufferedReader(new InputStreamReader(foInStream));
		StringBuffer loSb = new StringBuffer();
		char[] inputLine = new char[2048];
		int count = loBr.read(inputLine);

		while (count > 0) {
			loSb.append(inputLine, 0, count);
			count = loBr.read(inputLine);
		}

		return loSb.toString();
	}

	public static String getCurrentTimeString() {

		Date loToday = new Date(System.currentTimeMillis());

		String result;

		try {
				// getDisplayName(false, LONG) always gives the standard-time name, even while
				// daylight time is in effect.
				String lsTimeZone =  Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.LONG);
				// "hh:mm aa" is a 12-hour clock with an AM/PM marker, so 15:45 is formatted as
				// "03:45 PM".
				String lsTime = new SimpleDateFormat("hh:mm aa",
					Locale.ENGLISH).format(loToday);
				result = lsTime + " " +lsTimeZone;
		} catch (Exception e) {

			result = loToday.toString();
		}

		return result;
	}

	public static String getCurrentDateString() {

		Date loToday = new Date(System.currentTimeMillis());
		String result;

		try {
			// The try guards against a pattern in Constants.MM_DD_YYYY that SimpleDateFormat
			// rejects; in that case Date.toString() is returned instead.
			result = new SimpleDateFormat(Constants.MM_DD_YYYY,
					Locale.ENGLISH).format(loToday);
		} catch (Exception e) {

			result = loToday.toString();
		}
		return result;
	}

	public static String getCurrentDateTimeString() {

		Date loToday = new Date(System.currentTimeMillis());
		String result;

		try {
			result = new SimpleDateFormat("dd-MMM-yyyy  hh:mm aa",
					Locale.ENGLISH).format(loToday);
		} catch (Exception e) {

			result = loToday.toString();
		}
		return result;
	}

	public static String test_getCurrentDateTimeString() {

		Date loToday = new Date(System.currentTimeMillis());
		String result;

		try {
			// The literal 'T' separates date and time, and milliseconds are written with three
			// digits.
			result = new SimpleDateFormat("MM/dd/yyyy'T'hh:mm:ss.SSS",
					Locale.ENGLISH).format(loToday);
		} catch (Exception e) {

			result = loToday.toString();
		}
		return result;
	}

	// Used for GET DEVICE INFO
	public static String getDeviceInfoString(Context context) {

		// Builds a JSON-like string with unquoted keys, for example {Platform: "Android", Version:
		// "...", Model: "...", ScreenResolutions: "1080X1920", ScreenDensity: "480"}.
		return "{Platform: \"Android\", Version: \""
				+ Build.VERSION.RELEASE + "\", Model: \"" + Build.MODEL
				+ "\", ScreenResolutions: \"" + getScreenSize(context)
				+ "\", ScreenDensity: \"" + getScreenDensity(context) + "\"}";
	}

	public static String getScreenSize(Context context) {

		DisplayMetrics loDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(loDisplayMetrics);

		return loDisplayMetrics.widthPixels + "X"
				+ loDisplayMetrics.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics loDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(loDisplayMetrics);

		// The width is in pixels, not dp.
		return loDisplayMetrics.widthPixels;
	}

	public static float convertPixelsToDp(float ffPx, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the dp-to-px scale, so 300 px at 480 dpi is 300 / 3 = 100 dp.
		return ffPx / (metrics.densityDpi / 160f);
	}

	public static int convertDpToPixel(float ffDp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel, so 25dp at density 1.5 gives
		// (int)(37.5 + 0.5) = 38.
		return (int) (ffDp * metrics.density + 0.5f);
	}

	public static int getScreenHeight(Context context) {

		DisplayMetrics loDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(loDisplayMetrics);

		return loDisplayMetrics.heightPixels;

	}

	public static int getScreenDensity(Context context) {

		DisplayMetrics loDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(loDisplayMetrics);

		return loDisplayMetrics.densityDpi;

	}

	// Function to check GPS tracking on or off.
	public static boolean getLocationStatus(Context context) {

		LocationManager loLm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked; a device with network location on but GPS off reports
		// false.
		return loLm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * get push notifican status On/Off
	 * 
	 * 
	 */
	public static boolean getPushNotificationStatus(Context context) {

		// Always returns true; the context is not read.
		return true;
	}

	// function write Api Response to a file

	public static boolean saveXMLResponse(Context context, String fsFileName,
			String fsResponse) {

		// Null or empty responses are rejected before any file is opened, so an earlier cached
		// copy is kept.
		if (fsResponse == null || fsResponse.equals(""))
			return false;

		boolean lbFileNamecreated = false;

		File loRoot = context.getFilesDir();

		File loFile = new File(loRoot, fsFileName);

		FileOutputStream fileOutputStream;

		try {

			fileOutputStream = new FileOutputStream(loFile);

			PrintWriter pw = new PrintWriter(fileOutputStream);

			// println adds a line separator after the response; readXMLResponse drops line breaks,
			// so the text read back is not byte-for-byte what was saved.
			pw.println(fsResponse);

			pw.flush();

			pw.close();

			fileOutputStream.close();

			lbFileNamecreated = true;

			Log.i(TAG, fsFileName + " created.");

		} catch (FileNotFoundException e) {

			Log.i(TAG, fsFileName + " not created.");
			lbFileNamecreated = false;
		} catch (IOException e) {

			Log.i(TAG, fsFileName + " not created.");
			e.printStackTrace();
			lbFileNamecreated = false;
		}

		return lbFileNamecreated;
	}

	// function read Api Response from a file

	public static String readXMLResponse(Context context, String fsFileName) {

		File loRoot = context.getFilesDir();

		File loFile = new File(loRoot, fsFileName);

		BufferedReader br = null;

		StringBuilder loResponse = new StringBuilder();

		String lsLine;

		try {

			br = new BufferedReader(new FileReader(loFile));

			// readLine strips line terminators and nothing is added back, so "a\nb" is returned as
			// "ab".
			while ((lsLine = br.readLine()) != null) {

				loResponse.append(lsLine);

			}
			return loResponse.toString();

		} catch (IOException e) {

			// A missing file causes FileNotFoundException, which is an IOException, so a response
			// never saved reads back as null.
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}

	}

	// function to download image from internet and store it locally,
	// skipped when the file already exists

	public static boolean downloadAndSaveImage(Context context,
			String fsDownloadURL, String fsOutPutFileName) {

		boolean lbFileNamecreated = false;

		// An existing file returns false even though the image is present, so false here does not
		// always mean the image is missing.
		if (isFileExists(context, fsOutPutFileName)) {
			Log.i(TAG, fsOutPutFileName + " already saved.");
			return lbFileNamecreated;
		}
		if (fsDownloadURL == null || fsDownloadURL.equals("")) {
			Log.i(TAG, fsOutPutFileName + " saved.");
			return lbFileNamecreated;
		}
		File loRoot = context.getFilesDir();

		File loFile = new File(loRoot, fsOutPutFileName);

		InputStream loInputStream = null;
		OutputStream loOutputStream = null;
		try {
			// The network stream is opened before the output file, so a bad URL or connection
			// failure never creates or truncates the local file.
			loInputStream = new URL(fsDownloadURL).openStream();
			loOutputStream = new FileOutputStream(loFile);

			// copy the input to output
			lbFileNamecreated = copyStream(loInputStream, loOutputStream);

		} catch (MalformedURLException e) {
			lbFileNamecreated = false;
			e.printStackTrace();
		} catch (IOException e) {
			lbFileNamecreated = false;
			e.printStackTrace();
		} finally {
			try {
				if (loOutputStream != null)
					loOutputStream.close();
			} catch (IOException e) {
				// A failed close can leave unflushed data, so the result is reset to false and the
				// file is deleted below.
				lbFileNamecreated = false;
			}
			try {
				if (loInputStream != null)
					loInputStream.close();
			} catch (IOException e) {
			}
		}

		// A partial copy is removed, so that it is not kept as the image.
		if (!lbFileNamecreated && loOutputStream != null) {
			loFile.delete();
		}

		return lbFileNamecreated;
	}

	// Downloads the image and overwrites any existing local copy
	public static boolean downloadAndSaveAllImage(Context context,
			String fsDownloadURL, String fsOutPutFileName) {

		// Unlike downloadAndSaveImage, there is no check for an existing file: FileOutputStream
		// truncates and overwrites it. If opening the URL fails, the older copy is kept because
		// the output stream was never created.
		boolean lbFileNamecreated = false;

		Log.i(TAG, "Image URL:" + fsDownloadURL);

		if (fsDownloadURL == null || fsDownloadURL.equals("")) {
			return lbFileNamecreated;
		}
		File loRoot = context.getFilesDir();

		File loFile = new File(loRoot, fsOutPutFileName);

		InputStream loInputStream = null;
		OutputStream loOutputStream = null;
		try {
			loInputStream = new URL(fsDownloadURL).openStream();
			loOutputStream = new FileOutputStream(loFile);

			// copy the input to output
			lbFileNamecreated = copyStream(loInputStream, loOutputStream);

		} catch (MalformedURLException e) {
			lbFileNamecreated = false;
			e.printStackTrace();
		} catch (IOException e) {
			lbFileNamecreated = false;
			e.printStackTrace();
		} finally {
			try {
				if (loOutputStream != null)
					loOutputStream.close();
			} catch (IOException e) {
				lbFileNamecreated = false;
			}
			try {
				if (loInputStream != null)
					loInputStream.close();
			} catch (IOException e) {
			}
		}

		// A partial copy is removed, so that it is not kept as the image.
		if (!lbFileNamecreated && loOutputStream != null) {
			loFile.delete();
		}

		return lbFileNamecreated;
	}

	// This function will be used to copy input file to output
	public static boolean copyStream(InputStream foInputStream,
			OutputStream foOutputStream) {

		// Errors are caught here and not rethrown; false tells the caller the copy is partial.
		try {
			// Copies in 1024-byte blocks until read returns -1; neither stream is closed here, so
			// callers close both, as the two download methods do in their finally blocks.
			byte[] loBytes = new byte[1024];

			int liCount = foInputStream.read(loBytes, 0, 1024);

			while (liCount != -1) {
				foOutputStream.write(loBytes, 0, liCount);
				liCount = foInputStream.read(loBytes, 0, 1024);
			}
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	// This function is used to convert Image to bitmap image
	public static Bitmap convetImgToBitMap(Context context, String fsImageName) {

		File loRoot = context.getFilesDir();

		File loFile = new File(loRoot, fsImageName);

		// BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(loFile.toString());
	}

	// This function is used to convert Image to bitmap image for small one
	public static Bitmap convetListImgToBitMap(Context context,
			String fsImageName) {

		File loRoot = context.getFilesDir();

		File loFile = new File(loRoot, fsImageName);

		int inSample = 2;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 halves both dimensions, so an 800x600 image decodes as 400x300, a
		// quarter of the memory.
		opts.inSampleSize = inSample;

		return BitmapFactory.decodeFile(loFile.toString(), opts);
	}

	// Below function will take screen bg image and its fsTabId (section Id) and
	// will return the Drawable of that

	public static Drawable getBgImageDrawable(Context context,
			String fsBGImageUrl, String fsTabId) {

		// Files and flags are keyed by fsTabId: for tab "3" the image is "3Bg.png" and the update
		// flag is "3_ScreenBg". An empty or null URL returns null even if a cached image exists.
		Drawable loImageDrawable = null;

		moSharedPreferenceManager = new SharedPreferenceManager(context);

		if (fsBGImageUrl != null && !fsBGImageUrl.equals("")) {

			// If the image is changed then only call the download function

			if (moSharedPreferenceManager.isTabUpdated(fsTabId
					+ "_ScreenBg")) {

				// The overwriting download is used so that a changed background replaces the old
				// file.
				downloadAndSaveAllImage(context, fsBGImageUrl, fsTabId
						+ "Bg.png");
			}

			if (isFileExists(context, fsTabId + "Bg.png")) {

				File loRoot = context.getFilesDir();

				File loFile = new File(loRoot, fsTabId + "Bg.png");

				// A cached file is loaded even when no download ran this time, so a current image
				// is reused without network access.
				loImageDrawable = Drawable.createFromPath(loFile
						.getAbsolutePath());

				if (loImageDrawable != null) {
					// The flag is cleared only after a successful decode, so a failed or corrupt
					// download is retried on the next call.
					moSharedPreferenceManager.saveTabUpdated(
							fsTabId + "_ScreenBg", "false");
				}

			}
		}

		return loImageDrawable;

	}

	public static String decodeHtmlString(String fsEncodedString) {
		String lsDecodedHTMLSctring = null;
		try {

			// Html.fromHtml turns entities such as "&amp;" into "&" and drops markup; if it
			// throws, null is returned.
			lsDecodedHTMLSctring = Html.fromHtml(fsEncodedString).toString();

		} catch (Exception e) {

		}

		return lsDecodedHTMLSctring;
	}

	public static String encodeHtmlString(String fsDecodedString) {
		String lsDecodedHTMLSctring = null;
		try {

			// Uses the same Html.fromHtml conversion as decodeHtmlString, so both methods return
			// the same result for the same input.
			lsDecodedHTMLSctring = Html.fromHtml(fsDecodedString).toString();

		} catch (Exception e) {

		}

		return lsDecodedHTMLSctring;
	}

	public static String getFilePath(Context context) {
		File loRoot = context.getFilesDir();
		return loRoot.getPath();

	}

	public static String getConvertedDate(String fsDate, String fsDateFormat) {

		String lsNewDate = null;
		// The input is parsed with the caller's pattern, and both formats use the default locale,
		// so month names follow the device language. A parse failure returns null.
		SimpleDateFormat loFromUser = new SimpleDateFormat(fsDateFormat);// eg.-
																			// yyyy-MM-dd

		SimpleDateFormat loMyFormat = new SimpleDateFormat("dd-MMM-yyyy");
		try {
			lsNewDate = loMyFormat.format(loFromUser.parse(fsDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return lsNewDate;
	}

	public static String getConvertedDate_Appointment(String fsDate,
			String fsDateFormat) {

		String lsNewDate = null;
		SimpleDateFormat loFromUser = new SimpleDateFormat(fsDateFormat);// eg.-
																			// yyyy-MM-dd

		SimpleDateFormat loMyFormat = new SimpleDateFormat("MMMM/dd/yyyy");
		try {
			lsNewDate = loMyFormat.format(loFromUser.parse(fsDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return lsNewDate;
	}

	public static void addNewContact(Context context, String fsName,
			String fsEmailId, String fsNumber, String fsAddress,
			String fsCity, String fsState, String fsWebsite, String fsZipCode) {

		ArrayList<ContentProviderOperation> op_list = new ArrayList<ContentProviderOperation>();

		// The raw contact insert must stay at index 0: every later operation uses
		// withValueBackReference(RAW_CONTACT_ID, 0) to take the ID it creates. Null account type
		// and name store the contact without a sync account.
		op_list.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());
		op_list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, fsName).build());
		op_list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, fsNumber)
				.withValue(Phone.TYPE, Phone.TYPE_HOME).build());
		op_list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Website.URL,
						fsWebsite)
				.withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK)
				.build());
		op_list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
				.withValue(Email.DATA, fsEmailId)
				.withValue(Email.TYPE, Email.TYPE_WORK).build());
		op_list.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredPostal.STREET,
						fsAddress)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredPostal.CITY,
						fsCity)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredPostal.REGION,
						fsState)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
						fsZipCode).build());

		// All six inserts go in one applyBatch call. Failures are only printed, so the caller
		// cannot tell whether the contact was added.
		try {
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, op_list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory. Results from
	 * deleting children are ignored; the return value only reports whether foPath itself was
	 * removed, and a path that does not exist returns false.
	 */
	public static boolean deleteDirectory(File foPath) {
		if (foPath.exists()) {
			File[] loFiles = foPath.listFiles();
			if (loFiles == null) {
				return foPath.delete(); // not a directory or could not be listed
			}
			for (int i = 0; i < loFiles.length; i++) {
				if (loFiles[i].isDirectory()) {
					deleteDirectory(loFiles[i]);
				} else {
					loFiles[i].delete();
				}
			}
		}
		return (foPath.delete());
	}

	/**
	 * A plain substring check, not XML parsing, so a tag name that appears inside a longer tag or
	 * in text content also matches.
	 */
	public static boolean isTagAvailable(String fsResponse, String fsTagName) {
		if (fsResponse == null || fsResponse.equals("")
				|| !fsResponse.contains(fsTagName)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isValidEmail(String fsEmail) {

		Pattern loPattern;
		Matcher loMatcher;

		// matches() needs the whole string to fit the pattern, not just part of it; the pattern is
		// compiled again on each call.
		loPattern = Pattern.compile(Constants.EMAIL_ADDRESS_EXPRESSIONS);// initialize the pattern

		loMatcher = loPattern.matcher(fsEmail);

		// return true or false
		return loMatcher.matches();
	}

	public static Drawable getButtonDrawable(int fiColor) {
		// Both gradient stops use the same color, which gives a solid fill with 8 px rounded
		// corners and a 1 px black border.
		GradientDrawable loGradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { fiColor,
						fiColor });
		loGradientDrawable.setCornerRadius(8);
		loGradientDrawable.setStroke(1, Color.BLACK);
		return loGradientDrawable;
	}

	public static StateListDrawable getButtonBackground(int fiStartColor,
			int fiEndColor) {
		// Pressed and focused states share a fixed color; fiStartColor is only used for the
		// default state.
		int liPressedColor = Color.parseColor("#c97610");
		StateListDrawable loStates = new StateListDrawable();
		loStates.addState(new int[] { android.R.attr.state_pressed },
				getButtonDrawable(liPressedColor));
		loStates.addState(new int[] { android.R.attr.state_focused },
				getButtonDrawable(liPressedColor));
		// StateListDrawable picks the first state set that matches, and the empty set matches any
		// state, so it must be added last to act as the default.
		loStates.addState(new int[] {}, getButtonDrawable(fiStartColor));
		return loStates;
	}
        
    /**
     * Uses the same logic as isTagAvailable: false for null or empty text, otherwise a plain
     * contains check.
     */
    public static boolean isStringAvailable(String fsString, String fsFindString) {
		if (fsString == null || fsString.equals("")
				|| !fsString.contains(fsFindString)) {
			return false;
		} else {
			return true;
		}
	}
    
    public static boolean isSimCardAvailable(Context context) {

		TelephonyManager loTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Only SIM_STATE_ABSENT counts as no SIM; states such as unknown, locked or not ready all
		// return true.
		if (loTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			return false;
		} else {
			return true;
		}

	}

}
