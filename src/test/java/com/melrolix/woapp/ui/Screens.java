/*
 * Static steps that other UI tests share for reaching their screens: starting MainActivity,
 * logging in through LoginActivity, handing a finished Activity's result back, and reaching a page
 * host's web view and its js_invoke bridge. page imitates the page's JavaScript calling the bridge
 * off the main thread.
 */
package com.melrolix.woapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.melrolix.woapp.jsinvoke.RemoteInvokeService;


import org.robolectric.RuntimeEnvironment;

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
		// Starts LoginActivity on its own, with no screen waiting for its result.
		return logIn(Device.<LoginActivity>start(new Intent(app(), LoginActivity.class)), account, password);
	}

	/** Types the account and password into a LoginActivity a screen opened, and waits for it to finish. */
	public static LoginActivity logIn(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// The wait ends only once the login screen has called finish.
		Device.waitFor(login::isFinishing);
		return login;
	}

	/** Hands the result a finished Activity set to the Activity that started it for a result. */
	public static void returnResult(Activity from, Activity to) {
		Intent started = from.getIntent();
		// The finished Activity's own intent is passed as the one to match, so from must be the
		// Activity that to started for a result.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The web view of a page host (InfoViewActivity, SearchOrderActivity, SearchAdWebViewActivity). */
	public static WebView webView(Activity host) {
		return host.findViewById(R.id.webview_fragment_webview);
	}

	/** The JavaScript bridge the page's web view was given. */
	public static RemoteInvokeService bridge(Activity host) {
		// The cast fails unless the web view was given a RemoteInvokeService under js_invoke.
		return (RemoteInvokeService) shadowOf(webView(host)).getJavascriptInterface("js_invoke");
	}

	/** What the page's JavaScript does: call the bridge on a thread of its own; then the app runs on. */
	public static void page(Runnable call) {
		// Android runs bridge calls on a thread of their own, and join waits for this one to end;
		// an interrupt is rethrown as IllegalStateException. The 100 ms idle then lets any
		// main-thread work the call posted run.
		Thread js = new Thread(call, "JavaBridge");
		js.start();
		try {
			js.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		Device.idle(100);
	}
}
