/*
 * Holds one comment of a topic's detail page as plain strings plus its replies as
 * DetailReplayEntity objects; nothing is derived or validated, so each getter returns what was
 * last set and null before any set.
 */
package com.melrolix.woapp.forum.entity;

import java.util.List;

/**
 * A comment on the topic detail page, with its replies.
 */
public class DetailPinglunEntity {

	private String commentId;
	private String commentContent;
	/**
	 * Times stay as strings; nothing here parses them.
	 */
	private String commentTime;
	private String commentorId;
	private String commentorName;
	private String commentorPhotoUrl;
	private String topicId;
	/**
	 * A string flag, not a boolean; callers compare its text.
	 */
	private String isDelete;
	/**
	 * Stored and returned by reference: the list passed to setReplyArray is the one getReplyArray
	 * hands out, so changes through either end show in both, and it stays null until set.
	 */
	private List<DetailReplayEntity> replyArray;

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

	public String getCommentorId() {
		return commentorId;
	}

	public void setCommentorId(String commentorId) {
		this.commentorId = commentorId;
	}

	public String getCommentorName() {
		return commentorName;
	}

	public void setCommentorName(String commentorName) {
		this.commentorName = commentorName;
	}

	public String getCommentorPhotoUrl() {
		return commentorPhotoUrl;
	}

	public void setCommentorPhotoUrl(String commentorPhotoUrl) {
		this.commentorPhotoUrl = commentorPhotoUrl;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public List<DetailReplayEntity> getReplyArray() {
		return replyArray;
	}

	public void setReplyArray(List<DetailReplayEntity> replyArray) {
		this.replyArray = replyArray;
	}
}
