package com.melrolix.woapp.constants;

/**
 * Patterns of the links that message texts turn clickable. Each is a plain regex without
 * capturing groups, used both with find() in a text and with matches() on a whole segment.
 */
public class Link {

	/** An http or https address: scheme, then URL characters up to the first space or non-ASCII character. */
	public static final String web = "https?://[\\w\\-.~:/?#\\[\\]@!$&'*+,;=%]+";

	/** A Chinese phone number: mobile (13x-19x), landline with area code, or a 400/800 service number. */
	public static final String phone = "(?<!\\d)(?:1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|[48]00-?\\d{3}-?\\d{4})(?!\\d)";
}
