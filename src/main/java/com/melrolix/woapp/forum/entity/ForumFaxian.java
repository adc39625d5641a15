/*
 * Mutable pair of strings, a query time and newDynamicUserImg, each exposed by a plain getter and
 * setter and null until set.
 */
package com.melrolix.woapp.forum.entity;

public class ForumFaxian {

    private String queryTime;
    private String newDynamicUserImg;

    public String getNewDynamicUserImg() {
        return newDynamicUserImg;
    }
    public void setNewDynamicUserImg(String newDynamicUserImg) {
        this.newDynamicUserImg = newDynamicUserImg;
    }
    public String getQueryTime() {
        return queryTime;
    }
    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }
}
