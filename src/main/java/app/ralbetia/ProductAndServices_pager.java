/*
 * Shows the products and services tab as a set of horizontally swiped pages, each page a list with
 * a fixed number of rows read from shared preferences. onCreate sets up the window header, then
 * either applies a background color and loads products at once, or first fetches a background
 * image in a background task and loads products once it finishes. The getProducts task refreshes
 * the stored response from the server when the tab is flagged as updated, parses it, and passes
 * the list to setLayout, which builds one ListView per page inside the HorizontalPager plus a row
 * of page indicators. Each page's Adapter maps its row positions onto a slice of the shared
 * product list, and the screen-switch listener redraws the indicators so that the current page is
 * marked. Tapping an item row opens a details screen with that product's fields.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProductAndServiceManager;
import app.ralbetia.managers.ProductAndServiceManager.Product;
import app.ralbetia.util.HorizontalPager;
import app.ralbetia.util.HorizontalPager.OnScreenSwitchListener;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductAndServices_pager extends ParentActivity{
	
	
	/**
	 * miTotalScreen is overwritten in setLayout with the real page count before any adapter reads
	 * it. miCurrentScreen starts at 0, so the first indicator is drawn as selected until the pager
	 * reports a switch.
	 */
	int miTotalScreen = 3, miCurrentScreen = 0; 
	String TAG = "ProductAndServices_pager";
	private HorizontalPager mPager;
	private LinearLayout mRadioGroup;
	ImageView page;
	LayoutInflater moInflater;
	RelativeLayout moRlBg_ProductAndServcie_Pager;
	
	/**
	 * Text sizes in dip for the three row kinds that getView tells apart by the product flag.
	 */
	int miCategoryFontSize = 20;
	int miSubCategoryFontSize = 18;
	int miItemFontSize = 16;
	/**
	 * Rows per page, parsed from a shared preference in initializeComponents. It must be a
	 * positive integer string: parseInt throws on anything else, and zero would make the
	 * page-count division in setLayout throw.
	 */
	int miTotalCellInSinglePage;
	ProductAndServiceManager moProductManager;
	
	/**
	 * Colour strings for category, subcategory and item rows, passed to Color.parseColor in
	 * getView. A value it cannot parse throws there and is caught, so that row is shown as the
	 * empty fallback view.
	 */
	String msFlipStyleText1_Color,msFlipStyleText2_Color,msFlipStyleText3_Color;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// requested after content is set.
		if (msIsHeader.equals("true")) {
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}else{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);	/*FEATURE_NO_TITLE*/
		}
		setContentView(R.layout.product_and_services_pager);
		
		initializeComponents();
		
		
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		
		setScreenName(lsScreenTitle);
		if (msIsHeader.equals("true")) {
			//Adding header
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header),(Button) findViewById(R.id.btnBack),(ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),lsScreenTitle);
		}else{
			//layout for no header
			((RelativeLayout)findViewById(R.id.rlHeader_ProductAndService_Pager)).setVisibility(View.VISIBLE);
			
			setNoHeader(this,  (RelativeLayout)findViewById(R.id.rl_NoHeader),  (Button)findViewById(R.id.btnBack_NoHeader), 
					(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader),(Button)findViewById(R.id.btnRightSide_NoHeader),(TextView)findViewById(R.id.tvTitle_NoHeader),lsScreenTitle);
		}
		
		msBGImageUrl = (String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());		
		
		
		// Both branches end in getProductList: directly here, or from the image task's
		// onPostExecute. Products therefore always load after the background has been chosen.
		if (msBGColor != null && !msBGColor.equals("")) {
			//set bg color
			moRlBg_ProductAndServcie_Pager.setBackgroundColor(Color.parseColor(msBGColor));
			getProductList();
		}else{
			//load bg image
			new setProductAndServicesPagerBgImg().execute();
		}
		
	}
