/*
 * Runs the newer shop results screen, SearchResultActivity2, end to end: from the home search box
 * with shop mode chosen in the pop-up, through paging, collecting, sorting by ads and opening
 * shops. Rows of the RecyclerView are read by binding each position into a fresh view holder
 * rather than from the laid-out children, so any position can be inspected. The collect star is
 * identified by the drawable resource it was created from.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** SearchResultActivity2 as SearchActivity opens it for a shop search typed into the home search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivity2Test {

	@Before
	public void boot() {
		Device.boot();
	}


	/**
	 * Binds every adapter position in turn, so the names follow the adapter's data whether or not
	 * a row is on screen.
	 */
	private static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.se_shopname)).getText().toString());
		}
		return names;
	}

	private static View row(RecyclerView list, int position) {
		// Always asks for view type 0, so it reads the list correctly only while the list has one
		// row type; the holder is never attached to the list.
		RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(holder, position);
		return holder.itemView;
	}

	private static int star(View row) {
		// Returns the resource id the star's drawable came from: the steps below expect shoucang2
		// for a collected shop and shoucang1 for one that is not collected.
		return shadowOf(((ImageView) row.findViewById(R.id.se_ad_r_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shopSearchListsPagesSortsCollectsAndOpensShops() {
		Screens.logIn("13800000000", "123456");
		MainActivity main = Screens.main();
		main.findViewById(R.id.home_titleEdit_layout).performClick();
		SearchActivity search = Device.startNext();
		// Picking the shop entry of the spinner pop-up is what sends the search to
		// SearchResultActivity2.
		search.findViewById(R.id.ad_spinner_layout).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ad_shangpulayout).performClick();
		((EditText) search.findViewById(R.id.ad_edittext)).setText("流量");
		search.findViewById(R.id.ad_serachBtn).performClick();
		SearchResultActivity2 result = Device.startNext();

		RecyclerView list = result.findViewById(R.id.se_item_recyclerView);
		Device.waitFor(() -> list.getAdapter().getItemCount() == 10);
		assertEquals("流量", ((TextView) result.findViewById(R.id.se_title_edit)).getText().toString());
		assertEquals("校园流量站", names(list).get(0));
		TextView myShop = result.findViewById(R.id.se_woyaokaidian);
		Device.waitFor(() -> "进入我的店铺".equals(myShop.getText().toString()));

		// the end of the list loads the next page
		list.scrollBy(0, 100000);
		Device.waitFor(() -> list.getAdapter().getItemCount() == 11);
		assertEquals("流量小铺1号", names(list).get(10));

		// 张三 collects 校园流量站: tapping the star uncollects it on the server
		View first = row(list, 0);
		assertEquals(R.drawable.item_guanggao_shoucang2, star(first));
		first.findViewById(R.id.se_ad_r_collect).performClick();
		Device.idle(500);
		// The count is read from a freshly bound row, so it reflects the adapter's data after the
		// server answered.
		assertEquals("0", ((TextView) row(list, 0).findViewById(R.id.se_collectnum)).getText().toString());

		// sorting by ads asks the server again: the shop with most ads first, and the star stays off
		result.findViewById(R.id.se_guanggao).performClick();
		// The count is 10 both before and after the new query, so the wait also needs a different
		// first row to know that the sorted page arrived.
		Device.waitFor(() -> list.getAdapter().getItemCount() == 10 && !"校园流量站".equals(names(list).get(0)));
		assertEquals("张三的沃小店", names(list).get(0));
		// the star of the user's own shop only says so
		String ownCount = ((TextView) row(list, 0).findViewById(R.id.se_collectnum)).getText().toString();
		// Tapping the star on the user's own shop only raises a toast, and the count must stay as
		// it was.
		row(list, 0).findViewById(R.id.se_ad_r_collect).performClick();
		Device.idle(500);
		assertEquals("自己的店铺无法取消收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(ownCount, ((TextView) row(list, 0).findViewById(R.id.se_collectnum)).getText().toString());
		int s3 = names(list).indexOf("校园流量站");
		// The shop uncollected earlier keeps its empty star after the new query, which shows that
		// the server kept the change.
		assertEquals(R.drawable.item_guanggao_shoucang1, star(row(list, s3)));

		// a row opens the shop's page, the button the user's own shop
		row(list, s3).findViewById(R.id.item_dianpu_layout).performClick();
		Intent shop = shadowOf(app()).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("校园流量站", shop.getStringExtra("title"));
		assertEquals("http://shop-mall.example/wolm/myShop/strollShop2.html?shopid=s3", shop.getStringExtra("url"));
		result.findViewById(R.id.se_woyaokaidian).performClick();
		Intent mine = shadowOf(app()).getNextStartedActivity();
		assertEquals("http://shop.example/wolm/myShop/myshop.html?flag=1", mine.getStringExtra("url"));
		// The queue is empty after the two pages, so neither click started anything else.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
