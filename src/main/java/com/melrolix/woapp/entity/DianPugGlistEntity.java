/*
 * Holds one shop record as twenty-two plain String fields, each exposed through a matching getter
 * and setter that store and return the value unchanged. Nothing is parsed, checked or defaulted,
 * so any field reads as null until its setter runs, and callers that need numbers, flags or times
 * convert the strings themselves. Getter and setter names follow the field names exactly,
 * including shop_sys_id, so code that maps data onto this object by property name must use those
 * spellings.
 */
package com.melrolix.woapp.entity;

/**
 * Fields are independent: setting one never changes another. The class has only the implicit
 * no-argument constructor, so an instance starts empty and is filled by setters.
 */
public class DianPugGlistEntity {
    /**
     * Kept alongside isblock as two separate strings; nothing here ties one to the other.
     */
    private String blockreason;
    /**
     * isCollected, isMyself and isblock are flags stored as text, so checks on them must be string
     * comparisons rather than boolean tests.
     */
    private String isCollected;
    private String isMyself;
    private String isblock;
    /**
     * The counters shopAdNum, shopCollectNum, shopOrderNum and spreadNum are also strings and may
     * hold any text, including null.
     */
    private String shopAdNum;
    private String shopBgUrl;
    private String shopChannel;
    private String shopCollectNum;
    private String shopContent;
    /**
     * Both time fields are stored exactly as given, with no format imposed.
     */
    private String shopCreateTime;
    /**
     * shopId and shop_sys_id are distinct fields with separate accessors; setting one leaves the
     * other as it was.
     */
    private String shopId;
    private String shopLogoUrl;
    private String shopName;
    private String shopOperatorTime;
    private String shopOrderNum;
    private String shopQr;
    private String shopShortUrl;
    private String shopState;
    private String shopUrl;
    private String shop_sys_id;
    private String spreadNum;
    private String userId;

    public String getBlockreason() {
        return this.blockreason;
    }

    public void setBlockreason(String blockreason) {
        this.blockreason = blockreason;
    }

    public String getIsMyself() {
        return this.isMyself;
    }

    public void setIsMyself(String isMyself) {
        this.isMyself = isMyself;
    }

    public String getIsCollected() {
        return this.isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getIsblock() {
        return this.isblock;
    }

    public void setIsblock(String isblock) {
        this.isblock = isblock;
    }

    public String getShopAdNum() {
        return this.shopAdNum;
    }

    public void setShopAdNum(String shopAdNum) {
        this.shopAdNum = shopAdNum;
    }

    public String getShopBgUrl() {
        return this.shopBgUrl;
    }

    public void setShopBgUrl(String shopBgUrl) {
        this.shopBgUrl = shopBgUrl;
    }

    public String getShopChannel() {
        return this.shopChannel;
    }

    public void setShopChannel(String shopChannel) {
        this.shopChannel = shopChannel;
    }

    public String getShopCollectNum() {
        return this.shopCollectNum;
    }

    public void setShopCollectNum(String shopCollectNum) {
        this.shopCollectNum = shopCollectNum;
    }

    public String getShopContent() {
        return this.shopContent;
    }

    public void setShopContent(String shopContent) {
        this.shopContent = shopContent;
    }

    public String getShopCreateTime() {
        return this.shopCreateTime;
    }

    public void setShopCreateTime(String shopCreateTime) {
        this.shopCreateTime = shopCreateTime;
    }

    public String getShopId() {
        return this.shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopLogoUrl() {
        return this.shopLogoUrl;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.shopLogoUrl = shopLogoUrl;
    }

    public String getShopName() {
        return this.shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopOperatorTime() {
        return this.shopOperatorTime;
    }

    public void setShopOperatorTime(String shopOperatorTime) {
        this.shopOperatorTime = shopOperatorTime;
    }

    public String getShopOrderNum() {
        return this.shopOrderNum;
    }

    public void setShopOrderNum(String shopOrderNum) {
        this.shopOrderNum = shopOrderNum;
    }

    public String getShopQr() {
        return this.shopQr;
    }

    public void setShopQr(String shopQr) {
        this.shopQr = shopQr;
    }

    public String getShopShortUrl() {
        return this.shopShortUrl;
    }

    public void setShopShortUrl(String shopShortUrl) {
        this.shopShortUrl = shopShortUrl;
    }

    public String getShopState() {
        return this.shopState;
    }

    public void setShopState(String shopState) {
        this.shopState = shopState;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * The accessor names keep the underscore of shop_sys_id rather than switching to camel case.
     */
    public String getShop_sys_id() {
        return this.shop_sys_id;
    }

    public void setShop_sys_id(String shop_sys_id) {
        this.shop_sys_id = shop_sys_id;
    }

    public String getSpreadNum() {
        return this.spreadNum;
    }

    public void setSpreadNum(String spreadNum) {
        this.spreadNum = spreadNum;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
