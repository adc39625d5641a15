/*
 * Single-field bean; gson writes userMobile under that key inside ReqBody.userInfo.
 */
package com.melrolix.unicom.push.model;

/**
 * The user a push request is for.
 */
public class UserInfo {

	private String userMobile;

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
}
