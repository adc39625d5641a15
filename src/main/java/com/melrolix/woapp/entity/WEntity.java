/*
 * Plain bean for the wealth answer: eight String fields with getters and setters and no logic.
 */
package com.melrolix.woapp.entity;

/**
 * Answer of the wealth call. content and transferContent hold the JSON text of myWealth and myTransfer.
 */
public class WEntity {

	private String loginState;
	private String code;
	private String msg;
	/**
	 * content and transferContent stay raw text here; this class never parses them, so whoever
	 * reads them must turn the JSON into objects and handle null when the field was not set.
	 */
	private String content;
	private String transferContent;
	/**
	 * The three detail fields are Strings as well, kept exactly as stored with no numeric
	 * conversion.
	 */
	private String woPointDetail;
	private String budgetPointDetail;
	private String incomeTotalDetail;

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTransferContent() {
		return transferContent;
	}

	public void setTransferContent(String transferContent) {
		this.transferContent = transferContent;
	}

	public String getWoPointDetail() {
		return woPointDetail;
	}

	public void setWoPointDetail(String woPointDetail) {
		this.woPointDetail = woPointDetail;
	}

	public String getBudgetPointDetail() {
		return budgetPointDetail;
	}

	public void setBudgetPointDetail(String budgetPointDetail) {
		this.budgetPointDetail = budgetPointDetail;
	}

	public String getIncomeTotalDetail() {
		return incomeTotalDetail;
	}

	public void setIncomeTotalDetail(String incomeTotalDetail) {
		this.incomeTotalDetail = incomeTotalDetail;
	}
}
