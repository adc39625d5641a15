/*
 * A RelativeLayout that adds nothing of its own; it only passes the context and attributes to the
 * superclass.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 评论/回复条目的容器：MyTextView不在链接上的点击交给它处理
 */
public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
