/*
 * A horizontal scroller for a list row whose single child is wider than the view, and the extra
 * width is the button area. On release it snaps fully open or shut. It tells the listener on every
 * down and move, and again when it snaps open.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 可左滑露出删除按钮的列表项。唯一的子布局横向放内容(屏幕宽)和删除按钮，
 * 松手时滑过按钮一半就展开，否则收回。
 */
public class SlidingButtonView extends HorizontalScrollView {

	public interface IonSlidingButtonListener {
		void onMenuIsOpen(View view);

		void onDownOrMove(SlidingButtonView slidingButtonView);
	}

	private IonSlidingButtonListener mListener;

	public SlidingButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setSlidingButtonListener(IonSlidingButtonListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mListener != null) {
				mListener.onDownOrMove(this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The button width is how much the child is wider than the visible area; at zero or
			// less there is nothing to reveal, and the row snaps shut.
			int menuWidth = getChildAt(0).getWidth() - getWidth();
			// This is the halfway rule: with a 160 px button, a scroll of 80 px or more opens it,
			// and 79 closes it.
			if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
				smoothScrollTo(menuWidth, 0);
				if (mListener != null) {
					mListener.onMenuIsOpen(this);
				}
			} else {
				smoothScrollTo(0, 0);
			}
			// Consuming the release without calling super keeps HorizontalScrollView from starting
			// its own fling over the snap.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void closeMenu() {
		smoothScrollTo(0, 0);
	}
}
