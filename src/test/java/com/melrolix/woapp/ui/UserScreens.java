/*
 * Helpers the user-area tests share. typeLogin starts a LoginActivity through Device, fills both
 * fields and clicks the button. login builds on it: it waits for the screen to finish and then
 * asserts App.hasLogined. post sends a raw form body to a URL and returns the reply as UTF-8 text,
 * and storeNavigation writes the navigation reply into CacheDao where MainActivity finds it.
 * clickCell walks a view tree depth-first to find a grid cell by its caption and clicks its
 * button.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import standin.Device;

/** What the user-area tests share: logging in through the real login screen, and screenshots. */
public final class UserScreens {

	private UserScreens() {
	}

	/** Types the account and password into the login screen of this intent and taps the button. */
	static LoginActivity typeLogin(Intent request, String account, String password) {
		// The fields are filled only after Device.start returns the running screen, so the click
		// sees both values.
		LoginActivity login = Device.start(request);
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/** Logs in through the login screen opened on its own (as the user tab's login button does). */
	static void login(String account, String password) {
		LoginActivity login = typeLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), account,
				password);
		// The click returns before the login has finished, so the wait on isFinishing keeps the
		// assertion from running against a login that is still under way.
		Device.waitFor(login::isFinishing);
		assertTrue(com.melrolix.woapp.utils.App.hasLogined());
	}

	/** The text of a TextView on the screen, or "" while the view isn't there (a tab not yet shown). */
	static String text(Activity activity, int id) {
		View v = activity.findViewById(id);
		// A view that is present but is not a TextView makes the cast throw ClassCastException.
		return v == null ? "" : ((android.widget.TextView) v).getText().toString();
	}

	/** The stand-in's answer to a form POST, as the app's http client would get it. */
	public static String post(String url, String form) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			c.setDoOutput(true);
			// setDoOutput must come before getOutputStream. The form goes out exactly as given, so
			// callers pass an already encoded body such as "userName=...&userPwd=...".
			c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			try (java.io.InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			// An IOException is rethrown unchecked so that callers need no throws clause.
			// HttpURLConnection.getInputStream also throws for an error status, which lands here.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stores the navigation (tab icons, the user tab's business grid) in the cache row HOME_DAOHANG that
	 * MainActivity reads at its start, as the launcher leaves it there from getNavigation.client.
	 */
	static void storeNavigation() {
		String json = post("http://alliance.example/wlm/twlmNavigationClient/getNavigation.client", "");
		com.melrolix.woapp.dao.CacheDao.getInstance(RuntimeEnvironment.getApplication()).insert("0", "HOME_DAOHANG", json);
	}

	/** Taps the grid cell (user_gridview_item) titled so, anywhere under root. */
	static void clickCell(View root, String title) {
		View cell = findCell(root, title);
		if (cell == null) {
			throw new AssertionError("no cell " + title);
		}
		cell.findViewById(R.id.home_gridview_item_button).performClick();
	}

	private static View findCell(View v, String title) {
		// A cell matches when its root has the id private_framelayout and its caption equals
		// title. The first match in depth-first order wins, so with duplicate captions the
		// earliest cell is clicked.
		if (v.getId() == R.id.private_framelayout
				&& title.equals(((android.widget.TextView) v.findViewById(R.id.home_gridview_item_textview)).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				View found = findCell(g.getChildAt(k), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
