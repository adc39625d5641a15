/*
 * Builds and runs the app's home screen: a banner carousel, a shortcut menu grid, a notice ticker,
 * a coupon section, a shop grid, a wealth panel with two tabs and a pair of digit counters. On
 * first creation it draws from the cached home and banner JSON. It then refreshes from two HTTP
 * endpoints on resume, on city change and on pull-to-refresh, and writes successful replies back
 * to the cache. One Handler drives both the banner autoplay (message 0) and the end of a pull
 * refresh (message 5). fragmentName is set on resume and cleared on stop, and paserData drops
 * results when it is not this class's name, so replies that arrive while the screen is stopped
 * leave the UI untouched.
 */
package com.melrolix.woapp.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrolix.woapp.R;
import com.melrolix.woapp.adapter.HomeBannerAdapter;
import com.melrolix.woapp.adapter.HomeDianpuAdapter;
import com.melrolix.woapp.adapter.HomeGongGaoAdapter;
import com.melrolix.woapp.adapter.HomeLqAdapter;
import com.melrolix.woapp.adapter.HomeMenuAdapter;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.entity.BaseEntity;
import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.entity.DaoHangEntity;
import com.melrolix.woapp.entity.DaohangItemEntity;
import com.melrolix.woapp.entity.HomeCaifuEntity;
import com.melrolix.woapp.entity.HomeEntity;
import com.melrolix.woapp.entity.HomeNoticEntity;
import com.melrolix.woapp.entity.ShopInfo;
import com.melrolix.woapp.ui.view.AdViewPager;
import com.melrolix.woapp.ui.view.CScrollRelativeLayout;
import com.melrolix.woapp.ui.view.CScrollRelativeLayout.ScrollInfoListener;
import com.melrolix.woapp.ui.view.CScrollView;
import com.melrolix.woapp.ui.view.CScrollView.OnScrollChangedListener;
import com.melrolix.woapp.ui.view.MeasureGridView;
import com.melrolix.woapp.ui.view.PagerIndicator;
import com.melrolix.woapp.ui.view.VerticalViewPager;
import com.melrolix.woapp.ui.view.WoPopWindow;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DeviceHelper;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.FixedSpeedScroller;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.IntentMannger.IntentInferce;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.TemplateManager;
import com.melrolix.woapp.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The inflated view is kept in fragmentCacheView and handed back on later onCreateView calls, so
 * the lists, adapters and child fragments created here outlive single view creations.
 */
public class HomeFragment extends BaseFragment {

	//首页
	private DisplayImageOptions option;
	private LinearLayout titleLayout,titleEditLayout;
	private ImageView scanIv;
	private RelativeLayout messageLayout;
	private CScrollView scrollView;
	private CScrollRelativeLayout scrollRootLayout;
	private RelativeLayout bannerLayout;
	private AdViewPager bannerViewPager;
	private PagerIndicator bannerIndicator;
	private MeasureGridView menuGridView;
	private HomeMenuAdapter menuAdapter;
	private TextView gonggaoTv,xiaohongdianTv;
	private ImageView gonggaoIv,xiaohongdianIv,newImageView,messageIv;
	private VerticalViewPager gonggaoVerticalViewPager;
	private HomeGongGaoAdapter gongGaoAdapter;
	private LinearLayout lingquLayout,lqLayout;
	private LinearLayout lingquMoreTv;
	private MeasureGridView lqGridView;
	private HomeLqAdapter lqAdapter;
	private LinearLayout dianpuLayout,dianpuMoreLayout;
	private MeasureGridView dianpuGridView;
	private HomeDianpuAdapter dianpuAdapter;
	int index = 0;
	private LinearLayout refreshHintLayout;
	/**
	 * Pull distance in pixels (83dp) past which releasing starts a refresh; it also scales the
	 * frame index of the pull animation.
	 */
	public float refrshHintHeight = 0;
	/**
	 * Scroll offset in pixels (120dp) at which the title bar background reaches its highest alpha.
	 */
	private float scale;
	/**
	 * isRefreshing blocks new pull gestures from the moment a release is handled until the hint
	 * has collapsed again; isAllowRefresh records whether that release passed refrshHintHeight.
	 */
	boolean isRefreshing = false,isAllowRefresh = false;
	private ImageView refreshHintImage;
	private TextView refreshHintText;
	private ProgressBar refreshHintPb;
	private TextView caifuguangchangTv,caifubangTv;
	private View caifuLine1,caifuLine2;
	
	/**
	 * Replaced wholesale by every paserBanner call; the click and page listeners read it live, so
	 * they always map pages against the latest banner count.
	 */
	private List<BaseEntity> bannerList;
	private List<ImageView> bannerImageList;
	private List<HomeNoticEntity> gonggaoViews;
	private HomeBannerAdapter bannerAdapter;
	private List<AdEntity> lqList;
	private List<ShopInfo> shopList;
	private List<DaohangItemEntity> menuList;
	/**
	 * Last parsed home reply with code "0000", read by setUIData and by the notice click handler.
	 */
	private HomeEntity dataEntity;
	/**
	 * Cached JSON read once in onCreate and rendered with isCache true before any network reply
	 * arrives.
	 */
	private String cacheContent;
	private String cacheBanner;
	private List<AdEntity> lingquList;
	/**
	 * Child fragments that take turns in home_caifu_layout; caifuLine1 and caifuLine2 visibility
	 * records which tab is active.
	 */
	private HomeCaifuSquareFragment caifuSquareFragment;
	private HomeCaifubangFragment caifubangFragment;
	/**
	 * Time of the last wealth-square rebuild from live data; zero until the first live reply, so
	 * the first render always rebuilds.
	 */
	private long firstUpdateSquareTime;
	private List<CaiFuInfo> fortuneList;
	private List<CaiFuInfo> fortuneBangList;
	
