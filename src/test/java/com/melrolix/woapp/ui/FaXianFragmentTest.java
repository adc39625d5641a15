/*
 * Sets up FaXianHostActivity with Robolectric, waits for the help list to fill, then checks the
 * texts of the four lists, the host's redPoint flag and the cache row. Tapping rows starts
 * InfoViewActivity with the province code in its URL, the zxing CaptureActivity, and HelpActivity,
 * whose four-topic grid opens each topic's page. Last, BackendServer is stopped and a new
 * HelpActivity must still show the topics.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.Device;

/**
 * The discovery page (FaXianFragment) and the help page it opens (HelpActivity with HelpFragment). No screen
 * of this version hosts FaXianFragment, so it is tested in a plain host.
 */
@RunWith(RobolectricTestRunner.class)
public class FaXianFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
		// The activity URL carries this area code as provinceCode, so it is set before each test.
		App.setAreaCode("110000");
	}

	private static void tapRow(ListView list, int position) {
		// performItemClick takes the row view, its position and an id; the position is passed as
		// the id too.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void discoveryListsItsPartsAndItsHelpRowOpensTheHelpTopics() {
		FaXianHostActivity host = Robolectric.buildActivity(FaXianHostActivity.class).setup().get();
		ListView help = host.findViewById(R.id.user_listview_qiuzhidian);
		// Only the help list is awaited; the other lists are read after the idle.
		Device.waitFor(() -> help.getAdapter().getCount() > 0);
		Device.idle(100);

		ListView activities = host.findViewById(R.id.user_listview);
		ListView timeLimit = host.findViewById(R.id.faxian_timelimit_listview);
		ListView scan = host.findViewById(R.id.user_listview_yaoyiyao);
		assertEquals("精彩活动\n推广赢大奖\n", Ui.texts(activities));
		assertEquals("限时抢\n每天10点开抢\n", Ui.texts(timeLimit));
		assertEquals("扫一扫\n扫码办理\n", Ui.texts(scan));
		assertEquals("帮助中心\n常见问题解答\n", Ui.texts(help));
		assertFalse(host.redPoint);
		// The whole discovery answer is cached under "WOLIANMENGFAXIAN".
		assertTrue(CacheDao.getInstance(app).getData("0", "WOLIANMENGFAXIAN", null).contains("帮助中心"));

		tapRow(activities, 0);
		Intent activity = Ui.takeNext(host, InfoViewActivity.class);
		assertEquals("http://portal.example/wolm/activity/activityprofile.html?provinceCode=110000",
				activity.getStringExtra("url"));
		assertEquals("精彩活动", activity.getStringExtra("title"));
		tapRow(scan, 0);
		Ui.takeNext(host, CaptureActivity.class);

		tapRow(help, 0);
		HelpActivity topics = Device.start(Ui.takeNext(host, HelpActivity.class));
		GridView grid = topics.findViewById(R.id.gridview);
		Device.waitFor(() -> grid.getChildCount() == 4);
		assertEquals("帮助", ((TextView) topics.findViewById(R.id.title_layout_text)).getText().toString());
		assertEquals("新手指南\n如何赚钱\n如何开店\n常见问题\n", Ui.texts(grid));
		// Position 1 is the second topic, "如何赚钱"; its page gets "num" 2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent page = Ui.takeNext(topics, InfoViewActivity.class);
		assertEquals("http://api.example/wolm/help/makeMoney.html", page.getStringExtra("url"));
		assertEquals("如何赚钱", page.getStringExtra("title"));
		assertEquals(2, page.getIntExtra("num", -1));

		// the topics are kept (cache row HELP) and shown again without the network
		BackendServer.stop();
		HelpActivity again = Device.start(new Intent(app, HelpActivity.class));
		GridView cached = again.findViewById(R.id.gridview);
		// With the server stopped there is nothing to wait for, so a fixed idle comes before
		// reading the grid.
		Device.idle(500);
		assertEquals("新手指南\n如何赚钱\n如何开店\n常见问题\n", Ui.texts(cached));
	}
}
