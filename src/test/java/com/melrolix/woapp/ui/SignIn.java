package com.melrolix.woapp.ui;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import standin.Device;

/** Test step: signs a seed user in through the real LoginActivity, as the login screen's user would. */
public final class SignIn {

	private SignIn() {
	}

	/** Types the account and password into LoginActivity, taps the button and waits until it closed. */
	public static LoginActivity as(String account, String password) {
		return complete(Device.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), account, password);
	}

	/** Fills in and submits a LoginActivity already on screen; returns it once it has finished. */
	public static LoginActivity complete(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		Device.waitFor(login::isFinishing);
		return login;
	}
}