	private ImageView register;
	
	/**
	 * Digit cells for the total and per-user counters; index 1 holds the rightmost digit.
	 */
	private TextView totalTv1,totalTv2,totalTv3,totalTv4,totalTv5,totalTv6,totalTv7;
	private TextView userTv1,userTv2,userTv3,userTv4,userTv5,userTv6,userTv7;
	private LinearLayout userSpaceLayout;
	private TextView userSpaceText;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentName = HomeFragment.class.getName();
		// Setup runs only when no cached view exists, so a fragment whose view was already built
		// keeps its lists and adapters.
		if(fragmentCacheView == null){
			cacheContent = cacheDao.getData("0", "HOME", null);
			cacheBanner = cacheDao.getData("0", "HOME_BANNER", null);
			// Density times 120 gives 120dp in pixels, e.g. 360 on a density-3 screen.
			scale = context.getResources().getDisplayMetrics().density * 120;
			refrshHintHeight = UIUtils.dip2px(context,83.0f);
			option = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.icon_default_square)
			.showImageForEmptyUri(R.drawable.icon_default_square)
			.showImageOnLoading(0)
			.cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			bannerImageList = new ArrayList<ImageView>();
			bannerList = new ArrayList<BaseEntity>();
			gonggaoViews = new ArrayList<HomeNoticEntity>();
			lqList = new ArrayList<AdEntity>();
			lingquList = new ArrayList<AdEntity>();
			shopList = new ArrayList<ShopInfo>();
			// menuList comes from the inherited bundle under "queryList"; the menu adapter is
			// built from it before any network data.
			menuList = bundle.getParcelableArrayList("queryList");
			gongGaoAdapter = new HomeGongGaoAdapter(gonggaoViews,context);
			menuAdapter = new HomeMenuAdapter(menuList,context,this);
			lqAdapter = new HomeLqAdapter(lqList,context);
			dianpuAdapter = new HomeDianpuAdapter(shopList,context,this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentName = HomeFragment.class.getName();
		// The cached view is reused unless WoPopWindow.clickWo is set; it is detached from its old
		// parent first because a View can have only one parent at a time.
		if(fragmentCacheView != null && !WoPopWindow.clickWo){
			WoPopWindow.clickWo = false;
			ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
			if (vp != null) {
				vp.removeView(fragmentCacheView);
			}
			return fragmentCacheView;
		}else{
			// Fresh view path: inflate, bind views, then render cached data so the screen is
			// filled before the network replies.
			mView = inflater.inflate(R.layout.home,container,false);
			initView();
			initWinLayout();
			initListener();
			// The title bar starts fully transparent over the banner; the scroll listener raises
			// its alpha as the page scrolls.
			winLayout.getBackground().setAlpha(0);
			titleEditLayout.getBackground().setAlpha(100);
			menuGridView.setAdapter(menuAdapter);
			gonggaoVerticalViewPager.setAdapter(gongGaoAdapter);
			lqGridView.setAdapter(lqAdapter);
			dianpuGridView.setAdapter(dianpuAdapter);
			if(caifuSquareFragment == null){
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("fortuneList",(ArrayList<? extends Parcelable>) fortuneList);
				caifuSquareFragment = (HomeCaifuSquareFragment) newInstance(HomeCaifuSquareFragment.class, bundle);
			}
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.home_caifu_layout,caifuSquareFragment);
			transaction.commit();
			// Cached content is parsed with isCache true, which skips the logout check and the
			// cache rewrite done for live replies.
			paserData(cacheContent, true);
			paserBanner(cacheBanner);
			initCityLayout();
			fragmentCacheView = mView;
			return fragmentCacheView;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		fragmentName = HomeFragment.class.getName();
		// Removing message 0 before sending it again keeps a single pending autoplay tick instead
		// of stacking several.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 3000);
		getData();
		getBannerData();
		//修改可替换的快捷方式
		if(MainActivity.isHomeNeedFlash){
			// The menu reloads from the "HOME_DAOHANG" cache; the flag is cleared only when that
			// parse yields a list, so a missing or empty entry is retried on the next resume.
			String data = cacheDao.getData("HOME_DAOHANG");
			if(!TextUtils.isEmpty(data)){
				DaoHangEntity daoHangEntity = JsonParserUtils.parseDaohang(data);
				if(daoHangEntity.getQueryList() != null){
					menuList = daoHangEntity.getQueryList();
					menuAdapter.updateAdapter(menuList);
					MainActivity.isHomeNeedFlash = false;
				}
			}
		}
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Clearing fragmentName makes paserData ignore replies that arrive after the screen stops.
		fragmentName = null;
		mHandler.removeMessages(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message and callback, including a scheduled refresh
		// finish.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	

	@Override
	protected void initView() {
		refreshHintLayout = (LinearLayout)findViewById(R.id.home_scroll_refresh_hint_layout);
		titleLayout = (LinearLayout)findViewById(R.id.home_titlelayout);
		titleEditLayout = (LinearLayout)findViewById(R.id.home_titleEdit_layout);
		scanIv = (ImageView)findViewById(R.id.home_sacn_image);
		messageLayout = (RelativeLayout)findViewById(R.id.home_message_layout);
		scrollRootLayout = (CScrollRelativeLayout)findViewById(R.id.home_scroll_root_layout);
		scrollView = (CScrollView)findViewById(R.id.home_scrollview);
		bannerLayout = (RelativeLayout)findViewById(R.id.home_banner_layout);
		bannerViewPager = (AdViewPager)findViewById(R.id.home_banner_pager);
		bannerIndicator = (PagerIndicator)findViewById(R.id.home_banner_pager_indicate);
		menuGridView = (MeasureGridView) findViewById(R.id.home_menu_gridview);
		xiaohongdianTv = (TextView)findViewById(R.id.home_xiaohongdian_tv);
		xiaohongdianIv = (ImageView)findViewById(R.id.home_xiaohongdian_iv);
		gonggaoIv = (ImageView)findViewById(R.id.home_gonggao_tvs);
		gonggaoVerticalViewPager = (VerticalViewPager)findViewById(R.id.home_gonggao_verticalviewpager);
		newImageView = (ImageView)findViewById(R.id.home_gonggao_new);
		gonggaoTv = (TextView)findViewById(R.id.home_gonggao_notic);
		messageIv = (ImageView)findViewById(R.id.home_messge_iv);
		lingquLayout = (LinearLayout)findViewById(R.id.home_lingguanggao_layout);
		lingquMoreTv = (LinearLayout)findViewById(R.id.home_dajiadouzailing_more_tv);
		lqLayout = (LinearLayout)findViewById(R.id.home_lingqu_layout);
		lqGridView = (MeasureGridView)findViewById(R.id.home_lq_gridview);
		dianpuLayout = (LinearLayout)findViewById(R.id.home_dianpu_layout);
		dianpuMoreLayout = (LinearLayout)findViewById(R.id.home_guangdianpu_more_tv);
		dianpuGridView = (MeasureGridView)findViewById(R.id.home_dianpu_gridview);
		caifuguangchangTv = (TextView)findViewById(R.id.home_caifuguangchang_tv);
		caifubangTv = (TextView)findViewById(R.id.home_caifubang_tv);
		caifuLine1 = findViewById(R.id.home_caifu_line1);
		caifuLine2 = findViewById(R.id.home_caifu_line2);
		totalTv7 = (TextView)findViewById(R.id.tv_rn_7);
		totalTv6 = (TextView)findViewById(R.id.tv_rn_6);
		totalTv5 = (TextView)findViewById(R.id.tv_rn_5);
		totalTv4 = (TextView)findViewById(R.id.tv_rn_4);
		totalTv3 = (TextView)findViewById(R.id.tv_rn_3);
		totalTv2 = (TextView)findViewById(R.id.tv_rn_2);
		totalTv1 = (TextView)findViewById(R.id.tv_rn_1);
		
		userSpaceText = (TextView)findViewById(R.id.tv_home_rn_text);
		userSpaceLayout = (LinearLayout)findViewById(R.id.ll_home_rn_user);
		userTv7 = (TextView)findViewById(R.id.tv_rn_user_7);
		userTv6 = (TextView)findViewById(R.id.tv_rn_user_6);
		userTv5 = (TextView)findViewById(R.id.tv_rn_user_5);
		userTv4 = (TextView)findViewById(R.id.tv_rn_user_4);
		userTv3 = (TextView)findViewById(R.id.tv_rn_user_3);
		userTv2 = (TextView)findViewById(R.id.tv_rn_user_2);
		userTv1 = (TextView)findViewById(R.id.tv_rn_user_1);
		
		register = (ImageView)findViewById(R.id.iv_home_register);
	}
	
	@Override
	protected void initListener() {
		scanIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity start is handed to IntentMannger as a callback before checkLogin is
				// called with request code 1021.
				IntentMannger.setIntentInterface(new IntentInferce() {
					@Override
					public void todo() {
						startActivity(CaptureActivity.class, null);
					}
				});
				IntentMannger.checkLogin(context, 1021);
			}
		});
		messageLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				IntentMannger.setIntentInterface(new IntentInferce() {
					@Override
					public void todo() {
						startActivity(MessageMainActivity.class, null);
					}
				});
				IntentMannger.checkLogin(context, 1022);
			}
		});
		initScrollEvents();
		//广告栏改变监听
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Page selection has no work here; the indicator is driven from onPageScrolled
			// instead.
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// cNum falls back to 1 when there are no banners, so the modulo below never
				// divides by zero.
				int cNum = 1;
				if(bannerList.size() != 0){
					cNum = bannerList.size();
				}
				// On the last real banner the offset is forced to 0 so the indicator does not
				// slide past the last dot; with 3 banners, position 1004 gives 1004 % 3 = 2, the
				// last dot.
				if(position % cNum == cNum - 1){
					bannerIndicator.onPageScrolled(position % cNum, 0f);
				}else{
					bannerIndicator.onPageScrolled(position % cNum, offset);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		//广告栏手指触屏监听
		bannerViewPager.setOnTouchListener(new ViewPager.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch down stops autoplay and shortens the scroll animation to 200 ms for finger
				// swipes; touch up schedules the next tick 3 s later. Returning false leaves the
				// pager's own touch handling intact.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mHandler.removeMessages(0);
					setScrollerTime(200, bannerViewPager);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
				return false;
			}
		});
		bannerViewPager.setOnSingleTouchListener(new AdViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// With no banners there is nothing to open; otherwise the current item is mapped
				// to a banner with the same modulo as the indicator.
				if(bannerList.size() == 0){
					return;
				}
				BaseEntity baseEntity = bannerList.get(bannerViewPager.getCurrentItem() % bannerList.size());
				if(!TextUtils.isEmpty(baseEntity.getUrl())){
					String userId = preferences.getString("push_userid");
					String bannerurl = baseEntity.getUrl();
					String needLogin = baseEntity.isNeedLogin();
					String url = "";
					// proCode and userId are appended with "&" when the URL already has a query
					// string and with "?" otherwise, e.g. "a?x=1" becomes "a?x=1&proCode=...".
					if(bannerurl.contains("?")){
						url = bannerurl + "&proCode=" + App.getAreaCode() + "&userId=" + userId;
					}else{
						url = bannerurl + "?proCode=" + App.getAreaCode() + "&userId=" + userId;
					}
					bundle = new Bundle();
					bundle.putString("title", baseEntity.getTitle());
					bundle.putString("url", url);
					bundle.putInt("num", 0);
					// A needLogin value of "1" routes the start through IntentMannger's login
					// check; any other value opens the page directly.
					if("1".equals(needLogin)){
						intentManger(bundle);
					}else{
						startActivity(InfoViewActivity.class,bundle);
					}
				}
			}
			
		});
		//点击公告主页
		gonggaoIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AnnounceActivity.class, null);
			}
		});
		//点击公告详情
		gonggaoTv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP opens the notice; returning true consumes every event so the view
				// keeps getting the whole gesture.
				if(event.getAction() == MotionEvent.ACTION_UP){
					bundle = new Bundle();
					if(dataEntity != null && dataEntity.getNoticEntity() != null){
						String noticeTitle = dataEntity.getNoticEntity().getNoticeTitle();
						// Titles longer than six characters are cut to their first six plus "...",
						// so a ten-character title shows six characters and the dots.
						if(!TextUtils.isEmpty(noticeTitle) && noticeTitle.length() > 6){
							noticeTitle = noticeTitle.substring(0, 6) + "...";
						}
						bundle.putString("title", noticeTitle);
						bundle.putString("url", "http://portal.example/wolm/notice/noticeDetail.html?noticeid=" + dataEntity.getNoticEntity().getNoticeId());
					}
					bundle.putInt("num", 0);
					startActivity(InfoViewActivity.class, bundle);
				}
				return true;
			}
		});
		//点击搜索
		titleEditLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("trans", "search");
				bundle.putString("from", "fromHome");
				startActivity(SearchActivity.class,bundle);
			}
		});
		//领券更多
		lingquMoreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP returns to the existing MainActivity. The "ad" tag goes both in the
				// extra and in the static ConfigConstants.mainTabFlag.
				Intent i = new Intent(context,MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tag", "ad");
				ConfigConstants.mainTabFlag = "ad";
				context.startActivity(i);
			}
		});
		dianpuMoreLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared bundle is reused when it is not null, so keys put by earlier clicks
				// travel along with "trans".
				if(bundle == null){
					bundle = new Bundle();
				}
				bundle.putString("trans", "main");
				startActivity(SearchResultActivity2.class,bundle);
			}
		});
		caifuguangchangTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only when the square tab is not already active; the square fragment is
				// created once and then re-attached.
				if(caifuLine1.getVisibility() != View.VISIBLE){
					caifuLine1.setVisibility(View.VISIBLE);
					caifuLine2.setVisibility(View.GONE);
					if(caifuSquareFragment == null){
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("fortuneList",(ArrayList<? extends Parcelable>) fortuneList);
						caifuSquareFragment = (HomeCaifuSquareFragment) newInstance(HomeCaifuSquareFragment.class,bundle);
					}
					FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
					transaction.replace(R.id.home_caifu_layout,caifuSquareFragment);
					transaction.commit();
				}
			}
		});
		caifubangTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On switching to the ranking tab an existing fragment gets the latest
				// fortuneBangList before it is attached again.
				if(caifuLine2.getVisibility() != View.VISIBLE){
					caifuLine2.setVisibility(View.VISIBLE);
					caifuLine1.setVisibility(View.GONE);
					if(caifubangFragment == null){
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("caifubangList",(ArrayList<? extends Parcelable>) fortuneBangList);
						caifubangFragment = (HomeCaifubangFragment) newInstance(HomeCaifubangFragment.class,bundle);
					}else{
						caifubangFragment.updateCaifu(fortuneBangList);
					}
					FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
					transaction.replace(R.id.home_caifu_layout,caifubangFragment);
					transaction.commit();
				}
			}
		});
		//注册按钮
		register.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A local bundle is used here, so the shared bundle field is left untouched.
				Bundle bundle = new Bundle();
				bundle.putString("title", "注册");
			bundle.putString("url", "http://account.example/oauth2/register?display=wap&page_type=02"
					+ "&app_code=YOUR_APP_CODE&redirect_uri=http://portal.example/wlm/tWlmlogin/wlmLogin&state=client");
				bundle.putInt("num", 0);
				startActivity(InfoViewActivity.class,bundle);
			}
		});
	}
	
	/**
	 * Wires pull-to-refresh: scrollRootLayout reports drags through scrollBy and releases through
	 * scrollTo, both resizing refreshHintLayout, while the scroll view's own offset drives the
	 * title bar alpha.
	 */
	private void initScrollEvents() {
		//初始化scroll hint
		refreshHintImage = (ImageView)refreshHintLayout.findViewById(R.id.home_scroll_refreshhint_image);
		refreshHintImage.setVisibility(View.VISIBLE);
		refreshHintPb = (ProgressBar)refreshHintLayout.findViewById(R.id.home_scroll_refreshhint_progress);
		refreshHintPb.setVisibility(View.GONE);
		refreshHintText = (TextView)refreshHintLayout.findViewById(R.id.home_scroll_refreshhint_text);
		
		//初始化root layout
		//滚动监听1
		scrollRootLayout.setScrollInfoListener(new ScrollInfoListener() {
			// Called on release. A hint taller than refrshHintHeight shrinks back to that height
			// and starts a refresh; a shorter one collapses to 0. With a 249 px threshold, 300 px
			// animates down 51 px and refreshes, while 100 px animates down 100 px to 0.
			@Override
			public void scrollTo(float x, float y) {
				if(!isRefreshing){
					isRefreshing = true;
					final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)refreshHintLayout.getLayoutParams();
					final int distance = (int) (lp.height >= refrshHintHeight ? lp.height - refrshHintHeight : lp.height);
					final int currentHeight = lp.height;
					if(lp.height >= refrshHintHeight){
						isAllowRefresh = true;
					}else{
						isAllowRefresh = false;
					}
					// ValueAnimator exists only from API 11, so older devices jump straight to the
					// end height.
					if(DeviceHelper.getDeviceOSVersionCode() >= 11){
						ValueAnimator va = ValueAnimator.ofFloat(0,1);
						va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float animationValue = (Float) animation.getAnimatedValue();
								lp.height = (int)(currentHeight - distance * animationValue);
								refreshHintLayout.setLayoutParams(lp);
								// The title bar, hidden while the hint was open, comes back once
								// the hint is fully collapsed.
								if(lp.height == 0 ){
									winLayout.setVisibility(View.VISIBLE);
								}
							}
						});
						va.setDuration(100);
						va.setInterpolator(new DecelerateInterpolator());
						va.start();
					}else{
						lp.height = currentHeight - distance;
						refreshHintLayout.setLayoutParams(lp);
					}
					if(isAllowRefresh){
						refreshHintText.setText("正在刷新");
						refreshHintImage.setVisibility(View.GONE);
						refreshHintPb.setVisibility(View.VISIBLE);
						startPullRefresh();
					}else{
						// No refresh was started, so the guard is released at once; after a
						// refresh it is released in finishPullRefresh.
						isRefreshing = false;
					}
				}
			}
			@Override
			public void scrollBy(float x, float y) {
				if(!isRefreshing){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)refreshHintLayout.getLayoutParams();
					// Called with each drag step. The layout grows by half the finger movement and
					// never drops below 0.
					if(lp.height > 0){
						winLayout.setVisibility(View.GONE);
					}
					lp.height += (int)y/2;
					if(lp.height <= 0){
						lp.height = 0;
					}
					refreshHintLayout.setLayoutParams(lp);
					int[] resourceIds = {R.drawable.p_1,R.drawable.p_2,R.drawable.p_3,R.drawable.p_4,R.drawable.p_5,R.drawable.p_6,R.drawable.p_7,
							R.drawable.p_8,R.drawable.p_9,R.drawable.p_10,R.drawable.p_11,R.drawable.p_12,R.drawable.p_13,R.drawable.p_14,R.drawable.p_15
							,R.drawable.p_16,R.drawable.p_17,R.drawable.p_18,R.drawable.p_19,R.drawable.p_20,R.drawable.p_21,R.drawable.p_22,
							R.drawable.p_23,R.drawable.p_24,R.drawable.p_25,R.drawable.p_26,R.drawable.p_27,R.drawable.p_28};
					// Below the threshold the frame index is height * 27 / threshold, less one
					// when positive, giving frames 0 to 26. With a 249 px threshold and 124 px of
					// height, 3348 / 249 = 13, then 12 selects p_13; past the threshold the last
					// frame, p_28, is shown.
					if(lp.height <= refrshHintHeight){
						int index = (int)(lp.height * 27 / refrshHintHeight);
						if(index > 0){
							index--;
						}
						refreshHintText.setText("下拉刷新");
						refreshHintImage.setVisibility(View.VISIBLE);
						refreshHintPb.setVisibility(View.GONE);
						refreshHintImage.setImageResource(resourceIds[index]);
					}else{
						refreshHintText.setText("松开刷新");
						refreshHintImage.setVisibility(View.VISIBLE);
						refreshHintPb.setVisibility(View.GONE);
						refreshHintImage.setImageResource(resourceIds[27]);
					}
				}
			}
			
			@Override
			public float getScrollY() {
				return scrollView.getScrollY();
			}
		});
		//滚动监听2
		scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
			
			@Override
			public void onScrollChangedListener(int l, int t, int oldl, int oldt) {
				// The offset is clamped to 0..scale and divided by 1.41 to give an alpha. On a
				// density-3 screen the cap is 360, and 360 / 1.41 gives 255, fully opaque.
				int y = t;
				if(t > scale){
					y = (int)scale;
				}
				y = y < 0 ? 0 : y;
				int alpha =(int) (y / 1.41);
				winLayout.getBackground().setAlpha(alpha);
			}
		});
	}

	/**
	 * Both requests are sent, and the hint is closed 2 s later through message 5, whether or not
	 * the replies have arrived.
	 */
	private void startPullRefresh() {
		getData();
		getBannerData();
		mHandler.sendEmptyMessageDelayed(5, 2000);
	}
	
	/**
	 * Waits 300 ms with "刷新完成" on screen, then animates the hint from its current height to 0 over
	 * 300 ms. isRefreshing is released only when the animated value reaches 1.
	 */
	private void finishPullRefresh() {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)refreshHintLayout.getLayoutParams();
		final int distance = (int) lp.height;
		if(DeviceHelper.getDeviceOSVersionCode() >= 11){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ValueAnimator va = ValueAnimator.ofFloat(0,1);
					va.setDuration(300).start();
					va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float animationValue = (Float) animation.getAnimatedValue();
							lp.height = (int)(distance - distance * animationValue);
							refreshHintLayout.setLayoutParams(lp);
							if(animationValue == 1){
								isRefreshing = false;
								winLayout.setVisibility(View.VISIBLE);
							}
						}
					});
					va.setInterpolator(new DecelerateInterpolator());
					va.start();
				}
			}, 300);
			refreshHintImage.setVisibility(View.VISIBLE);
			refreshHintText.setText("刷新完成");
			refreshHintPb.setVisibility(View.GONE);
		}else{
			// Without ValueAnimator the hint closes at once and the guard is released.
			lp.height = 0;
			refreshHintLayout.setLayoutParams(lp);
			isRefreshing = false;
		}
	}

	@Override
	protected void changeCity(String provinceName,String proviceCode) {
		super.changeCity(provinceName, proviceCode);
		// After the base class handles the new city, both sections are fetched again.
		getData();
		getBannerData();
	}
	
	//可设置下一banner的轮转速度
	private FixedSpeedScroller scroller = null;
	/**
	 * The first call swaps ViewPager's private mScroller for a FixedSpeedScroller through
	 * reflection; later calls only change its duration. Any exception is swallowed, so the pager
	 * keeps its default speed if the field cannot be set.
	 */
	public void setScrollerTime(int scrollerTime,ViewPager viewPager) {
        try{
        	if(scroller != null){
        		scroller.setTime(scrollerTime);
        	}else{
        		Field mScroller = ViewPager.class.getDeclaredField("mScroller");
        		mScroller.setAccessible(true);
            	scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
        		scroller.setTime(scrollerTime);
    			mScroller.set(viewPager, scroller);
        	}
        }catch(Exception e){
        }
    }
	/**
	 * intent跳转
	 * @param bundle
	 */
	private void intentManger(final Bundle bundle){
		// Unlike the scan and message buttons, this passes the bundle itself to checkLogin rather
		// than a request code.
		IntentMannger.setIntentInterface(new IntentInferce() {
			@Override
			public void todo() {
				startActivity(InfoViewActivity.class, bundle);
			}
		});
		IntentMannger.checkLogin(context, bundle);
	}
	
	/**
	 * 广告栏轮播msg
	 */
	private Handler mHandler = new Handler(){
		// Message 0 advances the banner one page with a 500 ms animation and schedules the next
		// tick in 3 s; message 5 ends a pull refresh.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				setScrollerTime(500, bannerViewPager);
				bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() + 1);
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 3000);
				break;
			case 5:
				finishPullRefresh();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Writes the digits right to left into up to seven cells and hides the cells beyond the
	 * number's length, so "12345" puts 5 in totalTv1 and 1 in totalTv5 and hides cells 6 and 7.
	 * Digits past the seventh are not shown, and nothing changes when totalNumStr is empty.
	 */
	private void setBottomNum(String totalNumStr,String myStrNum) {
		if(!TextUtils.isEmpty(totalNumStr)){
			char[] rnNum = totalNumStr.toCharArray();
			if(rnNum.length > 0){
				totalTv1.setVisibility(View.VISIBLE);
				totalTv1.setText(String.valueOf(rnNum[rnNum.length-1]));
			}else{
				totalTv1.setText("0");
			}
			if(rnNum.length > 1){
				totalTv2.setVisibility(View.VISIBLE);
				totalTv2.setText(String.valueOf(rnNum[rnNum.length-2]));
			}else{
				totalTv2.setVisibility(View.GONE);
			}
			if(rnNum.length > 2){
				totalTv3.setVisibility(View.VISIBLE);
				totalTv3.setText(String.valueOf(rnNum[rnNum.length-3]));
			}else{
				totalTv3.setVisibility(View.GONE);
			}
			if(rnNum.length > 3){
				totalTv4.setVisibility(View.VISIBLE);
				totalTv4.setText(String.valueOf(rnNum[rnNum.length-4]));
			}else{
				totalTv4.setVisibility(View.GONE);
			}
			if(rnNum.length > 4){
				totalTv5.setVisibility(View.VISIBLE);
				totalTv5.setText(String.valueOf(rnNum[rnNum.length-5]));
			}else{
				totalTv5.setVisibility(View.GONE);
			}
			if(rnNum.length > 5){
				totalTv6.setVisibility(View.VISIBLE);
				totalTv6.setText(String.valueOf(rnNum[rnNum.length-6]));
			}else{
				totalTv6.setVisibility(View.GONE);
			}
			if(rnNum.length > 6){
				totalTv7.setVisibility(View.VISIBLE);
				totalTv7.setText(String.valueOf(rnNum[rnNum.length-7]));
			}else{
				totalTv7.setVisibility(View.GONE);
			}
			
			// The user counter row appears only when a user number is present and the user is
			// logged in; otherwise the fallback text shows.
			if(!TextUtils.isEmpty(myStrNum) && App.hasLogined()){
				userSpaceLayout.setVisibility(View.VISIBLE);
				userSpaceText.setVisibility(View.GONE);
			}else{
				userSpaceLayout.setVisibility(View.GONE);
				userSpaceText.setVisibility(View.VISIBLE);
			}
			
			// With no user number the register button is shown and the user digits keep their
			// previous values.
			if(TextUtils.isEmpty(myStrNum)){
				register.setVisibility(View.VISIBLE);
			}else{
				register.setVisibility(View.GONE);
				char[] myNum = myStrNum.toCharArray();
				if(myNum.length > 0){
					userTv1.setText(myNum[myNum.length-1]+"");
				}else{
					userTv1.setText("0");
				}
				if(myNum.length > 1){
					userTv2.setVisibility(View.VISIBLE);
					userTv2.setText(String.valueOf(myNum[myNum.length-2]));
				}else{
					userTv2.setVisibility(View.GONE);
				}
				if(myNum.length > 2){
					userTv3.setVisibility(View.VISIBLE);
					userTv3.setText(String.valueOf(myNum[myNum.length-3]));
				}else{
					userTv3.setVisibility(View.GONE);
				}
				if(myNum.length > 3){
					userTv4.setVisibility(View.VISIBLE);
					userTv4.setText(String.valueOf(myNum[myNum.length-4]));
				}else{
					userTv4.setVisibility(View.GONE);
				}
				if(myNum.length > 4){
					userTv5.setVisibility(View.VISIBLE);
					userTv5.setText(String.valueOf(myNum[myNum.length-5]));
				}else{
					userTv5.setVisibility(View.GONE);
				}
				if(myNum.length > 5){
					userTv6.setVisibility(View.VISIBLE);
					userTv6.setText(String.valueOf(myNum[myNum.length-6]));
				}else{
					userTv6.setVisibility(View.GONE);
				}
				if(myNum.length > 6){
					userTv7.setVisibility(View.VISIBLE);
					userTv7.setText(String.valueOf(myNum[myNum.length-7]));
				}else{
					userTv7.setVisibility(View.GONE);
				}
			}
		}
		
	}
	/**
	 * 获取首页数据
	 */
	private void getData() {
		// Posts the version, device id, province, token and a sort order; failures are ignored, so
		// the last rendered data stays on screen.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("provinceCode", App.getAreaCode());
		params.put("access_token", App.getAccess_token());
		params.put("ord", "get_num desc");
		MyDebugUtils.logHttpUrl("http://portal.example/wlm/tWlmIndexClient/getIndexInfo.client",params.toString());
		App.getAsyncHttpClient().post("http://portal.example/wlm/tWlmIndexClient/getIndexInfo.client", params,new AsyncHttpResponseHandler(){   
	         @Override
	        public void onStart() {
	    		super.onStart();
	        }   
	         @Override
	        public void onFinish() {
	    		super.onFinish();
	        }
	        @Override
	        public void onSuccess(int statusCode, String content) {
	            super.onSuccess(statusCode, content);
	            // Live replies are parsed with isCache false, so they may log the user out and
	            // they replace the cache.
	            paserData(content, false);
	          //指导页
				if(!preferences.getBoolean("homefirst")){
				// The first successful load shows three guide overlays in turn, each click
				// removing one and adding the next. The second step scrolls to the bottom first,
				// posted through the handler so the scroll runs after the current click.
				final FactoryCalss factoryCalss = new FactoryCalss();
				factoryCalss.addMoBan(context, R.drawable.mengceng1);
				factoryCalss.img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						factoryCalss.removeView();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
								factoryCalss.addMoBan(context, R.drawable.mengceng2);
								factoryCalss.img.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										factoryCalss.removeView();
										factoryCalss.addMoBan(context, R.drawable.mengceng_dibu);
										factoryCalss.img.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												factoryCalss.removeView();
											}
										});
									}
								});
							}
						});
					}
				});
				// The flag is stored as soon as the first overlay is shown, so the guide never
				// appears again even if it is not clicked through.
				preferences.putBoolean("homefirst", true);
			}
	            
	        }
	 
	        @Override
	        public void onFailure(Throwable error, String content) {
	            super.onFailure(error, content);
	        }
	    });
	}
	
	/**
	 * 轮播广告栏
	 */
	private void getBannerData() {
		// Requests the ads for placement "WLM_HOME_AD_001" in the current area.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("areaCode", App.getAreaCode());
		params.put("access_token", App.getAccess_token());
		params.put("placeCode", "WLM_HOME_AD_001");
		MyDebugUtils.logHttpUrl("http://portal.example/adweb/activity/showAd",params.toString());
		App.getAsyncHttpClient().post("http://portal.example/adweb/activity/showAd", params,new AsyncHttpResponseHandler(){   
	         @Override
	        public void onStart() {
	    		super.onStart();
	        }   
	         @Override
	        public void onFinish() {
	    		super.onFinish();
	        }
	        @Override
	        public void onSuccess(int statusCode, String content) {
	            super.onSuccess(statusCode, content);
	            // Only a 200 reply with a body is rendered, and only then is the cached banner
	            // replaced.
	            if (statusCode == 200){
                	if(!TextUtils.isEmpty(content)){
	            paserBanner(content);
	            cacheDao.delete("HOME_BANNER");
	            cacheDao.insert("HOME_BANNER",content);
                	}
                }
	        }
	 
	        @Override
	        public void onFailure(Throwable error, String content) {
	            super.onFailure(error, content);
	        }
	    });
	}

	/**
	 * Rebuilds the carousel from JSON, with the indicator hidden for 0 or 1 banners. The pager
	 * starts at item 1000 so it can scroll both ways, and the visible banner is 1000 % count, e.g.
	 * index 1 with three banners.
	 */
	private void paserBanner(String content) {
		bannerList = JsonParserUtils.parseHomeBanner(content);
		bannerIndicator.setCount(bannerList.size());
		if(bannerList.size() == 1 || bannerList.size() == 0){
			bannerIndicator.setVisibility(View.GONE);
		}else{
			bannerIndicator.setVisibility(View.VISIBLE);
		}
		for(int i =0;i<bannerList.size();i++){
			ImageView imageView = (ImageView)LayoutInflater.from(context).inflate(R.layout.homebanner_imageview, null);
			baseImageLoader.displayImage(bannerList.get(i).getImgUrl(),imageView,option);
			bannerImageList.add(imageView);
		}
		// With exactly two banners a second set of image views is appended to bannerImageList.
		if(bannerList.size() == 2){
			for(int i =0;i<bannerList.size();i++){
				ImageView imageView = (ImageView)LayoutInflater.from(context).inflate(R.layout.homebanner_imageview, null);
				baseImageLoader.displayImage(bannerList.get(i).getImgUrl(),imageView,option);
				bannerImageList.add(imageView);
			}
		}
		bannerAdapter = new HomeBannerAdapter(context, bannerList);
		bannerViewPager.setAdapter(bannerAdapter);
		bannerViewPager.setCurrentItem(1000);
		// Autoplay is scheduled here as well, because this runs on first view creation before
		// onResume and after each banner reply.
		mHandler.sendEmptyMessageDelayed(0, 3000);
		setScrollerTime(500, bannerViewPager);
	}

	/**
	 * 解析首页数据
	 * @param content
	 */
	private void paserData(String content,boolean isCache) {
		// Empty content is ignored, and so is any reply whose code is not "0000".
		if(!TextUtils.isEmpty(content)){
			dataEntity = JsonParserUtils.paserHomeEntity(content);
			if("0000".equals(dataEntity.getCode())){
				if(!HomeFragment.class.getName().equals(fragmentName)){
					return;
				}
				// Only live data may log the user out; a cached "n" login state is ignored.
				if(!isCache && "n".equals(dataEntity.getLoginState())){
					App.logOut();
				}
				if(!isCache){
					cacheDao.delete("HOME");
					cacheDao.insert("0", "HOME",content);
				}	
				shopList = dataEntity.getShopInfoList();
				// fortuneList and fortuneBangList keep their earlier values when the reply has no
				// wealth entity.
				HomeCaifuEntity caifuEntity = dataEntity.getCaifuEntity();
				if(caifuEntity != null){
					fortuneList = caifuEntity.getFortuneList();
					fortuneBangList = caifuEntity.getFortuneBangList();
				}
				setUIData(isCache);
				// Listeners are set again after every successful parse, replacing those set during
				// view creation.
				initListener();
			}
		}
	}
	
	/**
	 * 设置数据
	 */
	private void setUIData(boolean isCache) {
		//设置店铺
		if(shopList != null && shopList.size() < 2){
			// The shop section is hidden when fewer than two shops arrive; a null list leaves it
			// visible.
			dianpuLayout.setVisibility(View.GONE);
		}else{
			dianpuLayout.setVisibility(View.VISIBLE);
		}
		dianpuAdapter.updateList(shopList);
		//设置财富
		if(caifuLine1.getVisibility() == View.VISIBLE){
			//财富广场
			if(System.currentTimeMillis() - firstUpdateSquareTime > 30 * 60 * 1000){
				// The square fragment is rebuilt only if more than 30 minutes (1,800,000 ms) have
				// passed. Only live data resets the timer, so the cached render at startup
				// rebuilds and the first live reply rebuilds again.
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("fortuneList",(ArrayList<? extends Parcelable>) fortuneList);
				caifuSquareFragment = (HomeCaifuSquareFragment) newInstance(HomeCaifuSquareFragment.class,bundle);
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.home_caifu_layout,caifuSquareFragment);
				transaction.commit();
				if(!isCache){
					firstUpdateSquareTime = System.currentTimeMillis();
				}
			}
		}else{
			//财富榜
			if(caifubangFragment == null){
				// The ranking fragment is created and attached once; later renders only push new
				// data into it.
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("caifubangList",(ArrayList<? extends Parcelable>) fortuneBangList);
				caifubangFragment = (HomeCaifubangFragment) newInstance(HomeCaifubangFragment.class,bundle);
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.home_caifu_layout,caifubangFragment);
				transaction.commit();
			}else{
				caifubangFragment.updateCaifu(fortuneBangList);
			}
		}
		
		//设置领券
		String templateNum = dataEntity.getTemplateNum();
		// A missing templateNum defaults to 13, which chooses the plain grid. Values below 13,
		// such as "5", use a TemplateManager layout; text that is not a number makes parseInt
		// throw NumberFormatException.
		int parseInt = 13;
		if(!TextUtils.isEmpty(templateNum)){
			parseInt = Integer.parseInt(templateNum);
		}
		if(!TextUtils.isEmpty(templateNum) && parseInt < 13){
			lingquLayout.removeAllViews();
			lqGridView.setVisibility(View.GONE);
			lingquLayout.setVisibility(View.VISIBLE);
			TemplateManager templateManager = new TemplateManager(context,dataEntity.getTemplateList());
			View templateView = templateManager.getTemplateView(templateNum,lqLayout);
			lingquLayout.addView(templateView);
			// The coupon section is shown only when the chosen source list has entries.
			if(dataEntity.getTemplateList().size() > 0){
				lqLayout.setVisibility(View.VISIBLE);
			}else{
				lqLayout.setVisibility(View.GONE);
			}
		}else{
			lqGridView.setVisibility(View.VISIBLE);
			lingquLayout.setVisibility(View.GONE);
			lqList = dataEntity.getLqList();
			lqAdapter.updateList(lqList);
			if(lqList.size() > 0){
				lqLayout.setVisibility(View.VISIBLE);
			}else{
				lqLayout.setVisibility(View.GONE);
			}
		}
		
		//设置公告
		HomeNoticEntity noticEntity = dataEntity.getNoticEntity();
		if(noticEntity != null){
			gonggaoTv.setText(noticEntity.getNoticeTitle());
		}
		
		if(noticEntity != null){
			// An isShowNew value of "0" shows the new badge; any other value hides it.
			if("0".equals(noticEntity.getIsShowNew())){
				newImageView.setVisibility(View.VISIBLE);
			}else{
				newImageView.setVisibility(View.GONE);
			}
			//设置信息
			int messageCount = noticEntity.getMessageCount();
			// The message icon turns red when the count is non-zero and falls back to the plain
			// icon when there is no notice entity.
			if(messageCount == 0){
				messageIv.setImageResource(R.drawable.home_message_icon);
			}else{
				messageIv.setImageResource(R.drawable.home_messageicon_red);
			}
		}else{
			messageIv.setImageResource(R.drawable.home_message_icon);
		}
		//设置底部总时长
		setBottomNum(dataEntity.getTotalNum(),dataEntity.getMyNum());
	}

	public void setDaohaoUI(List<DaohangItemEntity> menuList) {
		// Lets other screens replace the menu data without reloading the page.
		menuAdapter.updateAdapter(menuList);
	}

	public void setBottom() {
		// Posting defers the scroll until after pending layout, so fullScroll sees the final
		// content height.
		mHandler.post(new Runnable() {  
			@Override  
			public void run() {  
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);  
			}  
		}); 
	}
}
