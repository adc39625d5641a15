/*
 * Shows a three-page notice screen: a tab host and view pager share one TabsAdapter, and a
 * TitleIndicator follows the pager's scrolling. Page changes, city picks and the edit and cancel
 * buttons all find the current page's fragment by its "android:switcher:<pagerId>:<tabIndex>" tag
 * and then act on it by its type. The edit and cancel buttons work only on the push page, and the
 * city selector shows only on the information page. Callbacks from the fragments and from
 * CityChangeManager update the title bar, and a sliding menu is attached before the layout is
 * wired.
 */
package com.melrolix.woapp.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.SlidingMenuFragment;
import com.melrolix.woapp.ui.view.CityChangeManager;
import com.melrolix.woapp.ui.view.TitleIndicator;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoticeFragmentActivity extends FragmentActivity implements
		TabsAdapter.OnTabsAdapterListener,NoticePushFragment.onNoticePushFragmentListener, CityChangeManager.OnCityChangeManagerListener,AnnounceFragment.SetNumInterface{
	private TitleIndicator titleIndicator;
	private ViewPager mViewPager;
	private ImageView wo;
	private TabHost mTabHost;
	private ImageButton editButton;
	private Button cancleButton;
	/**
	 * Receives this activity as its listener, so pager scroll and selection events come back
	 * through onPageScrolled and onPageSelected.
	 */
	private TabsAdapter mTabsAdapter;
	private SlidingMenu slidingMenu;
	private ImageView titleView;
	private TextView notice_num;
    private RelativeLayout citySwitch;//城市地点容器
    private CityChangeManager cityChangeManager;
    private SharePreferenceUtil preference;
    private TextView city;//城市名称
    private static final String TAG = "NoticeFragmentActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_main);
		initSlindingMenu();
		preference = App.getPreference();
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// flag stays null when the activity starts without extras, which leads to the push-page
		// start below.
		if (null != bundle)
			flag=bundle.getString("fromInuser");
		cityChangeManager = new CityChangeManager(NoticeFragmentActivity.this, this);
		wo = (ImageView) findViewById(R.id.top_message_wo);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With three pages, a limit of 3 keeps every page's fragment alive, so lookups by the
		// switcher tag can find pages that are not on screen.
		mViewPager.setOffscreenPageLimit(3);

		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager,NoticeFragmentActivity.this);
		notice_num=(TextView)findViewById(R.id.notice_num);
		// The order of addTab sets the indices used in the fragment tags: announce 0, information
		// 1, push 2.
		mTabsAdapter.addTab(mTabHost.newTabSpec("announce")
				.setIndicator("announce"), AnnounceFragment.class, null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("information").setIndicator("information"),
				NoticeInformationFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec("push").setIndicator("push"),
				NoticePushFragment.class, null);

		// Restores the tab tag that onSaveInstanceState stored under "tab".
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		titleView = (ImageView) findViewById(R.id.notice_title_textview);
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//初始化编辑按钮,编辑状态下的取消按钮
		editButton = (ImageButton) findViewById(R.id.notice_edit_imagebutton);
		cancleButton=(Button)findViewById(R.id.notice_cancle_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				// If no fragment is stored under the tag, f is null and the instanceof check
				// fails, so the click does nothing.
				Fragment f = getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mViewPager.getId() + ":"+ mTabHost.getCurrentTab());
				if (f instanceof NoticePushFragment) {
					if (f != null) {
						NoticePushFragment  pushFragment = (NoticePushFragment) f;
						// The buttons are swapped only when edit() returns true, so they keep
						// their state if the fragment declines.
						boolean b=pushFragment.edit();
						if(b){
							editButton.setVisibility(View.GONE);
							cancleButton.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		});
		citySwitch = (RelativeLayout) findViewById(R.id.notice_city);
        city = (TextView) findViewById(R.id.notice_city_tv);
        city.setText(preference.getString("city_select_name"));
        citySwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cityChangeManager.showCity();
			}
		});
		// Restores the buttons first, then tells the push fragment to leave edit mode, whatever
		// page is shown.
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				editButton.setVisibility(View.VISIBLE);
				cancleButton.setVisibility(View.GONE);
				Fragment f = getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mViewPager.getId() + ":"+ mTabHost.getCurrentTab());
				if (f instanceof NoticePushFragment) {
					if (f != null) {
						NoticePushFragment  pushFragment = (NoticePushFragment) f;
						pushFragment.cancel();
					}
				}

			
			}
		});
		wo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slidingMenu.isShown()) {
					slidingMenu.showMenu();
				} else {
					slidingMenu.showContent();
				}
			}
		});
		titleIndicator = (TitleIndicator) findViewById(R.id.notice_menu_pagerindicator);
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("我的消息");
		titles.add("官方公告");
		titles.add("广播");
		// An extra "fromInuser" equal to "fromInuser" starts on index 0; any other value, or no
		// extras, starts on index 2 (the push page) with the edit button shown.
		if ("fromInuser".equals(flag)) {
			titleIndicator.init(0, titles, mViewPager);
		} else {
			titleIndicator.init(2, titles, mViewPager);
			editButton.setVisibility(View.VISIBLE);
		}	
	}
	/**
	 * Set to null when the object is built, so it is null unless onCreate reads it from the
	 * extras.
	 */
	private String flag=null;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		// Turns the page index and pixel offset into one scroll position; for example a width of
		// 1080, a margin of 0, position 1 and an offset of 540 give 1080 * 1 + 540 = 1620.
		titleIndicator.onScrolled((mViewPager.getWidth() + mViewPager.getPageMargin())* position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Skips events that arrive before titleIndicator is assigned near the end of onCreate.
		if (titleIndicator != null) {
			titleIndicator.onSwitched(position);
			Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":"+ mTabHost.getCurrentTab());
			// The push page shows cancel while its check boxes are visible and edit otherwise, and
			// it always hides the city selector.
			if (f instanceof NoticePushFragment) {
				if (f != null) {
					NoticePushFragment  pushFragment = (NoticePushFragment) f;
						if(pushFragment.isShownCheckBox){
							editButton.setVisibility(View.GONE);
							cancleButton.setVisibility(View.VISIBLE);
						}else{
							editButton.setVisibility(View.VISIBLE);
							cancleButton.setVisibility(View.GONE);
						}
						citySwitch.setVisibility(View.GONE);
				}
			}
			if (f instanceof NoticeInformationFragment) {
				if (f != null) {
					NoticeInformationFragment  informationFragment = (NoticeInformationFragment) f;
					// Reloads the information page each time it is selected, so it always shows
					// the current year, month and province filter.
					informationFragment.loadMessageData();
					editButton.setVisibility(View.GONE);
					cancleButton.setVisibility(View.GONE);
					citySwitch.setVisibility(View.VISIBLE);
				}
			}
			if (f instanceof AnnounceFragment) {
				if (f != null) {
					AnnounceFragment  fragment = (AnnounceFragment) f;
					editButton.setVisibility(View.GONE);
					cancleButton.setVisibility(View.GONE);
					citySwitch.setVisibility(View.GONE);
				}
			}
		}
	}
	@Override
	public void toEditStatus() {
		// Called back by the push fragment to put the buttons back into the non-editing state.
		editButton.setVisibility(View.VISIBLE);
		cancleButton.setVisibility(View.GONE);
	}
	@Override
	public void toCancelStatus() {

	}
	private void initSlindingMenu() {
		// 配置滑动菜单
		slidingMenu = new SlidingMenu(NoticeFragmentActivity.this);
		slidingMenu.setMode(1);
		slidingMenu.setMenu(R.layout.item_sliding_layout);
		slidingMenu.setBehindWidth(dip2px(90));
		slidingMenu.setTouchModeBehind(0);
		// 使SlidingMenu附加在Activity上
		slidingMenu.attachToActivity(NoticeFragmentActivity.this,0);

		// 自定义menu布局
		SlidingMenuFragment slidingFragment = new SlidingMenuFragment();
		Bundle args = new Bundle();
		// Passes 3 to the menu fragment under the key "number".
		args.putInt("number", 3);
		slidingFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.sliding_layout,slidingFragment).commit();
	}
	public int dip2px(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Adds 0.5 before the int cast to round to the nearest pixel; 90 dip at density 2.0 gives
		// 180.5, which becomes 180.
		return (int) (dipValue * scale + 0.5f);
	}
	@Override
	public void onCitySelect(String s,String pcode) {
        // The label always changes, but the province code reaches the information fragment only
        // when that page is current; otherwise it keeps the code it read from preferences.
        city.setText(s);
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":"+ mTabHost.getCurrentTab());
	    if (f instanceof NoticeInformationFragment) {
				if (f != null) {
					NoticeInformationFragment  informationFragment = (NoticeInformationFragment) f;
					informationFragment.proCode=pcode;
					informationFragment.loadMessageData();
				}
		}	
	}
	@Override
	public void setNum(String num) {
		// Called by AnnounceFragment to show its count in the title bar.
		notice_num.setText(num);
	}
}
