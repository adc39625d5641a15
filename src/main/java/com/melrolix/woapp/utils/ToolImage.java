/*
 * Writes a bitmap to a timestamped JPEG in the shared Pictures directory, then asks the media
 * scanner to index it. The outcome is published through the static file field, which the caller
 * reads after the call.
 */
package com.melrolix.woapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ToolImage {

	/**
	 * The file written by the last saveImageToGallery call, or null when writing it failed.
	 */
	public static File file;

	/**
	 * Saves the bitmap as a JPEG in the public Pictures folder and has the media scanner add it
	 * to the gallery.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A millisecond name such as 1426149000000.jpg keeps repeated saves apart unless they fall
		// in the same millisecond.
		file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed and file is set to null, so callers can detect the
			// failure.
			file.delete();
			file = null;
			return;
		}
		// The scan runs asynchronously and reports nothing back.
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
	}
}
