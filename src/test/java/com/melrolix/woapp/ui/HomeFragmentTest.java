/*
 * Robolectric tests of MainActivity's home tab against the backend that Device.boot and
 * BackendServer run. Tests start MainActivity with an empty type extra through startMain, or
 * through startMainWithIndex when they need the index answer on screen. They then reach views by
 * id and check which activities get started. counter reads the seven-digit counters, frames lets
 * pager slides finish by drawing, and touch injects single touch events. After each test the
 * static area code is set back to 110000, because picking a province changes it.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.ui.view.AdViewPager;
import com.melrolix.woapp.utils.App;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import standin.Device;

/** The home tab (HomeFragment, MainActivity's first tab) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	@After
	public void newProcess() {
		// App's static area code would outlive this test in the shared sandbox; a new process starts from it
		App.setAreaCode("110000");
	}

	/**
	 * setup drives the activity through create, start, resume and visible, so the home fragment is
	 * attached when the controller returns.
	 */
	private ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", ""))
				.setup();
	}

	/** Starts MainActivity and waits until the index answer is shown (its counters). */
	private ActivityController<MainActivity> startMainWithIndex() {
		ActivityController<MainActivity> main = startMain();
		TextView lastDigit = main.get().findViewById(R.id.tv_rn_1);
		// TOTAL reads tv_rn_1 last, so once it has text the whole total counter has been filled;
		// the extra 100 ms lets work posted after the answer run.
		Device.waitFor(() -> lastDigit.getText().length() > 0);
		Device.idle(100);
		return main;
	}

	/**
	 * Digit views from most to least significant, in the order counter joins them. Example:
	 * visible digits 1,2,3,4,5,0,3 give "1234503".
	 */
	private static final int[] TOTAL = {R.id.tv_rn_7, R.id.tv_rn_6, R.id.tv_rn_5, R.id.tv_rn_4, R.id.tv_rn_3,
			R.id.tv_rn_2, R.id.tv_rn_1};
	/**
	 * The logged-in user's own counter. Hidden digits are skipped, so four visible digits read as
	 * "1234" in the resume test.
	 */
	private static final int[] MINE = {R.id.tv_rn_user_7, R.id.tv_rn_user_6, R.id.tv_rn_user_5, R.id.tv_rn_user_4,
			R.id.tv_rn_user_3, R.id.tv_rn_user_2, R.id.tv_rn_user_1};

	/** The digits of a 7-digit counter the user sees. */
	private static String counter(MainActivity main, int[] ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			TextView digit = main.findViewById(id);
			// Skipping hidden digits means an empty string stands for "no digit shown yet", which
			// the offline pull test relies on.
			if (digit.getVisibility() == View.VISIBLE) {
				sb.append(digit.getText());
			}
		}
		return sb.toString();
	}

	/**
	 * Lets 0.8 s pass with the screen drawing its frames, as the display does (a pager's slide moves on only
	 * while it is drawn): a page that began to slide comes to rest.
	 */
	private static void frames(MainActivity main) {
		View decor = main.getWindow().getDecorView();
		// The bitmap takes the decor's current size, so the decor must already be laid out; a zero
		// width or height makes createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 40 rounds of 20 ms make the 0.8 s. The draw after each idle is the step that moves a
		// sliding page on.
		for (int i = 0; i < 40; i++) {
			Device.idle(20);
			decor.draw(canvas);
		}
	}

	private static void touch(View view, int action, float x, float y) {
		// Each event gets the current uptime as both down time and event time, with meta state 0.
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		// The event goes back to MotionEvent's pool after dispatch, so the view must not keep a
		// reference to it.
		e.recycle();
	}

	/**
	 * The 1240dp-tall screen gives the long tab room to lay out, and native graphics mode makes
	 * drawing produce real pixels for the screenshot.
	 */
	@Test
	@Config(qualifiers = "w360dp-h1240dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void indexFillsTheHomeTabIsCachedAndShownFirstOnTheNextOpen() throws Exception {
		MainActivity main = startMainWithIndex().get();

		String shops = Ui.texts(main.findViewById(R.id.home_dianpu_gridview));
		// Shops come in the index answer's order, each name followed by its order-count line.
		assertTrue(shops, shops.startsWith("校园流量站\n成交880单\n沃手机专营\n成交510单\n张三的沃小店\n成交320单\n李四数码\n"));
		String coupons = Ui.texts(main.findViewById(R.id.home_lingqu_layout));
		assertTrue(coupons, coupons.startsWith("大家都在领\n更多 >\n流量加油包 1G只要5元\n1沃点\n沃派校园卡 月租19元\n5沃点\n"));
		// The Beijing answer fills the coupon grid with four cells.
		assertEquals(4, ((GridView) main.findViewById(R.id.home_lq_gridview)).getChildCount());
		assertEquals("北京地区校园卡促销", ((TextView) main.findViewById(R.id.home_gonggao_notic)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_gonggao_new).getVisibility());
		// While logged out the message icon is the plain drawable; the resume test expects the red
		// one after login.
		assertEquals(R.drawable.home_message_icon,
				shadowOf(((ImageView) main.findViewById(R.id.home_messge_iv)).getDrawable()).getCreatedFromResId());
		assertEquals("1234503", counter(main, TOTAL));
		// The register image shows only while logged out; after login the resume test expects it
		// GONE.
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_register).getVisibility());
		// the wealth square, then the ranking, both committed into the tab's own view
		View caifu = main.findViewById(R.id.home_caifu_layout);
		assertTrue(Ui.texts(caifu), Ui.texts(caifu).contains("张三 10分钟前  12沃点"));
		// The ranking link swaps HomeCaifubangFragment into the same home_caifu_layout container,
		// through the home fragment's child manager, so the caifu view reference above still reads
		// the new content.
		main.findViewById(R.id.home_caifubang_tv).performClick();
		Device.idle(100);
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
		assertTrue(home.getChildFragmentManager().findFragmentById(R.id.home_caifu_layout) instanceof HomeCaifubangFragment);
		assertTrue(Ui.texts(caifu), Ui.texts(caifu).startsWith("日榜\n月榜\n总榜\n校园推广员小王\n50沃点\n"));

		// The screenshot is taken after the ranking is shown, so it contains the ranking rather
		// than the wealth square.
		Device.screenshot(main, "home-tab");

		// the answer is kept as cache row HOME and shown at once on the next open, even offline
		assertTrue(CacheDao.getInstance(app).getData("0", "HOME", null).contains("校园流量站"));
		// With the backend stopped, the second MainActivity can only get the index from the HOME
		// row. Matching shops and counter therefore prove the cached copy is what is shown.
		BackendServer.stop();
		MainActivity again = startMain().get();
		assertTrue(Ui.texts(again.findViewById(R.id.home_dianpu_gridview)).startsWith("校园流量站\n"));
		assertEquals("1234503", counter(again, TOTAL));
	}

	@Test
	public void bannerPagesTurnByThemselvesAndATapOpensThePageAfterLoginWhereAsked() {
		MainActivity main = startMain().get();
		AdViewPager banner = main.findViewById(R.id.home_banner_pager);
		// The banner has no pages to turn until its adapter is set with at least one page.
		Device.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);

		// Beijing's three banners, the second asking for login; each page comes in by itself, then is tapped
		String[] pages = {"http://portal.example/wolm/activity/activityprofile.html?id=1&proCode=110000&userId=",
				"http://portal.example/wolm/wealth/wealth.html?proCode=110000&userId=",
				"http://portal.example/wolm/activity/activityprofile.html?id=3&proCode=110000&userId="};
		// Each turn waits for the pager to move past the item it was on, lets the slide come to
		// rest, and then taps the page in view.
		for (int turn = 0; turn < 3; turn++) {
			int before = banner.getCurrentItem();
			Device.waitFor(() -> banner.getCurrentItem() > before);
			frames(main);
			// The item index keeps growing as the pages turn, and modulo 3 maps it onto the three
			// banners. Example: item 4 shows banners index 1, the login one.
			int shown = banner.getCurrentItem() % 3;
			// The address is built before the tap, from the push_userid stored at that moment. The
			// gated banner's login intent and the page opened after it both carry that same
			// address.
			String url = pages[shown] + App.getPreference().getString("push_userid");
			touch(banner, MotionEvent.ACTION_DOWN, 100, 50);
			touch(banner, MotionEvent.ACTION_UP, 100, 50);
			// Only banner index 1 is gated. Its login intent is checked for the address first,
			// then the page itself is taken as for the other banners.
			if (shown == 1) {
				assertEquals(url, shadowOf(main).peekNextStartedActivityForResult().intent.getStringExtra("url"));
				assertEquals(1000, Ui.loginFor(main));
			}
			Intent page = Ui.takeNext(main, InfoViewActivity.class);
			assertEquals(url, page.getStringExtra("url"));
			// A banner page opens with num 0, while the coupon tap in the scan test opens with num
			// 1.
			assertEquals(0, page.getIntExtra("num", -1));
		}
		// By the end, the login asked for on the gated banner has stored user id 10001.
		assertEquals("10001", App.getPreference().getString("push_userid"));
	}

	@Test
	public void menuGridShowsTheNavigationWhenItArrivesAndOpensItsItems() {
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		GridView menu = main.findViewById(R.id.home_menu_gridview);
		// Without the navigation row the menu grid has no children.
		assertEquals(0, menu.getChildCount());

		// the navigation arrives as the start of the app keeps it: cache row HOME_DAOHANG and the broadcast
		CacheDao.getInstance(app).insert("0", "HOME_DAOHANG",
				Ui.post("http://portal.example/wlm/twlmNavigationClient/getNavigation.client", "version", App.getAppVersion()));
		app.sendBroadcast(new Intent("com.melrolix.daohang"));
		Device.idle(100);
		assertEquals("去赚钱\n逛店铺\n我的财富\n我的订单\n开店\n限时抢\n海报\n活动\n", Ui.texts(menu));

		// Items are clicked by the positions the grid showed, so index 5 is the sixth label. Index
		// 2 opens LoginActivity with the wealth page, since that item needs a login while logged
		// out.
		menu.getChildAt(5).performClick();
		Intent page = Ui.takeNext(main, InfoViewActivity.class);
		assertEquals("限时抢", page.getStringExtra("title"));
		assertEquals("http://portal.example/wolm/timeLimitActivity/timeLimitGrab.html", page.getStringExtra("url"));
		menu.getChildAt(2).performClick();
		assertEquals("http://portal.example/wolm/wealth/wealth.html",
				Ui.takeNext(main, LoginActivity.class).getStringExtra("url"));
		menu.getChildAt(1).performClick();
		assertEquals("main", Ui.takeNext(main, SearchResultActivity2.class).getStringExtra("trans"));
		menu.getChildAt(0).performClick();
		// Index 0 starts MainActivity again. Delivering that intent through newIntent, as to the
		// running instance, switches to the ad tab.
		controller.newIntent(Ui.takeNext(main, MainActivity.class));
		Device.idle(100);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("ad").isVisible());
	}

	@Test
	public void homeLinksOpenTheirScreens() {
		ActivityController<MainActivity> controller = startMainWithIndex();
		MainActivity main = controller.get();

		main.findViewById(R.id.home_titleEdit_layout).performClick();
		Intent search = Ui.takeNext(main, SearchActivity.class);
		assertEquals("search", search.getStringExtra("trans"));
		assertEquals("fromHome", search.getStringExtra("from"));
		main.findViewById(R.id.home_gonggao_tvs).performClick();
		Ui.takeNext(main, AnnounceActivity.class);
		// Only an UP event is sent, and it alone opens the notice.
		touch(main.findViewById(R.id.home_gonggao_notic), MotionEvent.ACTION_UP, 10, 10);
		Intent notice = Ui.takeNext(main, InfoViewActivity.class);
		// The title is the notice text cut short with three dots; the address uses notice id n2.
		assertEquals("北京地区校园...", notice.getStringExtra("title"));
		assertEquals("http://portal.example/wolm/notice/noticeDetail.html?noticeid=n2", notice.getStringExtra("url"));
		main.findViewById(R.id.iv_home_register).performClick();
		assertEquals("注册", Ui.takeNext(main, InfoViewActivity.class).getStringExtra("title"));
		main.findViewById(R.id.home_guangdianpu_more_tv).performClick();
		assertEquals("main", Ui.takeNext(main, SearchResultActivity2.class).getStringExtra("trans"));
		main.findViewById(R.id.home_dajiadouzailing_more_tv).performClick();
		// The coupon section's "more" link starts MainActivity with tag ad instead of switching
		// tabs in place; newIntent hands it to this instance.
		Intent adTab = Ui.takeNext(main, MainActivity.class);
		assertEquals("ad", adTab.getStringExtra("tag"));
		controller.newIntent(adTab);
		Device.idle(100);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("ad").isVisible());
	}

	@Test
	public void aNoticeTapBeforeAnyIndexOpensTheNoticePage() {
		// a first start offline: no index, so no notice yet
		BackendServer.stop();
		MainActivity main = startMain().get();
		Device.idle(500);
		touch(main.findViewById(R.id.home_gonggao_notic), MotionEvent.ACTION_UP, 10, 10);
		// With no index there is no notice address, yet InfoViewActivity still opens, with a null
		// url extra.
		assertNull(Ui.takeNext(main, InfoViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void scanMessagesCouponsAndShopsGoThroughLogin() {
		MainActivity main = startMainWithIndex().get();
		GridView coupons = main.findViewById(R.id.home_lq_gridview);

		// a coupon's picture shows its details; their button asks for login with the ad's page
		coupons.getChildAt(0).findViewById(R.id.iv_home_lq).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		String text = Ui.texts(details.getWindow().getDecorView());
		assertTrue(text, text.startsWith("流量加油包 1G只要5元\n关闭\n当月有效的流量包。\n成功订购一次得1沃点\n领取量：2300人已领取\n剩余时间：30天\n立即领取\n"));
		// The dialog's take button needs a login, and it passes the ad's share address on to
		// LoginActivity.
		details.findViewById(R.id.ad_mengceng_ling).performClick();
		assertEquals("http://share.example/ad/a4", Ui.takeNext(main, LoginActivity.class).getStringExtra("url"));

		main.findViewById(R.id.home_sacn_image).performClick();
		assertEquals(1021, Ui.loginFor(main));
		Ui.takeNext(main, CaptureActivity.class);
		main.findViewById(R.id.home_message_layout).performClick();
		Ui.takeNext(main, MessageMainActivity.class);
		coupons.getChildAt(0).performClick();
		Intent ad = Ui.takeNext(main, InfoViewActivity.class);
		assertEquals("流量加油包 ...", ad.getStringExtra("title"));
		assertEquals("http://share.example/ad/a4", ad.getStringExtra("url"));
		assertEquals(1, ad.getIntExtra("num", -1));
		((GridView) main.findViewById(R.id.home_dianpu_gridview)).getChildAt(0).performClick();
		assertEquals("http://portal.example/wolm/myShop/strollShop2.html?shopid=s3&xl=880",
				Ui.takeNext(main, InfoViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void pullingTheHomeDownPlaysTheRefreshHintReloadsAndEndsInRefreshDone() {
		// opened offline, the tab stays empty; pulling once the server is back loads the index
		BackendServer.stop();
		MainActivity main = startMain().get();
		Device.idle(500);
		assertEquals("", counter(main, TOTAL));
		BackendServer.ensureStarted();
		View root = main.findViewById(R.id.home_scroll_root_layout);
		TextView hint = main.findViewById(R.id.home_scroll_refreshhint_text);
		View hintLayout = main.findViewById(R.id.home_scroll_refresh_hint_layout);

		// The hint depends on the pull distance from the DOWN point at y=100. A 60 px drag (to
		// 160) still shows the pull hint; a 300 px drag (to 400) shows the release hint and hides
		// win_layout.
		touch(root, MotionEvent.ACTION_DOWN, 100, 100);
		touch(root, MotionEvent.ACTION_MOVE, 100, 130);
		touch(root, MotionEvent.ACTION_MOVE, 100, 160);
		assertEquals("下拉刷新", hint.getText().toString());
		touch(root, MotionEvent.ACTION_MOVE, 100, 400);
		assertEquals("松开刷新", hint.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.win_layout).getVisibility());
		touch(root, MotionEvent.ACTION_UP, 100, 400);
		// About 200 ms after release the hint reads refreshing, 2.1 s later done, and 0.7 s after
		// that the hint layout's height is back at 0 with win_layout shown again.
		Device.idle(200);
		assertEquals("正在刷新", hint.getText().toString());
		Device.idle(2100);
		assertEquals("刷新完成", hint.getText().toString());
		Device.idle(700);
		assertEquals(0, hintLayout.getLayoutParams().height);
		assertEquals(View.VISIBLE, main.findViewById(R.id.win_layout).getVisibility());
		Device.waitFor(() -> "1234503".equals(counter(main, TOTAL)));
	}

	@Test
	public void pickingAProvinceReloadsHomeWithItsCode() {
		MainActivity main = startMainWithIndex().get();
		TextView city = main.findViewById(R.id.city_select_text);
		assertEquals("北京", city.getText().toString());

		main.findViewById(R.id.city_select_btn).performClick();
		AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
		// Position 3 is checked by its label before the click, so a reordered province list fails
		// here instead of loading another province.
		assertEquals("上海", provinces.getListView().getAdapter().getItem(3));
		shadowOf(provinces).clickOnItem(3);
		LinearLayout template = main.findViewById(R.id.home_lingguanggao_layout);
		Device.waitFor(() -> template.getChildCount() > 0);

		assertEquals("上海", city.getText().toString());
		// The pick updates both App's static area code and the stored provencecode; the static one
		// is what the After step resets.
		assertEquals("310000", App.getAreaCode());
		assertEquals("310000", App.getPreference().getString("provencecode"));
		assertEquals("上海地区手机换购活动", ((TextView) main.findViewById(R.id.home_gonggao_notic)).getText().toString());
		// Shanghai's coupons come as template 5: four slots, each with its take button
		assertEquals(View.GONE, main.findViewById(R.id.home_lq_gridview).getVisibility());
		assertEquals("立即领取\n立即领取\n立即领取\n立即领取\n", Ui.texts(template));
		template.findViewById(R.id.template_button_03).performClick();
		assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("上海 夜间流量包\n"));
	}

	@Test
	public void firstUseOverlaysShowOnceOnHome() {
		MainActivity main = startMainWithIndex().get();
		ImageView overlay = (ImageView) Ui.overlay(main);
		// Three taps step through mengceng1, mengceng2 and mengceng_dibu. The third removes the
		// overlay and sets homefirst, so a new MainActivity shows none.
		assertEquals(R.drawable.mengceng1, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		overlay.performClick();
		Device.idle(50);
		assertEquals(R.drawable.mengceng2, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		overlay.performClick();
		assertEquals(R.drawable.mengceng_dibu, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		overlay.performClick();
		assertNull(Ui.overlay(main));
		assertTrue(App.getPreference().getBoolean("homefirst"));

		MainActivity again = startMainWithIndex().get();
		assertNull(Ui.overlay(again));
	}

	@Test
	public void answerWithLoginStateNLogsOutButAGuestsCachedAnswerDoesNot() {
		startMainWithIndex(); // as a guest: the cached answer says "n"
		// After logging in, the next start's index answer keeps the login.
		Screens.logIn("13800000000", "123456");
		startMainWithIndex();
		assertTrue(App.hasLogined());

		// The expired token is set in App and in the stored preference alike. The answer's login
		// state then logs the user out, and the stored token becomes an empty string.
		App.setAccess_token("expired-token");
		App.getPreference().putString("prefenence_key_toekn", "expired-token");
		startMainWithIndex();
		assertTrue(!App.hasLogined());
		assertEquals("", App.getPreference().getString("prefenence_key_toekn"));
	}

	@Test
	public void afterLoginTheResumedTabShowsTheUsersNumberAndUnreadMessages() {
		ActivityController<MainActivity> controller = startMainWithIndex();
		MainActivity main = controller.get();
		main.findViewById(R.id.home_message_layout).performClick();
		assertEquals(1022, Ui.loginFor(main));
		Ui.takeNext(main, MessageMainActivity.class);

		// A pause and resume is what brings the logged-in data onto the tab: the user's counter
		// row becomes visible, the register image is hidden and the message icon turns red.
		controller.pause().resume();
		View mine = main.findViewById(R.id.ll_home_rn_user);
		Device.waitFor(() -> mine.getVisibility() == View.VISIBLE);
		assertEquals("1234", counter(main, MINE));
		assertEquals(View.GONE, main.findViewById(R.id.iv_home_register).getVisibility());
		assertEquals(R.drawable.home_messageicon_red,
				shadowOf(((ImageView) main.findViewById(R.id.home_messge_iv)).getDrawable()).getCreatedFromResId());
	}
}
