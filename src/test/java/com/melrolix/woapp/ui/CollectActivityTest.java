/*
 * Exercises CollectActivity for a logged-in user. The ad list shows collected ads with expired
 * ones veiled, and each row opens its details or the ad page. Edit mode, or a row's delete button,
 * removes entries. Each removal is checked on screen through the row count and on the server by
 * posting to ADS or SHOPS with the access token. list() is the synchronisation point: it waits
 * until the view exists, has an adapter, shows exactly the expected rows and is visible.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** My collections (CollectActivity, opened by the user tab's business grid): ads and shops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectActivityTest {

	/**
	 * Query endpoints, posted to directly to read what the server still holds after a delete.
	 */
	private static final String ADS = "http://api.example/wlm/tWlmAdCollection/queryForWlmAdCollection.client";
	private static final String SHOPS = "http://api.example/wlm/tWlmAdCollection/queryTWlmCollectionShop.client";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
		// Login runs before each test, so App holds the access token used by the posts below.
		UserScreens.login("13800000000", "123456");
	}

	private CollectActivity open() {
		return Device.start(new Intent(app, CollectActivity.class));
	}

	private static XRecyclerView list(CollectActivity c, int rows) {
		// Each poll looks the view up again and tolerates a null view or adapter, so it can run
		// before loading ends; it needs the exact row count, not a minimum.
		Device.waitFor(() -> {
			XRecyclerView list = c.findViewById(R.id.collect_recyclerView);
			return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
					&& list.getVisibility() == View.VISIBLE;
		});
		Device.idle(100);
		return c.findViewById(R.id.collect_recyclerView);
	}

	private static View row(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition gives null for a position that is not laid out, so
		// callers pass only rows on screen.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void collectedAdsAndShopsAreListedAndOpen() {
		CollectActivity c = open();
		XRecyclerView ads = list(c, 3);
		Device.screenshot(c, "collect-ads");
		// Three ads: the first two are live and the third is expired.
		assertEquals("流量加油包 1G只要5元", text(row(ads, 0), R.id.item_guanggao_title));
		assertEquals("沃派校园卡 月租19元", text(row(ads, 1), R.id.item_guanggao_title));
		// the expired ad is veiled
		assertEquals(View.GONE, row(ads, 0).findViewById(R.id.item_guanggao_shixiao_layout).getVisibility());
		assertEquals(View.VISIBLE, row(ads, 2).findViewById(R.id.item_guanggao_shixiao_layout).getVisibility());

		// a tap shows the ad's details; its button opens the ad's page
		row(ads, 0).findViewById(R.id.layout_content).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("流量加油包 1G只要5元", ((TextView) details.findViewById(R.id.ad_mengceng_title)).getText().toString());
		details.dismiss();
		// The page intent carries the share URL and "num" 4.
		row(ads, 0).findViewById(R.id.ad_item_ling__button).performClick();
		Intent page = shadowOf(c).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://share.example/ad/a4", page.getStringExtra("url"));
		assertEquals(4, page.getIntExtra("num", 0));

		// The shop tab lists 2 shops; tapping a row opens the shop page, with the shop name as
		// title and its shopid in the URL.
		c.findViewById(R.id.collect_dianpu).performClick();
		XRecyclerView shops = list(c, 2);
		assertEquals("校园流量站", text(row(shops, 0), R.id.se_shopname));
		row(shops, 0).findViewById(R.id.layout_content).performClick();
		Intent shop = shadowOf(c).getNextStartedActivity();
		assertEquals("校园流量站", shop.getStringExtra("title"));
		assertEquals("http://mall.example/wolm/myShop/strollShop2.html?shopid=s3", shop.getStringExtra("url"));
	}

	@Test
	public void editModeDeletesThePickedAds() {
		CollectActivity c = open();
		XRecyclerView ads = list(c, 3);
		// Edit mode flips the label to "完成" and shows the delete bar and a check mark on each row.
		c.findViewById(R.id.collect_edit).performClick();
		assertEquals("完成", ((TextView) c.findViewById(R.id.collect_edit)).getText().toString());
		assertEquals(View.VISIBLE, c.findViewById(R.id.collect_editlayout).getVisibility());
		Device.idle(100);
		assertEquals(View.VISIBLE, row(ads, 0).findViewById(R.id.collect_item_checkiv).getVisibility());

		// In edit mode a row tap picks the row; rows 0 and 2 are picked, and collect_queding
		// deletes them, leaving one row and ending edit mode.
		row(ads, 0).findViewById(R.id.layout_content).performClick();
		row(ads, 2).findViewById(R.id.layout_content).performClick();
		c.findViewById(R.id.collect_queding).performClick();
		XRecyclerView left = list(c, 1);
		assertEquals("沃派校园卡 月租19元", text(row(left, 0), R.id.item_guanggao_title));
		assertEquals("编辑", ((TextView) c.findViewById(R.id.collect_edit)).getText().toString());
		// The server's list still has ac1 and no longer has ac2, so the delete reached the
		// backend, not only the screen.
		assertTrue(UserScreens.post(ADS, "access_token=" + App.getAccess_token()).contains("\"adCollectionId\":\"ac1\""));
		assertEquals(-1, UserScreens.post(ADS, "access_token=" + App.getAccess_token()).indexOf("\"ac2\""));
	}

	@Test
	public void aRowsDeleteButtonRemovesThatShop() {
		CollectActivity c = open();
		list(c, 3);
		c.findViewById(R.id.collect_dianpu).performClick();
		XRecyclerView shops = list(c, 2);
		// message_item_delete on row 1 removes that shop without edit mode; the server then keeps
		// s3 and drops s2.
		row(shops, 1).findViewById(R.id.message_item_delete).performClick();
		XRecyclerView left = list(c, 1);
		assertEquals("校园流量站", text(row(left, 0), R.id.se_shopname));
		String onServer = UserScreens.post(SHOPS, "access_token=" + App.getAccess_token());
		assertTrue(onServer.contains("\"shopId\":\"s3\""));
		assertEquals(-1, onServer.indexOf("\"shopId\":\"s2\""));
	}
}
