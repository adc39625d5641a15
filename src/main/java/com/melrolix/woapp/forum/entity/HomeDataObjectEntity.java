/*
 * Mutable holder grouping a User, a login-user head image string, topic and visit counts, a page
 * total, a first-topic time and a list of TopicEntity items. Accessors assign and return fields
 * directly, so the topic list is the caller's own instance and is null until set.
 */
package com.melrolix.woapp.forum.entity;

import java.util.List;

public class HomeDataObjectEntity {
    private String firstTopicTime;

    private String loginUserHeadImg;

    /**
     * Starts at 0 until set. Nothing here ties it to topicArray's size.
     */
    private int topicNum;

    /**
     * An int here, whereas ForumDetailEntity keeps its topicVisitNum as a String.
     */
    private int topicVisitNum;

    /**
     * Starts at 0 until set. Nothing here checks it against the topics held.
     */
    private int pageTotal;

    private User user;

    private List<TopicEntity> topicArray;

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getTopicVisitNum() {
        return topicVisitNum;
    }

    public void setTopicVisitNum(int topicVisitNum) {
        this.topicVisitNum = topicVisitNum;
    }

    public String getLoginUserHeadImg() {
        return loginUserHeadImg;
    }

    public void setLoginUserHeadImg(String loginUserHeadImg) {
        this.loginUserHeadImg = loginUserHeadImg;
    }

    public List<TopicEntity> getTopicArray() {
        return topicArray;
    }

    public void setTopicArray(List<TopicEntity> topicArray) {
        this.topicArray = topicArray;
    }

    public String getFirstTopicTime() {
        return firstTopicTime;
    }

    public void setFirstTopicTime(String firstTopicTime) {
        this.firstTopicTime = firstTopicTime;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
