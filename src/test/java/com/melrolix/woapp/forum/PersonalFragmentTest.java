/*
 * Opens another user's page from the author avatar on topic t1 in the woba list, logged in as the
 * user behind ZHANGSAN_TOKEN. It checks that the page lists only that author's two topics, and
 * that comment, praise and collect taps on it reach the server. The page reuses WoFragmentTest's
 * posts and contents helpers because it shows its rows in the same list view.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** Another user's page (PersonalFragment), opened from an author's avatar in the woba list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalFragmentTest {

	@Before
	public void setUp() {
		Forum.boot();
		Forum.loggedIn();
	}

	private static JSONObject stored(String topicId) {
		// Looks the topic up with the logged-in user's token, so praiseNum and isCollect are read
		// as that user sees them.
		return Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", topicId, "access_token", Forum.ZHANGSAN_TOKEN)
				.optJSONObject("object");
	}

	@Test
	public void aUsersPageShowsHisTopicsAndTakesCommentsPraisesAndCollects() {
		MainActivity main = Forum.openWoba();
		Forum.topicRow(main, "分享一下").findViewById(R.id.user_touxiang_imageview).performClick();
		Intent next = Forum.next();
		assertEquals("10002", next.getStringExtra("userId"));
		PersonCenterActivity page = Device.start(next);
		Forum.waitFor(() -> WoFragmentTest.posts(page).size() == 2);
		View screen = page.getWindow().getDecorView();
		assertEquals("李四", Forum.text(screen, R.id.forum_wo_name));
		assertEquals("1", Forum.text(screen, R.id.forum_wo_todaynum));
		// The state filter is hidden on another user's page.
		assertEquals(View.GONE, screen.findViewById(R.id.forum_wo_header_shaixuangrouplayout).getVisibility());
		assertEquals("上海的朋友有一起做推广的吗？|分享一下我这个月推广校园卡的经验：先从身边同学开始！|", WoFragmentTest.contents(page));

		View first = WoFragmentTest.posts(page).get(0);
		first.findViewById(R.id.forum_tiezi_pinglun).performClick();
		TextView input = (TextView) page.findViewById(R.id.forum_tiezi_et);
		input.setText("我在上海");
		page.findViewById(R.id.forum_tiezi_botton_fasong).performClick();
		Forum.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Row views are fetched again after sending, because the list may have rebuilt them.
		first = WoFragmentTest.posts(page).get(0);
		View comment = ((ViewGroup) first.findViewById(R.id.forum_tiezi_share_item_group_layout)).getChildAt(0);
		assertTrue(Forum.texts(comment).contains("张三: 我在上海"));
		// A long press on the comment just written offers delete. The dialog is then dismissed so
		// that later taps reach the page.
		comment.performLongClick();
		assertEquals(View.VISIBLE, Forum.dialog().findViewById(R.id.tieiziadapter_delete).getVisibility());
		Forum.dialog().dismiss();

		first.findViewById(R.id.forum_tiezi_item_dainzan_layout).performClick();
		assertEquals("1", Forum.text(first, R.id.forum_tiezi_item_dainzan_tv));
		Forum.waitFor(() -> stored("t7").optInt("praiseNum") == 1);

		View second = WoFragmentTest.posts(page).get(1);
		second.findViewById(R.id.forum_tiezi_item_shoucang_layout).performClick();
		// t1 starts collected for this user, as the collect tab in WoFragmentTest shows. This tap
		// therefore turns its isCollect to n, while the tap on t7 below turns t7's to y.
		Forum.waitFor(() -> "n".equals(stored("t1").optString("isCollect")));
		Device.idle(2100);
		first.findViewById(R.id.forum_tiezi_item_shoucang_layout).performClick();
		Forum.waitFor(() -> "y".equals(stored("t7").optString("isCollect")));
	}
}
