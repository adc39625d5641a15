/*
 * Feeds JsonParserUtils the replies that Ui.post fetches from the endpoints the home, ad, help and
 * discovery screens use, and checks the parsed entities field by field. Each test then cuts one
 * part out of the same reply, with without() or direct JSONObject edits, and asserts how far the
 * parser gets. Depending on the parser, the field stays null, the list comes back empty, or a list
 * stops at its first broken entry. Device.boot runs before every test, ahead of any request.
 */
package com.melrolix.woapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.entity.AdLimtEntity;
import com.melrolix.woapp.entity.BaseEntity;
import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.entity.DaoHangEntity;
import com.melrolix.woapp.entity.FaXianResultEntity;
import com.melrolix.woapp.entity.HomeEntity;
import com.melrolix.woapp.entity.ShopInfo;
import com.melrolix.woapp.ui.Ui;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/**
 * The parsers of the home, ad, help and discovery screens (JsonParserUtils), each fed the stand-in's answer
 * to the request its screen sends, then the same answer with a part missing or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeParsersTest {

	/**
	 * The grid answer and the template answer both come from this endpoint; the province code
	 * chooses between them.
	 */
	private static final String INDEX = "http://portal.example/wlm/tWlmIndexClient/getIndexInfo.client";
	private static final String ADS = "http://search.example/wlm/tWlmSolrSearchClient/querySolrSearchPage.client";

	@Before
	public void boot() {
		Device.boot();
	}

	/**
	 * The empty access_token makes the request logged out. The province decides the answer: 110000
	 * gives the coupon grid and 310000 gives the coupon template.
	 */
	private static String index(String province) {
		return Ui.post(INDEX, "version", "android@2.0", "provinceCode", province, "access_token", "", "ord", "get_num desc");
	}

	/**
	 * With object null the key is removed at the top level, otherwise inside that named child. The
	 * child must exist, because getJSONObject throws JSONException when it is absent. For example,
	 * without(answer, "cf", "fortuneListZ") drops only the ranking array inside cf.
	 */
	private static String without(String json, String object, String key) throws Exception {
		JSONObject jo = new JSONObject(json);
		(object == null ? jo : jo.getJSONObject(object)).remove(key);
		return jo.toString();
	}

	@Test
	public void indexAnswerWithTheCouponGrid() {
		HomeEntity home = JsonParserUtils.paserHomeEntity(index("110000"));
		assertEquals("0000", home.getCode());
		assertEquals("n", home.getLoginState());
		assertEquals("13", home.getTemplateNum());
		assertEquals("0", home.getNoticEntity().getIsShowNew());
		assertEquals("n2", home.getNoticEntity().getNoticeId());
		assertEquals("北京地区校园卡促销", home.getNoticEntity().getNoticeTitle());
		assertEquals(0, home.getNoticEntity().getMessageCount());

		List<ShopInfo> shops = home.getShopInfoList();
		assertEquals(4, shops.size());
		assertEquals("s3", shops.get(0).getShopId());
		assertEquals("校园流量站", shops.get(0).getShopName());
		assertEquals("880", shops.get(0).getShopOrderNum());
		assertEquals("0", shops.get(0).getIsMyself());

		List<CaiFuInfo> square = home.getCaifuEntity().getFortuneList();
		assertEquals(8, square.size());
		assertEquals("张三", square.get(0).getUserNickName());
		assertEquals("12沃点", square.get(0).getInComing());
		assertEquals("10分钟前", square.get(0).getBudgetTime());
		// The expected nickname at index 4 ends in "...", which pins the shortened form the parser
		// gives for that row.
		assertEquals("校园推广员...", square.get(4).getUserNickName());
		List<CaiFuInfo> ranking = home.getCaifuEntity().getFortuneBangList();
		// The 18 rows are the three ranking arrays of six rows each, and rows 0, 6 and 12 are the
		// first row of each.
		assertEquals(18, ranking.size());
		assertEquals("校园推广员小王", ranking.get(0).getUserNickName());
		assertEquals("校园推广员小王", ranking.get(6).getUserNickName());
		assertEquals("号卡专家", ranking.get(12).getUserNickName());
		assertEquals("9100沃点", ranking.get(12).getInComing());

		List<AdEntity> coupons = home.getLqList();
		assertEquals(4, coupons.size());
		assertEquals("a4", coupons.get(0).getAdId());
		assertEquals("流量加油包 1G只要5元", coupons.get(0).getAdTitle());
		assertEquals("当月有效的流量包。", coupons.get(0).getContent());
		assertEquals("1", coupons.get(0).getState());
		assertEquals("http://share.example/ad/a4", coupons.get(0).getShortAdUrl());
		// The grid answer fills getLqList and leaves the template list empty, the reverse of the
		// template answer below.
		assertTrue(home.getTemplateList().isEmpty());
		assertEquals("1234503", home.getTotalNum());
		// getMyNum reads "" rather than null, even though getTotalNum has a value.
		assertEquals("", home.getMyNum());
	}

	@Test
	public void indexAnswerWithACouponTemplate() {
		HomeEntity home = JsonParserUtils.paserHomeEntity(index("310000"));
		assertEquals("5", home.getTemplateNum());
		assertEquals("上海地区手机换购活动", home.getNoticEntity().getNoticeTitle());
		List<AdEntity> slots = home.getTemplateList();
		assertEquals(4, slots.size());
		assertEquals("a7", slots.get(2).getAdId());
		assertEquals("上海 夜间流量包", slots.get(2).getAdTitle());
		assertEquals("http://static.example/img/ad-a7.png", slots.get(2).getUrlAddress());
		// This slot's state reads "", unlike the "1" of the grid coupons.
		assertEquals("", slots.get(2).getState());
		// For a template answer getLqList is null rather than empty, so callers must check it for
		// null.
		assertNull(home.getLqList());
	}

	@Test
	public void indexAnswerRefusedOrWithPartsMissing() throws Exception {
		// A refusal carries only code, msg and loginState. The parser keeps the code and leaves
		// every part null instead of throwing.
		HomeEntity refused = JsonParserUtils.paserHomeEntity(
				"{\"code\":\"1003\",\"msg\":\"登录已失效，请重新登录\",\"loginState\":\"n\"}");
		assertEquals("1003", refused.getCode());
		assertNull(refused.getTemplateNum());
		assertNull(refused.getNoticEntity());
		assertNull(refused.getShopInfoList());
		assertNull(refused.getCaifuEntity());
		assertNull(refused.getTotalNum());

		String answer = index("110000");
		// one ranking array missing drops the whole wealth part; a short one is padded to six rows
		assertNull(JsonParserUtils.paserHomeEntity(without(answer, "cf", "fortuneListZ")).getCaifuEntity());
		JSONObject shortRanking = new JSONObject(answer);
		shortRanking.getJSONObject("cf").put("fortuneListZ", new JSONArray().put(new JSONObject("{\"userNickName\":\"沃粉\"}")));
		// The replacement array holds one row, and row 13 falls in its padded block, so it reads
		// "--------".
		CaiFuInfo padded = JsonParserUtils.paserHomeEntity(shortRanking.toString()).getCaifuEntity().getFortuneBangList().get(13);
		assertEquals("--------", padded.getUserNickName());
		// the other parts stand without the shops, the notice or the counters
		HomeEntity noShops = JsonParserUtils.paserHomeEntity(without(answer, null, "shop"));
		assertNull(noShops.getShopInfoList());
		assertEquals(4, noShops.getLqList().size());
		HomeEntity noMessages = JsonParserUtils.paserHomeEntity(without(answer, null, "messageInfo"));
		assertNull(noMessages.getNoticEntity());
		assertEquals(4, noMessages.getShopInfoList().size());
		// Removing rn leaves getTotalNum null, so the counter comes only from rn.
		assertNull(JsonParserUtils.paserHomeEntity(without(answer, null, "rn")).getTotalNum());
		// no coupon part at all: no template number and no coupons
		HomeEntity noCoupons = JsonParserUtils.paserHomeEntity(without(answer, null, "lq"));
		assertEquals("0000", noCoupons.getCode());
		assertNull(noCoupons.getTemplateNum());
		assertNull(noCoupons.getLqList());
		// a template slot whose ad is missing from gList ends the slots there
		String template = index("310000");
		JSONObject missingAd = new JSONObject(template);
		missingAd.getJSONObject("lq").getJSONObject("lqarray").getJSONObject("gList").remove("a7");
		// The template answer has four slots and a7 is slot 2, so removing a7 from gList keeps
		// only slots 0 and 1, which gives 2.
		assertEquals(2, JsonParserUtils.paserHomeEntity(missingAd.toString()).getTemplateList().size());
	}

	@Test
	public void bannerAnswerAndBannersMissing() throws Exception {
		String answer = Ui.post("http://portal.example/adweb/activity/showAd", "version", "android@2.0", "areaCode",
				"110000", "access_token", "", "placeCode", "WLM_HOME_AD_001");
		List<BaseEntity> banners = JsonParserUtils.parseHomeBanner(answer);
		assertEquals(3, banners.size());
		assertEquals("http://static.example/img/banner-2.png", banners.get(1).getImgUrl());
		assertEquals("http://portal.example/wolm/wealth/wealth.html", banners.get(1).getUrl());
		// isNeedLogin returns the flag as the string "1" or "0", not as a boolean.
		assertEquals("1", banners.get(1).isNeedLogin());
		assertEquals("0", banners.get(2).isNeedLogin());

		// With no ad, with ad but no item, or with an empty string, the result is an empty list
		// rather than null or an exception.
		assertTrue(JsonParserUtils.parseHomeBanner(without(answer, null, "ad")).isEmpty());
		assertTrue(JsonParserUtils.parseHomeBanner(without(answer, "ad", "item")).isEmpty());
		assertTrue(JsonParserUtils.parseHomeBanner("").isEmpty());
	}

	@Test
	public void adPageAnswerRefusedOrWithPartsMissing() throws Exception {
		String answer = Ui.post(ADS, "version", "android@2.0", "provinceCode", "110000", "ord", "startTime",
				"searchKeyWord", "", "pageNo", "1", "typ", "", "access_token", "");
		// The same reply is read twice, once by pagerAdLimitEntity for the page limits and once by
		// paserAdDadalist for the ads.
		AdLimtEntity limit = JsonParserUtils.pagerAdLimitEntity(answer);
		assertEquals("ok", limit.getFlag());
		assertEquals(2, limit.getTotalPage());
		List<AdEntity> ads = JsonParserUtils.paserAdDadalist(answer);
		assertEquals(10, ads.size());
		AdEntity second = ads.get(1);
		assertEquals("a2", second.getAdId());
		assertEquals("新款4G手机 合约0元购", second.getAdTitle());
		assertEquals("30沃点", second.getRevenue());
		assertEquals("340", second.getQuantity());
		assertEquals("8天", second.getSydate());
		assertEquals("预存话费送手机。", second.getContent());
		assertEquals("全国", second.getProvinceName());
		assertEquals("2024-05-20", second.getActStartTime());

		AdLimtEntity refused = JsonParserUtils.pagerAdLimitEntity("{\"flag\":\"error\"}");
		assertEquals("error", refused.getFlag());
		// With only an error flag, totalPage stays at the int default 0.
		assertEquals(0, refused.getTotalPage());
		// With no list the result is an empty list, not null.
		assertTrue(JsonParserUtils.paserAdDadalist(without(answer, null, "list")).isEmpty());
		// an ad whose redisAdInfo lacks tWlmAdInfoDTO ends the list there
		JSONObject broken = new JSONObject(answer);
		broken.getJSONArray("list").getJSONObject(3).getJSONObject("redisAdInfo").remove("tWlmAdInfoDTO");
		// The entry at index 3 is broken, so entries 0, 1 and 2 remain, which gives 3.
		assertEquals(3, JsonParserUtils.paserAdDadalist(broken.toString()).size());
	}

	@Test
	public void navigationAnswerAndAPartWithoutSections() throws Exception {
		String answer = Ui.post("http://portal.example/wlm/twlmNavigationClient/getNavigation.client", "version",
				"android@2.0");
		DaoHangEntity navigation = JsonParserUtils.parseDaohang(answer);
		assertEquals(8, navigation.getQueryList().size());
		assertEquals("我的财富", navigation.getQueryList().get(2).getTitle());
		assertEquals("YES", navigation.getQueryList().get(2).getIsNeedLogin());
		// url may hold a value that is not a web address, such as LOCAL_QUZHUANQIAN, and it is
		// passed through unchanged.
		assertEquals("LOCAL_QUZHUANQIAN", navigation.getQueryList().get(0).getUrl());
		assertEquals(5, navigation.getHandleList().size());
		assertEquals(4, navigation.getPersonalList().size());

		// Without foot.sections neither the query list nor the handle list is built, so both
		// depend on that array. An empty reply gives the same nulls.
		DaoHangEntity broken = JsonParserUtils.parseDaohang(without(answer, "foot", "sections"));
		assertNull(broken.getQueryList());
		assertNull(broken.getHandleList());
		assertNull(JsonParserUtils.parseDaohang("").getQueryList());
	}

	@Test
	public void discoveryAndHelpAnswersAndTheirListsMissing() throws Exception {
		String discovery = Ui.post("http://app-backend.example/wlm/tWlmClientActivity/discovery.client", "version",
				"android@2.0", "provinceCode", "110000");
		FaXianResultEntity found = JsonParserUtils.paserFaxianJson(discovery);
		assertEquals("精彩活动", found.getDhuodonglist().get(0).getName());
		assertEquals("http://portal.example/wolm/activity/activityprofile.html", found.getDhuodonglist().get(0).getValueTwo());
		assertEquals("帮助中心", found.getQiuzhidianlist().get(0).getName());
		assertEquals("沃吧", found.getWobalist().get(0).getName());
		assertEquals("1", found.getWobalist().get(0).getValueTh());
		assertEquals("扫一扫", found.getYaolist().get(0).getName());
		assertEquals("限时抢", found.getTimelimitlist().get(0).getName());
		// Removing twoPartList empties only the activity list while the help list keeps its one
		// entry. The lists come from separate arrays, so one missing array does not stop the
		// others.
		FaXianResultEntity partial = JsonParserUtils.paserFaxianJson(without(discovery, null, "twoPartList"));
		assertTrue(partial.getDhuodonglist().isEmpty());
		assertEquals(1, partial.getQiuzhidianlist().size());

		String help = Ui.post("https://api.example/wlm/tWlmHelpClient/returnHelpHTML.client", "version", "android@2.0");
		List<BaseEntity> topics = JsonParserUtils.parseHelpGridData(help);
		assertEquals(4, topics.size());
		assertEquals("如何开店", topics.get(2).getTitle());
		assertEquals("http://api.example/wolm/help/openStore.html", topics.get(2).getUrl());
		assertEquals("http://static.example/img/help-store.png", topics.get(2).getImgUrl());
		// With no list the help grid comes back empty, not null.
		assertTrue(JsonParserUtils.parseHelpGridData(without(help, null, "list")).isEmpty());
	}
}
