/*
 * Lets universal-image-loader show loaded pictures as circles by wrapping each bitmap in a
 * CircleImageDrawable; where the bitmap came from is ignored, so no fade or other effect is
 * applied.
 */
package com.melrolix.woapp.forum.view;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * universal-image-loader的显示器：加载到的图片显示成圆形
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new CircleImageDrawable(bitmap));
	}
}
