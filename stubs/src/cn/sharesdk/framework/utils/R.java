/*
 * Stand-in for ShareSDK's resource helper (cn.sharesdk, not served by any registry): looks up the
 * app's string or drawable of a name (lower-cased, as Android resource names are), 0 when absent.
 * The platform labels and logo_* icons are in res/values/sharesdk_strings.xml and res/drawable.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.util.Locale;

public class R {

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "string",
				context.getPackageName());
	}

	public static int getBitmapRes(Context context, String name) {
		return context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "drawable",
				context.getPackageName());
	}
}
