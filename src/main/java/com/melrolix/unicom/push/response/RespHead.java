/*
 * Unlike ReqHead, it has no bipCode. To check an answer, parse aesIndex to an int, look up the
 * entry with AesEnum.getAesEnum, call AesUtil.aesEncrypt on srcCode plus that entry and compare
 * the result with aesStr; a null entry or a null from aesEncrypt means the answer cannot be
 * checked.
 */
package com.melrolix.unicom.push.response;

/**
 * Head of a push answer: echoes the request's procId and carries its own signature, made like a
 * request's (aesStr = AesUtil.aesEncrypt(srcCode + AesEnum entry aesIndex)).
 */
public class RespHead {

	private String procId;
	private String srcCode;
	private String aesIndex;
	private String aesStr;

	public String getProcId() {
		return procId;
	}

	public void setProcId(String procId) {
		this.procId = procId;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public String getAesIndex() {
		return aesIndex;
	}

	public void setAesIndex(String aesIndex) {
		this.aesIndex = aesIndex;
	}

	public String getAesStr() {
		return aesStr;
	}

	public void setAesStr(String aesStr) {
		this.aesStr = aesStr;
	}
}
