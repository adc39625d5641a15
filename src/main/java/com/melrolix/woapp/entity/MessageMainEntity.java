/*
 * Holds one message-centre entry as seventeen String fields, each with a plain getter and setter.
 * No field depends on another and nothing is validated, so an entry can carry any mix of set and
 * null fields. Because one shape covers several lists, a given list may leave the fields it does
 * not use as null.
 */
package com.melrolix.woapp.entity;

/**
 * One entry of the message centre (main list, notices, activities).
 */
public class MessageMainEntity {

	/**
	 * id and msgId are two separate fields; setting one leaves the other untouched, so code must
	 * read whichever one was actually filled.
	 */
	private String id;
	private String userId;
	private String msgType;
	private String msgTitle;
	/**
	 * msgTime, showDate, startTime and endTime are all plain text; no date parsing and no check
	 * that startTime comes before endTime is done here.
	 */
	private String msgTime;
	private String msgContent;
	/**
	 * isRead, isHaveNewMsg and deleteFlag are Strings, compared as text rather than as booleans.
	 */
	private String isRead;
	private String state;
	private String classify;
	private String msgId;
	private String showDate;
	private String startTime;
	private String endTime;
	private String isHaveNewMsg;
	private String deleteFlag;
	private String hyperlink;
	private String thumbnail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsHaveNewMsg() {
		return isHaveNewMsg;
	}

	public void setIsHaveNewMsg(String isHaveNewMsg) {
		this.isHaveNewMsg = isHaveNewMsg;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
