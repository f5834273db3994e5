/*
 * Shows one Tips From Experts category as up to two tabs, a list of subcategories and a list of
 * tips, both taken from the Intent that started the screen. onCreate picks a custom title or no
 * title, fills the header, then paints the background. If a background color is set, it paints it
 * and builds the tabs at once; otherwise setSubCat_TipsBgImg loads a background image off the UI
 * thread and builds the tabs when it finishes. setLayout adds a tab only for a non-empty list, and
 * setSelectedTab restyles the tab strip on each tab change, or shows the coming-soon text when
 * there is no tab. Tapping a subcategory row opens TipsFromExpert_Items with that subcategory's
 * tips; tapping a tip opens TipsFromExpert_Details with that tip's map.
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
import android.view.View.OnClickListener;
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
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.TipsFromExpertManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class TipsFromExpert_Subcategory extends ParentActivity{
	
	String TAG = "TipsFromExpert Subcategory";
	
	/**
	 * Subcategory rows from the Intent; each map is read for a NAME string and a nested TIP_LIST
	 * of that subcategory's tips.
	 */
	ArrayList<HashMap<String, Object>> moSubCategoryList;
	/**
	 * Tips of the category itself; each map is read for TITLE and IMAGE_URL.
	 */
	ArrayList<HashMap<String, Object>> moTipList;
	private TabHost moTabHost;
	
	private ListView moLvSubCategoryList;
	private ListView moLvTipList;
	
	public static String SUB_CATEGORIES = "Sub Categories";
	public static String TIPS = "Tips";
	
	/**
	 * Root layout whose background gets either the configured color, the loaded image or white.
	 */
	LinearLayout moLlBG_SubCategory_TipsFromExpert;
	
	TipsFromExpertManager moTipsFromExpertManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, so the header choice comes first;
		// only the exact string "true" picks the custom title.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.tips_from_expert_subcategory);
		
		initializeComponents();
		
		// Both extras are required: the unchecked casts assume ArrayLists, and setLayout calls
		// size() on each list.
		moSubCategoryList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get(TipsFromExpertManager.TIP_SUBCAT_LIST);
		moTipList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get(TipsFromExpertManager.TIP_LIST);
		
		// Background color and image URL come from the layout manager's details for the Tips From
		// Experts tab, not from the Intent.
		HashMap<String, Object> loAppCurrentTab_Details=moAppLayoutManager.getCurrentTabDetails(TipsFromExpert_Subcategory.this,Constants.MasterTabId.TIPS_FROM_EXPERTS.toString());
		String lsScreenTitle = (String) getIntent().getExtras().get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString());
			
		if (msIsHeader.equals("true")) {
			// The custom title layout can only be set once the content view exists, so the header
			// views are looked up after setContentView.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(TipsFromExpert_Subcategory.this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton)findViewById(R.id.ibtnRightSide), (Button)findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle),lsScreenTitle);
		} else {
			// Without a window title, the header built into this layout is made visible and filled
			// in its place.
			RelativeLayout loRlHeader=(RelativeLayout)findViewById(R.id.rlHeader_TipsFromExpert);
			 loRlHeader.setVisibility(View.VISIBLE);
			 setNoHeader(TipsFromExpert_Subcategory.this, (RelativeLayout)findViewById(R.id.rl_NoHeader), (Button)findViewById(R.id.btnBack_NoHeader),(ImageButton)findViewById(R.id.ibtnRightSide_NoHeader), (Button)findViewById(R.id.btnRightSide_NoHeader), (TextView)findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}
			
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor=(String)loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		 // A non-empty color wins over the image URL and the tabs are built right away; otherwise
		 // the AsyncTask shows a progress dialog and calls setLayout from onPostExecute.
		 if (msBGColor!=null && !msBGColor.equals("")) {
        	moLlBG_SubCategory_TipsFromExpert.setBackgroundColor(Color.parseColor(msBGColor));
			setLayout();
        }else { 
        	new setSubCat_TipsBgImg().execute();
        }
	}

	
	/**
	 * Binds the root and coming-soon views; it must run before setLayout, since setSelectedTab may
	 * show moComingSoonText.
	 */
	private void initializeComponents() {
		moTipsFromExpertManager = new TipsFromExpertManager(TipsFromExpert_Subcategory.this);
		
		moLlBG_SubCategory_TipsFromExpert = (LinearLayout)findViewById(R.id.llBG_TipsFromExpert);
		moComingSoonText=(TextView)findViewById(R.id.tvCommingSoon_TipsFromExpert);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}
	
	private void setLayout() {
		moTabHost = (TabHost)findViewById(R.id.tabhost);
        // A TabHost found by id needs setup() before any tab is added.
        moTabHost.setup();
        
        // An empty list gets no tab, so the widget ends up with 0, 1 or 2 tabs, and setSelectedTab
        // branches on that count.
        if(moSubCategoryList.size()!=0)
        {
        	moLvSubCategoryList = new ListView(this);
			moLvSubCategoryList.setDividerHeight(0);
			moLvSubCategoryList.setFadingEdgeLength(0);
			moLvSubCategoryList.setCacheColorHint(Color.TRANSPARENT);
			moLvSubCategoryList.setBackgroundColor(Color.TRANSPARENT);
        	
        	TabSpec ts1 = moTabHost.newTabSpec("TAB_1");
            ts1.setIndicator(SUB_CATEGORIES);
            // The factory runs when the tab's content is first needed, and the adapter is attached
            // only then.
            ts1.setContent(new TabContentFactory() {
    			@Override
    			public View createTabContent(String arg0) {
    				Log.i(TAG, "Tab1 clicked");
    				moLvSubCategoryList.setAdapter(new SubCategoryAdapter(moSubCategoryList));
    				return moLvSubCategoryList;
    			}
    		});
            moTabHost.addTab(ts1);
        }
        
        if(moTipList.size()!=0)
        {
        	moLvTipList = new ListView(this);
			moLvTipList.setDividerHeight(0);
			moLvTipList.setFadingEdgeLength(0);
			moLvTipList.setCacheColorHint(Color.TRANSPARENT);
			moLvTipList.setBackgroundColor(Color.TRANSPARENT);
			
        	TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
            ts2.setIndicator(TIPS);
			ts2.setContent(new TabContentFactory() {
    			@Override
    			public View createTabContent(String arg0) {
    				Log.i(TAG, "Tab2 clicked");
    				setSelectedTab();
    				moLvTipList.setAdapter(new TipAdapter(moTipList));
    				return moLvTipList;
    			}
    		});
            moTabHost.addTab(ts2);
   
        }
        
        // Styles the first tab once all tabs exist; with no tabs this call is what hides the
        // TabHost and shows the coming-soon text.
        setSelectedTab();
        
        // Colors are set directly on the indicator views rather than through state selectors, so
        // every tab change has to repaint all of them.
        moTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				setSelectedTab();
			}
		});
        
        // On the color path the dialog was never shown, so it is dismissed only when it is
        // showing.
        if (moProgress.isShowing()){
	    	moProgress.dismiss();
	    }
    }
	
	/**
	 * With two tabs, both indicators first get the unselected sub-menu colors and then the current
	 * one is repainted as selected; e.g. current tab 1 leaves child 0 on msSubMenuBGColor and
	 * gives child 1 msSubMenuSelectedBGColor. A single tab uses the section-bar colors instead.
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
	 */
	private void setSelectedTab() {
		
		Log.i(TAG, "Select tab id:"+moTabHost.getTabWidget().getChildAt(0));
    	Log.i(TAG, "Total child:"+moTabHost.getTabWidget().getChildCount());
    	int liTab = moTabHost.getCurrentTab();
    	Log.i(TAG, "Select tab id:"+liTab);
    	if (moTabHost.getTabWidget().getChildCount() > 0) {
    		if (moTabHost.getTabWidget().getChildCount() == 2) {
    			for (int i = 0; i < moTabHost.getTabWidget().getChildCount(); i++) {
    				 moTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(msSubMenuBGColor)); 
	    			 // android.R.id.title is the TextView inside the default indicator that
	    			 // setIndicator(String) creates.
	    			 TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
	    			 tv.setTypeface(moAppGlobal.getBoldTextFont());
	    			 tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, TipsFromExpert_Subcategory.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, TipsFromExpert_Subcategory.this));
	    			 tv.setTextColor(Color.parseColor(msSubMenuForeColor));
    			}
    			
    			moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSubMenuSelectedBGColor));
		        TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title);
				tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, TipsFromExpert_Subcategory.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, TipsFromExpert_Subcategory.this));
				tv.setTypeface(moAppGlobal.getBoldTextFont());
				tv.setTextColor(Color.parseColor(msSubMenuSelectedForeColor));
    		}else{
		    	moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSectionBarBGColor));
		        TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title);
				tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, TipsFromExpert_Subcategory.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, TipsFromExpert_Subcategory.this));
				tv.setTypeface(moAppGlobal.getBoldTextFont());
				tv.setTextColor(Color.parseColor(msSectionBarForeColor));
    		}
    	}else{
    		// No tab exists here; the caption color and font size are applied only when a caption
    		// color is configured.
    		moTabHost.setVisibility(TabHost.INVISIBLE);
    		moComingSoonText.setVisibility(TextView.VISIBLE);
    		if (msCaptionColor!=null && !msCaptionColor.equals("")) {
    			moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
    			moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
    		}
    	}
		
	}
	


	/**
	 * Its list field shadows the activity's field of the same name; it holds whatever list
	 * setLayout passes in.
	 */
	public class SubCategoryAdapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> moSubCategoryList;
		/**
		 * Shared by getView and every row's click listener; each click re-reads it by position, so
		 * it holds that row's map when used.
		 */
		HashMap<String, Object> loSubCategory = null;
		public SubCategoryAdapter(ArrayList<HashMap<String, Object>> foSubCategoryList) {
			moSubCategoryList = foSubCategoryList;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates a fresh row and sets all of its state.
			View child = null;
			
			LayoutInflater loInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = loInflater.inflate(R.layout.item_category, null);
			
			TextView loTvSubCategory = (TextView) child.findViewById(R.id.tvCategory);
			loTvSubCategory.setTypeface(moAppGlobal.getBoldTextFont());
			
			loSubCategory = moSubCategoryList.get(position);
			String lsSubCategoryName = (String) loSubCategory.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString());
			child.setClickable(true);
			child.setBackgroundColor(Color.TRANSPARENT);
			// Position counts from 0, so positions 0, 2, 4 are the first, third and fifth rows;
			// they get getListItemStyle(true) and the odd text color.
			if (position % 2 == 0) {
   				child.setBackgroundDrawable(getListItemStyle(true));
    			loTvSubCategory.setTextColor(Color.parseColor(msOddForecolor));
    		} else {
    			child.setBackgroundDrawable(getListItemStyle(false));
    			loTvSubCategory.setTextColor(Color.parseColor(msEvenForecolor));
    		}
			loTvSubCategory.setText(lsSubCategoryName);
			
			child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.i(TAG, "Selected Position:" + position);
					loSubCategory = moSubCategoryList.get(position);
					String lsSubCatName = (String) loSubCategory.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString());
					
					// Forwards the subcategory's nested tips list; it is null if that map has no
					// TIP_LIST entry.
					ArrayList<HashMap<String, Object>> loTipsList = (ArrayList<HashMap<String, Object>>) moSubCategoryList.get(position).get(TipsFromExpertManager.TIP_LIST);
					
					Intent loIntent = new Intent(TipsFromExpert_Subcategory.this, TipsFromExpert_Items.class);
					loIntent.putExtra(TipsFromExpertManager.TIP_LIST, loTipsList);
					loIntent.putExtra(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString(), lsSubCatName);
					
					startActivity(loIntent);
				}
			});
			
			return child;
		}

		@Override
		public Object getItem(int position) {
			return moSubCategoryList.get(position);
		}

		@Override
		public int getCount() {
			return moSubCategoryList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}

	/**
	 * Reuses convertView, so getView sets every row property on every call, image visibility
	 * included, so no state is left over from the row's previous position.
	 */
	public class TipAdapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> moTipList;
		
		public TipAdapter(ArrayList<HashMap<String, Object>> foTipList) {
			moTipList = foTipList;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View child = convertView;
			
			if(child == null) {
				LayoutInflater loInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = loInflater.inflate(R.layout.item_tip_list, null);
			}
			
			ImageView loIvTipImage = (ImageView) child.findViewById(R.id.ivTips);
			TextView loTvTipName = (TextView) child.findViewById(R.id.tvTipName);
			loTvTipName.setTypeface(moAppGlobal.getBoldTextFont());
			
			final HashMap<String, Object> loTipList = moTipList.get(position);
			String lsTipName = (String) loTipList.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TITLE.toString());
			
			String  lsImgUrl = (String) loTipList.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.IMAGE_URL.toString());
			
			// Only the file name from the URL is passed to Common.convetImgToBitMap; an empty URL
			// or a null bitmap hides the image.
			if (lsImgUrl!=null && !lsImgUrl.equals("")) {
				Bitmap loBitmapImg = Common.convetImgToBitMap(TipsFromExpert_Subcategory.this, Common.getFileNameFromUrl(lsImgUrl));
				if (loBitmapImg!=null) {
					loIvTipImage.setImageBitmap(loBitmapImg);
					loIvTipImage.setVisibility(ImageView.VISIBLE);
				}else{
					loIvTipImage.setVisibility(ImageView.GONE);
				}
			}else{
				loIvTipImage.setVisibility(ImageView.GONE);
			}
			
			loTvTipName.setText(lsTipName);
			child.setClickable(true);
			child.setBackgroundColor(Color.TRANSPARENT);
			// Same alternation as the subcategory rows: position 0 takes the style and text color
			// of the first, odd row.
			if (position % 2 == 0) {
   				child.setBackgroundDrawable(getListItemStyle(true));
    			loTvTipName.setTextColor(Color.parseColor(msOddForecolor));
    		} else {
    			child.setBackgroundDrawable(getListItemStyle(false));
    			loTvTipName.setTextColor(Color.parseColor(msEvenForecolor));
    		}
			
			child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					HashMap<String, Object> loTipDetails = moTipList.get(position);
					
					Intent loIntent = new Intent(TipsFromExpert_Subcategory.this, TipsFromExpert_Details.class);
					// The single tip's map is sent under the TIP_LIST key, not a list.
					loIntent.putExtra(TipsFromExpertManager.TIP_LIST, loTipDetails);
					startActivity(loIntent);
				}
			});
			
			return child;
		}

		@Override
		public Object getItem(int position) {
			return moTipList.get(position);
		}

		@Override
		public int getCount() {
			return moTipList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}
	
	/**
	 * Shows a spinner the user cannot cancel, builds the background drawable on a worker thread,
	 * then on the UI thread applies it and builds the tabs; execute() is called with no arguments.
	 */
	private class setSubCat_TipsBgImg extends AsyncTask<String, Integer, Drawable>{
		Drawable moBGImageDrawable;
		@Override
		protected void onPreExecute() {
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... fsParams) {
			// Uses msBGImageUrl, which onCreate sets before starting this task.
			moBGImageDrawable=Common.getBgImageDrawable(TipsFromExpert_Subcategory.this, msBGImageUrl, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString());
			return moBGImageDrawable;
		}
		
		@Override
		protected void onPostExecute(Drawable foBgImgDrawable) {
			// A null drawable falls back to white, so the tabs are still built and the dialog
			// dismissed.
			if (foBgImgDrawable!=null) {
				moLlBG_SubCategory_TipsFromExpert.setBackgroundDrawable(foBgImgDrawable);
			}else{
				moLlBG_SubCategory_TipsFromExpert.setBackgroundColor(Color.WHITE);
			}
			setLayout();
		}
	}
}
