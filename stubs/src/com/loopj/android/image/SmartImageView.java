/*
 * Stand-in for the SmartImageView library (com.loopj.android.image, not served by Maven Central),
 * written from this app's callers only: the ImageView a help grid layout names. Its caller loads the
 * pictures itself (universal-image-loader), so nothing beyond ImageView is needed.
 */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
