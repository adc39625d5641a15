/*
 * All five values are text, so the chosen AesEnum index travels as a string such as "3" and must
 * be parsed back to an int before AesEnum.getAesEnum. procId, srcCode and bipCode are free text to
 * this class, and nothing here checks them.
 */
package com.melrolix.unicom.push.request;

/**
 * Head of a push request. aesStr signs srcCode with the AesEnum entry picked by aesIndex; bipCode names the
 * service (PUSH0003 = add messages).
 */
public class ReqHead {

	private String procId;
	private String srcCode;
	private String aesIndex;
	private String aesStr;
	private String bipCode;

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

	public String getBipCode() {
		return bipCode;
	}

	public void setBipCode(String bipCode) {
		this.bipCode = bipCode;
	}
}
