/*
 * Tests browsing the woba tab against the seeded topics: the order of the newest, hottest and
 * boutique lists, pull-to-refresh, paging at the end of the list, the cached first page when
 * requests fail, the one-time guide overlay, and the recycler adapter's badges. Forum.boot resets
 * shared state before each test. Two nested helpers are used: SingleLayoutScroll imitates a fling
 * to the list's end, and Windows finds the guide overlay among the app's windows.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.forum.adapter.TieziRecylerAdapter;
import com.melrolix.woapp.forum.entity.TopicEntity;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.forum.utils.WoBaNetUtils;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;

/** Browsing the topics on MainActivity's woba tab (TieziFragment and TieziAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TieziFragmentTest {

	@Before
	public void setUp() {
		Forum.boot();
	}

	/**
	 * The content text of each laid-out topic row, in list order.
	 */
	private static List<String> contents(MainActivity main) {
		List<String> contents = new ArrayList<String>();
		for (View row : Forum.topicRows(main)) {
			contents.add(Forum.text(row, R.id.forum_tiezi_item_content));
		}
		return contents;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wobaTabShowsTopicsNewestOrHottestAllOrBoutique() throws Exception {
		MainActivity main = Forum.openWoba();

		View header = main.findViewById(R.id.forum_tiezi_header_tiezi);
		// The header shows the seed's topic count and visit count.
		assertEquals("4", ((android.widget.TextView) header).getText().toString());
		assertEquals("8766", Forum.text(main.getWindow().getDecorView(), R.id.forum_tiezi_header_fangwenliang));
		List<View> rows = Forum.topicRows(main);
		assertEquals(4, rows.size());
		View first = rows.get(0);
		assertEquals("李四", Forum.text(first, R.id.forum_tiezi_item_name));
		// The first topic is pinned and has one picture. Image slot 2 is INVISIBLE rather than
		// GONE, so it keeps its place in the row.
		assertEquals(View.VISIBLE, first.findViewById(R.id.forum_tiezi_item_zhiding).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.forum_tiezi_shareitem_image1).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.forum_tiezi_shareitem_image2).getVisibility());
		String card = Forum.texts(first);
		// The card shows its comments as "name: text", and the likers' names separated by a
		// full-width comma.
		assertTrue(card, card.contains("王五: 很有用") && card.contains("张三: 学习了，谢谢分享"));
		assertTrue(card, card.contains("王五，") && card.contains("张三"));
		assertEquals("12", Forum.text(first, R.id.forum_tiezi_item_fenxiang_tv));
		// Lets pending work settle before the screenshot is taken.
		Device.idle(1000);
		Device.screenshot(main, "woba-tab");
		assertEquals(java.util.Arrays.asList("分享一下我这个月推广校园卡的经验：先从身边同学开始！", "新人报到，请多关照。",
				"今天又开了一单，开心[zemoji1]", "上海的朋友有一起做推广的吗？"), contents(main));

		// The hottest order moves a different topic into second place.
		main.findViewById(R.id.forum_tiezi_header_remen).performClick();
		Forum.waitFor(() -> contents(main).get(1).startsWith("今天又开了一单"));

		// The boutique filter leaves one topic.
		main.findViewById(R.id.forum_tiezi_header_jingpin).performClick();
		Forum.waitFor(() -> contents(main).size() == 1);
		assertTrue(contents(main).get(0).startsWith("分享一下"));
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		MainActivity main = Forum.openWoba();
		// A comment posted straight to the server, as from another phone. The list only shows it
		// after a reload.
		Forum.ask("/wlmforum/comment/publishComment.client", "access_token", Forum.ZHANGSAN_TOKEN, "topicId", "t3",
				"content", "另一台手机上的评论");

		ListView list = Forum.list(main, R.id.forum_tiezi_listview);
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 down to y 600 at the top of the list, 50 ms a step, then release: a
		// pull that should reload page one.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));

		// The reloaded second row, topic t3, now carries the new comment.
		Forum.waitFor(() -> Forum.texts(Forum.topicRows(main).get(1)).contains("张三: 另一台手机上的评论"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageWhilePagesRemain() {
		// Logged in, the user also sees his twelve pending topics.
		Forum.loggedIn();
		for (int i = 1; i <= 12; i++) {
			Forum.ask("/wlmforum/topic/publishTopic.client", "access_token", Forum.ZHANGSAN_TOKEN, "content",
					"第" + i + "条待审核的帖子", "imgNum", "0");
		}
		MainActivity main = Forum.openWoba();
		// Fifteen rows fill the first page. Loading the next page brings the list to 17, and the
		// footer then says the end was reached.
		assertEquals(15, Forum.topicRows(main).size());

		SingleLayoutScroll.toEnd(Forum.list(main, R.id.forum_tiezi_listview));
		Forum.waitFor(() -> Forum.topicRows(main).size() == 17);
		assertEquals("已经到底了", Forum.text(main.getWindow().getDecorView(), R.id.single_layout_footer_text));
		// The header shows the logged-in user's name, and wobaUserId has been set.
		assertEquals("张三", Forum.text(main.getWindow().getDecorView(), R.id.forum_name));
		assertEquals(Forum.ZHANGSAN, App.wobaUserId);
	}

	@Test
	public void theFirstPageIsCachedAndShownFromTheCacheWhenTheServerIsAway() {
		Forum.openWoba();
		// The first page is stored in the cache under "0" and "WOLIANMENGFORUMTIEZI".
		String cached = CacheDao.getInstance(RuntimeEnvironment.getApplication()).getData("0", "WOLIANMENGFORUMTIEZI", null);
		assertTrue(cached.contains("新人报到"));

		// no network now: every request of the app's forum client fails
		MainActivity again = Device.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("type", ""));
		// Routing the client through this proxy makes its requests fail. It is set after the new
		// screen starts and before the tab click, so the tab's load meets it.
		App.getWobaAsyncHttpClient().setProxy("127.0.0.1", 9);
		again.findViewById(R.id.main_tab_woba_layout).performClick();
		Device.idle(500);
		// With the request failing, the four cached topics are shown.
		assertEquals(4, Forum.topicRows(again).size());
	}

	@Test
	public void theFirstUseOverlayShowsOnceAndGoesOnATap() {
		// The flag is unset on a fresh start. The first opening sets it and shows exactly one
		// overlay.
		assertFalse(App.getPreference().getBoolean("wobafirst"));
		MainActivity main = Forum.openWoba();
		assertTrue(App.getPreference().getBoolean("wobafirst"));
		List<View> overlays = Windows.overlays(main);
		assertEquals(1, overlays.size());

		// One tap removes the overlay, and switching to the hottest list does not bring it back.
		overlays.get(0).performClick();
		Device.idle(50);
		assertEquals(0, Windows.overlays(main).size());
		main.findViewById(R.id.forum_tiezi_header_remen).performClick();
		Device.idle(500);
		assertEquals(0, Windows.overlays(main).size());
	}

	/** Scrolls a list to its last row and lets it settle, as a fling does. */
	static final class SingleLayoutScroll {
		static void toEnd(ListView list) {
			// The layout pass lets the list know its row count. Selecting count - 2 moves it to
			// the end. The list is itself its scroll listener, and an idle scroll state, as at the
			// end of a fling, makes it check whether to load the next page.
			list.requestLayout();
			Device.idle(50);
			list.setSelection(list.getCount() - 2);
			Device.idle(50);
			((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/** The woba guide overlays on screen: windows of their own holding only the guide picture. */
	static final class Windows {
		static List<View> overlays(android.app.Activity activity) {
			android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
			List<View> overlays = new ArrayList<View>();
			for (String name : windows.getViewRootNames()) {
				View root = windows.getRootView(name);
				// An overlay is a window whose root is an ImageView of this activity, showing the
				// mengceng_woba picture.
				if (root instanceof android.widget.ImageView && root.getContext() == activity
						&& org.robolectric.Shadows.shadowOf(((android.widget.ImageView) root).getDrawable())
								.getCreatedFromResId() == R.drawable.mengceng_woba) {
					overlays.add(root);
				}
			}
			return overlays;
		}
	}

	@Test
	public void theRecyclerAdaptersRowShowsThePinnedAndBoutiqueBadgesOfItsTopicOnly() throws Exception {
		// A bare activity hosts the adapter, so nothing else of the woba tab runs. Topics come
		// parsed from page 1 of the home data.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<TopicEntity> topics = ForumJsonPaserUtils.paserHomeDataJson(
				Forum.ask("/wlmforum/topic/homePageInfo.htm", "pageNo", "1").getJSONObject("object")).getTopicArray();
		XRecyclerView list = new XRecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		TieziRecylerAdapter adapter = new TieziRecylerAdapter(topics, activity, list, null, new WoBaNetUtils(activity));
		adapter.upDateChanged(topics);
		// One holder is bound to position 0, then rebound to position 1. The rebound must hide the
		// badges that t1 showed, since a reused row would otherwise keep them.
		TieziRecylerAdapter.Holder row = adapter.onCreateViewHolder(list, 0);
		adapter.onBindViewHolder(row, 0); // t1, pinned and boutique
		assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.forum_tiezi_item_zhiding).getVisibility());
		assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.forum_tiezi_item_jingpin).getVisibility());
		adapter.onBindViewHolder(row, 1);
		assertEquals(View.GONE, row.itemView.findViewById(R.id.forum_tiezi_item_zhiding).getVisibility());
		assertEquals(View.GONE, row.itemView.findViewById(R.id.forum_tiezi_item_jingpin).getVisibility());
	}
}
