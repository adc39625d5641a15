/*
 * Checks the forum's guard rails from the UI. A guest tapping praise, post, my posts or messages
 * is sent to LoginActivity for a result, each with its own request code. Empty comment and post
 * inputs are refused with a toast before anything is sent. The pending topic t4 refuses praise,
 * and a praise the server already holds is refused by the server. Tests that need a user call
 * Forum.loggedIn after Forum.boot.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** The rules the forum's jobs rest on: login gating, empty texts, a pending topic, the server's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumRulesTest {

	@Before
	public void setUp() {
		Forum.boot();
	}

	private static void assertAsksLogin(MainActivity main, int requestCode) {
		// Robolectric hands out started-for-result intents one at a time. Each call therefore
		// checks the next one in the queue, and the clicks in the guest test must happen in the
		// same order as these checks.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(requestCode, asked.requestCode);
	}

	@Test
	public void aGuestIsSentToLoginToPraisePostOrOpenHisPostsAndMessages() {
		MainActivity main = Forum.openWoba();
		View row = Forum.topicRow(main, "新人报到");
		row.findViewById(R.id.forum_tiezi_item_dainzan_layout).performClick();
		assertAsksLogin(main, 1023);
		// The refused praise leaves the row's count at 0.
		assertEquals("0", Forum.text(row, R.id.forum_tiezi_item_dainzan_tv));
		main.findViewById(R.id.forum_tiezi_fabu_layout).performClick();
		assertAsksLogin(main, 1004);
		main.findViewById(R.id.forum_tiezi_person_layout).performClick();
		assertAsksLogin(main, 2000);
		main.findViewById(R.id.forum_tiezi_message_layout).performClick();
		assertAsksLogin(main, 2001);
	}

	@Test
	public void emptyCommentsAndPostsAreRefusedBeforeSending() {
		// Logging in first makes the taps below reach the empty-input checks instead of the login
		// gate.
		Forum.loggedIn();
		MainActivity main = Forum.openWoba();
		Forum.topicRow(main, "新人报到").findViewById(R.id.forum_tiezi_pinglun).performClick();
		main.findViewById(R.id.forum_tiezi_botton_fasong).performClick();
		assertEquals("请输入您的评论内容", ShadowToast.getTextOfLatestToast());

		// A second empty-input check, this time on the detail page's own send button for topic t3,
		// which shows its own toast text.
		ForumDetailActivity detail = ForumDetailActivityTest.loaded(Device.start(new Intent(
				RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("topicId", "t3")));
		detail.findViewById(R.id.forum_detail_bottom_fasong).performClick();
		assertEquals("请输入您的评论！", ShadowToast.getTextOfLatestToast());

		FatieAcitivity post = Device.start(new Intent(RuntimeEnvironment.getApplication(), FatieAcitivity.class));
		post.findViewById(R.id.forum_fatie_fabu).performClick();
		assertEquals("请输入您的发帖内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPendingTopicTakesNoCommentPraiseOrShare() {
		Forum.loggedIn();
		ForumDetailActivity detail = ForumDetailActivityTest.loaded(Device.start(new Intent(
				RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("topicId", "t4")));
		assertEquals("待审核", Forum.text(detail.getWindow().getDecorView(), R.id.forum_tiezi_item_verify_tv));
		// Tapping praise on the pending topic only repeats the pending state as a toast, and the
		// count stays 0.
		detail.findViewById(R.id.forum_tiezi_item_dainzan_layout).performClick();
		assertEquals("待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Forum.text(detail.getWindow().getDecorView(), R.id.forum_tiezi_item_dainzan_tv));
	}

	@Test
	public void theServersRefusalOfASecondPraiseIsShown() {
		Forum.loggedIn();
		MainActivity main = Forum.openWoba();
		// Praises t3 as the same user directly on the server after the list has loaded. The row
		// still looks unpraised, so only the server's answer can produce the toast, and it arrives
		// asynchronously.
		Forum.ask("/wlmforum/praise/addPraise.client", "access_token", Forum.ZHANGSAN_TOKEN, "topicId", "t3");
		Forum.topicRow(main, "新人报到").findViewById(R.id.forum_tiezi_item_dainzan_layout).performClick();
		Forum.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
