/*
 * Mirror of PushReq for the reply: JsonUtil.jsonToObject fills respHead and respBody by key, and a
 * missing key leaves that field null, so callers check both before reading.
 */
package com.melrolix.unicom.push.response;

/**
 * Answer to a push request, read from JSON: the signed head and the result.
 */
public class PushResp {

	private RespHead respHead;
	private RespBody respBody;

	public RespHead getRespHead() {
		return respHead;
	}

	public void setRespHead(RespHead respHead) {
		this.respHead = respHead;
	}

	public RespBody getRespBody() {
		return respBody;
	}

	public void setRespBody(RespBody respBody) {
		this.respBody = respBody;
	}
}
