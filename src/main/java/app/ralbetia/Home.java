/*
 * Builds the app's home screen: a horizontally paged grid of tab buttons whose count, rows,
 * columns, colours and icons come from parsed layout, tab and profile responses, plus one
 * indicator dot per screen. onCreate parses that data, works out how many screens the tabs need,
 * sizes the buttons and calls setLayout to build every screen. When the tab theme flag is set, a
 * background thread downloads the icons and then rebuilds the grid on the UI thread. A tap on a
 * cell goes to onButtonImageClick, which branches on the view id (the tab's master id) to start
 * another activity, show a dialog, or send a call, email, SMS or share intent. The screen also
 * offers once to add the salon profile to contacts, and on back press it submits recorded tab
 * accesses in a background thread and sets a global flag that makes onResume finish the screen.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PreferencesManager;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.util.HorizontalPager;
import app.ralbetia.util.Log;
import app.ralbetia.util.SocialNetworking;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses members declared outside this class and reached through SocialNetworking, among them
 * moSharedPreferenceManager, moAppGlobal, moAppLayoutManager, shareOnFacebook and the
 * three-argument showTwitterDialog.
 */
public class Home extends SocialNetworking{
	
	/**
	 * Parses the layout and tab responses for onCreate and setBackGround; getTabDetailForId and
	 * downloadTabIcons use moAppLayoutManager instead.
	 */
	AppLayoutManager moAppLayout;
	ProfileManager moProfileManager;
	/**
	 * Created in initializeComponents and used only for the share, booking and social-network
	 * settings; the TabIds, isAddToContactDisplayed and TabThemeUpdated flags go through
	 * moSharedPreferenceManager.
	 */
	SharedPreferenceManager moSharedPreference;
	 
	ProgressBar moProgressbar;
	RelativeLayout moRlHome;
	RelativeLayout moRlBGView;
	RelativeLayout moRlBg_Home;
	ImageView moIvHomeBgImage;
	private static final String TAG = "Home";
	/**
	 * Running index into moAppTabs while setLayout builds cells across every row and screen;
	 * setLayout resets it to 0 so that a rebuild starts from the first tab again.
	 */
	int miButtonCount = 0;
	/**
	 * The defaults of 4 columns and 4 rows are always overwritten in onCreate by values parsed
	 * from the layout response.
	 */
	int miCount_NoofClms = 4;
    int miCount_NoofRows = 4;
    /**
     * One bitmap shared by every real cell as its background when no background colour is
     * configured.
     */
    Bitmap moButtonBgImg_bitmap;
	private HorizontalPager mPager;
	private LinearLayout mRadioGroup;
	/**
	 * Number of real tabs, set to moAppTabs.size() in onCreate; every cell whose index is at or
	 * beyond it is built as a blank.
	 */
	int miNooFButtons = 20;
	/**
	 * Cell height in pixels, taken from the background bitmap's height or set to 53dp.
	 */
	float mfHeightOfButton;
	int miButtonTopMargin = 0;
	int miButtonWidth = 0;
	String msButtonBgImg;
	String msButtonBgColor;
	/**
	 * Number of pager screens, the tab count divided by the cells per screen and rounded up.
	 */
	int miNoOfScreen = 0;
	ImageView page;
	LayoutInflater moInflater;
	/**
	 * Colour string handed to Color.parseColor for both button labels.
	 */
	String msTabLbl_Color = null;
	/**
	 * Holds the current cell's tab map during setLayout, or null for a blank cell.
	 */
	HashMap<String, Object> moAppTabs_List = null;
	HashMap<String, Object> moAppProfile = null;
	ArrayList<HashMap<String, Object>> moAppTabs = null;
	/**
	 * Opacity string parsed as a float and multiplied by 255 to give the label alpha.
	 */
	String msTabLbl_Opacity = null;
	Drawable moBGImageDrawable = null;
	/**
	 * Address lines one and two joined by getSalonProfile; used for the new contact and the map
	 * query.
	 */
	String msAddress = null;
	String msSalonName;
	String msAddress1;
	String msAddress2;
	String msDialPhone;
	String msEmail;
	String msCity;
	String msState;
	String msZipcode;
	String msWebsite;
	
	/**
	 * Index of the screen whose dot is drawn as selected; updated by onScreenSwitched.
	 */
	int miCurrentScreen = 0; 
	@SuppressWarnings("deprecation")
    @Override
	protected void onResume() {
		// Forces the window out of full-screen mode each time the screen resumes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		unregisterObserver();
		
		//Close the current screen if Home button is pressed in between.
		if(AppGlobal.isHomePressed()){
			// finish() only asks for the activity to close, so super.onResume below still runs.
			finish();
		}
				
		super.onResume();
	}
		
