/*
 * Checks JsonParserUtils' user-side parsers against replies that UserScreens.post fetches. Most
 * requests carry the TOKEN form field as a logged-in user, and some send an empty token to get the
 * refusal. Each test checks the parsed fields, then edits a copy of the reply to show where each
 * parser stops. Some parsers stop at the first missing part and leave later fields null, some end
 * a list at its first bad entry, and some fall back to defaults. The profile-to-complete case
 * first logs in a second account to get that account's token.
 */
package com.melrolix.woapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.entity.AdLimtEntity;
import com.melrolix.woapp.entity.DianPuEntity;
import com.melrolix.woapp.entity.LoginResultEntity;
import com.melrolix.woapp.entity.MyDialogEntity;
import com.melrolix.woapp.entity.MyTransferEntity;
import com.melrolix.woapp.entity.MyWLMEntity;
import com.melrolix.woapp.entity.MyWealthEntity;
import com.melrolix.woapp.entity.Querymywlm;
import com.melrolix.woapp.entity.WEntity;
import com.melrolix.woapp.ui.UserScreens;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/**
 * JsonParserUtils' parsers of the login, the user tab, wealth and collections, fed the stand-in's answers
 * as their screens get them, and the faults they guard against.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserUtilsUserTest {

	private static final String LOGIN = "http://portal.example/wlm/tWlmloginClient/wlmLogin.client";
	private static final String MY_WLM = "http://union-app.example/wlm/tWlmUserInfoClient/myWlmDict.client";
	private static final String WEALTH = "https://api.wealth.example/wlm/tWlmUserInfoClient/myWealth.client";
	private static final String ADS = "http://api.example/wlm/tWlmAdCollection/queryForWlmAdCollection.client";
	private static final String SHOPS = "http://api.example/wlm/tWlmAdCollection/queryTWlmCollectionShop.client";
	/**
	 * This form fragment belongs to user 10001, as the collected shops' map confirms. Tests append
	 * further fields to it with "&".
	 */
	private static final String TOKEN = "access_token=seed-token-10001";

	@Before
	public void boot() {
		Device.boot();
	}

	@Test
	public void loginAnswers() {
		// The form is sent unencoded, which works because none of these values needs escaping.
		LoginResultEntity ok = JsonParserUtils.parseLoginResult(UserScreens.post(LOGIN, "userName=13800000000&userPwd=123456"));
		assertEquals("0000", ok.getCode());
		assertEquals("10001", ok.getUserId());
		assertEquals("no", ok.getIsNeedImproveInfo());
		// Only non-emptiness is checked, so the token's value may change without breaking the
		// test.
		assertTrue(ok.getAccessToken().length() > 0);

		LoginResultEntity wrong = JsonParserUtils.parseLoginResult(UserScreens.post(LOGIN, "userName=13800000000&userPwd=x"));
		assertEquals("1002", wrong.getCode());
		assertEquals("用户名或密码错误", wrong.getMsg());
		// A wrong password gives code 1002 and an empty token, "" rather than null.
		assertEquals("", wrong.getAccessToken());

		// not JSON: an empty entity, no exception
		assertNull(JsonParserUtils.parseLoginResult("<html>").getCode());
	}

	@Test
	public void userTabAnswer() throws Exception {
		String answer = UserScreens.post(MY_WLM, TOKEN);
		MyWLMEntity e = JsonParserUtils.paserMyWLMJson(answer);
		assertEquals("0000", e.getCode());
		assertEquals("张三", e.getUserInfo().getUserNickName());
		assertEquals(2300, e.getUser().getUserLevel());
		assertEquals(4, e.getMyWealthList().size());
		assertEquals("126.50", e.getMyWealthList().get(1).getValueTh());
		assertEquals("http://union-app.example/wolm/wealth/balance.html", e.getMyWealthList().get(1).getValueTwo());
		assertEquals(5, e.getMyOrderList().size());
		assertEquals("2", e.getMyOrderList().get(1).getValueFour());
		assertEquals("http://union-app.example/wolm/personalInfo/memberGrade.html", e.getMemberGrade());
		// Only a positive count is checked, so the number of messages may change.
		assertTrue(e.getMsgCount() > 0);

		// the same answer read by querymywlm: the user's QR comes from "user"
		Querymywlm q = JsonParserUtils.querymywlm(answer);
		assertEquals("张三", q.getUserInfo().getUserNickName());
		assertEquals("http://static.example/img/qr-10001.png", q.getUserInfo().getUserQr());

		// a profile to complete: code "0001"
		String wangwu = new JSONObject(UserScreens.post(LOGIN, "userName=13800000003&userPwd=wangwu3")).getString("access_token");
		assertEquals("0001", JsonParserUtils.paserMyWLMJson(UserScreens.post(MY_WLM, "access_token=" + wangwu)).getCode());
	}

	@Test
	public void userTabAnswerWithPartsMissing() throws Exception {
		JSONObject answer = new JSONObject(UserScreens.post(MY_WLM, TOKEN));
		// no wealth list: nothing after it is read, not even the code
		JSONObject noWealth = new JSONObject(answer.toString());
		noWealth.remove("myWealthFollowing");
		assertNull(JsonParserUtils.paserMyWLMJson(noWealth.toString()).getCode());
		// no user: the code is read, the user info and the links are not
		JSONObject noUser = new JSONObject(answer.toString());
		noUser.remove("user");
		MyWLMEntity e = JsonParserUtils.paserMyWLMJson(noUser.toString());
		assertEquals("0000", e.getCode());
		assertNull(e.getUserInfo());
		assertNull(e.getMemberGrade());
		// a dictionary entry without its id ends the list there; a null nickname reads as the guest
		JSONObject broken = new JSONObject(answer.toString());
		broken.getJSONObject("myOrderFollowing").getJSONArray("tDictionaryindexDTOList").getJSONObject(2).remove("id");
		broken.getJSONObject("userinfo").put("userNickName", JSONObject.NULL);
		MyWLMEntity b = JsonParserUtils.paserMyWLMJson(broken.toString());
		// Entry 2 lost its id, so only entries 0 and 1 of the five remain.
		assertEquals(2, b.getMyOrderList().size());
		// A JSONObject.NULL nickname is replaced by 游客 rather than kept.
		assertEquals("游客", b.getUserInfo().getUserNickName());
		// querymywlm needs "userinfo"
		JSONObject noInfo = new JSONObject(answer.toString());
		noInfo.remove("userinfo");
		assertNull(JsonParserUtils.querymywlm(noInfo.toString()).getUserInfo());
	}

	@Test
	public void wealthAnswer() throws Exception {
		// paserJson reads only the envelope. Its content and transferContent strings are then
		// parsed by pagerMyWeathJson and pagerMyTransfer, so the wealth reply takes two steps.
		WEntity w = JsonParserUtils.paserJson(UserScreens.post(WEALTH, TOKEN));
		assertEquals("0000", w.getCode());
		assertEquals("http://api.wealth.example/wolm/wealth/woPointDetail.html", w.getWoPointDetail());
		MyWealthEntity wealth = JsonParserUtils.pagerMyWeathJson(w.getContent());
		assertEquals("126.50", wealth.getWealthDetails());
		assertEquals("3", wealth.getTodayOrderNum());
		assertEquals("20.50", wealth.getYbudgetPointNum());
		MyTransferEntity transfer = JsonParserUtils.pagerMyTransfer(w.getTransferContent());
		assertEquals("ok", transfer.getCanTransfer());
		assertEquals("http://api.wealth.example/wolm/wealth/transfer.html", transfer.getToTransfer());

		// logged out: the server's refusal
		WEntity refused = JsonParserUtils.paserJson(UserScreens.post(WEALTH, "access_token="));
		assertEquals("1003", refused.getCode());
		// An empty token brings the refusal, code 1003 with loginState "n".
		assertEquals("n", refused.getLoginState());
		// missing or null day figures read as zero
		MyWealthEntity empty = JsonParserUtils.pagerMyWeathJson("{\"todayOrderNum\":null}");
		// A null count reads as "0" while a missing amount reads as "0.00", so counts and amounts
		// default differently.
		assertEquals("0", empty.getTodayOrderNum());
		assertEquals("0.00", empty.getTbudgetPointNum());
		// An empty string gives an entity with null fields rather than an exception.
		assertNull(JsonParserUtils.pagerMyTransfer("").getCanTransfer());
	}

	@Test
	public void safetyDialogAnswer() {
		MyDialogEntity d = JsonParserUtils.paserMyDialogEntity("{\"code\":\"0000\",\"isShowDialog\":\"1\",\"isCompletePersonInfo\":\"0\","
				+ "\"isAboutMoney\":\"1\",\"isProtocolChanged\":\"1\",\"safeInfoObject\":{\"isUserTel\":\"1\",\"isWithdrawalsPassword\":\"0\"},"
				+ "\"protocolObject\":{\"protocolVersion\":\"3\",\"protocolContent\":\"协议\"},"
				+ "\"userInfoObject\":{\"nickName\":\"张三\",\"IDCard\":\"110\",\"userQr\":\"http://static.example/img/qr-10001.png\"}}");
		assertEquals("0", d.getSafeInfoObject().getIsWithdrawalsPassword());
		assertEquals("张三", d.getUserInfoObject().getNickName());
		assertEquals("110", d.getUserInfoObject().getIdCard());
		// The JSON puts protocolVersion in protocolObject, yet it is read from the user info
		// object, so the parser copies it there. IDCard in the JSON likewise lands in getIdCard.
		assertEquals("3", d.getUserInfoObject().getProtocolVersion());

		// no safeInfoObject: only the code and the flags
		MyDialogEntity partial = JsonParserUtils.paserMyDialogEntity("{\"code\":\"0000\",\"isShowDialog\":\"1\"}");
		assertEquals("1", partial.getIsShowDialog());
		assertNull(partial.getSafeInfoObject());
		assertNull(partial.getUserInfoObject());
	}

	@Test
	public void collectedAdsAnswer() throws Exception {
		String answer = UserScreens.post(ADS, TOKEN + "&pageNo=1&adGetChannel=01");
		AdLimtEntity limit = JsonParserUtils.pagerAdLimitEntity(answer);
		assertEquals("ok", limit.getFlag());
		assertEquals(1, limit.getTotalPage());
		List<AdEntity> ads = JsonParserUtils.paserAdDadalist(answer);
		assertEquals(3, ads.size());
		assertEquals("ac2", ads.get(0).getAdCollectionId());
		assertEquals("http://share.example/ad/a4", ads.get(0).getShortAdUrl());
		assertEquals("4", ads.get(2).getState());

		// logged out: flag "fail", no limit, no list
		String refused = UserScreens.post(ADS, "access_token=");
		assertEquals("fail", JsonParserUtils.pagerAdLimitEntity(refused).getFlag());
		// The refusal has no limit, so totalPage stays 0 and the list is empty.
		assertEquals(0, JsonParserUtils.pagerAdLimitEntity(refused).getTotalPage());
		assertTrue(JsonParserUtils.paserAdDadalist(refused).isEmpty());
		// an ad whose redisAdInfo lacks tWlmAdInfoDTO ends the list there
		JSONObject broken = new JSONObject(answer);
		// An empty redisAdInfo acts like a missing tWlmAdInfoDTO: the list ends before index 1,
		// leaving 1 ad.
		broken.getJSONArray("list").getJSONObject(1).put("redisAdInfo", new JSONObject());
		assertEquals(1, JsonParserUtils.paserAdDadalist(broken.toString()).size());
	}

	@Test
	public void collectedShopsAnswer() throws Exception {
		String answer = UserScreens.post(SHOPS, TOKEN + "&pageNo=1&adGetChannel=02");
		DianPuEntity shops = JsonParserUtils.parseDianPuData(answer);
		assertEquals("ok", shops.getFlag());
		assertEquals(2, shops.getTotalNum());
		assertEquals(1, shops.getLimit().getTotalPage());
		// The map under limit carries user id 10001, so this answer belongs to TOKEN's user.
		assertEquals("10001", shops.getLimit().getMap().getUserId());
		assertEquals("s3", shops.getgList().get(0).getShopId());
		assertEquals("0", shops.getgList().get(0).getIsMyself());

		// logged out: no limit, no gList
		DianPuEntity refused = JsonParserUtils.parseDianPuData(UserScreens.post(SHOPS, "access_token="));
		assertEquals("fail", refused.getFlag());
		// On refusal gList is null rather than empty, so callers must check it for null.
		assertNull(refused.getgList());
		// a limit without its map: the page count is not read
		JSONObject noMap = new JSONObject(answer);
		noMap.getJSONObject("limit").remove("map");
		// Without the map the parser also skips totalPage, leaving 0, so the page count is read
		// only together with the map.
		assertEquals(0, JsonParserUtils.parseDianPuData(noMap.toString()).getLimit().getTotalPage());
	}
}
