/*
 * Robolectric tests of LoginActivity reached through MainActivity's login gates. gate taps the
 * wealth tab and checks that it starts LoginActivity for result 1001. A test then fills the form,
 * waits for LoginActivity to finish, and hands its result back to MainActivity by hand to see what
 * opens. Other tests cover a wrong password, empty fields, logout from settings, and the user
 * tab's order page, which opens after login.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;

import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** Login from a login-gated action: the wealth tab (MainActivity's checkLogin 1001). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	/**
	 * The empty type extra is the one the launcher path passes to MainActivity.
	 */
	private MainActivity startMain() {
		return Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
	}

	/** Taps the wealth tab; logged out, it asks for the login screen with request 1001. */
	private static IntentForResult gate(MainActivity main) {
		main.findViewById(R.id.main_tab_help_layout).performClick();
		IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(1001, gate.requestCode);
		return gate;
	}

	@Test
	public void loginOpensTheGatedTabAndLogoutClosesIt() {
		MainActivity main = startMain();
		IntentForResult gate = gate(main);

		LoginActivity login = UserScreens.typeLogin(gate.intent, "13800000000", "123456");
		Device.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(App.hasLogined());
		// A successful login stores the user id under push_userid and the account under
		// prefenence_key_ccount.
		assertEquals("10001", App.getPreference().getString("push_userid"));
		assertEquals("13800000000", App.getPreference().getString("prefenence_key_ccount"));

		// Results do not flow between activities on their own here. Passing RESULT_OK back for
		// request 1001 is what makes MainActivity select the help tab.
		shadowOf(main).receiveResult(gate.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals("help", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		// The wealth tab then loads the balance, 126.50 for this account.
		Device.waitFor(() -> "126.50".equals(UserScreens.text(main, R.id.mywealth_yue)));

		// logout in the settings (the user tab's gear), then the wealth tab asks again
		main.findViewById(R.id.main_tab_user_layout).performClick();
		Device.idle(100);
		// After logging out in the settings, the same tab tap must open the gate again, which
		// shows the logout cleared the login state MainActivity checks.
		main.findViewById(R.id.user_settting_iv).performClick();
		SettingActivity settings = Device.startNext();
		settings.findViewById(R.id.setting_logout_button).performClick();
		assertFalse(App.hasLogined());
		gate(main);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		MainActivity main = startMain();
		LoginActivity login = UserScreens.typeLogin(gate(main).intent, "13800000000", "654321");
		// A wrong password keeps the screen open and shows the server's message as a toast. No
		// token is stored, so the preference reads as an empty string.
		Device.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(App.hasLogined());
		assertEquals("", App.getPreference().getString("prefenence_key_toekn"));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAsking() {
		// The account field is refused before the password field, and both refusals come without
		// any request; only the first LoginActivity's finishing state is checked.
		LoginActivity login = UserScreens.typeLogin(new Intent(app, LoginActivity.class), "", "123456");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		UserScreens.typeLogin(new Intent(app, LoginActivity.class), "13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void pageAskedForOpensAfterLogin() {
		// logged out, the user tab's "all orders" asks for login with the page's extras (request 1000)
		MainActivity main = startMain();
		main.findViewById(R.id.main_tab_user_layout).performClick();
		// The order grid fills after the tab opens, so the link is tapped only once the grid
		// exists and its adapter has items.
		Device.waitFor(() -> main.findViewById(R.id.user_myorder_gridview) != null
				&& ((android.widget.GridView) main.findViewById(R.id.user_myorder_gridview)).getAdapter().getCount() > 0);
		main.findViewById(R.id.user_wodedingdan_tv).performClick();
		IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1000, gate.requestCode);

		LoginActivity login = UserScreens.typeLogin(gate.intent, "13800000002", "abc123");
		Device.waitFor(login::isFinishing);
		shadowOf(main).receiveResult(gate.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// After the result for request 1000, MainActivity starts InfoViewActivity itself, with the
		// order page's address and title and isOrder set to true.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://union-app.example/wolm/ot/myOrder.html", page.getStringExtra("url"));
		assertEquals("我的订单", page.getStringExtra("title"));
		assertTrue(page.getBooleanExtra("isOrder", false));
	}
}
