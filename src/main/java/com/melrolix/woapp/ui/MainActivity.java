/*
 * Hosts the app's five-tab main screen together with its footer bar, the login-gated navigation,
 * broadcast-driven refreshes and an update check. onCreate reads the cached navigation JSON into
 * daoHangEntity and footList first, because initView hands their lists to the tab fragments and
 * changeTabUI draws footer icons from footList. initView builds the tabs and registers two
 * receivers, which onDestroy unregisters. initListener then wires the footer buttons, each of
 * which calls changeTabUI, switches mTabHost and records the tab in ConfigConstants.mainTabFlag.
 * Login results return through onActivityResult keyed by request code, and Myhandler carries the
 * delayed work for the back-key exit and the keyboard-driven footer visibility.
 */
package com.melrolix.woapp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.entity.DaoHangEntity;
import com.melrolix.woapp.entity.DaohangItemEntity;
import com.melrolix.woapp.forum.FatieAcitivity;
import com.melrolix.woapp.forum.PersonCenterActivity;
import com.melrolix.woapp.forum.TieziFragment;
import com.melrolix.woapp.forum.service.NewMessageService;
import com.melrolix.woapp.forum.utils.Workaround;
import com.melrolix.woapp.forum.view.LinearLayoutView;
import com.melrolix.woapp.notice.NoticeWakefulService;
import com.melrolix.woapp.notice.PushServer;
import com.melrolix.woapp.ui.view.CustomHintDialogManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		LinearLayoutView.onKybdsChangeListener {

	/**
	 * Holds five tabs tagged home, ad, woba, help and user; every method passes these literal tags
	 * around, so renaming one means changing each literal.
	 */
	private FragmentTabHost mTabHost;
	private LinearLayout homeButtonLayout;
	private LinearLayout adButtonLayout;
	private LinearLayout wobaButtonLayout;
	private LinearLayout helpButtonLayout;
	private LinearLayout userButtonLayout;
	private ImageView homeButtonImage;
	private ImageView adButtonImage;
	private ImageView wobaButtonImage;
	private ImageView helpButtonImage;
	private ImageView userButtonImage;
	private TextView homeButtonText;
	private TextView adButtonText;
	private TextView wobaButtonText;
	private TextView helpButtonText;
	private TextView userButtonText;

	/**
	 * Only RedPointReciver changes this view, and it only ever makes it visible.
	 */
	private ImageView redPoint;

	private LinearLayoutView mainlineLayout;
	private LinearLayout maintablayout;

	/**
	 * Taken from the launch intent's "type" extra; only the value "quzhuanqian" changes behaviour,
	 * in initListener.
	 */
	private String laucherType;
	/**
	 * Created in onCreate on the main thread, so its messages run there and may touch views.
	 */
	private Myhandler hanlder;

	/**
	 * True for one second after the first back press on the home tab; Myhandler message 0 resets
	 * it.
	 */
	private boolean isExit = false;
	private FactoryCalss factoryCalss;

	private RedPointReciver redPointReceiver;
	private DaohangReciver daohangReciver;
	/**
	 * Footer items by index 0 to 4 in the order home, ad, woba, help, user; never null after
	 * onCreate, and only a list of exactly five makes changeTabUI use remote icons.
	 */
	private List<DaohangItemEntity> footList;
	private CacheDao cacheDao;
	DaoHangEntity daoHangEntity;

	private String serviceVersion;

	/**
	 * Opaque ARGB colours for the selected (orange) and unselected (gray) footer labels.
	 */
	private final int TEXTCOLOR_ORANGE = 0xfffc5f01;
	private final int TEXTCOLOR_GRAY = 0xff666666;

	/**
	 * DaohangReciver sets both to true whenever the navigation cache is reloaded; nothing in this
	 * class resets them.
	 */
	public static boolean isHomeNeedFlash = false;
	public static boolean isWoNeedFlash = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Pairs with ShareSDK.stopSDK in the exit path of onKeyDown.
		ShareSDK.initSDK(this);
		if (Build.VERSION.SDK_INT >= 19
				&& !UIUtils.hasSoftKeys(getWindowManager())) {
			// 无虚拟按键时调整布局
			Workaround.assistActivity(this);
		}

		// With no extras laucherType stays null, which initListener treats like any other value
		// and paints the home footer.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			laucherType = bundle.getString("type");
		}
		hanlder = new Myhandler();
		cacheDao = CacheDao.getInstance(context);
		// DaohangReciver reads the same cache entry again when the navigation broadcast arrives.
		String tempJson = cacheDao.getData("0", "HOME_DAOHANG", null);

		daoHangEntity = JsonParserUtils.parseDaohang(tempJson);
		footList = daoHangEntity.getHandleList();
		// A missing footer list becomes empty, so the size check in changeTabUI falls through to
		// the bundled drawables.
		if(footList == null){
			footList = new ArrayList<DaohangItemEntity>();
		}
		// 初始化控件
		initView();
		// 初始化监听
		initListener();

		// 升级检查
		checkUpdate();

		// sendToken posts only when a non-empty access token is stored.
		if (!TextUtils.isEmpty(App.getAccess_token())) {
			sendToken();
		}

		// Push registration runs on every launch; binding the user and starting
		// NoticeWakefulService happen only when App reports a login.
		new PushServer(this).regist();

		if(App.hasLogined()){
			new PushServer(this).appBindUserMsg();
			startService(new Intent(this, NoticeWakefulService.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initView registers both receivers and runs once from onCreate, so each unregister
		// matches exactly one registration.
		unregisterReceiver(redPointReceiver);
		unregisterReceiver(daohangReciver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code names what to finish after a login or another screen returns; most
		// cases first send the user to the profile web page while App.needImproveInfo() is true,
		// and only otherwise continue.
		switch (requestCode) {
		// An OK result with extras is forwarded unchanged to InfoViewActivity; an OK result
		// without extras does nothing.
		case 1000:
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					startActivity(InfoViewActivity.class, bundle);
				}
			}
			break;
		// The help button and onNewIntent pass 1001 to IntentMannger.checkLogin, so a successful
		// login here lands on the help tab.
		case 1001:
			// 登录之后操作
			if (resultCode == RESULT_OK) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					mTabHost.setCurrentTabByTag("help");
					changeTabUI("help");
					ConfigConstants.mainTabFlag = "help";
				}
			}
			break;
		// This case checks App.hasLogined() rather than resultCode, then opens FatieAcitivity with
		// 1011 so that its result chains to the next case.
		case 1004:
			// 登陆之后发帖子
			if (App.hasLogined()) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					Intent intent = new Intent(context, FatieAcitivity.class);
					startActivityForResult(intent,
							1011);
				}
			}
			break;
		// Reached from the 1004 case; a successful post opens the person centre with "type" "0".
		case 1011:
			// 发帖返回 进入个人中心
			if (resultCode == RESULT_OK) {
				if (App.hasLogined()) {
					if (App.needImproveInfo()) {
						IntentMannger.gotoWeb(
								context,
								"http://portal.example/wolm/personalInfo/personalInfo_new.html",
								"完善个人信息", 0);
					} else {
						Intent intent = new Intent(context,
								PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}
				}
			}
			break;
		case 1021:
			// 二维码扫描 之后 下步操作
			if (resultCode == RESULT_OK) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					startActivity(CaptureActivity.class, null);
				}
			}
			break;
		case 1022:
			// 登录之后 进入消息
			if (resultCode == RESULT_OK) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					startActivity(MessageMainActivity.class, null);
				}
			}
			break;
		case 1122:
			// 我的收藏 之后 下步操作
			if (resultCode == RESULT_OK) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					Intent intent = new Intent(context, CollectActivity.class);
					context.startActivity(intent);
				}
			}
			break;
		// 2000 and 2001 differ only in the "type" extra given to PersonCenterActivity: "0" here,
		// "1" below.
		case 2000:
			// 登录之后 进入个人中心
			if (resultCode == RESULT_OK) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					Intent intent = new Intent(context,
							PersonCenterActivity.class);
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
			}
			break;
		case 2001:
			// 登录之后 进入个人中心的第二页
			if (resultCode == RESULT_OK) {
				if (App.needImproveInfo()) {
					IntentMannger.gotoWeb(context,
							"http://portal.example/wolm/personalInfo/personalInfo_new.html", "完善个人信息",
							0);
				} else {
					Intent intent = new Intent(context,
							PersonCenterActivity.class);
					intent.putExtra("type", "1");
					context.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The "tag" extra selects a tab when this activity receives a new intent; an empty or
		// missing tag leaves the current tab.
		String tag = intent.getStringExtra("tag");
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("help")) {
				// The help tab sits behind login: the callback that switches to help is stored
				// before checkLogin is called with 1001, whose onActivityResult case does the same
				// switch after a login.
				IntentMannger
						.setIntentInterface(new com.melrolix.woapp.utils.IntentMannger.IntentInferce() {
							@Override
							public void todo() {
								mTabHost.setCurrentTabByTag("help");
								changeTabUI("help");
								ConfigConstants.mainTabFlag = "help";
							}
						});
				IntentMannger.checkLogin(context,
						1001);
			} else {
				// Any other tag goes to the tab host unchecked; for an unknown tag changeTabUI
				// matches no branch, so the footer keeps its look.
				changeTabUI(tag);
				mTabHost.setCurrentTabByTag(tag);
			}
		}
	}

	@Override
	protected void initView() {
		// The entity lists are cast to ArrayList to fit putParcelableArrayList, so the entity must
		// return an ArrayList or null for the cast to succeed.
		Bundle homeBundle = new Bundle();
		homeBundle.putParcelableArrayList("queryList",
				(ArrayList) daoHangEntity.getQueryList());
		// The ad tab starts with an empty search keyword and markers saying it was opened from
		// this screen.
		Bundle adBundle = new Bundle();
		adBundle.putString("trans", "main");
		adBundle.putString("from", "fromMain");
		adBundle.putString("searchKeyWord", "");
		Bundle userBundle = new Bundle();
		userBundle.putParcelableArrayList("personalList",
				(ArrayList) daoHangEntity
						.getPersonalList());

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; FragmentTabHost creates each fragment in
		// R.id.realtabcontent when its tab is first selected, passing the bundle given here.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		mTabHost.addTab(mTabHost.newTabSpec("home")
				.setIndicator("home"),
				HomeFragment.class, homeBundle);
		mTabHost.addTab(mTabHost.newTabSpec("ad")
				.setIndicator("ad"),
				AdFragment.class, adBundle);
		// The indicator text differs from the tag; only the tag "woba" is used for lookups and
		// switching.
		mTabHost.addTab(mTabHost.newTabSpec("woba")
				.setIndicator("wpba"),
				TieziFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("help")
				.setIndicator("help"),
				CaifuFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("user")
				.setIndicator("user"),
				UserFragment.class, userBundle);

		homeButtonLayout = (LinearLayout) findViewById(R.id.main_tab_home_layout);
		adButtonLayout = (LinearLayout) findViewById(R.id.main_tab_ad_layout);
		wobaButtonLayout = (LinearLayout) findViewById(R.id.main_tab_woba_layout);
		helpButtonLayout = (LinearLayout) findViewById(R.id.main_tab_help_layout);
		userButtonLayout = (LinearLayout) findViewById(R.id.main_tab_user_layout);

		homeButtonImage = (ImageView) findViewById(R.id.main_tab_home_imageview);
		adButtonImage = (ImageView) findViewById(R.id.main_tab_ad_imageview);
		wobaButtonImage = (ImageView) findViewById(R.id.main_tab_woba_imageview);
		helpButtonImage = (ImageView) findViewById(R.id.main_tab_help_imageview);
		userButtonImage = (ImageView) findViewById(R.id.main_tab_user_imageview);

		homeButtonText = (TextView) findViewById(R.id.main_tab_home_textview);
		adButtonText = (TextView) findViewById(R.id.main_tab_ad_textview);
		wobaButtonText = (TextView) findViewById(R.id.main_tab_woba_textview);
		helpButtonText = (TextView) findViewById(R.id.main_tab_help_textview);
		userButtonText = (TextView) findViewById(R.id.main_tab_user_textview);

		mainlineLayout = (LinearLayoutView) findViewById(R.id.forum_amin_linealyout);
		maintablayout = (LinearLayout) findViewById(R.id.maintablayout);
		// Keyboard state changes from this layout reach onKeyBoardStateChange.
		mainlineLayout.setOnkbdStateListener(this);

		redPoint = (ImageView) findViewById(R.id.xiaohongdian);

		// NewMessageService is started here; broadcasts on the red-point action then reveal
		// redPoint through the receiver registered below.
		Intent intent = new Intent(context, NewMessageService.class);
		context.startService(intent);

		redPointReceiver = new RedPointReciver();
		IntentFilter orderfilter = new IntentFilter("com.melrolix.forum.redpoint");
		registerReceiver(redPointReceiver, orderfilter);

		daohangReciver = new DaohangReciver();
		IntentFilter daohangfilter = new IntentFilter("com.melrolix.daohang");
		registerReceiver(daohangReciver, daohangfilter);
	}

	@Override
	protected void initListener() {
		// The tab is set before the change listener exists, so the footer is painted by hand here;
		// with "quzhuanqian" only the footer marks ad, while the content stays on home.
		mTabHost.setCurrentTabByTag("home");
		if ("quzhuanqian".equals(laucherType)) {
			changeTabUI("ad");
		} else
			changeTabUI("home");
		// Every tab change repaints the footer, including changes made by setCurrentTabByTag in
		// the click handlers, so changeTabUI often runs twice. That is harmless because it only
		// sets images and colours.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				changeTabUI(tabId);
			}
		});
		// A click on the tab that is already selected is ignored, so nothing reloads or repaints.
		homeButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTabHost.getCurrentTabTag().equals(
						"home")) {
					changeTabUI("home");
					mTabHost.setCurrentTabByTag("home");
					ConfigConstants.mainTabFlag = "home";
				}
			}
		});
		adButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTabHost.getCurrentTabTag().equals(
						"ad")) {
					// setSearch() is called only when the tab host has an "ad" fragment and it is
					// currently visible.
					Fragment fragment = getSupportFragmentManager()
							.findFragmentByTag("ad");
					if (fragment != null && fragment.isVisible()) {
						AdFragment adFragment = (AdFragment) fragment;
						adFragment.setSearch();
					}
					changeTabUI("ad");
					mTabHost.setCurrentTabByTag("ad");
					ConfigConstants.mainTabFlag = "ad";
				}
			}
		});
		wobaButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTabHost.getCurrentTabTag().equals(
						"woba")) {
					changeTabUI("woba");
					mTabHost.setCurrentTabByTag("woba");
					ConfigConstants.mainTabFlag = "woba";
				}
			}
		});
		// Switching to help goes through the login check rather than straight to the tab; see the
		// 1001 case in onActivityResult.
		helpButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTabHost.getCurrentTabTag().equals(
						"help")) {
					IntentMannger
							.setIntentInterface(new com.melrolix.woapp.utils.IntentMannger.IntentInferce() {
								@Override
								public void todo() {
									changeTabUI("help");
									mTabHost.setCurrentTabByTag("help");
									ConfigConstants.mainTabFlag = "help";
								}
							});
					IntentMannger.checkLogin(context,
							1001);
				}
			}
		});
		userButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTabHost.getCurrentTabTag().equals(
						"user")) {
					changeTabUI("user");
					mTabHost.setCurrentTabByTag("user");
					ConfigConstants.mainTabFlag = "user";
				}
			}
		});
	}

	/**
	 * Paints the footer for the selected tab. With five footer items it loads remote icons through
	 * baseImageLoader, giving the selected tab getIconInCollection() and the others getIconUrl();
	 * otherwise it uses bundled drawables, with suffix _2 for the selected tab and _1 for the
	 * rest. For example, tabId "help" with five items loads footList.get(3).getIconInCollection()
	 * into helpButtonImage. The selected label turns orange and the others gray, and an unknown
	 * tabId changes nothing.
	 */
	private void changeTabUI(String tabId) {
		// Exactly five is required because indexes 0 to 4 map to the five buttons; any other size,
		// including the empty fallback list, uses the local images.
		if (footList.size() == 5) {
			if (tabId.equals("home")) {
				baseImageLoader.displayImage(
						footList.get(0).getIconInCollection(), homeButtonImage,
						baseOption);

				baseImageLoader.displayImage(footList.get(1).getIconUrl(),
						adButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(2).getIconUrl(),
						wobaButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(3).getIconUrl(),
						helpButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(4).getIconUrl(),
						userButtonImage, baseOption);

				homeButtonText.setTextColor(TEXTCOLOR_ORANGE);
				adButtonText.setTextColor(TEXTCOLOR_GRAY);
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);
				userButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("ad")) {
				baseImageLoader.displayImage(
						footList.get(1).getIconInCollection(), adButtonImage,
						baseOption);

				baseImageLoader.displayImage(footList.get(0).getIconUrl(),
						homeButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(2).getIconUrl(),
						wobaButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(3).getIconUrl(),
						helpButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(4).getIconUrl(),
						userButtonImage, baseOption);

				adButtonText.setTextColor(TEXTCOLOR_ORANGE);
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);
				userButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("help")) {
				baseImageLoader.displayImage(footList.get(0).getIconUrl(),
						homeButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(1).getIconUrl(),
						adButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(2).getIconUrl(),
						wobaButtonImage, baseOption);
				baseImageLoader.displayImage(
						footList.get(3).getIconInCollection(), helpButtonImage,
						baseOption);
				baseImageLoader.displayImage(footList.get(4).getIconUrl(),
						userButtonImage, baseOption);

				helpButtonText.setTextColor(TEXTCOLOR_ORANGE);
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);
				adButtonText.setTextColor(TEXTCOLOR_GRAY);
				userButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("user")) {
				baseImageLoader.displayImage(footList.get(0).getIconUrl(),
						homeButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(1).getIconUrl(),
						adButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(2).getIconUrl(),
						wobaButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(3).getIconUrl(),
						helpButtonImage, baseOption);
				baseImageLoader.displayImage(
						footList.get(4).getIconInCollection(), userButtonImage,
						baseOption);

				userButtonText.setTextColor(TEXTCOLOR_ORANGE);
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);
				adButtonText.setTextColor(TEXTCOLOR_GRAY);
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("woba")) {
				baseImageLoader.displayImage(footList.get(0).getIconUrl(),
						homeButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(1).getIconUrl(),
						adButtonImage, baseOption);
				baseImageLoader.displayImage(
						footList.get(2).getIconInCollection(), wobaButtonImage,
						baseOption);
				baseImageLoader.displayImage(footList.get(3).getIconUrl(),
						helpButtonImage, baseOption);
				baseImageLoader.displayImage(footList.get(4).getIconUrl(),
						userButtonImage, baseOption);

				userButtonText.setTextColor(TEXTCOLOR_GRAY);
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);
				wobaButtonText.setTextColor(TEXTCOLOR_ORANGE);
				adButtonText.setTextColor(TEXTCOLOR_GRAY);
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);
			}
		} else {

			if (tabId.equals("home")) {
				homeButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_home_2));
				homeButtonText.setTextColor(TEXTCOLOR_ORANGE);

				adButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_ad_1));
				adButtonText.setTextColor(TEXTCOLOR_GRAY);

				wobaButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_wo_1));
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);

				helpButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_help_1));
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);

				userButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_user_1));
				userButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("ad")) {
				adButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_ad_2));
				adButtonText.setTextColor(TEXTCOLOR_ORANGE);

				homeButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_home_1));
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);

				wobaButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_wo_1));
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);

				helpButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_help_1));
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);

				userButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_user_1));
				userButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("help")) {
				helpButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_help_2));
				helpButtonText.setTextColor(TEXTCOLOR_ORANGE);

				homeButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_home_1));
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);

				wobaButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_wo_1));
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);

				adButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_ad_1));
				adButtonText.setTextColor(TEXTCOLOR_GRAY);

				userButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_user_1));
				userButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("user")) {
				userButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_user_2));
				userButtonText.setTextColor(TEXTCOLOR_ORANGE);

				homeButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_home_1));
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);

				wobaButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_wo_1));
				wobaButtonText.setTextColor(TEXTCOLOR_GRAY);

				adButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_ad_1));
				adButtonText.setTextColor(TEXTCOLOR_GRAY);

				helpButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_help_1));
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);
			} else if (tabId.equals("woba")) {
				userButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_user_1));
				userButtonText.setTextColor(TEXTCOLOR_GRAY);

				homeButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_home_1));
				homeButtonText.setTextColor(TEXTCOLOR_GRAY);

				wobaButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_wo_2));
				wobaButtonText.setTextColor(TEXTCOLOR_ORANGE);

				adButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_ad_1));
				adButtonText.setTextColor(TEXTCOLOR_GRAY);

				helpButtonImage.setImageDrawable(getResources().getDrawable(
						R.drawable.main_tab_help_1));
				helpButtonText.setTextColor(TEXTCOLOR_GRAY);
			}
		}

	}

	/**
	 * 处理点击返回键
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// isdealKey is returned as the handled flag; other keys and repeated back events go to the
		// superclass.
		boolean isdealKey = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back on any tab other than home returns to home instead of leaving the screen.
			if (!mTabHost.getCurrentTabTag().equals(
					"home")) {
				mTabHost.setCurrentTabByTag("home");
				changeTabUI("home");
				ConfigConstants.mainTabFlag = "home";
			} else {
				// The first back press on home shows the toast, arms isExit and queues message 0
				// one second later to disarm it; a second press within that second takes the exit
				// path.
				if (!isExit) {
					isExit = true;
					Toast.makeText(this, "再按一次退出沃联盟", Toast.LENGTH_SHORT).show();
					hanlder.sendEmptyMessageDelayed(0, 1000);
					isdealKey = false;
				} else {
					// The exit path kills this process, calls the Umeng and ShareSDK shutdown
					// hooks and finishes the activity.
					android.os.Process.killProcess(android.os.Process.myPid());
					MobclickAgent.onKillProcess(this);
					ShareSDK.stopSDK();
					finish();
				}
			}
		} else {
			isdealKey = super.onKeyDown(keyCode, event);
		}
		return isdealKey;
	}

	/**
	 * Records the last keyboard state: onKeyBoardStateChange sets -3 directly, and Myhandler sets
	 * -2 only when TieziFragment.inputLayoutCode is 1.
	 */
	public static int currentkeycode;

	@Override
	public void onKeyBoardStateChange(int state) {
		// States -3 and -2 are posted to the handler with no delay, so the footer change runs as a
		// separate message on the main thread; all other states are ignored.
		switch (state) {
		case -3:
			hanlder.sendEmptyMessageDelayed(1021, 0);
			currentkeycode = -3;
			break;
		case -2:
			hanlder.sendEmptyMessageDelayed(1022, 0);
			break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 disarms the double-back exit, 1021 removes the footer bar from the layout,
			// and 1022 shows it again only while TieziFragment.inputLayoutCode equals 1.
			switch (msg.what) {
			case 0:
				isExit = false;
				break;
			case 1021:
				maintablayout.setVisibility(View.GONE);
				break;
			case 1022:
				if (TieziFragment.inputLayoutCode == 1) {
					currentkeycode = -2;
					// Going through INVISIBLE to VISIBLE always leaves the bar visible, whatever
					// state it was in before.
					maintablayout.setVisibility(View.INVISIBLE);
					maintablayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the red dot on every broadcast of the red-point action; the intent's contents are
	 * never read.
	 */
	private class RedPointReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			redPoint.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Reloads the cached navigation JSON when the navigation action is broadcast, rebuilds
	 * footList with the same empty-list fallback as onCreate and raises both refresh flags.
	 */
	private class DaohangReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String tempJson = cacheDao.getData("0", "HOME_DAOHANG", null);

			daoHangEntity = JsonParserUtils.parseDaohang(tempJson);
			footList = daoHangEntity.getHandleList();
			if(footList == null){
				footList = new ArrayList<DaohangItemEntity>();
			}
			
			isHomeNeedFlash = true;
			isWoNeedFlash = true;
			
			// Repaints the current tab from the new footList; on home it also passes the new query
			// list to a visible HomeFragment. The extra changeTabUI calls for home and ad repeat
			// the same painting.
			changeTabUI(mTabHost.getCurrentTabTag());
			if("home".equals(mTabHost.getCurrentTabTag())){
						Fragment fragment = getSupportFragmentManager().findFragmentByTag("home");
						if(fragment != null && fragment.isVisible()){
							HomeFragment homeFragment =  (HomeFragment) fragment;
							homeFragment.setDaohaoUI(daoHangEntity.getQueryList());
						}
						changeTabUI("home");
			}else if("ad".equals(mTabHost.getCurrentTabTag())){
				changeTabUI("ad");
			}
		}
	}

	/**
	 * Posts the app version to the update endpoint. On a 200 response it builds the dialog text
	 * and saves the raw response in preferences under "updatejson". It calls showUpdateDialog only
	 * when the server version is not "0" and compareVersion finds App.getVersion() older. Network
	 * failures do nothing, and JSON errors are only printed.
	 */
	private void checkUpdate() {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		MyDebugUtils.logHttpUrl("http://portal.example/wlm/tWlmVersionUpdateClient/versionUpdate.client", params.toString());
		App.getAsyncHttpClient().post("http://portal.example/wlm/tWlmVersionUpdateClient/versionUpdate.client", params,
				new AsyncHttpResponseHandler() {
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
						// The builder stays empty when desc is empty, which gives a dialog with no
						// description.
						StringBuilder builder = new StringBuilder();
						try {
							if (statusCode == 200) {
								JSONObject jo = new JSONObject(content);
								// getString throws JSONException for a missing key, which skips
								// everything after it, including the preference write and the
								// dialog.
								String updateType = jo.getString("updateType");
								String desc = jo.getString("desc");
								if (!TextUtils.isEmpty(desc)) {
									// "&&&&&" acts as a line separator: "a&&&&&b&&&&&c" becomes
									// "a\nb\nc" with no trailing newline, and text without the
									// separator is used as it is.
									if (desc.contains("&&&&&")) {
										String[] split = desc.split("&&&&&");
										if (split != null) {
											for (int i = 0; i < split.length; i++) {
												builder.append(split[i]);
												if (i != (split.length - 1)) {
													builder.append("\n");
												}
											}
										}
									} else {
										builder.append(desc);
									}
								}
								String version = jo.getString("version");
								String url = jo.getString("url");
								// The response is stored before the version check, so it is kept
								// even when no update is offered.
								preferences.putString("updatejson", content);
								if (!"0".equals(version)
										&& compareVersion(App.getVersion(), version) < 0) {
									showUpdateDialog(builder.toString(), url,
											updateType, version);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Compares dotted version names part by part as numbers, so 1.10 comes after 1.9.
	 */
	static int compareVersion(String a, String b) {
		// Each part is trimmed, cut at its first non-digit and stripped of leading zeros, so
		// "2.03beta" yields "2" and "3". A shorter digit string is smaller, and equal lengths
		// compare by character, which matches numeric order. A missing part counts as "", so "1.0"
		// equals "1" because "0" becomes "". No part is parsed, so long numbers cannot overflow.
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].trim().replaceFirst("\\D.*$", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].trim().replaceFirst("\\D.*$", "").replaceFirst("^0+", "") : "";
			if (x.length() != y.length()) {
				return x.length() - y.length();
			}
			int c = x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Type "1" shows two buttons and a checkbox, and only the upgrade button acts. Type "2" shows
	 * a single upgrade button that downloads and then finishes this activity. Any other type shows
	 * nothing.
	 */
	private void showUpdateDialog(String alertDesc, final String url,
			String type, String newVersion) {
		if ("1".equals(type.trim())) {
			CustomHintDialogManager.show(this, "发现新版本：" + newVersion, // 标题
					alertDesc, // 提示
					true, // 是否显示第二个按钮,否则只显示一个按钮
					"稍后再说", // 第一个按钮
					"现在升级", // 第二个按钮
					true, // 是否显示checkBox
					new CustomHintDialogManager.CustomeDialogListener() {
						@Override
						public void onShow() {

						}

						@Override
						public void onClickOk() {
							// The checkbox state and the later button are ignored; only this
							// download reacts.
							download(url);

						}

						@Override
						public void onClickCancel() {

						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onBackKeyDown() {

						}

						@Override
						public void onCheckBoxStatusChanged(boolean isChecked) {

						}
					});
		} else if ("2".equals(type.trim())) {
			CustomHintDialogManager.show(this, "发现新版本：" + newVersion, // 标题
					alertDesc, // 提示
					false, // 是否显示第二个按钮,否则只显示一个按钮
					"", // 第一个按钮
					"现在升级", // 第二个按钮
					false, // 是否显示checkBox
					new CustomHintDialogManager.CustomeDialogListener() {
						@Override
						public void onShow() {

						}

						@Override
						public void onClickOk() {
							download(url);
							// Finishing after the download leaves no way to keep using this screen
							// without updating when the type is "2".
							finish();

						}

						@Override
						public void onClickCancel() {

						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onBackKeyDown() {

						}

						@Override
						public void onCheckBoxStatusChanged(boolean isChecked) {

						}
					});
		}

	}

	/**
	 * Opens the update URL in a browser. Html.fromHtml turns HTML entities such as &amp; back into
	 * characters, and the stock browser component is tried first. If starting it throws, the
	 * component is cleared so the system picks any app that can view the URI.
	 */
	private void download(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = null;
		content_url = Uri.parse(Html.fromHtml(url).toString());
		Uri content_uri_browsers = content_url;

		intent.setData(content_uri_browsers);

		intent.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");
		try {
			startActivity(intent);
		} catch (Exception ex) {
			intent.setComponent(null);
			startActivity(intent);
		}
	}

	/**
	 * Sends the stored access token to the server; the response is ignored, since every callback
	 * only calls its superclass.
	 */
	private void sendToken() {
		RequestParams params = new RequestParams();
		params.put("access_token", App.getAccess_token());
		App.getAsyncHttpClient().post("http://portal.example/wlm/tWlmIndexClient/addLoginJingYan.client", params,
				new AsyncHttpResponseHandler() {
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
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}
}
