/*
 * Shows a ranking in a vertical pager whose pages repeat in cycles of six, with two pages for each
 * of the day, month and all tabs. Swiping is blocked. mHandler advances the pager every 3 seconds
 * and skips a page when entry 3 or entry 9 of the list has no nickname. Each page selection
 * highlights the tab for its pair. Clicking a tab highlights it, jumps forward to that tab's first
 * page and restarts the 3-second timer. The inflated view is cached in fragmentCacheView and
 * reused.
 */
package com.melrolix.woapp.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.woapp.adapter.HomeCaifuBangAdapter;
import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.ui.view.VerticalViewPager;

import java.util.List;

/**
 * 首页上层-财富榜
 */
public class HomeCaifubangFragment extends BaseFragment {

	private VerticalViewPager verticalViewPager;
	private RelativeLayout dayTabLayout, monthTabLayout, allTabLayout;
	private TextView dayTv, monthTv, allTv;
	private View dayline, monthline, allline;
	private HomeCaifuBangAdapter adapter;
	private List<CaiFuInfo> list;
	private boolean isHasFour;//排行榜中有没有虚拟数据
	private boolean isHasNine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "caifubangList" argument must hold at least ten entries, since indexes 3 and 9 are
		// read below; a shorter or missing list throws here.
		list = bundle.getParcelableArrayList("caifubangList");
		CaiFuInfo caiFuInfo = list.get(3);
		// An empty nickname at index 3 clears isHasFour, which makes the handler skip a page when
		// it is at position 0 of a cycle.
		if (TextUtils.isEmpty(caiFuInfo.getUserNickName())) {
			isHasFour = false;
		} else {
			isHasFour = true;
		}
		CaiFuInfo caiFuInfo2 = list.get(9);
		// Likewise isHasNine decides whether the handler skips a page when it is at position 2 of
		// a cycle.
		if (TextUtils.isEmpty(caiFuInfo2.getUserNickName())) {
			isHasNine = false;
		} else {
			isHasNine = true;
		}
		adapter = new HomeCaifuBangAdapter(list, context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
											Bundle savedInstanceState) {
		View fragmentCacheView;
		if (this.fragmentCacheView != null) {
			// 复用缓存的视图，先从原父容器移除
			ViewGroup vp = (ViewGroup) this.fragmentCacheView.getParent();
			if (vp != null) {
				vp.removeView(this.fragmentCacheView);
			}
			fragmentCacheView = this.fragmentCacheView;
		} else {
			mView = inflater.inflate(R.layout.home_caifubang, container, false);
			initView();
			initListener();
			verticalViewPager.setAdapter(adapter);
			this.fragmentCacheView = mView;
			fragmentCacheView = mView;
		}
		return fragmentCacheView;
	}
	
	public void updateCaifu(List<CaiFuInfo> newList) {
		// 更新榜单
		if (newList != null) {
			// Null lists are ignored; isHasFour and isHasNine keep the values computed in onCreate
			// from the first list.
			adapter.update(newList);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem());
		// Both this method and onStart post the first advance, so each clears message 0 first to
		// keep only one pending.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 3000L);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 3000L);
	}

	@Override
	public void onStop() {
		// No advance stays pending while the fragment is stopped; onStart posts it again.
		mHandler.removeMessages(0);
		super.onStop();
	}

