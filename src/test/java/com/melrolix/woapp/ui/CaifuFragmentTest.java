/*
 * Logs in through UserScreens, opens MainActivity's help tab and checks the wealth figures, the
 * today/yesterday switch, the page each control starts and the dialogs the server's messages
 * produce. wealthTab waits until the balance text equals the value given for that account; this is
 * both the readiness signal and proof that the account's data arrived. Account 13800000000 gets
 * direct pages for withdraw and transfer, while 13800000002 gets message dialogs instead. Started
 * intents are read one by one from the activity shadow's queue.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** The wealth tab (CaifuFragment, tab "help"), opened from MainActivity once logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaifuFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	private MainActivity wealthTab(String account, String password, String balance) {
		// Login comes first, so the tab opens already logged in; the wait polls the balance text,
		// not a fixed time.
		UserScreens.login(account, password);
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.main_tab_help_layout).performClick();
		Device.waitFor(() -> balance.equals(UserScreens.text(main, R.id.mywealth_yue)));
		return main;
	}

	private static Intent next(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Returns the next intent the activity started, or null when the click started none.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wealthTabShowsFiguresAndSwitchesDays() {
		// NATIVE graphics mode is set only on this test, the one that takes a screenshot.
		MainActivity main = wealthTab("13800000000", "123456", "126.50");
		Device.screenshot(main, "wealth-tab");
		assertEquals("32.00", UserScreens.text(main, R.id.mywealth_yuguwodian));
		assertEquals("860.00", UserScreens.text(main, R.id.mywealth_leijiwodian));
		// Today's figures are 3 orders and 12.00; yesterday's are 5 and 20.50, and switching back
		// restores 3.
		assertEquals("3笔", UserScreens.text(main, R.id.caifu_youxiaodiangdan_num_tv));
		assertEquals("12.00", UserScreens.text(main, R.id.caifu_yuguwodian_num_tv));

		main.findViewById(R.id.caifu_zuori_layout).performClick();
		assertEquals("5笔", UserScreens.text(main, R.id.caifu_youxiaodiangdan_num_tv));
		assertEquals("20.50", UserScreens.text(main, R.id.caifu_yuguwodian_num_tv));
		main.findViewById(R.id.caifu_jinri_layout).performClick();
		assertEquals("3笔", UserScreens.text(main, R.id.caifu_youxiaodiangdan_num_tv));

		// kept for the next start, and the first-use overlay was shown once
		assertTrue(CacheDao.getInstance(app).getData("0", "WOLIANMENGCAIFU", null).contains("\"wealthDetails\":\"126.50\""));
		assertTrue(App.getPreference().getBoolean("caifufirst"));
	}

	@Test
	public void wealthTabOpensDetailsWithdrawTransferAndOrders() {
		MainActivity main = wealthTab("13800000000", "123456", "126.50");
		// The balance opens the transaction detail page with "num" 3; each other figure and the
		// withdraw and transfer buttons open their own page under the same host.
		Intent detail = next(main, R.id.mywealth_yue);
		assertEquals(InfoViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("交易明细", detail.getStringExtra("title"));
		assertEquals(3, detail.getIntExtra("num", 0));
		assertEquals("http://api.wealth.example/wolm/wealth/woPointDetail.html", detail.getStringExtra("url"));
		assertEquals("http://api.wealth.example/wolm/wealth/budgetPointDetail.html",
				next(main, R.id.mywealth_yuguwodian_layout).getStringExtra("url"));
		assertEquals("http://api.wealth.example/wolm/wealth/incomeTotalDetail.html",
				next(main, R.id.mywealth_leijiwodian_layout).getStringExtra("url"));
		assertEquals("http://api.wealth.example/wolm/wealth/chooseBankcard.html",
				next(main, R.id.mywealth_tixian).getStringExtra("url"));
		assertEquals("http://api.wealth.example/wolm/wealth/transfer.html",
				next(main, R.id.mywealth_zhuanzhang).getStringExtra("url"));
		Intent orders = next(main, R.id.caifu_dingdanmingxi);
		assertEquals("http://api.wealth.example/wolm/ot/myOrder.html", orders.getStringExtra("url"));
		// Of the pages checked here, only the order page sets "isOrder" true.
		assertTrue(orders.getBooleanExtra("isOrder", false));

		Intent earn = next(main, R.id.mywealth_quzhuanqian);
		// The earn button starts MainActivity again with tag "ad".
		assertEquals(MainActivity.class.getName(), earn.getComponent().getClassName());
		assertEquals("ad", earn.getStringExtra("tag"));
	}

	@Test
	public void withdrawAndTransferShowTheServersMessages() {
		MainActivity main = wealthTab("13800000002", "abc123", "8.00");
		// withdraw with a message "title|button": the dialog, then its button opens the page
		main.findViewById(R.id.mywealth_tixian).performClick();
		Dialog withdraw = ShadowDialog.getLatestDialog();
		// The halves of the message fill the dialog text and the OK label; the OK button then
		// opens the bank card page titled "我的银行卡".
		assertEquals("您还没有绑定银行卡", ((TextView) withdraw.findViewById(R.id.custom_dialog_message_textview)).getText().toString());
		assertEquals("去绑定", ((TextView) withdraw.findViewById(R.id.custom_dialog_ok_button)).getText().toString());
		withdraw.findViewById(R.id.custom_dialog_ok_button).performClick();
		Intent bank = shadowOf(main).getNextStartedActivity();
		assertEquals("我的银行卡", bank.getStringExtra("title"));
		assertEquals("http://api.wealth.example/wolm/wealth/chooseBankcard.html", bank.getStringExtra("url"));

		// no transfer allowed: the message instead of the page
		main.findViewById(R.id.mywealth_zhuanzhang).performClick();
		Dialog transfer = ShadowDialog.getLatestDialog();
		assertEquals("余额满10元才可以转出", ((TextView) transfer.findViewById(R.id.custom_dialog_message_textview)).getText().toString());
		// While the dialog is up no activity has started; only its OK button starts MainActivity
		// with tag "ad".
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		transfer.findViewById(R.id.custom_dialog_ok_button).performClick();
		Intent earn = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), earn.getComponent().getClassName());
		assertEquals("ad", earn.getStringExtra("tag"));
	}
}
