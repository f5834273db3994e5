/*
 * Shows the salon's address and two buttons that open driving directions in the in-app browser.
 * onCreate picks the header style from msIsHeader, inflates the layout, and sets the background
 * from the intent's color or a saved image file. It then loads the saved profile map into fields,
 * joins the address parts into one line, and colors the buttons from saved odd/even row colors.
 * Each button builds a Google Maps URL from the device's current position on one end and the
 * salon's coordinates or encoded address on the other. That URL, the title and the background
 * settings go to Custom_Browser.
 */
package app.ralbetia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;

import java.io.File;
import java.util.HashMap;

public class SubDirections extends ParentActivity
{
	TextView moTvAddress;
	Button moBtnDirectionToHere;
	Button moBtnDirectionFromHere;
	
	/**
	 * Filled from the parsed profile in onCreate; any of these may be null when the profile lacks
	 * the key.
	 */
	String msSalonName;
	String msAddress;
	String msAddress1;
	String msAddress2;
	String msCity;
	String msState;
	String msZipcode;
	String msDisplayPhone;
	String msDialPhone;
	String msWebsite;
	String msEmail;
	String msLatitude;
	String msLongitude;
	String msLocation;
	String msAddress_SubDirection;
	ProfileManager moProfileManager;
	AppLayoutManager moAppLayoutManager;
	SharedPreferenceManager moSharedPreferenceManager;
	RelativeLayout moRlBg;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//Get header argument
		if(msIsHeader.equals("true"))
		{
			// Window features must be requested before setContentView, so the header choice is
			// made first.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		else
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		setContentView(R.layout.subdirections);
		initializeComponents();
		
		//Set header data
		if(msIsHeader.equals("true"))
		{
			// setFeatureInt for the custom title is valid only after setContentView and only
			// because FEATURE_CUSTOM_TITLE was requested above.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);

			Button loBtnBack = (Button) findViewById(R.id.btnBack);
			ImageButton loIBtnRightSide = (ImageButton) findViewById(R.id.ibtnRightSide);
			Button loBtnRightSide = (Button) findViewById(R.id.btnRightSide);
			TextView loTvTitle = (TextView) findViewById(R.id.tvTitle);
			
			setHeader(this,getWindow().findViewById(R.id.rl_Header),loBtnBack,loIBtnRightSide,loBtnRightSide,loTvTitle,"Directions");
		}
		else
		{
			// Without a window title, the header built into the layout is shown and filled through
			// setNoHeader instead.
			RelativeLayout loRlHeader = (RelativeLayout) findViewById(R.id.rlHeader_SubDirections);
			loRlHeader.setVisibility(View.VISIBLE);
			
			RelativeLayout loRLNoHeader = (RelativeLayout) findViewById(R.id.rl_NoHeader);
			
			Button loBtnBack = (Button) findViewById(R.id.btnBack_NoHeader);
			ImageButton loIBtnRightSide = (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader);
			Button loBtnRightSide = (Button) findViewById(R.id.btnRightSide_NoHeader);
			TextView loTvTitle = (TextView) findViewById(R.id.tvTitle_NoHeader);
			
			setNoHeader(this,loRLNoHeader, loBtnBack, loIBtnRightSide,loBtnRightSide,loTvTitle, "Directions");
		}
		
		// Requires the starting intent to carry extras; getExtras returns null otherwise and this
		// call would throw.
		msBGColor = getIntent().getExtras().getString("bgColor");
		msBGImageUrl = getIntent().getExtras().getString("bgImageUrl");
		
		//Apply App bg color
		if(msBGColor!=null && !msBGColor.equals(""))
			moRlBg.setBackgroundColor(Color.parseColor(msBGColor));
		else
		{
			// The fallback reads the SALON_LOCATOR id plus "Bg.png" from the app's private files;
			// Drawable.createFromPath returns null when the file is missing or unreadable, leaving
			// no background.
			File filePath = SubDirections.this.getFileStreamPath(Constants.MasterTabId.SALON_LOCATOR.toString()+"Bg.png");
            Drawable loDrawable = Drawable.createFromPath(filePath.toString());
            moRlBg.setBackgroundDrawable(loDrawable);
		}
		
		//Get saved AppProfile information
		HashMap<String, Object> loProfile = moProfileManager.parseAppProfileResponse();
		msSalonName = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
		msAddress1 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString());
		msAddress2 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString());
		msCity = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString());
		msState = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString());
		msZipcode = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString());
		msDisplayPhone = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.DISPLAY_PHONE_NO.toString());
		msDialPhone = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString());
		msWebsite = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString());
		msEmail = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString());
		msLatitude = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LATITUDE.toString());
		msLongitude = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LONGITUDE.toString());
		msLocation = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.LOCATION.toString());
		
		//Create address from address line 1, address line 2,city,state,zipcode
		createAddress();
		// createAddress has just filled msAddress; an empty profile shows an empty label.
		moTvAddress.setText(msAddress);		
		setTextColor();
        
        moBtnDirectionToHere.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Element 0 is used as latitude and element 1 as longitude; a position of 12.5,
				// 77.6 gives "saddr=12.5,77.6".
				double[] loLocation = Common.getCurrentLatLong(SubDirections.this);
				String lsUrl = "http://maps.google.com/maps?saddr=" + loLocation[0]+","+loLocation[1];
				lsUrl += "&daddr=";
				// Saved GPS coordinates win, and both must be non-empty. For example, "40.1" and
				// "-74.2" give "&daddr=40.1,-74.2". Otherwise the text address is appended, URL-encoded.
				if((msLatitude!= null && !msLatitude.equals("")) && (msLongitude!= null && !msLongitude.equals("")))
				{
					lsUrl +=msLatitude+","+msLongitude;
				}
				else
				{
					lsUrl +=Uri.encode(msAddress);
				}
				Intent loIntent = new Intent(SubDirections.this, Custom_Browser.class);
				loIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.SALON_LOCATOR.toString());
				loIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), "Direction To Here");
				loIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), msBGColor);
				loIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
				loIntent.putExtra(Constants.CustomBrowser.URL.toString(), lsUrl);
				startActivity(loIntent);
			}
		});
        // The mirror of the other button: the salon is the start and the device's current position
        // is the destination, with the same choice between coordinates and address.
        moBtnDirectionFromHere.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				double[] loLocation = Common.getCurrentLatLong(SubDirections.this);
				String lsUrl = "http://maps.google.com/maps?saddr=";
				if((msLatitude!= null && !msLatitude.equals("")) && (msLongitude!= null && !msLongitude.equals("")))
				{
					lsUrl +=msLatitude+","+msLongitude;
				}
				else
				{
					lsUrl +=Uri.encode(msAddress);
				}
				// Appended after the salon part, giving for example
				// "saddr=40.1,-74.2&daddr=12.5,77.6".
				lsUrl += "&daddr=" + loLocation[0]+","+loLocation[1];
				Intent loIntent = new Intent(SubDirections.this, Custom_Browser.class);
				loIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.SALON_LOCATOR.toString());
				loIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), "Direction From Here");
				loIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), msBGColor);
				loIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
				loIntent.putExtra(Constants.CustomBrowser.URL.toString(), lsUrl);
				startActivity(loIntent);
			}
		});

	}
	
	/**
	 * Must run after setContentView because every view lookup here depends on the inflated layout.
	 */
	private void initializeComponents()
	{
		moSharedPreferenceManager = new SharedPreferenceManager(this);
		moProfileManager = new ProfileManager(this);
		moAppLayoutManager = new AppLayoutManager(this);
		
		moTvAddress = (TextView) findViewById(R.id.tvAddress_subDirections);
		moBtnDirectionFromHere = (Button) findViewById(R.id.btnDirectionFromHere);
		moBtnDirectionToHere = (Button) findViewById(R.id.btnDirectionToHere);
		moAppGlobal = (AppGlobal) getApplicationContext();
		moBtnDirectionToHere.setTypeface(moAppGlobal.getBoldTextFont());
		moBtnDirectionFromHere.setTypeface(moAppGlobal.getBoldTextFont());
		moTvAddress.setTypeface(moAppGlobal.getTextFont());
		
		moRlBg=(RelativeLayout) findViewById(R.id.rlBgSubDirection);
	}
	
	/**
	 * Joins the non-empty parts with ", ", adding the separator only once msAddress already has
	 * text. For example "12 Main St", empty, "Springfield", "IL", "62701" gives "12 Main St,
	 * Springfield, IL, 62701"; all parts empty leaves "".
	 */
	private void createAddress()
	{
		msAddress = "";
		if(msAddress1 != null && !msAddress1.equals(""))
			msAddress = msAddress1;
		
		if(msAddress2 != null && !msAddress2.equals(""))
			msAddress += (msAddress.equals("") ? "" : ", ")+ msAddress2;
		
		if(msCity != null && !msCity.equals(""))
			msAddress += (msAddress.equals("") ? "" : ", ")+msCity;
		
		if(msState != null && !msState.equals(""))
			msAddress += (msAddress.equals("") ? "" : ", ")+msState;
		
		if(msZipcode != null && !msZipcode.equals(""))
			msAddress += (msAddress.equals("") ? "" : ", ")+msZipcode;
	}

	/**
	 * Odd-row colors style the "to here" button and even-row colors style the "from here" button;
	 * each color is applied only when non-empty, and Color.parseColor throws
	 * IllegalArgumentException on a string it cannot parse.
	 */
	private void setTextColor()
	{
		String lsEvenForeColor,lsEvenBgColor,lsOddForeColor,lsOddBgColor;
		
		lsEvenForeColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR.toString());
		lsEvenBgColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_BGCOLOR.toString());
		lsOddForeColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR.toString());
		lsOddBgColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.ODD_ROW_BGCOLOR.toString());

		if(lsOddBgColor!=null && !lsOddBgColor.equals(""))	
		{
			moBtnDirectionToHere.setBackgroundColor(Color.parseColor(lsOddBgColor));
			// The drawable replaces the plain color set on the line above; the same color is
			// passed for both arguments.
			moBtnDirectionToHere.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsOddBgColor), Color.parseColor(lsOddBgColor)));
		}
		if(lsOddForeColor!=null && !lsOddForeColor.equals(""))	
			moBtnDirectionToHere.setTextColor(Color.parseColor(lsOddForeColor));
	
		if(lsEvenBgColor!=null && !lsEvenBgColor.equals(""))	
		{
			moBtnDirectionFromHere.setBackgroundColor(Color.parseColor(lsEvenBgColor));
			moBtnDirectionFromHere.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsEvenBgColor), Color.parseColor(lsEvenBgColor)));
		}
		if(lsEvenForeColor!=null && !lsEvenForeColor.equals(""))	
			moBtnDirectionFromHere.setTextColor(Color.parseColor(lsEvenForeColor));
	
	}
}
