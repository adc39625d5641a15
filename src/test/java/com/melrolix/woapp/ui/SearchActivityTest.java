/*
 * Drives SearchActivity the way the home tab's search box opens it, checking what a typed word
 * suggests, what a chosen row or the search key starts, and how the word comes back as a history
 * chip. Each test starts from Device.boot, reads list rows and chips through the helpers below,
 * and takes started screens off the application's queue with shadowOf(app()). The first test also
 * takes screenshots, so it fixes the screen size and uses native graphics.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.dao.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;

/** SearchActivity as HomeFragment's search box opens it: suggestions, history, the result screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void boot() {
		Device.boot();
	}


	/**
	 * Clicks the home search layout and takes the SearchActivity that click started; it is called
	 * twice on one MainActivity to show that the history survives a reopen.
	 */
	private static SearchActivity openFromHome(MainActivity main) {
		main.findViewById(R.id.home_titleEdit_layout).performClick();
		return Device.startNext();
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated fresh with a null convert view, so rows past the visible part
			// are read too; a row without the history text view would make findViewById return
			// null and fail on getText.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.search_history_listview_item_textview)).getText().toString());
		}
		return rows;
	}

	private static List<String> chips(SearchActivity search) {
		// Each child of the flow layout is read as one history chip; a child that is not a
		// TextView would fail the cast.
		ViewGroup flow = search.findViewById(R.id.search_flow_layout);
		List<String> chips = new ArrayList<>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			chips.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return chips;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void homeSearchSuggestsGoodsKeepsTheWordAndOpensTheGoods() {
		MainActivity main = Screens.main();
		SearchActivity search = openFromHome(main);
		((EditText) search.findViewById(R.id.ad_edittext)).setText("流量");
		ListView list = search.findViewById(R.id.ad_listview);
		// Suggestions arrive asynchronously, so the test waits for the adapter to fill before
		// reading rows.
		Device.waitFor(() -> list.getAdapter().getCount() > 0);

		List<String> rows = rows(list);
		assertEquals("相关商品", rows.get(0));
		assertTrue(rows.toString(), rows.contains("流量加油包 1G只要5元"));
		// The row index is looked up rather than fixed, so the header row at 0 and any suggestion
		// ahead of it don't shift the click.
		int row = rows.indexOf("流量加油包 1G只要5元");
		shadowOf(list).performItemClick(row);

		Intent goods = shadowOf(app()).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("流量加油包 1G只要5元", goods.getStringExtra("searchKeyWord"));
		assertEquals("search", goods.getStringExtra("trans"));
		assertTrue(search.isFinishing());

		// Back on the home tab, the search box opens the search again, with the word in its history.
		search = openFromHome(main);
		assertEquals(List.of("流量加油包 1G只要5元"), chips(search));
		Device.screenshot(search, "search-history");
		((EditText) search.findViewById(R.id.ad_edittext)).setText("沃");
		ListView again = search.findViewById(R.id.ad_listview);
		Device.waitFor(() -> again.getAdapter().getCount() > 0);
		Device.idle(100);
		Device.screenshot(search, "search-suggestions");
	}

	/** As HomeFragment's search box opens it. */
	private static SearchActivity openAsHomeDoes() {
		// Starts SearchActivity directly with the same extras the home box sends, so no
		// MainActivity is built for these checks.
		return Device.start(new Intent(app(), SearchActivity.class).putExtra("trans", "search").putExtra("from", "fromHome"));
	}

	@Test
	public void emptyWordIsNotKeptAndTheHistoryClears() {
		SearchActivity search = openAsHomeDoes();
		// Searching with the box empty stores nothing: the 商品 history under user "0" stays empty
		// and the no-history tip stays shown.
		search.findViewById(R.id.ad_serachBtn).performClick();
		assertTrue(SearchHistoryDao.getInstance(app()).getHistotyData("0", "商品").isEmpty());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_tip).getVisibility());

		search = openAsHomeDoes();
		EditText box = search.findViewById(R.id.ad_edittext);
		box.setText("手机");
		// The Enter key on the box searches just as the button does; a single ACTION_DOWN event is
		// enough.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("手机", shadowOf(app()).getNextStartedActivity().getStringExtra("searchKeyWord"));

		search = openAsHomeDoes();
		assertEquals(List.of("手机"), chips(search));
		// Clearing removes the chips, hides the clear button and brings back the tip, so the page
		// looks like a first open.
		search.findViewById(R.id.search_clear_button).performClick();
		assertTrue(chips(search).isEmpty());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_tip).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_clear_button).getVisibility());
	}
}
