/*
 * Shows one product-and-services category as up to two tabs, one listing its sub categories and
 * one listing its products, both taken from the launching Intent's extras. onCreate reads the
 * lists and sets up the title bar. It then either applies a background color at once or loads a
 * background drawable on a worker thread under a progress dialog. Both paths end in setLayout,
 * which builds the tabs. setSelectedTab restyles the tab strip on each tab change, or shows a
 * coming-soon message when neither list has entries. Tapping a sub category opens
 * ProductAndServices_Items with that sub category's products, and tapping a product opens
 * ProductAndServices_Details with its map.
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

/**
 * Deprecated calls used below include setBackgroundDrawable and ProgressDialog, which this
 * annotation silences.
 */
@SuppressWarnings("deprecation")
public class ProductAndServices_Subcategory extends ParentActivity {
	/**
	 * Both lists are read from the Intent in onCreate, and each row is a map keyed by web-service
	 * response names. moOuterProductList is the top-level product list of the category, separate
	 * from the per-sub-category product lists nested under the same key inside each sub category
	 * map.
	 */
	ArrayList<HashMap<String, Object>> moSubCategoryList, moOuterProductList;
	HashMap<String, Object> moProductList;
	ProductAndServiceManager moProductAndServices;
	private TabHost moTabHost;
	private ListView moLvProductList;
	private ListView moLvSubCategoryList;
	LinearLayout moLlBG_SubCategoryProductAndServices;
	/**
	 * Log tag shared by every Log call in this activity, including those in the adapters and tab
	 * factories.
	 */
	String TAG = "Product&Services";
	/**
	 * Indicator label of the sub category tab; the product tab takes its label from Constants
	 * instead.
	 */
	public static String SUB_CATEGORIES = "Sub Categories";
	public static String PRODUCT_AND_SERVICES = Constants.PRODUCT_AND_SERVICES_ITEM_TITLE;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView below, or Android throws;
		// msIsHeader picks a custom title bar or no title bar.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// The ids looked up below and in setLayout must exist in this layout, or the casts and
		// calls on them fail.
		setContentView(R.layout.product_services_subcategory);
		
		initializeComponents();
		
		// Both extras must be present, because setLayout calls size() on each list without a null
		// check. The unchecked casts require the values to be lists of maps.
		moSubCategoryList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get(ProductAndServiceManager.APP_SUBCAT_LIST);
		moOuterProductList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get(ProductAndServiceManager.APP_PRODUCT_LIST);
		
		// Fetching current tab details
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		// The screen title is the category name passed in by the caller, used for either header
		// style.
		String lsScreenTitle = (String) getIntent().getExtras().get(Constants.FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString());
						
		if (msIsHeader.equals("true")){
			// The custom title layout can only be attached after setContentView, so this step
			// stays below it.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		} else {
			// Without the custom window title, a header row inside the layout itself is made
			// visible and filled in instead.
			RelativeLayout loRlHeader = (RelativeLayout) findViewById(R.id.rlHeader_ProductAndServices);
			loRlHeader.setVisibility(RelativeLayout.VISIBLE);
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}

