/*
 * Displays a list of product or service items received through the launching intent, inside a
 * TabHost with a single tab. onCreate picks the header style, reads the item list and the current
 * tab's background settings, then applies either a background colour and builds the list at once,
 * or starts a background task that loads an image and builds the list when it finishes. setLayout
 * creates the tab only when the list has items, and its content factory attaches ProductAdapter.
 * Each adapter row shows name, price and an image with fallbacks, alternates its styling, and
 * opens the details screen for that item when tapped.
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

public class ProductAndServices_Items extends ParentActivity {
	
	String TAG = "Product&Services Items";
	
	/**
	 * Static text used as the indicator label of the only tab.
	 */
	public static String PRODUCT_AND_SERVICES = Constants.PRODUCT_AND_SERVICES_ITEM_TITLE;
	
	LinearLayout moLlBG_ProductAndServices_Items;
	ProductAndServiceManager moProductAndServices;
	
	private TabHost moTabHost;
	private ListView moLvProductList;
	
	/**
	 * Each map describes one item and is read by the keys ITEM_NAME, PRICE and IMAGE_URL;
	 * setLayout calls size() on it, so it must be set before setLayout runs.
	 */
	ArrayList<HashMap<String,Object>> moOuterProductList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to be called before setContentView, which is why this check
		// comes first.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		setContentView(R.layout.product_services_items);
		
		// Must follow setContentView because it looks up the background layout by id.
		initializeComponents();   
        
		// Unchecked cast; the launching intent must carry extras holding the list under
		// APP_PRODUCT_LIST, since getExtras() returns null when there are none.
		moOuterProductList = (ArrayList<HashMap<String, Object>>) this.getIntent().getExtras().get(ProductAndServiceManager.APP_PRODUCT_LIST);
        
        // Supplies the background image URL and colour read below.
        HashMap<String,Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
        
        String lsScreenTitle = (String)this.getIntent().getExtras().get(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString());
        
        
        // The custom title layout can only be attached once setContentView has run; both branches
        // pass the sub-category name as the screen title.
        if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			setHeader(ProductAndServices_Items.this,
					getWindow().findViewById(R.id.rl_Header),
					((Button) findViewById(R.id.btnBack)), (ImageButton)findViewById(R.id.ibtnRightSide),
					((Button) findViewById(R.id.btnRightSide)),(TextView) findViewById(R.id.tvTitle),lsScreenTitle);
			
		} else {
			((RelativeLayout)findViewById(R.id.rlHeader_ProductAndServices)).setVisibility(View.VISIBLE);
			// Without a window title, the in-layout header is made visible first and then filled
			// in.
			setNoHeader(ProductAndServices_Items.this, (RelativeLayout)findViewById(R.id.rl_NoHeader),
					((Button) findViewById(R.id.btnBack_NoHeader)), (ImageButton)findViewById(R.id.ibtnRightSide_NoHeader),
					((Button) findViewById(R.id.btnRightSide_NoHeader)), (TextView)findViewById(R.id.tvTitle_NoHeader),lsScreenTitle);
		}      
        
       
        /* CHECK BG IMAGE IS AVAILABLE OR NOT */
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		/* CHECK BG COLOR IS AVAILABLE OR NOT */
		if(msBGColor != null && !msBGColor.equals(""))
		{
			// parseColor accepts values such as "#FF0000" and throws on a string it cannot parse;
			// this path builds the list immediately without showing the progress dialog.
			moLlBG_ProductAndServices_Items.setBackgroundColor(Color.parseColor(msBGColor));
			setLayout();
			
		} else {
		
			// Building the list is deferred until the task's onPostExecute, so the list appears
			// only after the image fetch completes.
			new setProductAndServices_ItemBgImg().execute();
		}
	}
	
	
	private void initializeComponents() {
		
		moProductAndServices = new ProductAndServiceManager(ProductAndServices_Items.this);
		moLlBG_ProductAndServices_Items = (LinearLayout)findViewById(R.id.llBG_ProductAndServices);
	}

	
	private void setLayout() {
		
		moTabHost = (TabHost) findViewById(R.id.tabhost);
    	// setup() is required before adding tabs to a TabHost obtained through findViewById.
    	moTabHost.setup();
    	
    	// An empty list adds no tab, leaving only the background visible.
    	if(moOuterProductList.size() != 0) {
    		
	    	moLvProductList = new ListView(ProductAndServices_Items.this);
	    	moLvProductList.setDividerHeight(0);
	    	moLvProductList.setFadingEdgeLength(0);
	    	moLvProductList.setCacheColorHint(Color.TRANSPARENT); /* set here cachecolor */
	    	moLvProductList.setBackgroundColor(Color.TRANSPARENT);

	    	TabHost.TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
	    	ts2.setIndicator(PRODUCT_AND_SERVICES);
	    	
	    	
	    	// The factory runs when the tab's content is created; it styles the current tab
	    	// indicator and then binds the adapter to the shared ListView.
	    	ts2.setContent(new TabHost.TabContentFactory() {

		            public View createTabContent(String tag) {
		            	
		            	Log.i(TAG, "Tab1 clicked");
		            	setSelectedTab();
		            	
		            	moLvProductList.setAdapter(new ProductAdapter(moOuterProductList));
		           		return moLvProductList;
		            }
		        });

		        moTabHost.addTab(ts2);
    	}
	
		// Closes the spinner shown by the background task; in the colour path it was never shown,
		// so the check skips the dismiss.
		if (moProgress.isShowing()) {
			moProgress.dismiss();
		}
	}
	
	
	/* Tab selection color */
	private void setSelectedTab() {
		
		Log.i(TAG, "Select tab id:" + moTabHost.getTabWidget().getChildAt(0));
		Log.i(TAG, "Total child:" + moTabHost.getTabWidget().getChildCount());
		
		int liTab = moTabHost.getCurrentTab();
		Log.i(TAG, "Select tab id:" + liTab);
	
		// Guards against an empty tab widget; with a single tab, getCurrentTab returns 0.
		if(moTabHost.getTabWidget().getChildCount() > 0)
		{
			moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSectionBarBGColor));
		
			// Relies on the default indicator layout created by setIndicator(String), which
			// contains a TextView with android.R.id.title.
			TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title);
			tv.setGravity(Gravity.LEFT);
			// Top and bottom padding are converted from dp to pixels for the current screen
			// density.
			tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, ProductAndServices_Items.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, ProductAndServices_Items.this));
			tv.setTypeface(moAppGlobal.getBoldTextFont());
			tv.setTextColor(Color.parseColor(msSectionBarForeColor));
		}
	}
	
	
	/**
	 * 
	 * @description For arranging list of products
	 * 
	 */
	public class ProductAdapter extends BaseAdapter {
		
		/**
		 * Holds the same list reference the activity passed in; it is assigned directly and not
		 * copied.
		 */
		ArrayList<HashMap<String, Object>> loOuterProductList;

		public ProductAdapter(ArrayList<HashMap<String, Object>> foOuterProductList)
		{
			loOuterProductList = foOuterProductList;
		}
				
		public Object getItem(int position) {
			return loOuterProductList.get(position);
		}
		
		public int getCount() {
			return loOuterProductList.size();
		}
		
		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Reuses a recycled row when one is supplied and only inflates a new one otherwise, so
			// every field below must be reset on each call.
			if (convertView == null) {
				
				LayoutInflater loInflater = (LayoutInflater)ProductAndServices_Items.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = loInflater.inflate(R.layout.item_product_list, null);
			}
			
			ImageView loIvProductImage = (ImageView) convertView.findViewById(R.id.ivProduct);
			/* A recycled row may have hidden the image */
			loIvProductImage.setVisibility(View.VISIBLE);
		
			TextView loTvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			TextView loTvPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			
			loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());
			loTvPrice.setTypeface(moAppGlobal.getTextFont());
			
            HashMap<String, Object> loProductList = loOuterProductList.get(position);
            
		    String lsProductName = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
		    String lsProductPrice = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString());
		    
		    // Null or empty prices are left unchanged; any other value gets a prefix, e.g. "10"
		    // becomes "Price: 10".
		    if(lsProductPrice != null && !lsProductPrice.equals(""))
		    {
			    if(Common.isStringAvailable(lsProductPrice,""))
			    	lsProductPrice = "Price: " + lsProductPrice;
			    else
			    	lsProductPrice = "Price: " + lsProductPrice;
		    }
		    
		    
		    /* SHOW PRODUCT IMAGE */
		    String lsImgUrl = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
	        // Image fallback order: the item's own image looked up by the file name taken from its
	        // URL, then the app icon named by the stored APP_ICON_URL, and if neither loads the
	        // image view is hidden.
	        if(lsImgUrl != null && !lsImgUrl.equals(""))
	        {
		        Bitmap loBitmapImg = Common.convetImgToBitMap(ProductAndServices_Items.this, Common.getFileNameFromUrl(lsImgUrl));
		        if (loBitmapImg != null)
		        	loIvProductImage.setImageBitmap(loBitmapImg);
		        else {
		        	
		        	/* IF IMAGE NOT AVAILABLE IN THE FOLDER THEN TRY TO LOAD APP ICON */
		        	Bitmap loBitmapImg_AppIcon = Common.convetImgToBitMap(ProductAndServices_Items.this, 
		        			Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
			        if (loBitmapImg_AppIcon != null) {
			        	loIvProductImage.setImageBitmap(loBitmapImg_AppIcon);
			        } else
			        	loIvProductImage.setVisibility(View.GONE);
				}
	        }
	        else
	        {
	        	/* LOAD APP ICON */
	        	Bitmap loBitmapImg_AppIcon = Common.convetImgToBitMap(ProductAndServices_Items.this, 
	        			Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
		        // Same app-icon fallback used when the item has no image URL.
		        if (loBitmapImg_AppIcon != null) {
		        	loIvProductImage.setImageBitmap(loBitmapImg_AppIcon);
		        } else
		        	loIvProductImage.setVisibility(View.GONE);
	        }
	        
	        loTvProductName.setText(lsProductName);
	        loTvPrice.setText(lsProductPrice);
	        
	        /* CHANGE LIST COLOR */
	        convertView.setClickable(true);
			// Cleared first and then replaced by the alternating style drawable below.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			
			// Positions 0, 2, 4 are rows 1, 3, 5 counting from one, so they take the "odd" style
			// and colours; positions 1, 3, 5 take the "even" ones.
			if(position % 2 == 0)
			{
				convertView.setBackgroundDrawable(getListItemStyle(true));
				loTvProductName.setTextColor(Color.parseColor(msOddForecolor));
				loTvPrice.setTextColor(Color.parseColor(msOddForecolor2));
			}
			else
			{
				convertView.setBackgroundDrawable(getListItemStyle(false));
				loTvProductName.setTextColor(Color.parseColor(msEvenForecolor));
				loTvPrice.setTextColor(Color.parseColor(msEvenForecolor2));
			}
		     
			// A fresh listener is set on every bind, replacing any left on a recycled row, and it
			// captures this call's position so the tap opens the item currently shown.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					
					HashMap<String, Object> loProductDetails = loOuterProductList.get(position);
					
			    	Intent loIntent = new Intent(ProductAndServices_Items.this, ProductAndServices_Details.class);
			    	// Only the tapped item's map is passed on, under the same key the activity
			    	// used for the whole list.
			    	loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductDetails);
			    	startActivity(loIntent);
				}
            });
		
			return convertView;
		}
	}

	
	/**
	 * it will set main content layout bg Image
	 *
	 * 
	 */
	private class setProductAndServices_ItemBgImg extends AsyncTask<String, Integer, Drawable> {


		/**
		 * Shows a modal spinner that the user cannot cancel; setLayout dismisses it once the list
		 * is built.
		 */
		protected void onPreExecute() {

			/*SHOW PROGRESS POPUP */
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}


		/**
		 * Runs off the main thread and only fetches the drawable; no views are touched here.
		 */
		protected Drawable doInBackground(String... fsParams) {

			/* GET BG IMAGE DRAWABLE */
			return Common.getBgImageDrawable(ProductAndServices_Items.this, msBGImageUrl,Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		}

		protected void onPostExecute(Drawable foBgImgDrawable) {
		   
		    // A null result falls back to a plain white background.
		    if (foBgImgDrawable != null) {
		    	
		    	moLlBG_ProductAndServices_Items.setBackgroundDrawable(foBgImgDrawable);
		    	
		    } else
		    	moLlBG_ProductAndServices_Items.setBackgroundColor(Color.WHITE);
			
		    // Runs on the UI thread after the background is set, building the list and dismissing
		    // the spinner.
		    setLayout();
		}
	}
}