	@Override
	public void onBackPressed() {
		// Set before leaving, so that when this screen's onResume next runs and sees it, the
		// screen closes itself.
		AppGlobal.setHomePressed(true);
		
		/*
		 * Submit the accessed tab ids in a Thread. 
		 */
		Thread  myThread = new Thread(){
			// Runs off the UI thread because it checks connectivity and submits over the network;
			// the back navigation below does not wait for it.
			public void run(){
								
				if(Common.isInternetAvailable(Home.this)){					
					PreferencesManager loPreferenceManager = new PreferencesManager(Home.this);
	            	// With no stored tab ids there is nothing to submit, so the thread ends
	            	// without doing anything.
	            	if(loPreferenceManager.getTabIds() != null){
	            		Log.i(TAG, "Accessed TabIds:" + loPreferenceManager.getTabIds());
	            		
	            		boolean lbIsSuccess = loPreferenceManager.addTabAccess();
	            		Log.i(TAG, "AddTabAccess Submitted:" + lbIsSuccess);
	            		
	            		if(lbIsSuccess){
	            			// Cleared only after a successful submission, so ids from a failed
	            			// attempt stay stored.
	            			moSharedPreferenceManager.setInSharedPreference("TabIds", null);
	            		}
					}	            	
				}				
			}
		};
		
		// No join follows, so super.onBackPressed runs while the submission may still be in
		// progress.
		myThread.start();			
					
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the app-wide object; setLayout reads the label typeface from it.
		moAppGlobal = (AppGlobal) getApplicationContext();
			
		// The content view has to be set before the findViewById calls here and in
		// initializeComponents.
		setContentView(R.layout.home_horizontal_pager);
		
		mPager = findViewById(R.id.horizontal_pager);
		// Registered before setLayout adds the screens, so every later screen switch redraws the
		// dots.
		mPager.setOnScreenSwitchListener(onScreenSwitchListener);
		
		mRadioGroup = findViewById(R.id.tabs);
		
		// Has to run before setBackGround and the parsing below, because it creates moAppLayout
		// and moProfileManager and finds moRlBg_Home.
		initializeComponents();
		setBackGround();
		
		moAppTabs = moAppLayout.parseAppTabsResponse(null);	
		// The tab list's size decides how many cells hold real tabs; the rest of the last screen
		// is filled with blanks.
		miNooFButtons = moAppTabs.size();
		moAppTabs_List = new HashMap<String, Object>();
		moAppProfile = moProfileManager.parseAppProfileResponse();
		
		HashMap<String, Object> loTabLayout = moAppLayout.parseAppLayoutResponse();
		// Both counts are parsed from strings, so a missing or non-numeric value throws
		// NumberFormatException and onCreate stops here.
		miCount_NoofClms = Integer.parseInt((String) loTabLayout.get(FILENAME.WebServiceResponse.AppLayout.NO_OF_COLUMNS.toString()));
	    miCount_NoofRows = Integer.parseInt((String) loTabLayout.get(FILENAME.WebServiceResponse.AppLayout.NO_OF_ROWS.toString()));
	    msButtonBgImg = (String) loTabLayout.get(FILENAME.WebServiceResponse.AppLayout.TAB_BG_IMG_URL.toString());
	    msButtonBgColor = (String) loTabLayout.get(FILENAME.WebServiceResponse.AppLayout.TAB_BGCOLOR.toString());
	    msTabLbl_Color = (String)loTabLayout.get(FILENAME.WebServiceResponse.AppLayout.TAB_FORECOLOR.toString());
	    msTabLbl_Opacity = (String) loTabLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.TAB_OPACITY.toString());
	    
	    // For example, 20 tabs on a 4×4 grid leave a remainder of 20 % 16 = 4, so the result is 20
	    // / 16 + 1 = 2 screens; 32 tabs divide evenly and also give 2.
	    if(miNooFButtons % (miCount_NoofRows * miCount_NoofClms) == 0){	    	
	    	miNoOfScreen = (miNooFButtons / (miCount_NoofRows * miCount_NoofClms));
	    }
	    else{
	    	miNoOfScreen = (miNooFButtons / (miCount_NoofRows * miCount_NoofClms) + 1);		    	
	    }
	    
	    // Button height comes from the shared background image when one is configured and was
	    // loaded from its saved file; otherwise it is 53dp converted to pixels.
	    if(msButtonBgImg != null && !msButtonBgImg.equals("")){
			moButtonBgImg_bitmap = Common.convetImgToBitMap(Home.this, Common.getFileNameFromUrl(msButtonBgImg));		
			if(moButtonBgImg_bitmap != null){
				// For example, a background bitmap 100 px tall gives a cell height of 90 px.
				mfHeightOfButton = moButtonBgImg_bitmap.getHeight() - 10;
			}
			else{
				mfHeightOfButton = Common.convertDpToPixel(53, Home.this);
			}
			Log.i(TAG, "Button Height:"+mfHeightOfButton);
		}
		else{
			mfHeightOfButton = Common.convertDpToPixel(53, Home.this);
		}
	    		
	    // Needs every field set above: screen count, grid size, height, colours and opacity.
	    setLayout();
	    
		// setLayout has already drawn a spinner in each real cell for this case; the thread
		// downloads the icons and then rebuilds the grid with them.
		if(moSharedPreferenceManager.isTabUpdated("TabThemeUpdated")) {
			/*
			 * Download icon in a Thread.
			 */
			Thread  myThread = new Thread(){
				public void run(){			
					downloadTabIcons();	
				}			
			};			
			myThread.start();	
		}
		
