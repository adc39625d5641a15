/*
 * Drives the ad tab of MainActivity and AdActivity under Robolectric. It covers paging, filtering
 * by type and ordering, pull-to-refresh, the list/grid switch, the details dialog, the login and
 * search hand-offs, the no-result screen and the first-use overlays. Each test boots with Device
 * and resets App's static area code, then reaches the tab through adTab, which returns only once
 * the first page is visible. The helpers read rows in two ways: rows counts every loaded item
 * through the adapter, while titles and Ui.texts read only the child views laid out on screen.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** The ad tab (AdFragment in MainActivity) and AdActivity, which shows it for a keyword from the search screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AdFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
		// a fresh process starts in Beijing (App's static area code outlives a test under Robolectric)
		App.setAreaCode("110000");
	}

	/** MainActivity with its ad tab chosen, once the first page is shown. */
	private MainActivity adTab() {
		// Every MainActivity start here passes an empty "type" extra; the ad tab is reached by
		// clicking its tab layout, not through the intent.
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.main_tab_ad_layout).performClick();
		Device.idle(100);
		XRecyclerView list = main.findViewById(R.id.ad_item_recyclerView);
		// Both a non-empty adapter and a visible list are awaited, and the idle after it lets the
		// rows lay out, since titles and Ui.texts read child views.
		Device.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getVisibility() == View.VISIBLE);
		Device.idle(100);
		return main;
	}

	private static int rows(MainActivity main) {
		// Counts every loaded row, including rows scrolled off screen, so it tracks paging: 10
		// after the first page, 12 after the second.
		return ((XRecyclerView) main.findViewById(R.id.ad_item_recyclerView)).getAdapter().getItemCount();
	}

	/** The titles of the rows on screen, one per line. */
	private static String titles(Activity screen) {
		XRecyclerView list = screen.findViewById(R.id.ad_item_recyclerView);
		StringBuilder sb = new StringBuilder();
		// Only laid-out children are read, so the result is what is on screen in display order,
		// not the whole adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(((TextView) list.getChildAt(i).findViewById(R.id.item_guanggao_title)).getText()).append('\n');
		}
		return sb.toString();
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at x 100; callers pass y 50 for DOWN and 300 for MOVE and UP, a
		// downward drag of 250 px.
		MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void adTabListsTheAdsPageByPageByTypeAndOrderAndCachesTheFirstPage() {
		MainActivity main = adTab();
		XRecyclerView list = main.findViewById(R.id.ad_item_recyclerView);
		// The first page holds 10 ads; a row's text runs title, expected earnings, claim count,
		// time left, button label.
		assertEquals(10, rows(main));
		assertTrue(Ui.texts(list), Ui.texts(list).startsWith(
				"流量加油包 1G只要5元\n预收益：1沃点\n领取量：2300人\n剩余时间：30天\n领\n新款4G手机 合约0元购\n"));

		// scrolled to its end, the list asks for the next page, up to the last one
		list.scrollBy(0, 100000);
		// The second page brings the count to 12; a further scroll to the end adds nothing, so 12
		// is the last page.
		Device.waitFor(() -> rows(main) == 12);
		Device.idle(100);
		list.scrollBy(0, 100000);
		Device.idle(500);
		assertEquals(12, rows(main));
		// Only the first page is cached under "AD_CACHE": a first-page ad is present, while "北京周末包
		// 2G" is not.
		String cache = CacheDao.getInstance(app).getData("AD_CACHE");
		assertTrue(cache.contains("流量加油包 1G只要5元") && !cache.contains("北京周末包 2G"));

		// The ad_haoma filter reloads the list with 3 rows, so the wait checks both the new count
		// and visibility.
		main.findViewById(R.id.ad_haoma).performClick();
		Device.waitFor(() -> rows(main) == 3 && list.getVisibility() == View.VISIBLE);
		Device.idle(100);
		assertEquals("沃派校园卡 月租19元\n北京亲情号码包\n北京吉祥号 尾号666\n", titles(main));
		// ad_item_detailradio reorders the same three rows by swapping the last two;
		// ad_item_hotradio then restores the first order.
		main.findViewById(R.id.ad_item_detailradio).performClick();
		Device.waitFor(() -> list.getVisibility() == View.VISIBLE);
		Device.idle(100);
		assertEquals("沃派校园卡 月租19元\n北京吉祥号 尾号666\n北京亲情号码包\n", titles(main));
		main.findViewById(R.id.ad_item_hotradio).performClick();
		Device.waitFor(() -> list.getVisibility() == View.VISIBLE);
		Device.idle(100);
		assertEquals("沃派校园卡 月租19元\n北京亲情号码包\n北京吉祥号 尾号666\n", titles(main));
		// ad_liuliangbao reloads with a different set of 3 ads.
		main.findViewById(R.id.ad_liuliangbao).performClick();
		Device.waitFor(() -> rows(main) == 3 && list.getVisibility() == View.VISIBLE);
		Device.idle(100);
		assertEquals("流量加油包 1G只要5元\n北京夜猫包 闲时5G\n北京周末包 2G\n", titles(main));
	}

	@Test
	public void pullingTheListReloadsTheFirstPageAndTheSwitchTogglesListAndGrid() {
		MainActivity main = adTab();
		XRecyclerView list = main.findViewById(R.id.ad_item_recyclerView);
		list.scrollBy(0, 100000);
		Device.waitFor(() -> rows(main) == 12);
		// The list is back at its top after loading 12 rows, so the drag below pulls at the list's
		// head.
		list.scrollToPosition(0);
		Device.idle(100);

		touch(list, MotionEvent.ACTION_DOWN, 50);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		// The pull replaces both loaded pages with the first page alone, so 12 rows fall back to
		// 10.
		Device.waitFor(() -> rows(main) == 10);

		// The switch installs a GridLayoutManager and sets the icon to ad_menu; grid cells word
		// the claim count as "2300人已领取" instead of "领取量：2300人".
		main.findViewById(R.id.ad_switch_view).performClick();
		Device.idle(100);
		assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
		assertEquals(R.drawable.ad_menu,
				shadowOf(((ImageView) main.findViewById(R.id.ad_switch_view)).getDrawable()).getCreatedFromResId());
		assertTrue(Ui.texts(list), Ui.texts(list).startsWith("流量加油包 1G只要5元\n预收益：1沃点\n2300人已领取\n剩余时间：30天\n领\n"));
		// A second click returns to a non-grid layout with the list wording.
		main.findViewById(R.id.ad_switch_view).performClick();
		Device.idle(100);
		assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
		assertTrue(Ui.texts(list).startsWith("流量加油包 1G只要5元\n预收益：1沃点\n领取量：2300人\n"));
	}

	@Test
	public void aRowOpensItsDetailsItsButtonAsksForLoginAndTheTitleOpensTheSearch() {
		MainActivity main = adTab();
		XRecyclerView list = main.findViewById(R.id.ad_item_recyclerView);

		// Child 1 is the second ad on screen; tapping the row opens a dialog with title, close
		// label and description, and its close icon dismisses it.
		list.getChildAt(1).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(Ui.texts(details.getWindow().getDecorView()).startsWith("新款4G手机 合约0元购\n关闭\n预存话费送手机。\n"));
		details.findViewById(R.id.ad_mengceng_cancel_iv).performClick();
		assertFalse(details.isShowing());

		// The row's own button starts LoginActivity with the ad's share URL and a shortened title,
		// "新款4G手机...".
		list.getChildAt(1).findViewById(R.id.ad_item_ling__button).performClick();
		Intent login = Ui.takeNext(main, LoginActivity.class);
		assertEquals("http://share.example/ad/a2", login.getStringExtra("url"));
		assertEquals("新款4G手机...", login.getStringExtra("title"));

		// The title's search box opens SearchActivity with type "商品", the markers "main" and
		// "fromMain", and an empty keyword.
		main.findViewById(R.id.ad_edittext).performClick();
		Intent search = Ui.takeNext(main, SearchActivity.class);
		assertEquals("商品", search.getStringExtra("spinnerType"));
		assertEquals("main", search.getStringExtra("trans"));
		assertEquals("", search.getStringExtra("searchKeyWord"));
		assertEquals("fromMain", search.getStringExtra("from"));

		// a word typed there lists that word's ads, with a way back
		SearchActivity typing = Device.start(search);
		((EditText) typing.findViewById(R.id.ad_edittext)).setText("吉祥");
		// Searching from there starts AdActivity, which lists only the matching ad and shows its
		// back button.
		typing.findViewById(R.id.ad_serachBtn).performClick();
		AdActivity ads = Device.startNext();
		XRecyclerView found = ads.findViewById(R.id.ad_item_recyclerView);
		Device.waitFor(() -> found.getAdapter().getItemCount() > 0 && found.getVisibility() == View.VISIBLE);
		Device.idle(100);
		assertEquals("北京吉祥号 尾号666\n", titles(ads));
		assertEquals(View.VISIBLE, ads.findViewById(R.id.ad_backBtn).getVisibility());
	}

	@Test
	public void adActivityShowsTheAdsOfTheKeywordTypedOnTheSearchScreen() {
		// the search screen opened from the home search box starts AdActivity with the extras it got and the keyword
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.home_titleEdit_layout).performClick();
		Intent search = Ui.takeNext(main, SearchActivity.class);
		// putExtras(search) copies every extra of the search intent, and the keyword is then set
		// to "吉祥" on top of them.
		Intent next = new Intent(app, AdActivity.class).putExtras(search).putExtra("searchKeyWord", "吉祥");

		AdActivity ads = Device.start(next);
		XRecyclerView list = ads.findViewById(R.id.ad_item_recyclerView);
		Device.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getVisibility() == View.VISIBLE);
		Device.idle(100);
		assertEquals("北京吉祥号 尾号666\n", titles(ads));
		// The keyword fills the search box and the cancel control is shown; back finishes the
		// activity.
		assertEquals("吉祥", ((TextView) ads.findViewById(R.id.ad_edittext)).getText().toString());
		assertEquals(View.VISIBLE, ads.findViewById(R.id.ad_cancel).getVisibility());
		ads.findViewById(R.id.ad_backBtn).performClick();
		assertTrue(ads.isFinishing());
	}

	@Test
	public void aKeywordWithoutAdsShowsNothingFound() {
		// Started directly with search extras for a keyword no ad matches, so the error layout
		// appears with the not-found text.
		AdActivity ads = Device.start(new Intent(app, AdActivity.class).putExtra("spinnerType", "商品")
				.putExtra("trans", "search").putExtra("searchKeyWord", "没有这种商品").putExtra("from", "fromHome"));
		View error = ads.findViewById(R.id.error_layout);
		Device.waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("目前没有找到商品", ((TextView) ads.findViewById(R.id.error_tv)).getText().toString());
	}

	@Test
	public void firstUseOverlaysShowOnceOnTheAdTab() {
		App.getPreference().putBoolean("homefirst", true); // the home tab's overlays were seen before
		MainActivity main = adTab();
		// Three taps step the overlay through images 1, 2 and 3; the third tap removes it and sets
		// "adfirst".
		ImageView overlay = Ui.overlay(main);
		assertEquals(R.drawable.mengceng_quzhuan1, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		overlay.performClick();
		assertEquals(R.drawable.mengceng_quzhuan2, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		overlay.performClick();
		assertEquals(R.drawable.mengceng_quzhuan3, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		overlay.performClick();
		assertNull(Ui.overlay(main));
		assertTrue(App.getPreference().getBoolean("adfirst"));

		// A second visit to the tab, with "adfirst" now set, shows no overlay.
		assertNull(Ui.overlay(adTab()));
	}
}
