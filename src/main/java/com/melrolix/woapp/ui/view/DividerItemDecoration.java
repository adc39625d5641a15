/*
 * Wraps the support library's RecyclerView divider decoration, passing context and orientation
 * unchanged to its constructor.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;

/**
 * RecyclerView分割线，orientation 0 水平、1 垂直
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
