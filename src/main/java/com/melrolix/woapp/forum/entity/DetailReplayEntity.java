/*
 * Holds one reply under a detail-page comment as plain nullable strings, with no parsing or
 * checks.
 */
package com.melrolix.woapp.forum.entity;

/**
 * A reply to a comment on the topic detail page.
 */
public class DetailReplayEntity {

	private String replyId;
	private String replyContent;
	private String replyTime;
	/**
	 * Kept as text like the other flags of these entities, not as a boolean.
	 */
	private String isDelete;
	/**
	 * Two user id/name pairs follow, the replying user and the user replied to; they are
	 * independent fields, so changing an id does not touch its name and callers keep each pair
	 * consistent.
	 */
	private String replyUserId;
	private String replyUsername;
	private String replyToUserId;
	private String replyToUsername;

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUsername() {
		return replyUsername;
	}

	public void setReplyUsername(String replyUsername) {
		this.replyUsername = replyUsername;
	}

	public String getReplyToUserId() {
		return replyToUserId;
	}

	public void setReplyToUserId(String replyToUserId) {
		this.replyToUserId = replyToUserId;
	}

	public String getReplyToUsername() {
		return replyToUsername;
	}

	public void setReplyToUsername(String replyToUsername) {
		this.replyToUsername = replyToUsername;
	}
}
