/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib, not served by Maven Central), written
 * from this app's callers only: a menu at one side of an Activity. attachToActivity wraps the
 * window's decor content in this FrameLayout, with the menu layout (setMenu) on top of it at the
 * side given by setMode, setBehindWidth pixels wide. showMenu() shows the menu and slides the content
 * aside, showContent() hides it again; while the menu shows, a touch on the content beside it
 * closes it. isShown() is View's own.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	/** Touches on the content margin beside the open menu close it (the one mode the callers use). */
	public static final int TOUCHMODE_MARGIN = 0;
	/** The menu slides over the whole window content, title included (the one style the callers use). */
	public static final int SLIDING_WINDOW = 0;

	private int mode = RIGHT;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private View content;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setMenu(int layoutRes) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(View.GONE);
		addView(menu);
		placeMenu();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		placeMenu();
	}

	/** Only TOUCHMODE_MARGIN is used: see onInterceptTouchEvent. */
	public void setTouchModeBehind(int touchMode) {
	}

	/** Wraps the decor view's content (SLIDING_WINDOW, the one style the callers use). */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
		if (content != null) {
			content.setTranslationX(mode == RIGHT ? -behindWidth : behindWidth);
		}
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
		if (content != null) {
			content.setTranslationX(0);
		}
	}

	private void placeMenu() {
		if (menu != null) {
			menu.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
					mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
		}
	}

	private boolean menuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing() && (ev.getX() < menu.getLeft() || ev.getX() >= menu.getRight())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing()) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
