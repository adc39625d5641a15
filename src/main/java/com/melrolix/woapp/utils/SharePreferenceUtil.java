package com.melrolix.woapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings of the app in one SharedPreferences file. A missing key reads as "", false or 0.
 */
public class SharePreferenceUtil {

	/**
	 * Renaming the file would leave all stored settings behind.
	 */
	private static final String FILE_NAME = "app_preferences";

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its boolean result is not
		// used.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
