/*
 * Holds one message's comment as plain fields: its text in content, its author as a User, and its
 * replies as a list; nothing is computed or checked.
 */
package com.melrolix.woapp.forum.entity;

import java.util.ArrayList;

/**
 * The comment a forum message is about, with the replies under it.
 */
public class MessageCommentEntity {

	private String commentId;
	private String content;
	/**
	 * Time kept as text, unparsed.
	 */
	private String commentTime;
	private String topicId;
	private User user;
	/**
	 * Typed as ArrayList, not List, so setReplyArray needs that concrete class; the list is kept
	 * by reference, not copied.
	 */
	private ArrayList<MessageReplayEntity> replyArray;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public ArrayList<MessageReplayEntity> getReplyArray() {
		return replyArray;
	}

	public void setReplyArray(ArrayList<MessageReplayEntity> replyArray) {
		this.replyArray = replyArray;
	}
}
