/*
 * One shared Gson instance serves every call, and a Gson instance is thread-safe once built.
 */
package com.melrolix.unicom.push.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to and from the push beans, by their field names (gson).
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static String getJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Returns null for an empty text or one that is no JSON of this class.
	 */
	public static <T> T jsonToObject(String json, Class<T> clazz) {
		try {
			// Syntax errors and type mismatches are JsonParseException subclasses, so both end in
			// the catch; any other exception still propagates.
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
