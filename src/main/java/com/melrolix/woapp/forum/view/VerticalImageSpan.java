/*
 * Centers the drawable on the middle of the text's ascent-to-descent band instead of sitting it on
 * the baseline. getSize widens the line metrics to fit the image, and draw shifts the image by the
 * same offset.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的ImageSpan
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int center = (pfm.descent + pfm.ascent) / 2;
			int half = drawable.getBounds().height() / 2;
			// For ascent -40, descent 10 and a 60px image, center is -15 and half is 30, so ascent
			// becomes -45 and descent becomes 15.
			fm.ascent = Math.min(pfm.ascent, center - half);
			fm.descent = Math.max(pfm.descent, center + half);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		// The width is the bounds' right edge, which equals the image width when the bounds start
		// at 0.
		return drawable.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Draws with its top at baseline + center - half, which is baseline - 45 in the same
		// example.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
