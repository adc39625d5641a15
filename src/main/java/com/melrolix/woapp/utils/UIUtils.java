/*
 * Stateless helpers for toasts, dp-to-pixel conversion, status bar height and soft-key detection;
 * each reads what it needs from the given Context or WindowManager.
 */
package com.melrolix.woapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class UIUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a prepared toast (custom view, gravity) for the given number of milliseconds.
	 */
	public static void showMyToast(final Toast toast, int millis) {
		toast.show();
		// Cancelling after millis sets a custom display time, but the toast still ends at its own
		// duration if that comes first.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, millis);
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// plus 0.5 is 17.0, giving 17.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Height of the system status bar in pixels, 0 when the system defines none.
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the platform dimen by name, and 0 means the name is unknown.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static int getStatusHeight(Context context) {
		return getStatusBarHeight(context);
	}

	/**
	 * True when the display has on-screen navigation keys, i.e. the usable area is smaller than
	 * the real display.
	 */
	public static boolean hasSoftKeys(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics realMetrics = new DisplayMetrics();
		// getRealMetrics covers the whole panel and getMetrics only the app area. A gap on either
		// axis, e.g. a real height of 1920 against 1794, means navigation keys take space.
		// getRealMetrics needs API 17.
		display.getRealMetrics(realMetrics);
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return realMetrics.widthPixels - metrics.widthPixels > 0
				|| realMetrics.heightPixels - metrics.heightPixels > 0;
	}
}
