/*
 * Drives ForumDetailActivity under Robolectric against the forum backend in three tests. The first
 * opens topic t1 from the woba list and checks its header, picture, praisers and two comments, one
 * of them a reply. The second starts the page with the backend stopped, then retries by tapping
 * the error layout. The third asks for an unknown topic id and expects the error layout and its
 * toast. ForumRulesTest also uses the comments and loaded helpers, calling loaded before it
 * touches a detail page.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Device;

/** A topic opened from the woba list (ForumDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumDetailActivityTest {

	/**
	 * JUnit runs this before every test method, so each test starts right after Forum.boot,
	 * whatever order the tests run in.
	 */
	@Before
	public void setUp() {
		Forum.boot();
	}

	static List<View> comments(ForumDetailActivity detail) {
		return Forum.rows(Forum.list(detail, R.id.forum_tiezi_detail_listview), R.id.forum_detail_pinglun);
	}

	static ForumDetailActivity loaded(ForumDetailActivity detail) {
		// Blocks until the content layout turns visible, which this class takes as the sign that
		// the topic has arrived; the unknown-topic test checks that the same layout stays GONE
		// instead.
		Forum.waitFor(() -> detail.findViewById(R.id.forum_tiezi_detail_content_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void aTopicFromTheListShowsItsTextPicturesPraisesAndCommentsWithReplies() {
		MainActivity main = Forum.openWoba();
		// Tapping the first row must start the detail page with the topic's id in the topicId
		// extra, and the page is then started from that very intent.
		Forum.topicRows(main).get(0).performClick();
		Intent next = Forum.next();
		assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t1", next.getStringExtra("topicId"));

		ForumDetailActivity detail = loaded(Device.start(next));
		View screen = detail.getWindow().getDecorView();
		assertEquals("帖子详情", Forum.text(screen, R.id.title_layout_text));
		assertEquals("李四", Forum.text(screen, R.id.forum_tiezi_item_name));
		assertEquals("分享一下我这个月推广校园卡的经验：先从身边同学开始！", Forum.text(screen, R.id.forum_tiezi_item_content));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.forum_tiezi_item_jingpin).getVisibility());
		List<View> comments = comments(detail);
		// The list's second child holds the topic's picture, praiser names and comment count,
		// apart from the comment rows gathered by comments.
		View header = Forum.list(detail, R.id.forum_tiezi_detail_listview).getChildAt(1);
		assertEquals(View.VISIBLE, header.findViewById(R.id.forum_tiezi_shareitem_image1).getVisibility());
		String head = Forum.texts(header);
		assertTrue(head, head.contains("王五,\n张三\n") && head.contains("评论 \n2\n"));
		assertEquals(2, comments.size());
		assertTrue(Forum.texts(comments.get(0)).startsWith("王五:\n"));
		String second = Forum.texts(comments.get(1));
		assertTrue(second, second.contains("学习了，谢谢分享") && second.contains("李四  回复  张三: 不客气"));
	}

	@Test
	public void aTopicThatFailedToLoadLoadsOnATapOnTheErrorAndTheErrorGoes() {
		// Stopping the backend before the page starts makes its first load fail, so the error
		// layout appears. The server comes back only afterwards, so the tap on the error is what
		// triggers the second, successful load.
		BackendServer.stop();
		ForumDetailActivity detail = Device.start(new Intent(RuntimeEnvironment.getApplication(),
				ForumDetailActivity.class).putExtra("topicId", "t1"));
		View error = detail.findViewById(R.id.error_layout);
		Forum.waitFor(() -> error.getVisibility() == View.VISIBLE);
		BackendServer.ensureStarted();
		error.performClick();
		loaded(detail);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void aTopicTheServerNoLongerHasShowsTheErrorAndItsMessage() {
		ForumDetailActivity detail = Device.start(new Intent(RuntimeEnvironment.getApplication(),
				ForumDetailActivity.class).putExtra("topicId", "t999"));
		Forum.waitFor(() -> detail.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.forum_tiezi_detail_content_layout).getVisibility());
		assertEquals("帖子不存在或已被删除", ShadowToast.getTextOfLatestToast());
	}
}
