package com.melrolix.woapp.forum.entity;

/**
 * Mutable holder of ten string fields about a user: two ids, a nickname, a photo, a location code,
 * a last login time, a freeze state and reason, a background image and a last sync date. Every
 * field starts null, and the accessors assign and return it directly. toString lists all ten
 * fields.
 */
public class User {

    /**
     * userId and wlmUserid are separate values, and nothing here links or checks them against each
     * other.
     */
    private String userId;
    private String wlmUserid;
    private String nickname;
    private String userPhoto;
    private String proCode;      //手机归属地
    /**
     * Times are kept as raw strings. No format is parsed or checked here, so comparing two of them
     * compares text, not instants.
     */
    private String lastlogintime;
    /**
     * This class defines no values for the freeze code, and setting it does not clear
     * freezeReason.
     */
    private String isFreeze;//冻结状态
    private String freezeReason;
    private String bgImg;

    /**
     * Stored the same raw way as lastlogintime, with no parsing.
     */
    private String  lastSynDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWlmUserid() {
        return wlmUserid;
    }

    public void setWlmUserid(String wlmUserid) {
        this.wlmUserid = wlmUserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(String isFreeze) {
        this.isFreeze = isFreeze;
    }

    public String getFreezeReason() {
        return freezeReason;
    }

    public void setFreezeReason(String freezeReason) {
        this.freezeReason = freezeReason;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getLastSynDate() {
        return lastSynDate;
    }

    public void setLastSynDate(String lastSynDate) {
        this.lastSynDate = lastSynDate;
    }

    /**
     * String concatenation prints a null field as the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "User [userId=" + userId + ", wlmUserid=" + wlmUserid
                + ", nickname=" + nickname + ", userPhoto=" + userPhoto
                + ", proCode=" + proCode + ", lastlogintime=" + lastlogintime
                + ", isFreeze=" + isFreeze + ", freezeReason=" + freezeReason
                + ", bgImg=" + bgImg + ", lastSynDate=" + lastSynDate + "]";
    }

}
