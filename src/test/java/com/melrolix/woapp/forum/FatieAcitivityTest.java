/*
 * Posts a topic from the woba tab through every screen it passes. setUp fills the media store with
 * two camera photos, each also written to disk. The main test then logs in from the post button
 * and goes on to the post screen. It adds pictures from the album, the camera and the goods page,
 * deletes one in the browser, publishes, runs the upload service, and checks the result under "my
 * posts". Robolectric does not hand results between these separately started screens, so each
 * result is passed back with receiveResult. The picked pictures live in the shared static list
 * Bimp.drr, which the grid, the browser and the goods URL all read.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.forum.javascript.ForumInvokeService;
import com.melrolix.woapp.forum.service.UploadImageService;
import com.melrolix.woapp.forum.utils.Bimp;
import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.Screens;
import com.melrolix.woapp.utils.App;

import java.io.File;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** Posting a topic from the woba tab, behind login, with pictures from the album, the camera and goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FatieAcitivityTest {

	/**
	 * Forum.boot also clears Bimp.drr, so every test starts with no pictures picked.
	 */
	@Before
	public void setUp() throws Exception {
		Forum.boot();
		// a phone with its storage mounted; its album: two photos the camera took, in the media store and on disk
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		// Raised by 0x3300 before each write, so the two photos get different colours: 0xFF33CCFF,
		// then 0xFF33FFFF.
		int colour = 0xFF3399FF;
		for (String name : new String[] { "IMG_1.jpg", "IMG_2.jpg" }) {
			ContentValues photo = new ContentValues();
			photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
			photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// insert returns the new row's URI. Querying its DATA column gives the file path the
			// media store assigned, and the picture is written there so the album can decode it.
			try (Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
				row.moveToFirst();
				Pictures.write(new File(row.getString(0)), colour += 0x3300);
			}
		}
	}

	/** Taps the post's add tile and picks a source: 0 album, 1 camera, 2 goods. */
	private static ShadowActivity.IntentForResult addFrom(FatieAcitivity post, int source) {
		// The add tile comes right after the picked pictures, at index Bimp.drr.size(). With two
		// album photos and one camera photo picked, it is the row at index 3.
		GridView grid = (GridView) post.findViewById(R.id.forum_fatie_gridview);
		Forum.rows(grid, R.id.forum_operate_photo_imageview).get(Bimp.drr.size())
				.findViewById(R.id.forum_operate_photo_imageview).performClick();
		// The item index is the source: 0 album, 1 camera, 2 goods. The returned request is
		// consumed, so each call sees only the screen just started.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		return shadowOf(post).getNextStartedActivityForResult();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs: the photos are decoded from their files
	public void aPostWithTextEmoticonAlbumCameraAndGoodsPicturesIsPublishedUploadedAndShownInMyPosts() throws Exception {
		MainActivity main = Forum.openWoba();
		// Logged out, the post button starts the login screen for a result instead of the post
		// screen.
		main.findViewById(R.id.forum_tiezi_fabu_layout).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		Instrumentation device = InstrumentationRegistry.getInstrumentation();
		// Pausing main before login means the later resume counts as coming back to it.
		device.callActivityOnPause(main);
		LoginActivity loginScreen = Device.start(login.intent);
		((EditText) loginScreen.findViewById(R.id.login_account)).setText("13800000000");
		((EditText) loginScreen.findViewById(R.id.login_password)).setText("123456");
		loginScreen.findViewById(R.id.login_button).performClick();
		Forum.waitFor(loginScreen::isFinishing);
		// The login screen's result is handed to main by hand, because the two screens were
		// started separately.
		shadowOf(main).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
		// back on top for a moment: the woba list, seeing another token, reloads as the logged-in user
		device.callActivityOnResume(main);
		// The list reloads under the new token, which sets wobaUserId to the seeded user's id.
		Forum.waitFor(() -> Forum.ZHANGSAN.equals(App.wobaUserId));
		device.callActivityOnPause(main);

		// After login, main starts the post screen for a result, with request code 1011.
		ShadowActivity.IntentForResult posting = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1011, posting.requestCode);
		FatieAcitivity post = Device.start(posting.intent);
		EditText text = (EditText) post.findViewById(R.id.forum_fatie_botton_edittext);
		text.append("第一次发帖");
		GridView emoticons = (GridView) post.findViewById(R.id.forum_fatie_botton_inputview);
		// Emoticon position 0 appends "[zemoji1]" after the typed text.
		emoticons.performItemClick(emoticons.getChildAt(0), 0, 0);
		assertEquals("第一次发帖[zemoji1]", text.getText().toString());

		ShadowActivity.IntentForResult pick = addFrom(post, 0);
		GetPicActivity album = Device.start(pick.intent);
		ListView buckets = (ListView) album.findViewById(R.id.getpic_bucket_listview);
		View bucket = Forum.rows(buckets, R.id.getpic_bucket_name).get(0);
		// Both photos sit under DCIM/Camera/ and show as one bucket "DCIM", counted "2张".
		assertEquals("DCIM", Forum.text(bucket, R.id.getpic_bucket_name));
		assertEquals("2张", Forum.text(bucket, R.id.getpic_bucket_count));
		buckets.performItemClick(bucket, 0, 0);
		GridView photos = (GridView) album.findViewById(R.id.getpic_gridview);
		// Positions 0 and 1 are picked, and the done button counts them against the limit of 9.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		assertEquals("完成(2/9)", Forum.text(album.getWindow().getDecorView(), R.id.getpic_done));
		album.findViewById(R.id.getpic_done).performClick();
		// The result carries no data: the picks travel through Bimp.drr.
		shadowOf(post).receiveResult(pick.intent, shadowOf(album).getResultCode(), null);

		ShadowActivity.IntentForResult shoot = addFrom(post, 1);
		// The camera intent names the file to write in EXTRA_OUTPUT. The test writes a picture
		// there, as the camera would, before reporting RESULT_OK.
		Uri photo = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Pictures.write(new File(photo.getPath()), 0xFF66CC33);
		shadowOf(post).receiveResult(shoot.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult goods = addFrom(post, 2);
		assertTrue(goods.intent.getStringExtra("url").startsWith("http://forum.example/wolm/forum/addAds.html?"));
		// The goods page is told how many pictures are already picked: two from the album plus one
		// from the camera gives imgNum=3.
		assertTrue(goods.intent.getStringExtra("url").contains("imgNum=3"));
		ForumWebView page = Device.start(goods.intent);
		ForumInvokeService bridge = (ForumInvokeService) shadowOf((android.webkit.WebView) page.findViewById(R.id.forum_webview))
				.getJavascriptInterface("js_invoke");
		Throwable[] failed = new Throwable[1];
		// The bridge call runs on a thread of its own, as the page's script does. Anything it
		// throws is kept in failed and asserted on the test thread.
		Screens.page(() -> { // the page's script calls the bridge on a thread of its own
			try {
				bridge.setSecondTitleVIesible();
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		assertNull(failed[0]);
		assertEquals(View.VISIBLE, page.findViewById(R.id.forum_second_search).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.forum_firsttitle_tv).getVisibility());
		// Passing one ad closes the goods page. Even with RESULT_CANCELED, Bimp.drr has grown to
		// 4, and the ad's entry has imageType "1".
		bridge.getFatiejson("[{\"adId\":\"a1\",\"imgUrl\":\"http://static.example/img/ad-a1.png\","
				+ "\"shortUrl\":\"http://share.example/ad/a1\"}]");
		assertTrue(page.isFinishing());
		shadowOf(post).receiveResult(goods.intent, Activity.RESULT_CANCELED, null);
		assertEquals(4, Bimp.drr.size());
		assertEquals("1", Bimp.drr.get(3).getImageType());

		GridView grid = (GridView) post.findViewById(R.id.forum_fatie_gridview);
		// Five grid rows: four pictures plus the add tile.
		assertEquals(5, Forum.rows(grid, R.id.forum_operate_photo_imageview).size());
		// The third picture opens the browser at "3/4". Deleting it there shrinks Bimp.drr to 3,
		// and back in the grid that leaves 3 pictures and the add tile.
		Forum.rows(grid, R.id.forum_operate_photo_imageview).get(2).findViewById(R.id.forum_operate_photo_imageview)
				.performClick();
		ShadowActivity.IntentForResult browse = shadowOf(post).getNextStartedActivityForResult();
		ImageBrowserActivity browser = Device.start(browse.intent);
		assertEquals("3/4", ((TextView) browser.findViewById(R.id.imagebrowser_ptv_page)).getText().toString());
		browser.findViewById(R.id.imagebrowser_delete_picture).performClick();
		assertEquals(3, Bimp.drr.size());
		shadowOf(post).receiveResult(browse.intent, Activity.RESULT_CANCELED, null);
		assertEquals(4, Forum.rows(grid, R.id.forum_operate_photo_imageview).size());

		// Recording starts just before publishing, to catch the publish request.
		List<String> sent = Forum.sent();
		post.findViewById(R.id.forum_fatie_fabu).performClick();
		Forum.waitFor(post::isFinishing);
		assertTrue(sent.toString(), sent.contains("https://forum.example/wlmforum/topic/publishTopic.client"));
		assertEquals("提交成功，请等待审核！", ShadowToast.getTextOfLatestToast());
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Other services may start first, so they are skipped until the upload service's intent
		// comes up.
		while (!UploadImageService.class.getName().equals(upload.getComponent().getClassName())) {
			upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// The upload intent carries the new topic's id, which is used to query the server for its
		// pictures.
		String topicId = upload.getStringExtra("topicId");
		// The service is created and started by hand with start id 1 to upload the pictures.
		Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
		// Uploads finish later than the post itself, so the test waits until the server lists all
		// three pictures.
		Forum.waitFor(() -> Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", topicId, "access_token",
				App.getAccess_token()).optJSONObject("object").optJSONArray("pictureArray").length() == 3);
		JSONArray pictures = Forum.ask("/wlmforum/topic/findTopicById.htm", "topicId", topicId, "access_token",
				App.getAccess_token()).getJSONObject("object").getJSONArray("pictureArray");
		// The third stored picture is the goods picture: type "1", with the ad's id as its
		// pictureId.
		assertEquals("1", pictures.getJSONObject(2).getString("imageType"));
		assertEquals("a1", pictures.getJSONObject(2).getString("pictureId"));

		// Handing the post's result to main makes it open the user's own posts with type "0".
		shadowOf(main).receiveResult(posting.intent, shadowOf(post).getResultCode(), null);
		Intent mine = Forum.next();
		assertEquals("0", mine.getStringExtra("type"));
		PersonCenterActivity center = Device.start(mine);
		Forum.waitFor(() -> WoFragmentTest.posts(center).size() > 0);
		View newest = WoFragmentTest.posts(center).get(0);
		assertEquals("第一次发帖[zemoji1]", Forum.text(newest, R.id.forum_tiezi_item_content));
		// The new post is listed first as pending review, and its third image slot is shown.
		assertEquals("待审核", Forum.text(newest, R.id.forum_tiezi_item_status));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.forum_tiezi_shareitem_image3).getVisibility());
	}

	/**
	 * With a draft typed, back (down and up) shows a confirmation dialog, and the screen does not
	 * finish.
	 */
	@Test
	public void backWithADraftAsksFirstAndKeepsTheScreen() {
		FatieAcitivity post = Device.start(new Intent(RuntimeEnvironment.getApplication(), FatieAcitivity.class));
		((EditText) post.findViewById(R.id.forum_fatie_botton_edittext)).append("草稿");
		post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(post.isFinishing());
	}
}
