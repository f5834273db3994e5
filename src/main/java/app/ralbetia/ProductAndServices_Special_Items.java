/*
 * Shows the special-priced products passed in the launching intent as a list inside a one-tab
 * TabHost. onCreate picks the title mode, sets up the header, reads the product list and the
 * current tab's background settings, then either applies a background color and calls setLayout at
 * once, or runs an AsyncTask that loads a background image behind a progress dialog and calls
 * setLayout from onPostExecute. Either way the list is built only after the background is set. The
 * tab's content factory attaches ProductAdapter, which binds each map's name, price, expiry date
 * and image, alternates row styling, and opens ProductAndServices_Details with the tapped item's
 * map.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProductAndServiceManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/*********
 * This activity will display the product and services
 * details list.
 */
public class ProductAndServices_Special_Items extends ParentActivity
{
	String TAG = "Product&Services Items";
	
	ProductAndServiceManager moProductAndServices;
	/**
	 * Used as the indicator text of the single tab created in setLayout.
	 */
	public static String PRODUCT_AND_SERVICES = Constants.PRODUCT_AND_SERVICES_ITEM_TITLE;
	/**
	 * Read from the intent extras in onCreate; each map is one row keyed by the
	 * WebServiceResponse.ProductAndServices names, and the same reference is handed to
	 * ProductAdapter.
	 */
	ArrayList<HashMap<String, Object>> moOuterProductList;

	LinearLayout moLlBG_ProductAndServices_Items;
		
	//Tabhost
	private TabHost moTabHost;

	/**
	 * Created only when the product list is non-empty, so it stays null otherwise.
	 */
	private ListView moLvProductList;
	
	/******************
	 * Activity oncreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why this choice comes
		// ahead of the layout being set.
		if (msIsHeader.equals("true")) 
		{	
			//Requesting custom title
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		}
		else
		{
			// Window.FEATURE_NO_TITLE removes the built-in title bar, and the in-layout header
			// below is used instead.
			requestWindowFeature(Window.FEATURE_NO_TITLE); // No Header
		}

		
		setContentView(R.layout.product_services_items);

		//Initializing the basics components
		initializeComponents();

		//Getting the list from the previous activity
		moOuterProductList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get(ProductAndServiceManager.APP_PRODUCT_LIST);
		// Supplies the background image URL and background color read further down.
		HashMap<String,Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(ProductAndServices_Special_Items.this,Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		// The screen title is the sub-category name carried in the intent extras.
		String lsScreenTitle = (String) getIntent().getExtras().get(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString());
		
		if (msIsHeader.equals("true")) 
		{	
			// The custom title layout can only be installed after setContentView, and the header
			// views are then looked up from it.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			setHeader(ProductAndServices_Special_Items.this, getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),
					lsScreenTitle);
		}
		else
		{
			((RelativeLayout)findViewById(R.id.rlHeader_ProductAndServices)).setVisibility(View.VISIBLE);
			// Without the custom title, the header built into this screen's layout is made visible
			// and filled instead.
			setNoHeader(ProductAndServices_Special_Items.this, (RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					lsScreenTitle);
		}
		
		//Bg color
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());

		//Setting the bg image
		if(msBGColor != null && !msBGColor.equals(""))
		{
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// the stored color must be in a form it accepts.
			moLlBG_ProductAndServices_Items.setBackgroundColor(Color.parseColor(msBGColor));
			
			//Setting the layout
			setLayout();
		}
		else
		{
			// On this path setLayout waits for onPostExecute, so the list is built only once the
			// background image or the white fallback is in place.
			new setProductAndServices_ItemBgImg().execute();
		}
	}
	
	/*********************
	 * Initialize the basics components
	 */
	private void initializeComponents()
	{
		moProductAndServices = new ProductAndServiceManager(ProductAndServices_Special_Items.this); 
		// Must run after setContentView, because the view is looked up in the inflated layout.
		moLlBG_ProductAndServices_Items 	= (LinearLayout) findViewById(R.id.llBG_ProductAndServices);	
	}
	
