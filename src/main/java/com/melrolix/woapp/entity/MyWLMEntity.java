/*
 * Holds the user tab's dictionary answer: String status fields, the nested User and UserInfo
 * objects, two lists and a message count, all exposed through plain getters and setters with no
 * logic.
 */
package com.melrolix.woapp.entity;

import java.util.List;

/**
 * Answer of the user tab's dictionary call.
 */
public class MyWLMEntity {

	private String code;
	private String msg;
	private String loginState;
	private User user;
	private UserInfo userInfo;
	/**
	 * The list getters return the very list that was set, not a copy, so adding to or clearing it
	 * changes this entity; a list that was never set is null rather than empty.
	 */
	private List<DictionaryindexDTO> myWealthList;
	private List<DictionaryindexDTO> myOrderList;
	private String personInfoUrl;
	private String memberGrade;
	/**
	 * msgCount is a primitive int, so it reads 0 when never set and cannot be null.
	 */
	private int msgCount;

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

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<DictionaryindexDTO> getMyWealthList() {
		return myWealthList;
	}

	public void setMyWealthList(List<DictionaryindexDTO> myWealthList) {
		this.myWealthList = myWealthList;
	}

	public List<DictionaryindexDTO> getMyOrderList() {
		return myOrderList;
	}

	public void setMyOrderList(List<DictionaryindexDTO> myOrderList) {
		this.myOrderList = myOrderList;
	}

	public String getPersonInfoUrl() {
		return personInfoUrl;
	}

	public void setPersonInfoUrl(String personInfoUrl) {
		this.personInfoUrl = personInfoUrl;
	}

	public String getMemberGrade() {
		return memberGrade;
	}

	public void setMemberGrade(String memberGrade) {
		this.memberGrade = memberGrade;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
}
