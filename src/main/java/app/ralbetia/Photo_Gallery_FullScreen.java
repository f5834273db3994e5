/*
 * Shows the gallery's photos full screen in a swipeable pager that opens at a chosen photo.
 * onCreate reads the photo gallery tab's settings, builds either the custom title strip or the
 * in-layout header, and turns the right-hand header button into a Details button. The image URLs,
 * the start index and the per-photo detail maps arrive as intent extras. Both arrays are indexed
 * in the same order, so the pager's current page also picks the detail map. ImagePagerAdapter
 * builds one page per URL and loads it asynchronously, and the current page survives recreation
 * through onSaveInstanceState.
 */
package app.ralbetia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class Photo_Gallery_FullScreen extends ParentActivity {
	DisplayImageOptions options;
	
	/**
	 * One detail map per photo, in the same order as the URL array, so a pager index selects the
	 * matching entry.
	 */
	ArrayList<HashMap<String, Object>> moPhotoGallery;
	
	ViewPager pager;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	ScrollView moSv;
	
	/**
	 * Static, so it outlives any one instance of the activity.
	 */
	public static boolean mbIsLocked;
	
	private static final String STATE_POSITION = "STATE_POSITION"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reset on every creation so a value left by an earlier instance does not carry over.
		mbIsLocked = false;
		
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // "this" should  go before setContentView
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE); // this hides the top strip
		setContentView(R.layout.ac_image_pager);
		
		// Background URL, background colour and screen title all come from the stored settings of
		// the photo gallery tab.
		HashMap<String, Object> loHmAppCurrentTab_Details = moAppLayoutManager
					.getCurrentTabDetails(Photo_Gallery_FullScreen.this,
							Constants.MasterTabId.PHOTO_GALLERY.toString());
		
		msBGImageUrl = (String) loHmAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL
						.toString());			
		msBGColor = (String) loHmAppCurrentTab_Details
				.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR
						.toString());
		String lsScreenName = (String) loHmAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
		
		Button loBtn_Details;
		// Each header mode has its own right-side button, so the Details button is looked up from
		// whichever header is in use.
		if(msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			// FIND THE LEFT, RIGHT SIDE BUTTON
			// FIND THE HEADER TEXT
			loBtn_Details = (Button) findViewById(R.id.btnRightSide);
			setHeader(Photo_Gallery_FullScreen.this,
					getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),lsScreenName);
		}
		else {
			// FIND THE LEFT, RIGHT SIDE BUTTON
			// FIND THE HEADER TEXT
			loBtn_Details = (Button) findViewById(R.id.btnRightSide_NoHeader);
			((RelativeLayout) findViewById(R.id.rlHeader_PhotoGallery))
								.setVisibility(View.VISIBLE);
			
			setNoHeader(Photo_Gallery_FullScreen.this, 
					(RelativeLayout)findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					(Button) findViewById(R.id.btnRightSide_NoHeader),
					(TextView) findViewById(R.id.tvTitle_NoHeader),lsScreenName);
		}
		loBtn_Details.setVisibility(View.VISIBLE);
		loBtn_Details.setText("Details");
		
		loBtn_Details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The page on screen at click time decides which photo's details are sent to
				// Photo_Gallery_Details.
				int liPosition = pager.getCurrentItem();
				HashMap<String, Object> loPhotoDetails = moPhotoGallery.get(liPosition);
				Intent loIntent = new Intent(Photo_Gallery_FullScreen.this, Photo_Gallery_Details.class);
				loIntent.putExtra("PhotoDetails", loPhotoDetails);
				startActivity(loIntent);
			}
		});
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		Bundle bundle = getIntent().getExtras();
		// These keys must match the ones Photo_Gallery_New.startImagePagerActivity uses; the
		// position defaults to the first page when absent.
		String[] imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
		int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

		moPhotoGallery = (ArrayList<HashMap<String, Object>>) bundle.get("PhotoGalleryResponse");
		
		// A saved page index takes priority over the intent's start index, so recreating the
		// activity returns to the page last shown.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Empty URIs show ic_empty and failures show ic_error. Each view is cleared before
		// loading, so a stale bitmap never shows. Images are cached on disc and subsampled by
		// integer factors, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		// The adapter is set first, so the pager knows the page count when the start page is
		// chosen.
		pager.setCurrentItem(pagerPosition);
	}

	/**
	 * Pages are keyed by their own root view, so instantiateItem returns the view and
	 * isViewFromObject compares against it.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		/**
		 * Removing the page view here balances the addView in instantiateItem as pages leave the
		 * pager's kept range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; the layout is added to the pager explicitly further
			// down.
			View imageLayout = inflater.inflate(R.layout.photo_gallery_full_screen,  view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// Final so the loading listener can hide or show this page's spinner.
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			
			// The spinner shows while loading and is hidden both on success and on failure.
			imageLoader.displayImage(images[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							// Converts the loader's failure type into a short message for the
							// toast.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							default:
								break;
							}
							Toast.makeText(Photo_Gallery_FullScreen.this, message,
									Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			// This view is the key object the pager later passes to isViewFromObject and
			// destroyItem.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// The adapter keeps no state of its own; the current page is kept by the activity
			// under STATE_POSITION.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate to reopen the same page after recreation.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}
}
