/*
 * Checks the two search results that are built on a web page: the order search reached from the
 * orders page, and the ad search of the older search pair. In both, the keyword ends up in the
 * result screen's box and, percent-encoded, in the url its WebView loads, which is read back
 * through Screens.webView and the shadow's last loaded url.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.constants.ConfigConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Device;

/** The two search pages made of a web page: order results and ad results, each loaded with the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderActivityTest {

	@Before
	public void boot() {
		Device.boot();
	}


	@Test
	public void orderSearchFromTheOrdersPageLoadsTheOrdersWithTheKeyword() {
		Screens.logIn("13800000000", "123456");
		// the user tab's "我的订单" opens the orders page with isOrder, which shows the order search icon
		InfoViewActivity orders = Device.start(new Intent(app(), InfoViewActivity.class).putExtra("title", "我的订单")
				.putExtra("url", "http://portal.example/wolm/ot/myOrder.html").putExtra("num", 4).putExtra("isOrder", true));
		View searchIcon = orders.findViewById(R.id.title_layout_search_image);
		assertEquals(View.VISIBLE, searchIcon.getVisibility());
		searchIcon.performClick();
		SearchActivity search = Device.startNext();

		((EditText) search.findViewById(R.id.ad_edittext)).setText("沃派");
		ListView list = search.findViewById(R.id.ad_listview);
		// Exactly two rows are expected; the suggestion sits at position 1, and the adapter's item
		// there is the text itself.
		Device.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("沃派校园卡", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		SearchOrderActivity results = Device.startNext();

		assertEquals("沃派校园卡", ((TextView) results.findViewById(R.id.ad_edittext)).getText().toString());
		// The keyword is UTF-8 percent-encoded into searchKey, so its five characters become five
		// three-byte escapes.
		assertEquals("http://mall.example/wolm/ot/myOrder.html?hide=1&searchKey=%E6%B2%83%E6%B4%BE%E6%A0%A1%E5%9B%AD%E5%8D%A1",
				shadowOf(Screens.webView(results)).getLastLoadedUrl());
	}

	@Test
	public void adSearchLoadsTheAdPageWithTheKeyword() {
		// the older search, as its shop results open it, switched back to ads from the results' pop-up
		ActivityController<SearchAdActivity> controller = Robolectric.buildActivity(SearchAdActivity.class,
				new Intent(app(), SearchAdActivity.class).putExtra("titleedit", "fromMain")).setup();
		SearchAdActivity search = controller.get();
		((EditText) search.findViewById(R.id.ad_edittext)).setText("流量");
		search.findViewById(R.id.ad_serachBtn).performClick();
		// Searching in shop mode opens SearchResultActivity, which is needed here only for its
		// pop-up that switches the mode to ads.
		SearchResultActivity shops = Device.startNext();
		shops.findViewById(R.id.se_spinner_layout).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ad_guanggaolayout).performClick();
		assertEquals("广告", ConfigConstants.isShop);
		// Pause and resume let the search pick up the new mode from ConfigConstants.isShop.
		controller.pause().resume();
		assertEquals("广告", ((TextView) search.findViewById(R.id.ad_guanggao_tv)).getText().toString());

		((EditText) search.findViewById(R.id.ad_edittext)).setText("流量 加油包");
		search.findViewById(R.id.ad_serachBtn).performClick();
		SearchAdWebViewActivity page = Device.startNext();
		assertEquals("流量 加油包", ((TextView) page.findViewById(R.id.ad_edittext)).getText().toString());
		// Form encoding turns the space into + and each of the other five characters into three
		// UTF-8 byte escapes.
		assertEquals("http://api.portal.example/wolm/makeMoney/wantMakemoney.html?searchKeyWord=%E6%B5%81%E9%87%8F+%E5%8A%A0%E6%B2%B9%E5%8C%85",
				shadowOf(Screens.webView(page)).getLastLoadedUrl());
	}
}
