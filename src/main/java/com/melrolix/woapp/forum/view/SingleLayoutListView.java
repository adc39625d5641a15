/*
 * onTouchEvent drives pull-to-refresh by dragging the header through its top padding.
 * onScrollStateChanged drives load-more, firing when scrolling stops with the footer in view. Each
 * side has a busy flag, refreshing or loading, which is set when its listener is called and
 * cleared only by onRefreshComplete or onLoadMoreComplete, so the owner must call those when its
 * work ends. canRefresh, canLoadMore and autoLoadMore start as false and must be switched on.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 第0行是自带的刷新头（隐藏时高度为0），最后一行是加载更多的底部。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private View headerView, footerContent;
	private TextView headerText, footerText;
	private ProgressBar headerProgress, footerProgress;
	private int headerHeight;
	private boolean canRefresh, canLoadMore, autoLoadMore, refreshing, loading;
	/**
	 * Touch Y where the current pull began, or -1 while no pull is in progress.
	 */
	private float startY = -1;
	/** What the footer says when not loading: more to load, or the end. */
	private String footerIdleText = "加载更多";
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.single_layout_listview_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.single_layout_header_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.single_layout_header_progress);
		// Measuring with unspecified specs gives the header's natural height before any layout
		// pass.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus the header height hides the header, so row 0 shows nothing.
		setHeaderPadding(-headerHeight);
		addHeaderView(headerView, null, false);
		View footerView = inflater.inflate(R.layout.single_layout_listview_footer, this, false);
		footerContent = footerView.findViewById(R.id.single_layout_footer_content);
		footerText = (TextView) footerView.findViewById(R.id.single_layout_footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.single_layout_footer_progress);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setMoreViewText() {
		footerIdleText = "加载更多";
		footerText.setText(footerIdleText);
	}

	public void setEndViewText() {
		footerIdleText = "已经到底了";
		footerText.setText(footerIdleText);
	}

	public void setEndViewVisiable(int visibility) {
		footerContent.setVisibility(visibility);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		setHeaderPadding(-headerHeight);
	}

	public void onLoadMoreComplete() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		// Restores whichever idle text setMoreViewText or setEndViewText chose last.
		footerText.setText(footerIdleText);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A pull begins only on a move while the list sits at its very top, so a drag in
				// mid-list scrolls normally.
				if (startY < 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0) {
					startY = ev.getY();
				}
				// The header follows the finger at half speed. With headerHeight 100, a 240px drag
				// gives 120 - 100 = 20, so the header is fully shown and asks for release; a 100px
				// drag gives -50, so it is half shown.
				int padding = (int) ((ev.getY() - startY) / 2) - headerHeight;
				if (startY >= 0) {
					setHeaderPadding(Math.max(padding, -headerHeight));
					if (padding > -headerHeight) {
						headerText.setText(padding >= 0 ? "松开刷新" : "下拉刷新");
						// Consuming the move keeps the list from scrolling while the header is
						// being pulled.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Refresh starts only if the header was pulled fully into view (top padding 0 or
				// more); otherwise it slides back out of sight.
				if (startY >= 0 && headerView.getPaddingTop() >= 0 && refreshListener != null) {
					refreshing = true;
					setHeaderPadding(0);
					headerText.setText("正在刷新...");
					headerProgress.setVisibility(View.VISIBLE);
					refreshListener.onRefresh();
				} else {
					setHeaderPadding(-headerHeight);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this holds only when the footer is the
		// last visible row.
		if (scrollState == SCROLL_STATE_IDLE && canLoadMore && autoLoadMore && !loading && loadMoreListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footerText.setText("正在加载...");
			footerProgress.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