	@Override
	protected void initView() {
		verticalViewPager = (VerticalViewPager) findViewById(R.id.home_caifu_verticalviewpager);
		dayTabLayout = (RelativeLayout) findViewById(R.id.home_caifubang_tab_ribang_layout);
		monthTabLayout = (RelativeLayout) findViewById(R.id.home_caifubang_tab_yuebang_layout);
		allTabLayout = (RelativeLayout) findViewById(R.id.home_caifubang_tab_zongbang_layout);
		dayline = findViewById(R.id.home_caifubang_tab_ribang_line);
		monthline = findViewById(R.id.home_caifubang_tab_yuebang_line);
		allline = findViewById(R.id.home_caifubang_tab_zongbang_line);
		dayTv = (TextView) findViewById(R.id.home_caifubang_tab_ribang_tv);
		monthTv = (TextView) findViewById(R.id.home_caifubang_tab_yuebang_tv);
		allTv = (TextView) findViewById(R.id.home_caifubang_tab_zongbang_tv);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initListener() {
		verticalViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 屏蔽手动滑动
				return true;
			}
		});
		verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions map to tabs in pairs within each cycle of six: 0 and 1 day, 2 and 3
				// month, 4 and 5 all; for example position 15 gives 3 and selects the month tab.
				int currentNum = position % 6;
				if (currentNum < 2) {
					chanTabUI(0, true);
				} else {
					if (currentNum < 4) {
						chanTabUI(1, true);
					} else {
						// For a non-negative position this check always holds, so all remaining
						// values select tab 2.
						if (currentNum < 6) {
							chanTabUI(2, true);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		dayTabLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chanTabUI(0, false);
			}
		});
		monthTabLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chanTabUI(1, false);
			}
		});
		allTabLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chanTabUI(2, false);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int currentItem = verticalViewPager.getCurrentItem();
				// For example, at item 12 with isHasFour false the pager goes to 14, the month
				// tab's first page, instead of 13, the day tab's second.
				if (currentItem % 6 == 0 && !isHasFour) {
					// 如果子项为4时没有真实数据，则直接向下滚动2页
					verticalViewPager
							.setCurrentItem(verticalViewPager.getCurrentItem() + 2);
				} else if (currentItem % 6 == 2 && !isHasNine) {
					// At item 14 with isHasNine false the pager goes to 16, the all tab's first
					// page.
					verticalViewPager
							.setCurrentItem(verticalViewPager.getCurrentItem() + 2);
				} else {
					verticalViewPager
							.setCurrentItem(verticalViewPager.getCurrentItem() + 1);
				}
				// Re-posting after clearing keeps exactly one advance every 3 seconds.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 3000L);
				break;
			}
		}
	};

	/**
	 * 切换tab选中项
	 * 
	 * @param currentNum
	 * @param isAuto
	 *            标识是否是自动切换至tab，还是手动点击切换tab
	 */
	private void chanTabUI(int currentNum, boolean isAuto) {
		// Only currentNum 0, 1 or 2 restyles the tabs; the chosen tab gets hot red text and the
		// orange background, the others gray.
		if (currentNum == 0) {
			dayTv.setTextColor(context.getResources().getColor(
					R.color.hotred));
			dayTv.setBackgroundResource(R.drawable.search_text_orange_bg);
			monthTv.setTextColor(context.getResources().getColor(
					R.color.text_gray3));
			monthTv.setBackgroundResource(R.drawable.search_text_gray_bg);
			allTv.setTextColor(context.getResources().getColor(
					R.color.text_gray3));
			allTv.setBackgroundResource(R.drawable.search_text_gray_bg);
		} else if (currentNum == 1) {
			dayTv.setTextColor(context.getResources().getColor(
					R.color.text_gray3));
			dayTv.setBackgroundResource(R.drawable.search_text_gray_bg);
			monthTv.setTextColor(context.getResources().getColor(
					R.color.hotred));
			monthTv.setBackgroundResource(R.drawable.search_text_orange_bg);
			allTv.setTextColor(context.getResources().getColor(
					R.color.text_gray3));
			allTv.setBackgroundResource(R.drawable.search_text_gray_bg);
		} else if (currentNum == 2) {
			dayTv.setTextColor(context.getResources().getColor(
					R.color.text_gray3));
			dayTv.setBackgroundResource(R.drawable.search_text_gray_bg);
			monthTv.setTextColor(context.getResources().getColor(
					R.color.text_gray3));
			monthTv.setBackgroundResource(R.drawable.search_text_gray_bg);
			allTv.setTextColor(context.getResources().getColor(
					R.color.hotred));
			allTv.setBackgroundResource(R.drawable.search_text_orange_bg);
		}
		// Only manual clicks move the pager here; automatic calls come from onPageSelected, where
		// the page has already changed.
		if (!isAuto) {
			// 点击后需要跳转页面并且重置handler时间,
			int currentItem = verticalViewPager.getCurrentItem();
			int currentPageNum = currentItem % 6;
			// The offset (6 + 2 x currentNum - currentPageNum) % 6 is always 0 to 5, so the pager
			// only moves forward to the tab's first page. For example, item 15 (page 3) with tab 2
			// gives (6+4-3)%6 = 1 and reaches 16, while item 13 with tab 0 gives 5 and reaches 18.
			// Passing false skips the scroll animation.
			verticalViewPager
					.setCurrentItem(currentItem + (6 * 1+ currentNum * 2 - currentPageNum) % 6,
							false);
			// The next automatic advance then comes a full 3 seconds after the click.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 3000L);
		}
	}
}
