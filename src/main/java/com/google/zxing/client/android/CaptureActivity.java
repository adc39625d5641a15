/*
 * Opens the back camera while the activity is in the foreground and feeds every preview frame to
 * one reader until a frame yields text. The camera's lifetime follows onResume and onPause, and
 * the surface's lifetime is tracked separately by the SurfaceHolder callbacks. Preview starts only
 * once both a camera and a surface exist, and whichever of the two arrives second calls
 * startPreview. A decoded frame unhooks the preview callback so that no more frames are decoded,
 * then handleDecode routes the text: a network URL opens a web page, a 19-character text goes to
 * the bind request, and anything else is shown as a toast. Every path that does not finish the
 * activity calls restartScan, which hooks the callback back in after two seconds.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.URLUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.UIUtils;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 二维码扫描：解码相机预览帧。网址用网页打开；19位卡号（ICCID）绑定后显示空中入网结果。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView surfaceView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera reads it to decide whether
	 * a surface already exists to start the preview on.
	 */
	private boolean hasSurface;
	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * One reader serves every frame; it is reset after each decode attempt, whether or not the
	 * attempt found a code.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.capture_title);
		}
		initTitleLayout(title, 5);
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
	}

	@Override
	protected void initListener() {
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	@Override
	protected void pressKeyBack() {
		isCose = true;
		finish();
	}

	private void openCamera() {
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when the
			// camera cannot be connected; in either case camera stays null and the activity closes
			// with a toast.
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (camera == null) {
			UIUtils.showToast(context, getString(R.string.capture_camera_error));
			finish();
			return;
		}
		// Rotates only the on-screen preview to portrait; the buffers handed to onPreviewFrame
		// keep the sensor's orientation and the dimensions in previewSize.
		camera.setDisplayOrientation(90);
		// Read once here so that onPreviewFrame knows the width and height of each NV21 buffer.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release so that no frame is delivered for a camera
			// that has been released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag changes here; stopping the preview is left to closeCamera, which onPause
		// calls.
		hasSurface = false;
	}

	/**
	 * 每一帧预览（NV21）取亮度解码，解出后停止取帧并处理内容。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		int width = previewSize.width;
		int height = previewSize.height;
		// The crop rectangle is the whole frame (left 0, top 0, full width and height), and the
		// image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (NotFoundException e) {
			// No code was found in this frame, so the callback stays registered and the next frame
			// is tried.
			return;
		} finally {
			// Runs on both paths so that the reader carries no state from this frame into the
			// next.
			reader.reset();
		}
		// Stops further frames from reaching the reader while the result is handled; restartScan
		// or a new openCamera registers the callback again.
		camera.setPreviewCallback(null);
		handleDecode(text);
	}

	private void handleDecode(String text) {
		if (URLUtil.isNetworkUrl(text)) {
			Intent intent = new Intent(context, InfoViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", text);
			bundle.putString("title", "");
			bundle.putInt("num", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else if (text.length() == 19) {
			bindIccid(text);
		} else {
			UIUtils.showToast(context, text);
			restartScan();
		}
	}

	/**
	 * 稍后重新取帧，避免同一画面立即被再次解出。
	 */
	private void restartScan() {
		// Posted on the view so that it runs on the UI thread after 2000 ms; if onPause has
		// released the camera by then, camera is null and nothing is registered, and the next
		// openCamera registers the callback itself.
		surfaceView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (camera != null) {
					camera.setPreviewCallback(CaptureActivity.this);
				}
			}
		}, 2000);
	}

	/**
	 * 绑定空中入网卡号，成功后显示卡号和账号。
	 */
	private void bindIccid(final String iccid) {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		params.put("iccid", iccid);
		App.getAsyncHttpClient().post("http://alliance.example/wlm/tWlmAirNetworkClientController/bindIccid.client",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// These stay empty when the body is not JSON, so an answer that cannot be
						// parsed takes the failure branch.
						String code = "";
						String msg = "";
						try {
							JSONObject jo = new JSONObject(content);
							code = jo.optString("code");
							msg = jo.optString("msg");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only the code "0000" counts as bound; the ICCID is passed on to the
						// result screen and the scanner closes.
						if ("0000".equals(code)) {
							Intent intent = new Intent(context, AirNetworkResultActivity.class);
							intent.putExtra("iccid", iccid);
							startActivity(intent);
							finish();
						} else {
							// The server's msg is shown when present; the fixed failure text is
							// used when msg is missing or empty.
							UIUtils.showToast(context, TextUtils.isEmpty(msg) ? getString(R.string.capture_bind_fail) : msg);
							restartScan();
						}
					}

					@Override
					public void onFailure(Throwable e, String response) {
						super.onFailure(e, response);
						// A network or HTTP failure gets the same toast and rescan as a rejected
						// bind.
						UIUtils.showToast(context, getString(R.string.capture_bind_fail));
						restartScan();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}
}
