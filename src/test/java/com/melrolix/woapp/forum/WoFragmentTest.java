/*
 * Covers the logged-in user's own posts page, PersonCenterActivity opened with type 0 from the
 * woba tab's avatar. It tests post states and the state filter, the reason for a rejected post,
 * the collect tab, clearing deleted posts, commenting and deleting a comment, and uploading a
 * cropped header background. PersonalFragmentTest shares myPosts, posts and contents. The filter
 * helper opens the header's filter popup and taps one of its items.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** My posts (WoFragment in PersonCenterActivity type "0"), from the woba tab's avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WoFragmentTest {

	@Before
	public void setUp() {
		Forum.boot();
		Forum.loggedIn();
	}

	/** My posts as the woba tab's avatar opens them. */
	static PersonCenterActivity myPosts() {
		MainActivity main = Forum.openWoba();
		main.findViewById(R.id.forum_tiezi_person_layout).performClick();
		Intent next = Forum.next();
		assertEquals("0", next.getStringExtra("type"));
		PersonCenterActivity center = Device.start(next);
		// Returns only once at least one row has loaded, so callers can read rows at once.
		Forum.waitFor(() -> posts(center).size() > 0);
		return center;
	}

	static List<View> posts(PersonCenterActivity center) {
		// Rows are picked out of the list by the id of the topic content view.
		return Forum.rows(Forum.list(center, R.id.forum_wo_listview), R.id.forum_tiezi_item_content);
	}

	static String contents(PersonCenterActivity center) {
		StringBuilder b = new StringBuilder();
		for (View row : posts(center)) {
			// Each text is followed by '|', so two posts a and b read as a|b|.
			b.append(Forum.text(row, R.id.forum_tiezi_item_content)).append('|');
		}
		return b.toString();
	}

	private static void filter(PersonCenterActivity center, int item) {
		center.findViewById(R.id.forum_wo_header_shaixuanLayout).performClick();
		// The filter menu is a PopupWindow, found through Robolectric as the latest one the
		// application showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(item).performClick();
	}

	@Test
	public void myPostsShowTheirStatesFilterByStateAndARejectedOneTellsWhy() {
		PersonCenterActivity center = myPosts();
		View screen = center.getWindow().getDecorView();
		assertEquals("个人中心", Forum.text(screen, R.id.title_layout_text));
		assertEquals("张三", Forum.text(screen, R.id.forum_wo_name));
		// The tab labels carry the counts: four own posts and one collected.
		assertEquals("原创（4）", Forum.text(screen, R.id.forum_wo_tab_tv_yuanchuang));
		assertEquals("收藏（1）", Forum.text(screen, R.id.forum_wo_tab_tv_shoucang));
		assertEquals("这条还在审核中。|今天又开了一单，开心[zemoji1]|加我微信领红包！|一条被删除的帖子|", contents(center));
		assertEquals("待审核", Forum.text(posts(center).get(0), R.id.forum_tiezi_item_status));

		filter(center, R.id.forum_wo_popitem_weitongguoshenhe);
		Forum.waitFor(() -> posts(center).size() == 1);
		View rejected = posts(center).get(0);
		assertEquals("未通过审核", Forum.text(rejected, R.id.forum_tiezi_item_status));
		rejected.findViewById(R.id.forum_tiezi_item_status).performClick();
		// Tapping a rejected post's status opens FailToPassActivity, started from the intent that
		// the tap produced.
		FailToPassActivity why = Device.startNext();
		View page = why.getWindow().getDecorView();
		assertEquals("未通过原因：", Forum.text(page, R.id.reason_title));
		assertEquals("    含有广告信息", Forum.text(page, R.id.pass_content));
		// Only the label and the prefix of the review time are checked, so the assertion holds
		// whenever the review happened.
		assertTrue(Forum.text(page, R.id.pass_time).startsWith("审核时间：20"));

		center.findViewById(R.id.forum_wo_tab_layout_shoucang).performClick();
		Forum.waitFor(() -> contents(center).equals("分享一下我这个月推广校园卡的经验：先从身边同学开始！|"));
		assertEquals("李四", Forum.text(posts(center).get(0), R.id.forum_tiezi_item_name));
	}

	@Test
	public void clearingDeletedPostsEmptiesTheListAndTheServerDropsThem() {
		PersonCenterActivity center = myPosts();
		filter(center, R.id.forum_wo_popitem_yibeishanchu);
		// t6 is the one deleted post, and the clear button shows under this filter.
		Forum.waitFor(() -> contents(center).equals("一条被删除的帖子|"));
		View clear = center.findViewById(R.id.forum_wo_header_deletealltv);
		assertEquals(View.VISIBLE, clear.getVisibility());
		assertEquals("该帖子已被删除", ((TextView) posts(center).get(0).findViewById(R.id.forum_tiezi_item_hasdelete_tv)).getText());
		clear.performClick();
		// The row is gone as soon as the deletion is confirmed; the server then answers lookups of
		// t6 with rspCode 0002.
		Forum.confirm();
		assertEquals(0, posts(center).size());
		Forum.waitFor(() -> Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", "t6", "access_token",
				Forum.ZHANGSAN_TOKEN).optString("rspCode").equals("0002"));
	}

	@Test
	public void aCommentFromMyPostsShowsFirstUnderItsTopicWithItsServerId() {
		PersonCenterActivity center = myPosts();
		// The second own post is t2, which already has one comment from another user.
		View mine = posts(center).get(1);
		mine.findViewById(R.id.forum_tiezi_pinglun).performClick();
		TextView input = (TextView) center.findViewById(R.id.forum_tiezi_et);
		assertEquals(View.VISIBLE, center.findViewById(R.id.forum_tiezi_botton_layout).getVisibility());
		input.setText("谢谢大家");
		center.findViewById(R.id.forum_tiezi_botton_fasong).performClick();
		Forum.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		View row = posts(center).get(1);
		// The new comment is listed above the older one, and the count becomes 2.
		assertTrue(Forum.texts(row).contains("张三: 谢谢大家\n李四: 恭喜恭喜！"));
		assertEquals("2", Forum.text(row, R.id.forum_tiezi_item_pinglun_tv));
		// Looked up without a token, the stored topic already holds the new comment.
		String stored = Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", "t2").toString();
		assertTrue(stored.contains("谢谢大家"));
		((ViewGroup) row.findViewById(R.id.forum_tiezi_share_item_group_layout)).getChildAt(1)
				.performLongClick();
		// The second comment child is the older one, by another user, which the topic's owner can
		// delete. The server then drops it and keeps the new one.
		Forum.dialog().findViewById(R.id.tieiziadapter_delete).performClick();
		Forum.confirm();
		Forum.waitFor(() -> !Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", "t2").toString().contains("恭喜恭喜"));
		assertTrue(Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", "t2").toString().contains("谢谢大家"));
	}

	@Test
	public void theHeaderBackgroundIsPickedCroppedAndUploaded() throws Exception {
		PersonCenterActivity center = myPosts();
		center.findViewById(R.id.forum_wo_bgimage).performClick();
		// Item 0 of the source dialog starts a pick. The test answers it with a file it wrote into
		// the camera folder.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick =
				shadowOf(center).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/bg.jpg");
		Pictures.write(photo, 0xFF3366CC);
		shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));

		ShadowActivity.IntentForResult crop =
				shadowOf(center).getNextStartedActivityForResult();
		// After the pick, the app asks for a crop and names where the result goes in EXTRA_OUTPUT.
		// The test writes a picture of another colour there before returning RESULT_OK.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Pictures.write(new File(out.getPath()), 0xFFCC6633);
		shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		// The upload confirmation reuses the copy button's id and carries the upload text.
		Button upload = (Button) Forum.dialog().findViewById(R.id.tieiziadapter_copy);
		assertEquals("上传背景图", upload.getText().toString());
		upload.performClick();
		// Waits until the server's personal centre reports a bgImg path for this user matching
		// /img/bg-*.jpg.
		Forum.waitFor(() -> Forum.ask("/wlmforum/personal/personalCenter.htm", "access_token", Forum.ZHANGSAN_TOKEN)
				.optJSONObject("object").optJSONObject("master").optString("bgImg").matches(".*/img/bg-.*\\.jpg"));
	}
}
