/*
 * Gives the current clock time as the decimal string of epoch milliseconds, with no formatting.
 */
package com.melrolix.woapp.forum.utils;

public class TimeUtils {

	/**
	 * The current time as epoch milliseconds in a string, the form the server uses for times.
	 */
	public static String nowTime() {
		return String.valueOf(System.currentTimeMillis());
	}
}
