/*
 * Attaches an anonymous layout listener to the activity's decor view that measures the gap between
 * the decor height and the visible frame's bottom; the last gap lives in the listener itself, so
 * each call adds an independent listener with its own state.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening or closing.
 */
public class SoftKeyboardUtil {

	/**
	 * After each layout of the window whose keyboard height changed, tells the listener the
	 * height of the visible part of the window, the height the keyboard covers and whether the
	 * keyboard is shown (it covers more than a fifth of the window).
	 */
	public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starts at -1 so the first layout normally reports.
			int previousKeyboardHeight = -1;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int displayHeight = rect.bottom - rect.top;
				int height = decorView.getHeight();
				int keyboardHeight = height - rect.bottom;
				if (previousKeyboardHeight != keyboardHeight) {
					// With a 1920 px decor and a visible bottom at 1100, the gap is 820, above
					// 1920 / 5 = 384, so the keyboard counts as shown.
					boolean visible = keyboardHeight > height / 5;
					listener.onSoftKeyBoardChange(displayHeight, keyboardHeight, visible);
				}
				previousKeyboardHeight = keyboardHeight;
			}
		});
	}

	public interface OnSoftKeyboardChangeListener {
		void onSoftKeyBoardChange(int displayHeight, int softKeybardHeight, boolean visible);
	}
}
