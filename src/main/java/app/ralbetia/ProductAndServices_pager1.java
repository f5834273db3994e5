package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProductAndServiceManager;
import app.ralbetia.util.HorizontalPager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Product And Services Screen Pager Style
 */
public class ProductAndServices_pager1 extends ParentActivity {

	private HorizontalPager								mPager;							// Horizontal Pager
	private LinearLayout								mRadioGroup;					// Linear Layout for Horizontal Pager Pages Indicator
	/**
	 * Starts at 3 but is overwritten from the list size in setLayout.
	 */
	int													miTotalScreen					= 3;			// Pager Total Count
	/**
	 * Updated by onScreenSwitchListener. setLayout reads it to choose which dot starts selected.
	 */
	int 												miCurrentScreen					= 0;			// Curent Selected Pager Count
	String 												TAG								="ProductAndServices_pager";
	ProductAndServiceManager 							moProductManager;						// Product and Services Manger To parse Services
	int 												miTotalCellInSinglePage;				// Total Number of Cell in Single/One Page
	LayoutInflater 										moInflater;								// Layout Inflater To set Custom View
	ImageView 											page;									// ImageView Layout For Pager Indicator

	RelativeLayout										moRlBg_ProductAndServcie_Pager;			// Root Layout

	int 												miCategoryFontSize				=20;	//Product And Service Pager Category Font Size in DP							
	int 												miSubCategoryFontSize			=18;	//Product And Service Pager SubCategory Font Size in DP
	int 												miItemFontSize					=16;	//Product And Service Pager  Font Size of Items below Category in DP
	String 												msFlipStyleText1_Color;					//Pager Style Category Name Text Color
	String 												msFlipStyleText2_Color;					//Pager Style Sub Category Name Text Color
	String 												msFlipStyleText3_Color;					//Pager Style Items Name Text Color
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Make screen title bar according to master layout
		 */
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature must run before setContentView. Android rejects feature requests
		// once content is set.
		setContentView(R.layout.product_and_services_pager);

		/*
		 * Initialize Components
		 */
		initializeComponents();

