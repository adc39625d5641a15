/*
 * Holds the home notice state as plain fields with getters and setters and no logic.
 */
package com.melrolix.woapp.entity;

/**
 * The home notice line and the unread message count.
 */
public class HomeNoticEntity {

	/**
	 * isShowNew is kept as a String, not a boolean, so callers compare its text.
	 */
	private String isShowNew;
	private String noticeId;
	private String noticeTitle;
	/**
	 * messageCount is a primitive int, so it reads 0, not null, when never set.
	 */
	private int messageCount;

	public String getIsShowNew() {
		return isShowNew;
	}

	public void setIsShowNew(String isShowNew) {
		this.isShowNew = isShowNew;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
}
