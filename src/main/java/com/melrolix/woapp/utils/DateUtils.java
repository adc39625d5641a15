/*
 * Each public formatter parses the value with parse and returns the raw string when that fails;
 * the underscore names only forward. All formatting uses the device's default time zone, so day
 * boundaries are local.
 */
package com.melrolix.woapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats the times the server sends: epoch milliseconds as a decimal string. A value that is not
 * such a number is shown as it came.
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * Time of a post or a reply, relative to now: 刚刚, 5分钟前, 3小时前 (same day), 昨天 08:30,
	 * 03-12 08:30 (this year), 2015-03-12 otherwise.
	 */
	public static String formatDateTime(String time) {
		// A failed parse returns the input unchanged, null included.
		Long millis = parse(time);
		if (millis == null) {
			return time;
		}
		Date date = new Date(millis);
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		long diff = now.getTimeInMillis() - millis;
		if (isSameDay(now, then)) {
			// A time ahead of the device clock gives a negative diff and also shows as 刚刚.
			if (diff < MINUTE) {
				return "刚刚";
			} else if (diff < HOUR) {
				// Integer division truncates: 119 seconds gives 1分钟前, and 90 minutes gives 1小时前.
				return diff / MINUTE + "分钟前";
			} else if (diff > 0) {
				return diff / HOUR + "小时前";
			}
			return new SimpleDateFormat("HH:mm").format(date);
		}
		// Yesterday is checked by calendar day, not by 24 hours, so 23:50 yesterday seen at 00:10
		// reads 昨天 23:50.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(yesterday, then)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
		}
		// Earlier days this year show month, day and time; earlier years show only the date.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Same as formatDateTime (the message screens use this name).
	 */
	public static String format_DateTime(String time) {
		return formatDateTime(time);
	}

	/**
	 * Full date and time, e.g. 2015-03-12 08:30.
	 */
	public static String getTimeString(String time) {
		Long millis = parse(time);
		if (millis == null) {
			return time;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/**
	 * Same as getTimeString (the message screens use this name).
	 */
	public static String getTime_String(String time) {
		return getTimeString(time);
	}

	/**
	 * Label of the day an ad was collected, e.g. 收藏时间:2015-03-12.
	 */
	public static String getCollectTimeString(String time) {
		Long millis = parse(time);
		if (millis == null) {
			return time;
		}
		return "收藏时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	private static Long parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// trim allows surrounding whitespace; any other non-integer text, decimals included,
			// gives null.
			return Long.valueOf(time.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Year and day-of-year are compared together, so the same date in different years does not
	 * match.
	 */
	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
