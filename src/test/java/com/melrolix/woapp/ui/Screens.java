package com.melrolix.woapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.dao.SearchHistoryDao;
import com.melrolix.woapp.jsinvoke.RemoteInvokeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Device;

/** What the web, search and scanner tests do on the way to their screens. */
public final class Screens {

	private Screens() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The program's start: MainActivity as the launcher opens it. */
	public static MainActivity main() {
		return Device.start(new Intent(app(), MainActivity.class).putExtra("type", ""));
	}

	/** Logs in through the real LoginActivity (started as IntentMannger.gotoLogin does); returns it when done. */
	public static LoginActivity logIn(String account, String password) {
		return logIn(Device.<LoginActivity>start(new Intent(app(), LoginActivity.class)), account, password);
	}

	/** Types the account and password into a LoginActivity a screen opened, and waits for it to finish. */
	public static LoginActivity logIn(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		Device.waitFor(login::isFinishing);
		return login;
	}

	/** Hands the result a finished Activity set to the Activity that started it for a result. */
	public static void returnResult(Activity from, Activity to) {
		Intent started = from.getIntent();
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The web view of a page host (InfoViewActivity, SearchOrderActivity, SearchAdWebViewActivity). */
	public static WebView webView(Activity host) {
		return host.findViewById(R.id.webview_fragment_webview);
	}

	/** The JavaScript bridge the page's web view was given. */
	public static RemoteInvokeService bridge(Activity host) {
		return (RemoteInvokeService) shadowOf(webView(host)).getJavascriptInterface("js_invoke");
	}

	/** What the page's JavaScript does: call the bridge on a thread of its own; then the app runs on. */
	public static void page(Runnable call) {
		Thread js = new Thread(call, "JavaBridge");
		js.start();
		try {
			js.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		Device.idle(100);
	}

	/**
	 * Drops the app's database singletons (SearchHistoryDao, CacheDao): each keeps the database of the
	 * Application it was first asked with, which outlives the test in this JVM. Run after each test.
	 */
	public static void forgetDatabases() {
		ReflectionHelpers.setStaticField(SearchHistoryDao.class, "dao", null);
		ReflectionHelpers.setStaticField(CacheDao.class, "dao", null);
	}

	/** Draws the screen (GraphicsMode NATIVE) into target/<name>.png. */
	public static File screenshot(Activity activity, String name) {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}
}
