/*
 * Reads the pixel width of the activity's default display into a fresh DisplayMetrics.
 */
package com.melrolix.woapp.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

	public static int getScreenWidthPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
