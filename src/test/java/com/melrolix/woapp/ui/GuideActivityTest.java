/*
 * Robolectric tests of the launch path. Each test boots the device with Device.boot and then
 * starts the intent the package manager resolves as launcher. The first test checks App.onCreate's
 * fresh-install state, pages through the guide, taps its start button and launches a second time.
 * The second test checks the navigation handling: the server's answer lands in the cache, the
 * stored file name is updated, and the com.melrolix.daohang broadcast is sent.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.dao.PrivonceAcityDao;
import com.melrolix.woapp.utils.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

/** The launcher: App.onCreate, the guide on a fresh install, MainActivity at once afterwards, the navigation. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	/**
	 * The launcher is resolved from the manifest instead of naming GuideActivity, so the tests
	 * start whatever the manifest declares as the entry.
	 */
	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void firstStartShowsTheGuideWhoseButtonOpensMainAndTheSecondStartGoesStraightToMain() {
		// App.onCreate on a fresh install
		assertEquals("北京", App.getPreference().getString("city_select_name"));
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(app.getDatabasePath("android_mobile_unicom_wo_city.db").exists());
		assertTrue(PrivonceAcityDao.getInstance(app).getPrivence().get("listNmae").contains("北京"));
		// 58 emoticon ids are expected, and the last name must map to a nonzero id, which shows
		// the map was filled to its end.
		assertEquals(58, App.mEmoticonsId.size());
		assertNotEquals(0, (int) App.mEmoticonsId.get("[zemoji58]"));

		GuideActivity guide = Device.start(launcher());
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager is moved one page at a time to the last of its three pages, where the start
		// button lives; the idle lets the scrolls settle before the tap.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		Device.idle(50);
		guide.findViewById(R.id.ib_start).performClick();

		assertTrue(guide.isFinishing());
		// The start tap stores "false" under the guide key, and the second launch below reads it.
		assertEquals("false", App.getPreference().getString("guide_activity_2.0"));
		MainActivity main = Device.startNext();
		assertEquals("", main.getIntent().getStringExtra("type"));
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("home"));

		// The same launcher intent now finishes at once and forwards to MainActivity with an empty
		// type extra, read from the application's queue of started activities.
		GuideActivity again = Device.start(launcher());
		assertTrue(again.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", next.getStringExtra("type"));
	}

	@Test
	public void theLauncherStoresTheServersNavigationAndTellsMain() throws Exception {
		// The stored name starts as a different value, so the final assertion can only pass if the
		// launcher replaced it with the server's name.
		App.getPreference().putString("daohang_filename", "older-navigation");
		Device.start(launcher());
		Device.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.melrolix.daohang".equals(i.getAction())));

		// Cache row 0/HOME_DAOHANG holds the server's JSON; the first section of its foot part
		// must list five menuItems.
		JSONObject stored = new JSONObject(CacheDao.getInstance(app).getData("0", "HOME_DAOHANG", null));
		assertEquals("daohang-20240601", stored.getString("fileName"));
		assertEquals(5, stored.getJSONObject("foot").getJSONArray("sections").getJSONObject(0).getJSONObject("section")
				.getJSONArray("menuItems").length());
		assertEquals("daohang-20240601", App.getPreference().getString("daohang_filename"));
	}
}
