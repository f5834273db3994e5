/*
 * Shows the news-feed tab as a styled list and sends a tapped item either to a details screen or
 * to the in-app browser. onCreate flags the tab for refresh when the launching intent says news
 * was published, then clears the news notification and broadcasts "dismissalert". It builds the
 * header or the no-header bar, then sets the screen background. When a background color is
 * configured, the list loads at once. Otherwise setNewsFeedsBgImg loads the image first and then
 * starts getNewsFeeds. Both tasks share the inherited moProgress dialog: the first task shows it,
 * and only getNewsFeeds dismisses it.
 */
package app.ralbetia;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.GCMIntentService;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.NewsFeedsManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class used for displaying News Feeds items.
 */
public class News_Feeds extends ParentActivity {

	String TAG = "News Feeds screen";

	/** NewsFeeds Manager **/
	NewsFeedsManager moNewsFeedsManager;

	/** News Feeds list view*/
	ListView moLvNewsFeeds;

	/** LineraLayout NewsFeeds */
	LinearLayout moLlBg_NewsFeeds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, so this branch comes
		// before the layout is inflated.
		if(msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.news_feeds);

		String lsNewsPublished = getIntent().getExtras().getString("New_NewsPublished");
		// A value of "1" marks the news tab as updated, which makes getNewsFeeds call the server
		// instead of only parsing what the manager already holds.
		if(lsNewsPublished.equals("1")) {
			moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.NEWS_FEEDS.toString(), "true");			
		}

		//This code is used for clearing the notification from notification bar.
		NotificationManager loNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The notification and the "dismissalert" broadcast are both cleared on every launch,
		// whatever value New_NewsPublished has.
		loNotificationManager.cancel(GCMIntentService.NEWS_FEED_NOTIFICATION_ID);
		
		//This code is used for clearing the dialog alert from screen.
		Intent intent = new Intent();
		intent.setAction("dismissalert");
		sendBroadcast(intent);

		// This must run before the header and background code, because those steps use
		// moAppLayoutManager and moLlBg_NewsFeeds, which are assigned here.
		initializeComponents();

		// The tab's record supplies the screen title here, and below it supplies the background
		// color and image URL, all looked up by the NEWS_FEEDS tab id.
		HashMap<String, Object> loAppTabsData = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.NEWS_FEEDS.toString());
		String lsScreenTitle = (String) loAppTabsData.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());

		if(msIsHeader.equals("true")) {
			// setFeatureInt is only valid after FEATURE_CUSTOM_TITLE was requested above, which is
			// why it sits under the same msIsHeader test.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			Button btnBack = (Button)findViewById(R.id.btnBack);
			ImageButton ibtnHome = (ImageButton)findViewById(R.id.ibtnRightSide);
			Button btnRight = (Button)findViewById(R.id.btnRightSide);
			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			View rlHeader = getWindow().findViewById(R.id.rl_Header);
			setHeader(this,rlHeader,btnBack,ibtnHome,btnRight,tvTitle,lsScreenTitle);
		}
		else {

			// Without the custom title, the layout's own header block is made visible and filled
			// in through setNoHeader instead.
			RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.rlHeader_news_feed);
			rlHeader.setVisibility(View.VISIBLE);
			RelativeLayout rlNoHeader = (RelativeLayout) findViewById(R.id.rl_NoHeader);
			Button btnBackNoHeader = (Button)findViewById(R.id.btnBack_NoHeader);
			ImageButton ibtnHomeNoHeader = (ImageButton)findViewById(R.id.ibtnRightSide_NoHeader);
			Button btnRightNoHeader = (Button)findViewById(R.id.btnRightSide_NoHeader);
			TextView tvTitleNoHeader = (TextView)findViewById(R.id.tvTitle_NoHeader);
			setNoHeader(this,rlNoHeader,btnBackNoHeader,ibtnHomeNoHeader,btnRightNoHeader,tvTitleNoHeader,lsScreenTitle);
		}

		try {
			msBGImageUrl = (String) loAppTabsData.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
			msBGColor = (String) loAppTabsData.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		}

		catch(Exception loException) {

		}

		//Validation for check background color and background image URL.
		if(msBGColor!=null && !msBGColor.equals("")) {
			// A configured color takes priority over any image URL. The list is fetched straight
			// away because no background download is needed.
			moLlBg_NewsFeeds.setBackgroundColor(Color.parseColor(msBGColor));			
			getNewsFeedsList();
		}

		else {
			// With no color, the background image is loaded on a worker thread, and that task's
			// onPostExecute then calls getNewsFeedsList. This means the list always loads after
			// the background has been decided.
			new setNewsFeedsBgImg().execute();
		}
	}

	/**
	 * This method used to initialize components.
	 */
	private void initializeComponents() {

		// This one dialog instance is shared by both AsyncTasks, so neither task creates its own.
		moProgress = new ProgressDialog(this);
		moNewsFeedsManager = new NewsFeedsManager(News_Feeds.this);
		moAppLayoutManager = new AppLayoutManager(this);
		moLvNewsFeeds = (ListView) findViewById(R.id.lvNewsFeeds);
		moLvNewsFeeds.setBackgroundColor(Color.TRANSPARENT);
		moLlBg_NewsFeeds = (LinearLayout) findViewById(R.id.llBg_NewsFeeds);
		moComingSoonText=(TextView)findViewById(R.id.tvCommingSoon_NewsFeeds);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}

	/**
	 * Method used to fetch NewsFeeds lists.
	 */
	private void getNewsFeedsList() {		
		new getNewsFeeds().execute();
	}
	
	/**
	 * Adapter Class used for displaying the items of NewsFeeds.Through this class Data items bind to the TextViews for NewsFeeds.
	 */

	public class NewsFeedsAdapter extends BaseAdapter {

		/**
		 * Each map is one feed item keyed by the NewsFeeds response names, and list positions
		 * match the ListView rows.
		 */
		ArrayList<HashMap<String, Object>> moNewsFeedsList;

		public NewsFeedsAdapter(ArrayList<HashMap<String, Object>> foNewsFeedsList) {

			super();			
			moNewsFeedsList = foNewsFeedsList;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A fresh row is inflated for every position, so each row's colors and click listener
			// are set from scratch.
			LayoutInflater linflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View view=linflater.inflate(R.layout.item_news_feed, null);

			TextView tvNewsTitle = (TextView) view.findViewById(R.id.tvNewsTitle);
			TextView tvAuthor = (TextView) view.findViewById(R.id.tvAuthorBy);
			TextView tvSource = (TextView) view.findViewById(R.id.tvSource);
			TextView tvPublishDate = (TextView) view.findViewById(R.id.tvPublishDate);

			tvNewsTitle.setTypeface(moAppGlobal.getBoldTextFont());
			tvAuthor.setTypeface(moAppGlobal.getTextFont());
			tvSource.setTypeface(moAppGlobal.getTextFont());
			tvPublishDate.setTypeface(moAppGlobal.getTextFont());

			HashMap<String, Object> loNewsFeeds = moNewsFeedsList.get(position);

			String lsNewsTitle = (String) loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.TITLE.toString());
			String lsAuthor=(String)loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.AUTHOR.toString());
			String lsSource=(String)loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.SOURCE.toString());
			String lsPublishDate=(String)loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.PUBLISH_DATE.toString());

			tvAuthor.setText("Author By:- "+lsAuthor);
			tvSource.setText("Source: "+lsSource);
			// The raw publish date goes through Common.getConvertedDate with the MM_DD_YYYY
			// pattern before it is shown.
			tvPublishDate.setText("Date Posted: "+Common.getConvertedDate(lsPublishDate, Constants.MM_DD_YYYY));
			tvNewsTitle.setText(lsNewsTitle);

			view.setClickable(true);
			view.setBackgroundColor(Color.TRANSPARENT);

			// Rows alternate in style. Positions 0, 2, 4 get getListItemStyle(true) with the
			// msOddForecolor pair, and positions 1, 3, 5 get getListItemStyle(false) with the
			// msEvenForecolor pair.
			if(position % 2 == 0) {
				view.setBackgroundDrawable(getListItemStyle(true));
				tvNewsTitle.setTextColor(Color.parseColor(msOddForecolor));
				tvAuthor.setTextColor(Color.parseColor(msOddForecolor2));
				tvSource.setTextColor(Color.parseColor(msOddForecolor2));
				tvPublishDate.setTextColor(Color.parseColor(msOddForecolor2));
			}

			else {
				view.setBackgroundDrawable(getListItemStyle(false));
				tvNewsTitle.setTextColor(Color.parseColor(msEvenForecolor));
				tvAuthor.setTextColor(Color.parseColor(msEvenForecolor2));
				tvSource.setTextColor(Color.parseColor(msEvenForecolor2));
				tvPublishDate.setTextColor(Color.parseColor(msEvenForecolor2));
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The item is looked up again from the captured position when the tap happens,
					// not taken from the map used to draw the row.
					HashMap<String, Object> loNewsFeeds = moNewsFeedsList.get(position);					
					String lsDescription = (String) loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.DESCRIPTION.toString());

					// An item with no description has nothing to show on the details screen. Its
					// URL opens in Custom_Browser, with the item title as the screen title and
					// this tab's background passed along.
					if(lsDescription==null || lsDescription.equals("")) {

						String lsTitle = (String) loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.TITLE.toString());
						String lsUrl = (String) loNewsFeeds.get(Constants.FILENAME.WebServiceResponse.NewsFeeds.URL.toString());
						Intent loCustomBrowserIntent = new Intent(News_Feeds.this, Custom_Browser.class);
						loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), "");
						loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), lsTitle);
						loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), msBGColor);
						loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
						loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), lsUrl);
						startActivity(loCustomBrowserIntent);
					}

					else {

						Intent loIntent=new Intent(News_Feeds.this,News_Feeds_Details.class);            	
						// The whole item map is passed as an extra, and News_Feeds_Details later
						// reads its URL and RSS feed id from it.
						loIntent.putExtra("NewsFeedsDetails", loNewsFeeds);
						startActivity(loIntent);
					}
				}
			});			
			return view;
		}

		@Override
		public Object getItem(int position) {
			return moNewsFeedsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return moNewsFeedsList.size();
		}

	}

	/**
	 * Fetches news feeds through API when the tab is updated and binds them to the list.
	 */
	private class getNewsFeeds extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected void onPreExecute() {						
			// When setNewsFeedsBgImg ran first, the dialog is already on screen. This check keeps
			// it from being set up and shown a second time.
			if (!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");					
				moProgress.setCancelable(false);
				moProgress.show();	
			}
		}
		protected ArrayList<HashMap<String, Object>> doInBackground(String... param) {

			// The server is only called when the tab is flagged as updated. The flag is cleared
			// only after a successful fetch, so a failed fetch is tried again the next time the
			// screen opens.
			if(moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.NEWS_FEEDS.toString())) {
				boolean lbIsResponse = moNewsFeedsManager.getNewsFeed();
				
				if(lbIsResponse) {
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.NEWS_FEEDS.toString(), "false");
				}
				Log.i(TAG, "NewsFeeds response "+lbIsResponse);
			}

			// The list always comes from parseNewsFeedsResponse, whether or not a fetch happened
			// on this run.
			return moNewsFeedsManager.parseNewsFeedsResponse();
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foNewsFeedsList) {

			// An empty result leaves the list without an adapter and shows the coming-soon text in
			// its place.
			if(foNewsFeedsList.size()>0) {
				moLvNewsFeeds.setAdapter(new NewsFeedsAdapter(foNewsFeedsList));
			}

			else
			{
				moComingSoonText.setVisibility(View.VISIBLE);
				// The caption color and font size are applied only when a non-empty msCaptionColor
				// is set. Otherwise the text keeps its layout styling.
				if(msCaptionColor != null && !msCaptionColor.equals("")) {
					moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
					moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
				}
			}
			// This is the one place where the shared dialog is dismissed, whichever path showed
			// it.
			moProgress.dismiss();
		}
	}

	/**
	 * Loads the tab's background image off the UI thread and then starts the list fetch, so the
	 * spinner stays up across both steps.
	 */
	private class setNewsFeedsBgImg extends AsyncTask<String, Integer, Drawable> {

		@Override
		protected void onPreExecute() {						

			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}
		protected Drawable doInBackground(String... param) {

			return Common.getBgImageDrawable(News_Feeds.this, msBGImageUrl,Constants.MasterTabId.NEWS_FEEDS.toString());
		}
		@Override
		protected void onPostExecute(Drawable fsBgImgDrawable) {

			// A null drawable falls back to a white background, so the screen never keeps the
			// default background on this path.
			if(fsBgImgDrawable!=null) {
				moLlBg_NewsFeeds.setBackgroundDrawable(fsBgImgDrawable);
			}
			else
			{
				moLlBg_NewsFeeds.setBackgroundColor(Color.WHITE);
			}
			getNewsFeedsList();
		}
	}
}
