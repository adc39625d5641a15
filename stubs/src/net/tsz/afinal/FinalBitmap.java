/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal, not served by Maven Central), written from this
 * app's callers only: loads a URL into an ImageView with a loading and a failure picture. The work is
 * handed on to universal-image-loader (ImageLoader.getInstance(), which App initialises with the
 * same wo_cache_image disk cache), so memory and disk caching are its.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** The disk cache is the one App gives universal-image-loader (the same folder). */
	public FinalBitmap configDiskCachePath(String path) {
		return this;
	}

	/** The memory cache is universal-image-loader's. */
	public FinalBitmap configMemoryCacheSize(int size) {
		return this;
	}

	public void display(ImageView imageView, String url, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
		BitmapDrawable failed = new BitmapDrawable(imageView.getResources(), loadFailBitmap);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(new BitmapDrawable(imageView.getResources(), loadingBitmap))
				.showImageForEmptyUri(failed)
				.showImageOnFail(failed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
