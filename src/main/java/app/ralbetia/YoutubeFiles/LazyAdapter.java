/*
 * Binds a list of YouTube video records, each a map keyed by the YouTube response constants, to
 * rows of a list. Each call to getView fills a row with date, title and view, like and comment
 * counts, stripes it by position, and starts an asynchronous thumbnail load through the shared
 * Universal Image Loader. Tapping a thumbnail that has finished loading starts Youtube_Video with
 * the row's id, title, media content and bitmap. The fields msVideoId, msVideoName, msMediaContent
 * and miSelectedPosition are rewritten on every bind, so they hold the last row bound, not the row
 * tapped.
 */
package app.ralbetia.YoutubeFiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ralbetia.AppGlobal;
import app.ralbetia.ParentActivity;
import app.ralbetia.Youtube_Video;
import app.ralbetia.coverflow.ImageLoader_CoverFlow;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    /**
     * Row records supplied by the caller; the list must be non-null because getCount and getItem
     * use it directly.
     */
    private ArrayList<HashMap<String, Object>> data;
    private LayoutInflater inflater=null;
    public ImageLoader_CoverFlow imageLoader; 
    
    ImageLoader imageLoader_new;
    
    AppGlobal moAppGlobal;
    
    int miSelectedPosition;
    
    String msVideoId,msVideoName,msMediaContent;
    
    public LazyAdapter(Activity foActivity, ArrayList<HashMap<String, Object>> foYoutubeResponse)
    {
    	moAppGlobal = (AppGlobal) foActivity.getApplicationContext();
    	
        activity = foActivity;
        
        // ImageLoader.getInstance returns one loader shared by the whole app; it is configured
        // here with defaults so that displayImage in getView has a configuration to work with.
        imageLoader_new = ImageLoader.getInstance();    
    	imageLoader_new.init(ImageLoaderConfiguration.createDefault(activity));
        
        data=foYoutubeResponse;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader_CoverFlow(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        // Overwritten on every bind, so after scrolling it holds whichever row was bound most
        // recently.
        miSelectedPosition=position;
        // A recycled row is reused as is, which is why every text, colour, listener and image
        // below is set again on each call, including the "0" fallbacks; otherwise an old row's
        // values would show through.
        if(convertView==null)
            vi = inflater.inflate(R.layout.item_youtube, null);
        
        TextView loTvPostedDate = (TextView)vi.findViewById(R.id.tvPostedDate_Youtube);
        TextView loTvVideoName = (TextView)vi.findViewById(R.id.tvVideoName);
        TextView loTvViewCount = (TextView)vi.findViewById(R.id.tvViewCount);
        TextView loTvLikeCount = (TextView)vi.findViewById(R.id.tvLikeCount);
        TextView loTvCommentCount = (TextView)vi.findViewById(R.id.tvCommentCount);
      
        final ImageView image=(ImageView)vi.findViewById(R.id.ivVideoImg); // thumb image
        
        // Setting all values in listview
        HashMap<String, Object> loYoutube= data.get(position);
        
        // These reads fill the shared fields for display only; the click handler reads the record
        // again rather than trusting them.
        msVideoName = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.TITLE.toString());
    	msVideoId = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.ID.toString());
    	String lsPublishedDate = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.PUBLISHED.toString());
		String lsViewCount = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.VIEW_COUNT.toString());
		String lsAverage = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.AVERAGE.toString());
		String lsCountHint = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.COUNT_HINT.toString());
		String lsUrl = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.URL.toString());
		msMediaContent = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.MEDIA_CONTENT.toString());
    	
		// Only the text before the first "T" of the published timestamp is passed on, with the
		// pattern yyyy-MM-dd, so any time part is dropped. A null published value would throw a
		// NullPointerException here.
		loTvPostedDate.setText(Common.getConvertedDate(lsPublishedDate.split("T")[0], "yyyy-MM-dd"));
		loTvVideoName.setText(msVideoName);
		
		// A null or empty count is shown as "0" rather than left blank.
		if(lsViewCount!=null && !lsViewCount.equals(""))
		{
			loTvViewCount.setText(lsViewCount);
		}
		else
		{
			loTvViewCount.setText("0");
		}
		
		
		// The AVERAGE value is what fills the like-count field.
		if(lsAverage!=null && !lsAverage.equals(""))
		{
			loTvLikeCount.setText(lsAverage);
		}
		else
		{
			loTvLikeCount.setText("0");
		}
		
		// The COUNT_HINT value is what fills the comment-count field.
		if(lsCountHint!=null && !lsCountHint.equals(""))
		{
			loTvCommentCount.setText(lsCountHint);
		}
		else
		{
			loTvCommentCount.setText("0");
		} 
		
		loTvVideoName.setTypeface(moAppGlobal.getBoldTextFont());
		loTvPostedDate.setTypeface(moAppGlobal.getBoldTextFont());
		loTvViewCount.setTypeface(moAppGlobal.getTextFont());
		loTvLikeCount.setTypeface(moAppGlobal.getTextFont());
		loTvCommentCount.setTypeface(moAppGlobal.getTextFont());
		 
    	// Fetching the video id file name from its url.
    	msVideoId = Common.getFileNameFromUrl(msVideoId);
    	
		// Even positions get the true style and odd positions the false style, so rows 0, 1, 2
		// alternate true, false, true.
		if (position%2 == 0)
		{
			vi.setBackgroundDrawable(ParentActivity.getListItemStyle(true));
		}
		else
		{
			vi.setBackgroundDrawable(ParentActivity.getListItemStyle(false));
		}

		// A fresh listener is attached on each bind, replacing the one on a recycled view, so it
		// captures this call's position and ImageView.
		image.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
			public void onClick(View v) 
        	{
        		// The record is fetched at click time from the captured position, and the id is
        		// reduced with getFileNameFromUrl just as in the display code.
        		HashMap<String, Object> loYoutube= data.get(position);
        		// The cast assumes the thumbnail is a BitmapDrawable. The player opens only when a
        		// bitmap is present, so a thumbnail still loading does nothing.
        		Bitmap bitmap = image.getDrawable() == null ? null : ((BitmapDrawable)image.getDrawable()).getBitmap();
        		
        		if(bitmap!=null)
        		{
        			String lsVideoName = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.TITLE.toString());
                	String lsVideoId = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.ID.toString());
                	lsVideoId = Common.getFileNameFromUrl(lsVideoId);
                	String lsMediaContent = (String) loYoutube.get(Constants.FILENAME.WebServiceResponse.YouTube.MEDIA_CONTENT.toString());
                	
    				// These extra keys must match the ones Youtube_Video.onCreate reads.
    				Intent loIntent = new Intent(activity,Youtube_Video.class);
    				loIntent.putExtra("videoId", lsVideoId);
    				loIntent.putExtra("videoName", lsVideoName);
    				loIntent.putExtra("MediaContent", lsMediaContent);
    				loIntent.putExtra("ImageBitmap", bitmap);
    				activity.startActivity(loIntent);
        		}
        			
        	}
    	});
		
		// resetViewBeforeLoading clears a recycled ImageView before the new load, so the previous
		// row's thumbnail is not shown while this one downloads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	  	/* Display image if uri is empty. */
		.showImageForEmptyUri(R.drawable.ic_empty)
		
		/* Display image if image failed to load. */
		.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading()
		
		/* Enables image's caching on disc. */
		.cacheOnDisc()
		
		/* Choose of image scaling options relative to target size. */
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		
		/* Choose the color bit of the image. */
		.bitmapConfig(Bitmap.Config.RGB_565)
		
		/* Choose the image rendering type. */
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
			// The load runs asynchronously; an empty URL shows ic_empty and a failure shows
			// ic_error, and the listener below only logs or toasts.
			imageLoader_new.displayImage(lsUrl,image,options,new SimpleImageLoadingListener() 
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					Log.i("LazyAdapter","LoadingStarted");
				}
	
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) 
				{
					// Show custom failed message
			        String message = null;
			        
			        // Each known failure type maps to a short message; any other type leaves the
			        // message null.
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
			        
			        // Each failed row raises its own toast, so several failures while scrolling
			        // give several toasts.
			        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			        
					Log.i("LazyAdapter", "LoadingFailed");
					
				}
	
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
				{
					Log.i("LazyAdapter", "LoadingComplete.");
				}
			});
		
		return vi;
    }
}
