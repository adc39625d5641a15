/*
 * A Robolectric test of DianzanActivity, started directly with a "topicId" extra for topic t1. It
 * waits for the two praise rows to load from the server and checks the title, the count and the
 * names in order. Tapping the first row must start PersonCenterActivity with that user's id.
 */
package com.melrolix.woapp.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrolix.woapp.ui.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Device;

/**
 * The praise list (DianzanActivity). Only the unused TieziRecylerAdapter starts it, with the
 * topic's id, so it is started as that adapter would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DianzanActivityTest {

	@Before
	public void setUp() {
		Forum.boot();
	}

	@Test
	public void thePraiseListOfATopicShowsWhoPraisedAndOpensTheirPages() {
		// The topicId extra is the only input the screen gets; it loads everything else from the
		// server.
		DianzanActivity praises = Device.start(new Intent(RuntimeEnvironment.getApplication(), DianzanActivity.class)
				.putExtra("topicId", "t1"));
		ListView list = (ListView) praises.findViewById(R.id.dianzan_listview);
		// Polls until two name rows are laid out, because the list fills only after the server
		// answers.
		Forum.waitFor(() -> Forum.rows(list, R.id.item_dianzan_username).size() == 2);
		View screen = praises.getWindow().getDecorView();
		assertEquals("点赞列表", Forum.text(screen, R.id.title_layout_text));
		// The count text comes from the server's answer, which holds two praises for t1.
		assertEquals("共2个赞", Forum.text(screen, R.id.dianzan_num));
		List<View> rows = Forum.rows(list, R.id.item_dianzan_username);
		assertEquals("王五", Forum.text(rows.get(0), R.id.item_dianzan_username));
		assertEquals("张三", Forum.text(rows.get(1), R.id.item_dianzan_username));

		// Row 0 is the first user listed; the click hands that user's id, 10003, to the person
		// page.
		list.performItemClick(rows.get(0), 0, 0);
		Intent next = Forum.next();
		assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10003", next.getStringExtra("userId"));
	}
}


