/*
 * Opens AnnounceActivity from the home tab's notice icon and checks its title, the Beijing default
 * and that province's three announcements. Tapping an announcement starts InfoViewActivity with a
 * detail URL. Picking Shanghai in the province dialog reloads the list. Assertions read laid-out
 * rows through MessageCentreTest.texts, so every check waits on rows being present rather than on
 * a timer.
 */
package com.melrolix.woapp.ui;

import static com.melrolix.woapp.ui.MessageCentreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.woapp.utils.App;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Device;

/** Official announcements (AnnounceActivity), from the notice icon of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Device.boot();
	}

	/** App keeps the chosen province in a static field, which outlives this test in the test JVM. */
	@After
	public void backToTheDefaultProvince() {
		App.setAreaCode("110000");
	}

	@Test
	public void noticeIconListsTheProvincesAnnouncementsOpensOneAndReloadsForAnotherProvince() {
		MainActivity main = Device.start(new Intent(app, MainActivity.class).putExtra("type", ""));
		main.findViewById(R.id.home_gonggao_tvs).performClick();
		AnnounceActivity announce = Device.startNext();
		assertEquals("公告", ((TextView) announce.findViewById(R.id.title_layout_text)).getText().toString());
		assertEquals("北京", ((TextView) announce.findViewById(R.id.city_select_text)).getText().toString());
		RecyclerView list = announce.findViewById(R.id.announce_recyclerView);
		// The wait is on laid-out children, because texts reads child views; Beijing's list has 3.
		Device.waitFor(() -> list.getChildCount() == 3);
		assertEquals(Arrays.asList("北京地区校园卡促销", "关于收益结算时间调整的公告", "平台规则更新"),
				texts(list, R.id.announce_item_content_tv));

		list.getChildAt(0).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoViewActivity.class.getName(), page.getComponent().getClassName());
		// The detail URL carries the tapped announcement's notice id, n2 for the first row.
		assertEquals("http://lm.10010.com/wolm/notice/noticeDetail.html?noticeid=n2", page.getStringExtra("url"));

		announce.findViewById(R.id.city_select_btn).performClick();
		ListView provinces = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		// The dialog lists provinces by name; the loop keeps the index of the last entry starting
		// with "上海", and the index stays -1 if no entry matches.
		int shanghai = -1;
		for (int i = 0; i < provinces.getCount(); i++) {
			if (String.valueOf(provinces.getItemAtPosition(i)).startsWith("上海")) {
				shanghai = i;
			}
		}
		shadowOf(provinces).performItemClick(shanghai);
		// Only the first announcement differs for Shanghai while the other two stay, so the wait
		// keys on row 0's text.
		Device.waitFor(() -> "上海地区手机换购活动".equals(texts(list, R.id.announce_item_content_tv).get(0)));
		assertEquals(Arrays.asList("上海地区手机换购活动", "关于收益结算时间调整的公告", "平台规则更新"),
				texts(list, R.id.announce_item_content_tv));
	}
}
