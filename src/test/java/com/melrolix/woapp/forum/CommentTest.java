/*
 * Drives commenting and replying through the real screens against the forum server. setUp gives
 * each test fresh static state and a logged-in user. Each test then clicks through the topic
 * detail or the woba list, and checks three things: what the screen shows at once, the success
 * toast once the server has answered, and what the server stored, read back with stored. The first
 * test installs Forum.sent before any of its requests, so the recorder sees the two publish calls.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** Commenting on a topic and replying to a comment, with the emoticon input. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentTest {

	/**
	 * Forum.boot resets the forum's static fields. Forum.loggedIn then stores the seeded user's
	 * token and ids, as a finished login would.
	 */
	@Before
	public void setUp() {
		Forum.boot();
		Forum.loggedIn();
	}

	/**
	 * Reads the topic back from the server with no token and returns the raw JSON text, so the
	 * checks can look for a comment's content as a substring.
	 */
	private static String stored(String topicId) {
		return Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", topicId).toString();
	}

	@Test
	public void inTheDetailACommentWithAnEmoticonAndAReplyShowAtOnceWithTheirServerIds() {
		// The interceptor records only requests sent after this call, so it has to be in place
		// before the comment and the reply are sent.
		List<String> sent = Forum.sent();
		MainActivity main = Forum.openWoba();
		// The click starts the detail screen. Forum.next takes that intent, and Device.start runs
		// it.
		Forum.topicRows(main).get(0).performClick();
		ForumDetailActivity detail = ForumDetailActivityTest.loaded(Device.start(Forum.next()));
		EditText input = (EditText) detail.findViewById(R.id.forum_detail_bottom_edittext);

		// Tapping the comment area opens the bottom input; the emoticon button then opens the
		// grid. The idle calls let each panel show before the next step.
		detail.findViewById(R.id.forum_tiezi_item_pinlun_layout).performClick();
		Device.idle(100);
		detail.findViewById(R.id.forum_detail_bottom_biaoqing).performClick();
		Device.idle(100);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.forum_detail_bottom_inputlayout).getVisibility());
		GridView emoticons = (GridView) detail.findViewById(R.id.forum_detail_botton_inputview);
		// Position 2 is the third emoticon, and it inserts "[zemoji3]" ahead of the text appended
		// next, giving "[zemoji3]好帖".
		emoticons.performItemClick(emoticons.getChildAt(2), 2, 2);
		input.append("好帖");
		assertEquals("[zemoji3]好帖", input.getText().toString());
		detail.findViewById(R.id.forum_detail_bottom_fasong).performClick();
		// Checked before the success toast: the new comment is already the first row, headed by
		// the user's name and a newline.
		assertTrue(Forum.texts(ForumDetailActivityTest.comments(detail).get(0)).startsWith("张三:\n"));
		Forum.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The row is taken again after the toast. A long click on it offers delete, because it is
		// the user's own comment.
		View mine = ForumDetailActivityTest.comments(detail).get(0);
		assertTrue(Forum.texts(mine).contains("[zemoji3]好帖"));
		mine.findViewById(R.id.forum_detail_pinglun_layout).performLongClick();
		assertEquals(View.VISIBLE, Forum.dialog().findViewById(R.id.tieiziadapter_delete).getVisibility());
		Forum.dialog().dismiss();

		// The second comment row is by another user. Tapping it puts the input into reply mode,
		// and the hint names that author.
		View wangwu = ForumDetailActivityTest.comments(detail).get(1);
		wangwu.findViewById(R.id.forum_detail_pinglun_layout).performClick();
		Device.idle(300);
		assertEquals("  回复王五:", input.getHint().toString());
		input.setText("同意");
		detail.findViewById(R.id.forum_detail_bottom_fasong).performClick();
		Forum.waitFor(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The new reply is the first child of that comment's reply container.
		View replies = ForumDetailActivityTest.comments(detail).get(1).findViewById(R.id.forum_huifu_detail);
		View myReply = ((android.view.ViewGroup) replies).getChildAt(0);
		assertTrue(Forum.texts(myReply).contains("张三  回复  王五: 同意"));
		myReply.performClick();
		assertEquals(View.VISIBLE, Forum.dialog().findViewById(R.id.tieiziadapter_delete).getVisibility());

		// The server kept both: the comment text with its emoticon code, and the reply as its own
		// "content" field.
		String stored = stored("t1");
		assertTrue(stored, stored.contains("[zemoji3]好帖") && stored.contains("\"content\":\"同意\""));
		// over TLS, the token in the body and not in the address
		assertTrue(sent.toString(), sent.contains("https://forum.example/wlmforum/comment/publishComment.client"));
		// Both publish calls went over https with no query after the path.
		assertTrue(sent.toString(), sent.contains("https://forum.example/wlmforum/comment/publishRely.client"));
	}

	@Test
	public void inTheListACommentShowsFirstUnderItsTopicAndAReplyIsSent() {
		// The same flow from the woba list, without opening the detail screen.
		MainActivity main = Forum.openWoba();
		View wangwusTopic = Forum.topicRow(main, "新人报到");
		// The comment button on a topic row shows the list's bottom input, with the comment hint.
		wangwusTopic.findViewById(R.id.forum_tiezi_pinglun).performClick();
		Device.idle(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.forum_tiezi_botton_layout).getVisibility());
		TextView input = (TextView) main.findViewById(R.id.forum_tiezi_et);
		assertEquals("发表一下您的点评", input.getHint().toString());
		input.setText("欢迎新人");
		main.findViewById(R.id.forum_tiezi_botton_fasong).performClick();
		Forum.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		View row = Forum.topicRow(main, "新人报到");
		assertTrue(Forum.texts(row), Forum.texts(row).contains("张三: 欢迎新人"));
		// The topic's comment count shows 1 after the one comment.
		assertEquals("1", Forum.text(row, R.id.forum_tiezi_item_pinglun_tv));
		((android.view.ViewGroup) row.findViewById(R.id.forum_tiezi_share_item_group_layout)).getChildAt(0).performClick();
		// Tapping one's own comment under the topic opens the sheet with delete.
		assertEquals(View.VISIBLE, Forum.dialog().findViewById(R.id.tieiziadapter_delete).getVisibility());
		Forum.dialog().dismiss();

		((android.view.ViewGroup) Forum.topicRow(main, "分享一下").findViewById(R.id.forum_tiezi_share_item_group_layout)).getChildAt(0)
				.performClick();
		// Tapping a comment under another topic switches the same input to reply mode; its hint
		// names that comment's author.
		assertEquals("回复 王五:", input.getHint().toString());
		input.setText("说得对");
		main.findViewById(R.id.forum_tiezi_botton_fasong).performClick();
		Forum.waitFor(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The reply is stored on t1 and the comment on t3, the topics behind the two rows used
		// above.
		assertTrue(stored("t1").contains("\"content\":\"说得对\""));
		assertTrue(stored("t3").contains("\"content\":\"欢迎新人\""));
	}
}
