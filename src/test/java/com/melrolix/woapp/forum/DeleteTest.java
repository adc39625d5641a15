/*
 * A Robolectric test that opens one of the logged-in user's own topics from the woba list and
 * deletes, in order, a reply, the comment holding it and then the topic itself. After each step it
 * checks the screen at once and then polls the server until the change is stored. Deleting the
 * topic finishes the detail screen with RESULT_OK. That result is handed back to MainActivity,
 * whose list must then reload without the topic while staying on the woba tab.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.Device;

/** Deleting a reply, a comment and the topic itself from the detail opened from the woba list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeleteTest {

	@Before
	public void setUp() {
		Forum.boot();
		Forum.loggedIn();
	}

	/**
	 * Unlike CommentTest's lookup, this one sends the owner's token with the request.
	 */
	private static String stored(String topicId) {
		return Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", topicId, "access_token", Forum.ZHANGSAN_TOKEN)
				.toString();
	}

	@Test
	public void aTopicDeletedInItsDetailLeavesTheListAfterItsReplyAndCommentWent() {
		MainActivity main = Forum.openWoba();
		Forum.topicRow(main, "今天又开了一单").performClick();
		// The detail screen is started for a result; the same request is used later to hand its
		// result back to MainActivity.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		ForumDetailActivity detail = ForumDetailActivityTest.loaded(Device.start(asked.intent));
		// The topic-delete control is shown because the topic belongs to the logged-in user.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.forum_tiezi_item_delete).getVisibility());

		ViewGroup replies = (ViewGroup) ForumDetailActivityTest.comments(detail).get(0).findViewById(R.id.forum_huifu_detail);
		assertTrue(Forum.texts(replies.getChildAt(0)).contains("谢谢！"));
		replies.getChildAt(0).performClick();
		// The deletion takes two steps: the dialog's delete item, then the OK of the confirmation.
		Forum.dialog().findViewById(R.id.tieiziadapter_delete).performClick();
		Forum.confirm();
		// The reply container is fetched again because the comment rows are rebuilt after the
		// deletion.
		replies = (ViewGroup) ForumDetailActivityTest.comments(detail).get(0).findViewById(R.id.forum_huifu_detail);
		assertFalse(Forum.texts(replies).contains("谢谢！"));
		// The screen changes first; the server's copy is polled until the reply is gone.
		Forum.waitFor(() -> !stored("t2").contains("谢谢！"));

		// Deleting a comment needs a long press, while a reply needs a plain click.
		ForumDetailActivityTest.comments(detail).get(0).findViewById(R.id.forum_detail_pinglun_layout).performLongClick();
		Forum.dialog().findViewById(R.id.tieiziadapter_delete).performClick();
		Forum.confirm();
		assertEquals(0, ForumDetailActivityTest.comments(detail).size());
		Forum.waitFor(() -> !stored("t2").contains("恭喜恭喜"));

		detail.findViewById(R.id.forum_tiezi_item_delete).performClick();
		Forum.confirm();
		assertTrue(detail.isFinishing());
		// Once the topic is deleted, the server answers the lookup with its not-found message.
		Forum.waitFor(() -> stored("t2").contains("帖子不存在"));
		// Robolectric does not deliver activity results by itself, so the detail screen's code and
		// intent are passed to MainActivity by hand.
		shadowOf(main).receiveResult(asked.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// The reloaded list must settle at four rows, and none of them may begin with the deleted
		// topic's text.
		Forum.waitFor(() -> Forum.topicRows(main).size() == 4);
		for (View row : Forum.topicRows(main)) {
			assertFalse(Forum.text(row, R.id.forum_tiezi_item_content).startsWith("今天又开了一单"));
		}
		assertEquals("woba", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}
}
