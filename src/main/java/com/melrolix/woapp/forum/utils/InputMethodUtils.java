/*
 * Wraps InputMethodManager calls for one activity; each method looks up the service afresh and
 * keeps no state.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard of an activity.
 */
public class InputMethodUtils {

	/**
	 * Shows the keyboard if hidden, hides it if shown.
	 */
	public static void toggle(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS lets a toggle leave the keyboard up when the user opened it explicitly.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hide(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's token identifies the window; the decor view is used so no focused view is
		// needed.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Focuses the field and opens the keyboard for it; the window flag also covers a window that
	 * is not shown yet (a call from onCreate).
	 */
	public static void show(Activity activity, EditText editText) {
		// Focus comes first so the input method targets this field when showSoftInput runs.
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
