/*
 * Opens each list that a message-centre row leads to and exercises its row actions. For notices:
 * link and phone spans, long-press copy and delete, and clearing all from the title menu. For
 * activities: opening and deleting one; for revenue messages: opening and swipe-deleting one. boot
 * logs in before every test, so openFromCentre can start MessageMainActivity directly and take
 * whatever Activity the tapped row starts for a result.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.MessageCentreTest.swipeLeft;
import static com.melrolix.woapp.ui.MessageCentreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.woapp.utils.LongClickableSpan;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** The lists a message-centre row opens: notices, activities, and revenue / growth messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
		// Logging in here lets the centre open without the bell's login detour.
		Screens.logIn("13800000000", "123456");
	}

	@Test
	public void noticesOpenLinksDialNumbersCopyDeleteOneAndClearAll() {
		MessageNoticActivity notices = openFromCentre(0);
		RecyclerView list = notices.findViewById(R.id.main_recyclerView);
		Device.waitFor(() -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("您的店铺已通过审核", "系统维护通知"), texts(list, R.id.message_notic_title));

		TextView text = list.getChildAt(0).findViewById(R.id.message_notic_text);
		// The span's onClick is called directly rather than through a touch; a web link is
		// expected to start InfoViewActivity with the link as its url extra.
		link(text).onClick(text);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://portal.example/wolm/myShop/myshop.html?flag=1", web.getStringExtra("url"));

		TextView phoneText = list.getChildAt(1).findViewById(R.id.message_notic_text);
		link(phoneText).onClick(phoneText);
		// A phone-number span does not dial at once: it shows a dialog, and only that dialog's OK
		// button starts the ACTION_DIAL intent checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_button).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008101010", dial.getDataString());

		// Long-pressing a row opens a dialog offering copy and delete; copy must put the row's
		// whole notice text, as displayed, on the clipboard.
		list.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tieiziadapter_copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());

		list.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tieiziadapter_delete).performClick();
		Device.waitFor(() -> list.getChildCount() == 1);
		assertEquals(Arrays.asList("您的店铺已通过审核"), texts(list, R.id.message_notic_title));

		// The title bar's image opens a popup menu whose third entry clears every notice; with
		// none left, the list gives way to the error layout and its empty-list message.
		notices.findViewById(R.id.title_layout_woimage).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.message_layout_3).performClick();
		Device.waitFor(() -> notices.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂时没有找到消息哦~", ((TextView) notices.findViewById(R.id.error_tv)).getText().toString());
	}

	@Test
	public void activityRowOpensItsPageAndLongPressDeletesIt() {
		MessageHuodongActivity activities = openFromCentre(1);
		RecyclerView list = activities.findViewById(R.id.main_recyclerView);
		Device.waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("夏日推广大赛开始啦", ((TextView) row.findViewById(R.id.message_huodong_title)).getText().toString());
		assertEquals("推广越多奖励越多。", ((TextView) row.findViewById(R.id.message_huodong_xiaoxi)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.message_huodong_image).getVisibility());

		// A tap anywhere on an activity row opens its page in InfoViewActivity, unlike revenue
		// rows, where only the content area takes the click.
		row.performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://portal.example/wolm/activity/activityprofile.html?id=7", page.getStringExtra("url"));

		row.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tieiziadapter_delete).performClick();
		// Deleting the only activity empties the list, so the test waits for the error layout and
		// checks the adapter's item count, since texts and child counts read only laid-out views.
		Device.waitFor(() -> activities.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getItemCount());
	}

	@Test
	public void revenueRowOpensItsDetailAndSwipeDeletesIt() {
		MessageActivity revenue = openFromCentre(2);
		// MessageActivity also serves growth messages, so the title confirms the revenue class
		// opened it.
		assertEquals("会员收益", ((TextView) revenue.findViewById(R.id.title_layout_text)).getText().toString());
		RecyclerView list = revenue.findViewById(R.id.main_recyclerView);
		Device.waitFor(() -> list.getChildCount() == 1);
		assertEquals(Arrays.asList("推广“沃派校园卡”获得12沃点。"), texts(list, R.id.message_item_content));

		list.getChildAt(0).findViewById(R.id.layout_content).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals("http://app.example/wolm/newMessage/newMessageDetail.html?mid=msg4", detail.getStringExtra("url"));

		swipeLeft(list.getChildAt(0));
		list.getChildAt(0).findViewById(R.id.message_item_delete).performClick();
		Device.waitFor(() -> revenue.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getItemCount());
	}

	/** Opens the message centre as the bell does and taps its row of that position. */
	private <T extends android.app.Activity> T openFromCentre(int row) {
		// Waits for all four class rows before tapping, since the row index counts laid-out
		// children; 0 opens notices, 1 activities, 2 revenue.
		MessageMainActivity centre = Device.start(new Intent(app, MessageMainActivity.class));
		RecyclerView classes = centre.findViewById(R.id.main_recyclerView);
		Device.waitFor(() -> classes.getChildCount() == 4);
		classes.getChildAt(row).findViewById(R.id.layout_content).performClick();
		// T is inferred from the caller's variable, so a row that starts some other Activity fails
		// with a ClassCastException at the call site.
		return Device.start(shadowOf(centre).getNextStartedActivityForResult().intent);
	}

	/** The one link span in a message text. */
	private static LongClickableSpan link(TextView text) {
		LongClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), LongClickableSpan.class);
		// Fails unless exactly one LongClickableSpan lies in the text, so a message with no link
		// or two links cannot be driven through this helper.
		assertEquals(1, spans.length);
		return spans[0];
	}
}
