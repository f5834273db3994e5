/*
 * Displays a tab's customer testimonials in a list, with a custom title bar or an in-layout header
 * depending on msIsHeader. onCreate reads the tab's title and background settings, then either
 * applies a background color at once or loads a background image with setTestimonialBgImg. Both
 * paths end in getTestimonialList, which runs getTestimonial to refresh the data when needed and
 * bind the rows. The two tasks share one progress dialog: the first task to start shows it, and
 * getTestimonial dismisses it. Row colors come from shared preferences read in
 * initializeComponents.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.CustomerTestimonialManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerTestimonial extends ParentActivity{
	
	String TAG="Customer Testimonial screen";
	
	ProgressDialog moProgress;
	SharedPreferenceManager moSharedPreferenceManager;
	CustomerTestimonialManager moTestimonialManager;
	
	ListView moLvTestimonial;
	
	LinearLayout moLlBg_CustomerTestimonial;
	
	/**
	 * Raw color strings read once in initializeComponents. getView passes them to Color.parseColor
	 * for every row, so each one must be a valid color string.
	 */
	String msEvenForecolor, msOddForecolor, msEvenForecolor2, msOddForecolor2;
	String msEvenBgColor, msOddBgColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView. Android throws if a window feature
		// is requested after the content is set.
		if(msIsHeader.equals("true")){
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		setContentView(R.layout.customer_testimonial);
		// initializeComponents must run before the next line, because it assigns
		// moAppLayoutManager, which getCurrentTabDetails is called on.
		initializeComponents();
		
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(CustomerTestimonial.this, Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString());
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		if(msIsHeader.equals("true")){
			
			// The custom title layout can only be set here because FEATURE_CUSTOM_TITLE was
			// requested before setContentView.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(CustomerTestimonial.this, getWindow().findViewById(R.id.rl_Header), 
					(Button) findViewById(R.id.btnBack), 
					(ImageButton) findViewById(R.id.ibtnRightSide), 
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),
					lsScreenTitle);
		}else{
			((RelativeLayout) findViewById(R.id.rlHeader_testimonial)).setVisibility(View.VISIBLE);
			setNoHeader(CustomerTestimonial.this,
					 (RelativeLayout) findViewById(R.id.rl_NoHeader),
					 (Button) findViewById(R.id.btnBack_NoHeader), 
					 (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), 
					 (Button) findViewById(R.id.btnRightSide_NoHeader),
					 (TextView) findViewById(R.id.tvTitle_NoHeader),
					 lsScreenTitle);
		}
		
		 msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		 msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		 // A non-empty color is applied right away and the list loads without waiting. Otherwise
		 // the background image is fetched first, and that task starts the list load when it
		 // finishes.
		 if((msBGColor != null) && (!msBGColor.equals(""))){
				moLlBg_CustomerTestimonial.setBackgroundColor(Color.parseColor(msBGColor));
				getTestimonialList();
			}else{
				new setTestimonialBgImg().execute();
			}
	}
	
	private void initializeComponents(){
		// A single dialog is shared by both tasks. This lets getTestimonial see that the image
		// task already showed it.
		moProgress = new ProgressDialog(CustomerTestimonial.this);		
		moTestimonialManager = new CustomerTestimonialManager(CustomerTestimonial.this);
		moSharedPreferenceManager = new SharedPreferenceManager(CustomerTestimonial.this);
		moAppLayoutManager = new AppLayoutManager(CustomerTestimonial.this);
		
		moLvTestimonial = (ListView) findViewById(R.id.lvTestimonial);
		// A transparent list lets the background color or image set on the parent layout show
		// through behind the rows.
		moLvTestimonial.setBackgroundColor(Color.TRANSPARENT);
		
		moLlBg_CustomerTestimonial = (LinearLayout) findViewById(R.id.llBg_CustomerTestimonial);
		
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_Testimonial);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
		
		msEvenForecolor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR.toString());
		
		msEvenForecolor2 = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_FORECOLOR2.toString());
		
		msEvenBgColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.EVEN_ROW_BGCOLOR.toString());
		
		msOddForecolor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR.toString());
		
		msOddForecolor2 = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.ODD_ROW_FORECOLOR2.toString());
		
		msOddBgColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.ODD_ROW_BGCOLOR.toString());
	}
	/** 
	 * @category Function to set Testimonial bg Image
	 */
	
	private class setTestimonialBgImg extends AsyncTask<String, Integer, Drawable>{
		
		@Override
		protected void onPreExecute() {
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			
			// Runs off the UI thread and may return null. onPostExecute handles null with a white
			// background.
			return Common.getBgImageDrawable(CustomerTestimonial.this, msBGImageUrl, Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString());
		}
		
		@Override
		protected void onPostExecute(Drawable fsBgImgDrawable) {
			// setBackgroundDrawable is called only for a non-null drawable. Without an image the
			// layout falls back to white, so the screen never keeps an unset background.
			if(fsBgImgDrawable != null){
				moLlBg_CustomerTestimonial.setBackgroundDrawable(fsBgImgDrawable);
			}else{
				moLlBg_CustomerTestimonial.setBackgroundColor(Color.WHITE);
			}
			
			// The progress dialog is not dismissed here. It stays visible until getTestimonial
			// finishes loading the list.
			getTestimonialList();
		}
	}
	/** 
	 * @category Function to get the Testimonial detail list
	 */
	private void getTestimonialList(){
		new getTestimonial().execute();
	}
	
	/** 
	 * @category Class ListView Adapter
	 */
	public class TestimonialAdapter extends BaseAdapter{
		
		/**
		 * Keeps the list reference passed in by getTestimonial. getCount and getView read it
		 * directly.
		 */
		ArrayList<HashMap<String, Object>> moTestimonialList;
		
		public TestimonialAdapter(ArrayList<HashMap<String, Object>> foTestimonialList){
			moTestimonialList = foTestimonialList;
		}

		@Override
		public Object getItem(int position) {
			return moTestimonialList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public int getCount() {
			return moTestimonialList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater loInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row view is inflated on every call, and convertView is not reused.
		    View loView = loInflater.inflate(R.layout.item_testimonial, null);
		    
		    ImageView loIvTestimonial = (ImageView) loView.findViewById(R.id.ivTestimonial);
		    TextView loTvName = (TextView) loView.findViewById(R.id.tvTestimonialName);
		    TextView loTvDatePosted = (TextView) loView.findViewById(R.id.tvDatePosted);
		    
		    loTvName.setTypeface(moAppGlobal.getBoldTextFont());
		    loTvDatePosted.setTypeface(moAppGlobal.getTextFont());
		    
		    final HashMap<String, Object> loTestimonial = moTestimonialList.get(position);
		   
		    String lsTestimonialName = (String) loTestimonial.get(Constants.FILENAME.WebServiceResponse.Testimonial.NAME.toString());
		    String lsDatePosted = (String) loTestimonial.get(Constants.FILENAME.WebServiceResponse.Testimonial.DATE_POSTED.toString());
		    String lsImgUrl = (String) loTestimonial.get(Constants.FILENAME.WebServiceResponse.Testimonial.IMAGE.toString());
		    // A row with no image URL hides its image view. Otherwise the bitmap is looked up by
		    // the file name taken from the URL.
		    if(lsImgUrl != null && !lsImgUrl.equals("")){
				loIvTestimonial.setImageBitmap(Common.convetListImgToBitMap(CustomerTestimonial.this, Common.getFileNameFromUrl(lsImgUrl)));
			}else{
				loIvTestimonial.setVisibility(View.GONE);
			}
		    
		    loTvName.setText(lsTestimonialName);
		    // The posted date is reformatted with the Constants.MM_DD_YYYY pattern and prefixed
		    // with a fixed label.
		    loTvDatePosted.setText("Date Posted: "+(Common.getConvertedDate(lsDatePosted, Constants.MM_DD_YYYY)));
		    
		    loView.setClickable(true);
		    loView.setBackgroundColor(Color.TRANSPARENT);
		    // Positions are zero-based, so index 0 is the first, odd-numbered row. For example,
		    // position 0 takes the ODD_ROW colors, position 1 the EVEN_ROW colors, and position 2
		    // the ODD_ROW colors again.
		    if((position % 2) == 0){
				loView.setBackgroundDrawable(getListItemStyle(true));
				loTvName.setTextColor(Color.parseColor(msOddForecolor));
				loTvDatePosted.setTextColor(Color.parseColor(msOddForecolor2));
		    }else{
				loView.setBackgroundDrawable(getListItemStyle(false));
				loTvName.setTextColor(Color.parseColor(msEvenForecolor));
				loTvDatePosted.setTextColor(Color.parseColor(msEvenForecolor2));
			}
		    
		    loView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent loIntent = new Intent(CustomerTestimonial.this,
							CustomerTestimonialDetails.class);
					// The row's HashMap is passed through the Serializable putExtra overload, so
					// every value stored in it must also be serializable.
					loIntent.putExtra("TestimonialData", loTestimonial);
					startActivity(loIntent);
				}
			});
		    return loView;
		}
	}
	
	private class getTestimonial extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>>{

		@Override
		protected void onPreExecute() {
			// When the background image task ran first, the dialog is already showing. This check
			// avoids resetting and showing it a second time.
			if(!moProgress.isShowing()) {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... fsParams) {
			boolean lbIsResponse = false;
			// The server is queried only while the tab is flagged as updated. The flag is set to
			// "false" only after a successful fetch, so a failed fetch leaves it set and the next
			// visit retries.
			if(moSharedPreferenceManager.isTabUpdated(
					Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString())){
				lbIsResponse = moTestimonialManager.getTestimonial();
				if(lbIsResponse) 
					moSharedPreferenceManager.saveTabUpdated(
							Constants.MasterTabId.CUSTOMER_TESTIMONIALS.toString(), "false");
				Log.i(TAG, "Testimonial response "+lbIsResponse);
			}
			// Here getting the testimonial detail list
			return moTestimonialManager.parseTestimonicalResponse(null);
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foTestimonialList) {
			
			// An empty result shows the coming-soon text instead of setting an adapter. That
			// text's color and size change only when a caption color is configured.
			if(foTestimonialList.size() > 0){
				moLvTestimonial.setAdapter(new TestimonialAdapter(
						foTestimonialList));
			}else{
				 moComingSoonText.setVisibility(View.VISIBLE);
				 if((msCaptionColor != null) && (!msCaptionColor.equals(""))){
						moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
						moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
					}
			}
			
			// The dialog is dismissed in both branches. This closes the loading sequence,
			// whichever task showed the dialog.
			moProgress.dismiss();
		}
	}
}
