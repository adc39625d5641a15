/*
 * Both values are text; a caller compares respCode with "0000" as a string, and a missing key
 * leaves it null.
 */
package com.melrolix.unicom.push.response;

/**
 * Result of a push request: respCode "0000" = sent, else respDesp says why not.
 */
public class RespBody {

	private String respCode;
	private String respDesp;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesp() {
		return respDesp;
	}

	public void setRespDesp(String respDesp) {
		this.respDesp = respDesp;
	}
}
