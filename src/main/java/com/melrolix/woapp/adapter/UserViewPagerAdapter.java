/*
 * Pages the grid views it is given, one per page, without creating any: instantiateItem adds the
 * existing view to the container and returns that view as its own key, and destroyItem removes it.
 * The same grid object is therefore reused when its page comes back, and it must have no parent
 * when it is added.
 */
package com.melrolix.woapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.woapp.ui.view.MeasureGridView;

import java.util.List;

/**
 * 我的页面导航：每页一个GridView
 */
public class UserViewPagerAdapter extends PagerAdapter {

	private List<MeasureGridView> gridViews;

	public UserViewPagerAdapter(List<MeasureGridView> gridViews) {
		this.gridViews = gridViews;
	}

	@Override
	public int getCount() {
		return gridViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(gridViews.get(position));
		return gridViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
