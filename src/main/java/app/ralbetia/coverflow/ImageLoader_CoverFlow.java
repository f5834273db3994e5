/*
 * Shows remote images in ImageViews. DisplayImage serves a bitmap from the static in-memory map
 * straight away. Otherwise one of three pool threads reads the image from a file in the app's
 * cache folder, or downloads it to that file, stores it in memory and posts it to the main thread.
 * moImageViews remembers the last URL asked for each view. The posted step sets the bitmap only if
 * that URL still belongs to the view, so a reused view never shows the image of an older request.
 */
package app.ralbetia.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.ralbetia.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the UI thread, keeps them in memory and in the cache folder,
 * and sets each on its ImageView unless the view has since been given another URL.
 */
public class ImageLoader_CoverFlow
{
	private static final String TAG = "ImageLoader_CoverFlow";
	/**
	 * Static, so every loader instance shares the same decoded bitmaps.
	 */
	private static final Map<String, Bitmap> moMemoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are no longer referenced drop out of the map.
	 */
	private final Map<ImageView, String> moImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService moExecutor = Executors.newFixedThreadPool(3);
	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private final File moCacheDir;

	public ImageLoader_CoverFlow(Context foContext)
	{
		moCacheDir = foContext.getCacheDir();
	}

	public void DisplayImage(final String fsUrl, final ImageView foImageView)
	{
		// A null or empty URL leaves both the view and its remembered URL as they were.
		if (fsUrl == null || fsUrl.equals(""))
			return;
		moImageViews.put(foImageView, fsUrl);
		Bitmap loBitmap = moMemoryCache.get(fsUrl);
		if (loBitmap != null)
		{
			foImageView.setImageBitmap(loBitmap);
			return;
		}
		moExecutor.submit(new Runnable()
		{
			public void run()
			{
				final Bitmap loLoaded = getBitmap(fsUrl);
				// A failed load leaves the view untouched and caches nothing, so a later call for
				// the same URL tries again.
				if (loLoaded == null)
					return;
				moMemoryCache.put(fsUrl, loLoaded);
				moHandler.post(new Runnable()
				{
					public void run()
					{
						if (fsUrl.equals(moImageViews.get(foImageView)))
							foImageView.setImageBitmap(loLoaded);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String fsUrl)
	{
		// The file name is derived from the URL's hash code, so the same URL finds the same file
		// on later runs.
		File loFile = new File(moCacheDir, "coverflow_" + Integer.toHexString(fsUrl.hashCode()));
		Bitmap loBitmap = BitmapFactory.decodeFile(loFile.getAbsolutePath());
		if (loBitmap != null)
			return loBitmap;
		try
		{
			InputStream loIn = new URL(fsUrl).openStream();
			OutputStream loOut = new FileOutputStream(loFile);
			byte[] laBuffer = new byte[8192];
			// Copies the download into the cache file in 8 KB chunks, then decodes from that file,
			// so memory and disk hold the same image.
			for (int liRead; (liRead = loIn.read(laBuffer)) != -1;)
				loOut.write(laBuffer, 0, liRead);
			loOut.close();
			loIn.close();
			return BitmapFactory.decodeFile(loFile.getAbsolutePath());
		}
		catch (Exception e)
		{
			Log.i(TAG, "Could not load " + fsUrl + ": " + e);
			return null;
		}
	}
}
