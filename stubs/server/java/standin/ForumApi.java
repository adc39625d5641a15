// Stand-in of the app's backend (not part of the app): the forum's paths (/wlmforum/...), answered in the envelope
// {"rspCode":"0000","loginState":"y|n","msg":"","object":...} that forum/utils/ForumJsonPaserUtils and the forum screens read.
package standin;

import static standin.Store.arr;
import static standin.Store.find;
import static standin.Store.i;
import static standin.Store.l;
import static standin.Store.obj;
import static standin.Store.s;
import static standin.Store.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.BackendServer.Req;

final class ForumApi {

	private ForumApi() {
	}

	// ---- envelope ----

	private static JsonObject ok(JsonObject u, Object object) {
		return obj("rspCode", "0000", "loginState", u == null ? "n" : "y", "msg", "", "object", object);
	}

	private static JsonObject fail(String code, String msg) {
		return obj("rspCode", code, "loginState", "y", "msg", msg);
	}

	private static JsonObject notLoggedIn() {
		return obj("rspCode", "0003", "loginState", "n", "msg", "请先登录");
	}

	// ---- JSON of users, topics, comments ----

	/** A forum user: {userId, wlmUserid, nickname, userPhoto, proCode, bgImg}. */
	private static JsonObject user(JsonObject u) {
		return obj("userId", s(u, "userId"), "wlmUserid", s(u, "userId"), "nickname", s(u, "nickname"), "userPhoto",
				s(u, "photo"), "proCode", s(u, "proCode"), "bgImg", s(u, "bgImg"));
	}

	private static JsonObject userById(String userId) {
		return user(Store.userById(userId));
	}

	/** Passed topics, and the viewer's own pending ones. */
	private static boolean visible(JsonObject t, String viewerId) {
		return "2".equals(s(t, "state")) || "1".equals(s(t, "state")) && s(t, "userId").equals(viewerId);
	}

	private static List<JsonObject> comments(String topicId) {
		List<JsonObject> list = where("comments", c -> s(c, "topicId").equals(topicId));
		list.sort(Store.byLong("commentTime").reversed());
		return list;
	}

