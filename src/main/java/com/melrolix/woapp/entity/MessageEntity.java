/*
 * Plain bean for one notice-screen message: six String fields with matching getters and setters
 * and no logic, all null until set.
 */
package com.melrolix.woapp.entity;

/**
 * One message or notice of the notice screens (not the forum's MessageEntity). userId holds the
 * message or notice id, as the parsers fill it.
 */
public class MessageEntity {

	/**
	 * isRead and state are Strings, not booleans, so whatever text was stored is returned
	 * unchanged.
	 */
	private String isRead;
	private String msgContent;
	/**
	 * msgTime is kept as text; no parsing or ordering happens here.
	 */
	private String msgTime;
	private String msgTitle;
	private String userId;
	private String state;

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
