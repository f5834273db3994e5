/*
 * Base screen for the app's activities. onCreate reads layout colors from shared preferences into
 * fields that subclasses use right after calling super.onCreate. The two row background colors are
 * kept static so the static list-item style helpers can reach them. Static header helpers read the
 * parsed app layout, color the back and right buttons, and size and center the title, and
 * setHeader also loads a header image from app storage. A process-wide home-pressed flag in
 * AppGlobal is cleared on create, and while it is set any screen that resumes finishes itself.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;

import com.google.android.youtube.player.YouTubeBaseActivity;

import java.io.File;
import java.util.HashMap;

public class ParentActivity extends YouTubeBaseActivity {
	ProfileManager moProfileManager;
	ProgressDialog moProgress;
	protected SharedPreferenceManager moSharedPreferenceManager;

	/**
	 * Raw preference value stored under the header-image key; subclasses compare it with "true" to
	 * choose between a custom title bar and a header inside their own layout.
	 */
	protected String msIsHeader;
	String msEvenForecolor, msEvenForecolor2, msOddForecolor,msOddForecolor2;
	/**
	 * Static so the static getListItemStyle can read them; every onCreate overwrites them, so they
	 * hold the values from the most recently created screen and stay null until one has been
	 * created.
	 */
	static String msOddBgColor,msEvenBgColor;
	protected String msCaptionColor, msContentColor;
	protected AppGlobal moAppGlobal;
	protected AppLayoutManager moAppLayoutManager;
	String msBGColor, msBGImageUrl;
	String msSubMenuBGColor, msSubMenuForeColor;
	String msSubMenuSelectedBGColor, msSubMenuSelectedForeColor;
	String msSectionBarBGColor, msSectionBarForeColor;

	TextView moComingSoonText;
	boolean mbIsHomeClicked = false;
	long userInteractionTime = 0;

	/**
	 * Sends the user to the launcher by starting the home intent; FLAG_ACTIVITY_NEW_TASK is needed
	 * because the context passed in need not be an Activity.
	 */
	public static void showDeviceHomeScreen(final Context foContext) {
		Log.i("Parent Activity", "Showing Device Home.");

		Intent loIntent = new Intent(Intent.ACTION_MAIN);
		loIntent.addCategory(Intent.CATEGORY_HOME);
		loIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		foContext.startActivity(loIntent);
	}

	@Override
	protected void onResume() {
		// While the home-pressed flag is set, each screen finishes as it comes back to the front,
		// which unwinds the stack one screen at a time. super.onResume still runs, as the
		// framework requires even for a finishing activity.
		if (AppGlobal.isHomePressed()) {
			Log.i("Parent Act", "Resume Called");
			finish();
		}
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A newly created screen clears the flag, so screens opened afterwards are not closed by
		// onResume.
		AppGlobal.setHomePressed(false);
		moAppLayoutManager = new AppLayoutManager(this);
		moAppGlobal = ((AppGlobal) getApplicationContext());
		moSharedPreferenceManager = new SharedPreferenceManager(this);
		moProfileManager = new ProfileManager(this);
		moProgress = new ProgressDialog(this);

		// Caches the layout settings once per screen; subclasses read these fields right after
		// super.onCreate, so they must be filled before this method returns.
		msEvenForecolor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR
						.toString());
		msEvenForecolor2 =moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR2
						.toString());
		msEvenBgColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_BGCOLOR
						.toString());
		msOddForecolor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR
						.toString());
		msOddForecolor2 =moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR2
						.toString());		
		msOddBgColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.ODD_ROW_BGCOLOR
						.toString());

		msCaptionColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR
						.toString());
		msContentColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR
						.toString());

		msIsHeader = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL
						.toString());

		msSubMenuBGColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_BGCOLOR
						.toString());
		msSubMenuForeColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_FORECOLOR
						.toString());
		msSubMenuSelectedBGColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_BGCOLOR
						.toString());
		msSubMenuSelectedForeColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.SUBMENU_SELECTED_FORECOLOR
						.toString());

		msSectionBarBGColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_BGCOLOR
						.toString());
		msSectionBarForeColor = moSharedPreferenceManager
				.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.SELECTIONBAR_FORECOLOR
						.toString());
	}
	/**
	 * Finishes only this screen, returning to whatever is below it in the back stack.
	 */
	public void onBackButton_Click(View v){
		finish();
	}

	/**
	 * Applies the common title styling, then sets the header background from an image already
	 * saved in app files, with the file name taken by Common.getFileNameFromUrl from the layout's
	 * header URL.
	 */
	public static void setHeader(Context foContext,
			View foIv_HeaderBg, Button foBackButton,
			ImageButton foRightImgButton, Button foRightButton,
			TextView foTv_Title, String fsHeaderTitle) {
		AppLayoutManager loAppLayoutManager = new AppLayoutManager(foContext);
		HashMap<String, Object> loAppLayout = loAppLayoutManager
				.parseAppLayoutResponse();

		String lsHeaderImageUrl = (String) loAppLayout
				.get(FILENAME.WebServiceResponse.AppLayout.HEADER_IMG_URL
						.toString());

		setTitle(foContext, foIv_HeaderBg, foBackButton, foRightImgButton,
				foRightButton, foTv_Title, fsHeaderTitle);

		File loRoot = foContext.getFilesDir();
		File loFile = new File(loRoot,
				Common.getFileNameFromUrl(lsHeaderImageUrl));
		// Drawable.createFromPath returns null when the file is missing or cannot be decoded, and
		// the header view is then left with no background.
		Drawable loHeaderDrawable = Drawable.createFromPath(loFile
				.getAbsolutePath());

		foIv_HeaderBg.setBackgroundDrawable(loHeaderDrawable);
	}

	/**
	 * Same as setHeader but without the header image, for screens whose header sits inside their
	 * own layout.
	 */
	public static void setNoHeader(Context foContext,
			View foIv_HeaderBg, Button foBackButton,
			ImageButton foRightImgButton, Button foRightButton,
			TextView foTv_Title, String fsHeaderTitle) {
		setTitle(foContext, foIv_HeaderBg, foBackButton, foRightImgButton,
				foRightButton, foTv_Title, fsHeaderTitle);
	}

	/**
	 * Parses the app layout on every call instead of using an activity's cached fields, which lets
	 * it stay static and work from any Context whose application is AppGlobal.
	 */
	public static void setTitle(Context foContext,
			View foIv_HeaderBg, Button foBackButton,
			ImageButton foRightImgButton, Button foRightButton,
			TextView foTv_Title, String fsHeaderTitle) {
		AppLayoutManager loAppLayoutManager = new AppLayoutManager(foContext);
		HashMap<String, Object> loAppLayout = loAppLayoutManager
				.parseAppLayoutResponse();

		// The back-button colors go to Color.parseColor unchecked, so the layout must hold both as
		// valid color strings or styling throws; the same colors also style the right-hand
		// buttons.
		String lsBackButtonBgColor = (String) loAppLayout
				.get(FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_BGCOLOR
						.toString());
		String lsBackButtonForeColor = (String) loAppLayout
				.get(FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_FORECOLOR
						.toString());
		String lsTitleForeColor = (String) loAppLayout
				.get(FILENAME.WebServiceResponse.AppLayout.NAV_FORECOLOR.toString());
		String lsTitleShadowColor = (String) loAppLayout
				.get(FILENAME.WebServiceResponse.AppLayout.NAV_SHADOW.toString());

		foBackButton.setTextColor(Color.parseColor(lsBackButtonForeColor));

		foBackButton.setBackgroundDrawable(Common.getButtonBackground(
				Color.parseColor(lsBackButtonBgColor),
				Color.parseColor(lsBackButtonBgColor)));
		foBackButton.setTypeface(((AppGlobal) foContext
				.getApplicationContext()).getBoldTextFont());

		foRightImgButton.setBackgroundDrawable(Common.getButtonBackground(
				Color.parseColor(lsBackButtonBgColor),
				Color.parseColor(lsBackButtonBgColor)));

		foRightButton.setTextColor(Color.parseColor(lsBackButtonForeColor));
		foRightButton.setBackgroundDrawable(Common.getButtonBackground(
				Color.parseColor(lsBackButtonBgColor),
				Color.parseColor(lsBackButtonBgColor)));
		foRightButton.setTypeface(((AppGlobal) foContext
				.getApplicationContext()).getBoldTextFont());

		// measure(0, 0) is an unspecified measure spec, so each view reports its natural size
		// before the space for the title is worked out.
		foTv_Title.measure(0, 0);
		foBackButton.measure(0, 0);
		foRightButton.measure(0, 0);

		WindowManager wm = (WindowManager) foContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Space left for the title is the screen width minus both buttons and a 60dp allowance.
		// Example: a 720px screen, a 120px back button, a 100px right button and 60dp at density 2
		// (120px) leave 380px.
		float lfMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				60, foContext.getResources().getDisplayMetrics());
		int liWidth = display.getWidth() - foBackButton.getMeasuredWidth()
				- foRightButton.getMeasuredWidth() - (int) lfMargin;
		foTv_Title.setText(fsHeaderTitle);
		// Measured again after setText because the natural width depends on the new text.
		foTv_Title.measure(0, 0);
		int liTextWidth = foTv_Title.getMeasuredWidth();

		// In the example, a 300px title fits the 380px space and is centered, and invisible right
		// controls keep reserving their space. A title at least as wide as the space keeps its
		// gravity, and if both right controls are invisible they become GONE so the title can use
		// their room.
		if (liTextWidth < liWidth) {
			foTv_Title.setGravity(Gravity.CENTER);

			if (foRightButton.getVisibility() == View.INVISIBLE
					&& foRightImgButton.getVisibility() == View.INVISIBLE) {
				foRightImgButton.setVisibility(View.INVISIBLE);
				foRightButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (foRightButton.getVisibility() == View.INVISIBLE
					&& foRightImgButton.getVisibility() == View.INVISIBLE) {
				foRightImgButton.setVisibility(View.GONE);
				foRightButton.setVisibility(View.GONE);
			}
		}

		// Title color and shadow are optional; null or empty values leave the view's own styling.
		if (lsTitleForeColor != null && !lsTitleForeColor.equals("")) {
			foTv_Title.setTextColor(Color.parseColor(lsTitleForeColor));
		}
		if (lsTitleShadowColor != null && !lsTitleShadowColor.equals("")) {
			// Shadow of radius 1, offset one pixel right and one pixel up.
			foTv_Title.setShadowLayer(1, 1, -1,
					Color.parseColor(lsTitleShadowColor));
		}

		Log.i("ParentActivity", "Title: " + foTv_Title.getText().toString());
		foTv_Title.setTypeface(((AppGlobal) foContext
				.getApplicationContext()).getBoldTextFont());
		// Size 22 in scaled pixels, the unit that setTextSize(float) uses.
		foTv_Title.setTextSize(22);
	}
	
	/**
	 * Builds a new selector on each call. Order matters: StateListDrawable uses the first matching
	 * entry, and the empty state set matches everything, so it must come after pressed and focused
	 * or those colors would never show. A ParentActivity must have run onCreate first, because the
	 * static row colors are parsed here.
	 */
	public static StateListDrawable getListItemStyle(boolean fbIsOddRow) {

		int liNormalColor;
		if (fbIsOddRow) {
			liNormalColor = Color.parseColor(msOddBgColor);
		} else {
			liNormalColor = Color.parseColor(msEvenBgColor);
		}
				
		int liPressedColor = Color.parseColor(Constants.LIST_ITEM_SELECTED_COLOR);
		
		StateListDrawable loStates = new StateListDrawable();
		loStates.addState(
				new int[] { android.R.attr.state_pressed },
				new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
						liPressedColor, liPressedColor }));
		loStates.addState(
				new int[] { android.R.attr.state_focused },
				new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
						liPressedColor, liPressedColor }));
		
		loStates.addState(new int[] {},
				new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
						liNormalColor, liNormalColor }));
		return loStates;
	}
	
	 /**
	  * Same selector as getListItemStyle, except the resting state is transparent for either row,
	  * so only pressed and focused rows are tinted.
	  */
	 public static StateListDrawable getListItemStyleForPSpager(boolean fbIsOddRow) 
	 { 	   
	  int liNormalColor = Color.TRANSPARENT;
	          
	    int liPressedColor = Color.parseColor(Constants.LIST_ITEM_SELECTED_COLOR);
	     
	    StateListDrawable loStates = new StateListDrawable();
	    loStates.addState( 
	      new int[] { android.R.attr.state_pressed }, 
	      new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
	          liPressedColor, liPressedColor })); 
	    loStates.addState( 
	      new int[] { android.R.attr.state_focused }, 
	      new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
	          liPressedColor, liPressedColor }));  
	    loStates.addState(new int[] {}, 
	      new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
	          liNormalColor, liNormalColor })); 
	    return loStates;
	 }
	 
	 /**
	  * Shows a dialog that back and outside taps cannot dismiss; its only button finishes the
	  * screen, so a message shown here ends the screen.
	  */
	 public void showMessage(String fsMessage) {
		 AlertDialog.Builder loBuilder = new AlertDialog.Builder(this);
		 loBuilder.setMessage(fsMessage)
		 .setCancelable(false)
		 .setPositiveButton("OK",
		 new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
			finish();
		 }
		 }).show();
	}
	 
	 /* Inner Class for BroadcastReceiver for handling HOME key pressed. */
		public class HomeBroadcastReceiver extends BroadcastReceiver {

			/**
			 * Logs every broadcast, and logs again when it is the home intent (ACTION_MAIN with
			 * CATEGORY_HOME); it changes no state.
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("TESTING", "BroadCastReceiver received");
				if (Intent.ACTION_MAIN.equals(intent.getAction())
						&& intent.hasCategory(Intent.CATEGORY_HOME)) {
					Log.d("TESTING", "BroadCastReceiver received");
				}
			}
		}
}
