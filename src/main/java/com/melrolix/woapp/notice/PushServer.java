/*
 * regist saves a device number in preferences once, appBindUserMsg posts that number with the
 * stored user id, and parseBackData turns a message-list reply into entities. appBindUserMsg reads
 * push_devicedid and push_userid, so both must be saved before it runs; LoginActivity saves them
 * just before calling it. The constructor ignores its context and uses the shared App preferences.
 */
package com.melrolix.woapp.notice;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送：设备注册、用户与设备绑定、解析appMsgSent.client的返回
 */
public class PushServer {
	private final String TAG = "PushServer";
	private SharePreferenceUtil preference;

	public PushServer(Context context) {
		this.preference = App.getPreference();
	}

	/**
	 * 本机没有推送设备号时，用设备id生成并保存
	 */
	public void regist() {
		// Only an empty or missing value is replaced, so a number saved earlier is kept.
		if (TextUtils.isEmpty(preference.getString("push_devicedid"))) {
			preference.putString("push_devicedid", App.getDeviceId_2());
		}
	}

	/**
	 * 把登录用户与本机设备绑定
	 */
	public void appBindUserMsg() {
		// The version string holds client type and version joined by @. For a@b, clientType is a
		// and clientVersion is b.
		String[] versionArray = App.getAppVersion().split("@");
		RequestParams params = new RequestParams();
		params.put("clientVersion", versionArray[1]);
		params.put("deviceId", preference.getString("push_devicedid"));
		params.put("clientType", versionArray[0]);
		params.put("userId", preference.getString("push_userid"));// 登录用户的userid
		String urlStr = "http://lm.service.example/wlm/tWlmMsgSentClient/appBindUserMsg.client";
		MyDebugUtils.logHttpUrl(urlStr, params.toString());
		// The reply is only logged and a failure is ignored, so binding is not retried here.
		App.getAsyncHttpClient().post(urlStr, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				MyDebugUtils.log2E(TAG, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 解析推送消息：{code, msg, list:[{id, title, content, url, msgType, date}]}
	 * 
	 * @return {code, List<PushMessageEntity>}，code不是"0000"时为null
	 */
	public Object[] parseBackData(String content) throws Exception {
		JSONObject jo = new JSONObject(content);
		String code = jo.optString("code");
		if (!"0000".equals(code)) {
			return null;
		}
		List<PushMessageEntity> list = new ArrayList<PushMessageEntity>();
		// getJSONArray throws if list is missing, while optString gives an empty string for any
		// missing item field.
		JSONArray array = jo.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			PushMessageEntity entity = new PushMessageEntity();
			entity.setId(item.optString("id"));
			entity.setTitle(item.optString("title"));
			entity.setContent(item.optString("content"));
			entity.setUrl(item.optString("url"));
			entity.setMsgType(item.optString("msgType"));
			entity.setDate(item.optString("date"));
			list.add(entity);
		}
		return new Object[] { code, list };
	}
}
