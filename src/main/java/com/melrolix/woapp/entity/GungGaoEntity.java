/*
 * Holds thirty-one String fields, most named for an ad: ids, title, type, states, times, price,
 * pictures, province and user. Each field has a getter and setter that store and return the value
 * unchanged. Unlike the Parcelable entities here, it neither implements Parcelable nor extends
 * Entity, so it cannot travel in an Intent or Bundle as a Parcelable.
 */
package com.melrolix.woapp.entity;

public class GungGaoEntity {
	private String actEndTime;

	private String actStartTime;

	private String adCollectionId;

	private String adId;

	private String adTitle;

	private String adType;

	/**
	 * This is separate from the state field below; the two are set independently, and nothing here
	 * keeps them in agreement.
	 */
	private String adstate;

	private String collectionAdTime;

	/**
	 * Because the field name already starts with get, its accessors are getGetAdTime/setGetAdTime.
	 * Bean-style mappers that derive names from accessors see a property called getAdTime.
	 */
	private String getAdTime;

	/**
	 * Numeric-looking values such as this, quantity and revenue are Strings, so arithmetic needs
	 * parsing, which fails on null or non-numeric text. A price like "12.50" needs a decimal parse
	 * rather than Integer.parseInt.
	 */
	private String goodsPrice;

	private String isCollection;

	private String isShopAd;

	/**
	 * Like isCollection and isShopAd, this is a String flag rather than a boolean, so its
	 * accessors are getIsget/setIsget and callers compare text.
	 */
	private String isget;

	private String offTime;

	private String orderNum;

	/**
	 * picUrl_0 and picUrl_1 are two fixed slots rather than a list, so this class has no place for
	 * a third picture.
	 */
	private String picUrl_0;

	private String picUrl_1;

	private String provinceCode;

	private String provinceName;

	private String pubTime;

	private String quantity;

	private String redisAdInfo;

	private String revenue;

	private String shopAdId;

	private String state;

	/**
	 * sydate and sydateweb are independent Strings; nothing here derives one from the other.
	 */
	private String sydate;

	private String sydateweb;

	/**
	 * Stored as plain text like every other field here. Its accessors keep the lowercase t, as
	 * gettWlmShopAdsDTO and settWlmShopAdsDTO.
	 */
	private String tWlmShopAdsDTO;

	private String time;

	private String usechannel;

	private String userId;

	public String getActEndTime() {
		return actEndTime;
	}

	public void setActEndTime(String actEndTime) {
		this.actEndTime = actEndTime;
	}

	public String getActStartTime() {
		return actStartTime;
	}

	public void setActStartTime(String actStartTime) {
		this.actStartTime = actStartTime;
	}

	public String getAdCollectionId() {
		return adCollectionId;
	}

	public void setAdCollectionId(String adCollectionId) {
		this.adCollectionId = adCollectionId;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdstate() {
		return adstate;
	}

	public void setAdstate(String adstate) {
		this.adstate = adstate;
	}

	public String getCollectionAdTime() {
		return collectionAdTime;
	}

	public void setCollectionAdTime(String collectionAdTime) {
		this.collectionAdTime = collectionAdTime;
	}

	public String getGetAdTime() {
		return getAdTime;
	}

	public void setGetAdTime(String getAdTime) {
		this.getAdTime = getAdTime;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getIsShopAd() {
		return isShopAd;
	}

	public void setIsShopAd(String isShopAd) {
		this.isShopAd = isShopAd;
	}

	public String getIsget() {
		return isget;
	}

	public void setIsget(String isget) {
		this.isget = isget;
	}

	public String getOffTime() {
		return offTime;
	}

	public void setOffTime(String offTime) {
		this.offTime = offTime;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRedisAdInfo() {
		return redisAdInfo;
	}

	public void setRedisAdInfo(String redisAdInfo) {
		this.redisAdInfo = redisAdInfo;
	}

	public String getRevenue() {
		return revenue;
	}

	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	public String getShopAdId() {
		return shopAdId;
	}

	public void setShopAdId(String shopAdId) {
		this.shopAdId = shopAdId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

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

	public String gettWlmShopAdsDTO() {
		return tWlmShopAdsDTO;
	}

	public void settWlmShopAdsDTO(String tWlmShopAdsDTO) {
		this.tWlmShopAdsDTO = tWlmShopAdsDTO;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