		// Setting background image/color
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		// The background color, and the image URL used when no color is set, come from the current
		// tab's stored details.
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());

		// A non-empty color wins over the image: the layout is built at once and no progress
		// dialog appears. Otherwise the image is fetched off the UI thread and setLayout runs from
		// onPostExecute, so the tabs appear only after the background is in place.
		if (msBGColor != null && (!msBGColor.equals(""))) {
			moLlBG_SubCategoryProductAndServices.setBackgroundColor(Color.parseColor(msBGColor));
			setLayout();
		} else {
			new setSubCat_ProductAndServicesBgImg().execute();
		}		

	}
	
	/**
	 * Must run after setContentView, since every findViewById here needs the inflated layout.
	 */
	private void initializeComponents(){
		moProductAndServices = new ProductAndServiceManager(this);
		
		moLlBG_SubCategoryProductAndServices = (LinearLayout) findViewById(R.id.llBG_ProductAndServices);		
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_ProductServices);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}
	
	// To set background image of the screen
	private class setSubCat_ProductAndServicesBgImg extends AsyncTask<String, Integer, Drawable>{
		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the screen stays blocked until setLayout dismisses
			// it.
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... fsParams) {
			// Runs on a worker thread and may return null; that case is handled in onPostExecute.
			return Common.getBgImageDrawable(ProductAndServices_Subcategory.this, msBGImageUrl, Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		}
		
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {
			// onPostExecute runs on the UI thread, so views can be touched here; a null drawable
			// falls back to a plain white background.
			if (foBgImgDrawable != null){			
				moLlBG_SubCategoryProductAndServices.setBackgroundDrawable(foBgImgDrawable);
			} else {				
				moLlBG_SubCategoryProductAndServices.setBackgroundColor(Color.WHITE);			
			} 
			// Called on both outcomes so the tabs are built even when the image could not be
			// loaded.
			setLayout();
		}
	}
	
	/**
	 * Adds a tab only for a non-empty list, so the host ends with zero, one or two tabs, sub
	 * categories first. Example: 0 sub categories and 3 products give one tab, at index 0, holding
	 * the products.
	 */
	private void setLayout(){
		moTabHost = (TabHost) findViewById(R.id.tabhost);
	    // setup() is required before addTab when the TabHost comes from a layout rather than a
	    // TabActivity.
	    moTabHost.setup();
	    // set layout of tabs
	    
		if(moSubCategoryList.size() == 0){
			// Sub Category list is unavailable
		} else {
			// Sub Category list is available			    
			moLvSubCategoryList = new ListView(this);
			// No divider, no fading edge and a transparent cache hint and background let the
			// screen background show through while scrolling.
			moLvSubCategoryList.setDividerHeight(0);
			moLvSubCategoryList.setFadingEdgeLength(0);
			moLvSubCategoryList.setCacheColorHint(Color.TRANSPARENT);
			moLvSubCategoryList.setBackgroundColor(Color.TRANSPARENT);
			
			TabHost.TabSpec ts1 = moTabHost.newTabSpec("TAB_1");
			ts1.setIndicator(SUB_CATEGORIES);
			// TabHost calls this factory when it needs the tab's view, and the adapter is attached
			// at that moment.
			ts1.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					Log.i(TAG, "Tab1 clicked");
					moLvSubCategoryList.setAdapter(new SubCategoryAdapter(moSubCategoryList));
					// Returned view is basic ListView having all of the properties of ListView
					return moLvSubCategoryList;
				}
			});
			// The first tab added becomes the current tab, so it is the one shown first.
			moTabHost.addTab(ts1);
		}
		
		
		if(moOuterProductList.size() == 0){
			// Product list is unavailable
		} else {
			// Product list is available
			moLvProductList = new ListView(this);
			moLvProductList.setDividerHeight(0);
			moLvProductList.setFadingEdgeLength(0);
			moLvProductList.setCacheColorHint(Color.TRANSPARENT);
			moLvProductList.setBackgroundColor(Color.TRANSPARENT);
			
			TabHost.TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
			ts2.setIndicator(PRODUCT_AND_SERVICES);
			ts2.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					Log.i(TAG, "Tab2 clicked");
					// Restyles the strip when the product tab's content is created, in addition to
					// the change listener below.
					setSelectedTab();
					moLvProductList.setAdapter(new ProductAdapter(moOuterProductList));
					// Returned view is basic ListView having all of the properties of ListView
					return moLvProductList;
				}
			});
			moTabHost.addTab(ts2);
		}
		
		// Applies the initial styling, and also switches to the coming-soon message when no tab
		// was added.
		setSelectedTab();
	    moTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				setSelectedTab();
			}
		});
	    
	    // The dialog is shown only on the image path, so it is dismissed only if it is showing.
	    if(moProgress.isShowing()){
	    	moProgress.dismiss();
    	}
	}
	
	/**
	 * Picks a color scheme by tab count: two tabs, one tab, or none.
	 */
	private void setSelectedTab(){
		
		Log.i(TAG, "Select tab id:" + moTabHost.getTabWidget().getChildAt(0));
		Log.i(TAG, "Total child:" + moTabHost.getTabWidget().getChildCount());
		int liTab = moTabHost.getCurrentTab();
		Log.i(TAG, "Select tab id:" + liTab);
		if(moTabHost.getTabWidget().getChildCount() > 0){
			// With two tabs, every tab is first painted with the unselected colors, then the
			// current one is repainted. Example: current tab 1 means both get the submenu colors,
			// then child 1 gets the selected ones.
			if(moTabHost.getTabWidget().getChildCount() == 2){
				for (int i = 0; i < moTabHost.getTabWidget().getChildCount(); i++) {
					// Each color string must parse with Color.parseColor, for example "#RRGGBB";
					// otherwise it throws IllegalArgumentException.
					moTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(msSubMenuBGColor)); // unselected
					TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); // Unselected Tabs
					tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
					tv.setTypeface(moAppGlobal.getBoldTextFont());
					tv.setTextColor(Color.parseColor(msSubMenuForeColor));
				}

				// getCurrentTab works as a child index because the widget's children are added in
				// the same order as the tabs.
				moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab())
						.setBackgroundColor(Color.parseColor(msSubMenuSelectedBGColor)); // selected
				TextView tv = (TextView) moTabHost.getTabWidget()
						.getChildAt(moTabHost.getCurrentTab())
						.findViewById(android.R.id.title); // for Selected Tab
				tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
				tv.setTypeface(moAppGlobal.getBoldTextFont());
				tv.setTextColor(Color.parseColor(msSubMenuSelectedForeColor));
			} else {
				// A lone tab is always the selected one, so it uses the section bar colors and no
				// unselected pass is needed.
				moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab())
						.setBackgroundColor(Color.parseColor(msSectionBarBGColor)); // selected
				TextView tv = (TextView) moTabHost.getTabWidget()
						.getChildAt(moTabHost.getCurrentTab())
						.findViewById(android.R.id.title); // for Selected Tab
				tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
				tv.setTypeface(moAppGlobal.getBoldTextFont());
				tv.setTextColor(Color.parseColor(msSectionBarForeColor));
			}
		} else {
			// With no tabs the host is hidden and the coming-soon text shown; its color and size
			// change only when msCaptionColor is set.
			moTabHost.setVisibility(TabHost.INVISIBLE);
			moComingSoonText.setVisibility(TextView.VISIBLE);
			if (msCaptionColor != null && (!msCaptionColor.equals(""))) {
				moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
				moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
			}
		}
		
	}
	
	/**
	 * Adapter over the sub category maps; getView inflates a fresh row on every call and ignores
	 * convertView.
	 */
	public class SubCategoryAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> moSubCategoryList;
		/**
		 * Shared by getView and every row's click handler, and overwritten each time a row is
		 * bound.
		 */
		HashMap<String, Object> loSubCategory = null;

		public SubCategoryAdapter(ArrayList<HashMap<String, Object>> foSubCategoryList){
			this.moSubCategoryList = foSubCategoryList;
		}
		
		
		@Override
		public Object getItem(int position) {
			return this.moSubCategoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public int getCount() {
			return this.moSubCategoryList.size();
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = null;
			TextView loTvSubCategory = null;
						 
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so each call builds a new, detached row.
			rowView = inflater.inflate(R.layout.item_category, null);
			loTvSubCategory = (TextView) rowView.findViewById(R.id.tvCategory);
			loTvSubCategory.setTypeface(moAppGlobal.getBoldTextFont());
			
	        loSubCategory = this.moSubCategoryList.get(position);
									
			String lsCategoryName = (String) loSubCategory.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString());
			
			rowView.setClickable(true);
			rowView.setBackgroundColor(Color.TRANSPARENT);
			
			// Even positions take the "odd" style because position 0 is row 1 in one-based
			// counting; position 1, row 2, takes the even style.
			if(position % 2 == 0){
				rowView.setBackgroundDrawable(getListItemStyle(true));
				loTvSubCategory.setTextColor(Color.parseColor(msOddForecolor));
			} else {
				rowView.setBackgroundDrawable(getListItemStyle(false));
				loTvSubCategory.setTextColor(Color.parseColor(msEvenForecolor));
			}			
									
			loTvSubCategory.setText(lsCategoryName);
			
			rowView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.i(TAG, "Selected Position:" + position);
					
					// Re-read by the captured position, because by click time the shared field may
					// hold a map bound for a later row.
					loSubCategory = SubCategoryAdapter.this.moSubCategoryList.get(position);
					String lsSubCatName = (String) loSubCategory.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString());
					
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> loProductList = (ArrayList<HashMap<String, Object>>) SubCategoryAdapter.this.moSubCategoryList.get(position).get(ProductAndServiceManager.APP_PRODUCT_LIST);
					Intent loIntent = new Intent(ProductAndServices_Subcategory.this, ProductAndServices_Items.class);
					loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductList);
					loIntent.putExtra(Constants.FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString(), lsSubCatName);		
					startActivity(loIntent);
					
				}
			});			
			
			return rowView;
		}
															
	}
	
	/**
	 * Adapter over the top-level product maps; unlike SubCategoryAdapter it reuses recycled rows.
	 */
	public class ProductAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> loOuterProductList;

		public ProductAdapter(ArrayList<HashMap<String, Object>> foOuterProductList){
			loOuterProductList = foOuterProductList; 
		}
		
		
		@Override
		public Object getItem(int position) {
			return loOuterProductList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return loOuterProductList.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = null;
			String lsProductPrice;
						 
			// Because a recycled row keeps its old state, every text, image, color and listener
			// below is set on each call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.item_product_list, null);	
			} else {
				rowView = convertView;
			}
			
			ImageView loIvProductImage = (ImageView) rowView.findViewById(R.id.ivProduct);
            TextView loTvProductName= (TextView) rowView.findViewById(R.id.tvProductName);
            TextView loTvPrice = (TextView) rowView.findViewById(R.id.tvProductPrice);
            loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());
            loTvPrice.setTypeface(moAppGlobal.getTextFont());
									
			HashMap<String, Object> loProductList = this.loOuterProductList.get(position);
						
			String lsProductName = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
			lsProductPrice = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString());
			String lsImgUrl = (String) loProductList.get(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
			
			// A non-empty price is shown with a prefix, so "10" becomes "Price: 10"; a null or
			// empty price reaches setText unchanged.
			if (lsProductPrice != null && (!lsProductPrice.equals(""))) {				
				if (Common.isStringAvailable(lsProductPrice, "")) {
					lsProductPrice = "Price: " + lsProductPrice;
				} else {
                    lsProductPrice = "Price: " + lsProductPrice;
				}
			}
            
            // For setting product image; a recycled row may have had its image hidden
            loIvProductImage.setVisibility(ImageView.VISIBLE);
            // Image fallback order: the product's image looked up by the file name of its URL,
            // then the app icon, then no image.
            if (lsImgUrl != null && (!lsImgUrl.equals(""))) {
            	Bitmap loBitmapImg = Common.convetImgToBitMap(ProductAndServices_Subcategory.this, Common.getFileNameFromUrl(lsImgUrl));
            	if (loBitmapImg != null){
            		loIvProductImage.setImageBitmap(loBitmapImg);
            	} else {
            		// The app icon's URL is read from shared preferences and looked up by file
            		// name the same way.
            		loBitmapImg = Common.convetImgToBitMap(ProductAndServices_Subcategory.this, Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
    	            if (loBitmapImg != null) {
    	            	loIvProductImage.setImageBitmap(loBitmapImg); // App icon image
    	            } else {
    	            	// With neither image available the view is hidden; the visibility reset
    	            	// above undoes this for a recycled row.
    	            	loIvProductImage.setVisibility(ImageView.GONE);
    	            }
            	}
            } else {
            	Bitmap loBitmapImg = Common.convetImgToBitMap(ProductAndServices_Subcategory.this, Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
	            if (loBitmapImg != null) {
	            	loIvProductImage.setImageBitmap(loBitmapImg); // App icon image
	            } else {
	            	loIvProductImage.setVisibility(ImageView.GONE);
	            }
            }            
			
			loTvProductName.setText(lsProductName);
			loTvPrice.setText(lsProductPrice);
			rowView.setClickable(true);
			rowView.setBackgroundColor(Color.TRANSPARENT);
			
			// Same even/odd alternation as the sub category rows, with a second color pair for the
			// price line.
			if(position % 2 == 0){
				rowView.setBackgroundDrawable(getListItemStyle(true));
				loTvProductName.setTextColor(Color.parseColor(msOddForecolor));
				loTvPrice.setTextColor(Color.parseColor(msOddForecolor2));
			} else {
				rowView.setBackgroundDrawable(getListItemStyle(false));
				loTvProductName.setTextColor(Color.parseColor(msEvenForecolor));
				loTvPrice.setTextColor(Color.parseColor(msEvenForecolor2));
			}			
									
			rowView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The single product map is passed whole, under the APP_PRODUCT_LIST key, to
					// the details screen.
					HashMap<String, Object> loProductDetails = loOuterProductList.get(position);
										
					Intent loIntent = new Intent(ProductAndServices_Subcategory.this, ProductAndServices_Details.class);
					loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductDetails);
					startActivity(loIntent);
					
				}
			});
						
			return rowView;
		}
															
	}
	
	
}
