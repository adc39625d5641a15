/*
 * Draws a bitmap as a circle through a clamped BitmapShader whose matrix is rebuilt on every draw
 * from the current bounds, so resizing needs no extra call.
 */
package com.melrolix.woapp.forum.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把位图画成圆形的Drawable（取位图居中的正方形，缩放到bounds）
 */
public class CircleImageDrawable extends Drawable {

	private Bitmap bitmap;
	private BitmapShader shader;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public CircleImageDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float diameter = Math.min(bounds.width(), bounds.height());
		// Scales the short side to the diameter and centres the bitmap: bounds 200x200 and a
		// 400x600 bitmap give scale 0.5, a 200x300 image shifted up by 50, so its middle square
		// fills the circle.
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2, bounds.centerY() - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), diameter / 2, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		// The short side, so wrap_content sizing gives a square.
		return Math.min(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.min(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Pixels outside the circle stay transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
