// Stand-in of the app's backend (not part of the app): the handlers of the app's own paths (/wlm/..., /adweb/...),
// each answering in the JSON shape the app's parser of that path reads (utils/JsonParserUtils and the screens).
package standin;

import static standin.Store.all;
import static standin.Store.arr;
import static standin.Store.find;
import static standin.Store.i;
import static standin.Store.l;
import static standin.Store.o;
import static standin.Store.obj;
import static standin.Store.s;
import static standin.Store.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.BackendServer.Req;

final class AppApi {

	/** Ads a home template "1".."12" shows (TemplateManager). */
	private static final int[] TEMPLATE_SIZES = {3, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6};
	private static final String[] CLASSIFIES = {"notic", "activity", "revenue", "growup"};

	private AppApi() {
	}

	static JsonObject err(String code, String msg) {
		return obj("code", code, "msg", msg, "desc", msg, "loginState", "y");
	}

	static JsonObject notLoggedIn() {
		return obj("code", "1003", "msg", "登录已失效，请重新登录", "desc", "登录已失效，请重新登录", "loginState", "n");
	}

	static JsonObject ok(Object... kv) {
		JsonObject o = obj("code", "0000", "msg", "");
		JsonObject rest = obj(kv);
		for (String k : rest.keySet()) {
			o.add(k, rest.get(k));
		}
		return o;
	}

	// ---- login, version, navigation ----

	/** userName (the account) and userPwd -> a token (utils/JsonParserUtils.parseLoginResult). */
	static Object login(Req r) {
		if (r.p("userName").isEmpty() || r.p("userPwd").isEmpty()) {
			return obj("code", "1001", "msg", "请输入用户名和密码", "desc", "请输入用户名和密码", "loginState", "n");
		}
		JsonObject u = find("users", "account", r.p("userName"));
		if (u == null || !s(u, "password").equals(r.p("userPwd"))) {
			return obj("code", "1002", "msg", "用户名或密码错误", "desc", "用户名或密码错误", "loginState", "n");
		}
		return obj("code", "0000", "msg", "登录成功", "desc", "登录成功", "loginState", "y", "access_token", Store.login(u),
				"userId", s(u, "userId"), "isNeedImproveInfo", s(u, "isNeedImproveInfo"));
	}

	static Object logout(Req r) {
		if (Store.tokens.remove(r.p("access_token")) == null) {
			return notLoggedIn();
		}
		return obj("code", "0000", "msg", "已退出", "loginState", "n");
	}

	/**
	 * version "android@x.y": the newer version, or version "0" when the client is current; updateType "2" (forced)
	 * for a client older than minVersion.
	 */
	static Object versionUpdate(Req r) {
		JsonObject v = o(Store.db, "version");
		String client = r.p("version").replaceFirst("^.*@", "");
		boolean newer = client.compareTo(s(v, "version")) < 0;
		String type = client.compareTo(s(v, "minVersion")) < 0 ? "2" : s(v, "updateType");
		return obj("updateType", type, "desc", s(v, "desc"), "version", newer ? s(v, "version") : "0", "url", s(v, "url"));
	}

	static Object navigationFileName(Req r) {
		return ok("fileName", s(o(Store.db, "navigation"), "fileName"));
	}

	/** home / foot / myWlm, each {sections:[{section:{menuItems:[...]}}]} (JsonParserUtils.parseDaohang). */
	static Object navigation(Req r) {
		JsonObject nav = o(Store.db, "navigation");
		JsonObject answer = ok("fileName", s(nav, "fileName"));
		for (String part : new String[] {"home", "foot", "myWlm"}) {
			answer.add(part, obj("sections", List.of(obj("section", obj("menuItems", arr(nav, part))))));
		}
		return answer;
	}

	// ---- home and ads ----

