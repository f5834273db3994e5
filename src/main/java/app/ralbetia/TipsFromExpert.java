/*
 * Shows the expert-tips screen: a list of categories and a list of tips, each in its own tab.
 * onCreate sets the title mode, header and background. The background is either a colour applied
 * at once or an image loaded by setTipsFromExpertBgImg, which then calls getTipList. The getTips
 * task asks the server for data only when the tab is flagged as updated, parses the stored
 * response and hands it to setLayout, which builds up to two tabs. One shared progress dialog,
 * moProgress, is shown by whichever task runs first and is dismissed at the end of getTips.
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

/**
 * This is used to display tip list,category list and Tips
 * 
 */
public class TipsFromExpert extends ParentActivity
{
	/**
	 * Tag passed to every Log call in this activity, including those from the adapters and tasks.
	 */
	String TAG = "Tips From Expert";
	// Declared Tab Host
	private TabHost moTabHost;

	/**
	 * Set on the background thread by getTips.doInBackground and also returned to onPostExecute.
	 */
	HashMap<String, Object> moTipList;
	TipsFromExpertManager moTipsFromExpertManager;

	// Declared List Views
	private ListView moLvCategoryList;
	/**
	 * Both list views are created in setLayout only when their source list is non-empty, so either
	 * may stay null.
	 */
	private ListView moLvTipList;

	// Declared Lists
	ArrayList<HashMap<String, Object>> moCategoryList;
	/**
	 * Besides feeding TipsAdapter, this list is read by the tip row click listener to pick the
	 * tapped tip.
	 */
	ArrayList<HashMap<String, Object>> moOuterTipList;

	/**
	 * Root layout that receives either the background colour or the downloaded background image.
	 */
	LinearLayout moLlBG_TipsFromExpert;

	// Tab Details
	public static String CATEGORIES = "Categories";
	/**
	 * Used as the visible indicator labels of the two tabs.
	 */
	public static String TIPS = "Tips";

