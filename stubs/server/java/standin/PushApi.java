// Stand-in of the app's backend (not part of the app): push. The push path posted by com.melrolix.unicom.push.Model
// (form field "message", a signed PushReq) queues messages for the user of that mobile; the app binds a device
// (appBindUserMsg.client) and fetches the queued messages (appMsgSent.client).
package standin;

import static standin.Store.find;
import static standin.Store.obj;
import static standin.Store.s;
import static standin.Store.where;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrolix.unicom.push.aes.AesEnum;
import com.melrolix.unicom.push.aes.AesUtil;
import com.melrolix.unicom.push.model.Message;
import com.melrolix.unicom.push.request.PushReq;
import com.melrolix.unicom.push.request.ReqHead;
import com.melrolix.unicom.push.response.PushResp;
import com.melrolix.unicom.push.response.RespBody;
import com.melrolix.unicom.push.response.RespHead;
import com.melrolix.unicom.push.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import standin.BackendServer.Req;

final class PushApi {

	private static final String SRC_CODE = "PUSHWEB";
	private static final Random RANDOM = new Random();

	private PushApi() {
	}

	/** userId (or access_token), deviceId -> the user's push device. */
	static Object bind(Req r) {
		JsonObject u = r.p("userId").isEmpty() ? Store.user(r) : Store.userById(r.p("userId"));
		if (u == null) {
			return AppApi.notLoggedIn();
		}
		if (r.p("deviceId").isEmpty()) {
			return AppApi.err("1001", "缺少设备号");
		}
		u.addProperty("deviceId", r.p("deviceId"));
		return AppApi.ok("msg", "绑定成功");
	}

	/**
	 * userId (clientType, clientVersion, deviceId) -> the messages waiting for that user, once:
	 * {"code":"0000","msg":"","list":[{"id","title","content","url","msgType","date":"MM-dd"}]}.
	 */
	static Object messageBox(Req r) {
		if (Store.userById(r.p("userId")) == null) {
			return AppApi.err("1003", "用户不存在");
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : where("pushMessages", m -> s(m, "userId").equals(r.p("userId")))) {
			list.add(obj("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "url", s(m, "url"), "msgType",
					s(m, "msgType"), "date", s(m, "date")));
		}
		Store.remove("pushMessages", m -> s(m, "userId").equals(r.p("userId")));
		return AppApi.ok("list", list);
	}

	/**
	 * form field message = PushReq JSON. Checks reqHead.aesStr = AesUtil.aesEncrypt(srcCode + salt of aesIndex),
	 * queues reqBody.messages for the user whose account is reqBody.userInfo.userMobile, and answers a PushResp
	 * that echoes procId and is signed the same way with this server's srcCode.
	 */
	static Object push(Req r) {
		PushReq req = JsonUtil.jsonToObject(r.p("message"), PushReq.class);
		ReqHead head = req == null ? null : req.getReqHead();
		if (head == null) {
			return answer("", "9001", "请求格式错误");
		}
		if (!signed(head.getSrcCode(), head.getAesIndex(), head.getAesStr())) {
			return answer(head.getProcId(), "9002", "签名验证失败");
		}
		String mobile = req.getReqBody() == null || req.getReqBody().getUserInfo() == null ? ""
				: req.getReqBody().getUserInfo().getUserMobile();
		JsonObject u = find("users", "account", mobile);
		if (u == null) {
			return answer(head.getProcId(), "0001", "用户不存在");
		}
		if (req.getReqBody().getMessages() == null || req.getReqBody().getMessages().isEmpty()) {
			return answer(head.getProcId(), "0002", "没有消息");
		}
		String date = new SimpleDateFormat("MM-dd").format(new Date());
		for (Message m : req.getReqBody().getMessages()) {
			Store.add("pushMessages", obj("id", Store.newId("push"), "userId", s(u, "userId"), "title", m.getContent(),
					"content", m.getContent(), "url", m.getUrl(), "msgType", "0", "date", date));
		}
		return answer(head.getProcId(), "0000", "成功");
	}

	private static boolean signed(String srcCode, String aesIndex, String aesStr) {
		try {
			AesEnum salt = AesEnum.getAesEnum(Integer.parseInt(aesIndex));
			return salt != null && aesStr != null && aesStr.equals(AesUtil.aesEncrypt(srcCode + salt.getAes()));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Object answer(String procId, String code, String desp) {
		int index = RANDOM.nextInt(AesEnum.values().length);
		RespHead head = new RespHead();
		head.setProcId(procId);
		head.setSrcCode(SRC_CODE);
		head.setAesIndex(String.valueOf(index));
		head.setAesStr(AesUtil.aesEncrypt(SRC_CODE + AesEnum.getAesEnum(index).getAes()));
		RespBody body = new RespBody();
		body.setRespCode(code);
		body.setRespDesp(desp);
		PushResp resp = new PushResp();
		resp.setRespHead(head);
		resp.setRespBody(body);
		return JsonParser.parseString(JsonUtil.getJson(resp));
	}
}