private void setScreenName(String fsScreenName){
		
		AppLayoutManager loAppLayoutManager = new AppLayoutManager(this);		
		HashMap<String, Object> loAppLayout = loAppLayoutManager.parseAppLayoutResponse();
		
		String lsBackButtonBgColor = (String)loAppLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_BGCOLOR.toString());
		String lsBackButtonForeColor = (String)loAppLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.BACK_BUTTON_FORECOLOR.toString());
		String lsNavForeColor = (String)loAppLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.NAV_FORECOLOR.toString());
		String lsNavShadow = (String)loAppLayout.get(Constants.FILENAME.WebServiceResponse.AppLayout.NAV_SHADOW.toString());
		
	}

	private void initializeComponents() {
		
		mPager = (HorizontalPager) findViewById(R.id.horizontal_pager);
		mPager.setOnScreenSwitchListener(onScreenSwitchListener);
		mRadioGroup = (LinearLayout) findViewById(R.id.tabs);
		moRlBg_ProductAndServcie_Pager = (RelativeLayout)findViewById(R.id.rlBg_ProductAndServcie_Pager);
		
		// initializeComponents must run before setLayout or any Adapter, since both depend on this
		// value and on moProductManager.
		miTotalCellInSinglePage = Integer.parseInt(moSharedPreferenceManager.getFromSharedPreference(Constants.TOTAL_ROW_IN_SINGLE_PAGE));
		moProductManager = new ProductAndServiceManager(this);
		
		 msFlipStyleText1_Color = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT1_COLOR.toString());
		 msFlipStyleText2_Color = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT2_COLOR.toString());
		 msFlipStyleText3_Color = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT3_COLOR.toString());
		
		Log.i(TAG, "Total Cell in single row : " + miTotalCellInSinglePage);
	}
	
	private void getProductList() {
		
		new getProducts().execute();
		
	}

	/**
	 * The page count comes from a fresh parse of the stored response rather than from the
	 * argument, and every page adapter shares that same list. Example: 23 products with 10 rows
	 * per page gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages.
	 */
	private void setLayout(ArrayList<Product> foProductList) {
		
		//=========get actual product total=======
		ArrayList<Product> loProductList = moProductManager.parseProductAndServicesResponseForPager(null,"0");
		if (loProductList.size() % miTotalCellInSinglePage == 0 ) {
			miTotalScreen =  loProductList.size() / miTotalCellInSinglePage ;
		}else
			miTotalScreen = (loProductList.size() / miTotalCellInSinglePage ) + 1;
		
		Log.i(TAG, "Total miTotalScreen: " + miTotalScreen);
		
		
		for(int liCount = 0; liCount < miTotalScreen; liCount ++){
			
			ScrollView scroll = new ScrollView(this);
			scroll.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			scroll.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			// Each page is its own ListView whose adapter shows only rows from liCount *
			// miTotalCellInSinglePage onward.
			ListView loListView = new ListView(this);
			loListView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			loListView.setPadding(10, 10, 10, 10);
			loListView.setDividerHeight(0);
			loListView.setVerticalFadingEdgeEnabled(false);
			loListView.setCacheColorHint(Color.TRANSPARENT);
			loListView.setAdapter(new Adapter(loProductList,liCount));
			loListView.setClickable(false);
			
			mPager.addView(loListView);
			// Consuming ACTION_MOVE stops the list from scrolling or reacting to drags. Other
			// events return false and reach the list's normal handling, so taps on rows still
			// work.
			loListView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() ==MotionEvent.ACTION_MOVE)
						return true;
					return false;
				}
			});

		}
		
		// With a single page no indicators are drawn and moInflater stays unset.
		if (miTotalScreen > 1) {
			
			moInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
			
			
			for(int liCount_Pager = 0; liCount_Pager < miTotalScreen; liCount_Pager ++){
				page = (ImageView) moInflater.inflate(R.layout.pagging, mRadioGroup, false);
				if(miCurrentScreen == liCount_Pager){
					Log.i(TAG, "Selected pager:"+liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_selected);
					// Each indicator's id is its screen index, which lets onPagerClick use the
					// clicked view's id directly as the target screen.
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
	 * Expects a view whose id is a screen index, as the indicators built in setLayout and in the
	 * switch listener get. The pager animates to that screen and then fires onScreenSwitched,
	 * which redraws the indicators.
	 */
	public void onPagerClick(View v) {
		mPager.setCurrentScreen(v.getId(), true);
	}

	/**
	 * Listens for when a new screen has been selected, and updates accordingly.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(int screen) {
			
			// All indicators are rebuilt on every switch so that only the current screen shows the
			// selected drawable. moInflater is assigned in setLayout under the same miTotalScreen
			// > 1 condition that guards its use here.
			miCurrentScreen = screen;
			// All indicators are rebuilt on every switch so that only the current screen shows the
			// selected drawable. moInflater is assigned in setLayout under the same miTotalScreen
			// > 1 condition that guards its use here.
			mRadioGroup.removeAllViews();		
			if (miTotalScreen > 1) {
				
				for(int liCount_Pager = 0; liCount_Pager < miTotalScreen; liCount_Pager ++){
					page = (ImageView) moInflater.inflate(R.layout.pagging, mRadioGroup, false);
					if(miCurrentScreen == liCount_Pager)
					{
						Log.i(TAG, "Selected pager:"+liCount_Pager);
						page.setBackgroundResource(R.drawable.pager_selected);
						page.setId(liCount_Pager);
					}
					else
					{
						Log.i(TAG, "Unselected pager:"+liCount_Pager);
						page.setBackgroundResource(R.drawable.pager_unselected);
						page.setId(liCount_Pager);
	
					}
					mRadioGroup.addView(page);
				}
			
			}
		}
	};
	/**
	 * Serves one page of the shared product list. Row position p on page n maps to list index n *
	 * miTotalCellInSinglePage + p, so each page sees a contiguous slice.
	 */
	public class Adapter extends BaseAdapter{

		ArrayList<Product> loProductList;
		int liCurrentPage;
		public Adapter(ArrayList<Product> foProductList, int fiCurrentPage) {
			loProductList = foProductList;
			liCurrentPage = fiCurrentPage;
		}

		@Override
		public int getCount() {
			// Only the last page can be short. Example: 23 products, 10 per page, page 2 of 3: 2 +
			// 1 == 3, so the count is 23 - 2 * 10 = 3, while pages 0 and 1 return 10.
			return (liCurrentPage+1 == miTotalScreen) ? (loProductList.size() - (liCurrentPage * miTotalCellInSinglePage))
					: miTotalCellInSinglePage;

		}
		@Override
		public Object getItem(int position) {
			return loProductList.get((liCurrentPage * miTotalCellInSinglePage) + position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position within this page, not the index in the full list.
			return position;
		}

		@Override
		public View getView(final int position,  View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is never reused, so each
			// row is built fresh, including its listeners.
			final LayoutInflater loInflater = (LayoutInflater) ProductAndServices_pager.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view;
			try{
				// Any exception while reading or styling the product, such as a bad index, a null
				// flag or an unparseable colour, jumps to the catch block, which returns an empty
				// row instead.
				Product loProductDetails = loProductList.get((liCurrentPage * miTotalCellInSinglePage) + position);
				String lsProductName = loProductDetails.getName();
				// The flag picks the row style: "1" category, "2" subcategory, any other value an
				// item. Only when the blank marker is exactly "false" is a real row drawn.
				String lsFlag = loProductDetails.getFlag();
				String lsProductPrice = loProductDetails.getPrice();
				final String lsBlank = loProductDetails.getBlank();
				
				Log.i(TAG, "Position:"+position + "lsBlank" + lsBlank);
				/*
				 * 1=Category
				 * 2=Subcategory
				 * 3=Item
				 */
				
				if(lsBlank.equals("false")){
					
					Log.i(TAG, "Position:"+position + "lsFlag" + lsFlag);
					
					if(lsFlag.equals("1")){
						
							view = loInflater.inflate(R.layout.item_category_pager, null);
							TextView loTvProductName = (TextView) view.findViewById(R.id.tvItemName);
							TextView loTvPrice = (TextView) view.findViewById(R.id.tvPrice);
							loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());
							loTvProductName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,miCategoryFontSize);
							loTvProductName.setText(lsProductName);
							loTvProductName.setTextColor(Color.parseColor(msFlipStyleText1_Color));
							
							// An empty listener makes the header row take the tap without doing
							// anything, so only item rows navigate.
							view.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									
								}
							});
						
						
					}else if(lsFlag.equals("2")){
						
							view = loInflater.inflate(R.layout.item_subcategory_pager, null);
							TextView loTvProductName = (TextView) view.findViewById(R.id.tvItemName);
							TextView loTvPrice = (TextView) view.findViewById(R.id.tvPrice);
							loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());
							loTvProductName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,miSubCategoryFontSize);
							loTvProductName.setText(lsProductName);
							loTvProductName.setTextColor(Color.parseColor(msFlipStyleText2_Color));
							
							view.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									
								}
							});
						
						
					}else{
						
							// Items reuse the subcategory layout but also show the price, use the
							// regular font and get the list-item background from
							// getListItemStyleForPSpager.
							view = loInflater.inflate(R.layout.item_subcategory_pager, null);
							TextView loTvProductName = (TextView) view.findViewById(R.id.tvItemName);
							TextView loTvPrice = (TextView) view.findViewById(R.id.tvPrice);
							loTvProductName.setTypeface(moAppGlobal.getTextFont());
							loTvPrice.setTypeface(moAppGlobal.getTextFont());
							loTvProductName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,miItemFontSize);
							loTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,miItemFontSize);
							loTvProductName.setTextColor(Color.parseColor(msFlipStyleText3_Color));
							loTvPrice.setTextColor(Color.parseColor(msFlipStyleText3_Color));
							
							// A null or empty price becomes an empty string, so the price view
							// shows nothing instead of failing on setText.
							if (lsProductPrice != null && !lsProductPrice.equals("")) {
								if (!Common.isStringAvailable(lsProductPrice,"")) {
									lsProductPrice = "" + lsProductPrice;
								}
							}else{
								lsProductPrice = "";
							}
							
							loTvPrice.setText(lsProductPrice);
							loTvProductName.setText(lsProductName);
							view.setBackgroundDrawable(getListItemStyleForPSpager(true));
							
							view.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View arg0) {
									// The product is looked up again with the same page offset
									// when the tap happens, using the final position captured when
									// the row was built.
									Product loProductDetails = loProductList.get((liCurrentPage * miTotalCellInSinglePage) + position);
							
									HashMap<String, Object> loDetails = new HashMap<String, Object>();
									loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString(), loProductDetails.getName());
									loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString(), loProductDetails.getItemId());
									loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString(), loProductDetails.getPrice());
									loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString(), loProductDetails.getDescription());
									loDetails.put(ProductAndServiceManager.PROFESSIONAL_LIST, loProductDetails.getProductProfessional());
									loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString(), loProductDetails.getImagePath());
									// The details map goes into the intent as a single HashMap
									// extra under APP_PRODUCT_LIST, which
									// ProductAndServices_Details reads on start.
									Intent loIntent = new Intent(ProductAndServices_pager.this,ProductAndServices_Details.class);
									loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loDetails);
									startActivity(loIntent);
									
								}});
						
						
					}
				}else{
					
						
							// Blank entries keep their slot in the page as an empty row with a
							// listener that does nothing.
							view = loInflater.inflate(R.layout.item_subcategory_pager, null);
							view.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									
								}
							});
						
					
				}
				
				
			}catch(Exception e){
				// The fallback row is the same empty view as a blank entry, so one failing product
				// does not break the rest of the page.
				view = loInflater.inflate(R.layout.item_subcategory_pager, null);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
			return view;
		}
		
	}


	//Async task to get Product list
	private class getProducts extends AsyncTask<String, Integer, ArrayList<Product>>{
		
		@Override
		protected void onPreExecute() {
			
			// When the background-image task ran first, its dialog is still showing because that
			// task never dismisses it; this check keeps it from being set up and shown again.
			if(!moProgress.isShowing()){
				
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        moProgress.setMessage("Loading...");
		        moProgress.setCancelable(false);
		        moProgress.show();
			}
		}

		@Override
		protected ArrayList<Product> doInBackground(String... ff) {
			
			// The server is asked only when the tab is flagged as updated. The flag is cleared
			// only after a successful fetch, so a failed fetch is retried on the next visit.
			if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())) {
				
				
				boolean lbIsResponse = moProductManager.getProductAndServices();
				if (lbIsResponse) {
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString(),"false");
				}
				Log.i(TAG, "Product & Service response "  + lbIsResponse );
			}
			
			// The stored response is parsed in every case, so an old or failed fetch still shows
			// whatever was saved before.
			return moProductManager.parseProductAndServicesResponseForPager(null,"0");
		}
		
		@Override
		protected void onPostExecute(ArrayList<Product> foProductList) {
		
			// An empty list builds no pages and no indicators, leaving just the background.
			if(foProductList.size() > 0) {
				
				Log.i(TAG, "Product Count:" + foProductList.size());
				
				//draw the layout
				setLayout(foProductList);
				
				
			}
			
			// The dialog is dismissed whether or not any products were found, which also closes
			// the one left open by the background-image task.
			moProgress.dismiss();
			
		}
	}
	
/**
 * Shows the loading dialog without checking it, because this task only runs from onCreate before
 * any other dialog use here. Product loading starts only after it finishes.
 */
private class setProductAndServicesPagerBgImg extends AsyncTask<String, Integer, Drawable>{
		
		@Override
		protected void onPreExecute() {
			
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        moProgress.setMessage("Loading...");
	        moProgress.setCancelable(false);
	        moProgress.show();
			
		}

		@Override
		protected Drawable doInBackground(String... arg0) {
			
			// The image is fetched off the main thread. Applying it has to wait for onPostExecute,
			// which runs on the UI thread.
			return Common.getBgImageDrawable(ProductAndServices_pager.this, msBGImageUrl,Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		}
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {
		
			if (foBgImgDrawable!=null) {
				moRlBg_ProductAndServcie_Pager.setBackgroundDrawable(foBgImgDrawable);	
			}else
				moRlBg_ProductAndServcie_Pager.setBackgroundColor(Color.WHITE);
			getProductList();
		}

}

}
