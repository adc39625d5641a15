/*
 * Covers NoticeWakefulService and the connectivity receiver that controls it. The first test lets
 * MainActivity start the service for a logged-in user and replays the captured intent through a
 * ServiceController. It then checks the notification, the stored push record and a preference
 * flag. The second test broadcasts connectivity changes and checks that the service is stopped and
 * then started again. The service field holds the controller so that @After can destroy it.
 */
package com.melrolix.woapp.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.Screens;
import com.melrolix.woapp.utils.App;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Device;

/** Push: the service MainActivity starts for a logged-in user, and the receiver that starts and stops it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Stays null unless a test built the service, and stopService skips it then.
	 */
	private ServiceController<NoticeWakefulService> service;

	@Before
	public void boot() {
		Device.boot();
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void serviceStartedByMainActivityStoresPushedMessageAndNotifies() {
		Screens.logIn("13800000000", "123456");
		// Clearing the started services ensures startedService finds the start made by
		// MainActivity, not one left over from login.
		shadowOf(app).clearStartedServices();
		Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		Intent started = startedService(NoticeWakefulService.class);

		// The intent MainActivity actually sent is reused, so the service runs with the same
		// extras.
		service = Robolectric.buildService(NoticeWakefulService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted asynchronously, hence the wait.
		Device.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());

		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有一笔新收益", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("推广“流量加油包”获得1沃点。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull("a device shows it only on a created channel", nm.getNotificationChannel(n.getChannelId()));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(InfoViewActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("http://portal.example/wolm/wealth/wealth.html", tap.getStringExtra("url"));

		Calendar c = Calendar.getInstance();
		// The record is read back for the current year and month. Calendar.MONTH is zero-based,
		// hence the +1.
		List<PushMessageEntity> stored = new PushMsgDao(app).getPushMessageRecord("0", "0", c.get(Calendar.YEAR) + "",
				(c.get(Calendar.MONTH) + 1) + "");
		assertEquals(1, stored.size());
		assertEquals("您有一笔新收益", stored.get(0).getTitle());
		// Storing a message sets the isshowpointer preference to 1.
		assertEquals(1, App.getPreference().getInt("isshowpointer"));
	}

	@Test
	public void networkChangeStopsAndStartsTheService() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline. The broadcast followed by idle lets the receiver
		// run before the stop is checked.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Device.idle(0);
		assertEquals(NoticeWakefulService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A connected Wi-Fi network makes the receiver start the service again.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Device.idle(0);
		assertNotNull(startedService(NoticeWakefulService.class));
	}

	/**
	 * Returns the first started intent for the given class, and throws AssertionError if none was
	 * started.
	 */
	private Intent startedService(Class<?> type) {
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}
}
