/*
 * Models one coupon advertisement record as a flat set of String fields: ad, user and collection
 * identifiers, three picture URLs, province, publishing and activity times, states, revenue and
 * counts, claim and collection flags, shop-ad links and activity rule data. Every value, including
 * times, amounts and yes/no flags, is held as text, so no parsing, range checking or defaulting
 * happens here and unset fields stay null. Objects are filled field by field through the setters
 * and read through the getters; no method ties two fields together, and toString is the only
 * member that reads several fields at once.
 */
package com.melrolix.woapp.entity;

public class LingQuanInfo {
	/**
	 * ad_id广告id
	 */
	private String adId;
	/**
	 * user_id用户id
	 */
	private String userId;
	/**
	 * ad_collection_id
	 * 收藏广告id
	 */
	private String adCollectionId;
	/**
	 * ad_type_广告类型
	  */
	private String adType;
	/**
	 * ad_title广告标题
	 */
	private String adTitle;
	/**
	 * pic_url_0图片api1
	 */
	private String picUrl_0;
	/**
	 * pic_url_1图片api2
	 */
	private String picUrl_1;
	/**
	 * pic_url_2图片api3
	 */
	private String picUrl_2;
	/**
	 * province_code 省份编码
	 */
	private String provinceCode;
	/**
	 * province_name 省份
	 */
	private String provinceName;
	/**
	 * pub_time发布时间
	 */
	private String pubTime;
	/**
	 * off_time下架时间
	 */
	private String offTime;
	/**
	 * act_start_time开始时间
	 */
	private String actStartTime;
	/**
	 * act_end_time结束时间
	 */
	private String actEndTime;
	/**
	 * ad_state礼券状态
	 */
	private String adstate;
	/**
	 * revenue广告收益
	 */
	private String revenue;
	/**
	 * 总金额
	 */
	private String quantity;
	/**
	 * 订单数
	 */
	private String orderNum;
    /**
     * goods_price
     * 商品价格
     */
    private String goodsPrice;
    /**
     *
     * isget是否领取
     */
    private String isget;
    /**
     *
     * getAdTime领取时间
     */
    private String getAdTime;
    /**
     * A separate field from getAdTime, differing only in the case of its t. Each has its own
     * accessors (getGetAdTime and getGetAdtime), so writing one leaves the other unchanged and
     * code must pick the one the data source actually fills.
     */
    private String getAdtime;
    /**
     *
     *
     * isCollection是否收藏
     */
    private String isCollection;
    /**
     *
     * collectionAdTime收藏时间
     */
    private String collectionAdTime;
    /**
     * sydate 每个人可领取的总数
     */
    private String sydate;
    /**
     * sydateweb 当前活动总共可领取的总数
     */
    private String sydateweb;
    /**
     * Stored and returned as given, with no format check; toString prints it under the label time.
     */
    private String time;
    /**
     * usechannel 优惠券使用渠道
     */
    private String usechannel;
    /**
     * shopAdId and isShopAd are independent strings; nothing here requires shopAdId to be set when
     * isShopAd holds any particular value.
     */
    private String shopAdId;
    private String isShopAd;
    /**
     * Held as a single String, so any structured content must be turned into text by the caller
     * before setting and parsed again after getting.
     */
    private String redisAdInfo;
    /**
     * Held as a plain String; the accessors are gettWlmShopAdsDTO and settWlmShopAdsDTO, keeping
     * the lowercase t so that bean introspection names the property tWlmShopAdsDTO, matching the
     * field.
     */
    private String tWlmShopAdsDTO;

    /**
     * state is distinct from adstate; the two are set and read separately.
     */
    private String state;

    /**
     * ruleType sits beside activityRuleType with no link between them, and neither appears in
     * toString.
     */
    private String ruleType;
    /**
     * adRevenueSort
     * 广告金额
     */
    private String adRevenueSort;

    /**
     * activityRuleType
     * 活动规则类型
     */
    private String activityRuleType;

    /**
     * activityRevenue
     * 活动收益
     */
    private String activityRevenue;

