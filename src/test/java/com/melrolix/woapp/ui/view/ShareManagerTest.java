/*
 * Drives the share sheet from a shop page. An InfoViewActivity is started, its bridge's share is
 * called with the SHARE JSON, and targets are tapped through the views the grid's adapter builds.
 * The test first reads all eight target labels and closes the sheet. It then taps positions 4, 5,
 * 6 and 7 in turn and checks a toast, an SMS intent, the decoded QR bitmap and the clipboard. The
 * share helper repeats the open-and-tap step, and each step reads the newest dialog through
 * ShadowDialog.getLatestDialog.
 */
package com.melrolix.woapp.ui.view;

import static com.melrolix.woapp.ui.Screens.app;
import static com.melrolix.woapp.ui.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrolix.woapp.jsinvoke.RemoteInvokeService;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.Screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** The share sheet a page opens with the bridge's share(json, title): platforms, the link's QR code, copying the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

	private static final String LINK = "http://share.example/s/s1";
	/**
	 * titleUrl is LINK, so the SMS body, the QR code and the clipboard can all be checked against
	 * LINK itself.
	 */
	private static final String SHARE = "{\"title\":\"张三的沃小店\",\"titleUrl\":\"" + LINK + "\",\"text\":\"号卡、流量包一站办理\","
			+ "\"imageUrl\":\"http://static.example/img/shop-s1-logo.png\",\"shopId\":\"s1\",\"isGoServer\":\"0\"}";

	@Before
	public void boot() {
		Device.boot();
	}


	/** The page asks for the share sheet and the user taps the target at this position. */
	private static void share(RemoteInvokeService bridge, int target) {
		// page runs the bridge call as the page would, and the sheet it opens is then the newest
		// dialog.
		page(() -> bridge.share(SHARE, "分享店铺"));
		Dialog sheet = ShadowDialog.getLatestDialog();
		GridView grid = sheet.findViewById(R.id.share_gridview);
		// getView with a null convertView builds a fresh cell for that position, and clicking it
		// stands for a tap. The 100 ms of idle lets the click's work and any toast finish before
		// the caller checks them.
		grid.getAdapter().getView(target, null, grid).performClick();
		Device.idle(100);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pageSharesToPlatformsShowsTheLinksQrCodeAndCopiesIt() throws Exception {
		InfoViewActivity shop = Device.start(new Intent(app(), InfoViewActivity.class).putExtra("title", "张三的沃小店")
				.putExtra("url", "http://portal.example/wolm/myShop/myStoreHome.html?shopId=s1").putExtra("num", 0));
		RemoteInvokeService bridge = Screens.bridge(shop);

		page(() -> bridge.share(SHARE, "分享店铺"));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		GridView grid = sheet.findViewById(R.id.share_gridview);
		List<String> targets = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			targets.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_gridview_item_textview)).getText().toString());
		}
		// The share calls below tap by position (4, 5, 6, 7), so they depend on this exact order.
		assertEquals(List.of("微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "二维码", "复制链接"), targets);
		// The sheet is closed so that every later share starts with no sheet open.
		sheet.findViewById(R.id.share_exit_button).performClick();
		Device.idle(100);

		share(bridge, 4);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		share(bridge, 5);
		Intent sms = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Only the end of the SMS body is checked, so any text placed before the link may change.
		assertTrue(sms.getStringExtra("sms_body").endsWith(LINK));

		share(bridge, 6);
		// Position 6 opens a second dialog whose iv_code holds the code as a BitmapDrawable.
		ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.iv_code);
		Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// PURE_BARCODE tells ZXing the image holds only an unrotated code, so no detection step
		// runs; the decoded text must equal LINK.
		assertEquals(LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
		ShadowDialog.getLatestDialog().dismiss();
		Device.idle(100);

		share(bridge, 7);
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts LINK as the clip's first item and then shows a toast.
		assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}
}
