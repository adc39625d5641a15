/*
 * Builds one equal-width, clickable title per page of a ViewPager and draws a red underline under
 * the current tab. init must run first, because it stores the pager that onDraw and the click
 * handlers use. The pager's owner forwards the scroll offset to onScrolled, which moves the
 * underline, and page changes to onSwitched, which recolours the titles.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

import java.util.List;

/**
 * ViewPager的标题栏：每页一个标题，点击切页，下划线随滑动移动，选中标题变红
 */
public class TitleIndicator extends LinearLayout {

	private ViewPager pager;
	private int scroll;
	private Paint paint = new Paint();

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; turning this on lets the underline be drawn.
		setWillNotDraw(false);
		paint.setColor(getResources().getColor(R.color.hotred));
	}

	public void init(int startPos, List<String> titles, ViewPager pager) {
		this.pager = pager;
		removeAllViews();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(0, padding, 0, padding);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TitleIndicator.this.pager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 gives every title an equal share of the bar.
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Titles are coloured here, so the start tab is marked without waiting for a pager
		// callback.
		onSwitched(startPos);
		pager.setCurrentItem(startPos);
	}

	/** scrollX：ViewPager的横向滚动距离 */
	public void onScrolled(int scrollX) {
		scroll = scrollX;
		invalidate();
	}

	public void onSwitched(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.hotred : R.color.text_gray3));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() == 0 || pager == null) {
			return;
		}
		float tabWidth = getWidth() / (float) getChildCount();
		int pageWidth = pager.getWidth() + pager.getPageMargin();
		// One page width of pager scroll moves the line one tab width. E.g. with 3 tabs on a 300
		// px bar and 1080 px pages with no margin, a scroll of 1620 gives left = 1620 * 100 / 1080
		// = 150, halfway between tabs 1 and 2. Before the pager is laid out, pageWidth is 0 and
		// the current item sets the position.
		float left = pageWidth == 0 ? pager.getCurrentItem() * tabWidth : scroll * tabWidth / pageWidth;
		float lineHeight = 2 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), paint);
	}
}
