/*
 * Tests the user tab of MainActivity: the logged-in user's profile, wealth figures, member
 * progress and order grid, the pages its entries open, its behaviour offline and logged out, the
 * automatic prompt to complete a profile, and changing the avatar. The tab reads the user's data
 * from the MY_WLM endpoint and keeps the answer in CacheDao under "0" and "WOLIANMENG", showing
 * the cached copy before the server's. The tests check both, sometimes posting to the endpoint
 * themselves through UserScreens.post, and read started screens off MainActivity's shadow queue.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.utils.App;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendServer;
import standin.Device;

/** The user tab (UserFragment) from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserFragmentTest {

	/**
	 * The endpoint the tab posts the access token to for the user's info; the tests post to it
	 * too, to seed the cache and to read the stored photo.
	 */
	private static final String MY_WLM = "http://union-app.example/wlm/tWlmUserInfoClient/myWlmDict.client";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
		UserScreens.storeNavigation();
	}

	private MainActivity userTab() {
		// Starts MainActivity and switches to the user tab; the tab's data loads asynchronously
		// after this returns.
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.main_tab_user_layout).performClick();
		return main;
	}

	private static String next(Activity a) {
		// Consumes the next started intent and returns its class name, or null when nothing was
		// started.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void userTabShowsTheLoggedInUser() throws Exception {
		UserScreens.login("13800000000", "123456");
		MainActivity main = userTab();
		// The nickname appears only after the server answers, so each logged-in test waits on it
		// first.
		Device.waitFor(() -> "张三".equals(UserScreens.text(main, R.id.user_username)));
		Device.idle(500);
		Device.screenshot(main, "user-tab");

		assertTrue(UserScreens.text(main, R.id.user_title).startsWith("我的"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_info_afterlogin_layout).getVisibility());
		assertEquals("126.50", UserScreens.text(main, R.id.user_caifu_yue));
		assertEquals("32.00", UserScreens.text(main, R.id.user_caifu_yugu));
		assertEquals("860.00", UserScreens.text(main, R.id.user_caifu_leiji));
		assertTrue(UserScreens.text(main, R.id.user_chengzhangzhides).endsWith("成长值升级为银牌会员"));
		assertEquals(3000, ((android.widget.ProgressBar) main.findViewById(R.id.user_cprogressbar)).getMax());
		assertTrue(((ImageView) main.findViewById(R.id.user_touxiang_imageview)).getDrawable() instanceof BitmapDrawable);
		// the order grid: items 1.. of myOrderFollowing, with the unpaid count as a badge
		android.widget.GridView orders = main.findViewById(R.id.user_myorder_gridview);
		assertEquals(4, orders.getAdapter().getCount());
		TextView badge = orders.getChildAt(0).findViewById(R.id.user_grid_xiaohongdian);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		// the answer is kept for the next start
		String cached = CacheDao.getInstance(app).getData("0", "WOLIANMENG", null);
		assertEquals("张三", new JSONObject(cached).getJSONObject("userinfo").getString("userNickName"));
	}

	@Test
	public void userTabOpensItsPages() {
		UserScreens.login("13800000000", "123456");
		MainActivity main = userTab();
		Device.waitFor(() -> "张三".equals(UserScreens.text(main, R.id.user_username)));

		main.findViewById(R.id.user_settting_iv).performClick();
		assertEquals(SettingActivity.class.getName(), next(main));
		main.findViewById(R.id.user_message_iv).performClick();
		assertEquals(MessageMainActivity.class.getName(), next(main));

		main.findViewById(R.id.user_caifu_yue_layout).performClick();
		Intent balance = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), balance.getComponent().getClassName());
		assertEquals("余额", balance.getStringExtra("title"));
		assertEquals("http://union-app.example/wolm/wealth/balance.html", balance.getStringExtra("url"));
		assertEquals(4, balance.getIntExtra("num", 0));

		main.findViewById(R.id.user_wodedingdan_tv).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals("http://union-app.example/wolm/ot/myOrder.html", orders.getStringExtra("url"));
		// isOrder is the extra that gives the orders page its search icon, as the order search
		// test relies on.
		assertTrue(orders.getBooleanExtra("isOrder", false));

		// The service cells live in a ViewPager and are picked by their label through
		// UserScreens.clickCell.
		UserScreens.clickCell(main.findViewById(R.id.user_yewu_viewpager), "我的收藏");
		assertEquals(CollectActivity.class.getName(), next(main));
		UserScreens.clickCell(main.findViewById(R.id.user_yewu_viewpager), "银行卡");
		assertEquals("http://union-app.example/wolm/bankcard/myBankcardadded.html",
				shadowOf(main).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void theMemberGradeWaitsForTheMembersData() {
		// logged in, but offline with nothing cached: no member data to show yet
		UserScreens.login("13800000000", "123456");
		// Stopping the server after login leaves the tab with no answer and no cache, so the
		// member data never arrives.
		BackendServer.stop();
		MainActivity main = userTab();
		Device.idle(500);
		main.findViewById(R.id.user_vip_layout).performClick();
		// With no member data, the grade entry does nothing, so no screen is queued.
		assertNull(next(main));
	}

	@Test
	public void cachedAnswerIsShownFirstThenTheServers() {
		// Seeds the cache with the server's answer for a token while this test itself stays logged
		// out.
		CacheDao.getInstance(app).insert("0", "WOLIANMENG", UserScreens.post(MY_WLM, "access_token=seed-token-10001"));
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		// Runs the main-thread work pending from the start, so only the tab's own tasks remain.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_tab_user_layout).performClick();
		// Runs one main-looper task at a time until the tab's views exist, so the check below sees
		// the cached user before the server's guest answer arrives; the loop has no bound.
		while (main.findViewById(R.id.user_username) == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("张三", UserScreens.text(main, R.id.user_username));
		// logged out: the login button shows, and the server's guest answer replaces the cached user
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_info_unlogin_layout).getVisibility());
		// Asked without a login, the server answers with the guest name, which replaces the cached
		// one.
		Device.waitFor(() -> "游客".equals(UserScreens.text(main, R.id.user_username)));
		main.findViewById(R.id.user_info_login_button).performClick();
		assertEquals(LoginActivity.class.getName(), next(main));
	}

	@Test
	public void profileToCompleteOpensItsPage() {
		// This account's profile is incomplete, so the tab opens the profile page by itself.
		UserScreens.login("13800000003", "wangwu3");
		MainActivity main = userTab();
		Device.waitFor(() -> {
			// Peek rather than get, so the intent stays queued and is taken right after the wait.
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && InfoViewActivity.class.getName().equals(next.getComponent().getClassName());
		});
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals("完善个人信息", page.getStringExtra("title"));
		assertEquals("http://union-app.example/wolm/personalInfo/personalInfo_new.html", page.getStringExtra("url"));
		assertEquals(3, page.getIntExtra("num", 0));
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		UserScreens.login("13800000000", "123456");
		MainActivity main = userTab();
		Device.waitFor(() -> "张三".equals(UserScreens.text(main, R.id.user_username)));

		main.findViewById(R.id.user_touxiang_imageview).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0); // 从相册选取
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// A 300 by 200 JPEG written to the app's external files folder is the photo the pick
		// returns; being wider than it is high, it only comes back square if the crop ran.
		File photo = new File(app.getExternalFilesDir(null), "gallery.jpg");
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The pick result carries a file Uri; the tab starts the crop screen for result with that
		// file's path.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CropSquareActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(photo.getPath(), crop.intent.getStringExtra("path"));

		// The crop screen is started from that same intent so it receives the path extra.
		CropSquareActivity cropScreen = Device.start(crop.intent);
		cropScreen.findViewById(R.id.crop_btn).performClick();
		assertTrue(cropScreen.isFinishing());
		// Its result goes back to the tab as if the screen had returned, which starts the upload.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

		// The server's photo url before the upload; the wait below ends when it changes.
		String before = new JSONObject(UserScreens.post(MY_WLM, "access_token=" + App.getAccess_token()))
				.getJSONObject("userinfo").getString("userPhoto");
		Device.waitFor(() -> !before.equals(photoOnServer()));
		assertTrue(photoOnServer().startsWith("http://static.example/img/avatar-"));
		ImageView avatar = main.findViewById(R.id.user_touxiang_imageview);
		// The avatar is ready once it shows a square bitmap wider than 64 pixels, matching the
		// cropped image rather than the 300 by 200 source.
		Device.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight()
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() > 64);
		assertNotNull(avatar.getDrawable());
	}

	/**
	 * Converts the checked JSONException into IllegalStateException so the method can be called
	 * from the waitFor condition.
	 */
	private static String photoOnServer() {
		try {
			return new JSONObject(UserScreens.post(MY_WLM, "access_token=" + App.getAccess_token())).getJSONObject("userinfo")
					.getString("userPhoto");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
