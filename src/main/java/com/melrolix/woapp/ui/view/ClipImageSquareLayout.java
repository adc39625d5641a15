package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形裁剪框的裁剪布局（头像、店铺logo）
 */
public class ClipImageSquareLayout extends ClipImageLayout {

	public ClipImageSquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ratio = 1f;
	}
}
