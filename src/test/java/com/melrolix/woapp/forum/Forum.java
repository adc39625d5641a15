package com.melrolix.woapp.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.forum.adapter.TieziAdapter;
import com.melrolix.woapp.forum.utils.Bimp;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.ExecutionContext;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** What the forum tests share: a fresh start, a logged-in user, the woba tab, rows and texts on screen. */
public final class Forum {

	/** 张三 of the stand-in's seed. */
	public static final String ZHANGSAN = "10001";
	public static final String ZHANGSAN_TOKEN = "seed-token-10001";

	private Forum() {
	}

	/** The stand-in seeded afresh, and the forum's static state as a fresh process has it. */
	public static void boot() {
		Device.boot();
		App.wobaUserId = "";
		App.commentUsername = " ";
		App.myPhotoUrl = "";
		App.KEYBOARDHIGHT = 0;
		TieziAdapter.collectCanCLick = true;
		TieziFragment.inputLayoutCode = 1;
		ForumDetailActivity.messageSelect = -1;
		Bimp.drr.clear();
	}

	/** Stores what LoginActivity.saveLogin stores after 张三 logged in. */
	static void loggedIn() {
		App.setAccess_token(ZHANGSAN_TOKEN);
		App.setIsNeedImproveInfo("no");
		SharePreferenceUtil preference = App.getPreference();
		preference.putString("push_userid", ZHANGSAN);
		preference.putString("push_devicedid", App.getDeviceId_2());
		preference.putString("prefenence_key_toekn", ZHANGSAN_TOKEN);
		preference.putString("isNeedImproveInfo", "no");
		App.setUserId(ZHANGSAN);
		App.setUserAccount("13800000000");
		preference.putString("prefenence_key_ccount", "13800000000");
	}

	/** MainActivity from the launcher's intent, its woba tab clicked, the topic list loaded. */
	static MainActivity openWoba() {
		MainActivity main = Device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("type", ""));
		main.findViewById(R.id.main_tab_woba_layout).performClick();
		try {
			waitFor(() -> topicRows(main).size() > 0);
		} catch (AssertionError e) {
			ListView list = list(main, R.id.forum_tiezi_listview);
			throw new AssertionError("woba list not shown: tab " + ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag()
					+ ", list " + (list == null ? "none" : list.getAdapter().getCount() + " rows, shown " + list.isShown()), e);
		}
		return main;
	}

	/**
	 * Device.waitFor with more time: on this shared machine the first answers of a fresh app can take
	 * longer than its 10 s.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		for (int tries = 1;; tries++) {
			try {
				Device.waitFor(condition);
				return;
			} catch (AssertionError e) {
				if (tries == 6) {
					throw e;
				}
			}
		}
	}

	/** From now on, each request the forum client sends: its scheme and host, then its path and query. */
	static List<String> sent() {
		List<String> sent = new CopyOnWriteArrayList<String>();
		((AbstractHttpClient) App.getWobaHttpClient()).addRequestInterceptor((request, context) -> sent.add(
				((HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST)).toURI()
						+ request.getRequestLine().getUri()));
		return sent;
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The topic rows the woba list shows now (laid out), in order. */
	static List<View> topicRows(Activity main) {
		return rows(list(main, R.id.forum_tiezi_listview), R.id.forum_tiezi_item_content);
	}

	/** The topic row of the woba list whose text starts so. */
	static View topicRow(Activity main, String contentStart) {
		for (View row : topicRows(main)) {
			if (text(row, R.id.forum_tiezi_item_content).startsWith(contentStart)) {
				return row;
			}
		}
		throw new AssertionError("no topic " + contentStart);
	}

	/** The rows of a list that hold a view of the id (headers and footer have none). */
	static List<View> rows(android.widget.AbsListView list, int markerId) {
		List<View> rows = new ArrayList<View>();
		if (list == null) {
			return rows;
		}
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.findViewById(markerId) != null) {
				rows.add(child);
			}
		}
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Every text shown under the view, joined by newlines (for assertions on what the user reads). */
	static String texts(View view) {
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View view, StringBuilder b) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			b.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), b);
			}
		}
	}

	/** The bottom sheet or confirmation shown last. */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the confirmation's OK (CustomDialogManager). */
	static void confirm() {
		dialog().findViewById(R.id.custom_dialog_ok_button).performClick();
	}

	/** The activity the screen asked for last, as an intent (consumed). */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Asks the stand-in directly (as a second device would), for checks of what it stored. */
	public static JSONObject ask(String path, String... params) {
		try {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				q.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://forum.example" + path + "?" + q).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A token of another device where the user logged in (the stand-in's login). */
	static String login(String account, String password) {
		return ask("/wlm/tWlmloginClient/wlmLogin.client", "userName", account, "userPwd", password)
				.optString("access_token");
	}
}
