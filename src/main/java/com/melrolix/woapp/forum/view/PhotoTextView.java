/*
 * A TextView with no behavior of its own beyond the inflation constructor.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图片查看器的页码（如 1/5）
 */
public class PhotoTextView extends TextView {

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
