/*
 * Drives the forum message list of PersonCenterActivity end to end under Robolectric. Each test
 * starts from a freshly booted forum with a logged-in user, seeds comments through Forum.ask, and
 * opens the screen the way a user would, through the message button on the Woba screen. It then
 * checks rows, paging, replies and deletion, including what the server side returns afterwards.
 * openMessages and messages form the shared path: the first follows the real click and intent, and
 * the second re-reads the current rows after every action. The poll test runs NewMessageService
 * directly and must stop its polling thread before it ends.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.forum.service.NewMessageService;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** My forum messages (XiaoxiFragment in PersonCenterActivity type "1") and the new-message poll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XiaoxiFragmentTest {

	@Before
	public void setUp() {
		Forum.boot();
		Forum.loggedIn();
	}

	/**
	 * Rows come from Forum.rows filtering the list on forum_xiaoxi_lastlayout. The list is looked
	 * up again on every call rather than cached, because replies and deletes change the list.
	 */
	private static List<View> messages(PersonCenterActivity center) {
		return Forum.rows(Forum.list(center, R.id.forum_xiaoxi_listview), R.id.forum_xiaoxi_lastlayout);
	}

	private static PersonCenterActivity openMessages() {
		MainActivity main = Forum.openWoba();
		main.findViewById(R.id.forum_tiezi_message_layout).performClick();
		Intent next = Forum.next();
		// The type is asserted before the screen starts, so a wrong value fails here rather than
		// as a timeout in the waitFor below.
		assertEquals("1", next.getStringExtra("type"));
		PersonCenterActivity center = Device.start(next);
		// The list fills asynchronously, so this waits for the first page; callers can then safely
		// index row 0.
		Forum.waitFor(() -> messages(center).size() > 0);
		return center;
	}

	@Test
	public void aMessageShowsTheLastReplyOpensTheDetailAtItsCommentTakesAReplyAndIsDeleted() {
		// Six more comments on t2 bring its total to seven. The message's own comment is the
		// oldest, which pushes it far enough down the detail list for the scroll check below to
		// matter.
		for (int i = 1; i <= 6; i++) {
			Forum.ask("/wlmforum/comment/publishComment.client", "access_token", Forum.ZHANGSAN_TOKEN, "topicId", "t2",
					"content", "补充" + i);
		}
		PersonCenterActivity center = openMessages();
		assertEquals("消息", Forum.text(center.getWindow().getDecorView(), R.id.title_layout_text));
		View message = messages(center).get(0);
		assertEquals("李四", Forum.text(message, R.id.forum_tiezi_ditail_mytv));
		String shown = Forum.texts(message);
		assertTrue(shown, shown.contains("继续加油") && shown.contains("今天又开了一单") && shown.contains("恭喜恭喜！")
				&& shown.contains("张三  回复  李四: 谢谢！"));
		assertEquals(View.VISIBLE, message.findViewById(R.id.forum_tiezi_ditail_firstimage).getVisibility());

		message.performClick();
		Intent next = Forum.next();
		assertEquals("c1", next.getStringExtra("commentId"));
		// The intent carries both the comment id and a selection position for the detail screen to
		// scroll to.
		assertEquals(2, next.getIntExtra("selection", 0));
		ForumDetailActivity detail = ForumDetailActivityTest.loaded(Device.start(next));
		ListView comments = Forum.list(detail, R.id.forum_tiezi_detail_listview);
		Device.idle(100);
		// the message's comment, the oldest of seven (row 8 after the two heads), is on screen
		int first = comments.getFirstVisiblePosition();
		// first > 1 proves the list really scrolled past the two head rows. getChildAt takes an
		// index among visible children, so adapter position 8 becomes child 8 - first; with first
		// = 3 that is child 5.
		assertTrue(first > 1 && comments.getLastVisiblePosition() >= 8);
		assertTrue(Forum.texts(comments.getChildAt(8 - first)).contains("恭喜恭喜！"));

		// The row's reply button fills the shared input at the bottom of the screen with a hint
		// naming the user being replied to.
		message.findViewById(R.id.forum_tiezi_ditail_huifu).performClick();
		TextView input = (TextView) center.findViewById(R.id.forum_tiezi_et);
		assertEquals("回复  李四:", input.getHint().toString());
		input.setText("一起加油");
		center.findViewById(R.id.forum_tiezi_botton_fasong).performClick();
		Forum.waitFor(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Rows are fetched again after the reply. The new reply must be the last child of
		// forum_huifu_detail, and it is also checked on the server's copy of the topic.
		ViewGroup replies = (ViewGroup) messages(center).get(0).findViewById(R.id.forum_huifu_detail);
		assertTrue(Forum.texts(replies.getChildAt(replies.getChildCount() - 1)).contains("一起加油"));
		assertTrue(Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", "t2").toString().contains("一起加油"));

		messages(center).get(0).findViewById(R.id.forum_tiezi_ditail_delete).performClick();
		Forum.confirm();
		// Deleting the only message empties the list and shows error_layout as the empty state.
		// The server's message array is then polled until it is empty too.
		assertEquals(0, messages(center).size());
		assertEquals(View.VISIBLE, center.findViewById(R.id.error_layout).getVisibility());
		Forum.waitFor(() -> Forum.ask("/wlmforum/message/message.client", "access_token", Forum.ZHANGSAN_TOKEN)
				.optJSONObject("object").optJSONArray("messageArray").length() == 0);
	}

	@Test
	public void moreMessagesLoadPageByPage() {
		// Twelve comments by the second user alternate between topics: even i goes to t2, odd i to
		// t4.
		String lisi = Forum.login("13800000002", "abc123");
		for (int i = 1; i <= 12; i++) {
			Forum.ask("/wlmforum/comment/publishComment.client", "access_token", lisi, "topicId", i % 2 == 0 ? "t2" : "t4",
					"content", "第" + i + "条评论");
		}
		PersonCenterActivity center = openMessages();
		// The first page holds 10 rows. Scrolling to the end loads the next page, for 13 rows in
		// all: the one message already present plus the twelve new ones.
		assertEquals(10, messages(center).size());
		TieziFragmentTest.SingleLayoutScroll.toEnd(Forum.list(center, R.id.forum_xiaoxi_listview));
		Forum.waitFor(() -> messages(center).size() == 13);
	}

	@Test
	public void thePollBroadcastsTheRedPointWhileAMessageIsUnread() throws Exception {
		Forum.openWoba();
		// onStartCommand is called by hand on the created service, which starts its polling off
		// the test thread.
		NewMessageService service = Robolectric.buildService(NewMessageService.class).create().get();
		service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), NewMessageService.class), 0, 1);
		try {
			Forum.waitFor(() -> {
				// getBroadcastIntents keeps every broadcast sent so far, so one earlier redpoint
				// broadcast is enough to pass.
				for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
					if ("com.melrolix.forum.redpoint".equals(sent.getAction())) {
						return true;
					}
				}
				return false;
			});
		} finally {
			// the device goes offline, which ends the poll
			ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(network).setActiveNetworkInfo(null);
			// Going offline alone may leave a thread asleep, so every thread with a
			// NewMessageService frame on its stack is interrupted. Each is joined for up to 5000
			// ms so it cannot run on into the next test.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement frame : thread.getStackTrace()) {
					if (frame.getClassName().startsWith(NewMessageService.class.getName())) {
						thread.interrupt();
						thread.join(5000);
						break;
					}
				}
			}
		}
	}
}
