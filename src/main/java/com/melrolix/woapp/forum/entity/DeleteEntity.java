/*
 * Carries one delete request as plain strings with no checks or defaults; type is text, so callers
 * set and compare "0", "1" or "2", and any id left unset stays null.
 */
package com.melrolix.woapp.forum.entity;

/**
 * What to delete: type 0 = topic, 1 = comment, 2 = reply, with the ids the server needs.
 */
public class DeleteEntity {

	private String type;
	private String id;
	/**
	 * Two owner ids sit beside the target ids; nothing here links any id to another.
	 */
	private String topicUserId;
	private String commentId;
	private String replyUserId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopicUserId() {
		return topicUserId;
	}

	public void setTopicUserId(String topicUserId) {
		this.topicUserId = topicUserId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}
}
