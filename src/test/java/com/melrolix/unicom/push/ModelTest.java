package com.melrolix.unicom.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrolix.unicom.push.request.PushReq;
import com.melrolix.unicom.push.request.ReqHead;
import com.melrolix.unicom.push.response.PushResp;
import com.melrolix.unicom.push.response.RespHead;
import com.melrolix.unicom.push.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * The push client: a command-line program that posts a signed message to the push server. It runs under
 * Robolectric like the other tests, so that whichever test starts the stand-in first, its https listener
 * uses the TLS provider that the sandbox installs for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void mainPostsASignedMessageThatThePushServerAccepts() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Model.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(StandardCharsets.UTF_8.name()), printed.toString(StandardCharsets.UTF_8.name()).contains("发送消息成功"));
	}

	@Test
	public void securityAuthAcceptsAnAnswerSignedLikeTheRequestAndRefusesAWrongSignature() {
		ReqHead signed = JsonUtil.jsonToObject(Model.getAddMessageInfo(), PushReq.class).getReqHead();
		PushResp answer = new PushResp();
		RespHead head = new RespHead();
		head.setProcId(signed.getProcId());
		head.setSrcCode(signed.getSrcCode());
		head.setAesIndex(signed.getAesIndex());
		head.setAesStr(signed.getAesStr());
		answer.setRespHead(head);
		assertTrue(Model.securityAuth(answer));

		head.setAesStr(signed.getAesStr().substring(1) + "0");
		assertFalse(Model.securityAuth(answer));
	}
}