	private static List<JsonObject> replyJson(String commentId) {
		List<JsonObject> replies = where("replies", rp -> s(rp, "commentId").equals(commentId));
		replies.sort(Store.byLong("replyTime"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject rp : replies) {
			list.add(obj("id", s(rp, "id"), "content", s(rp, "content"), "replyTime", s(rp, "replyTime"), "isDelete", "n",
					"replyUser", userById(s(rp, "userId")), "replyToUser", userById(s(rp, "toUserId"))));
		}
		return list;
	}

	private static JsonObject commentJson(JsonObject c) {
		return obj("commentId", s(c, "commentId"), "content", s(c, "content"), "commentTime", s(c, "commentTime"), "topicId",
				s(c, "topicId"), "isDelete", "n", "user", userById(s(c, "userId")), "reply", replyJson(s(c, "commentId")));
	}

	private static boolean has(String table, String topicId, String userId) {
		return !where(table, o -> s(o, "topicId").equals(topicId) && s(o, "userId").equals(userId)).isEmpty();
	}

	/** A topic as the list, detail and personal-centre parsers read it, seen by viewer (null: a guest). */
	private static JsonObject topicJson(JsonObject t, JsonObject viewer) {
		String id = s(t, "topicId");
		String viewerId = s(viewer, "userId");
		JsonArray pictures = new JsonArray();
		int n = 0;
		for (JsonElement e : arr(t, "pictures")) {
			JsonObject p = e.getAsJsonObject();
			pictures.add(obj("imageUrl", s(p, "imageUrl"), "imageType", s(p, "imageType"), "pictureId", s(p, "pictureId"),
					"shortUrl", s(p, "shortUrl"), "isDelete", "n", "currentNum", String.valueOf(++n)));
		}
		List<JsonObject> praises = where("praises", p -> s(p, "topicId").equals(id));
		praises.sort(Store.byLong("createTime").reversed());
		List<JsonObject> praise = new ArrayList<>();
		for (JsonObject p : praises) {
			praise.add(obj("praiseUser", userById(s(p, "userId")), "createTime", s(p, "createTime")));
		}
		List<JsonObject> commentArray = new ArrayList<>();
		for (JsonObject c : comments(id)) {
			commentArray.add(commentJson(c));
		}
		String collected = has("topicCollections", id, viewerId) ? "y" : "n";
		// Some fields hold fixed values here rather than data: sharePath always points at a
		// reserved example domain, topTime and boutiqueTime are always empty, and isComplete is
		// always "y".
		return obj("topicId", id, "user", userById(s(t, "userId")), "content", s(t, "content"), "createTime",
				s(t, "createTime"), "topicTime", s(t, "createTime"), "checkTime", s(t, "checkTime"), "deleteTime",
				s(t, "deleteTime"), "state", s(t, "state"), "topicStatus", s(t, "state"), "reason", s(t, "reason"),
				"delReason", s(t, "delReason"), "isOnTop", s(t, "isOnTop"), "topTime", "", "isBoutique", s(t, "isBoutique"),
				"boutiqueTime", "", "isCollect", collected, "collect", collected, "isPraised",
				has("praises", id, viewerId) ? "y" : "n", "imageNum", String.valueOf(n), "isDelete",
				"4".equals(s(t, "state")) ? "y" : "n", "isComplete", "y", "proName",
				Store.provinceName(s(Store.userById(s(t, "userId")), "proCode")), "sharePath",
				"http://share.example/wolm/forum/topic.html?topicId=" + id, "commentNum", commentArray.size(), "praiseNum",
				praise.size(), "shareNum", i(t, "shareNum"), "pictureArray", pictures, "praise", praise, "commentArray",
				commentArray);
	}

	// ---- topics ----

	/** sort (0 newest, 1 hottest), topicType (0 all, 1 boutique), pageNo, firstTime -> 15 topics a page. */
	static Object topics(Req r) {
		JsonObject u = Store.user(r);
		JsonObject counters = Store.o(Store.db, "counters");
		if ("yes".equals(r.p("firstTime"))) {
			counters.addProperty("forumVisits", i(counters, "forumVisits") + 1);
		}
		boolean boutique = "1".equals(r.p("topicType"));
		List<JsonObject> topics = where("topics",
				t -> visible(t, s(u, "userId")) && (!boutique || "y".equals(s(t, "isBoutique"))));
		Comparator<JsonObject> order = "1".equals(r.p("sort"))
				? Comparator.comparingInt(ForumApi::heat)
				: Comparator.comparingLong(t -> l(t, "createTime"));
		topics.sort(Comparator.comparing((JsonObject t) -> "y".equals(s(t, "isOnTop"))).thenComparing(order).reversed());
		List<JsonObject> topicArray = new ArrayList<>();
		for (JsonObject t : Store.page(topics, Store.intParam(r, "pageNo", 1), 15)) {
			topicArray.add(topicJson(t, u));
		}
		return ok(u, obj("topicNum", topics.size(), "topicVisitNum", i(counters, "forumVisits"), "pageTotal",
				Store.pages(topics.size(), 15), "loginUserHeadImg", s(u, "photo"), "firstTopicTime",
				topics.isEmpty() ? "" : s(topics.get(0), "createTime"), "user", u == null ? new JsonObject() : user(u),
				"topicArray", topicArray));
	}

	private static int heat(JsonObject t) {
		String id = s(t, "topicId");
		return where("praises", p -> s(p, "topicId").equals(id)).size() + comments(id).size();
	}

	/** topicId -> the topic with its comments and replies, plus loginUser. */
	static Object topic(Req r) {
		JsonObject u = Store.user(r);
		JsonObject t = find("topics", "topicId", r.p("topicId"));
		if (t == null || !visible(t, s(u, "userId")) && !s(t, "userId").equals(s(u, "userId"))) {
			return fail("0002", "帖子不存在或已被删除");
		}
		JsonObject answer = ok(u, topicJson(t, u));
		if (u != null) {
			answer.add("loginUser", user(u));
		}
		return answer;
	}

	/** content, imgNum, topicTime -> a new topic waiting for review; object = its topicId. */
	static Object publishTopic(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		if (r.p("content").trim().isEmpty() && Store.intParam(r, "imgNum", 0) == 0) {
			return fail("0001", "帖子内容不能为空");
		}
		String id = Store.newId("t");
		String time = r.p("topicTime").isEmpty() ? Store.now() : r.p("topicTime");
		Store.add("topics", obj("topicId", id, "userId", s(u, "userId"), "content", r.p("content"), "state", "1",
				"createTime", time, "checkTime", "", "isOnTop", "n", "isBoutique", "n", "shareNum", 0, "pictures",
				new JsonArray()));
		return ok(u, id);
	}

	/** multipart topicId, type ("0" file myfiles, "1" goods picture imgUrl/adId/shortUrl) -> one more picture. */
	static Object publishTopicImage(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject t = find("topics", "topicId", r.p("topicId"));
		if (t == null || !s(t, "userId").equals(s(u, "userId"))) {
			return fail("0002", "帖子不存在");
		}
		JsonObject picture;
		if ("1".equals(r.p("type"))) {
			picture = obj("imageUrl", r.p("imgUrl"), "imageType", "1", "pictureId", r.p("adId"), "shortUrl", r.p("shortUrl"));
		} else if (r.files.get("myfiles") != null) {
			picture = obj("imageUrl", Store.putFile("topic-", r.files.get("myfiles")), "imageType", "0", "pictureId",
					Store.newId("p"), "shortUrl", "");
		} else {
			return fail("0001", "请选择图片");
		}
		t.getAsJsonArray("pictures").add(picture);
		return ok(u, s(picture, "imageUrl"));
	}

	/** type 0 topic / 1 comment / 2 reply, id: by its author (or the topic's author for comments and replies). */
	static Object delete(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		String me = s(u, "userId");
		String id = r.p("id");
		if ("0".equals(r.p("type"))) {
			JsonObject t = find("topics", "topicId", id);
			if (t == null) {
				return fail("0004", "帖子不存在");
			}
			if (!s(t, "userId").equals(me)) {
				return fail("0002", "没有权限删除");
			}
			for (JsonObject c : comments(id)) {
				removeComment(s(c, "commentId"));
			}
			Store.remove("praises", p -> s(p, "topicId").equals(id));
			Store.remove("topics", x -> s(x, "topicId").equals(id));
		} else if ("1".equals(r.p("type"))) {
			JsonObject c = find("comments", "commentId", id);
			if (c == null) {
				return fail("0004", "评论不存在");
			}
			if (!s(c, "userId").equals(me) && !topicAuthor(s(c, "topicId")).equals(me)) {
				return fail("0002", "没有权限删除");
			}
			removeComment(id);
		} else if ("2".equals(r.p("type"))) {
			JsonObject rp = find("replies", "id", id);
			if (rp == null) {
				return fail("0004", "回复不存在");
			}
			if (!s(rp, "userId").equals(me) && !topicAuthor(s(rp, "topicId")).equals(me)) {
				return fail("0002", "没有权限删除");
			}
			Store.remove("replies", x -> s(x, "id").equals(id));
		} else {
			return fail("0001", "删除类型不正确");
		}
		return ok(u, "");
	}

	private static String topicAuthor(String topicId) {
		return s(find("topics", "topicId", topicId), "userId");
	}

	private static void removeComment(String commentId) {
		Store.remove("replies", x -> s(x, "commentId").equals(commentId));
		Store.remove("forumMessages", x -> s(x, "commentId").equals(commentId));
		Store.remove("comments", x -> s(x, "commentId").equals(commentId));
	}

	/** Drops the user's topics the review deleted (state 4). */
	static Object removeDeletedTopics(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		Store.remove("topics", t -> s(t, "userId").equals(s(u, "userId")) && "4".equals(s(t, "state")));
		return ok(u, "");
	}

	/** multipart access_token, myfiles -> the personal centre's new background. */
	static Object uploadBackground(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		if (r.files.get("myfiles") == null) {
			return fail("0001", "请选择图片");
		}
		u.addProperty("bgImg", Store.putFile("bg-", r.files.get("myfiles")));
		return ok(u, s(u, "bgImg"));
	}

	// ---- comments, replies, praise, collect, share ----

	/** topicId, content -> a new comment; object = its commentId. Tells the topic's author. */
	static Object comment(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject t = find("topics", "topicId", r.p("topicId"));
		if (t == null) {
			return fail("0004", "帖子不存在");
		}
		if (r.p("content").trim().isEmpty()) {
			return fail("0001", "评论内容不能为空");
		}
		String id = Store.newId("c");
		Store.add("comments", obj("commentId", id, "topicId", s(t, "topicId"), "userId", s(u, "userId"), "content",
				r.p("content"), "commentTime", Store.now()));
		tell(s(t, "userId"), id, s(u, "userId"));
		return ok(u, id);
	}

	/** commentId, replyToUserid, content -> a new reply; object = its id. Tells the one replied to. */
	static Object reply(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject c = find("comments", "commentId", r.p("commentId"));
		if (c == null) {
			return fail("0004", "评论不存在");
		}
		if (r.p("content").trim().isEmpty()) {
			return fail("0001", "回复内容不能为空");
		}
		String to = r.p("replyToUserid").isEmpty() ? s(c, "userId") : r.p("replyToUserid");
		String id = Store.newId("r");
		Store.add("replies", obj("id", id, "commentId", s(c, "commentId"), "topicId", s(c, "topicId"), "userId",
				s(u, "userId"), "toUserId", to, "content", r.p("content"), "replyTime", Store.now()));
		tell(to, s(c, "commentId"), s(u, "userId"));
		return ok(u, id);
	}

	/** A new (or renewed) forum message for userId about a comment, unless the user wrote it himself. */
	private static void tell(String userId, String commentId, String from) {
		if (userId.isEmpty() || userId.equals(from)) {
			return;
		}
		Store.remove("forumMessages", m -> s(m, "userId").equals(userId) && s(m, "commentId").equals(commentId));
		Store.add("forumMessages", obj("messageId", Store.newId("m"), "userId", userId, "commentId", commentId, "isNew", "y",
				"time", Store.now()));
	}

	/** topicId -> praised once per user. */
	static Object praise(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		if (find("topics", "topicId", r.p("topicId")) == null) {
			return fail("0004", "帖子不存在");
		}
		if (has("praises", r.p("topicId"), s(u, "userId"))) {
			return fail("0005", "您已经赞过了");
		}
		Store.add("praises", obj("topicId", r.p("topicId"), "userId", s(u, "userId"), "createTime", Store.now()));
		return ok(u, "");
	}

	/** topicId -> object = [{praiseUser, createTime}] (paseJsonResultArry + paserPraiseDataJson). */
	static Object praises(Req r) {
		JsonObject u = Store.user(r);
		if (find("topics", "topicId", r.p("topicId")) == null) {
			return fail("0004", "帖子不存在");
		}
		return ok(u, topicJson(find("topics", "topicId", r.p("topicId")), u).get("praise"));
	}

	/** topicId -> collects it, or uncollects it when already collected (the app sends no direction). */
	static Object collect(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		String topicId = r.p("topicId");
		if (find("topics", "topicId", topicId) == null) {
			return fail("0004", "帖子不存在");
		}
		String me = s(u, "userId");
		if (Store.remove("topicCollections", c -> s(c, "topicId").equals(topicId) && s(c, "userId").equals(me)) > 0) {
			JsonObject answer = ok(u, "n");
			answer.addProperty("msg", "取消收藏成功");
			return answer;
		}
		Store.add("topicCollections", obj("topicId", topicId, "userId", me, "time", Store.now()));
		JsonObject answer = ok(u, "y");
		answer.addProperty("msg", "收藏成功");
		return answer;
	}

	/** Drops the user's collections of topics that are deleted or gone. */
	static Object removeDeletedCollects(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		Store.remove("topicCollections", c -> s(c, "userId").equals(s(u, "userId"))
				&& !"2".equals(s(find("topics", "topicId", s(c, "topicId")), "state")));
		return ok(u, "");
	}

	/** topicId -> shareNum + 1. */
	static Object share(Req r) {
		JsonObject t = find("topics", "topicId", r.p("topicId"));
		if (t == null) {
			return fail("0004", "帖子不存在");
		}
		t.addProperty("shareNum", i(t, "shareNum") + 1);
		return ok(Store.user(r), "");
	}

	// ---- messages ----

	/** pageNo -> the user's messages (comments on his topics, replies to him), 10 a page; they are then read. */
	static Object messages(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		List<JsonObject> msgs = where("forumMessages", m -> s(m, "userId").equals(s(u, "userId")));
		msgs.sort(Store.byLong("time").reversed());
		List<JsonObject> messageArray = new ArrayList<>();
		for (JsonObject m : Store.page(msgs, Store.intParam(r, "pageNo", 1), 10)) {
			JsonObject c = find("comments", "commentId", s(m, "commentId"));
			JsonObject t = c == null ? null : find("topics", "topicId", s(c, "topicId"));
			if (t != null) {
				JsonArray pictures = arr(t, "pictures");
				messageArray.add(obj("messageId", s(m, "messageId"), "userId", s(m, "userId"), "isNew", s(m, "isNew"),
						"replyNum", replyJson(s(c, "commentId")).size(), "firstImgUrl",
						pictures.size() == 0 ? "" : s(pictures.get(0).getAsJsonObject(), "imageUrl"), "topicContent",
						s(t, "content"), "masterUser", userById(s(t, "userId")), "comment", commentJson(c)));
			}
			m.addProperty("isNew", "n");
		}
		return ok(u, obj("pageTotal", Store.pages(msgs.size(), 10), "messageArray", messageArray));
	}

	/** object.hasNewMsg "y" when the user has unread messages. */
	static Object newMessage(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		boolean any = !where("forumMessages", m -> s(m, "userId").equals(s(u, "userId")) && "y".equals(s(m, "isNew"))).isEmpty();
		return ok(u, obj("hasNewMsg", any ? "y" : "n"));
	}

	static Object deleteMessage(Req r) {
		JsonObject u = Store.user(r);
		if (u == null) {
			return notLoggedIn();
		}
		Store.remove("forumMessages", m -> s(m, "userId").equals(s(u, "userId")) && s(m, "messageId").equals(r.p("messageId")));
		return ok(u, "");
	}

	// ---- personal centre ----

	/**
	 * userId (blank: the token's user), originalCondition + originalPageNum or collectCondition + collectPageNum
	 * (condition 0 all, 1..4 state) -> his topics or collections, 10 a page. Others see only passed topics and
	 * count as visitors.
	 */
	static Object personalCenter(Req r) {
		JsonObject u = Store.user(r);
		JsonObject master = r.p("userId").trim().isEmpty() ? u : Store.userById(r.p("userId"));
		if (master == null) {
			return r.p("userId").trim().isEmpty() ? notLoggedIn() : fail("0004", "用户不存在");
		}
		String masterId = s(master, "userId");
		boolean self = masterId.equals(s(u, "userId"));
		String today = LocalDate.now().toString();
		if (!today.equals(s(master, "visitDay"))) {
			master.addProperty("visitDay", today);
			master.addProperty("todayVisits", 0);
		}
		if (!self) {
			master.addProperty("todayVisits", i(master, "todayVisits") + 1);
			master.addProperty("totalVisits", i(master, "totalVisits") + 1);
		}
		List<JsonObject> original = where("topics", t -> s(t, "userId").equals(masterId) && (self || visible(t, "")));
		original.sort(Store.byLong("createTime").reversed());
		List<JsonObject> collected = new ArrayList<>();
		List<JsonObject> colls = where("topicCollections", c -> s(c, "userId").equals(masterId));
		colls.sort(Store.byLong("time").reversed());
		for (JsonObject c : colls) {
			JsonObject t = find("topics", "topicId", s(c, "topicId"));
			if (t != null) {
				collected.add(t);
			}
		}
		boolean collectTab = r.params.containsKey("collectPageNum");
		String condition = collectTab ? r.p("collectCondition") : r.p("originalCondition");
		List<JsonObject> shown = new ArrayList<>();
		for (JsonObject t : collectTab ? collected : original) {
			if (condition.isEmpty() || "0".equals(condition) || condition.equals(s(t, "state"))) {
				shown.add(t);
			}
		}
		int pageNo = Store.intParam(r, collectTab ? "collectPageNum" : "originalPageNum", 1);
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject t : Store.page(shown, pageNo, 10)) {
			page.add(topicJson(t, u));
		}
		return ok(u, obj("master", user(master), "originalNum", String.valueOf(original.size()), "collectNum",
				String.valueOf(collected.size()), "todayCustomNum", i(master, "todayVisits"), "totalCustomNum",
				i(master, "totalVisits"), "originalPageTotal", collectTab ? Store.pages(original.size(), 10)
						: Store.pages(shown.size(), 10),
				"collectPageTotal", collectTab ? Store.pages(shown.size(), 10) : Store.pages(collected.size(), 10),
				"originalArray", collectTab ? new ArrayList<>() : page, "collectArray", collectTab ? page : new ArrayList<>()));
	}
}
