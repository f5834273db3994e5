/*
 * Shows the photo gallery as a cover flow of thumbnails loaded from the gallery tab's web-service
 * data. onCreate picks the title mode and header, then sets the background. With a configured
 * colour it applies it and fetches the list at once. Otherwise setPhotoGalleryBgImg loads a
 * background image first and starts the list fetch when it finishes, so the list always loads
 * after the background. getPhotoGallery fills moPhotoGalleryResponse and msImageUrls in matching
 * order. That order lets a cover's position open either the detail screen or
 * Photo_Gallery_FullScreen at the same photo. Both tasks share one progress dialog, which only the
 * list task dismisses.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.coverflow.CoverFlow_New;
import app.ralbetia.coverflow.ImageLoader_CoverFlow;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PhotoGalleryManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Photo_Gallery_New extends ParentActivity {
	PhotoGalleryManager moPhotoGalleryManager;
	
	/**
	 * Parsed gallery entries; index i here and index i in msImageUrls describe the same photo.
	 */
	ArrayList<HashMap<String, Object>> moPhotoGalleryResponse;
	CoverFlow_New coverFlow;
	String msImageUrls[];
	ProgressDialog moProgress;
	String TAG = "Photo Gallery Screen";
	
	int miVideoStartIndex = 1;
	
	/**
	 * Screen background target for either the configured colour or the downloaded image.
	 */
	RelativeLayout moRlBg_PhotoGallery;
	/**
	 * Container the cover flow is added to once the gallery has entries.
	 */
	LinearLayout moLlCoverFlow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -- Check if top strip exists or not, deppends on that show NO_TITLE or CUSTOM_TITLE
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE); // this hides the top strip
		
		setContentView(R.layout.photo_gallery);
		
		initializeComponents();
		HashMap<String, Object> loHmAppCurrentTab_Details = moAppLayoutManager
					.getCurrentTabDetails(Photo_Gallery_New.this,
							Constants.MasterTabId.PHOTO_GALLERY.toString());
		String lsScreenTitle = (String) loHmAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME
						.toString());
		
		
		// -- Check if top strip exists or not, deppends on that set Header layout or NoHeader layout
		if(msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(Photo_Gallery_New.this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),lsScreenTitle);
		}
		else {
			((RelativeLayout) findViewById(R.id.rlHeader_PhotoGallery))
								.setVisibility(View.VISIBLE);
			
			setNoHeader(Photo_Gallery_New.this, 
					(RelativeLayout)findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),lsScreenTitle);
		
		}
		
		msBGImageUrl = (String) loHmAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());			
		msBGColor = (String) loHmAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		// A non-empty colour wins over the background image URL, and the image download is
		// skipped.
		if(msBGColor != null && !msBGColor.equals("")) {
			moRlBg_PhotoGallery.setBackgroundColor(Color.parseColor(msBGColor));
			getPhotoGalleryList();		// get list of Images
		}
		else
			new setPhotoGalleryBgImg().execute();
	}
	
	/**
	 * Opens the full-screen pager at whichever cover is currently selected.
	 */
	public void onFullImage_Click(View v) {
		int liPosition = coverFlow.getSelectedItemPosition();
		
		startImagePagerActivity(liPosition);
	}
	
	private void startImagePagerActivity(int fiPosition)
	{
		Intent intent = new Intent(this, Photo_Gallery_FullScreen.class);
		// These extras are read back by Photo_Gallery_FullScreen.onCreate under the same keys,
		// with the detail list and URL array in matching order.
		intent.putExtra("PhotoGalleryResponse", moPhotoGalleryResponse);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", msImageUrls);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", fiPosition);
		startActivity(intent);
	}
	
	/**
	 * This method instantiate the components
	 */
	private void initializeComponents() {
		moRlBg_PhotoGallery = (RelativeLayout) findViewById(R.id.rlBg_PhotoGallery);
		moLlCoverFlow = (LinearLayout) findViewById(R.id.llCoverFlow);
		
		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_PhotoGallery);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
		
		// The cover flow is built in code and only attached to moLlCoverFlow after photos arrive,
		// so an empty gallery never shows it.
		coverFlow = new CoverFlow_New(this);
		RelativeLayout.LayoutParams loParam_Pager = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loParam_Pager.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A margin set directly on LayoutParams is in pixels, not dp.
		loParam_Pager.topMargin = 10;
		coverFlow.setLayoutParams(loParam_Pager);
		
		
		moPhotoGalleryManager = new PhotoGalleryManager(
				Photo_Gallery_New.this);

		moProgress = new ProgressDialog(Photo_Gallery_New.this);
		
		
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int fiPosition, long id) {
				// Cover positions index the response list directly, since the adapter's count
				// equals the list size.
				HashMap<String, Object> loPhotoDetails = moPhotoGalleryResponse.get(fiPosition);
				Intent loIntent = new Intent(Photo_Gallery_New.this, Photo_Gallery_Details.class);
				loIntent.putExtra("PhotoDetails", loPhotoDetails);
				startActivity(loIntent);
			}
		});
	}
	
	private void getPhotoGalleryList() {
		new getPhotoGallery()
		.execute();
	}
	
	/**
	 * Get all Images in Array which are to be shown in the cover flow
	 */
	private void getAllImagesInArray() {
		// The array is sized to the list and filled by index, keeping the order both launch paths
		// rely on. An entry without an IMAGE_URL value leaves null at its slot.
		msImageUrls = new String[moPhotoGalleryResponse.size()];
		for (int liCount = 0; liCount < moPhotoGalleryResponse.size(); liCount++) {
			HashMap<String, Object> loImageDetails = moPhotoGalleryResponse
					.get(liCount);
			String lsImageUrl = (String) loImageDetails
					.get(Constants.FILENAME.WebServiceResponse.PhotoGallery.IMAGE_URL
							.toString());
			msImageUrls[liCount] = lsImageUrl;
			Log.i(TAG, "Image Url" + msImageUrls[liCount]);
		}
		Log.i(TAG, "Total Images:" + msImageUrls.length);
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		
		public ImageLoader_CoverFlow imageLoader1;

		public ImageAdapter(Context c) {
			mContext = c;
			imageLoader1 = new ImageLoader_CoverFlow(c.getApplicationContext());
		}

		/**
		 * The count is the URL array length, so getAllImagesInArray must run before this adapter
		 * is attached.
		 */
		public int getCount() {
			return msImageUrls.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built for every call; convertView is not reused.
			ImageView loImageView = new ImageView(mContext);
			// 250 dp converted to pixels for the screen density; at a density of 2.0 each cover is
			// 500 by 500 pixels.
			int liImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
			loImageView.setLayoutParams(new Gallery.LayoutParams(liImageSize,
					liImageSize));
			loImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (msImageUrls.length > position) {
				// getting the file path of the image
				String lsUrl = msImageUrls[position];
				// The placeholder is set before the asynchronous load, so the cover shows
				// something until the loader replaces it.
				loImageView.setImageDrawable(getResources().getDrawable( R.drawable.placeholdernew ));
				imageLoader1.DisplayImage(lsUrl, loImageView);
				BitmapDrawable drawable = (BitmapDrawable) loImageView.getDrawable();
				drawable.setAntiAlias(true);
			}
			// transparent image is added to the extra items to be shown in the
			// cover flow
			else {
				// Positions past the URL array get a transparent image.
				loImageView.setImageDrawable(getResources().getDrawable(  R.drawable.transparent_img  ));
				BitmapDrawable drawable = (BitmapDrawable) loImageView.getDrawable();
				drawable.setAntiAlias(true);
			}
			return loImageView;
		}

		public float getScale(boolean focused, int offset) {
			// Halves the scale for each step away from the centre: offset 0 gives 1.0, offset 1
			// gives 0.5, offset -2 gives 0.25.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}

	private class getPhotoGallery extends
	AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {
			
			@Override
			protected void onPreExecute() {
				// The dialog may already be showing from setPhotoGalleryBgImg, which leaves it
				// open for this task.
				if (!moProgress.isShowing()) {
					moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					moProgress.setMessage("Loading...");
					moProgress.setCancelable(false);
					moProgress.show();
				}
	
			}
			@Override
			protected ArrayList<HashMap<String, Object>> doInBackground(
					String... fsParams) {
	
				// The web service is called only while the tab is flagged as updated. The flag is
				// cleared only after a successful fetch, so a failed fetch is tried again next
				// time.
				if(moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.PHOTO_GALLERY.toString())) {
					boolean lbIsResponse = moPhotoGalleryManager.getPhotoGallery();
					if(lbIsResponse)
						moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PHOTO_GALLERY.toString(), "false");
					Log.i(TAG, "Event response " + lbIsResponse);
				}
				
				// Parsing runs whether or not a fetch happened in this call.
				return moPhotoGalleryManager.parsePhotoGalleryResponse();
			}
			@Override
			protected void onPostExecute(
					ArrayList<HashMap<String, Object>> foPhotoGalleryResponse) {
				moPhotoGalleryResponse = foPhotoGalleryResponse;
				if (foPhotoGalleryResponse.size() > 0) {
					getAllImagesInArray();		// get all the images into the array
					ImageAdapter coverImageAdapter = new ImageAdapter(Photo_Gallery_New.this);
					coverFlow.setAdapter(coverImageAdapter);
					// A negative spacing makes neighbouring covers overlap by 15 pixels; selection
					// starts at the first cover and moves animate over 1000 ms.
					coverFlow.setSpacing(-15);
					coverFlow.setSelection(0, true);
					coverFlow.setAnimationDuration(1000);
					moLlCoverFlow.addView(coverFlow);
				}
				else {
					// With no entries, the coming-soon text replaces the cover flow and the
					// full-image icon is hidden.
					moComingSoonText.setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.ivFullImage)).setVisibility(View.INVISIBLE);
					// The caption colour and coming-soon font size apply only when a caption
					// colour is configured.
					if(msCaptionColor != null && !msCaptionColor.equals("")) {
						moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
						moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
					}
				}
				
				// The single dismiss for the dialog shown by either task.
				moProgress.dismiss();
			}
		}
		
		private class setPhotoGalleryBgImg extends AsyncTask<String, Integer, Drawable>
		{
			@Override
			protected void onPreExecute() {
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				moProgress.setCancelable(false);
				moProgress.show();
			}
			@Override
			protected Drawable doInBackground(String... fsParams) {
	
					return Common.getBgImageDrawable(Photo_Gallery_New.this,msBGImageUrl,Constants.MasterTabId.PHOTO_GALLERY.toString());
			}
			@Override
			protected void onPostExecute(
					Drawable fsBgImgDrawable) {
				// A missing background image falls back to white before the gallery list is
				// requested.
				if(fsBgImgDrawable!=null)
					moRlBg_PhotoGallery.setBackgroundDrawable(fsBgImgDrawable);
				else
					moRlBg_PhotoGallery.setBackgroundColor(Color.WHITE);
				getPhotoGalleryList();		// get list of Images
			}
			
		}
	
}