	/******************
	 * Sets the layout
	 * and populates data
	 */
	private void setLayout()
	{
		//Setting tabhost
		moTabHost = (TabHost) findViewById(R.id.tabhost);
		// A TabHost found by id, rather than one hosted by a TabActivity, needs setup() before any
		// tab is added.
		moTabHost.setup();

		// With an empty list no tab is added and the screen shows no rows, but the progress dialog
		// is still dismissed below.
		if (moOuterProductList.size() != 0) 
		{
			moLvProductList = new ListView(ProductAndServices_Special_Items.this);
			
			//Setting listview properties
			moLvProductList.setDividerHeight(0); // Item Divider
			moLvProductList.setFadingEdgeLength(0); // No shading in the list at the edges
			// A transparent cache color hint and background let the screen background show through
			// the list while it scrolls.
			moLvProductList.setCacheColorHint(Color.TRANSPARENT);
			moLvProductList.setBackgroundColor(Color.TRANSPARENT);

			TabHost.TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
			ts2.setIndicator(PRODUCT_AND_SERVICES);
			// The factory runs when TabHost needs the tab's view, so both the indicator styling
			// and the adapter are applied at that point and not before.
			ts2.setContent(new TabHost.TabContentFactory()
			{
			    @Override
				public View createTabContent(String tag) 
			    {
			    	Log.i(TAG, "Tab1 clicked");
			    	setSelectedTab();
			    	//Filling Adapter
			        moLvProductList.setAdapter(new ProductAdapter(moOuterProductList));
					return moLvProductList;
				} 	
			});
			moTabHost.addTab(ts2);	
		}

		// On the background-color path the dialog was never shown, so it is dismissed only if it
		// is actually showing.
		if(moProgress.isShowing())
		{
			moProgress.dismiss();
		}
	}


