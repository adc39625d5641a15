/*
 * Extends Entity with wealth-page data: link strings, order and budget-point counts, revenue
 * figures and a message, all held as String with plain getters and setters. Nothing here parses
 * the counts or amounts or derives one field from another, so each value is exactly what the
 * caller set, or null.
 */
package com.melrolix.woapp.entity;

public class MyWealthEntity extends Entity {
    /**
     * 赚钱链接
     */
    private String makeMoney;
    private String myOrder;//我的订单
    private String todayOrderNum;
    private String tbudgetPointNum;

    /**
     * yesterdayOrderNum and ybudgetPointNum are declared further down; Java lets these accessors
     * refer to them before their declarations, and the fields still start null.
     */
    public String getYesterdayOrderNum() {
        return yesterdayOrderNum;
    }

    public void setYesterdayOrderNum(String yesterdayOrderNum) {
        this.yesterdayOrderNum = yesterdayOrderNum;
    }

    public String getYbudgetPointNum() {
        return ybudgetPointNum;
    }

    public void setYbudgetPointNum(String ybudgetPointNum) {
        this.ybudgetPointNum = ybudgetPointNum;
    }

    private String yesterdayOrderNum;
    private String ybudgetPointNum;
    /**
     * totalRevenue and expectRevenue are separate strings; no code here sums or compares them.
     */
    private String totalRevenue;
    private String wealthDetails;//收益详情
    /**
     * 预期收益:
     */
    private String expectRevenue;

    /**
     * 链接地址
     */
    private String url;
    /**
     * messages and url are independent strings, and neither is filled from the other.
     */
    private String messages;//进入活动链接

    public String getWealthDetails() {
        return wealthDetails;
    }

    public void setWealthDetails(String wealthDetails) {
        this.wealthDetails = wealthDetails;
    }

    public String getExpectRevenue() {
        return expectRevenue;
    }

    public void setExpectRevenue(String expectRevenue) {
        this.expectRevenue = expectRevenue;
    }

    public String getMakeMoney() {
        return makeMoney;
    }

    public void setMakeMoney(String makeMoney) {
        this.makeMoney = makeMoney;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }

    public String getTodayOrderNum() {
        return todayOrderNum;
    }

    public void setTodayOrderNum(String todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public String getTbudgetPointNum() {
        return tbudgetPointNum;
    }

    public void setTbudgetPointNum(String tbudgetPointNum) {
        this.tbudgetPointNum = tbudgetPointNum;
    }

    public String getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }
}
