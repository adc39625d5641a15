/*
 * Gathers the actions that the home, ad and help tests repeat: reading the visible texts of a view
 * tree, finding the overlay a screen adds to its window, taking and checking the next started
 * screen, logging in through LoginActivity and handing its result back, and posting a form
 * straight to the server the screens use. Every method is static and keeps no state; the login and
 * queue checks go through the Robolectric shadows of the host Activity.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Device;

/** What the tests of the home, ad and help screens do as the user or the device would. */
public final class Ui {

	private Ui() {
	}

	/** Every text shown under the view (visible views only), one per line. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is INVISIBLE or GONE is skipped along with all its children, even children
		// marked visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add no line, so a layout of five views with two non-empty texts yields
		// two lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		// EditText and Button are TextViews too, so their text is collected; children are visited
		// in order, giving a depth-first reading.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** The first-use overlay (FactoryCalss) the screen put over its window, or null. */
	static ImageView overlay(Activity host) {
		ShadowWindowManagerImpl windows = Shadow.extract(host.getWindowManager());
		List<View> views = windows.getViews();
		// Walks from the last added window view backwards, so the newest ImageView is returned;
		// with none, the result is null.
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i) instanceof ImageView) {
				return (ImageView) views.get(i);
			}
		}
		return null;
	}

	/** Takes the next started Activity's intent off the queue and checks its class. */
	static Intent takeNext(Activity host, Class<?> expected) {
		// Consumes the queue entry, so a second call looks at the screen started after this one.
		Intent next = shadowOf(host).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no Activity was started");
		}
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * The host just asked for LoginActivity with a request code: logs 张三 in there (typing and
	 * clicking as the user) and hands the login screen's result back to the host, as the device does.
	 * Returns the request code.
	 */
	static int loginFor(Activity host) {
		// Peek leaves the request queued so that Device.startNext can bring up the login screen
		// from it, while the intent and request code stay at hand for the result.
		ShadowActivity.IntentForResult request = shadowOf(host).peekNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
		LoginActivity login = Device.startNext();
		((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		// Login finishes only after the server answers, so the wait ends once the screen has
		// called finish and set its result.
		Device.waitFor(login::isFinishing);
		// The host receives the login screen's own result code and data, as onActivityResult would
		// after a return.
		shadowOf(host).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return request.requestCode;
	}

	/** The stand-in's answer to a form POST (the same request the screens send). */
	public static String post(String url, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder();
			// Keys and values come in pairs; for "a", "x y" the body is a=x+y. Keys are sent as
			// given and values are form-encoded. An odd count fails at keyValues[i + 1] and, like
			// any other failure here, comes out as IllegalStateException.
			for (int i = 0; i < keyValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(body);
			}
			// The whole answer is read and decoded as UTF-8; an error status makes getInputStream
			// throw.
			return body.toString("UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
