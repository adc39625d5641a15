/*
 * A ViewPager with only the inflation constructor, so it pages exactly as the base class does.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片查看器左右翻页用的ViewPager
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
