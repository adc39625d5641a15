/*
 * Exercises SettingActivity reached through the gear on MainActivity's user tab: cache size and
 * clearing, the about, statement and safety pages, binding and unbinding Weibo through ShareSDK,
 * logout, and the version check. The version line depends on the update answer MainActivity stores
 * in the preference "updatejson", so the helper waits for that answer before opening the settings.
 * The third test writes its own answer and starts the settings directly. Cache files are written
 * beforehand so the shown size has a known value.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.melrolix.woapp.utils.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** Settings (SettingActivity, the user tab's gear). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

	/**
	 * The Robolectric application, used for its cache folder and for building the intents that
	 * start screens.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
		// as in a new process: no platform account signed in yet (ShareSDK keeps its platforms in statics)
		cn.sharesdk.framework.ShareSDK.stopSDK();
	}

	/** MainActivity stores the server's version answer at its start; the user tab's gear opens the settings. */
	private SettingActivity settingsFromUserTab() {
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		// Waits until the answer is stored, so the settings opened below have it to read.
		Device.waitFor(() -> !TextUtils.isEmpty(App.getPreference().getString("updatejson")));
		main.findViewById(R.id.main_tab_user_layout).performClick();
		Device.idle(100);
		main.findViewById(R.id.user_settting_iv).performClick();
		return Device.startNext();
	}

	/**
	 * Writes one file of the given size filled with zero bytes and named by that size; writing the
	 * same size twice into one folder overwrites the file rather than adding another.
	 */
	private static void fill(File dir, int bytes) throws IOException {
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "img-" + bytes))) {
			out.write(new byte[bytes]);
		}
	}

	private static String text(SettingActivity s, int id) {
		return UserScreens.text(s, id);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsPageDoesItsJobs() throws IOException {
		UserScreens.login("13800000000", "123456");
		// 1024 × 1024 bytes plus 512 × 1024 bytes is 1572864 bytes, which the settings show as
		// 1.50M.
		fill(new File(app.getCacheDir(), "web_image_cache"), 1024 * 1024);
		fill(new File(app.getCacheDir(), "wo_cache_image"), 512 * 1024);
		SettingActivity s = settingsFromUserTab();
		Device.screenshot(s, "settings");
		assertEquals("设置", text(s, R.id.title_layout_text));
		assertEquals("已是最新版本", text(s, R.id.tv_version));
		assertEquals("1.50M", text(s, R.id.set_cache));

		// clear the image caches
		s.findViewById(R.id.ll_gestrue_clear).performClick();
		// Clearing happens only after the dialog's OK; the folder itself remains, so listFiles
		// returns an empty array rather than null.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_button).performClick();
		assertEquals("0M", text(s, R.id.set_cache));
		assertEquals(0, new File(app.getCacheDir(), "web_image_cache").listFiles().length);

		// about, statement, safety (logged in: the page at once)
		s.findViewById(R.id.aboutmelayout).performClick();
		assertEquals(AboutmeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.ll_sehngming).performClick();
		assertEquals(ShengmingActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.safe_layout).performClick();
		// When logged in, the safety page opens at once, as a start for result with request code
		// 2001.
		IntentForResult safe = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(2001, safe.requestCode);
		assertEquals("http://app.example/safe/safeSetting.html", safe.intent.getStringExtra("url"));

		// Weibo: bind through the platform, then unbind
		assertEquals("绑定", text(s, R.id.edit_cancel_weibo));
		s.findViewById(R.id.weibo_edit).performClick();
		// Binding completes asynchronously, so the label is awaited before the toast is checked.
		Device.waitFor(() -> "取消绑定".equals(text(s, R.id.edit_cancel_weibo)));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.weibo_edit).performClick();
		Dialog unbind = ShadowDialog.getLatestDialog();
		// Unbinding needs the confirm dialog's OK and then takes effect at once, unlike binding.
		unbind.findViewById(R.id.custom_dialog_ok_button).performClick();
		assertEquals("绑定", text(s, R.id.edit_cancel_weibo));
		assertEquals("取消绑定成功", ShadowToast.getTextOfLatestToast());

		// logout
		s.findViewById(R.id.setting_logout_button).performClick();
		// Logout clears the login state and empties the stored token, then closes the settings.
		assertFalse(App.hasLogined());
		assertEquals("", App.getPreference().getString("prefenence_key_toekn"));
		assertTrue(s.isFinishing());
	}

	@Test
	public void safetyPageAsksForLoginWhenLoggedOut() {
		SettingActivity s = settingsFromUserTab();
		// Logged out, the logout button is hidden.
		assertEquals(android.view.View.GONE, s.findViewById(R.id.setting_logout_button).getVisibility());
		s.findViewById(R.id.safe_layout).performClick();
		// Logged out, the safety entry asks for login first, under request code 1000 instead of
		// the page's 2001.
		IntentForResult gate = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(1000, gate.requestCode);
	}

	@Test
	public void aNewerStoredVersionOffersTheDownload() {
		// A stored answer with version 9.0 makes the page offer an update; no MainActivity runs
		// here, so nothing replaces this answer.
		App.getPreference().putString("updatejson",
				"{\"updateType\":\"1\",\"desc\":\"\",\"version\":\"9.0\",\"url\":\"http://app.example/client/download/app_v9.0.apk\"}");
		SettingActivity s = Device.start(new Intent(app, SettingActivity.class));
		assertEquals("检测到新版本", text(s, R.id.tv_version));
		s.findViewById(R.id.ll_checkVersion).performClick();
		// Confirming the dialog passes the download url to an ACTION_VIEW intent as its data.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_button).performClick();
		Intent download = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.example/client/download/app_v9.0.apk", download.getDataString());
	}
}