	    // Runs last, once the grid is built, so the contact prompt appears over the finished home
	    // screen.
	    addToContactDialog();	    
	    
	    
	}
	
	
	/**
	 * Copies the salon profile into the ms fields, builds msAddress from the two address lines,
	 * and marks the contact prompt as shown when the profile turns it off. A null profile leaves
	 * every field unchanged.
	 */
	private void getSalonProfile(){
		
		HashMap<String, Object> loProfile = moProfileManager.parseAppProfileResponse();
		
		if(loProfile != null){
			msSalonName = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
			msAddress1 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString());
			msAddress2 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString());
			msDialPhone = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString());
			msEmail = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString());
			msCity = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString());	
			msState = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString());
			msZipcode = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString());
			msWebsite = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString());
			
			// For example, "12 Main St" and "Suite 4" become "12 Main St, Suite 4"; an empty first
			// line gives just "Suite 4", and two empty lines give "".
			msAddress = "";
			if(msAddress1!=null && !msAddress1.equals("")){
				msAddress = msAddress1;
			}
			if(msAddress2!=null && !msAddress2.equals("")){
				msAddress += (msAddress.equals("") ? "" : ", ")+ msAddress2;
			}
			
			String lsAddToContact = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ISADD_TO_CONTACTS_ON.toString());
			
			// A value of "false" or "" stores the shown flag, so addToContactDialog never opens
			// the prompt for this profile.
			if((lsAddToContact.equals("false") || lsAddToContact.equals(""))){
				moSharedPreferenceManager.setInSharedPreference("isAddToContactDisplayed", "true");
			}
		}
	}

	/**
	 * Shows the add-to-contacts prompt at most once, kept across launches by a preference flag,
	 * and only when the profile has a non-empty salon name.
	 */
	private void addToContactDialog(){
		
		// Read first, so that a profile with the prompt off has marked it as shown.
		getSalonProfile();
		// Any value other than "true" counts as not yet shown.
		final String lsIsAddToContactDisplayed = moSharedPreferenceManager.getFromSharedPreference("isAddToContactDisplayed"); 
		
		if(!lsIsAddToContactDisplayed.equals("true")){
			if(msSalonName!= null && !msSalonName.equals("")){
				showAddToContactDialog();
				// The flag is stored as soon as show() returns, before the user answers, so
				// choosing No also counts as shown.
				moSharedPreferenceManager.setInSharedPreference("isAddToContactDisplayed", "true");
			}
		}
	}
	
	/** Asks whether to add the salon's details to the contact book, and adds them on Yes. */
	private void showAddToContactDialog(){
		// setCancelable(false) means only Yes or No closes the dialog; the ADD_TO_CONTACT tab also
		// calls this method directly, without the once-only check.
		new AlertDialog.Builder(Home.this)
		.setMessage("Add to contact-Would you like "+msSalonName+" details added to your contact book?")
		.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				/*
				 * Add new contact in a Thread. 
				 */
				Thread  myThread = new Thread(){
					// Inserts the contact off the UI thread, reading the ms fields filled by
					// getSalonProfile when the thread runs.
					public void run(){
						Common.addNewContact(Home.this, msSalonName, msEmail, msDialPhone, msAddress, 
								msCity, msState, msWebsite, msZipcode);
					}
				};
				myThread.start();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	/**
	 * Builds one screen per pager page, each a bottom-aligned table of rows×columns cells, with
	 * miButtonCount walking the tab list in order and blanks filling the cells after the last tab;
	 * then it builds the dots when there is more than one screen. downloadTabIcons calls it again
	 * after clearing the pager and the dot row.
	 */
	private void setLayout(){
		miButtonCount = 0;
		// Divides the screen width evenly among the columns, less 2 px; for example, 480 px over 4
		// columns gives 120 − 2 = 118 px per cell.
		miButtonWidth = (Common.getScreenWidth(Home.this)	/ miCount_NoofClms) - 2;		
		Log.i(TAG, "Button width: "+miButtonWidth);
		
		for(int liCount = 0; liCount < miNoOfScreen; liCount++) {				
        	RelativeLayout relativeLayout = new RelativeLayout(Home.this);
			RelativeLayout.LayoutParams loParam_Tbl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Pins the table to the bottom of its screen with a 3 px gap below it.
			loParam_Tbl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			loParam_Tbl.bottomMargin = 3;
			
			TableLayout table = new TableLayout(Home.this);
			table.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			for (int i = 0; i < miCount_NoofRows; i++) {				
				TableRow row = new TableRow(Home.this);
				row.setGravity(Gravity.CENTER);
				for (int j = 0; j < miCount_NoofClms; j++) {
					RelativeLayout loRelative = new RelativeLayout(Home.this);
					Bitmap loIconBitmap = null;
					String lsButtonLbl = null, lsIcon = null, lsMasterId = null;
					try{
						// An index past the end of the list throws; the catch turns that into a
						// null map, which marks the cell as blank.
						moAppTabs_List = moAppTabs.get(miButtonCount);
					}
					catch(Exception e){
						moAppTabs_List = null;
					}
					if(moAppTabs_List != null){
						lsMasterId = (String) moAppTabs_List.get(Constants.FILENAME.WebServiceResponse.AppTabs.MASTER_TAB_ID.toString());
						lsButtonLbl = (String) moAppTabs_List.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
						lsIcon = (String) moAppTabs_List.get(Constants.FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString());					
					}
					
					// A zero height becomes WRAP_CONTENT, so the cell sizes to its content instead of
					// collapsing to nothing.
					if(mfHeightOfButton == 0) mfHeightOfButton = ViewGroup.LayoutParams.WRAP_CONTENT;
					
					// Every cell has the same size: the computed width and the button height in
					// pixels.
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(miButtonWidth, (int) mfHeightOfButton);
					// The first column has no left margin; every other column gets a 1 px gap on
					// its left, and every cell gets 1 px above and below.
					if(j == 0){
						rlp.setMargins(0, 1, 0, 1);
					}
					else if(j == miCount_NoofClms){
						rlp.setMargins(1, 1, 0, 1);
					}
					else{
						rlp.setMargins(1, 1, 0, 1);
					}
					
					loRelative.setBackgroundColor(Color.TRANSPARENT);
					RelativeLayout.LayoutParams loRel_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					loRel_Params.addRule(RelativeLayout.CENTER_IN_PARENT);

					// The background image spans the cell width, and FIT_XY stretches the shared
					// bitmap to fill it.
					ImageView loBGImageView = new ImageView(Home.this);
					loBGImageView.setLayoutParams(new ViewGroup.LayoutParams(miButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
					loBGImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					
					if(lsIcon != null && !lsIcon.equals("")){
						// Loads the icon from the locally saved file named after its URL;
						// downloadTabIcons writes those files under the same name.
						loIconBitmap = Common.convetImgToBitMap(Home.this, Common.getFileNameFromUrl(lsIcon));
					}
					if(miButtonCount < miNooFButtons){
						// A real cell's view id is its master tab id, which onButtonImageClick
						// branches on; the id string must be numeric for parseInt.
						loBGImageView.setId(Integer.parseInt(lsMasterId));
						
						// The background comes from the configured colour first, then the shared
						// bitmap, then the header_tran drawable.
						if(msButtonBgColor != null && !msButtonBgColor.equals("")){							
							loBGImageView.setBackgroundColor(Color.parseColor(msButtonBgColor));
						}
						else if(moButtonBgImg_bitmap != null){
							loBGImageView.setImageBitmap(moButtonBgImg_bitmap);
						}
						else{
							loBGImageView.setBackgroundResource(R.drawable.header_tran);
						}
					}
					else{
						// Blank cells get id 0 and a transparent image, so their clicks are
						// ignored by the id > 0 check in onButtonImageClick.
						loBGImageView.setId(0);
						loBGImageView.setBackgroundResource(R.drawable.transparent_img);
					}
					
					// Both the background and the inflated button sit in the cell, but only this
					// background image forwards its click.
					loBGImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View foView) {
							onButtonImageClick(foView);
						}
					});	
					
					ImageView loIconImageView = new ImageView(Home.this);
					loIconImageView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
					if(miButtonCount < miNooFButtons){
						loIconImageView.setId(Integer.parseInt(lsMasterId));
					}
					else{
						loIconImageView.setId(0);
					}
					if(loIconBitmap != null){
						loIconImageView.setImageBitmap(loIconBitmap);
					}
					
					loIconImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View foView) {
							onButtonImageClick(foView);
						}
					});	
					
					//Label on Button
					TextView loTvLbl = new TextView(getApplicationContext());
					loTvLbl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
					loTvLbl.setTextColor(Color.parseColor(msTabLbl_Color));
					loTvLbl.setTypeface(moAppGlobal.getTextFont());
					loTvLbl.setTextSize(13);
					if(lsButtonLbl != null && !lsButtonLbl.equals("")){
						loTvLbl.setText(Common.subString(lsButtonLbl, miCount_NoofClms));	
					}					
					RelativeLayout.LayoutParams loParams_lbl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					loParams_lbl.topMargin = (int) Common.convertPixelsToDp((mfHeightOfButton/2), Home.this);
					loTvLbl.setLayoutParams(loParams_lbl);
					// For example, an opacity of "0.5" gives (int)(255 × 0.5) = 127 as the label's
					// alpha.
					loTvLbl.setTextColor(loTvLbl.getTextColors().withAlpha((int) (255 * Float.parseFloat(msTabLbl_Opacity))));
					
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Each cell inflates its own home_button view, which holds the icon, the
					// spinner and the label.
					View view = inflater.inflate(R.layout.home_button, null);
					ImageView loIconImg = (ImageView) view.findViewById(R.id.ivIcon);
					ProgressBar loProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
					LinearLayout loLlProgressBar = (LinearLayout) view.findViewById(R.id.llProgressBar);
					if(miButtonCount < miNooFButtons){
						// With the theme flag clear, the icons are already saved and shown at
						// once; with it set, a spinner stands in for the icon until
						// downloadTabIcons rebuilds the grid.
						if(!moSharedPreferenceManager.isTabUpdated("TabThemeUpdated")){
							loLlProgressBar.setVisibility(View.GONE);
							loProgressBar.setVisibility(View.GONE);
							loIconImg.setImageBitmap(loIconBitmap);
							loIconImg.setVisibility(ImageView.VISIBLE);
						}
						else{
							loLlProgressBar.setVisibility(View.VISIBLE);
							loProgressBar.setVisibility(View.VISIBLE);
							loIconImg.setVisibility(ImageView.GONE);
						}						
					}
					else{
						// Blank cells show no spinner, and their icon image is never given a
						// bitmap.
						loLlProgressBar.setVisibility(View.GONE);
						loProgressBar.setVisibility(View.GONE);
					}
					loIconImg.setScaleType(ImageView.ScaleType.FIT_XY);
					
					//Label on Button
					TextView loTvLbl1 =  (TextView) view.findViewById(R.id.tvIconLbl); 
					loTvLbl1.setTextColor(Color.parseColor(msTabLbl_Color));
					loTvLbl1.setTypeface(moAppGlobal.getTextFont());
					loTvLbl1.setTextSize(12);
					
					if(lsButtonLbl != null && !lsButtonLbl.equals("")){
						loTvLbl1.setText(Common.subString(lsButtonLbl, miCount_NoofClms));	
					}
					// Applies the same opacity-derived alpha as the other label.
					loTvLbl1.setTextColor(loTvLbl1.getTextColors().withAlpha((int) (255 * Float.parseFloat(msTabLbl_Opacity))));
					
					// The background image goes in first, so the centred button view is drawn on
					// top of it.
					loRelative.addView(loBGImageView, rlp);
					loRelative.addView(view, loRel_Params);
					row.addView(loRelative);
					// Counts on across rows and screens, so on a 4×4 grid the first cell of screen
					// two takes tab index 16.
					miButtonCount++;		
				}
				table.addView(row);		
			}
			relativeLayout.addView(table, loParam_Tbl);
			// Screens are added in order, so the page index matches the screen number used by the
			// dots.
			mPager.addView(relativeLayout);
		}
		
		// Dots are built only when there is more than one screen. moInflater is assigned only
		// here, and onScreenSwitched uses it under the same condition.
		if(miNoOfScreen > 1){
			moInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			for(int liCount_Pager = 0; liCount_Pager < miNoOfScreen; liCount_Pager++){
				
				// Inflated with the dot row as parent for its layout params but not attached, then
				// added explicitly below.
				page = (ImageView) moInflater.inflate(R.layout.pagging,
						mRadioGroup, false);
				
				if(miCurrentScreen == liCount_Pager){
					Log.i(TAG, "Selected pager:"+liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_selected);
					// The dot's id is its screen index, which onPagerClick passes to the pager.
					page.setId(liCount_Pager);
				}
				else{
					Log.i(TAG, "Unselected pager:"+liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_unselected);
					page.setId(liCount_Pager);
				}
					
				mRadioGroup.addView(page);
			}
		}
	}
	
	/**
	 * Rebuilds the whole dot row on every screen switch, marking the new screen as selected; with
	 * one screen no dots exist and nothing happens.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {

		@Override
		public void onScreenSwitched(int screen) {
			
			if(miNoOfScreen > 1){
				miCurrentScreen = screen;
				// The old dots are removed first so the row always holds exactly miNoOfScreen
				// dots.
				mRadioGroup.removeAllViews();
				
				for(int liCount_Pager = 0; liCount_Pager < miNoOfScreen; liCount_Pager++){
					
					page = (ImageView) moInflater.inflate(R.layout.pagging,
							mRadioGroup, false);
					
					if(miCurrentScreen == liCount_Pager){
						Log.i(TAG, "Selected pager:"+liCount_Pager);
						page.setBackgroundResource(R.drawable.pager_selected);
						page.setId(liCount_Pager);
					}
					else{
						Log.i(TAG, "Unselected pager:"+liCount_Pager);
						page.setBackgroundResource(R.drawable.pager_unselected);
						page.setId(liCount_Pager);
					}
						
					mRadioGroup.addView(page);
				}				
			}			
		}
	};
	
	public void onPagerClick(View v) {
		// Moves the pager to the screen whose index is the clicked view's id, as set on each dot
		// by setLayout and onScreenSwitched.
		mPager.setCurrentScreen(v.getId(), true);	    
	}
	
	/**
	 * Applies the HOME tab's screen background: a configured colour wins over an image, an image
	 * that fails to load gives white, and with neither configured the background is left as the
	 * layout sets it.
	 */
	private void setBackGround(){
		
		//Set BackGround
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayout.getCurrentTabDetails(Home.this, Constants.MasterTabId.HOME.toString());
		String lsBGImageUrl = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		String lsBGColor = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		if(lsBGColor != null && !lsBGColor.equals("")){
			
			moRlBg_Home.setBackgroundColor(Color.parseColor(lsBGColor));
		}
		else if(lsBGImageUrl != null && !lsBGImageUrl.equals("")){
			// Gets the drawable for the image URL, tied to the HOME master tab id.
			moBGImageDrawable = Common.getBgImageDrawable(Home.this, lsBGImageUrl, Constants.MasterTabId.HOME.toString());
			
			if(moBGImageDrawable != null){
				moRlBg_Home.setBackgroundDrawable(moBGImageDrawable);
			}
			else{
				moRlBg_Home.setBackgroundColor(Color.WHITE);
			}					
		}
	}
	
	
	/**
	 * Creates the three managers bound to this activity, clears the shared button bitmap and finds
	 * the background view; it must run after setContentView.
	 */
	private void initializeComponents() {
		moAppLayout = new AppLayoutManager(Home.this);	
		moProfileManager = new ProfileManager(Home.this);
		moSharedPreference = new SharedPreferenceManager(Home.this);
		
		
		moButtonBgImg_bitmap = null;	
		moRlBg_Home = findViewById(R.id.rlBg_Home);
		
	}
	
	/**
	 * Handles a click on a real cell only (id > 0): it records the access with PreferencesManager,
	 * then compares the id with each MasterTabId constant parsed as an int. An id that matches
	 * none of them is recorded and nothing else happens.
	 */
	private void onButtonImageClick(View foView){
		if(foView.getId() > 0){
			PreferencesManager loPreferenceManager = new PreferencesManager(Home.this);
        	loPreferenceManager.addTabAccess(foView.getId());
        	
			Log.i(TAG, "Button "+foView.getId()+" Pressed.");
			if (foView.getId() == Integer.parseInt(Constants.MasterTabId.SHARE_APP.toString())) {
				displayShareAppDialog();
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.ONE_TOUCH_CALLING.toString())){
				// Without a SIM card no call dialog is offered; a notice is shown instead.
				if(Common.isSimCardAvailable(Home.this)){
					final String lsDialNo =  (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString());
					new AlertDialog.Builder(Home.this)
					.setMessage(lsDialNo)
					.setCancelable(false).setPositiveButton("Call", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// ACTION_CALL places the call directly, without the dialer's
							// confirmation, and needs the CALL_PHONE permission.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
					        callIntent.setData(Uri.parse("tel:"+lsDialNo));
					        startActivity(callIntent);
						}	
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
				else{
					new AlertDialog.Builder(Home.this)
					.setMessage(Constants.NO_SIM_CARD_MSG)
					.setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.ADD_TO_CONTACT.toString())){
				showAddToContactDialog();
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.ABOUT_BUSINESS_INFO.toString())){
				Intent loIntent = new Intent(Home.this, AboutUs.class);
				startActivity(loIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.PHOTO_GALLERY.toString())){
				// The gallery opens only when internet is available; otherwise a connection error
				// is shown.
				if(Common.isInternetAvailable(Home.this)){
					Intent loIntent = new Intent(Home.this, Photo_Gallery_New.class);
					startActivity(loIntent);	
				}
				else{
					new AlertDialog.Builder(Home.this)
					.setMessage(Constants.CONNECTION_ERROR_MSG)
					.setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.EMAIL_US.toString())){
				String lsRecipientEmailId = (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString());
				// An empty share text with a recipient sends showEmailDialog down its
				// recipient-only branch.
				showEmailDialog("", lsRecipientEmailId);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.SALON_LOCATOR.toString())){
					// Fills msAddress from the profile when it has not been built yet.
					if(msAddress == null || msAddress.equals("")){
						getSalonProfile();
					}
					String lsLat = (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LATITUDE.toString());
					String lsLong = (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LONGITUDE.toString());
					
					String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.SALON_LOCATOR.toString());
					
					Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.SALON_LOCATOR.toString());
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), "http://maps.google.com/?q="+Uri.encode(msAddress)+"@"+lsLat+","+lsLong);
					loCustomBrowserIntent.putExtra("isForDirection", true);
					startActivity(loCustomBrowserIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.PERSONAL_RECOMMENDATION.toString())){
				Intent loIntent = new Intent(Home.this, Personal_Recommendation.class);
				startActivity(loIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.CONTACT_US.toString())){
				Intent loDirectionIntent = new Intent(Home.this, ContactUs.class);	
				startActivity(loDirectionIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())){
				String lsProductMenuType = (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.PRODUCT_MENU_DISPLAY_TYPE.toString());
				
				// A display type of "1" starts ProductAndServices; any other value starts
				// ProductAndServices_pager.
				if(lsProductMenuType.equals("1")){
					Intent loIntent = new Intent(Home.this, ProductAndServices.class);
					startActivity(loIntent);		
				}
				else{
					Intent loIntent = new Intent(Home.this, ProductAndServices_pager.class);
					startActivity(loIntent);
				}							
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.TIPS_FROM_EXPERTS.toString())){
				Intent loIntent = new Intent(Home.this, TipsFromExpert.class);
				startActivity(loIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.TRACK_LOYALTY.toString())){
				if(Common.isInternetAvailable(Home.this)){
					Intent loIntent = new Intent(Home.this, LoyaltyList.class);
					startActivity(loIntent);	
				}
				else{
					new AlertDialog.Builder(Home.this)
					.setMessage(Constants.CONNECTION_ERROR_MSG)
					.setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}				
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString())){
				Intent loDirectionIntent = new Intent(Home.this, CustomerTestimonial.class);	
				startActivity(loDirectionIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.SALON_WEBSITE.toString())){
				Intent loDirectionIntent = new Intent(Home.this, Websites.class);	
				startActivity(loDirectionIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.MEET_THE_TEAM.toString())){
				Intent loDirectionIntent = new Intent(Home.this, MeetTheTeam.class);	
				startActivity(loDirectionIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.UPCOMING_EVENTS.toString())){
				Intent loDirectionIntent = new Intent(Home.this, Event.class);	
				startActivity(loDirectionIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.NEWS_FEEDS.toString())){
				Intent loIntent = new Intent(Home.this, News_Feeds.class);
				loIntent.putExtra("New_NewsPublished", "0");
				startActivity(loIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.YOUTUBE.toString())){
				Intent loYoutubeIntent = new Intent(Home.this, Youtube.class);	
				startActivity(loYoutubeIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.APPOINTMENT_REQUEST.toString())){
				
				String lsIsBookingSystem = moSharedPreference.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.ISBOOKING_SYSTEM_AVAILABLE.toString());
				
				// With the booking flag "true", the booking URL opens in Custom_Browser; otherwise
				// the AppointmentRequest form opens.
				if(lsIsBookingSystem.equals("true")){
					String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.APPOINTMENT_REQUEST.toString());
					
					Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.APPOINTMENT_REQUEST.toString());
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
					loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), moSharedPreference.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppProfile.BOOKING_URL.toString()));
					startActivity(loCustomBrowserIntent);
				}
				else{
					Intent loIntent = new Intent(Home.this, AppointmentRequest.class);	
					startActivity(loIntent);
				}
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.PUSH_NOTIFICATIONS.toString())){
				Intent loIntent = new Intent(Home.this, Message.class);
				
				loIntent.putExtra("NotificationClick", false);
				startActivity(loIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.REGISTRATION.toString())){
				Intent loIntent = new Intent(Home.this, LoyaltyForm.class);
				// Tells LoyaltyForm that it was opened from the HOME tab.
				loIntent.putExtra("CallFrom", Constants.MasterTabId.HOME.toString());
				startActivity(loIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.FACEBOOK.toString())){
				String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.FACEBOOK.toString());
				
				Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.FACEBOOK.toString());
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
				// Each social tab reads its URL from its own numbered preference key and opens it
				// in Custom_Browser with that tab's title and background.
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), moSharedPreference.getFromSharedPreference("1SocialNetwork_URL"));
				
				startActivity(loCustomBrowserIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.TWITTER.toString())){
				String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.TWITTER.toString());
				
				Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.TWITTER.toString());
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), moSharedPreference.getFromSharedPreference("2SocialNetwork_URL"));
				startActivity(loCustomBrowserIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.YELP.toString())){
				String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.YELP.toString());
				
				Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.YELP.toString());
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), moSharedPreference.getFromSharedPreference("3SocialNetwork_URL"));
				startActivity(loCustomBrowserIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.FOURSQUARE.toString())){
				String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.FOURSQUARE.toString());
				
				Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.FOURSQUARE.toString());
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), moSharedPreference.getFromSharedPreference("4SocialNetwork_URL"));
				startActivity(loCustomBrowserIntent);
			}
			else if(foView.getId() == Integer.parseInt(Constants.MasterTabId.SHOP_NOW.toString())){
				String[] lsTabDetails = getTabDetailForId(Constants.MasterTabId.SHOP_NOW.toString());
				
				Intent loCustomBrowserIntent = new Intent(Home.this, Custom_Browser.class);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.SHOP_NOW.toString());
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTabDetails[0]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), lsTabDetails[1]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), lsTabDetails[2]);
				loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), moSharedPreference.getFromSharedPreference("6SocialNetwork_URL"));
				startActivity(loCustomBrowserIntent);
			}
		}
	}
	
	/**
	 * Returns the tab's name, screen background colour and background image URL at indexes 0, 1
	 * and 2; the array has length 5, so indexes 3 and 4 stay null.
	 */
	private String[] getTabDetailForId(String fsTabId){
		
		String[] lsTabDetails = new String[5];
		
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(Home.this, fsTabId);
		
		lsTabDetails[0] = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		lsTabDetails[1] = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		lsTabDetails[2] = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		
		return lsTabDetails;
		
	}
	
	private void displayShareAppDialog(){
		
		// Initialize From Shared Preference
		boolean lbShareBySMSActive = Boolean.parseBoolean(moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_ACTIVE.toString()));
		boolean lbShareByEmailActive = Boolean.parseBoolean(moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_ACTIVE.toString()));
		boolean lbShareByFacebookActive = Boolean.parseBoolean(moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_ACTIVE.toString()));
		boolean lbShareByTwitterActive = Boolean.parseBoolean(moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_ACTIVE.toString()));
						
		final String lsShareBySMSText = moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_SMS_TEXT.toString());
		final String lsShareByEmailText = moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_EMAIL_TEXT.toString());
		final String lsShareByFacebookText = moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_FACEBOOK_TEXT.toString());
		final String lsShareByTwitterText = moSharedPreference.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.SHARE_BY_TWITTER_TEXT.toString());
		
		//ArrayList to store which button action to be performed.
		ArrayList<String> loItemlist = new ArrayList<String>();			
		// Facebook, Twitter, Email and SMS are added in that order, which is also the order of the
		// list dialog.
		if(lbShareByFacebookActive){
			loItemlist.add(FILENAME.ShareByItems.FACEBOOK.toString());
		}if(lbShareByTwitterActive){
			loItemlist.add(FILENAME.ShareByItems.TWITTER.toString());
		}if(lbShareByEmailActive){
			loItemlist.add(FILENAME.ShareByItems.EMAIL.toString());
		}if(lbShareBySMSActive){
			loItemlist.add(FILENAME.ShareByItems.SMS.toString());
		}
		
		// With exactly one channel active the share runs at once; for example, only SMS active
		// opens the SMS composer without a menu.
		if(loItemlist.size() == 1){
			//If Only one button is active. Perform action of that button.
			String lsShareByItem = loItemlist.get(0);
			
			if(lsShareByItem.equals(FILENAME.ShareByItems.FACEBOOK.toString())){
				
				// Facebook sharing runs only with non-empty share text; otherwise the tap does
				// nothing.
				if(lsShareByFacebookText != null && !lsShareByFacebookText.equals("")){						
					showFacebookDialog(lsShareByFacebookText);
				}
			}
			else if(lsShareByItem.equals(FILENAME.ShareByItems.TWITTER.toString())){
				
				showTwitterDialog(lsShareByTwitterText);
			}
			else if(lsShareByItem.equals(FILENAME.ShareByItems.EMAIL.toString())){
				
				showEmailDialog(lsShareByEmailText,"");
			}
			else if(lsShareByItem.equals(FILENAME.ShareByItems.SMS.toString())){
				
				showMessageDialog(lsShareBySMSText);
			}			
		}
		else{	
						
			//Display Popup Dialog having Active Button. 
			final String loItems[] = new String[loItemlist.size()];
			for(int liCount = 0; liCount < loItemlist.size(); liCount++){
				loItems[liCount] = loItemlist.get(liCount);
			}
			
			AlertDialog.Builder loBuilder = new AlertDialog.Builder(Home.this);
			loBuilder.setTitle("Share App");
			loBuilder.setItems(loItems, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int fiShareItem) {
			    	// fiShareItem indexes loItems, so the chosen label picks the channel.
			    	if(loItems[fiShareItem].equals(FILENAME.ShareByItems.FACEBOOK.toString())){
			    	
			    		if(lsShareByFacebookText != null && !lsShareByFacebookText.equals("")){						
			    			showFacebookDialog(lsShareByFacebookText);
			    		}
			    	}
			    	else if(loItems[fiShareItem].equals(FILENAME.ShareByItems.TWITTER.toString())){
			    		
			    		showTwitterDialog(lsShareByTwitterText);
			    	}
			    	else if(loItems[fiShareItem].equals(FILENAME.ShareByItems.EMAIL.toString())){
			    		
			    		showEmailDialog(lsShareByEmailText,"");
			    	}
			    	else if(loItems[fiShareItem].equals(FILENAME.ShareByItems.SMS.toString())){
			    		
			    		showMessageDialog(lsShareBySMSText);
			    	}
			    }
			});
				
			AlertDialog loAlert = loBuilder.create();
			loAlert.show();
		}
		

		
	}
	
	/**
	 * Opens the SMS composer with no recipient and the share text as its body; request code 1 is
	 * the only code onActivityResult handles.
	 */
	protected void showMessageDialog(String fsShareByText) {
		
		registerObserver();
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
		i.putExtra("sms_body", fsShareByText);
		i.putExtra("exit_on_sent", true);
		startActivityForResult(i, 1);
		
	}
	
	private void registerObserver(){
	}
	
	private void unregisterObserver(){
	}

	protected void showEmailDialog(String fsShareByText, String fsRecipientEmailId) {
		
		Intent loEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// An empty recipient means sharing the app, with a subject built from app_name and the
		// text as body; for example, a given address is used as the only recipient, with no
		// subject or body.
		if(fsRecipientEmailId.equals("")){
			loEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Android app");// Subject
			loEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fsShareByText);
		}	
		else{
			loEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		                new String[] { fsRecipientEmailId });
		}
		
 
		
		loEmailIntent.setType("text/plain");

		// Lets the user pick the email app from a chooser titled "Send email".
		startActivity(Intent.createChooser(loEmailIntent, "Send email"));
		
	}

	/**
	 * Posts the salon name, website link and share text as the caption through shareOnFacebook,
	 * leaving message and description empty.
	 */
	protected void showFacebookDialog(String fsShareByText) {
		
		String lsSalonName = (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
		String lsWebSite = (String) moAppProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString());
		
	    Bundle loValues = new Bundle();
	    loValues.putString("message", "");
	    loValues.putString("name", lsSalonName);
	    loValues.putString("link", lsWebSite);
	    loValues.putString("description", "");
	    loValues.putString("caption", fsShareByText);
	    
	   shareOnFacebook(loValues);
	}

	protected void showTwitterDialog(String fsShareByText) {				
		
		// Delegates to the three-argument overload declared outside this class, passing null as
		// the last argument.
		showTwitterDialog(Home.this, fsShareByText, null);
	}

	@Override
	public void onActivityResult(int fiRequestCode, int fiResultCode, Intent foIntent) {
	    // Results for any request code other than the SMS composer's are ignored.
	    if (fiRequestCode != 1)
	    {
	        return;
	    }
	    if (fiResultCode == RESULT_OK) {
	    	Log.i(TAG, "Intent" + foIntent);
	    	Log.i(TAG, "Message sent");
	    }
	    else {
	    	Log.i(TAG, "Intent" + foIntent);
	    	Log.i(TAG, "Message discarded.");
	    }
	}
	
	/**
	 * Runs on the background thread started in onCreate: it re-parses the tab list, downloads each
	 * tab's icon to a file named after its URL, and then rebuilds the grid on the UI thread.
	 */
	private void downloadTabIcons() {
		
		//Download icon.
		Log.i(TAG, "Test TabLayout Parse start time:" + Common.test_getCurrentDateTimeString());	
		ArrayList<HashMap<String, Object>> loAppTabs = moAppLayoutManager.parseAppTabsResponse(null);
		Log.i(TAG, "Test TabLayout Parse End time:" + Common.test_getCurrentDateTimeString());
		
		Log.i(TAG, "Test TabLayout Download start time:" + Common.test_getCurrentDateTimeString());			
		
		for(int liCount = 0; liCount < loAppTabs.size(); liCount++){
			HashMap<String, Object> loAppTab = loAppTabs.get(liCount);
			String lsImageURL = (String) loAppTab.get(FILENAME.WebServiceResponse.AppTabs.IMAGE_URL.toString());
			
			// Saves under the same file name that setLayout later loads through convetImgToBitMap.
			Common.downloadAndSaveAllImage(Home.this, lsImageURL, Common.getFileNameFromUrl(lsImageURL));
			Log.i(TAG, "Icon Downloaded. Link :" + lsImageURL);
		}
		
		Log.i(TAG, "Test TabLayout Download End time:" + Common.test_getCurrentDateTimeString());
		
		// View changes must happen on the UI thread, so the rebuild is posted there.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The flag is cleared before setLayout runs, so the rebuilt cells show the
				// downloaded icons instead of spinners.
				moSharedPreferenceManager.saveTabUpdated("TabThemeUpdated","false");
				// Old screens and dots are cleared first so setLayout does not add a second set
				// next to them.
				mPager.removeAllViewsInLayout();
				mRadioGroup.removeAllViews();
				setLayout();
			}
		});
		
	}
	

}
