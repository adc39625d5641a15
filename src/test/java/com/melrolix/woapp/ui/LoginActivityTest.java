package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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

	private MainActivity startMain() {
		return Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
	}

	/** Types the account and password into the login screen the gate asked for and taps the button. */
	private LoginActivity login(Intent request, String account, String password) {
		LoginActivity login = Device.start(request);
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void helpTabAsksForLoginThenOpens() {
		MainActivity main = startMain();
		main.findViewById(R.id.main_tab_help_layout).performClick();
		ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(1001, gate.requestCode);

		LoginActivity login = login(gate.intent, "13800000000", "123456");
		Device.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(App.hasLogined());
		assertEquals("10001", App.getPreference().getString("push_userid"));

		shadowOf(main).receiveResult(gate.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals("help", ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		MainActivity main = startMain();
		main.findViewById(R.id.main_tab_help_layout).performClick();
		LoginActivity login = login(shadowOf(main).getNextStartedActivityForResult().intent, "13800000000", "654321");
		Device.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(App.hasLogined());
	}
}
