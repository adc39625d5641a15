/*
 * Carries the fields of one login answer as plain Strings with getters and setters; nothing is
 * validated or converted, and every field is null until set.
 */
package com.melrolix.woapp.entity;

/**
 * Answer of a login.
 */
public class LoginResultEntity {

	/**
	 * accessToken and userId are stored as given; the class does not tie them together or check
	 * either one.
	 */
	private String accessToken;
	private String code;
	private String desc;
	private String loginState;
	private String msg;
	private String userId;
	/**
	 * isNeedImproveInfo is a String, so its value is compared as text rather than as a boolean.
	 */
	private String isNeedImproveInfo;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIsNeedImproveInfo() {
		return isNeedImproveInfo;
	}

	public void setIsNeedImproveInfo(String isNeedImproveInfo) {
		this.isNeedImproveInfo = isNeedImproveInfo;
	}
}
