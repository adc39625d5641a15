/*
 * Error-level log wrappers gated by a private flag that nothing here changes from true, so every
 * call logs.
 */
package com.melrolix.woapp.utils;

import android.util.Log;

public class MyDebugUtils {
	private static boolean isDebug = true;

	public static void logE(String msg) {
		if (isDebug)
			Log.e("DebugUtils", "content:" + msg);
	}

	public static void log2E(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, "content:" + msg);
		}
	}

	public static void logHttpUrl(String url, String params) {
		if (isDebug)
			Log.e("logHttpUrl", url + "?" + params);
	}

}
