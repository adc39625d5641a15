/*
 * Runs in the background and, once created, polls a server for push messages on its own thread: it
 * waits 5 seconds, sends a request if a push user id is stored, then waits 60 seconds and repeats.
 * Responses are parsed by PushServer. Each message is stamped with the current year and month,
 * forced to user "0" and type "0", and saved through PushMsgDao, which is the filter
 * NoticePushFragment queries. The batch size is written to the "isshowpointer" preference, and a
 * notification for the first message opens its URL. onDestroy interrupts the thread, which ends
 * the loop.
 */
package com.melrolix.woapp.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticeWakefulService extends Service {
	private final String TAG = "NoticeWakefulService";
	private String clientVersion;
	private String clientType;
	private Service context;
	private Thread getMsghread;

	private NotificationManager notificationManager;
	private PushServer pushServer;
	private PushMsgDao pushMsgDao;

	private SharePreferenceUtil preference;

	public NoticeWakefulService() {
		// The thread is built in the constructor but started only at the end of onCreate, after
		// `preference` and the other fields it uses have been set.
		getMsghread = new Thread() {
			public void run() {
				while (true) {
					try {
						// An interrupt during either sleep returns from run. An interrupt that
						// arrives during a request makes the next sleep throw at once.
						sleep(5000);
					} catch (InterruptedException e) {
						return;
					}
					// No request is sent until a push user id has been stored.
					if (!TextUtils.isEmpty(preference.getString("push_userid"))) {
						// 向服务器请求数据
						getMsgBoxList();
					}
					try {
						sleep(60000);
					} catch (InterruptedException e) {
						return;
					}
				}
			};
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = NoticeWakefulService.this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The "push" channel must exist before the notification built later is posted with
		// setChannelId("push").
		notificationManager.createNotificationChannel(new NotificationChannel("push", "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
		String[] versionArray = App.getAppVersion().split("@");
		clientType = versionArray[0];
		clientVersion = versionArray[1];

		pushServer = new PushServer(context);
		pushMsgDao = new PushMsgDao(getApplicationContext());

		preference = App.getPreference();

		getMsghread.start();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it kills it.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getMsghread.interrupt();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. The service is only started.
		return null;
	}

	/**
	 * Builds the request from the stored device id, user id and parsed version. The reply is
	 * handled later on the client's callback.
	 */
	private void getMsgBoxList() {
		RequestParams params = new RequestParams();
		params.put("clientVersion", clientVersion);
		params.put("deviceId", preference.getString("push_devicedid"));
		params.put("clientType", clientType);
		params.put("userId", preference.getString("push_userid"));// 登录用户的userid
		AsyncHttpClient httpClient = App.getAsyncHttpClient();
		String urlStr = "http://lm.service.example/wlm/tWlmMsgSentClient/appMsgSent.client";
		httpClient.post(urlStr, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				MyDebugUtils.log2E("getMsgBoxList", content);
				// Non-200 replies and empty bodies are ignored.
				if (statusCode != 200 || TextUtils.isEmpty(content)) {
					return;
				}
				// A parse exception leaves result null, so the reply is dropped.
				Object[] result = null;
				try {
					result = pushServer.parseBackData(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result == null) {
					return;
				}
				// Only element 1 of the parsed array is used, as the list of messages.
				List<PushMessageEntity> pushMessageList = (List<PushMessageEntity>) result[1];
				List<PushMessageEntity> publicPushMessageList = new ArrayList<PushMessageEntity>();

				for (int i = 0; i < pushMessageList.size(); i++) {
					PushMessageEntity pushMessage = pushMessageList.get(i);
					// Year and month come from the device clock when the message arrives, not from
					// its date field, so messages are filed under the month they were received.
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH) + 1;

					pushMessage.setYear(year + "");
					pushMessage.setMonth(month + "");

					// All three branches end with user "0" and type "0", so every message is
					// stored as public and shows in NoticePushFragment.
					if ("0".equals(pushMessage.getMsgType())) {
						pushMessage.setUserMobile("0");
						publicPushMessageList.add(pushMessage);
					} else if ("1".equals(pushMessage.getMsgType())) {
						pushMessage.setUserMobile("0");
						pushMessage.setMsgType("0");
						publicPushMessageList.add(pushMessage);
					} else {
						pushMessage.setUserMobile("0");
						pushMessage.setMsgType("0");
						publicPushMessageList.add(pushMessage);
					}
					// Each message is inserted on its own. A failed insert is logged inside the
					// DAO and the loop continues.
					pushMsgDao.insertPushMessageRecord(pushMessage);
				}

				if (publicPushMessageList.size() > 0) {
					// Stores the size of this batch only, replacing any earlier count rather than
					// adding to it.
					preference.putInt("isshowpointer", publicPushMessageList.size());

					// Only the first message of the batch gets a notification.
					PushMessageEntity notifyMsg = publicPushMessageList.get(0);
					Notification notification = new Notification(R.drawable.wo_app, notifyMsg.getTitle(), System.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// 开启震动、闪灯、重置震动为默认
					notification.defaults = Notification.DEFAULT_ALL;

					Intent intent = new Intent(NoticeWakefulService.this, InfoViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "我的通知");
					bundle.putString("url", notifyMsg.getUrl());
					intent.putExtras(bundle);
					// 给PendingIntent指定一个Activity，点击通知时跳转到该Activity
					PendingIntent pendingIntent = PendingIntent.getActivity(NoticeWakefulService.this, 0, intent,
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					// 添加通知的标题
					notification = Notification.Builder.recoverBuilder(NoticeWakefulService.this, notification).setChannelId("push")
							.setContentTitle(notifyMsg.getTitle()).setContentText(notifyMsg.getContent()).setContentIntent(pendingIntent).build();
					// Both calls use id 1, so each new batch replaces the same notification.
					startForeground(1, notification);
					// 把Notification传递给NotificationManager
					notificationManager.notify(1, notification);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});

	}

}
