/*
 * Formats the current time with the caller's pattern, using a new formatter per call in the
 * default locale and time zone.
 */
package com.melrolix.woapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {

	/**
	 * The current time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
	 */
	public static String getDateTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
