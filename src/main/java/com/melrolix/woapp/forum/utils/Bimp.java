/*
 * Shares one mutable static list of picked pictures across screens.
 */
package com.melrolix.woapp.forum.utils;

import com.melrolix.woapp.forum.entity.JigonggeTupian;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the post being written (at most 9), shared by the compose screen, the
 * album picker and the image browser.
 */
public class Bimp {
	/**
	 * Callers keep the limit of 9 themselves, since adding goes straight to this list.
	 */
	public static List<JigonggeTupian> drr = new ArrayList<JigonggeTupian>();
}
