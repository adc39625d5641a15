/*
 * getRealFilePath turns a picked Uri into a path; readPictureDegree and getSmallBitmap read that
 * path; rotaingBitmap turns the bitmap upright; and compressAndSave writes it where
 * FileUtils.getImgPath points. All methods are stateless statics. IO failures are printed rather
 * than thrown, and missing data comes back as null or 0.
 */
package com.melrolix.woapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers for the crop screens: locate a picked picture, load it small and upright, and
 * save the cropped result where FileUtils.getImgPath finds it.
 */
public class ImageUtil {

	/**
	 * File path of a picture Uri (a file Uri or a MediaStore content Uri), or null if unknown.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		String data = null;
		// A Uri with no scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Asks the provider for the DATA column of the first row; with no row, or no such
			// column (index -1), the result stays null.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Rotation in degrees (0, 90, 180, 270) recorded in the picture's EXIF orientation.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// An unreadable file ends in the catch and reports 0, as does any orientation other
			// than the three plain rotations.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Decodes the picture scaled down to about 480 x 800, or null if it can't be read.
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap rotaingBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// filter true smooths the rotated pixels; at 90 or 270 degrees, width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Saves the bitmap as a JPEG under the name, at FileUtils.getImgPath(name).
	 */
	public static void compressAndSave(Bitmap bitmap, String name) {
		File file = new File(FileUtils.getImgPath(name));
		// Creates crop_image on first use, and an existing folder is left as it is.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 80 of 100; a file of the same name is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller rounded ratio keeps the picture at least about the requested size. E.g.
			// for 3000 x 4000, heightRatio = round(5.0) = 5 and widthRatio = round(6.25) = 6, so
			// the sample is 5, which the decoder rounds down to the power of two 4, giving 750 x
			// 1000.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
