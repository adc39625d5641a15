/*
 * Exercises RemoteInvokeService, the object the page's JavaScript calls, by invoking its methods
 * inside Screens.page so each runs on the page's JavaScript thread. Each test starts
 * InfoViewActivity with a url and gets the bridge from Screens.bridge. It then checks what the
 * bridge did: activities started plainly or for a result, preferences written, dialogs shown, or
 * javascript: URLs loaded back into the WebView. Answers sent back to the page arrive
 * asynchronously, so those tests wait on the WebView's last loaded URL. PhoneBook stands in the
 * contacts authority so the contact query has rows to return.
 */
package com.melrolix.woapp.jsinvoke;

import static com.melrolix.woapp.ui.Screens.app;
import static com.melrolix.woapp.ui.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.woapp.ui.AdActivity;
import com.melrolix.woapp.ui.CropActivity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.MyErweimaActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.Screens;
import com.melrolix.woapp.ui.SearchActivity;
import com.melrolix.woapp.utils.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Device;

/**
 * The JavaScript bridge of WebViewFragment in InfoViewActivity: each call made as the page makes it,
 * on the page's JavaScript thread (no JavaScript runs here).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteInvokeServiceTest {

	@Before
	public void boot() {
		Device.boot();
	}


	/** The shop page as SearchResultActivity2's "my shop" button opens it. */
	private static InfoViewActivity myShopPage() {
		return Device.start(new Intent(app(), InfoViewActivity.class).putExtra("title", "我的店铺").putExtra("number", 0)
				.putExtra("url", "http://shop.example/wolm/myShop/myshop.html?flag=1"));
	}

	private static IntentForResult nextForResult(Activity host) {
		// Each call takes the next activity started for a result, in start order, so consecutive
		// calls see consecutive starts.
		return shadowOf(host).getNextStartedActivityForResult();
	}

	@Test
	public void pageCallsOpenTheAppsScreens() {
		Screens.logIn("13800000000", "123456");
		InfoViewActivity page = myShopPage();
		RemoteInvokeService bridge = Screens.bridge(page);
		TextView title = page.findViewById(R.id.title_layout_text);

		// A ten-character title is cut to its first six characters followed by "...".
		page(() -> bridge.setTitle("张三的沃小店店铺管理"));
		assertEquals("张三的沃小店...", title.getText().toString());

		// An empty query from the shop page opens search in order mode.
		page(() -> bridge.goTosearch(""));
		Intent search = shadowOf(app()).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("订单", search.getStringExtra("spinnerType"));
		assertTrue(search.getBooleanExtra("isOrder", false));

		page(() -> bridge.gotoQuzhuanqian());
		IntentForResult ads = nextForResult(page);
		assertEquals(AdActivity.class.getName(), ads.intent.getComponent().getClassName());
		assertEquals("商品", ads.intent.getStringExtra("spinnerType"));
		// Request code 1025 is how the page host recognises the ad screen's result when it comes
		// back.
		assertEquals(1025, ads.requestCode);

		// Of the JSON fields, userUrl and userPhoto are the ones checked; they become the extras
		// erweimaUrl and phototUrl.
		page(() -> bridge.gotoMyErweima("{\"nickName\":\"张三\",\"userPhoto\":\"http://static.example/img/u1.png\","
				+ "\"userUrl\":\"http://portal.example/u/10001\",\"userId\":\"10001\"}"));
		Intent qr = shadowOf(app()).getNextStartedActivity();
		assertEquals(MyErweimaActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("http://portal.example/u/10001", qr.getStringExtra("erweimaUrl"));
		assertEquals("http://static.example/img/u1.png", qr.getStringExtra("phototUrl"));

		page(() -> bridge.gotoCapture());
		IntentForResult scan = nextForResult(page);
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("二维码扫描", scan.intent.getStringExtra("title"));

		page(() -> bridge.goUser());
		Intent user = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("user", user.getStringExtra("tag"));
		// goUser also finishes the web page after starting MainActivity on its user tab.
		assertTrue(page.isFinishing());
	}

	@Test
	public void autoLoginStoresTheLoginAndLogOutClearsIt() {
		InfoViewActivity register = Device.start(new Intent(app(), InfoViewActivity.class).putExtra("title", "注册")
				.putExtra("url", "http://portal.example/wolm/register/register.html").putExtra("num", 0));
		RemoteInvokeService bridge = Screens.bridge(register);
		// Code "0000" logs in. The token goes both into App and into preferences, and userId is
		// stored under push_userid. isNeedImproveInfo "yes" opens the profile page and finishes
		// the register page.
		page(() -> bridge.autoLogin("{\"code\":\"0000\",\"access_token\":\"token-from-page\",\"isNeedImproveInfo\":\"yes\","
				+ "\"userId\":\"10003\"}"));

		assertEquals("token-from-page", App.getAccess_token());
		assertEquals("token-from-page", App.getPreference().getString("prefenence_key_toekn"));
		assertEquals("10003", App.getPreference().getString("push_userid"));
		Intent profile = shadowOf(app()).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("完善个人信息", profile.getStringExtra("title"));
		assertTrue(register.isFinishing());

		// logOut clears the token in both places.
		page(() -> bridge.logOut());
		assertEquals("", App.getAccess_token());
		assertEquals("", App.getPreference().getString("prefenence_key_toekn"));
	}

	@Test
	public void shopPagePictureIsCroppedUploadedAndHandedToThePage() throws IOException {
		Screens.logIn("13800000000", "123456");
		InfoViewActivity page = myShopPage();
		// the page first offered the logo, and the user backed out; now it sets the background
		page(() -> Screens.bridge(page).preparePhoto("s1", "logo"));
		// Cancelling the logo dialog checks that a second preparePhoto call still shows its own
		// choice dialog.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		page(() -> Screens.bridge(page).preparePhoto("s1"));

		// the album or camera choice, built on the UI thread
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("从相册选取", choice.getListView().getAdapter().getItem(0));
		// Item 0 is the album, started for result with request code 102 on the external images
		// URI.
		shadowOf(choice).clickOnItem(0);
		IntentForResult album = nextForResult(page);
		assertEquals(102, album.requestCode);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());

		// A real 400 by 300 PNG is written to the cache dir so that the crop screen has an actual
		// image to decode.
		File picture = new File(app().getCacheDir(), "shop-bg.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The file's URI is fed back as the album result; the page answers by starting
		// CropActivity with the file path.
		shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = nextForResult(page);
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(picture.getPath(), crop.intent.getStringExtra("path"));

		CropActivity cropper = Device.start(crop.intent);
		cropper.findViewById(R.id.crop_btn).performClick();
		// Once the crop result reaches the page, the upload ends with setDianpuBg being loaded
		// into the WebView, carrying a name that contains "shop-".
		Screens.returnResult(cropper, page);
		WebView web = Screens.webView(page);
		Device.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setDianpuBg("));
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("shop-"));
	}

	/** The phone's address book, as the device's contacts provider answers a phone number query. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {1, "李四", "13800000002", "LISI", 11, 0, "k1"});
			cursor.addRow(new Object[] {2, "王五", "13800000003", "WANGWU", 12, 0, "k2"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The other operations are inert: no type, no inserts, and zero rows changed.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsAreHandedBackToThePage() {
		// Registering under ContactsContract.AUTHORITY makes the bridge's contacts query reach
		// PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		InfoViewActivity page = myShopPage();
		page(() -> Screens.bridge(page).getContect());
		WebView web = Screens.webView(page);
		Device.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getPhones("));
		// The contacts become a JSON array of num and name pairs. That array is turned into a
		// string and then quoted again as a JavaScript string argument, hence the double escaping.
		assertEquals("javascript:getPhones(\"[{\\\"num\\\":\\\"13800000002\\\",\\\"name\\\":\\\"李四\\\"},"
				+ "{\\\"num\\\":\\\"13800000003\\\",\\\"name\\\":\\\"王五\\\"}]\")", shadowOf(web).getLastLoadedUrl());
	}
}
