/*
 * Holds one comment or reply as a topic card shows it: strings for ids, text, time and flags, an
 * int type and a boolean picture flag; it is a plain holder with no checks between fields.
 */
package com.melrolix.woapp.forum.entity;

/**
 * A comment (replayType 1) or a reply (replayType 2) as a topic card shows it.
 */
public class HomePinglunEntity {

	/**
	 * A reply is kept in the same comment* fields as a comment; replayType tells which one a
	 * record holds.
	 */
	private String commentId;
	private String commentContent;
	private String commentTime;
	private String isDelete;
	private String commentUserId;
	private String commentUsername;
	/**
	 * The commentto pair names the user answered; nothing here requires it to be set, so it may be
	 * null.
	 */
	private String commenttoUserId;
	private String commenttoUsername;
	private String topicId;
	/**
	 * A primitive int, so a record never given a type reads 0, which is neither the comment nor
	 * the reply value.
	 */
	private int replayType;
	private String isMessage;
	/**
	 * A real boolean, unlike the string flags beside it, and false until set.
	 */
	private boolean hasPicture;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentUsername() {
		return commentUsername;
	}

	public void setCommentUsername(String commentUsername) {
		this.commentUsername = commentUsername;
	}

	public String getCommenttoUserId() {
		return commenttoUserId;
	}

	public void setCommenttoUserId(String commenttoUserId) {
		this.commenttoUserId = commenttoUserId;
	}

	public String getCommenttoUsername() {
		return commenttoUsername;
	}

	public void setCommenttoUsername(String commenttoUsername) {
		this.commenttoUsername = commenttoUsername;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getReplayType() {
		return replayType;
	}

	public void setReplayType(int replayType) {
		this.replayType = replayType;
	}

	public String getIsMessage() {
		return isMessage;
	}

	public void setIsMessage(String isMessage) {
		this.isMessage = isMessage;
	}

	public boolean isHasPicture() {
		return hasPicture;
	}

	public void setHasPicture(boolean hasPicture) {
		this.hasPicture = hasPicture;
	}
}
