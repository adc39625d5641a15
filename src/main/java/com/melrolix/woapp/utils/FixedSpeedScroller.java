/*
 * Both startScroll overloads are overridden, so the four-argument one, which Scroller would give
 * its default duration, and the five-argument one both run for mDuration.
 */
package com.melrolix.woapp.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all last the time set with setTime, whatever duration the caller asks
 * for. Put into a ViewPager's mScroller, it fixes the page-switch speed.
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * The duration in milliseconds is 1500 until setTime changes it, and a change applies only to
	 * scrolls started afterwards.
	 */
	private int mDuration = 1500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	public void setTime(int time) {
		mDuration = time;
	}
}
