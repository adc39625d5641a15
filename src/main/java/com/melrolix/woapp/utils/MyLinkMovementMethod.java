/*
 * A touch down on a LongClickableSpan selects its text and schedules a LongClickRunnable after the
 * system long-press timeout. Up, cancel or moving off that span unschedules it. Every event still
 * goes on to LinkMovementMethod, so ordinary clicks still fire. pendingLongClick is the only
 * shared state, and at most one press is pending at a time.
 */
package com.melrolix.woapp.utils;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A LinkMovementMethod that also gives long presses to LongClickableSpan. After a long press it
 * sets a tag on the widget, so the span's onClick can drop the click that ends the press.
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

	/**
	 * The Handler binds to the looper of the thread that creates this object, so it must be made
	 * on a looper thread such as the main one.
	 */
	private Handler handler = new Handler();
	private LongClickRunnable pendingLongClick;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Clears any leftover press before a new one can start.
			cancelLongClick();
			LongClickableSpan[] spans = getSpans(widget, buffer, event);
			if (spans.length != 0) {
				Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
				pendingLongClick = new LongClickRunnable(spans[0], widget);
				handler.postDelayed(pendingLongClick, ViewConfiguration.getLongPressTimeout());
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			cancelLongClick();
		} else if (action == MotionEvent.ACTION_MOVE && pendingLongClick != null) {
			LongClickableSpan[] spans = getSpans(widget, buffer, event);
			// Drifting onto another span or off all spans cancels; movement inside the same span
			// keeps the timer running.
			if (spans.length == 0 || spans[0] != pendingLongClick.span) {
				cancelLongClick();
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	private void cancelLongClick() {
		if (pendingLongClick != null) {
			handler.removeCallbacks(pendingLongClick);
			pendingLongClick = null;
		}
	}

	private LongClickableSpan[] getSpans(TextView widget, Spannable buffer, MotionEvent event) {
		// Padding is removed and scroll added to reach layout coordinates before the line and the
		// character offset are found.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		return buffer.getSpans(off, off, LongClickableSpan.class);
	}

	private class LongClickRunnable implements Runnable {
		private LongClickableSpan span;
		private TextView widget;

		LongClickRunnable(LongClickableSpan span, TextView widget) {
			this.span = span;
			this.widget = widget;
		}

		@Override
		public void run() {
			// Cleared first, so a later up or cancel does not try to remove a runnable that has
			// already run.
			pendingLongClick = null;
			// This class never clears the tag again.
			widget.setTag(span);
			span.onLongClick(widget);
		}
	}
}
