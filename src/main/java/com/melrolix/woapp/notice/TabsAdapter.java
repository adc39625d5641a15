/*
 * Keeps a TabHost and a ViewPager on the same index in both directions. A tab change moves the
 * pager, and a page selection moves the tab and is passed on, with scroll events, to the listener.
 * The constructor installs itself on both, so neither's adapter or listener may be replaced later.
 * Fragments are created lazily from parallel lists filled by addTab.
 */
package com.melrolix.woapp.notice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 把TabHost与ViewPager联动：每个tab一个Fragment页面，翻页同步选中tab并转告监听者
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	public interface OnTabsAdapterListener {
		void onPageScrollStateChanged(int state);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);
	}

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final OnTabsAdapterListener listener;
	/**
	 * classes and args are indexed by page position and always grow together.
	 */
	private final List<Class<?>> classes = new ArrayList<Class<?>>();
	private final List<Bundle> args = new ArrayList<Bundle>();

	public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager, OnTabsAdapterListener listener) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = pager;
		this.listener = listener;
		tabHost.setOnTabChangedListener(this);
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle bundle) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Each tab's content is an empty View, because the visible content is the pager's
				// page.
				return new View(context);
			}
		});
		classes.add(clss);
		args.add(bundle);
		// The pager learns of the new page before the tab is added, so a tab change triggered by
		// adding already finds that page.
		notifyDataSetChanged();
		tabHost.addTab(tabSpec);
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a fresh fragment from the stored class name and bundle; the superclass calls this
		// only for a position that has no fragment yet.
		return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Setting the tab calls onTabChanged, which sets the pager to the page it already shows,
		// so the cycle ends there.
		tabHost.setCurrentTab(position);
		listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		listener.onPageScrollStateChanged(state);
	}
}
