/*
 * Draws count grey dots in a centred row with one red dot that moves between them. setCount
 * changes the row size and relayouts, and onPageScrolled moves the red dot when it is fed a
 * pager's scroll position and offset.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点指示器：setCount设圆点数，onPageScrolled随翻页移动选中点
 */
public class PagerIndicator extends View {

	private int count;
	private int position;
	private float offset;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp, and each dot has a cell four radii wide, so dots are 6 dp across
		// with 6 dp gaps.
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void onPageScrolled(int position, float offset) {
		this.position = position;
		this.offset = offset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (radius * 4 * count);
		int height = (int) (radius * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// This is the centre of the first dot: the row is centred, then half a cell is added. With
		// radius 6 px, count 3 and width 100: step is 24, and startX = (100 - 72) / 2 + 12 = 26.
		float startX = (getWidth() - step * count) / 2 + step / 2;
		float cy = getHeight() / 2f;
		paint.setColor(0xFFDDDDDD);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + step * i, cy, radius, paint);
		}
		if (count > 0) {
			paint.setColor(0xFFE8412C);
			// position + offset slides the red dot between neighbours mid-swipe; e.g. 1.5 puts it
			// halfway between dots 1 and 2.
			canvas.drawCircle(startX + step * (position + offset), cy, radius, paint);
		}
	}
}
