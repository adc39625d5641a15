/*
 * Drives the older search pair: SearchAdActivity started with titleedit "fromMain", and the
 * SearchResultActivity shop list it opens. The search keeps a mode label (店铺 or 广告) and a history
 * per user and type through SearchHistoryDao, while the results change the mode through their
 * pop-up. The search shows a new mode only after a pause and resume, which is why it is built
 * through an ActivityController. Rows are read by inflating adapter views directly, and the result
 * list's footer is stripped before counting.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.dao.SearchHistoryDao;
import com.melrolix.woapp.utils.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Device;

/**
 * The older pair SearchAdActivity / SearchResultActivity, each started only by the other: the search
 * as the results' title box opens it, the results as the search opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAdActivityTest {

	@Before
	public void boot() {
		Device.boot();
	}


	/**
	 * Reads the text of every adapter row by inflating each one with no convert view.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.search_history_listview_item_textview)).getText().toString());
		}
		return rows;
	}

	/** The shop rows of SearchResultActivity's list (without the list's load-more footer). */
	private static ListAdapter shops(SearchResultActivity results) {
		// The list wraps its adapter in a HeaderViewListAdapter because of the load-more footer;
		// unwrapping limits positions and counts to shop rows, so row 2 is the third shop.
		return ((HeaderViewListAdapter) ((ListView) results.findViewById(R.id.search_listview)).getAdapter()).getWrappedAdapter();
	}

	/** SearchResultActivity's title box in "fromMain" mode opens the search for shops. */
	private static ActivityController<SearchAdActivity> searchAsTheResultsOpenIt() {
		// setup() runs create, start and resume; returning the controller lets a test pause and
		// resume this screen later.
		return Robolectric.buildActivity(SearchAdActivity.class,
				new Intent(app(), SearchAdActivity.class).putExtra("titleedit", "fromMain")).setup();
	}

	@Test
	public void hotWordsSuggestionsAndHistoryLeadToTheShopList() {
		ActivityController<SearchAdActivity> controller = searchAsTheResultsOpenIt();
		SearchAdActivity search = controller.get();
		ListView list = search.findViewById(R.id.ad_listview);
		assertEquals("店铺", ((TextView) search.findViewById(R.id.ad_guanggao_tv)).getText().toString());
		search.findViewById(R.id.ll_ad_tab_hot).performClick();
		// The hot tab loads its words asynchronously; the first word is checked once the list
		// fills.
		Device.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("校园流量站", rows(list).get(0));

		((EditText) search.findViewById(R.id.ad_edittext)).setText("流量小铺");
		// Waiting on one specific row rather than on a count keeps the hot words already in the
		// list from satisfying the wait.
		Device.waitFor(() -> rows(list).contains("流量小铺9号"));
		shadowOf(list).performItemClick(rows(list).indexOf("流量小铺9号"));
		// Choosing a suggestion stores it at once, under App.getUserId_2() and the shop type,
		// before the results start.
		assertEquals(List.of("流量小铺9号"), SearchHistoryDao.getInstance(app()).getHistotyData(App.getUserId_2(), "店铺"));

		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		// The results are started from the queued intent, and the search stays alive underneath
		// for the later steps.
		SearchResultActivity results = Device.start(next);
		Device.waitFor(() -> shops(results).getCount() > 0);
		assertEquals("流量小铺9号", ((TextView) results.findViewById(R.id.se_title_edit)).getText().toString());
		assertEquals("1", ((TextView) results.findViewById(R.id.se_totalnum)).getText().toString());

		// back in the search, the history tab shows the word; clearing empties it
		((EditText) search.findViewById(R.id.ad_edittext)).setText("");
		assertEquals(List.of("流量小铺9号"), rows(list));
		search.findViewById(R.id.search_clear_button).performClick();
		assertEquals(0, list.getAdapter().getCount());

		// the results switch back to ads: the search then suggests ads
		results.findViewById(R.id.se_spinner_layout).performClick();
		// The ad entry of the results' pop-up changes the shared mode in ConfigConstants.isShop;
		// the controller's pause and resume let the search pick up that change.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ad_guanggaolayout).performClick();
		controller.pause().resume();
		assertEquals("广告", ((TextView) search.findViewById(R.id.ad_guanggao_tv)).getText().toString());
		((EditText) search.findViewById(R.id.ad_edittext)).setText("夜");
		Device.waitFor(() -> rows(list).contains("北京夜猫包 闲时5G"));
	}

	@Test
	public void shopListCollectsOpensShopsAndItsSideMenuSwitchesTabs() {
		Screens.logIn("13800000000", "123456");
		// These are statics shared across screens; they are set here because the results are
		// started directly, without a search screen before them.
		ConfigConstants.isNeedReflush = true;
		ConfigConstants.searchKeyWords = "流量";
		SearchResultActivity results = Device.start(new Intent(app(), SearchResultActivity.class).putExtra("titleedit", "流量"));
		ListView shops = results.findViewById(R.id.search_listview);
		// The first page holds ten shops while the total reads 11, so the wait stops at the first
		// page.
		Device.waitFor(() -> shops(results).getCount() >= 10);
		assertEquals("11", ((TextView) results.findViewById(R.id.se_totalnum)).getText().toString());
		TextView myShop = results.findViewById(R.id.woyaokaidian);
		// The my-shop button's label is filled asynchronously, so it gets its own wait.
		Device.waitFor(() -> "进入我的店铺".equals(myShop.getText().toString()));

		// 流量小铺9号 (row 2) is not collected yet: the star collects it on the server
		View row = shops(results).getView(2, null, shops);
		assertEquals("流量小铺9号", ((TextView) row.findViewById(R.id.se_shopname)).getText().toString());
		row.findViewById(R.id.se_ad_r_collect).performClick();
		// Lets the collect call run before the next row is touched.
		Device.idle(500);
		// 校园流量站 (row 0) is collected: the star takes it back, and a redrawn row shows it so
		shops(results).getView(0, null, shops).findViewById(R.id.se_ad_r_collect).performClick();
		// The row is inflated again after the click because the adapter draws from its data; the
		// shoucang1 drawable shows that the uncollect took effect.
		ImageView star = shops(results).getView(0, null, shops).findViewById(R.id.se_ad_r_collect);
		assertEquals(R.drawable.item_guanggao_shoucang1, shadowOf(star.getDrawable()).getCreatedFromResId());
		// This reloads the list from the server, so row 2's count of 1 shows that the earlier
		// collect was saved there and not only drawn.
		results.findViewById(R.id.se_chuangjiantv).performClick();
		Device.waitFor(() -> shops(results).getCount() >= 10);
		assertEquals("1", ((TextView) shops(results).getView(2, null, shops).findViewById(R.id.se_collectnum)).getText().toString());

		// The row's shop layout opens the shop page with the shop id in its url and the shop name
		// as its title.
		shops(results).getView(0, null, shops).findViewById(R.id.item_dianpu_layout).performClick();
		Intent shop = shadowOf(app()).getNextStartedActivity();
		assertEquals("http://mall.example/wolm/myShop/strollShop2.html?shopid=s3", shop.getStringExtra("url"));
		assertEquals("校园流量站", shop.getStringExtra("title"));

		// The se_wo button opens the side menu; its entry returns to MainActivity with tag "ad"
		// and closes the results.
		results.findViewById(R.id.se_wo).performClick();
		assertTrue(results.findViewById(R.id.slidingmenu2).isShown());
		results.findViewById(R.id.slidingmenu2).performClick();
		Intent tab = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals("ad", tab.getStringExtra("tag"));
		assertTrue(results.isFinishing());
	}
}
