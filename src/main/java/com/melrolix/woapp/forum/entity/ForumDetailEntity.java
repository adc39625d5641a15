/*
 * Mutable data holder for one topic's detail: its author, text, moderation and deletion state, top
 * and boutique flags, counters, and the lists of collects, praises, pictures and comments. Every
 * accessor assigns or returns its field directly, with no checks and no copying, so a list passed
 * in or handed out is the same instance the caller holds. Flag-like values are strings whose codes
 * are given beside each field. The counters commentNum, praiseNum and shareNum, and the scroll
 * value selection, are ints that start at zero.
 */
package com.melrolix.woapp.forum.entity;

import java.util.List;

public class ForumDetailEntity {
    private String topicId;  //话题id
    /**
     * Holds a reference to a User that is not copied, so changing that User elsewhere also changes
     * what this topic shows.
     */
    private User user;       //话题用户
    private String createTime ;   //建立时间
    private String content;  //话题内容
    /**
     * Not linked to isDelete, whose 1 also means deleted, so each setter changes only its own
     * field and the two can disagree unless both are set.
     */
    private String state;// 状态（0：待审核、1：审核不通过、2：通过、3：已删除）
    /**
     * Separate from delReason below; setting one leaves the other as it was.
     */
    private String reason;// 审查原因
    private String checkTime;// 审查时间
    private String deleteTime;// 删除时间
    private String isOnTop;       //是否置顶
    private String topTime;        //置顶时间
    private String isBoutique;    //是否精华
    private String boutiqueTime; //精华时间
    /**
     * A String count kept apart from pictureArray; nothing here derives it from the list's size.
     */
    private String imageNum;     //图片数目
    private String isDelete;     //是否删除（0：未删除、1：已删除）
    private String isComplete;   //是否完整话题
    /**
     * Kept apart from commentArray, so setCommentArray does not update it.
     */
    private int commentNum;      //话题评论数目
    /**
     * Each list is null until its setter runs, so a caller that iterates must check for null
     * first.
     */
    private List<CollectEntity> collect;   //收藏列表
    private List<PraiseEntity> praiseArray;  //点赞列表
    private List<JigonggeTupian> pictureArray;       //宫格图片
    private List<DetailPinglunEntity> commentArray; //评论内容

    /**
     * Kept apart from praiseArray; adding to that list does not change this number.
     */
    private int praiseNum;      //赞的个数
    private int shareNum;       //分享的个数

    private String sharePath;   //分享地址

    /**
     * Here "no" is coded 2, not 0 as in isDelete, so a test against "0" never matches the
     * not-praised case.
     */
    private String isPraised; //登陆用户是否赞过（1：点赞过、2：没有）
    private String isCollect;  //登陆用户是否收藏（1：收藏过、2：没有）

    /**
     * A String here, while HomeDataObjectEntity keeps a field of the same name as an int, so
     * moving the value between them needs a conversion.
     */
    private String topicVisitNum;  //话题的访问数

    private ShareEntity share;


    /**
     * An int that stays 0 until set.
     */
    private  int selection; // 滚动距离
    private String delReason;//删除原因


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
    public int getCommentNum() {
        return commentNum;
    }
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
    public List<CollectEntity> getCollect() {
        return collect;
    }
    public void setCollect(List<CollectEntity> collect) {
        this.collect = collect;
    }
    public List<PraiseEntity> getPraiseArray() {
        return praiseArray;
    }
    public void setPraiseArray(List<PraiseEntity> praiseArray) {
        this.praiseArray = praiseArray;
    }
    public List<JigonggeTupian> getPictureArray() {
        return pictureArray;
    }
    public void setPictureArray(List<JigonggeTupian> pictureArray) {
        this.pictureArray = pictureArray;
    }
    public List<DetailPinglunEntity> getCommentArray() {
        return commentArray;
    }
    public void setCommentArray(List<DetailPinglunEntity> commentArray) {
        this.commentArray = commentArray;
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
    public String getTopicVisitNum() {
        return topicVisitNum;
    }
    public void setTopicVisitNum(String topicVisitNum) {
        this.topicVisitNum = topicVisitNum;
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
    public ShareEntity getShare() {
        return share;
    }
    public void setShare(ShareEntity share) {
        this.share = share;
    }
    public int getSelection() {
        return selection;
    }
    public void setSelection(int selection) {
        this.selection = selection;
    }
    public String getDelReason() {
        return delReason;
    }
    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }
    /**
     * Leaves out topTime, share, selection and delReason. User and the lists print through their
     * own toString, and string concatenation prints a null field as the text null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "ForumDetailEntity [topicId=" + topicId + ", user=" + user
                + ", createTime=" + createTime + ", content=" + content
                + ", state=" + state + ", reason=" + reason + ", checkTime="
                + checkTime + ", deleteTime=" + deleteTime + ", isOnTop="
                + isOnTop + ", isBoutique=" + isBoutique + ", boutiqueTime="
                + boutiqueTime + ", imageNum=" + imageNum + ", isDelete="
                + isDelete + ", isComplete=" + isComplete + ", commentNum="
                + commentNum + ", collect=" + collect + ", praiseArray="
                + praiseArray + ", pictureArray=" + pictureArray
                + ", commentArray=" + commentArray + ", praiseNum="
                + praiseNum + ", shareNum=" + shareNum + ", sharePath="
                + sharePath + ", isPraised=" + isPraised + ", isCollect="
                + isCollect + ", topicVisitNum=" + topicVisitNum + "]";
    }



}
