/*
 * Top-level object handed to JsonUtil.getJson; the two fields become the reqHead and reqBody keys,
 * and gson leaves a null part out of the JSON by default.
 */
package com.melrolix.unicom.push.request;

/**
 * A push request, sent as JSON: the signed head and the body.
 */
public class PushReq {

	private ReqHead reqHead;
	private ReqBody reqBody;

	public ReqHead getReqHead() {
		return reqHead;
	}

	public void setReqHead(ReqHead reqHead) {
		this.reqHead = reqHead;
	}

	public ReqBody getReqBody() {
		return reqBody;
	}

	public void setReqBody(ReqBody reqBody) {
		this.reqBody = reqBody;
	}
}
