/*
 * Gives SingleLayoutListView an XListView-style API. The enable switches map onto its refresh and
 * load-more flags, and one IXListViewListener receives both its refresh and its load-more
 * callbacks.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melrolix.woapp.forum.view.SingleLayoutListView;

/**
 * 下拉刷新、上拉加载的ListView，以IXListViewListener回调
 */
public class XListView extends SingleLayoutListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Enabling load-more also turns on automatic loading and shows the end view, and disabling
	 * hides it.
	 */
	public void setPullLoadEnable(boolean enable) {
		setCanLoadMore(enable);
		setAutoLoadMore(enable);
		setEndViewVisiable(enable ? VISIBLE : GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		setCanRefresh(enable);
	}

	/**
	 * listener is only dereferenced when a callback fires, so a null one fails then, not here.
	 */
	public void setXListViewListener(final IXListViewListener listener) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
		setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}
}
