/*
 * Checks PushServer.parseBackData on three kinds of answer. A code "0000" answer with a list comes
 * back as an array of the code and the parsed PushMessageEntity list. A code "1003" answer comes
 * back as null and throws nothing. A "0000" answer with no list, or a body that is not JSON,
 * raises JSONException.
 */
package com.melrolix.woapp.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PushServer.parseBackData: the answer of appMsgSent.client that NoticeWakefulService stores and notifies. */
@RunWith(RobolectricTestRunner.class)
public class PushServerTest {

	/**
	 * Built on the Robolectric application context, so no activity has to be started for parsing.
	 */
	private final PushServer server = new PushServer(RuntimeEnvironment.getApplication());

	@Test
	@SuppressWarnings("unchecked")
	public void messageBoxAnswerGivesItsMessages() throws Exception {
		Object[] result = server.parseBackData("{\"code\":\"0000\",\"msg\":\"\",\"list\":[{\"id\":\"push1\",\"title\":\"您有一笔新收益\","
				+ "\"content\":\"推广“流量加油包”获得1沃点。\",\"url\":\"http://portal.example/wolm/wealth/wealth.html\","
				+ "\"msgType\":\"0\",\"date\":\"06-01\"}]}");
		assertEquals("0000", result[0]);
		// Element 1 is an untyped list, hence the unchecked cast; each JSON field of an entry
		// comes back through its own getter.
		PushMessageEntity m = ((List<PushMessageEntity>) result[1]).get(0);
		assertEquals("push1", m.getId());
		assertEquals("您有一笔新收益", m.getTitle());
		assertEquals("推广“流量加油包”获得1沃点。", m.getContent());
		assertEquals("http://portal.example/wolm/wealth/wealth.html", m.getUrl());
		assertEquals("0", m.getMsgType());
		assertEquals("06-01", m.getDate());
	}

	@Test
	public void refusedMissingOrBrokenAnswers() {
		try {
			assertNull(server.parseBackData("{\"code\":\"1003\",\"msg\":\"用户不存在\"}"));
		} catch (Exception e) {
			fail("a refusal is no error: " + e);
		}
		// A "0000" code alone is not enough: without "list" the parse throws, just as it does for
		// an HTML error page.
		for (String bad : new String[] {"{\"code\":\"0000\",\"msg\":\"\"}", "<html>502</html>"}) {
			try {
				server.parseBackData(bad);
				fail("no exception for " + bad);
			} catch (JSONException expected) {
				// NoticeWakefulService catches it and posts nothing
			} catch (Exception e) {
				fail(e.toString());
			}
		}
	}
}
