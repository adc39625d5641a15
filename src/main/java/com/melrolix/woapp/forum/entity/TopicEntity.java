/*
 * Holds one topic as the forum list shows it, in plain fields with no logic: strings for ids,
 * text, times, status and flags, ints for counts, and lists for pictures, praises and comments
 * next to the share data.
 */
package com.melrolix.woapp.forum.entity;

import java.util.List;

/**
 * One topic of the forum list: author, flags ("y"), counts, pictures, share data, praises and the first
 * comments.
 */
public class TopicEntity {

	private String topicId;
	/**
	 * The author is spread over userId, userName and userPhoto instead of a User object as in
	 * OriginalEntity, so converting between them means copying each field.
	 */
	private String userId;
	private String userName;
	private String userPhoto;
	/**
	 * The flags are strings, so callers compare their text rather than test a boolean, and each is
	 * null until set.
	 */
	private String isTop;
	private String isBoutique;
	private String isCollect;
	private String isPraise;
	private String checkTime;
	private String content;
	/**
	 * Status and reason are free text here; nothing ties a reason to a status value.
	 */
	private String topicStatus;
	private String topicTime;
	private String reason;
	/**
	 * Counts are primitive ints that read 0 until set; commentArray holds only the first comments,
	 * so commentNum, not the list size, gives the total.
	 */
	private int commentNum;
	private int praiseNum;
	private int shareNum;
	/**
	 * Lists are kept by reference and stay null until set, so callers check for null before use.
	 */
	private List<JigonggeTupian> pictureArray;
	/**
	 * Called share here but shareEntity in OriginalEntity; code copying between the two maps it by
	 * hand.
	 */
	private ShareEntity share;
	private List<PraiseEntity> praiseArray;
	private List<HomePinglunEntity> commentArray;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getIsBoutique() {
		return isBoutique;
	}

	public void setIsBoutique(String isBoutique) {
		this.isBoutique = isBoutique;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopicStatus() {
		return topicStatus;
	}

	public void setTopicStatus(String topicStatus) {
		this.topicStatus = topicStatus;
	}

	public String getTopicTime() {
		return topicTime;
	}

	public void setTopicTime(String topicTime) {
		this.topicTime = topicTime;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public List<JigonggeTupian> getPictureArray() {
		return pictureArray;
	}

	public void setPictureArray(List<JigonggeTupian> pictureArray) {
		this.pictureArray = pictureArray;
	}

	public ShareEntity getShare() {
		return share;
	}

	public void setShare(ShareEntity share) {
		this.share = share;
	}

	public List<PraiseEntity> getPraiseArray() {
		return praiseArray;
	}

	public void setPraiseArray(List<PraiseEntity> praiseArray) {
		this.praiseArray = praiseArray;
	}

	public List<HomePinglunEntity> getCommentArray() {
		return commentArray;
	}

	public void setCommentArray(List<HomePinglunEntity> commentArray) {
		this.commentArray = commentArray;
	}
}