	/** provinceCode, access_token -> JsonParserUtils.paserHomeEntity. */
	static Object index(Req r) {
		JsonObject u = Store.user(r);
		String prov = r.p("provinceCode");
		JsonObject answer = ok("loginState", u == null ? "n" : "y");

		List<JsonObject> notices = provinceNotices(prov);
		JsonObject notice = notices.isEmpty() ? new JsonObject() : notices.get(0);
		answer.add("zn", obj("noticInfo", obj("isDisplay", "0".equals(s(notice, "isRead")) ? "0" : "1", "noticeId",
				s(notice, "noticeId"), "noticeTitle", s(notice, "noticeTitile"))));
		answer.add("messageInfo", obj("messageCount", u == null ? 0 : unread(u)));

		List<JsonObject> shops = all("shops");
		shops.sort(Store.byLong("shopOrderNum").reversed());
		List<JsonObject> shopList = new ArrayList<>();
		for (JsonObject shop : shops.subList(0, Math.min(4, shops.size()))) {
			shopList.add(shopJson(shop, u));
		}
		answer.add("shop", obj("shopList", obj("list", shopList)));
		answer.add("cf", fortunes());

		List<JsonObject> ads = where("ads", a -> inProvince(a, prov) && running(a));
		ads.sort(Store.byLong("quantity").reversed());
		String template = s(find("provinces", "code", prov), "template");
		int t = template.isEmpty() ? 13 : Integer.parseInt(template);
		if (t >= 1 && t <= 12) {
			List<JsonObject> chosen = ads.subList(0, Math.min(TEMPLATE_SIZES[t - 1], ads.size()));
			JsonArray lqList = new JsonArray();
			JsonObject gList = new JsonObject();
			for (JsonObject ad : chosen) {
				lqList.add(obj("adId", s(ad, "adId"), "urlAddress", s(ad, "picUrl_0")));
				JsonObject g = adJson(ad, null);
				g.addProperty("state", "");
				gList.add(s(ad, "adId"), g);
			}
			answer.add("lq", obj("template", String.valueOf(t), "lqList", lqList, "lqarray", obj("gList", gList)));
		} else {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject ad : ads.subList(0, Math.min(4, ads.size()))) {
				list.add(adJson(ad, null));
			}
			answer.add("lq", obj("template", "13", "lqList", obj("list", list)));
		}
		answer.add("rn", obj("total", String.valueOf(i(o(Store.db, "counters"), "registered") + all("users").size()),
				"myNum", u == null ? "" : s(u, "myNum")));
		return answer;
	}

	/** The wealth square and the day / month / all-time rankings of the seed's "fortune". */
	private static JsonObject fortunes() {
		JsonObject f = o(Store.db, "fortune");
		List<JsonObject> square = new ArrayList<>();
		int n = 0;
		for (JsonElement e : arr(f, "square")) {
			JsonObject q = e.getAsJsonObject();
			n++;
			square.add(obj("id", s(q, "id"), "currentRank", String.valueOf(n), "inComing", i(q, "inComing"), "previousRank",
					String.valueOf(n), "rankCompare", 0, "userNickName", s(q, "userNickName"), "time", s(q, "time")));
		}
		JsonObject cf = obj("fortuneList", square);
		String[][] periods = {{"fortuneListD", "day"}, {"fortuneListM", "month"}, {"fortuneListZ", "total"}};
		for (String[] p : periods) {
			List<JsonObject> rank = new ArrayList<>();
			for (JsonElement e : arr(f, "rank")) {
				rank.add(e.getAsJsonObject());
			}
			rank.sort(Store.byLong(p[1]).reversed());
			List<JsonObject> list = new ArrayList<>();
			for (int k = 0; k < Math.min(6, rank.size()); k++) {
				JsonObject q = rank.get(k);
				list.add(obj("id", s(q, "id"), "currentRank", String.valueOf(k + 1), "inComing", i(q, p[1]), "previousRank",
						String.valueOf(k + 1), "rankCompare", 0, "userNickName", s(q, "userNickName"), "budgetTime",
						s(q, "time")));
			}
			cf.add(p[0], Store.json(list));
		}
		return cf;
	}

	/** areaCode -> {ad:{item:[{picUrl,targetUrl,isLogin}]}} (JsonParserUtils.parseHomeBanner). */
	static Object banner(Req r) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject b : where("banners", b -> inProvince(b, r.p("areaCode")))) {
			items.add(obj("picUrl", s(b, "picUrl"), "targetUrl", s(b, "targetUrl"), "isLogin", s(b, "isLogin")));
		}
		return obj("code", "0000", "ad", obj("item", items));
	}

	/** Growth for the day's first login (the answer is ignored by the app). */
	static Object addLoginExperience(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		String today = LocalDate.now().toString();
		if (!today.equals(s(u, "experienceDay"))) {
			u.addProperty("experienceDay", today);
			u.addProperty("level", i(u, "level") + 10);
		}
		return ok("level", i(u, "level"));
	}

	/** provinceCode, typ, searchKeyWord, ord (startTime | getTime | orderNum), pageNo -> the ad tab's page. */
	static Object ads(Req r) {
		String typ = r.p("typ");
		String word = r.p("searchKeyWord").trim();
		List<JsonObject> ads = where("ads", a -> inProvince(a, r.p("provinceCode")) && running(a) && (typ.isEmpty() || typ.equals(s(a, "typ")))
				&& (Store.contains(a, "adTitle", word) || Store.contains(a, "content", word)));
		if ("getTime".equals(r.p("ord"))) {
			ads.sort(Store.byLong("days"));
		} else if ("orderNum".equals(r.p("ord"))) {
			ads.sort(Store.byLong("quantity").reversed());
		} else {
			ads.sort(Comparator.comparing((JsonObject a) -> s(a, "actStartTime")).reversed());
		}
		int pageNo = Store.intParam(r, "pageNo", 1);
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject ad : Store.page(ads, pageNo, 10)) {
			list.add(adJson(ad, null));
		}
		return ok("flag", "ok", "limit", obj("totalPage", Store.pages(ads.size(), 10), "pageNo", pageNo), "list", list);
	}

	/** One ad as the ad parsers read it (paserAdDadalist / paserTemplatelist); coll: the user's collection of it. */
	static JsonObject adJson(JsonObject ad, JsonObject coll) {
		return obj("adId", s(ad, "adId"), "adTitle", s(ad, "adTitle"), "picUrl_0", s(ad, "picUrl_0"), "quantity",
				s(ad, "quantity"), "revenue", s(ad, "revenue"), "adReveInstruction", s(ad, "adReveInstruction"), "userId",
				s(ad, "userId"), "sydate", s(ad, "days") + "天", "shortAdUrl", s(ad, "shortAdUrl"), "adCollectionId",
				coll == null ? "" : s(coll, "id"), "adstate", s(ad, "adstate"), "actStartTime", s(ad, "actStartTime"),
				"provinceName", s(ad, "provinceCode").isEmpty() ? "全国" : Store.provinceName(s(ad, "provinceCode")),
				"collectionAdTime", coll == null ? "" : s(coll, "time"), "typ", s(ad, "typ"), "redisAdInfo",
				obj("tWlmAdInfoDTO", obj("content", s(ad, "content"))));
	}

	/** Ads not expired (adstate 4 = expired: still in collections, no longer offered). */
	private static boolean running(JsonObject ad) {
		return !"4".equals(s(ad, "adstate"));
	}

	/** Items of a province, and the nation-wide ones (no provinceCode). */
	private static boolean inProvince(JsonObject o, String prov) {
		return s(o, "provinceCode").isEmpty() || s(o, "provinceCode").equals(prov);
	}

	// ---- the user tab, wealth, uploads ----

	/** access_token -> JsonParserUtils.paserMyWLMJson; a guest gets zero figures and loginState "n". */
	static Object myWlmDict(Req r) {
		JsonObject u = Store.user(r);
		JsonObject dict = o(Store.db, "myWlmDict");
		JsonObject wealth = o(u == null ? new JsonObject() : u, "wealth");
		JsonObject orders = o(u == null ? new JsonObject() : u, "orders");
		JsonArray wealthList = new JsonArray();
		for (JsonElement e : arr(dict, "wealth")) {
			JsonObject d = e.getAsJsonObject().deepCopy();
			String field = s(d, "field");
			d.addProperty("valueTh", field.isEmpty() ? "" : u == null ? "0.00" : s(wealth, field));
			wealthList.add(d);
		}
		JsonArray orderList = new JsonArray();
		for (JsonElement e : arr(dict, "orders")) {
			JsonObject d = e.getAsJsonObject().deepCopy();
			d.addProperty("valueFour", s(orders, s(d, "field")));
			orderList.add(d);
		}
		boolean improve = u != null && "yes".equals(s(u, "isNeedImproveInfo"));
		JsonObject answer = obj("code", improve ? "0001" : "0000", "msg", improve ? "请完善个人信息" : "", "loginState",
				u == null ? "n" : "y", "memberGrade", s(dict, "memberGrade"), "personInfoUrl", s(dict, "personInfoUrl"),
				"msgCount", u == null ? 0 : unread(u), "myWealthFollowing", obj("tDictionaryindexDTOList", wealthList),
				"myOrderFollowing", obj("tDictionaryindexDTOList", orderList));
		answer.add("user", obj("userId", s(u, "userId"), "userName", s(u, "account"), "userLevel", i(u, "level"), "userQr",
				s(u, "userQr"), "state", u == null ? "" : "1", "loginCode", s(u, "account"), "loginType", "1",
				"registerTime", s(u, "registerTime"), "developCode", "", "developName", "", "inviterId", "",
				"lastLoginTime", "", "userWapUrl", "", "webUserQr", "", "webUserUrl",
				u == null ? "" : "http://union-app.example/wolm/share/myWlm.html?userId=" + s(u, "userId")));
		answer.add("userinfo", obj("userId", s(u, "userId"), "userInfoId", s(u, "userId"), "userPhoto", s(u, "photo"),
				"userNickName", s(u, "nickname"), "userTel", s(u, "account"), "userEmail", s(u, "email"), "proCode",
				s(u, "proCode"), "cityCode", s(u, "cityCode"), "disCode", "", "realName", s(u, "realName"), "idCard", "",
				"developName", "", "developCode", "", "developState", "", "devePro", "", "lastModifiedTime", ""));
		return answer;
	}

	/** access_token -> JsonParserUtils.paserJson + pagerMyWeathJson + pagerMyTransfer. */
	static Object myWealth(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject w = o(u, "wealth");
		JsonObject links = o(Store.db, "wealthLinks");
		return ok("loginState", "y", "woPointDetail", s(links, "woPointDetail"), "budgetPointDetail",
				s(links, "budgetPointDetail"), "incomeTotalDetail", s(links, "incomeTotalDetail"), "myWealth",
				obj("wealthDetails", s(w, "balance"), "expectRevenue", s(w, "estimate"), "totalRevenue", s(w, "total"),
						"makeMoney", s(links, "makeMoney"), "url", s(links, "withdraw"), "messages", s(w, "messages"),
						"myOrder", s(links, "myOrder"), "todayOrderNum", s(w, "todayOrderNum"), "tbudgetPointNum",
						s(w, "todayPoints"), "yesterdayOrderNum", s(w, "yesterdayOrderNum"), "ybudgetPointNum",
						s(w, "yesterdayPoints")),
				"myTransfer", obj("canTransfer", s(w, "canTransfer"), "message", s(w, "transferMessage"), "toTransfer",
						s(links, "transfer")));
	}

	/** multipart access_token, myfiles -> the user's new avatar. */
	static Object uploadPersonPhoto(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		if (r.files.get("myfiles") == null) {
			return err("1001", "请选择图片");
		}
		String url = Store.putFile("avatar-", r.files.get("myfiles"));
		u.addProperty("photo", url);
		return ok("imgUrl", url, "msg", "上传成功");
	}

	/** multipart access_token, shopId, imgType ("logo" or none), myfiles -> the shop's new logo or background. */
	static Object uploadShopBg(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject shop = find("shops", "shopId", r.p("shopId"));
		if (shop == null || !s(shop, "userId").equals(s(u, "userId"))) {
			return err("1001", "店铺不存在");
		}
		if (r.files.get("myfiles") == null) {
			return err("1001", "请选择图片");
		}
		String url = Store.putFile("shop-", r.files.get("myfiles"));
		shop.addProperty("logo".equals(r.p("imgType")) ? "shopLogoUrl" : "shopBgUrl", url);
		return ok("imgUrl", url, "msg", "上传成功");
	}

	// ---- collections and shops ----

	/** access_token, typ, pageNo -> the user's collected ads (pagerAdLimitEntity + paserAdDadalist). */
	static Object adCollections(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			JsonObject e = notLoggedIn();
			e.addProperty("flag", "fail");
			return e;
		}
		String typ = r.p("typ");
		List<JsonObject> colls = where("adCollections", c -> s(c, "userId").equals(s(u, "userId")));
		colls.sort(Store.byLong("time").reversed());
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject c : colls) {
			JsonObject ad = find("ads", "adId", s(c, "adId"));
			if (ad != null && (typ.isEmpty() || typ.equals(s(ad, "typ")))) {
				items.add(adJson(ad, c));
			}
		}
		int pageNo = Store.intParam(r, "pageNo", 1);
		return ok("flag", "ok", "limit", obj("totalPage", Store.pages(items.size(), 10)), "list",
				Store.page(items, pageNo, 10));
	}

	/** access_token, pageNo -> the user's collected shops (JsonParserUtils.parseDianPuData). */
	static Object shopCollections(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			JsonObject e = notLoggedIn();
			e.addProperty("flag", "fail");
			return e;
		}
		List<JsonObject> shops = new ArrayList<>();
		for (JsonObject c : where("shopCollections", c -> s(c, "userId").equals(s(u, "userId")))) {
			JsonObject shop = find("shops", "shopId", s(c, "shopId"));
			if (shop != null) {
				shops.add(shop);
			}
		}
		return shopPage(shops, Store.intParam(r, "pageNo", 1), u, "2", "");
	}

	/** adGetChannel "01": adCollectionId = collection ids; "02": adCollectionId = shop ids (comma separated). */
	static Object deleteCollections(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		if (r.p("adCollectionId").isEmpty()) {
			return err("1001", "请选择要删除的收藏");
		}
		List<String> ids = Arrays.asList(r.p("adCollectionId").split(","));
		String userId = s(u, "userId");
		int n = "02".equals(r.p("adGetChannel"))
				? Store.remove("shopCollections", c -> s(c, "userId").equals(userId) && ids.contains(s(c, "shopId")))
				: Store.remove("adCollections", c -> s(c, "userId").equals(userId) && ids.contains(s(c, "id")));
		return ok("msg", "删除成功", "count", n);
	}

	/** searchKeyWord, provinc, sortType ("1" sales, "3" ads, "" newest), pageNo -> shops (parseDianPuData). */
	static Object searchShops(Req r) {
		JsonObject u = Store.user(r);
		String word = r.p("searchKeyWord").trim();
		String prov = r.p("provinc");
		List<JsonObject> shops = where("shops", sh -> (prov.isEmpty() || inProvince(sh, prov))
				&& (Store.contains(sh, "shopName", word) || Store.contains(sh, "shopContent", word)));
		String sort = "1".equals(r.p("sortType")) ? "shopOrderNum" : "3".equals(r.p("sortType")) ? "shopAdNum" : "shopCreateTime";
		shops.sort(Store.byLong(sort).reversed());
		return shopPage(shops, Store.intParam(r, "pageNo", 1), u, "1", r.p("sortType"));
	}

	private static JsonObject shopPage(List<JsonObject> shops, int pageNo, JsonObject u, String getType, String sortType) {
		List<JsonObject> gList = new ArrayList<>();
		for (JsonObject shop : Store.page(shops, pageNo, 10)) {
			gList.add(shopJson(shop, u));
		}
		int totalPage = Store.pages(shops.size(), 10);
		return ok("flag", "ok", "totalNum", shops.size(), "limit", obj("totalPage", totalPage, "pageNum", pageNo, "totalNum",
				String.valueOf(shops.size()), "rowDisplayed", "10", "startLineNum", String.valueOf((pageNo - 1) * 10),
				"endLineNum", String.valueOf(Math.min(shops.size(), pageNo * 10)), "sortType", sortType, "sortProperty", "",
				"storeEx", "", "filterMap", "", "firstEnter", "", "action", "", "map", obj("getType", getType, "shopState",
						"1", "sortType", sortType, "sortValue", "", "userId", s(u, "userId"))),
				"gList", gList);
	}

	/** One shop as getShopInfoList / getGlist read it, seen by user u (null: a guest). */
	static JsonObject shopJson(JsonObject shop, JsonObject u) {
		String shopId = s(shop, "shopId");
		boolean collected = u != null && !where("shopCollections",
				c -> s(c, "shopId").equals(shopId) && s(c, "userId").equals(s(u, "userId"))).isEmpty();
		return obj("shop_sys_id", shopId, "shopId", shopId, "userId", s(shop, "userId"), "shopName", s(shop, "shopName"),
				"shopContent", s(shop, "shopContent"), "shopLogoUrl", s(shop, "shopLogoUrl"), "shopBgUrl",
				s(shop, "shopBgUrl"), "shopCreateTime", s(shop, "shopCreateTime"), "shopUrl",
				"http://portal.example/wolm/myShop/strollShop2.html?shopid=" + shopId, "shopShortUrl",
				"http://share.example/s/" + shopId, "shopQr", "http://static.example/img/qr-" + shopId + ".png",
				"shopChannel", "1", "spreadNum", s(shop, "spreadNum"), "shopState", "1", "isblock", "0", "blockreason", "",
				"shopOrderNum", s(shop, "shopOrderNum"), "shopCollectNum",
				String.valueOf(where("shopCollections", c -> s(c, "shopId").equals(shopId)).size()), "shopOperatorTime",
				s(shop, "shopCreateTime"), "isCollected", collected ? "1" : "0", "shopAdNum", s(shop, "shopAdNum"),
				"isMyself", u != null && s(shop, "userId").equals(s(u, "userId")) ? "1" : "0");
	}

	/** access_token -> {myShopSize}: the user's own shops. */
	static Object myShopCount(Req r) {
		JsonObject u = Store.user(r);
		return ok("loginState", u == null ? "n" : "y", "myShopSize",
				u == null ? 0 : where("shops", sh -> s(sh, "userId").equals(s(u, "userId"))).size());
	}

	/** shopId, collectType ("0" collect, "1" uncollect), access_token -> {flag:"ok"}. */
	static Object collectShop(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			JsonObject e = notLoggedIn();
			e.addProperty("flag", "fail");
			return e;
		}
		JsonObject shop = find("shops", "shopId", r.p("shopId"));
		if (shop == null) {
			return obj("flag", "fail", "code", "1001", "msg", "店铺不存在");
		}
		if (s(shop, "userId").equals(s(u, "userId"))) {
			return obj("flag", "fail", "code", "1005", "msg", "不能收藏自己的店铺");
		}
		String userId = s(u, "userId");
		Store.remove("shopCollections", c -> s(c, "userId").equals(userId) && s(c, "shopId").equals(r.p("shopId")));
		if (!"1".equals(r.p("collectType"))) {
			Store.add("shopCollections", obj("userId", userId, "shopId", r.p("shopId"), "time", Store.now()));
		}
		return obj("flag", "ok", "code", "0000", "msg", "1".equals(r.p("collectType")) ? "取消收藏成功" : "收藏成功");
	}

	// ---- search words ----

	/** The most taken ads' titles and the best-selling shops' names. */
	static Object hotWords(Req r) {
		List<JsonObject> ads = where("ads", AppApi::running);
		ads.sort(Store.byLong("quantity").reversed());
		List<JsonObject> shops = all("shops");
		shops.sort(Store.byLong("shopOrderNum").reversed());
		return ok("adlist", titles(ads, "adTitle", 8), "shoplist", titles(shops, "shopName", 8));
	}

	/** type ad|shop, title, provinceCode -> {list:[titles containing title]}. */
	static Object suggest(Req r) {
		String word = r.p("title").trim();
		String prov = r.p("provinceCode");
		boolean shop = "shop".equals(r.p("type"));
		String field = shop ? "shopName" : "adTitle";
		List<JsonObject> found = where(shop ? "shops" : "ads",
				o -> (prov.isEmpty() || inProvince(o, prov)) && (shop || running(o)) && Store.contains(o, field, word));
		return ok("list", titles(found, field, 10));
	}

	/** searchKey, access_token -> {list:[the user's ordered products containing searchKey]}. */
	static Object orderSuggest(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		List<String> list = new ArrayList<>();
		for (JsonElement e : arr(u, "orderNames")) {
			if (e.getAsString().contains(r.p("searchKey").trim())) {
				list.add(e.getAsString());
			}
		}
		return ok("list", list);
	}

	private static List<String> titles(List<JsonObject> list, String field, int max) {
		List<String> titles = new ArrayList<>();
		for (JsonObject o : list.subList(0, Math.min(max, list.size()))) {
			titles.add(s(o, field));
		}
		return titles;
	}

	/** shopid: a shop was shared (spreadNum + 1). */
	static Object shopShared(Req r) {
		JsonObject shop = find("shops", "shopId", r.p("shopid"));
		if (shop == null) {
			return err("1001", "店铺不存在");
		}
		shop.addProperty("spreadNum", i(shop, "spreadNum") + 1);
		return ok("spreadNum", i(shop, "spreadNum"));
	}

	// ---- messages and notices ----

	private static int unread(JsonObject u) {
		return where("messages", m -> s(m, "userId").equals(s(u, "userId")) && "0".equals(s(m, "isRead"))).size();
	}

	private static List<JsonObject> messagesOf(JsonObject u, String classify) {
		List<JsonObject> list = where("messages",
				m -> s(m, "userId").equals(s(u, "userId")) && (classify == null || classify.equals(s(m, "classify"))));
		list.sort(Store.byLong("msgTime").reversed());
		return list;
	}

	private static JsonObject messageJson(JsonObject m, String isHaveNewMsg) {
		return obj("id", s(m, "id"), "userId", s(m, "userId"), "msgType", "1", "msgTitle", s(m, "msgTitle"), "msgContent",
				s(m, "msgContent"), "msgTime", s(m, "msgTime"), "isRead", s(m, "isRead"), "state", "1", "classify",
				s(m, "classify"), "showDate", s(m, "msgTime"), "startTime", s(m, "msgTime"), "endTime", "",
				"isHaveNewMsg", isHaveNewMsg, "deleteFlag", "0", "hyperlink", s(m, "hyperlink"), "thumbnail",
				s(m, "thumbnail"));
	}

	/**
	 * messageType "main": one row per class with its latest message ({list}, getMessageMainList); a class
	 * (notic, activity, revenue, growup): its messages ({dataList}, getMessageNoticList), which are then read.
	 */
	static Object messagesNew(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		String type = r.p("messageType");
		if ("main".equals(type) || type.isEmpty()) {
			List<JsonObject> list = new ArrayList<>();
			for (String classify : CLASSIFIES) {
				List<JsonObject> msgs = messagesOf(u, classify);
				if (!msgs.isEmpty()) {
					boolean unread = msgs.stream().anyMatch(m -> "0".equals(s(m, "isRead")));
					list.add(messageJson(msgs.get(0), unread ? "y" : "n"));
				}
			}
			return ok("list", list);
		}
		List<JsonObject> dataList = new ArrayList<>();
		for (JsonObject m : messagesOf(u, type)) {
			dataList.add(messageJson(m, "n"));
			m.addProperty("isRead", "1");
		}
		return ok("dataList", dataList);
	}

	/** messageType main + classify: the whole class; else deleteType all | single (messageId) in that class. */
	static Object deleteMessages(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		String userId = s(u, "userId");
		String classify = "main".equals(r.p("messageType")) ? r.p("classify") : r.p("messageType");
		boolean single = "single".equals(r.p("deleteType"));
		if (classify.isEmpty() || single && r.p("messageId").isEmpty()) {
			return err("1001", "缺少要删除的消息");
		}
		int n = Store.remove("messages", m -> s(m, "userId").equals(userId) && classify.equals(s(m, "classify"))
				&& (!single || r.p("messageId").equals(s(m, "id"))));
		return ok("msg", "删除成功", "count", n);
	}

	/** year, month, readStates ("1" unread only, "2" all) -> {dataList} (JsonParserUtils.getMessageList). */
	static Object messagesByMonth(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		List<JsonObject> dataList = new ArrayList<>();
		for (JsonObject m : messagesOf(u, null)) {
			if (inMonth(l(m, "msgTime"), r) && !("1".equals(r.p("readStates")) && !"0".equals(s(m, "isRead")))) {
				dataList.add(obj("id", s(m, "id"), "msgTitle", s(m, "msgTitle"), "msgContent", s(m, "msgContent"), "msgTime",
						s(m, "msgTime"), "isRead", s(m, "isRead")));
			}
		}
		return ok("dataList", dataList);
	}

	/** Marks all the user's messages read. */
	static Object markMessagesRead(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		for (JsonObject m : messagesOf(u, null)) {
			m.addProperty("isRead", "1");
		}
		return ok("msg", "设置成功");
	}

	/** proCode, optional year and month -> {list} of announcements (JsonParserUtils.getGonggao). */
	static Object notices(Req r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject n : provinceNotices(r.p("proCode"))) {
			if (inMonth(l(n, "addTime"), r)) {
				list.add(obj("noticeId", s(n, "noticeId"), "noticeTitile", s(n, "noticeTitile"), "content", s(n, "content"),
						"addTime", s(n, "addTime"), "isRead", s(n, "isRead"), "state", s(n, "state")));
			}
		}
		return ok("list", list);
	}

	private static List<JsonObject> provinceNotices(String prov) {
		List<JsonObject> list = where("notices", n -> s(n, "provinceCode").isEmpty() || s(n, "provinceCode").equals(prov));
		list.sort(Store.byLong("addTime").reversed());
		return list;
	}

	/** The request's year and month (when given) hold this time (epoch ms). */
	private static boolean inMonth(long ms, Req r) {
		ZonedDateTime t = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault());
		return (r.p("year").isEmpty() || r.p("year").equals(String.valueOf(t.getYear())))
				&& (r.p("month").isEmpty() || Store.intParam(r, "month", 0) == t.getMonthValue());
	}

	// ---- other pages ----

	static Object discovery(Req r) {
		JsonObject answer = ok();
		JsonObject d = o(Store.db, "discovery");
		for (String k : d.keySet()) {
			answer.add(k, d.get(k));
		}
		return answer;
	}

	static Object help(Req r) {
		return ok("list", arr(Store.db, "help"));
	}

	/** access_token, iccid (19 characters) -> binds the card to the user. */
	static Object bindIccid(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		String iccid = r.p("iccid").trim();
		if (!iccid.matches("[0-9A-Za-z]{19}")) {
			return err("1001", "ICCID格式不正确");
		}
		JsonObject owner = find("users", "iccid", iccid);
		if (owner != null && owner != u) {
			return err("1004", "该卡已被其他用户绑定");
		}
		u.addProperty("iccid", iccid);
		return ok("msg", "绑定成功", "iccid", iccid);
	}
}
