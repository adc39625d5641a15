/*
 * Keeps one process-wide LRU cache of thumbnails keyed by file path; getBitmap returns a hit
 * directly, otherwise decodes the file at a power-of-two reduction, rotates it by the degree
 * ImageUtil reports, then stores and returns it.
 */
package com.melrolix.woapp.forum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.melrolix.woapp.utils.ImageUtil;
import com.melrolix.woapp.utils.ScreenUtils;

/**
 * Thumbnails of local pictures for the 9-picture grids, decoded at about a third of the screen
 * width, turned upright and kept in memory. Safe to call from worker threads.
 */
public class BitmapCache {

	private static BitmapCache instance;

	private LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// Budget in bytes, an eighth of the heap limit: with 256 MB allowed, about 32 MB of
		// pixels, as measured by sizeOf below.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * The thumbnail of the picture file at path, or null if it can't be decoded.
	 */
	public Bitmap getBitmap(String path, Context context) {
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		int reqSize = ScreenUtils.getScreenWidth(context) / 3;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the reduction while both halved sides still reach reqSize: with reqSize 360 and
		// a 4000x3000 photo it stops at 8, decoding 500x375.
		while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int degree = ImageUtil.readPictureDegree(path);
		if (degree != 0) {
			bitmap = ImageUtil.rotaingBitmap(degree, bitmap);
		}
		// The rotated bitmap is cached, so later hits skip decoding and rotation and every caller
		// gets the same instance; the key ignores screen width.
		cache.put(path, bitmap);
		return bitmap;
	}
}
