/*
 * Drives the message centre under Robolectric: the home tab's bell first diverts to LoginActivity,
 * and only after the login result is handed back does MainActivity open MessageMainActivity. The
 * test then checks the four class rows, opens one and swipe-deletes another. The static helpers
 * texts and swipeLeft are also used by MessageListsTest, so changing them affects both classes.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrolix.woapp.ui.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.Device;

/** The message centre (MessageMainActivity), from the bell on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	@Test
	public void bellOnHomeLogsInListsTheClassesOpensOneAndSwipeDeletesOne() {
		// boot does no login, so the bell tap below must start LoginActivity for a result instead
		// of the centre.
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.home_message_layout).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		LoginActivity loginScreen = Screens.logIn(Device.start(login.intent), "13800000000", "123456");
		// Handing the finished login's result code and intent back to main is what lets main go on
		// to open the centre.
		shadowOf(main).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());

		MessageMainActivity centre = Device.startNext();
		RecyclerView list = centre.findViewById(R.id.main_recyclerView);
		// texts reads only attached child views, so all four rows must be laid out before anything
		// is asserted.
		Device.waitFor(() -> list.getChildCount() == 4);
		assertEquals(Arrays.asList("消息通知", "精彩活动", "会员收益", "会员成长值"), texts(list, R.id.message_main_title));
		assertEquals("您获得了12沃点收益", texts(list, R.id.message_main_content).get(2));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.message_main_redpoint).getVisibility());

		// Only the row's content area takes the click; row 2 opens the revenue list, started for a
		// result with request code 1026.
		list.getChildAt(2).findViewById(R.id.layout_content).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(MessageActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("revenue", opened.intent.getStringExtra("messageType"));
		assertEquals(1026, opened.requestCode);

		// The row's root view itself is the SlidingButtonView, so its scrollX reflects the swipe.
		SlidingButtonView row = (SlidingButtonView) list.getChildAt(1);
		swipeLeft(row);
		assertTrue("the delete button slid into view", row.getScrollX() > 0);
		row.findViewById(R.id.message_item_delete).performClick();
		Device.waitFor(() -> list.getChildCount() == 3);
		assertEquals(Arrays.asList("消息通知", "会员收益", "会员成长值"), texts(list, R.id.message_main_title));
	}

	/** The text of one view in each row on screen. */
	static List<String> texts(RecyclerView list, int id) {
		// Reads the RecyclerView's children in screen order, not its adapter, so rows that are not
		// laid out are missing; a view that is absent or not a TextView makes this throw.
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A finger drag from the right edge of the row to its left edge. */
	static void swipeLeft(View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getHeight() / 2f;
		// For width W the drag starts at W-5, and each of the ten moves goes (W-10)/10 further
		// left, ending at x=5: for W=720 that is 715, 644, 573 and so on down to 5, ten ms apart,
		// with the up event at 120 ms.
		float x = row.getWidth() - 5;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			x = row.getWidth() - 5 - step * (row.getWidth() - 10) / 10f;
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
		Device.idle(400);
	}
}
