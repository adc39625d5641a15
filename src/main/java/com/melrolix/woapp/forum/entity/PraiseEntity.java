/*
 * Holds one praising user's id, name and header image address as plain strings with no checks.
 */
package com.melrolix.woapp.forum.entity;

/**
 * One praising user of a topic.
 */
public class PraiseEntity {

	private String userId;
	private String userName;
	/**
	 * The field and its accessors all spell it userheaderImageUr, so any mapping by name must use
	 * that spelling.
	 */
	private String userheaderImageUr;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserheaderImageUr() {
		return userheaderImageUr;
	}

	public void setUserheaderImageUr(String userheaderImageUr) {
		this.userheaderImageUr = userheaderImageUr;
	}
}
