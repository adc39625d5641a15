/*
 * Robolectric tests of InfoViewActivity, reached by real taps on MainActivity's home tab. The
 * first test checks the opened page's title, loaded address, JavaScript setting and user agent,
 * and then the back key and back image. The second drives RemoteInvokeService calls that ask for a
 * login. It starts LoginActivity from the request code the activity used, returns its result by
 * hand, and checks which address the WebView loads next.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.melrolix.woapp.jsinvoke.RemoteInvokeService;
import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Device;

/** InfoViewActivity, the page host most rows and links open, with WebViewFragment as its body. */
@RunWith(RobolectricTestRunner.class)
public class InfoViewActivityTest {

	@Before
	public void boot() {
		Device.boot();
	}


	@Test
	public void homeShopRowOpensItsPageAndBackGoesBackInThePageFirst() {
		Screens.logIn("13800000000", "123456");
		MainActivity main = Screens.main();
		GridView shops = main.findViewById(R.id.home_dianpu_gridview);
		Device.waitFor(() -> shops.getChildCount() > 0);
		shops.getChildAt(0).performClick();
		InfoViewActivity page = Device.startNext();

		assertEquals("校园流量站", ((TextView) page.findViewById(R.id.title_layout_text)).getText().toString());
		WebView web = Screens.webView(page);
		assertEquals("http://portal.example/wolm/myShop/strollShop2.html?shopid=s3&xl=880", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The access token is appended to the user agent after ";#", and the same check after
		// login expects the new token there.
		assertTrue(web.getSettings().getUserAgentString().endsWith(";#" + App.getAccess_token()));

		// the user followed a link in the page: back goes back there, then leaves
		shadowOf(web).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false);
		page.findViewById(R.id.title_layout_backimage).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void loginGatedPageAsksForLoginThenLoads() {
		MainActivity main = Screens.main();
		TextView notice = main.findViewById(R.id.home_gonggao_notic);
		// A bare UP event opens the notice page; no login is made first in this test.
		notice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		InfoViewActivity page = Device.startNext();
		WebView web = Screens.webView(page);
		RemoteInvokeService bridge = Screens.bridge(page);

		// the page needs a login: the app asks for it (1010) and loads the page's address after it
		Screens.page(() -> bridge.reLogin("wolm/wealth/wealth.html"));
		ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1010, login.requestCode);
		// Results are not passed between activities by themselves here, so LoginActivity's result
		// is handed to the page activity, which then loads the page.
		Screens.returnResult(Screens.logIn(Device.start(login.intent), "13800000000", "123456"), page);
		assertEquals("http://app-host.example/wolm/wealth/wealth.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().endsWith(";#" + App.getAccess_token()));

		// the wealth page logs out, then asks for a login again (1025): the page it set reloads
		Screens.page(() -> bridge.logOut());
		Screens.page(() -> bridge.setBackUrl("http://portal.example/wolm/wealth/wealth.html?back=1"));
		Screens.page(() -> bridge.caifuReLogin());
		login = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(1025, login.requestCode);
		Screens.returnResult(Screens.logIn(Device.start(login.intent), "13800000000", "123456"), page);
		assertEquals("http://portal.example/wolm/wealth/wealth.html?back=1", shadowOf(web).getLastLoadedUrl());
	}
}
