/*
 * Robolectric tests that log in, tap the home tab's scan icon and take the CaptureActivity that
 * tap starts. They then build a greyscale NV21 preview frame with a QR code drawn in its centre
 * and hand it to the activity's camera through the shadow's preview callback. After decoding, a
 * web address must open InfoViewActivity with the address as its "url" extra. A card number must
 * open AirNetworkResultActivity showing the number in groups of four next to the logged-in
 * account. In both cases the scanner must finish itself.
 */
package com.google.zxing.client.android;

import static com.melrolix.woapp.ui.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.Screens;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Device;

/** The scanner as the home tab's scan icon opens it; its camera is shown a QR code the test made. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Device.boot runs before every test, so each scan starts from a freshly booted app and
	 * nothing is left over from an earlier one.
	 */
	@Before
	public void boot() {
		Device.boot();
	}


	/**
	 * The order matters: the login must exist before MainActivity is shown, and Device.startNext
	 * builds the activity that the icon click asked for.
	 */
	private static CaptureActivity scannerFromHome() {
		Screens.logIn("13800000000", "123456");
		MainActivity main = Screens.main();
		main.findViewById(R.id.home_sacn_image).performClick();
		return Device.startNext();
	}

	/** The camera's next preview frame (NV21: the luminance plane, then the colour plane) shows a QR code of the text. */
	private static void showToCamera(CaptureActivity scanner, String text) throws WriterException {
		// Reads the activity's private camera field so the frame goes to the same camera whose
		// preview callback the scanner registered.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code takes half the shorter side, so it fits with room to spare; for a 640x480
		// preview that is 240.
		int side = Math.min(size.width, size.height) / 2;
		BitMatrix qr = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// The NV21 size is a full-size luminance plane plus a half-size colour plane: 640*480*3/2
		// = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte starts at 200, so the area around the code is a light, even background.
		Arrays.fill(frame, (byte) 200);
		// Centres the code; in the 640x480 example a 240-wide matrix starts at (640-240)/2 = 200.
		int left = (size.width - qr.getWidth()) / 2;
		int top = (size.height - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				// Only luminance bytes are written, at (row * frame width + column). Dark modules
				// get 20 and light ones 235, giving a strong contrast.
				frame[(top + y) * size.width + left + x] = (byte) (qr.get(x, y) ? 20 : 235);
			}
		}
		// Delivers the frame straight to the callback, so decoding runs inside this call.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void scanningAWebAddressOpensThePage() throws Exception {
		CaptureActivity scanner = scannerFromHome();
		showToCamera(scanner, "http://portal.example/wolm/activity/activityprofile.html?id=1");

		// Reading the next started activity consumes it from the shadow's queue.
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://portal.example/wolm/activity/activityprofile.html?id=1", page.getStringExtra("url"));
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void scanningACardNumberBindsItAndShowsItWithTheAccount() throws Exception {
		CaptureActivity scanner = scannerFromHome();
		showToCamera(scanner, "8986011234567890123");
		// The card-number result screen is queued only after an asynchronous step, so the test
		// polls with peek (which leaves the intent in place) before Device.startNext takes it.
		Device.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);

		AirNetworkResultActivity result = Device.startNext();
		// The 19 digits are shown in groups of four, with the last group holding three.
		assertEquals("8986 0112 3456 7890 123", ((TextView) result.findViewById(R.id.airenetwork_id)).getText().toString());
		assertEquals("用户名：13800000000", ((TextView) result.findViewById(R.id.airenetwork_user)).getText().toString());
		assertTrue(scanner.isFinishing());
	}
}
