/*
 * Checks that JsonParserUtils turns the server's JSON answers for the message centre, one message
 * class, the announcements and the monthly message list into entity lists with the fields mapped
 * as asserted. It also checks that a refused login, non-JSON text, an empty or truncated string
 * and null each give an empty list rather than an exception. The answers are built inline around
 * one shared message fixture.
 */
package com.melrolix.woapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.entity.MessageMainEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JsonParserUtils' parsers of the message centre, the notice lists and the announcements. */
@RunWith(RobolectricTestRunner.class)
public class MessageJsonParserTest {

	/**
	 * One message with every field the centre and class parsers may read, all given as strings;
	 * the same object is wrapped once under list and once under dataList below.
	 */
	private static final String MESSAGE = "{\"id\":\"msg1\",\"userId\":\"10001\",\"msgType\":\"1\",\"msgTitle\":\"您的店铺已通过审核\","
			+ "\"msgContent\":\"恭喜，详见 http://portal.example/wolm/myShop/myshop.html?flag=1\",\"msgTime\":\"1717200000000\","
			+ "\"isRead\":\"0\",\"state\":\"1\",\"classify\":\"notic\",\"showDate\":\"1717200000000\",\"startTime\":\"1717200000000\","
			+ "\"endTime\":\"\",\"isHaveNewMsg\":\"y\",\"deleteFlag\":\"0\",\"hyperlink\":\"\",\"thumbnail\":\"\"}";

	@Test
	public void messageCentreAndClassListsAreRead() {
		List<MessageMainEntity> classes = JsonParserUtils.getMessageMainList("{\"code\":\"0000\",\"msg\":\"\",\"list\":[" + MESSAGE + "]}");
		assertEquals(1, classes.size());
		MessageMainEntity main = classes.get(0);
		assertEquals("notic", main.getClassify());
		// The JSON id field surfaces as msgId on the centre entity.
		assertEquals("msg1", main.getMsgId());
		assertEquals("y", main.getIsHaveNewMsg());
		assertEquals("您的店铺已通过审核", main.getMsgTitle());

		// The class parser reads the same object from dataList instead of list.
		MessageMainEntity notice = JsonParserUtils.getMessageNoticList("{\"code\":\"0000\",\"msg\":\"\",\"dataList\":[" + MESSAGE + "]}").get(0);
		assertEquals("msg1", notice.getMsgId());
		// Content holding a URL and full-width punctuation must come back unchanged.
		assertEquals("恭喜，详见 http://portal.example/wolm/myShop/myshop.html?flag=1", notice.getMsgContent());
		assertEquals("1717200000000", notice.getMsgTime());
	}

	@Test
	public void announcementsAndMonthlyMessagesAreRead() {
		// The second argument names the array to read; the field noticeTitile is spelled as the
		// answer sends it.
		MessageEntity notice = JsonParserUtils.getGonggao("{\"code\":\"0000\",\"msg\":\"\",\"list\":[{\"noticeId\":\"n2\","
				+ "\"noticeTitile\":\"北京地区校园卡促销\",\"content\":\"北京地区校园卡推广奖励翻倍。\",\"addTime\":\"1717200000000\","
				+ "\"isRead\":\"0\",\"state\":\"1\"}]}", "list").get(0);
		assertEquals("北京地区校园卡促销", notice.getMsgTitle());
		// The announcement's noticeId is read back through getUserId, and addTime through
		// getMsgTime.
		assertEquals("n2", notice.getUserId());
		assertEquals("1717200000000", notice.getMsgTime());
		assertEquals("1", notice.getState());

		MessageEntity message = JsonParserUtils.getMessageList("{\"code\":\"0000\",\"msg\":\"\",\"dataList\":[{\"id\":\"msg1\","
				+ "\"msgTitle\":\"您的店铺已通过审核\",\"msgContent\":\"恭喜\",\"msgTime\":\"1717200000000\",\"isRead\":\"0\"}]}", "dataList").get(0);
		// In the monthly list the message id is likewise exposed through getUserId.
		assertEquals("msg1", message.getUserId());
		assertEquals("0", message.getIsRead());
		assertEquals("您的店铺已通过审核", message.getMsgTitle());
	}

	@Test
	public void missingListsAndBrokenAnswersGiveEmptyLists() {
		// A session-expired answer has code 1003 and no list key, so every parser must yield an
		// empty list.
		String refused = "{\"code\":\"1003\",\"msg\":\"登录已失效，请重新登录\",\"loginState\":\"n\"}";
		assertTrue(JsonParserUtils.getMessageMainList(refused).isEmpty());
		assertTrue(JsonParserUtils.getMessageNoticList(refused).isEmpty());
		assertTrue(JsonParserUtils.getGonggao(refused, "list").isEmpty());
		assertTrue(JsonParserUtils.getMessageList(refused, "dataList").isEmpty());

		// Non-JSON text, an empty string, truncated JSON and null must also yield empty lists
		// without throwing.
		assertTrue(JsonParserUtils.getMessageMainList("<html>502</html>").isEmpty());
		assertTrue(JsonParserUtils.getMessageNoticList("").isEmpty());
		assertTrue(JsonParserUtils.getGonggao("{\"list\":", "list").isEmpty());
		assertTrue(JsonParserUtils.getMessageList(null, "dataList").isEmpty());
	}
}