		/*
		 * Get Title of screen from webservice key from local response
		 */
		HashMap<String,Object> loAppCurrentTab_Details			= moAppLayoutManager.getCurrentTabDetails(ProductAndServices_pager1.this,Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
		String lsScreenTitle									= (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());

		/*
		 * Check Header is true or false
		 * if header is true set header according to master layout and its customization
		 * if header is false set No - header according to master layout and its customization
		 */
		if(msIsHeader.equals("true")) {
			// The custom title layout can only be applied after setContentView, once
			// FEATURE_CUSTOM_TITLE was requested.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);

			setHeader(ProductAndServices_pager1.this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),
					lsScreenTitle);

		} else {
			((RelativeLayout) findViewById(R.id.rlHeader_ProductAndService_Pager)).setVisibility(View.VISIBLE);
			
			setNoHeader(ProductAndServices_pager1.this,
					(RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					lsScreenTitle);
		}

		/*
		 * Set Product and service screen background:
		 * use the background color if one is set, otherwise load the background image.
		 * If no image is found the background is set to white.
		 */
		msBGImageUrl		=	(String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor			=	(String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());

		// A background color takes precedence over the image. In that case products load at once,
		// with no image task.
		if(msBGColor!=null && !msBGColor.equals(""))
		{
			// Color.parseColor throws IllegalArgumentException for a string it cannot read.
			moRlBg_ProductAndServcie_Pager.setBackgroundColor(Color.parseColor(msBGColor));
			getProductList();														// Set Product And Services Service List to Pager
		} 
		else
		{
			// The image task loads the product list itself when it finishes.
			new  setProductAndServicesPagerBgImg().execute();
		}

	}
	/**
	 * Initialize views, managers and pager text colors
	 */
	private void initializeComponents() {
		mPager = (HorizontalPager) findViewById(R.id.horizontal_pager);				// Horizontal pager view
		mPager.setOnScreenSwitchListener(onScreenSwitchListener);
		mRadioGroup = (LinearLayout) findViewById(R.id.tabs);						// Layout for pages indicator
		moRlBg_ProductAndServcie_Pager = (RelativeLayout) findViewById(R.id.rlBg_ProductAndServcie_Pager);
		// Integer.parseInt throws NumberFormatException if the stored value is missing or not a
		// number. That value is the page size that every index and count on this screen is based
		// on.
		miTotalCellInSinglePage = Integer.parseInt(moSharedPreferenceManager.getFromSharedPreference(Constants.TOTAL_ROW_IN_SINGLE_PAGE));
		moProductManager = new ProductAndServiceManager(this);						// Product and Services Manager

		Log.i(TAG, "Total Cell in single row : " +miTotalCellInSinglePage);

		msFlipStyleText1_Color	=	moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT1_COLOR.toString());		// Color of Group Name or Category
		msFlipStyleText2_Color	=	moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT2_COLOR.toString());		// Color of Sub-Group Name or Category
		msFlipStyleText3_Color	=	moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.FLIP_STYLE_TEXT3_COLOR.toString());		// Color of Item Name or Category
	}

	private void getProductList() {
		new getProducts().execute();
	}

	/**
	 * Builds one list page per screen, using ceiling division. 13 items at 5 per page give 3
	 * screens, and 10 items give 2. miTotalCellInSinglePage must not be zero, or the modulo throws
	 * ArithmeticException.
	 */
	private void setLayout(ArrayList<ProductAndServiceManager.Product> foProductList) {
		/*
		 * Full product list for the pager: filter is null and filter type is "0"
		 */
		ArrayList<ProductAndServiceManager.Product> loProductList = moProductManager .parseProductAndServicesResponseForPager(null, "0");

		/*
		 * Check Total Page Requirement According to Product or Service List and Product or Service list in single page
		 */
		if (loProductList.size() % miTotalCellInSinglePage == 0) 
			miTotalScreen = loProductList.size() / miTotalCellInSinglePage;
		else
			miTotalScreen = (loProductList.size() / miTotalCellInSinglePage) + 1;

		Log.i(TAG, "Total miTotalScreen: "+miTotalScreen);

		/*
		 * List on Single Page of Horizontal Scroll
		 */
		for (int liCount = 0; liCount < miTotalScreen; liCount++) {
			ScrollView scroll 			= new ScrollView(ProductAndServices_pager1.this);
			scroll.setBackgroundColor(Color.TRANSPARENT);
			scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

			ListView loListView 		= new ListView(ProductAndServices_pager1.this);

			loListView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			loListView.setPadding(10, 10, 10, 10);
			loListView.setDividerHeight(0);
			loListView.setVerticalFadingEdgeEnabled(false);
			loListView.setCacheColorHint(Color.TRANSPARENT);
			// Every page gets the full list. The adapter's page number picks that page's slice.
			loListView.setAdapter(new Adapter(loProductList, liCount));
			loListView.setClickable(false);

			// Pages are added in loop order, so screen index equals liCount. The indicator ids
			// below rely on this.
			mPager.addView(loListView);
		}
		if (miTotalScreen > 1) {
			// moInflater is assigned only here, when there is more than one screen.
			// onScreenSwitched inflates its indicators with it.
			moInflater = (LayoutInflater) ProductAndServices_pager1.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int liCount_Pager = 0; liCount_Pager < miTotalScreen; liCount_Pager++) {

				page 					= (ImageView) moInflater.inflate(R.layout.pagging, mRadioGroup, false);

				if (miCurrentScreen == liCount_Pager) {

					Log.i(TAG, "Selected pager:" + liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_selected);
					// The indicator's id is its screen index. onPagerClick passes it straight to
					// setCurrentScreen.
					page.setId(liCount_Pager);

				} else {
					Log.i(TAG, "Unselected pager:" + liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_unselected);
					page.setId(liCount_Pager);
				}
				mRadioGroup.addView(page);
			}

		}
	}

	/**
	 * One adapter per pager page. It shows rows from liCurrentPage * miTotalCellInSinglePage
	 * onward in the shared list.
	 */
	public class Adapter extends BaseAdapter {
		ArrayList<ProductAndServiceManager.Product> loProductList;
		int liCurrentPage;

		public Adapter(ArrayList<ProductAndServiceManager.Product> foProductList, int fiCurrentPage) {
			this.loProductList = foProductList;
			this.liCurrentPage = fiCurrentPage;

		}

		@Override
		public View getView(final int position, View foConvertView, ViewGroup foParent) {
			View loRowView						= null;
			LayoutInflater loInflater			= (LayoutInflater) ProductAndServices_pager1.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);

			try {
				// The row's index in the shared list is page times rows-per-page plus position.
				// With 5 rows per page, position 3 on page 2 reads item 13.
				ProductAndServiceManager.Product loProductDetails = loProductList.get((liCurrentPage * miTotalCellInSinglePage)	+ position);
				String lsProductName							= loProductDetails.getName();
				String lsFlag									= loProductDetails.getFlag();
				String lsProductPrice							= loProductDetails.getPrice();


				// getBlank() is compared as the string "false". Blank entries get an empty row
				// whose click does nothing.
				if (loProductDetails.getBlank().equals("false")) {

					// Flag "1" is a category row and "2" a sub-category row. Any other flag is a
					// priced item that opens the details screen.
					if (lsFlag.equals("1")) {

						loRowView 							= loInflater.inflate(R.layout.item_category_pager, null);

						TextView loTvProductName			= (TextView) loRowView.findViewById(R.id.tvItemName);
						TextView loTvPrice					= (TextView) loRowView.findViewById(R.id.tvPrice);

						loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());	// for Bold font set
						loTvProductName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, miCategoryFontSize);					//Text Size set
						loTvProductName.setText(lsProductName);
						loTvProductName.setTextColor(Color.parseColor(msFlipStyleText1_Color));	//Text Color set

						loRowView.setOnClickListener(new OnClickListener() {		// set disable onclick on category
							@Override
							public void onClick(View v) {
							}
						});
					} else if (lsFlag.equals("2")) {

						loRowView 							= loInflater.inflate(R.layout.item_subcategory_pager, null);

						TextView loTvProductName			= (TextView) loRowView.findViewById(R.id.tvItemName);
						TextView loTvPrice					= (TextView) loRowView.findViewById(R.id.tvPrice);

						loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());	// for Bold font set
						loTvProductName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, miSubCategoryFontSize);					//Text Size set
						loTvProductName.setText(lsProductName);
						loTvProductName.setTextColor(Color.parseColor(msFlipStyleText2_Color));	 //set Text Color 

						loRowView.setOnClickListener(new OnClickListener() {			// set disable onclick on subcategory
							@Override
							public void onClick(View v) {
							}
						});

					} else {
						loRowView 							= loInflater.inflate(R.layout.item_subcategory_pager, null);

						TextView loTvProductName			= (TextView) loRowView.findViewById(R.id.tvItemName);
						TextView loTvPrice					= (TextView) loRowView.findViewById(R.id.tvPrice);

						loTvProductName.setTypeface(moAppGlobal.getTextFont());		// for regular font set
						loTvPrice.setTypeface(moAppGlobal.getTextFont());

						//Text Size set
						loTvProductName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, miItemFontSize);
						loTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, miItemFontSize);

						loTvProductName.setTextColor(Color.parseColor(msFlipStyleText3_Color));	 //set Text Color 
						loTvPrice.setTextColor(Color.parseColor(msFlipStyleText3_Color));	 //set Text Color

						if (lsProductPrice != null && !lsProductPrice.equals("")) {
							if (!Common.isStringAvailable(lsProductPrice, "")) {
								lsProductPrice = "" + lsProductPrice;
							}
						} else {
							// A null or empty price is shown as "- - ".
							lsProductPrice = "- - ";
						}

						loTvPrice.setText(lsProductPrice);
						loTvProductName.setText(lsProductName);
						loRowView.setBackgroundDrawable(getListItemStyleForPSpager(true));		//Set Background For List Item

						loRowView.setOnClickListener(new OnClickListener() {			// set item onclick if onclick is valid for it
							@Override
							public void onClick(View v) {

								/*
								 * Pass product details to the Product And Services Details Screen as a map
								 */
								ProductAndServiceManager.Product loProductDetails = loProductList.get((liCurrentPage * miTotalCellInSinglePage) + position);

								HashMap<String,Object> loDetails							= new HashMap<String, Object>(); 
								loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString(), loProductDetails.getName());
								loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRODUCT_ID.toString(), loProductDetails.getItemId());
								loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString(), loProductDetails.getPrice());
								loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.DESCRIPTION.toString(), loProductDetails.getDescription());
								loDetails.put(ProductAndServiceManager.PROFESSIONAL_LIST, loProductDetails.getProductProfessional());
								loDetails.put(Constants.FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString(), loProductDetails.getImagePath());

								Intent loIntent = new Intent(ProductAndServices_pager1.this,
										ProductAndServices_Details.class);
								loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loDetails);
								startActivity(loIntent);
							}
						});
					}
				} else {
					loRowView = loInflater.inflate(R.layout.item_subcategory_pager, null);
					loRowView.setOnClickListener(new OnClickListener() {	// as this is blank so if user click on listitem nothing happen
						@Override
						public void onClick(View v) {
						}
					});
				}

			} catch (Exception e) {

				Log.i(TAG, "Row " + position + " could not be built: " + e);
				// Any failure while building a row gives an empty row that does nothing when
				// tapped. This covers an index past the list end and a color string that
				// Color.parseColor rejects.
				loRowView = loInflater.inflate(R.layout.item_subcategory_pager, null);	//default row action occurs

				loRowView.setOnClickListener(new OnClickListener() {		// as this is blank so if user click on listitem nothing happen
					@Override
					public void onClick(View v) {
					}
				});
			}

			return loRowView;

		}

		@Override
		public Object getItem(int fiItemPosition) {
			return loProductList.get(fiItemPosition);
		}

		@Override
		public int getCount() {
			// Only the last page shows the remainder. Every other page shows exactly
			// miTotalCellInSinglePage rows. With 13 items and 5 per page, pages 0 and 1 show 5
			// rows and page 2 shows 13 - 10 = 3. When the count divides evenly, the last page
			// shows a full page.
			return (liCurrentPage + 1 == miTotalScreen) ? loProductList.size() - liCurrentPage * miTotalCellInSinglePage:miTotalCellInSinglePage;

		}
		@Override
		public long getItemId(int fiPosition) {
			return fiPosition;
		}
	}
	private class getProducts extends AsyncTask<String, Integer, ArrayList<ProductAndServiceManager.Product>> {

		@Override
		protected void onPreExecute() {
			// After the background image task, its dialog is still showing, because that task
			// never dismisses it. So this check keeps that dialog up rather than showing a second
			// one, and onPostExecute below closes it.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<ProductAndServiceManager.Product> doInBackground(String... fsParams) {
			// The service is called only when the tab is flagged as updated. The flag is cleared
			// only on a successful response, so a failed call is retried on the next visit.
			if(moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())){    //Check If Tab Updated or not
				boolean lbIsResponse		= moProductManager.getProductAndServices();							//If  Tab Updated then call service
				if (lbIsResponse == true)
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString(), "false"); //and set it false over shared preference

				Log.i(TAG, "Product & Service response " + lbIsResponse);
			}	

			// Parsing runs whether or not the service was called, so the last stored response is
			// shown when no fetch happened.
			return moProductManager.parseProductAndServicesResponseForPager(null, "0");
		}

		@Override
		protected void onPostExecute(ArrayList<ProductAndServiceManager.Product> foProductList) {
			// An empty list builds no pages and no indicator. Only the dialog is dismissed.
			if (foProductList.size() > 0) {
				Log.i(TAG, "Product Count:" + foProductList.size());
				setLayout(foProductList);
			}

			moProgress.dismiss();
		}
	}

	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(int fiScreenNumber) {
			// miCurrentScreen is kept so the selected dot follows the visible screen.
			miCurrentScreen					= fiScreenNumber;
			// The indicator is rebuilt from scratch on each switch, so exactly one dot is shown as
			// selected.
			mRadioGroup.removeAllViews();

			for (int liCount_Pager = 0; liCount_Pager < miTotalScreen; liCount_Pager++) {

				page 					= (ImageView) moInflater.inflate(R.layout.pagging, mRadioGroup, false);

				if (miCurrentScreen == liCount_Pager) {

					Log.i(TAG, "Selected pager:" + liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_selected);
					page.setId(liCount_Pager);

				} else {
					Log.i(TAG, "Unselected pager:" + liCount_Pager);
					page.setBackgroundResource(R.drawable.pager_unselected);
					page.setId(liCount_Pager);
				}
				mRadioGroup.addView(page);
			}
		}
	};

	public void onPagerClick(View foView) {
		// foView.getId() is the screen index stored when the indicator was built.
		mPager.setCurrentScreen(foView.getId(), true);
	}


	private class setProductAndServicesPagerBgImg extends AsyncTask<String, Integer, Drawable> {

		@Override
		protected void onPreExecute() {

			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}
		@Override
		protected Drawable doInBackground(String... fsParams) {

			return Common.getBgImageDrawable(ProductAndServices_pager1.this, msBGImageUrl,
					Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());						// find drawable for url or from sd card
		}
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {

			// With no drawable from the URL or the stored copy, the background falls back to
			// white.
			if (foBgImgDrawable != null) 
				moRlBg_ProductAndServcie_Pager.setBackgroundDrawable(foBgImgDrawable);

			else 

				moRlBg_ProductAndServcie_Pager.setBackgroundColor(Color.WHITE);					// set default background WHITE color. 

			// Products are loaded only after the background is set, so the two tasks run one after
			// the other and share one progress dialog.
			getProductList();
		}
	}

}
