/*
 * Checks the typed account and password and posts them to the login service. On code 0000 it saves
 * the token and ids, binds the user to the device for push, starts NoticeWakefulService and
 * closes. A progress dialog covers the request and is dismissed when the request ends either way.
 * Back reports RESULT_CANCELED.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.entity.LoginResultEntity;
import com.melrolix.woapp.notice.NoticeWakefulService;
import com.melrolix.woapp.notice.PushServer;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.melrolix.woapp.utils.UIUtils;

/**
 * <p>Title:登录</p>
 * Started with or without a request code; on success the caller's own extras are handed back
 * with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

	private EditText accountEdit;//账号
	private EditText passwordEdit;//密码
	private Button loginBtn;//登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		initView();
		initListener();
		initTitleLayout("登录", 5);
	}

	@Override
	protected void pressKeyBack() {
		super.pressKeyBack();
		setResult(RESULT_CANCELED);
		context.finish();
	}

	@Override
	protected void initView() {
		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginBtn = (Button) findViewById(R.id.login_button);
	}

	@Override
	protected void initListener() {
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, but the password is sent exactly as typed, spaces
				// included.
				String account = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString();
				// An empty field stops here with a toast and no request is made; the account is
				// checked first.
				if (TextUtils.isEmpty(account)) {
					UIUtils.showToast(context, "请输入账号");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					UIUtils.showToast(context, "请输入密码");
					return;
				}
				login(account, password);
			}
		});
	}

	private void login(final String account, String password) {
		dialog.setToast("正在登录，请稍后");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("userName", account);
		params.put("userPwd", password);

		MyDebugUtils.logHttpUrl("http://portal.example/wlm/tWlmloginClient/wlmLogin.client", params.toString());

		App.getAsyncHttpClient().post("http://portal.example/wlm/tWlmloginClient/wlmLogin.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LoginResultEntity entity = JsonParserUtils.parseLoginResult(content);
				// Only code 0000 counts as success. Any other code shows the server's msg and
				// leaves the form open for another try.
				if ("0000".equals(entity.getCode())) {
					// saveLogin must run first, because appBindUserMsg reads push_userid and
					// push_devicedid from the preferences that saveLogin writes.
					saveLogin(entity, account);
					new PushServer(context).appBindUserMsg();
					startService(new Intent(context, NoticeWakefulService.class));
					Intent data = new Intent();
					// Copying the launching intent's extras into the result hands them back to the
					// caller unchanged.
					data.putExtras(getIntent());
					setResult(RESULT_OK, data);
					context.finish();
				} else {
					UIUtils.showToast(context, entity.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure shows a generic toast, and the dialog still closes in
				// onFinish.
				UIUtils.showToast(context, "登录失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog always closes.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 登录成功后更改标示，写法与RemoteInvokeService.autoLogin相同，另存userId与账号
	 */
	private void saveLogin(LoginResultEntity entity, String account) {
		//更改标示
		App.setAccess_token(entity.getAccessToken());
		// The token and the improve-info flag go both to App for this session and to preferences.
		App.setIsNeedImproveInfo(entity.getIsNeedImproveInfo());
		//如果登录成功更改手机一些标示
		SharePreferenceUtil preference = App.getPreference();
		preference.putString("push_userid", entity.getUserId());
		// The device number is rewritten from the current device id on every login, replacing
		// whatever regist saved.
		preference.putString("push_devicedid", App.getDeviceId_2());
		preference.putString("prefenence_key_toekn", entity.getAccessToken());
		preference.putString("isNeedImproveInfo", entity.getIsNeedImproveInfo());
		App.setUserId(entity.getUserId());
		App.setUserAccount(account);
		// The account is stored under prefenence_key_ccount, and the password is never saved.
		preference.putString("prefenence_key_ccount", account);
	}
}
