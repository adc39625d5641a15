/*
 * Holds one topic as the personal centre lists it: review, deletion, top and boutique data as
 * strings, counts as ints, the author as a User, and lists of pictures, praises and comments plus
 * share data; it is a plain holder with no logic, so fields that describe the same thing are not
 * kept in step.
 */
package com.melrolix.woapp.forum.entity;

import java.util.List;

/**
 * A topic in a personal centre (own or collected), with its review state 1..4.
 */
public class OriginalEntity {

	private String topicId;
	private String createTime;
	private String content;
	/**
	 * The review state stays text, so callers compare it as "1" to "4" rather than as a number.
	 */
	private String state;
	/**
	 * reason and delReason are separate fields; one does not fill the other.
	 */
	private String reason;
	private String delReason;
	/**
	 * Check, delete, top and boutique times are strings kept as given; nothing here parses them.
	 */
	private String checkTime;
	private String deleteTime;
	private String isOnTop;
	private String topTime;
	private String isBoutique;
	private String boutiqueTime;
	/**
	 * imageNum is text and independent of pictureArray, so the two can disagree unless whoever
	 * fills this sets both.
	 */
	private String imageNum;
	private String isDelete;
	private String isComplete;
	/**
	 * collect and isCollect both exist as separate strings; each is read through its own getter,
	 * and setting one leaves the other unchanged.
	 */
	private String collect;
	private String proName;
	private String sharePath;
	private String isPraised;
	private String isCollect;
	/**
	 * Counts are primitive ints that read 0 until set; nothing keeps commentNum or praiseNum equal
	 * to the size of commentArray or praiseArray.
	 */
	private int commentNum;
	private int shareNum;
	private int praiseNum;
	private User user;
	/**
	 * The lists are stored and returned by reference, not copied, and stay null until set; callers
	 * check for null before looping over them.
	 */
	private List<JigonggeTupian> pictureArray;
	private List<PraiseEntity> praiseArray;
	private List<HomePinglunEntity> commentArray;
	/**
	 * Named shareEntity here but share in TopicEntity, so code moving data between the two maps
	 * this field by hand.
	 */
	private ShareEntity shareEntity;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getDelReason() {
		return delReason;
	}

	public void setDelReason(String delReason) {
		this.delReason = delReason;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}

	public String getIsOnTop() {
		return isOnTop;
	}

	public void setIsOnTop(String isOnTop) {
		this.isOnTop = isOnTop;
	}

	public String getTopTime() {
		return topTime;
	}

	public void setTopTime(String topTime) {
		this.topTime = topTime;
	}

	public String getIsBoutique() {
		return isBoutique;
	}

	public void setIsBoutique(String isBoutique) {
		this.isBoutique = isBoutique;
	}

	public String getBoutiqueTime() {
		return boutiqueTime;
	}

	public void setBoutiqueTime(String boutiqueTime) {
		this.boutiqueTime = boutiqueTime;
	}

	public String getImageNum() {
		return imageNum;
	}

	public void setImageNum(String imageNum) {
		this.imageNum = imageNum;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getSharePath() {
		return sharePath;
	}

	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}

	public String getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(String isPraised) {
		this.isPraised = isPraised;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<JigonggeTupian> getPictureArray() {
		return pictureArray;
	}

	public void setPictureArray(List<JigonggeTupian> pictureArray) {
		this.pictureArray = pictureArray;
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

	public ShareEntity getShareEntity() {
		return shareEntity;
	}

	public void setShareEntity(ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}
}
