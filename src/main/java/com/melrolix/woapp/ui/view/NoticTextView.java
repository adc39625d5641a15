/*
 * On each touch down, the TextView records the text of the clickable span under the finger, so a
 * later long-press handler can read it through getChooseStr. The value resets to empty on every
 * down and stays empty when the finger is off a link or the text has no spans.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 消息正文：记住按下位置所在链接的文字，长按时由getChooseStr()取出（不在链接上为""）
 */
public class NoticTextView extends TextView {

	private String chooseStr = "";

	public NoticTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			chooseStr = "";
			Layout layout = getLayout();
			if (layout != null && getText() instanceof Spanned) {
				// Touch coordinates move into layout space: padding is removed and scroll added
				// before the line and the character offset are looked up.
				int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
				int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
				int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				Spanned text = (Spanned) getText();
				ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);
				if (spans.length > 0) {
					chooseStr = text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
				}
			}
		}
		// The event still goes on to TextView, so link clicks and long presses behave as usual.
		return super.onTouchEvent(event);
	}

	public String getChooseStr() {
		return chooseStr;
	}
}
