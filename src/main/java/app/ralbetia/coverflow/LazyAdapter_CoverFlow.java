/*
 * Supplies one image view per entry of a list of string-keyed maps. Each entry's view shows a
 * placeholder while ImageLoader_CoverFlow loads the URL stored under the photo-gallery image-URL
 * key. The constructor initialises the Universal Image Loader singleton and builds the helper
 * loader, so both are ready before the first getView call. Positions past the end of the list get
 * a transparent image instead of a photo.
 */
package app.ralbetia.coverflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.ralbetia.AppGlobal;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter_CoverFlow extends BaseAdapter 
{	
	//Image Loader variables
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Helper that getView calls to fetch each URL into its ImageView; it is built from the
	 * application context in the constructor.
	 */
	public ImageLoader_CoverFlow imageLoader1;

	private Activity activity;
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater=null;
	String msVideoId,msVideoName,msMediaContent;
	int miSelectedPosition;
	AppGlobal moAppGlobal;
	
	public LazyAdapter_CoverFlow(Activity foActivity, ArrayList<HashMap<String, Object>> foYoutubeResponse) 
	{
		// The cast requires the application object to be an AppGlobal, or construction throws
		// ClassCastException.
		moAppGlobal=(AppGlobal)foActivity.getApplicationContext();
		activity = foActivity;
		//Initialize image loader
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// The list is kept by reference, so getCount and getView always see its current size and
		// contents.
		data=foYoutubeResponse;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader1=new ImageLoader_CoverFlow(activity.getApplicationContext());
	}

	@Override
	public int getCount() 
	{
    	// Logs the item count on every call.
    	Log.i("Cover flow","Photo Gallery"+data.size());
		return data.size(); 
	}

	@Override
	public Object getItem(int position) 
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// An item's id is simply its position, so ids shift if the list changes.
		return position;
	}
	   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		LayoutInflater loLayoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh layout on every call; convertView is never reused, so each scroll step
		// allocates a new view.
		View vi = loLayoutInflater.inflate(R.layout.item_photo_gallery, parent, false);
		final ImageView ivImg = (ImageView)vi.findViewById(R.id.image);
	    
	    // Guards positions at or beyond the list size: with 3 entries, position 3 takes the else
	    // branch and shows a transparent image.
	    if(data.size()>position)
	    {
		    HashMap<String, Object> loYoutube=data.get(position);
		    String lsUrl=(String)loYoutube.get(Constants.FILENAME.WebServiceResponse.PhotoGallery.IMAGE_URL.toString());
		    // The placeholder is set before the load starts, so the view is never blank or stale
		    // while the image arrives.
		    ivImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholdernew));
		    imageLoader1.DisplayImage(lsUrl,ivImg);
		    
			((BitmapDrawable)ivImg.getDrawable()).setAntiAlias(true);   
	    }
	    else
	    {
	    	ivImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.transparent_img));
	    }
		
		// Returns the ImageView found inside the inflated layout rather than the layout root, so
		// only the image is placed in the gallery.
		return ivImg;
	}	

	
	
}
