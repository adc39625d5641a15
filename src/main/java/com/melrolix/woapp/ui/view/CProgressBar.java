package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 成长值进度条（水平样式的ProgressBar）
 */
public class CProgressBar extends ProgressBar {

	public CProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
