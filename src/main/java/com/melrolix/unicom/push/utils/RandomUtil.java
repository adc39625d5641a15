/*
 * nextInt(n) draws uniformly from 0 to n-1, so the result is always a valid AesEnum index, 0 to 4
 * with the five entries.
 */
package com.melrolix.unicom.push.utils;

import com.melrolix.unicom.push.aes.AesEnum;

import java.util.Random;

/**
 * Picks the signature salt of a request.
 */
public class RandomUtil {

	private static final Random RANDOM = new Random();

	/**
	 * A random AesEnum index.
	 */
	public static int getRandom() {
		return RANDOM.nextInt(AesEnum.values().length);
	}
}
