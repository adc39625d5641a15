/*
 * Shows the fortune list from the arguments in a pager that the user cannot swipe, and lets the
 * handler advance it one page every 12 seconds. onCreate builds the list and adapter, and
 * onCreateView inflates the view once and caches it in fragmentCacheView. onActivityCreated starts
 * the timer only when the list has entries. Page changes run over 500 ms through a
 * FixedSpeedScroller placed by reflection into ViewPager's private scroller field, and each
 * selected page starts the adapter's animation.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.melrolix.woapp.adapter.HomeCaifuSquareAdapter;
import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.utils.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页上层-财富广场
 * 
 */
public class HomeCaifuSquareFragment extends BaseFragment {

	private ViewPager viewPager;// 财富广场滚动
	private FixedSpeedScroller scroller = null;
	private HomeCaifuSquareAdapter adapter;// 财富广场滚动适配器
	private List<CaiFuInfo> fortuneList;// 财富广场列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list and adapter are built only when no cached view exists, so a reused view keeps
		// the adapter it was bound to.
		if (fragmentCacheView == null) {
			fortuneList = bundle.getParcelableArrayList("fortuneList");
			// A missing "fortuneList" argument becomes an empty list, so the size check in
			// onActivityCreated sees zero and never starts scrolling.
			if (fortuneList == null) {
				fortuneList = new ArrayList<CaiFuInfo>();
			}
			adapter = new HomeCaifuSquareAdapter(context, fortuneList);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentCacheView;
		if (this.fragmentCacheView != null) {
			// 复用缓存的视图，先从原父容器移除
			ViewGroup vp = (ViewGroup) this.fragmentCacheView.getParent();
			// A view may have only one parent, so it must leave its old container before it is
			// returned for a new one.
			if (vp != null) {
				vp.removeView(this.fragmentCacheView);
			}
			fragmentCacheView = this.fragmentCacheView;
		} else {
			mView = inflater.inflate(R.layout.home_caifusquare, container, false);
			// Listeners and the scroller are set up only on first inflation, so reusing the view
			// does not attach them again.
			initView();
			initListener();
			viewPager.setAdapter(adapter);
			setScrollerTime(500, viewPager);
			this.fragmentCacheView = mView;
			fragmentCacheView = mView;
		}
		return fragmentCacheView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (fortuneList.size() > 0) {
			handler.sendEmptyMessageDelayed(2, 12000L);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Dropping the pending advance keeps the handler from moving the pager after the fragment
		// is destroyed.
		handler.removeMessages(2);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.home_caifuguangchang_viewpager);
	}

	@Override
	protected void initListener() {
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 屏蔽手动滑动
				return true;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				adapter.startAnime();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				setScrollerTime(500, viewPager);
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				// Clearing before re-posting keeps at most one advance pending, so the 12-second
				// cycle never doubles up.
				handler.removeMessages(2);
				handler.sendEmptyMessageDelayed(2, 12000L);
				break;
			}
		}
	};

	/**
	 * 设置ViewPager切换效果,控件滑动的速度
	 * 
	 * @param scrollerTime
	 *            滑动的时间
	 * @param viewPager
	 *            viewPager
	 */
	public void setScrollerTime(int scrollerTime, ViewPager viewPager) {
		try {
			// Reflection runs only once; later calls just change the duration on the stored
			// scroller.
			if (scroller != null) {
				scroller.setTime(scrollerTime);
			} else {
				@SuppressWarnings("rawtypes")
				Class viewpager = ViewPager.class;
				// This local Field shadows the scroller field, which is reached here as
				// this.scroller.
				Field scroller;
				scroller = viewpager.getDeclaredField("mScroller");
				scroller.setAccessible(true);
				this.scroller = new FixedSpeedScroller(viewPager.getContext(),
						new AccelerateInterpolator());
				this.scroller.setTime(scrollerTime);
				scroller.set(viewPager, this.scroller);
			}
		} catch (Exception e) {
			// If the field lookup fails, the pager keeps its default scroller and this.scroller
			// stays null, so the next call tries the lookup again.
			e.printStackTrace();
		}
	}

}
