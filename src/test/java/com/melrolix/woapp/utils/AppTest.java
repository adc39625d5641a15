/*
 * Checks what App.onCreate sets up: the city database file on a first start, and a picked province
 * read back on a later start. The area code is static in App, so the test resets it by hand before
 * calling onCreate again to act as a new process. newProcess resets it after each test so that
 * later tests start from "110000".
 */
package com.melrolix.woapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** The foundation App.onCreate lays: the city database, the chosen province, the preferences. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * This is the application Robolectric created, cast to App so the test can call onCreate
	 * again.
	 */
	private final App app = (App) RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	@After
	public void newProcess() {
		// App's static area code would outlive this test in the shared sandbox; a new process starts from it
		App.setAreaCode("110000");
	}

	@Test
	public void aFreshInstallHasTheCityDatabaseAndAPickedProvinceIsReadOnTheNextStart() {
		assertTrue(app.getDatabasePath("android_mobile_unicom_wo_city.db").exists());
		// a second start before any pick keeps the default province
		app.onCreate();
		assertEquals("110000", App.getAreaCode());

		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.city_select_btn).performClick();
		ListView provinces = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		int shanghai = 0;
		// The loop has no upper bound and relies on 上海 being in the dialog's list.
		while (!"上海".equals(provinces.getItemAtPosition(shanghai))) {
			shanghai++;
		}
		// performItemClick, with the position and id both set to the index, runs the list's click
		// listener as a tap would.
		provinces.performItemClick(provinces.getChildAt(shanghai), shanghai, shanghai);
		assertEquals("上海", ((TextView) main.findViewById(R.id.city_select_text)).getText().toString());

		// the next start of the process: App's static area code starts from its default again
		App.setAreaCode("110000");
		app.onCreate();
		// The static was reset just before, so 310000 can come only from the stored pick. This
		// shows that onCreate reads the pick back.
		assertEquals("310000", App.getAreaCode());
		assertEquals("上海", App.getPreference().getString("city_select_name"));
	}

	@Test
	public void aMissingPreferenceReadsEmptySoNobodyIsLoggedInBeforeLogin() {
		// A key that was never written reads as "" rather than null, and with it hasLogined is
		// expected to be false.
		assertEquals("", new SharePreferenceUtil(app).getString("prefenence_key_toekn"));
		assertFalse(App.hasLogined());
	}
}
