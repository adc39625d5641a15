/*
 * Shrinks or restores the content child after each layout whose visible-frame bottom moved, by
 * setting its height and requesting a new layout.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a translucent status bar adjustResize no longer shrinks the window for the soft keyboard.
 * This shrinks the content view by hand to the part the keyboard leaves visible. Call it after
 * setContentView.
 */
public class Workaround {

	public static void assistActivity(Activity activity) {
		// The instance is kept alive by the listener it registers, so the result need not be
		// stored.
		new Workaround(activity);
	}

	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		// The callback only runs on a later layout pass, so the params are set before it first
		// reads them.
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// The content reaches under the status bar, so the usable height is measured from the top.
		int usableHeightNow = r.bottom;
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// With a 1920 px root and a visible bottom at 1100 the gap is 820, over 1920 / 4 =
			// 480, so the child becomes 1100 px tall.
			if (heightDifference > usableHeightSansKeyboard / 4) {
				// 键盘弹出
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// 键盘收起
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			// Remembering the bottom stops the layout this resize triggers from resizing again.
			usableHeightPrevious = usableHeightNow;
		}
	}
}