	/**
	 * Description: This is Called when activity is first created.
	 *
	 * @return void
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The title feature must be requested before setContentView, so the header choice is made
		// first, based on msIsHeader from the parent activity.
		super.onCreate(savedInstanceState);
		// To Set the requested features
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Inflating the layout and setting the view
		setContentView(R.layout.tips_from_expert_category);

		// Call to initialize the components.
		initializeComponents();

		// Declared comman variables
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager
				.getCurrentTabDetails(this, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString());

		// The screen title comes from this screen's tab details, under the tab NAME key.
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());

		if (msIsHeader.equals("true")) {
			// To Set The Header
			getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			// The custom title layout can only be installed after setContentView, so setFeatureInt
			// follows it here.
			setHeader(this, getWindow().findViewById(R.id.rl_Header),(Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		}
		else
		{
			// Without a window title, the in-layout header is made visible and filled with the
			// same title.
			RelativeLayout loRlHeader = (RelativeLayout) findViewById(R.id.rlHeader_TipsFromExpert);
			loRlHeader.setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader),(Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}

		// To get the tabs screen background image and color
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());

		// A non-empty colour wins over the image and starts loading tips at once. Otherwise the
		// image task runs first and calls getTipList when it finishes, so tips are always loaded
		// after the background is set.
		if (msBGColor != null && !msBGColor.equals(""))
		{
			moLlBG_TipsFromExpert.setBackgroundColor(Color.parseColor(msBGColor));
			getTipList();
		}
		else
		{
			// Used to get background image
			new setTipsFromExpertBgImg().execute();
		}

	}

	/**
	 * Description:initialize all components
	 * 
	 * @return void
	 */
	private void initializeComponents()
	{
		// Must exist before getTips runs, since that task both requests and parses through this
		// manager.
		moTipsFromExpertManager = new TipsFromExpertManager(this);

		moLlBG_TipsFromExpert = (LinearLayout) findViewById(R.id.llBG_TipsFromExpert);
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_TipsFromExpert);
		// moComingSoonText is inherited and is shown later whenever there is nothing to list.
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}

	/**
	 * Description:to get the tips list
	 * 
	 * @return void
	 */
	private void getTipList()
	{
		// Starts a new getTips task on each call; the result arrives in its onPostExecute on the
		// UI thread.
		new getTips().execute();
	}

	/**
	 * Description: Method is used to set the tabs based on the category list and tips list
	 * 
	 * @return void
	 */
	private void setLayout(HashMap<String, Object> foTipList)
	{
		// A TabHost found by id needs setup() before any tab can be added.
		moTabHost = (TabHost) findViewById(R.id.tabhost);
		moTabHost.setup();

		// The parsed map must hold both lists under these keys, because size() is called on each
		// of them below.
		moCategoryList = (ArrayList<HashMap<String, Object>>) foTipList.get(TipsFromExpertManager.CATEGORY_LIST);
		moOuterTipList = (ArrayList<HashMap<String, Object>>) foTipList.get(TipsFromExpertManager.TIP_LIST);

		Log.i(TAG, "Category count:" + moCategoryList.size());
		Log.i(TAG, "Outer Tips count:" + moOuterTipList.size());

		// "Categories" tab
		if (moCategoryList.size() != 0)
		{
			// A tab is added only for a non-empty list, so the widget ends up with 0, 1 or 2 tabs,
			// which is what setSelectedTab branches on.
			moLvCategoryList = new ListView(this);
			moLvCategoryList.setDividerHeight(0);
			moLvCategoryList.setFadingEdgeLength(0);
			moLvCategoryList.setCacheColorHint(Color.TRANSPARENT);
			moLvCategoryList.setBackgroundColor(Color.TRANSPARENT);
			// Added Tab dynamically
			TabSpec ts1 = moTabHost.newTabSpec("TAB_1");
			ts1.setIndicator(CATEGORIES);
			ts1.setContent(new TabContentFactory()
			{
				@Override
				public View createTabContent(String tag)
				{
					Log.i(TAG, "Tab1 clicked");
					// The adapter is attached only when the TabHost first asks for this tab's
					// content.
					moLvCategoryList.setAdapter(new CategoryAdapter(moCategoryList));
					return moLvCategoryList;
				}
			});
			// Added first, so when both lists have items Categories is tab 0 and is selected
			// initially.
			moTabHost.addTab(ts1);
		}

		// "Tips" tab
		if (moOuterTipList.size() != 0)
		{
			// Built the same way as the category list so both tabs look alike over the screen
			// background.
			moLvTipList = new ListView(this);
			moLvTipList.setDividerHeight(0);
			moLvTipList.setFadingEdgeLength(0);
			moLvTipList.setCacheColorHint(Color.TRANSPARENT);
			moLvTipList.setBackgroundColor(Color.TRANSPARENT);

			TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
			ts2.setIndicator(TIPS);
			ts2.setContent(new TabContentFactory()
			{
				@Override
				public View createTabContent(String tag)
				{
					Log.i(TAG, "Tab2 clicked");
					moLvTipList.setAdapter(new TipsAdapter(moOuterTipList));
					return moLvTipList;
				}
			});
			moTabHost.addTab(ts2);
		}

		// Styles the tabs once before any change event has fired.
		setSelectedTab();

		// Re-applies the selected and unselected colours each time the user switches tabs.
		moTabHost.setOnTabChangedListener(new OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				setSelectedTab();
			}
		});
	}

	/**
	 * Description: Method used to set the selected and deselected tab color
	 * 
	
	 * @return void*/
	private void setSelectedTab()
	{
		Log.i(TAG, "Select tab id:" + moTabHost.getTabWidget().getChildAt(0));
		Log.i(TAG, "Total child:" + moTabHost.getTabWidget().getChildCount());
		// Index of the tab shown now; with two tabs it is 0 or 1.
		int liTab = moTabHost.getCurrentTab();
		Log.i(TAG, "Select tab id:" + liTab);
		// Three cases: two tabs get segment colours, one tab gets section-bar colours, and no tabs
		// hides the host and shows the coming-soon text.
		if (moTabHost.getTabWidget().getChildCount() > 0)
		{
			if (moTabHost.getTabWidget().getChildCount() == 2)
			{
				/** Setting Background Colors to Tabs */
				for (int i = 0; i < moTabHost.getTabWidget().getChildCount(); i++)
				{
					// Every tab is first painted with the unselected colours; the current tab is
					// then overwritten below.
					moTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(msSubMenuBGColor));
					TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); // for Tab Title
					tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
					tv.setTextColor(Color.parseColor(msSubMenuForeColor));
					tv.setTypeface(moAppGlobal.getBoldTextFont());

				}
				// For example, after switching to Tips, tab 1 gets the selected colours while tab
				// 0 keeps the unselected ones set in the loop.
				moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSubMenuSelectedBGColor));
				TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title); // for Tab Title
				tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
				tv.setTypeface(moAppGlobal.getBoldTextFont());
				tv.setTextColor(Color.parseColor(msSubMenuSelectedForeColor));
			}
			else
			{
				// A lone tab is styled like a section bar rather than a selectable segment.
				moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSectionBarBGColor));
				TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title); // for Tab Title
				tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
				tv.setTypeface(moAppGlobal.getBoldTextFont());
				tv.setTextColor(Color.parseColor(msSectionBarForeColor));
			}
		}
		else
		{
			// setLayout runs whenever the parsed map is non-empty, but both lists may still be
			// empty, which lands here.
			moTabHost.setVisibility(View.INVISIBLE);
			moComingSoonText.setVisibility(View.VISIBLE);

			// The caption colour and the coming-soon font size are applied only when a caption
			// colour is configured.
			if (msCaptionColor != null && !msCaptionColor.equals(""))
			{
				moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
				moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
			}
		}

	}

	/**
	 * class setTipsFromExpertBgImg Description: method used to send request to server to get screen background image bitmap
	 * 
	
	 */
	private class setTipsFromExpertBgImg extends AsyncTask<String, Integer, Drawable>
	{
		/**
		 * Runs on the UI thread before the download; getTips later finds this dialog still showing
		 * and does not show it again.
		 */
		protected void onPreExecute()
		{
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		protected Drawable doInBackground(String... fsParams)
		{
			// Runs off the UI thread; the tab id is passed along with the image URL.
			return Common.getBgImageDrawable(TipsFromExpert.this, msBGImageUrl, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString());
		}

		protected void onPostExecute(Drawable foBgImgDrawable)
		{
			// A null drawable falls back to a white background.
			if (foBgImgDrawable != null)
			{
				moLlBG_TipsFromExpert.setBackgroundDrawable(foBgImgDrawable);
			}
			else
			{
				moLlBG_TipsFromExpert.setBackgroundColor(Color.WHITE);
			}
			// Chains tip loading after the background is set, leaving the dialog open for getTips
			// to dismiss.
			getTipList();
		}
	}

	/**
	 * Description : Display the list of tips
	 *
	 */
	public class TipsAdapter extends BaseAdapter
	{
		/**
		 * Holds a reference to the list passed in rather than a copy.
		 */
		ArrayList<HashMap<String, Object>> loOuterTipsList;

		public TipsAdapter(ArrayList<HashMap<String, Object>> foOuterTipsList)
		{
			loOuterTipsList = foOuterTipsList;
		}

		public int getCount()
		{
			return loOuterTipsList.size();
		}

		public Object getItem(int position)
		{
			return loOuterTipsList.get(position);

		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView is reused when given; otherwise a new row is inflated.
			View loView = null;

			LayoutInflater loInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null)
			{
				loView = loInflater.inflate(R.layout.item_tip_list, null);
			}
			else
			{
				loView = convertView;
			}

			ImageView loIvTipImage = (ImageView) loView.findViewById(R.id.ivTips);
			TextView loTvTipName = (TextView) loView.findViewById(R.id.tvTipName);
			loTvTipName.setTypeface(moAppGlobal.getBoldTextFont());

			// tip attributes
			Bitmap loBitmapImg;

			// Each row is a map keyed by the web service's TITLE and IMAGE_URL names.
			HashMap<String, Object> loTipList = loOuterTipsList.get(position);

			String lsTipName = (String) loTipList.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.TITLE.toString());
			String lsImgUrl = (String) loTipList.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.IMAGE_URL.toString());

			// To set tip list image
			if (lsImgUrl != null && !lsImgUrl.equals(""))
			{
				// The bitmap is looked up by the file name taken from the URL; if none is found,
				// the image view is hidden rather than left showing a recycled image.
				loBitmapImg = Common.convetImgToBitMap(TipsFromExpert.this, Common.getFileNameFromUrl(lsImgUrl));

				if (loBitmapImg != null)
				{
					loIvTipImage.setImageBitmap(loBitmapImg);
					loIvTipImage.setVisibility(View.VISIBLE);
				}
				else
				{
					loIvTipImage.setVisibility(View.GONE);
				}
			}
			else
			{
				loIvTipImage.setVisibility(View.GONE);
			}

			loTvTipName.setText(lsTipName);
			loView.setClickable(true);
			loView.setBackgroundColor(Color.TRANSPARENT);

			// Rows alternate styles: position 0, the first row, gets the true style with
			// msOddForecolor, and position 1 gets the false style with msEvenForecolor.
			if (position % 2 == 0)
			{
				loView.setBackgroundDrawable(getListItemStyle(true));
				loTvTipName.setTextColor(Color.parseColor(msOddForecolor));

			}
			else
			{
				loView.setBackgroundDrawable(getListItemStyle(false));
				loTvTipName.setTextColor(Color.parseColor(msEvenForecolor));
			}

			// A new listener is set on every getView call, so a recycled row always opens the tip
			// at its current position.
			loView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HashMap<String, Object> loTipDetails;
					loTipDetails = moOuterTipList.get(position);

					Intent loIntent = new Intent(TipsFromExpert.this, TipsFromExpert_Details.class);
					// The whole tip map is passed to the details screen under the TIP_LIST key.
					loIntent.putExtra(TipsFromExpertManager.TIP_LIST, loTipDetails);
					startActivity(loIntent);
				}
			});

			return loView;
		}
	}

	/**
	 * Description : Display the list of category
	 *
	 */
	public class CategoryAdapter extends BaseAdapter
	{
		/**
		 * Shared by all rows and reassigned by each getView and each click, so it only holds the
		 * most recently touched category.
		 */
		HashMap<String, Object> loCategory = null;
		ArrayList<HashMap<String, Object>> moCategoryList;

		public CategoryAdapter(ArrayList<HashMap<String, Object>> foCategoryList)
		{
			moCategoryList = foCategoryList;
		}

		public int getCount()
		{
			return moCategoryList.size();
		}

		public Object getItem(int position)
		{
			return moCategoryList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{

			LayoutInflater loInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Unlike TipsAdapter, a new row is inflated every time and convertView is not reused.
			View loView = loInflater.inflate(R.layout.item_category, null);

			TextView loTvCategory = (TextView) loView.findViewById(R.id.tvCategory);
			loTvCategory.setTypeface(moAppGlobal.getBoldTextFont());

			loCategory = moCategoryList.get(position);

			String lsCategoryName = (String) loCategory.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString());
			loView.setClickable(true);
			loView.setBackgroundColor(Color.TRANSPARENT);

			if (position % 2 == 0)
			{
				loView.setBackgroundDrawable(getListItemStyle(true));
				loTvCategory.setTextColor(Color.parseColor(msOddForecolor));
			}
			else
			{
				loView.setBackgroundDrawable(getListItemStyle(false));
				loTvCategory.setTextColor(Color.parseColor(msEvenForecolor));
			}

			loTvCategory.setText(lsCategoryName);

			loView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Log.i(TAG, "Selected Position:" + position);

					loCategory = moCategoryList.get(position);
					String lsCatName = (String) loCategory.get(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString());

					// The clicked category supplies both its subcategory list and its own tip
					// list, which are passed on together with its name.
					ArrayList<HashMap<String, Object>> loSubcategory = (ArrayList<HashMap<String, Object>>) moCategoryList.get(position).get(TipsFromExpertManager.TIP_SUBCAT_LIST);

					ArrayList<HashMap<String, Object>> loTipList = (ArrayList<HashMap<String, Object>>) moCategoryList.get(position).get(TipsFromExpertManager.TIP_LIST);

					Intent loIntent = new Intent(TipsFromExpert.this, TipsFromExpert_Subcategory.class);
					loIntent.putExtra(TipsFromExpertManager.TIP_SUBCAT_LIST, loSubcategory);
					loIntent.putExtra(TipsFromExpertManager.TIP_LIST, loTipList);
					loIntent.putExtra(Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString(), lsCatName);

					startActivity(loIntent);

					// These counts are logged after startActivity and call size(), so both lists
					// must be present in the category map.
					Log.i(TAG, "SubCat count:" + loSubcategory.size());
					Log.i(TAG, "Tips count:" + loTipList.size());

				}
			});

			return loView;
		}
	}

	/**
	 * class getTips Description: get all Tips
	 * 
	
	 */
	private class getTips extends AsyncTask<String, Integer, HashMap<String, Object>>
	{

		@Override
		protected void onPreExecute()
		{
			// Shows the dialog only when the background task has not already left it open.
			if (!moProgress.isShowing())
			{
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params)
		{

			/**
			 * Checking tabs are updated and then only call web service
			 */
			if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.TIPS_FROM_EXPERTS.toString()))
			{
				// Perform server request for tips from expert
				boolean lbIsResponse = moTipsFromExpertManager.getTipsFromExpert();
				// The updated flag is cleared only after a successful request, so a failed fetch
				// is tried again the next time the screen opens.
				if (lbIsResponse)
				{
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.TIPS_FROM_EXPERTS.toString(), "false");
				}

				Log.i(TAG, "Product & Service response " + lbIsResponse);

			}

			// Started to get tip response
			moTipList = moTipsFromExpertManager.parseTipsFromExpertResponse();

			// Parsing runs whether or not a request was made, so previously stored data is shown
			// when the tab is not flagged as updated.
			return moTipList;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> foTipList)
		{
			// An empty map means no data at all, so the coming-soon text is shown without building
			// any tabs.
			if (foTipList.size() > 0)
			{

				Log.i(TAG, "Product Count:" + foTipList.size());

				setLayout(foTipList);
			}
			else
			{
				// To set the comming soon text when tab has no data
				moComingSoonText.setVisibility(View.VISIBLE);

				if (msCaptionColor != null && !msCaptionColor.equals(""))
				{
					moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
					moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
				}
			}

			// Dismissed in both branches, closing the dialog opened by whichever task ran first.
			moProgress.dismiss();
		}
	}
}
