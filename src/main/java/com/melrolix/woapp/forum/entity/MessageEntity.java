/*
 * Mutable holder for one message entry: its id and type, the topic owner's user id, the topic id,
 * a new flag, a User, the topic's first image and text, the comment it carries, the last reply,
 * and a reply count. Accessors assign and return fields directly with no checks, and object fields
 * are shared, not copied.
 */
package com.melrolix.woapp.forum.entity;

public class MessageEntity {

    private String messageId; //消息id

    private String userId; //话题的用户id

    /**
     * Kept as a String, so compare it to "1" or "2" with equals rather than ==. The same holds for
     * isNew.
     */
    private String type; //消息类型(1:评论 2:回复)

    private String isNew; //消息是否是新的(1:是 2:否)

    private User masterUser; //用户

    private String firstImgUrl;// 对应话题第一张图片地址

    private String topicContent; //对应的话题内容

    /**
     * The comment and the last reply are separate objects. Nothing here fills one from the other.
     */
    private MessageCommentEntity comment;// 消息体（来自用户A对应的评论）

    private MessageReplayEntity lastUserReplay; //（来自用户B）最后一个回复

    private String topicId; //话题id

    /**
     * An int that starts at 0 until set. Nothing here keeps it in step with lastUserReplay.
     */
    private int replyNum; //回复的数目

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public User getMasterUser() {
        return masterUser;
    }


    public void setMasterUser(User masterUser) {
        this.masterUser = masterUser;
    }

    public MessageCommentEntity getComment() {
        return comment;
    }

    public void setComment(MessageCommentEntity comment) {
        this.comment = comment;
    }

    public MessageReplayEntity getLastUserReplay() {
        return lastUserReplay;
    }

    public void setLastUserReplay(MessageReplayEntity lastUserReplay) {
        this.lastUserReplay = lastUserReplay;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
