/*
 * Checks the user's QR code screen by reaching it as the app does: login, the user tab, and the
 * personal page in InfoViewActivity. The test then calls the page's js_invoke bridge directly,
 * passing user data fetched in boot. The QR image is taken from the ImageView's bitmap and decoded
 * with ZXing, so the encoded link is checked, not just that an image exists. A fixed 360x640 dp
 * xhdpi screen and native graphics mode give the bitmap real pixels to decode. The menu helper
 * taps the pop-up menu to change skins and to save, and the share dialog is driven to one labelled
 * target.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrolix.woapp.jsinvoke.RemoteInvokeService;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.ToolImage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Device;

/**
 * My QR code (MyErweimaActivity), opened by the personal page's JS bridge (gotoMyErweima) from the
 * user tab's header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyErweimaActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private JSONObject user;
	private JSONObject info;

	@Before
	public void boot() throws Exception {
		Device.boot();
		UserScreens.login("13800000000", "123456");
		// Fetches the user record with the token from the login above; user and info then supply
		// the nickname, photo, link and id for the bridge call.
		JSONObject mine = new JSONObject(UserScreens.post("http://union-app.example/wlm/tWlmUserInfoClient/myWlmDict.client",
				"access_token=" + App.getAccess_token()));
		user = mine.getJSONObject("user");
		info = mine.getJSONObject("userinfo");
	}

	/** The user tab's header opens the personal page; the page calls gotoMyErweima with the user's data. */
	private MyErweimaActivity openFromPersonalPage() throws Exception {
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.main_tab_user_layout).performClick();
		// Waits for the logged-in name on the user tab before tapping the after-login header.
		Device.waitFor(() -> "张三".equals(UserScreens.text(main, R.id.user_username)));
		main.findViewById(R.id.user_info_afterlogin_layout).performClick();
		InfoViewActivity page = Device.startNext();
		WebView web = findWebView(page.getWindow().getDecorView());
		RemoteInvokeService js = (RemoteInvokeService) shadowOf(web).getJavascriptInterface("js_invoke");
		// Calls the bridge on the test thread, building its JSON argument from the fetched user
		// data.
		js.gotoMyErweima(new JSONObject().put("nickName", info.getString("userNickName"))
				.put("userPhoto", info.getString("userPhoto")).put("userUrl", user.getString("webUserUrl"))
				.put("userId", user.getString("userId")).toString());
		MyErweimaActivity qr = Device.startNext();
		Device.idle(300);
		return qr;
	}

	/**
	 * Depth-first search of the view tree; returns the first WebView found, or null when there is
	 * none.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
				WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(k));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static String decode(Bitmap b) throws Exception {
		// Copies the bitmap's ARGB pixels row by row into one array of width times height, which
		// RGBLuminanceSource turns into grey levels; QRCodeReader throws if no code is found,
		// which fails the test.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))))
				.getText();
	}

	private static Bitmap qrBitmap(MyErweimaActivity qr) {
		// Fails with a ClassCastException unless the image view holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.myerweima_erweima_image)).getDrawable()).getBitmap();
	}

	/** Taps a row of the menu the "操作" button pops up. */
	private static void menu(MyErweimaActivity qr, int row) {
		qr.findViewById(R.id.myerweima_caozuo_tv).performClick();
		// The pop-up is taken as the most recently added window view, so it must be the last thing
		// the button opened.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(qr.getWindowManager())).getViews();
		windows.get(windows.size() - 1).findViewById(row).performClick();
	}

	@Test
	public void qrCodeShowsTheUsersLink() throws Exception {
		MyErweimaActivity qr = openFromPersonalPage();
		Device.screenshot(qr, "my-qr-code");
		assertEquals("张三", UserScreens.text(qr, R.id.myerweima_nametv));
		assertEquals("http://union-app.example/wolm/share/myWlm.html?userId=10001", decode(qrBitmap(qr)));
	}

	@Test
	public void skinsSaveAndShare() throws Exception {
		MyErweimaActivity qr = openFromPersonalPage();
		Bitmap first = qrBitmap(qr);
		menu(qr, R.id.wo_layout_1);
		// The first skin tap stores index 1 under the erweimapifu preference.
		assertEquals(1, App.getPreference().getInt("erweimapifu"));
		// Compares references: a new Bitmap object means the skin was redrawn, and decoding it
		// again checks that the link survives the new skin.
		Device.waitFor(() -> first != qrBitmap(qr));
		assertEquals("http://union-app.example/wolm/share/myWlm.html?userId=10001", decode(qrBitmap(qr)));
		for (int k = 0; k < 4; k++) {
			menu(qr, R.id.wo_layout_1);
		}
		// Five taps in all bring the index back to 0, so the skin index wraps around.
		assertEquals(0, App.getPreference().getInt("erweimapifu"));

		menu(qr, R.id.wo_layout_2);
		assertEquals("您的二维码已保存到手机！", ShadowToast.getTextOfLatestToast());
		assertTrue(ToolImage.file.isFile() && ToolImage.file.length() > 0);

		qr.findViewById(R.id.myerweima_share).performClick();
		// The idle gives the share dialog's grid time to lay out its items before they are read.
		Device.idle(100);
		Dialog share = ShadowDialog.getLatestDialog();
		GridView grid = share.findViewById(R.id.share_gridview);
		View weibo = null;
		for (int k = 0; k < grid.getChildCount(); k++) {
			TextView label = grid.getChildAt(k).findViewById(R.id.share_gridview_item_textview);
			if ("新浪微博".equals(label.getText().toString())) {
				weibo = grid.getChildAt(k);
			}
		}
		// weibo stays null, and this click throws, if no grid item carries that label; after the
		// click the test waits for the success toast.
		weibo.performClick();
		Device.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