    /**
     * activityRevenueValueSort
     * 活动收益值
     */
    private String activityRevenueValueSort;

    /**
     * activityBeginTime
     * 活动开始时间
     */
    private String activityBeginTime;

    /**
     * activityEndTime
     * 活动收益结束时间
     */
    private String activityEndTime;

    /**
     * activityGetType
     * 活动领取类型
     */
    private String activityGetType;
    
    
	public String getAdId() {
        return adId;
    }
	public void setAdId(String adId) {
        this.adId = adId;
    }
	public String getUserId() {
        return userId;
    }
	public void setUserId(String userId) {
        this.userId = userId;
    }
	public String getAdCollectionId() {
        return adCollectionId;
    }
	public void setAdCollectionId(String adCollectionId) {
        this.adCollectionId = adCollectionId;
    }
	public String getAdType() {
        return adType;
    }
	public void setAdType(String adType) {
        this.adType = adType;
    }
	public String getAdTitle() {
        return adTitle;
    }
	public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }
	public String getPicUrl_0() {
        return picUrl_0;
    }
	public void setPicUrl_0(String picUrl_0) {
        this.picUrl_0 = picUrl_0;
    }
	public String getPicUrl_1() {
        return picUrl_1;
    }
	public void setPicUrl_1(String picUrl_1) {
        this.picUrl_1 = picUrl_1;
    }
	public String getPicUrl_2() {
        return picUrl_2;
    }
	public void setPicUrl_2(String picUrl_2) {
        this.picUrl_2 = picUrl_2;
    }
	public String getProvinceCode() {
        return provinceCode;
    }
	public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
	public String getProvinceName() {
        return provinceName;
    }
	public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
	public String getPubTime() {
        return pubTime;
    }
	public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }
	public String getOffTime() {
        return offTime;
    }
	public void setOffTime(String offTime) {
        this.offTime = offTime;
    }
	/**
	 * actStartTime and actEndTime, like pubTime and offTime, are unparsed strings; no code here
	 * checks their format or that an end time follows its start.
	 */
	public String getActStartTime() {
        return actStartTime;
    }
	public void setActStartTime(String actStartTime) {
        this.actStartTime = actStartTime;
    }
	public String getActEndTime() {
        return actEndTime;
    }
	public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }
	public String getAdstate() {
        return adstate;
    }
	public void setAdstate(String adstate) {
        this.adstate = adstate;
    }
	/**
	 * revenue, quantity, orderNum and goodsPrice are all String amounts, so callers must parse
	 * them and decide how to treat null or non-numeric text before doing arithmetic.
	 */
	public String getRevenue() {
        return revenue;
    }
	public void setRevenue(String revenue) {
        this.revenue = revenue;
    }
	public String getQuantity() {
        return quantity;
    }

    /**
     * These accessors sit between getQuantity and setQuantity; member order has no effect in Java,
     * and the pair reads and writes only adRevenueSort.
     */
    public String getAdRevenueSort() {
        return adRevenueSort;
    }

    public void setAdRevenueSort(String adRevenueSort) {
        this.adRevenueSort = adRevenueSort;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * isget, like isCollection, is a String rather than a boolean, so the getter is getIsget and
     * any flag meaning comes from the text the source supplies.
     */
    public String getIsget() {
        return isget;
    }

    public void setIsget(String isget) {
        this.isget = isget;
    }

    public String getGetAdTime() {
        return getAdTime;
    }

    public void setGetAdTime(String getAdTime) {
        this.getAdTime = getAdTime;
    }

    public String getGetAdtime() {
        return getAdtime;
    }

    public void setGetAdtime(String getAdtime) {
        this.getAdtime = getAdtime;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getCollectionAdTime() {
        return collectionAdTime;
    }

    public void setCollectionAdTime(String collectionAdTime) {
        this.collectionAdTime = collectionAdTime;
    }

    /**
     * sydate and sydateweb are separate counts held as text; nothing compares them or checks that
     * one stays within the other.
     */
    public String getSydate() {
        return sydate;
    }

    public void setSydate(String sydate) {
        this.sydate = sydate;
    }

    public String getSydateweb() {
        return sydateweb;
    }

    public void setSydateweb(String sydateweb) {
        this.sydateweb = sydateweb;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsechannel() {
        return usechannel;
    }

    public void setUsechannel(String usechannel) {
        this.usechannel = usechannel;
    }

    public String getShopAdId() {
        return shopAdId;
    }

    public void setShopAdId(String shopAdId) {
        this.shopAdId = shopAdId;
    }

    public String getIsShopAd() {
        return isShopAd;
    }

    public void setIsShopAd(String isShopAd) {
        this.isShopAd = isShopAd;
    }

    public String getRedisAdInfo() {
        return redisAdInfo;
    }

    public void setRedisAdInfo(String redisAdInfo) {
        this.redisAdInfo = redisAdInfo;
    }

    public String gettWlmShopAdsDTO() {
        return tWlmShopAdsDTO;
    }

    public void settWlmShopAdsDTO(String tWlmShopAdsDTO) {
        this.tWlmShopAdsDTO = tWlmShopAdsDTO;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getActivityRuleType() {
        return activityRuleType;
    }

    public void setActivityRuleType(String activityRuleType) {
        this.activityRuleType = activityRuleType;
    }

    public String getActivityRevenue() {
        return activityRevenue;
    }

    public void setActivityRevenue(String activityRevenue) {
        this.activityRevenue = activityRevenue;
    }

    public String getActivityRevenueValueSort() {
        return activityRevenueValueSort;
    }

    public void setActivityRevenueValueSort(String activityRevenueValueSort) {
        this.activityRevenueValueSort = activityRevenueValueSort;
    }

    /**
     * activityBeginTime and activityEndTime are free text; no code here checks that the end
     * follows the beginning.
     */
    public String getActivityBeginTime() {
        return activityBeginTime;
    }

    public void setActivityBeginTime(String activityBeginTime) {
        this.activityBeginTime = activityBeginTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getActivityGetType() {
        return activityGetType;
    }

    public void setActivityGetType(String activityGetType) {
        this.activityGetType = activityGetType;
    }

    @Override
	public String toString() {
		// Builds a bracketed list of label=value pairs, with nulls printed as null. The order
		// follows the concatenation, not the declarations, so adRevenueSort comes right after
		// revenue. ruleType and the six activity fields are left out.
		return "LingQuanInfo [" +
                "adId=" + adId +
                ", userId=" + userId +
                ", adCollectionId=" + adCollectionId +
                ", adType=" + adType +
                ", adTitle=" + adTitle +
                ", picUrl_0=" + picUrl_0 +
                ", picUrl_1=" + picUrl_1 +
                ", picUrl_2=" + picUrl_2 +
                ", provinceCode=" + provinceCode +
                ", provinceName=" + provinceName +
                ", pubTime=" + pubTime +
                ", offTime=" + offTime +
                ", actStartTime=" + actStartTime +
                ", actEndTime=" + actEndTime +
                ", adstate=" + adstate +
                ", revenue=" + revenue +
                ", adRevenueSort=" + adRevenueSort +
                ", quantity=" + quantity +
                ", orderNum=" + orderNum +
                ", goodsPrice=" + goodsPrice +
                ", isget=" + isget +
                ", getAdTime=" + getAdTime +
                ", getAdtime=" + getAdtime +
                ", isCollection=" + isCollection +
                ", collectionAdTime=" + collectionAdTime +
                ", sydate=" + sydate +
                ", sydateweb=" + sydateweb +
                ", time=" + time +
                ", usechannel=" + usechannel +
                ", shopAdId=" + shopAdId +
                ", isShopAd=" + isShopAd +
                ", redisAdInfo=" + redisAdInfo +
                ", tWlmShopAdsDTO=" + tWlmShopAdsDTO +
                ", state=" + state +
                ']';
	}
	
	
	

}
