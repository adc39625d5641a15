/*
 * Drives MainActivity under Robolectric and checks it from outside. It covers which fragment,
 * label colour and icon each tab leaves on screen, the update dialog built from the fetched update
 * JSON, the requests sent when a token is stored, the red point raised by the message service, tab
 * switches by new intent, the screens opened from onActivityResult, and leaving by back. Each test
 * begins with boot, which hooks App's HTTP client so its requests land in sent. Tests then wait on
 * that list, the preferences or the dialog. Helpers replay inputs, while assertTab and assertIcon
 * judge the tab bar.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.forum.FatieAcitivity;
import com.melrolix.woapp.forum.PersonCenterActivity;
import com.melrolix.woapp.forum.TieziFragment;
import com.melrolix.woapp.forum.service.NewMessageService;
import com.melrolix.woapp.notice.NoticeWakefulService;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.google.zxing.client.android.CaptureActivity;

import standin.Device;

/** MainActivity from the program's start: its five tabs and what it does on start, on new intents, results and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * ARGB values compared against getCurrentTextColor: a selected tab's label must be ORANGE and
	 * an unselected one GRAY, both fully opaque (alpha ff).
	 */
	private static final int ORANGE = 0xfffc5f01;
	private static final int GRAY = 0xff666666;

	/**
	 * Robolectric's application for the current test, used to build intents and to reach the
	 * shadow that records started activities, services and broadcasts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** What the app sent with its main HTTP client: the path and the form. */
	private final List<String> sent = new CopyOnWriteArrayList<>();

	/**
	 * Runs before every test.
	 */
	@Before
	public void boot() {
		Device.boot();
		((AbstractHttpClient) App.getHttpClient()).addRequestInterceptor((request, context) -> {
			// Only requests carrying an entity (form posts) have a body read, so a GET records an
			// empty form; each entry is the URI, a space, then the body, and tests search it with
			// contains, e.g. a path plus access_token=seed-token-10001.
			String form = request instanceof HttpEntityEnclosingRequest
					? EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity(), "UTF-8") : "";
			sent.add(request.getRequestLine().getUri() + " " + form);
		});
	}

	/**
	 * The empty type extra is passed explicitly, and setup takes the activity through create,
	 * start, post-create, resume and visible, so the controller holds a visible activity ready for
	 * clicks.
	 */
	private ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", ""))
				.setup();
	}

	/** Stores what LoginActivity.saveLogin stores for 张三, and reads it as App.onCreate would on the next start. */
	private void storedLogin(String improveInfo) {
		// Writes the stored copy first and then the live App values, so both agree; improveInfo
		// "yes" routes later results to the profile page, "" leaves routing normal.
		SharePreferenceUtil p = App.getPreference();
		p.putString("push_userid", "10001");
		// Stores App.getDeviceId_2(), the same value the no-token test expects to find in
		// push_devicedid.
		p.putString("push_devicedid", App.getDeviceId_2());
		p.putString("prefenence_key_toekn", "seed-token-10001");
		p.putString("isNeedImproveInfo", improveInfo);
		p.putString("prefenence_key_ccount", "13800000000");
		App.setAccess_token("seed-token-10001");
		App.setIsNeedImproveInfo(improveInfo);
		App.setUserId("10001");
	}

	/**
	 * Idles 50 ms first so a fragment transaction from the click can run before findFragmentById.
	 * The fragment in realtabcontent must carry the tab's tag, be of the expected class and
	 * visible, and the label and icon must show the selected state.
	 */
	private void assertTab(MainActivity main, String tag, Class<? extends Fragment> content, int text, int image, int icon) {
		Device.idle(50);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		assertEquals(tag, shown.getTag());
		assertTrue(content.isInstance(shown) && shown.isVisible());
		assertEquals(ORANGE, ((TextView) main.findViewById(text)).getCurrentTextColor());
		assertIcon(main, image, icon);
	}

	/**
	 * Compares pixels with Bitmap.sameAs rather than object identity, since a fresh
	 * getDrawable(icon) is a different object; both drawables must be BitmapDrawables or the cast
	 * throws.
	 */
	private void assertIcon(MainActivity main, int image, int icon) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(image)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(((BitmapDrawable) main.getResources().getDrawable(icon)).getBitmap()));
	}

	/**
	 * Counts a dialog only if it is the latest, is showing and has the custom title view;
	 * otherwise returns null, so a dismissed or unrelated dialog reads as none while polling.
	 */
	private Dialog updateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.custom_dialog_title_textview) != null ? d : null;
	}

	/**
	 * Pops one recorded activity intent per call; null means nothing more was started, and a call
	 * whose result is ignored simply drops an entry.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Sends only an ACTION_DOWN of KEYCODE_BACK through dispatchKeyEvent, with no matching
	 * ACTION_UP.
	 */
	private void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// ---- the five tabs ----

	@Test
	public void tabButtonsSwitchTheContentAndTheirIconAndText() {
		// Home is selected at start. After the ad click, home must also fall back to the gray
		// label and its _1 icon.
		MainActivity main = startMain().get();
		assertTab(main, "home", HomeFragment.class, R.id.main_tab_home_textview, R.id.main_tab_home_imageview,
				R.drawable.main_tab_home_2);

		main.findViewById(R.id.main_tab_ad_layout).performClick();
		assertTab(main, "ad", AdFragment.class, R.id.main_tab_ad_textview, R.id.main_tab_ad_imageview, R.drawable.main_tab_ad_2);
		assertEquals(GRAY, ((TextView) main.findViewById(R.id.main_tab_home_textview)).getCurrentTextColor());
		assertIcon(main, R.id.main_tab_home_imageview, R.drawable.main_tab_home_1);

		main.findViewById(R.id.main_tab_woba_layout).performClick();
		assertTab(main, "woba", TieziFragment.class, R.id.main_tab_woba_textview, R.id.main_tab_woba_imageview,
				R.drawable.main_tab_wo_2);

		main.findViewById(R.id.main_tab_user_layout).performClick();
		assertTab(main, "user", UserFragment.class, R.id.main_tab_user_textview, R.id.main_tab_user_imageview,
				R.drawable.main_tab_user_2);

		// the wealth tab asks for login first
		main.findViewById(R.id.main_tab_help_layout).performClick();
		// Without a stored login the help tab starts LoginActivity for result with code 1001, and
		// the user tab stays selected; the login test feeds this same code back.
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
		assertTab(main, "user", UserFragment.class, R.id.main_tab_user_textview, R.id.main_tab_user_imageview,
				R.drawable.main_tab_user_2);

		main.findViewById(R.id.main_tab_home_layout).performClick();
		assertTab(main, "home", HomeFragment.class, R.id.main_tab_home_textview, R.id.main_tab_home_imageview,
				R.drawable.main_tab_home_2);
	}

	@Test
	public void withTheNavigationTheTabIconsComeFromItsFootItems() {
		// With guide_activity_2.0 set to "false", the launcher intent is started as on a real
		// start, and the activity it leads to is taken as MainActivity.
		App.getPreference().putString("guide_activity_2.0", "false");
		Device.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		MainActivity main = Device.startNext();
		// After the com.melrolix.daohang broadcast, the tab icons are loaded from remote images.
		// The selected ad tab must load its -on image and the others their plain ones, matched by
		// prefix since the loader's key may carry more after the URI.
		Device.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.melrolix.daohang".equals(i.getAction())));
		Device.idle(10);

		main.findViewById(R.id.main_tab_ad_layout).performClick();
		ImageLoader loader = ImageLoader.getInstance();
		assertTrue(loader.getLoadingUriForView((ImageView) main.findViewById(R.id.main_tab_ad_imageview))
				.startsWith("http://static.example/img/foot-ad-on.png"));
		assertTrue(loader.getLoadingUriForView((ImageView) main.findViewById(R.id.main_tab_home_imageview))
				.startsWith("http://static.example/img/foot-home.png"));
		assertTrue(loader.getLoadingUriForView((ImageView) main.findViewById(R.id.main_tab_user_imageview))
				.startsWith("http://static.example/img/foot-user.png"));
		// the icons show before the test ends (a late one would lay out this screen while the next test starts);
		// a download ends its key, an icon from the memory cache keeps it
		for (int id : new int[] {R.id.main_tab_home_imageview, R.id.main_tab_ad_imageview, R.id.main_tab_woba_imageview,
				R.id.main_tab_user_imageview, R.id.main_tab_help_imageview}) {
			ImageView icon = main.findViewById(id);
			// A null key means the load ended; otherwise the shown bitmap must be the very
			// instance the memory cache holds for that key.
			Device.waitFor(() -> {
				String key = loader.getLoadingUriForView(icon);
				return key == null || ((BitmapDrawable) icon.getDrawable()).getBitmap() == loader.getMemoryCache().get(key);
			});
		}
	}

	// ---- the update check ----

	@Test
	public void anOlderClientIsOfferedTheNewVersionAndMaySkipIt() {
		// Lowering the installed versionName to 1.9 makes the fetched 2.0 newer. The dialog offers
		// the skip checkbox and a later button, and the JSON is kept in updatejson.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		MainActivity main = startMain().get();
		Device.waitFor(() -> updateDialog() != null);

		Dialog d = updateDialog();
		assertEquals("发现新版本：2.0", ((TextView) d.findViewById(R.id.custom_dialog_title_textview)).getText().toString());
		assertEquals("修复已知问题\n优化体验", ((TextView) d.findViewById(R.id.custom_dialog_message_textview)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.custom_dialog_checkbox).getVisibility());
		assertTrue(App.getPreference().getString("updatejson").contains("\"version\":\"2.0\""));

		// Pressing the later button only dismisses the dialog; the activity keeps running.
		Button later = (Button) d.findViewById(R.id.custom_dialog_cancel_button);
		assertEquals("稍后再说", later.getText().toString());
		later.performClick();
		assertFalse(d.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void theCurrentVersionShowsNothingAndATooOldOneMustUpdate() {
		// With the default version the fetched JSON carries version 0. Waiting until updatejson is
		// filled ensures the check has run before asserting that no dialog is showing.
		startMain();
		Device.waitFor(() -> !App.getPreference().getString("updatejson").isEmpty());
		assertTrue(App.getPreference().getString("updatejson").contains("\"version\":\"0\""));
		assertNull(updateDialog());

		// At 1.0 the update is forced: checkbox and cancel are gone, and OK opens the download URL
		// with ACTION_VIEW and finishes the activity.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
		MainActivity old = startMain().get();
		Device.waitFor(() -> updateDialog() != null);
		Dialog d = updateDialog();
		assertEquals(View.GONE, d.findViewById(R.id.custom_dialog_checkbox).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.custom_dialog_cancel_button).getVisibility());
		d.findViewById(R.id.custom_dialog_ok_button).performClick();
		Intent browser = next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://app.example/client/download/app_v2.0.apk", browser.getDataString());
		assertTrue(old.isFinishing());
	}

	// ---- a stored token ----

	@Test
	public void aStoredTokenIsSentForTheDailyExperienceAndTheDeviceIsBoundForPush() {
		// A stored token makes the start send the experience request with the token and the bind
		// request with user and device id, and start NoticeWakefulService. Waiting for both paths
		// keeps sent from being read before those background calls end.
		storedLogin("");
		startMain();
		Device.waitFor(() -> sent.stream().anyMatch(s -> s.contains("/addLoginJingYan.client"))
				&& sent.stream().anyMatch(s -> s.contains("/appBindUserMsg.client")));

		assertTrue(sent.stream().anyMatch(s -> s.contains("/addLoginJingYan.client") && s.contains("access_token=seed-token-10001")));
		String deviceId = App.getPreference().getString("push_devicedid");
		assertTrue(sent.stream().anyMatch(s -> s.contains("/appBindUserMsg.client") && s.contains("userId=10001")
				&& s.contains("deviceId=" + deviceId)));
		List<String> services = new ArrayList<>();
		// Drains every started-service intent; the list is only searched, so order does not
		// matter.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(NoticeWakefulService.class.getName()));
	}

	@Test
	public void withoutATokenOnlyTheDeviceIsRegistered() {
		// No login is stored. A filled updatejson marks that startup's network work has run; after
		// it, neither token request may appear and the notice service must not have started.
		startMain();
		Device.waitFor(() -> !App.getPreference().getString("updatejson").isEmpty());

		assertEquals(App.getDeviceId_2(), App.getPreference().getString("push_devicedid"));
		assertFalse(sent.stream().anyMatch(s -> s.contains("/addLoginJingYan.client") || s.contains("/appBindUserMsg.client")));
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			assertFalse(NoticeWakefulService.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	// ---- the new-message poll and the red point ----

	@Test
	public void aNewForumMessageShowsTheRedPointOnTheWobaTab() throws InterruptedException {
		storedLogin("");
		// The red point starts hidden. The test finds the NewMessageService intent that
		// MainActivity started and runs the service itself, since Robolectric only records service
		// starts.
		MainActivity main = startMain().get();
		View redPoint = main.findViewById(R.id.xiaohongdian);
		assertEquals(View.GONE, redPoint.getVisibility());

		Intent poll = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (NewMessageService.class.getName().equals(i.getComponent().getClassName())) {
				poll = i;
			}
		}
		assertNotNull(poll);
		// Flags 0 and start id 1.
		Robolectric.buildService(NewMessageService.class, poll).create().startCommand(0, 1);
		try {
			Device.waitFor(() -> redPoint.getVisibility() == View.VISIBLE);
		} finally {
			// the device goes offline, which ends the service's polling loop
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			// Any thread running a NewMessageService inner class is interrupted and joined for up
			// to 2 s, so a sleeping poll cannot outlive this test and touch the next one.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement e : t.getStackTrace()) {
					if (e.getClassName().startsWith(NewMessageService.class.getName() + "$")) {
						t.interrupt();
						t.join(2000);
						// Leaves the frame loop after the first match, so each thread is
						// interrupted once.
						break;
					}
				}
			}
		}
	}

	// ---- tab changes by intent ----

	@Test
	public void anIntentWithATagSwitchesTheRunningMainActivitysTab() {
		// The home screen's more link restarts MainActivity with CLEAR_TOP. Passing that intent to
		// newIntent must switch the same instance to the ad tab.
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();

		main.findViewById(R.id.home_dajiadouzailing_more_tv).performClick();
		Intent more = next();
		assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
		assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		controller.newIntent(more);
		assertTab(main, "ad", AdFragment.class, R.id.main_tab_ad_textview, R.id.main_tab_ad_imageview, R.drawable.main_tab_ad_2);

		// "help" is behind login
		controller.newIntent(new Intent(app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("tag", "help"));
		// A help tag from a new intent passes the same login gate as the tab click: LoginActivity
		// for 1001, and the tab host stays on ad.
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
		assertEquals("ad", ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	// ---- results after login, back ----

	@Test
	public void loggingInFromTheWealthTabOpensIt() {
		// Runs the real login screen from the recorded intent, waits for it to finish, then hands
		// its result code and data back under the original request. The help tab with
		// CaifuFragment must then show.
		MainActivity main = startMain().get();
		main.findViewById(R.id.main_tab_help_layout).performClick();
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();

		LoginActivity login = Device.start(request.intent);
		((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		Device.waitFor(login::isFinishing);

		shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTab(main, "help", CaifuFragment.class, R.id.main_tab_help_textview, R.id.main_tab_help_imageview,
				R.drawable.main_tab_help_2);
	}

	@Test
	public void eachResultAfterLoginOpensTheScreenItsCodeNames() {
		storedLogin("");
		MainActivity main = startMain().get();
		// Each row holds a request code, the activity expected to open and its type extra. For
		// example, 2001 opens PersonCenterActivity with type "1", while 1011 and 2000 give "0".
		// Only 1000 must pass the url through.
		Object[][] table = {
				{ 1000, InfoViewActivity.class, null }, { 1011, PersonCenterActivity.class, "0" },
				{ 1021, CaptureActivity.class, null }, { 1022, MessageMainActivity.class, null },
				{ 1122, CollectActivity.class, null }, { 2000, PersonCenterActivity.class, "0" },
				{ 2001, PersonCenterActivity.class, "1" } };
		for (Object[] row : table) {
			Intent data = new Intent().putExtra("url", "http://portal.example/wolm/a.html").putExtra("num", 1);
			result(main, (Integer) row[0], data);
			Intent opened = next();
			assertEquals(String.valueOf(row[0]), ((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
			assertEquals(row[2], opened.getStringExtra("type"));
			if ((Integer) row[0] == 1000) {
				assertEquals("http://portal.example/wolm/a.html", opened.getStringExtra("url"));
			}
		}
		// Code 1004 starts FatieAcitivity for result with code 1011. The same start is also
		// recorded on the application, so next() drops it there.
		result(main, 1004, null);
		IntentForResult post = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(FatieAcitivity.class.getName(), post.intent.getComponent().getClassName());
		assertEquals(1011, post.requestCode);
		next();

		// a user who must complete his profile gets that page instead
		storedLogin("yes");
		// With isNeedImproveInfo "yes", code 1022 opens the page whose url holds the
		// personalInfo_new path instead of the message screen.
		result(main, 1022, null);
		assertTrue(next().getStringExtra("url").contains("/wolm/personalInfo/personalInfo_new.html"));
		// a cancelled login opens nothing
		result(main, 1022, null, Activity.RESULT_CANCELED);
		assertNull(next());
	}

	private void result(MainActivity main, int requestCode, Intent data) {
		result(main, requestCode, data, Activity.RESULT_OK);
	}

	/**
	 * onActivityResult is protected, so it is called by reflection with exact parameter types; a
	 * wrong ClassParameter type would fail to find the method.
	 */
	private void result(MainActivity main, int requestCode, Intent data, int resultCode) {
		ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
	}

	@Test
	public void backReturnsHomeAndTwiceWithinASecondOnHomeLeaves() {
		// From ad, one back returns home without leaving. On home the first back shows the
		// press-again toast. After 1100 ms, past the one-second window, the third back counts as a
		// first press again, so only the fourth, right after it, finishes the activity and kills
		// the process.
		MainActivity main = startMain().get();
		main.findViewById(R.id.main_tab_ad_layout).performClick();
		back(main);
		assertTab(main, "home", HomeFragment.class, R.id.main_tab_home_textview, R.id.main_tab_home_imageview,
				R.drawable.main_tab_home_2);

		back(main);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
		Device.idle(1100);
		back(main);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(main.isFinishing());
	}
}