	/***********************
	 * Sets the color of the selected tab button
	 * dynamically.
	 */
	private void setSelectedTab()
	{
		Log.i(TAG, "Select tab id:"+moTabHost.getTabWidget().getChildAt(0));
		Log.i(TAG, "Total child:"+moTabHost.getTabWidget().getChildCount());

		// With a single tab the current index is 0.
		int liTab = moTabHost.getCurrentTab();
		Log.i(TAG, "Select tab id:"+liTab);

		// Guards against styling when the tab widget has no indicator views.
		if(moTabHost.getTabWidget().getChildCount()>0)
		{
			moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSectionBarBGColor));
			// android.R.id.title is the TextView inside the default indicator built from the text
			// passed to setIndicator.
			TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title);
			tv.setGravity(Gravity.LEFT); 
			// The top and bottom padding constants are in dp and are converted to pixels for the
			// current context before use.
			tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, ProductAndServices_Special_Items.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, ProductAndServices_Special_Items.this));
			tv.setTypeface(moAppGlobal.getBoldTextFont());
			tv.setTextColor(Color.parseColor(msSectionBarForeColor));    
		}
	}
	
	/**********************
	 * This class extends the basics
	 * adapter, used to populate the 
	 * data in the text view.
	 *
	 */
	public class ProductAdapter extends BaseAdapter
	{
		/**
		 * Same list reference the activity passed in; getCount, getItem and the row click handler
		 * all read from it.
		 */
		ArrayList<HashMap<String, Object>> loOuterProductList;
		
		public ProductAdapter(ArrayList<HashMap<String, Object>> foOuterProductList) 
		{
			loOuterProductList = foOuterProductList;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are inflated only when no recycled view is offered; every field below is reset
			// on each bind, so reused rows carry no stale content.
			if (convertView == null)
			{
				LayoutInflater loViewInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = loViewInflater.inflate(R.layout.item_special_product_list, null);
			}
			
			ImageView loIvProductImage = (ImageView) convertView.findViewById(R.id.ivProduct);
			TextView loTvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			TextView loTvPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			TextView loTvValidDate = (TextView) convertView.findViewById(R.id.tvValid_Date);
			
			loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());
			loTvPrice.setTypeface(moAppGlobal.getTextFont());
			loTvValidDate.setTypeface(moAppGlobal.getTextFont());
			
			//Getting outer product list details
			final HashMap<String, Object> loProductList = loOuterProductList.get(position);
			// Each value is cast to String, so a non-String value under these keys would throw
			// ClassCastException.
			String lsProductName = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
			String lsProductPrice = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString()); 
			String lsValidDate = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.SPECIAL_EXPIRY_DATE.toString());
			
			// Only a non-empty price gets the prefix, so "25" becomes "Special Price: 25", while
			// null or "" is shown as empty text.
			if (lsProductPrice != null && !lsProductPrice.equals(""))
			{
				if (Common.isStringAvailable(lsProductPrice,""))
				{
					lsProductPrice = "Special Price: "+lsProductPrice;
				}
				else
				{
					lsProductPrice = "Special Price: "+lsProductPrice;
				}
			}

			// A non-empty expiry date is reformatted with the MM_DD_YYYY pattern and prefixed with
			// "Valid till: ".
			if (lsValidDate != null && !lsValidDate.equals(""))
			{	
					lsValidDate= "Valid till: "+Common.getConvertedDate(lsValidDate, Constants.MM_DD_YYYY);
			}
			
			//Product image
			String lsImgUrl = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
			
			// The row image is loaded by the name taken from its URL. If that yields no bitmap,
			// the app icon whose URL is stored in shared preferences is used, and if neither loads
			// the image view is hidden. A recycled row may have had its image hidden.
			loIvProductImage.setVisibility(View.VISIBLE);
			if(lsImgUrl != null && !lsImgUrl.equals(""))
			{
				// The bitmap is looked up by the file name taken from the URL, not fetched from
				// the URL itself.
				final Bitmap loBitmapImg = Common.convetImgToBitMap(ProductAndServices_Special_Items.this, Common.getFileNameFromUrl(lsImgUrl));
				if(loBitmapImg != null)
				{
					loIvProductImage.setImageBitmap(loBitmapImg);
				}
				else
				{
					// Falls back to the app icon, whose URL is kept in shared preferences under
					// APP_ICON_URL.
					final Bitmap loBitmapImg2 = Common.convetImgToBitMap(ProductAndServices_Special_Items.this, Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
					if(loBitmapImg2 != null)
					{
						loIvProductImage.setImageBitmap(loBitmapImg2);
					}
					else
					{
						loIvProductImage.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				final Bitmap loBitmapImg2 = Common.convetImgToBitMap(ProductAndServices_Special_Items.this, Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
				if(loBitmapImg2 != null)
				{
					loIvProductImage.setImageBitmap(loBitmapImg2);
				}
				else
				{
					loIvProductImage.setVisibility(View.GONE);
				}
			}
			
			//Setting the arraylist data to the textviews
			loTvProductName.setText(lsProductName);
			loTvPrice.setText(lsProductPrice);
			loTvValidDate.setText(lsValidDate);
			
			//On Click Listener
			convertView.setClickable(true);	
			// Immediately replaced by the parity styling: positions 0, 2, 4 and so on use
			// getListItemStyle(true) with the msOdd colors, and positions 1, 3 and so on use
			// getListItemStyle(false) with the msEven colors.
			convertView.setBackgroundColor(Color.TRANSPARENT); //Default
			
			//Skinning the odd and even columns
			if (position %2 == 0) // Odd
	 		{
				//Background
				convertView.setBackgroundDrawable(getListItemStyle(true));
				
				//Forecolor
				loTvProductName.setTextColor(Color.parseColor(msOddForecolor));
				// Price and validity text share the second foreground color, while the name uses
				// the first.
				loTvPrice.setTextColor(Color.parseColor(msOddForecolor2));				
				loTvValidDate.setTextColor(Color.parseColor(msOddForecolor2));
	 		}
			else // Even
	 		{
				//Background
				convertView.setBackgroundDrawable(getListItemStyle(false));
				
				//Forecolor
				loTvProductName.setTextColor(Color.parseColor(msEvenForecolor));
				loTvPrice.setTextColor(Color.parseColor(msEvenForecolor2));
				loTvValidDate.setTextColor(Color.parseColor(msEvenForecolor2));
	 		}
			
			// A new listener is set on every bind, so a recycled row opens the item at its current
			// position rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					HashMap<String, Object> loProductDetails = loOuterProductList.get(position);
					
					Intent loIntent = new Intent(ProductAndServices_Special_Items.this,ProductAndServices_Details.class);
					// Sends only the tapped item's map under the same key used for the whole list,
					// plus a FromSpecial flag set to true.
					loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductDetails);
					loIntent.putExtra("FromSpecial", true);
					startActivity(loIntent);
				}
			});
			
			
			return convertView;
		} 
		
		@Override
		public Object getItem(int position)
		{
			// Returns the row map at the position; an index outside the list throws
			// IndexOutOfBoundsException.
			return loOuterProductList.get(position);
		}
		
		@Override
		public int getCount()
		{
			return loOuterProductList.size();
		}
		
		@Override
		public long getItemId(int position)
		{
			// The position doubles as the item id, since rows have no other identifier here.
			return position;
		}
	}

	/*******
	 * This class sets the background
	 * image of the screen. If no bg is 
	 * set it will set a white color as the 
	 * default bg
	 *
	 */
	private class setProductAndServices_ItemBgImg extends AsyncTask<String, Integer, Drawable> 
	{	
		@Override
		protected void onPreExecute() 
		{
			// Runs on the UI thread before the background work, and the dialog cannot be
			// cancelled, so the screen is blocked until setLayout dismisses it.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();

		}

		@SuppressWarnings("deprecation")
		@Override
		protected Drawable doInBackground(String... fsParams)
		{
			// Runs off the UI thread and reads msBGImageUrl, which onCreate sets before execute is
			// called.
			return Common.getBgImageDrawable(ProductAndServices_Special_Items.this, msBGImageUrl, Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable)
		{
			// If no drawable is returned, the screen falls back to a plain white background.
			if(foBgImgDrawable != null) 
			{
				moLlBG_ProductAndServices_Items.setBackgroundDrawable(foBgImgDrawable);
			}
			else 
			{
				moLlBG_ProductAndServices_Items.setBackgroundColor(Color.WHITE);
			}
			
			//Setting the layout
			setLayout();
		}
	}
	
}
