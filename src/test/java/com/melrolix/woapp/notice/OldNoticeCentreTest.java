/*
 * Starts NoticeFragmentActivity and MessageTongzhiActivity directly and checks their lists and
 * menu. The notice test stores one push record through PushMsgDao for the current month. It then
 * visits the three ViewPager pages: the push page it opens on, then pages 0 and 1 reached through
 * the indicator titles. listOfPage finds each tab's fragment by the tag its pager adapter assigns,
 * and rowTexts reads the content text of every visible row.
 */
package com.melrolix.woapp.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.MessageTongzhiActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.Screens;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

/**
 * Screens nothing starts in this version: the old notice centre (NoticeFragmentActivity with its three tabs)
 * and MessageTongzhiActivity. Started directly, their lists work.
 */
@RunWith(RobolectricTestRunner.class)
public class OldNoticeCentreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	@Test
	public void noticeCentreListsPushedMessagesTheUsersMessagesAndAnnouncements() {
		Calendar now = Calendar.getInstance();
		Screens.logIn("13800000000", "123456");
		PushMessageEntity pushed = new PushMessageEntity();
		pushed.setTitle("您有一笔新收益");
		pushed.setUrl("http://portal.example/wolm/wealth/wealth.html");
		// The fields match the query NoticeServiceTest reads records with: msgType and userMobile
		// "0", the current year and the one-based month.
		pushed.setMsgType("0");
		pushed.setUserMobile("0");
		pushed.setDate("06-01");
		pushed.setYear(now.get(Calendar.YEAR) + "");
		pushed.setMonth(now.get(Calendar.MONTH) + 1 + "");
		new PushMsgDao(app).insertPushMessageRecord(pushed);

		NoticeFragmentActivity centre = Device.start(new Intent(app, NoticeFragmentActivity.class));
		ViewPager pager = centre.findViewById(R.id.pager);
		// The centre opens on page 2, the push page.
		assertEquals(2, pager.getCurrentItem());
		ListView push = pager.findViewById(R.id.notice_push_listview);
		Device.waitFor(() -> push.getChildCount() == 1);
		assertEquals("您有一笔新收益", rowTexts(push).get(0));
		// Clicking the row opens InfoViewActivity with the stored record's url.
		push.performItemClick(push.getChildAt(0), 0, 0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://portal.example/wolm/wealth/wealth.html", page.getStringExtra("url"));

		ViewGroup titles = centre.findViewById(R.id.notice_menu_pagerindicator);
		// The indicator's first title switches the pager to page 0.
		titles.getChildAt(0).performClick();
		ListView mine = listOfPage(centre, pager, 0);
		Device.waitFor(() -> mine.getChildCount() > 0);
		assertEquals("【未读】您的店铺已通过审核", rowTexts(mine).get(0));
		// notice_num shows the number of items in the list.
		assertEquals(String.valueOf(mine.getCount()), ((TextView) centre.findViewById(R.id.notice_num)).getText().toString());

		titles.getChildAt(1).performClick();
		ListView announcements = listOfPage(centre, pager, 1);
		Device.waitFor(() -> announcements.getChildCount() > 0);
		assertTrue(rowTexts(announcements).contains("【公告资讯】关于收益结算时间调整的公告"));
		assertTrue(rowTexts(announcements).contains("【促销资讯】北京地区校园卡促销"));
	}

	@Test
	public void tongzhiScreenStartsWithItsEditMenu() {
		MessageTongzhiActivity tongzhi = Device.start(new Intent(app, MessageTongzhiActivity.class));
		// The title image opens a popup menu in which message_layout_3 is shown and
		// message_layout_1 is hidden.
		tongzhi.findViewById(R.id.title_layout_woimage).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.message_layout_3).getVisibility());
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.message_layout_1).getVisibility());
	}

	/** The list of the tab's fragment, found by the tag TabsAdapter gives it (as the screen finds it). */
	private static ListView listOfPage(NoticeFragmentActivity centre, ViewPager pager, int position) {
		// Idling first lets the pager create the fragment. The tag has the form
		// "android:switcher:" + pager id + ":" + position.
		Device.idle(100);
		return centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
				.getView().findViewById(R.id.notice_information_listview);
	}

	private static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<>();
		// Only attached children are read, so the texts cover the rows currently on screen, not
		// the whole adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(R.id.notice_listview_item_content_textview)).getText().toString());
		}
		return texts;
	}
}
