/*
 * A TextView whose constructor always sets end truncation, so text cut short by a line limit ends
 * in an ellipsis.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 帖子正文：超出setMaxLines的行数时末尾显示省略号
 */
public class ElliTextView extends TextView {

	public ElliTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
