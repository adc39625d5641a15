/*
 * Checks ForumJsonPaserUtils against real answers fetched through Forum.ask for the booted user,
 * and then against trimmed, empty and malformed inputs. Parsing runs in two stages. paseJsonResult
 * or paseJsonResultArry splits the envelope into code, message, login state and object or array,
 * and a paser* method turns that object into entities. setUp pins App.wobaUserId to the same user
 * whose token answer sends. The detail test also writes the static
 * ForumDetailActivity.messageSelect, so it resets that field itself.
 */
package com.melrolix.woapp.forum.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrolix.woapp.forum.Forum;
import com.melrolix.woapp.forum.ForumDetailActivity;
import com.melrolix.woapp.forum.entity.DetailPinglunEntity;
import com.melrolix.woapp.forum.entity.FatieGuanggaoEntity;
import com.melrolix.woapp.forum.entity.ForumDetailEntity;
import com.melrolix.woapp.forum.entity.HomeDataObjectEntity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.MessageEntity;
import com.melrolix.woapp.forum.entity.OriginalEntity;
import com.melrolix.woapp.forum.entity.PraiseListEntity;
import com.melrolix.woapp.forum.entity.TopicEntity;
import com.melrolix.woapp.forum.entity.WoEntity;
import com.melrolix.woapp.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ForumJsonPaserUtils on the answers the forum screens get from the stand-in, and on the
 * refusals and holes they must survive.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJsonPaserUtilsTest {

	@Before
	public void setUp() {
		Forum.boot();
		// App.wobaUserId is global static state. It is set here so any code reading the current
		// user agrees with the token that answer sends.
		App.wobaUserId = Forum.ZHANGSAN;
	}

	/** The stand-in's answer as the app receives it, for 张三. */
	private static String answer(String path, String... params) {
		// Prepends the token pair to the caller's pairs. For params {"topicId","t2"} it builds
		// {"access_token", token, "topicId", "t2"}, four entries; with no params it builds just
		// the two token entries.
		String[] all = new String[params.length + 2];
		all[0] = "access_token";
		all[1] = Forum.ZHANGSAN_TOKEN;
		System.arraycopy(params, 0, all, 2, params.length);
		return Forum.ask(path, all).toString();
	}

	@Test
	public void theTopicListAnswerGivesCountsTheUserAndTopicsWithPicturesPraisesCommentsAndShare() {
		// Code "0000" together with login state "y" marks a successful answer for a logged-in
		// user.
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(answer("/wlmforum/topic/homePageInfo.htm"));
		assertEquals("0000", result.getRspCode());
		assertEquals("y", result.getLoginState());
		HomeDataObjectEntity home = ForumJsonPaserUtils.paserHomeDataJson(result.getObject());
		// Five topics fit on a single page, hence a page total of 1.
		assertEquals(5, home.getTopicNum());
		assertEquals(1, home.getPageTotal());
		assertEquals("张三", home.getUser().getNickname());
		TopicEntity top = home.getTopicArray().get(0);
		assertEquals("t1", top.getTopicId());
		assertEquals("李四", top.getUserName());
		assertEquals("y", top.getIsTop());
		assertEquals("y", top.getIsCollect());
		assertEquals("y", top.getIsPraise());
		assertEquals(12, top.getShareNum());
		assertEquals("http://static.example/img/topic-t1-1.png", top.getPictureArray().get(0).getImageUrl());
		assertEquals("王五", top.getPraiseArray().get(0).getUserName());
		assertEquals(2, top.getCommentArray().size());
		assertEquals("很有用", top.getCommentArray().get(0).getCommentContent());
		assertEquals("10003", top.getCommentArray().get(0).getCommentUserId());
		assertEquals("http://share.example/wolm/forum/topic.html?topicId=t1", top.getShare().getTitleUrl());
		// A topic's share image is its first picture. The third topic's share gets a default image
		// instead.
		assertEquals(top.getPictureArray().get(0).getImageUrl(), top.getShare().getImageUrl());
		assertEquals("http://share.example/images/default.jpg", home.getTopicArray().get(2).getShare().getImageUrl());
	}

	@Test
	public void theDetailAnswerGivesPicturesCommentsWithRepliesAndMarksTheAskedComment() {
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(answer("/wlmforum/topic/findTopicById.htm",
				"topicId", "t2"));
		// The second argument names the comment to mark. The parser writes that comment's index
		// into the static ForumDetailActivity.messageSelect.
		ForumDetailEntity detail = ForumJsonPaserUtils.paserDetailDataJson(result.getObject(), "c1");
		assertEquals("2", detail.getState());
		assertEquals("张三", detail.getUser().getNickname());
		JigonggeTupian goods = detail.getPictureArray().get(1);
		// Image type "1" marks a goods picture, which carries a short link in addition to its
		// image.
		assertEquals("1", goods.getImageType());
		assertEquals("http://share.example/ad/a1", goods.getShortUrl());
		DetailPinglunEntity comment = detail.getCommentArray().get(0);
		assertEquals("李四", comment.getCommentorName());
		assertEquals(2, comment.getReplyArray().size());
		assertEquals("张三", comment.getReplyArray().get(0).getReplyUsername());
		assertEquals("李四", comment.getReplyArray().get(0).getReplyToUsername());
		assertEquals("r1", comment.getReplyArray().get(0).getReplyId());
		// c1 is the first comment, hence index 0. The field is put back to -1 because static state
		// would otherwise leak into later tests.
		assertEquals(0, ForumDetailActivity.messageSelect);
		ForumDetailActivity.messageSelect = -1;
	}

	@Test
	public void theMessagesAnswerTakesTheLastReplyBySomeoneElseOutOfTheReplies() {
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(answer("/wlmforum/message/message.client"));
		// The page total is read straight off the raw object; the message parser returns only the
		// list.
		assertEquals(1, result.getObject().optInt("pageTotal"));
		ArrayList<MessageEntity> messages = ForumJsonPaserUtils.paserMessageDataJson(result.getObject());
		assertEquals(1, messages.size());
		MessageEntity message = messages.get(0);
		assertEquals("张三", message.getMasterUser().getNickname());
		assertEquals("http://static.example/img/topic-t2-1.png", message.getFirstImgUrl());
		// The last reply by someone other than the current user moves into lastUserReplay, so the
		// comment's reply array keeps only the one remaining reply.
		assertEquals("继续加油", message.getLastUserReplay().getContent());
		assertEquals("李四", message.getLastUserReplay().getReplyUser().getNickname());
		assertEquals(1, message.getComment().getReplyArray().size());
		assertEquals("谢谢！", message.getComment().getReplyArray().get(0).getContent());
	}

	@Test
	public void theMessagesAnswerWithoutRepliesShowsTheCommentItself() throws Exception {
		JSONObject object = new JSONObject(answer("/wlmforum/message/message.client")).getJSONObject("object");
		// Two holes are made at once: the only real message loses its replies, and a message
		// holding nothing but an id is appended.
		object.getJSONArray("messageArray").getJSONObject(0).getJSONObject("comment").remove("reply");
		object.getJSONArray("messageArray").put(new JSONObject().put("messageId", "m9"));
		ArrayList<MessageEntity> messages = ForumJsonPaserUtils.paserMessageDataJson(object);
		// The id-only message is dropped, so one message survives.
		assertEquals(1, messages.size());
		// With no replies, lastUserReplay is built from the comment itself and flagged isComment
		// "y", while the reply array stays null rather than empty.
		assertEquals("y", messages.get(0).getLastUserReplay().getIsComment());
		assertEquals("恭喜恭喜！", messages.get(0).getLastUserReplay().getContent());
		assertNull(messages.get(0).getComment().getReplyArray());
	}

	@Test
	public void thePersonalCentreAnswerGivesTheMasterCountsAndHisPostsWithTheirStates() {
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(answer("/wlmforum/personal/personalCenter.htm",
				"userId", Forum.ZHANGSAN, "originalCondition", "0", "originalPageNum", "1"));
		// This parser also needs a Context.
		WoEntity wo = ForumJsonPaserUtils.paserPercentDataJson(result.getObject(), RuntimeEnvironment.getApplication());
		assertEquals("张三", wo.getUser().getNickname());
		assertEquals("http://static.example/img/bg-zhangsan.png", wo.getUser().getBgImg());
		// The post and collect counts come back as strings, while the customer total is an int.
		assertEquals("4", wo.getOriginalNum());
		assertEquals("1", wo.getCollectNum());
		assertEquals(120, wo.getTotalCustomUum());
		List<OriginalEntity> posts = wo.getOriginalArray();
		assertEquals(4, posts.size());
		// The four posts show each state a post can carry: the third has a rejection reason, and
		// the fourth a deletion reason with isDelete "y".
		assertEquals("1", posts.get(0).getState());
		assertEquals("含有广告信息", posts.get(2).getReason());
		assertEquals("重复发帖", posts.get(3).getDelReason());
		assertEquals("y", posts.get(3).getIsDelete());
		assertEquals(2, posts.get(1).getPictureArray().size());
		assertEquals("http://share.example/wolm/forum/topic.html?topicId=t2", posts.get(1).getShareEntity().getTitleUrl());
		assertTrue(wo.getCollectArray().isEmpty());
	}

	@Test
	public void thePraiseListAnswerIsAnArrayOfUsers() {
		// This variant is for answers whose payload is an array: the object stays null and the
		// array is filled.
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResultArry(answer("/wlmforum/praise/praisePageInfo.htm",
				"topicId", "t1"));
		assertNull(result.getObject());
		List<PraiseListEntity> praises = ForumJsonPaserUtils.paserPraiseDataJson(result.getArray());
		assertEquals(2, praises.size());
		assertEquals("王五", praises.get(0).getUser().getNickname());
		assertEquals("10001", praises.get(1).getUser().getUserId());
	}

	@Test
	public void theGoodsPagesChoiceBecomesGoodsAndAnythingElseNothing() {
		List<FatieGuanggaoEntity> goods = ForumJsonPaserUtils.paserFatieDataJson(
				"[{\"adId\":\"a1\",\"imgUrl\":\"http://static.example/img/ad-a1.png\",\"shortUrl\":\"http://share.example/ad/a1\"}]");
		assertEquals(1, goods.size());
		assertEquals("a1", goods.get(0).getAdId());
		assertEquals("http://share.example/ad/a1", goods.get(0).getShortUrl());
		// Text that is not JSON gives an empty list rather than an exception.
		assertTrue(ForumJsonPaserUtils.paserFatieDataJson("not json").isEmpty());
	}

	@Test
	public void thePendingUploadsCacheKeepsEachTopicsPictures() {
		JigonggeTupian local = new JigonggeTupian();
		local.setImageUrl("/sdcard/DCIM/Camera/a.jpg");
		local.setImageType("0");
		local.setCurrentNum("0");
		List<JigonggeTupian> pictures = new ArrayList<JigonggeTupian>();
		pictures.add(local);
		// The cache maps a topic id to its pictures. It is written with getMapToJson and read back
		// with paserUploadPictureDataJson2, and an empty input string reads back as an empty map.
		Map<String, List<JigonggeTupian>> pending = new HashMap<String, List<JigonggeTupian>>();
		pending.put("t1001", pictures);
		Map<String, List<JigonggeTupian>> read = ForumJsonPaserUtils.paserUploadPictureDataJson2(
				ForumJsonPaserUtils.getMapToJson(pending).toString());
		assertEquals("/sdcard/DCIM/Camera/a.jpg", read.get("t1001").get(0).getImageUrl());
		assertEquals("0", read.get("t1001").get(0).getCurrentNum());
		assertTrue(ForumJsonPaserUtils.paserUploadPictureDataJson2("").isEmpty());
	}

	@Test
	public void refusalsAndMissingPartsGiveEmptyBeans() {
		// An unknown topic gives code "0002", a message and no object. The detail parser still
		// returns a bean when given that null object.
		JsonResultEntity gone = ForumJsonPaserUtils.paseJsonResult(answer("/wlmforum/topic/findTopicById.htm",
				"topicId", "t999"));
		assertEquals("0002", gone.getRspCode());
		assertEquals("帖子不存在或已被删除", gone.getMsg());
		assertNull(gone.getObject());
		ForumDetailEntity none = ForumJsonPaserUtils.paserDetailDataJson(gone.getObject(), "0");
		assertTrue(none.getCommentArray() == null || none.getCommentArray().isEmpty());

		// Without a token the answer reports login state "n", and the message parser turns it into
		// an empty list.
		JsonResultEntity guest = ForumJsonPaserUtils.paseJsonResult(
				Forum.ask("/wlmforum/message/message.client").toString());
		assertEquals("n", guest.getLoginState());
		assertTrue(ForumJsonPaserUtils.paserMessageDataJson(guest.getObject()).isEmpty());

		// An empty object still yields an empty topic list and a non-null user whose id is null.
		HomeDataObjectEntity bare = ForumJsonPaserUtils.paserHomeDataJson(new JSONObject());
		assertTrue(bare.getTopicArray().isEmpty());
		assertNull(bare.getUser().getUserId());
		assertTrue(ForumJsonPaserUtils.paserPraiseDataJson(null).isEmpty());
		assertNull(ForumJsonPaserUtils.paserPercentDataJson(null, RuntimeEnvironment.getApplication()).getOriginalArray());
		// Empty and non-JSON text both give a result whose code is null, rather than throwing.
		assertNull(ForumJsonPaserUtils.paseJsonResult("").getRspCode());
		assertNull(ForumJsonPaserUtils.paseJsonResult("<html>").getRspCode());
		// Feeding an object answer to the array variant leaves the array null.
		assertNull(ForumJsonPaserUtils.paseJsonResultArry(answer("/wlmforum/topic/homePageInfo.htm")).getArray());
	}
}
