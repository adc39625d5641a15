/*
 * Holds one reply of a forum message with the replying user and the user replied to as User
 * objects; all other fields are strings set and read as they are.
 */
package com.melrolix.woapp.forum.entity;

/**
 * A reply in a forum message. isComment is "y" when the comment itself stands in as the last reply.
 */
public class MessageReplayEntity {

	private String id;
	private String content;
	private String replyTime;
	private String isComment;
	private User replyUser;
	/**
	 * Spelled replayTo here while the author field is replyUser; the accessors follow the field
	 * names exactly.
	 */
	private User replayToUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public User getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(User replyUser) {
		this.replyUser = replyUser;
	}

	public User getReplayToUser() {
		return replayToUser;
	}

	public void setReplayToUser(User replayToUser) {
		this.replayToUser = replayToUser;
	}
}
