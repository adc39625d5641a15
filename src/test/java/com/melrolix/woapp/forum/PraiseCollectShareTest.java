/*
 * Runs one logged-in session over the woba list: praise t3 twice, collect and then uncollect it,
 * share t1 to the fifth share target, and copy t1's text by long press. Each step first checks the
 * row's immediate change, by text or by the resource behind an icon. It then waits for the
 * server's stored topic to agree.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import standin.Device;

/** Praise, collect and uncollect, share and copy, on the woba list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PraiseCollectShareTest {

	@Before
	public void setUp() {
		Forum.boot();
		Forum.loggedIn();
	}

	private static JSONObject stored(String topicId) {
		return Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", topicId, "access_token", Forum.ZHANGSAN_TOKEN)
				.optJSONObject("object");
	}

	private static int icon(View row, int id) {
		// Compares icons by the drawable resource they were created from, read through
		// Robolectric's shadow, since the ImageView itself gives no resource id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void praiseCollectUncollectShareAndCopyATopicInTheList() throws Exception {
		MainActivity main = Forum.openWoba();
		View row = Forum.topicRow(main, "新人报到");

		row.findViewById(R.id.forum_tiezi_item_dainzan_layout).performClick();
		// The count and the red icon change at once, and the server's praiseNum is awaited
		// separately below.
		assertEquals("1", Forum.text(row, R.id.forum_tiezi_item_dainzan_tv));
		assertEquals(R.drawable.forum_dianzan_red, icon(row, R.id.forum_tiezi_item_dainzan_iv));
		assertTrue(Forum.texts(row.findViewById(R.id.forum_flow_layout)).contains("张三"));
		Forum.waitFor(() -> stored("t3").optInt("praiseNum") == 1);
		row.findViewById(R.id.forum_tiezi_item_dainzan_layout).performClick();
		// The second praise is refused, and the toast is already showing when the click returns.
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.forum_tiezi_item_shoucang_layout).performClick();
		assertEquals(R.drawable.forum_shoucang_orange, icon(row, R.id.forum_tiezi_item_shoucang_iv));
		Forum.waitFor(() -> "y".equals(stored("t3").optString("isCollect")));
		// The collect toast uses its own layout, so its text is read from forum_toast_tv in the
		// toast's view rather than through getTextOfLatestToast.
		Forum.waitFor(() -> ShadowToast.getLatestToast().getView() != null && "收藏成功！".equals(
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.forum_toast_tv)).getText().toString()));
		Device.idle(2100);
		row.findViewById(R.id.forum_tiezi_item_shoucang_layout).performClick();
		assertEquals(R.drawable.forum_shoucang_white, icon(row, R.id.forum_tiezi_item_shoucang_iv));
		Forum.waitFor(() -> "n".equals(stored("t3").optString("isCollect")));

		View first = Forum.topicRow(main, "分享一下");
		first.findViewById(R.id.forum_tiezi_item_fenxiang_layout).performClick();
		GridView targets = (GridView) Forum.dialog().findViewById(R.id.share_gridview);
		// Measuring at 720 px (the 360dp width at xhdpi's factor of 2) and then laying out gives
		// the dialog's grid its child views; without this, getChildAt has nothing to return.
		targets.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		targets.layout(0, 0, 720, targets.getMeasuredHeight());
		View weibo = targets.getChildAt(4);
		assertEquals("新浪微博", ((TextView) weibo.findViewById(R.id.share_gridview_item_textview)).getText().toString());
		weibo.performClick();
		Forum.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// t1's share count goes from the 12 the list starts with to 13, first on the row and then
		// on the server.
		assertEquals("13", Forum.text(first, R.id.forum_tiezi_item_fenxiang_tv));
		Forum.waitFor(() -> stored("t1").optInt("shareNum") == 13);

		// Long-pressing the text opens a dialog whose copy button puts the full topic text on the
		// clipboard.
		first.findViewById(R.id.forum_tiezi_item_content_layout).performLongClick();
		Forum.dialog().findViewById(R.id.tieiziadapter_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("分享一下我这个月推广校园卡的经验：先从身边同学开始！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}
}
