/*
 * Models one shop as a mutable bean whose 22 fields are all Strings, including counts, times, URLs
 * and flags. Each field is read and written through a getter and setter that store and return the
 * value unchanged. No parsing, defaulting or validation happens, so any field that was never set
 * stays null. SearchResultEntity carries the same field names plus a selection flag, but nothing
 * here converts between the two.
 */
package com.melrolix.woapp.entity;

/**
 * Suppressing the serial lint leaves no serialVersionUID, so Java serialization derives one from
 * the class structure and any field change alters it.
 */
@SuppressWarnings("serial")
public class ShopInfo extends Entity {

	// 商店系统id
	private String shop_sys_id;
	// 商店id
	private String shopId;
	// 用户id
	private String userId;
	// 商店名称
	private String shopName;
	// 商店简介
	private String shopContent;
	// 商店logo
	private String shopLogoUrl;
	// 商店背景图
	private String shopBgUrl;
	// 商店创建时间
	private String shopCreateTime;
	// 商店url
	private String shopUrl;
	// 商店短地址
	private String shopShortUrl;
	// 商店二维码
	private String shopQr;
	private String shopChannel;
	// 已推广
	private String spreadNum;
	// 商店状态
	private String shopState;
	// 商店是否被拉黑
	private String isblock;
	// 拉黑原因
	private String blockreason;
	// 店铺订单数
	private String shopOrderNum;
	// 收藏数
	private String shopCollectNum;
	// 店铺活动时间
	private String shopOperatorTime;
	// 是否收藏 1 已收藏
	private String isCollected;
	// 商店广告数目
	private String shopAdNum;
	// 是否是自建商店,1 ：自建
	private String isMyself;

	/**
	 * shop_sys_id and shopId are separate identifiers, and this class never derives one from the
	 * other or checks that they match.
	 */
	public String getShop_sys_id() {
		return shop_sys_id;
	}

	public void setShop_sys_id(String shop_sys_id) {
		this.shop_sys_id = shop_sys_id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopContent() {
		return shopContent;
	}

	public void setShopContent(String shopContent) {
		this.shopContent = shopContent;
	}

	public String getShopLogoUrl() {
		return shopLogoUrl;
	}

	public void setShopLogoUrl(String shopLogoUrl) {
		this.shopLogoUrl = shopLogoUrl;
	}

	public String getShopBgUrl() {
		return shopBgUrl;
	}

	public void setShopBgUrl(String shopBgUrl) {
		this.shopBgUrl = shopBgUrl;
	}

	/**
	 * The creation time is kept as whatever text was set, and no date format is parsed or
	 * enforced.
	 */
	public String getShopCreateTime() {
		return shopCreateTime;
	}

	public void setShopCreateTime(String shopCreateTime) {
		this.shopCreateTime = shopCreateTime;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public String getShopShortUrl() {
		return shopShortUrl;
	}

	public void setShopShortUrl(String shopShortUrl) {
		this.shopShortUrl = shopShortUrl;
	}

	public String getShopQr() {
		return shopQr;
	}

	public void setShopQr(String shopQr) {
		this.shopQr = shopQr;
	}

	public String getShopChannel() {
		return shopChannel;
	}

	public void setShopChannel(String shopChannel) {
		this.shopChannel = shopChannel;
	}

	/**
	 * Counts such as spreadNum, shopOrderNum, shopCollectNum and shopAdNum come back as Strings,
	 * so a caller doing arithmetic has to parse them and cope with null.
	 */
	public String getSpreadNum() {
		return spreadNum;
	}

	public void setSpreadNum(String spreadNum) {
		this.spreadNum = spreadNum;
	}

	public String getShopState() {
		return shopState;
	}

	public void setShopState(String shopState) {
		this.shopState = shopState;
	}

	public String getIsblock() {
		return isblock;
	}

	public void setIsblock(String isblock) {
		this.isblock = isblock;
	}

	public String getBlockreason() {
		return blockreason;
	}

	public void setBlockreason(String blockreason) {
		this.blockreason = blockreason;
	}

	public String getShopOrderNum() {
		return shopOrderNum;
	}

	public void setShopOrderNum(String shopOrderNum) {
		this.shopOrderNum = shopOrderNum;
	}

	public String getShopCollectNum() {
		return shopCollectNum;
	}

	public void setShopCollectNum(String shopCollectNum) {
		this.shopCollectNum = shopCollectNum;
	}

	public String getShopOperatorTime() {
		return shopOperatorTime;
	}

	public void setShopOperatorTime(String shopOperatorTime) {
		this.shopOperatorTime = shopOperatorTime;
	}

	/**
	 * Per the field comment, "1" means collected. The value is a String, so it must be compared
	 * with equals, and null means it was never set.
	 */
	public String getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(String isCollected) {
		this.isCollected = isCollected;
	}

	public String getShopAdNum() {
		return shopAdNum;
	}

	public void setShopAdNum(String shopAdNum) {
		this.shopAdNum = shopAdNum;
	}

	/**
	 * Likewise "1" marks a self-built shop, and any other value, including null, is returned as
	 * is.
	 */
	public String getIsMyself() {
		return isMyself;
	}

	public void setIsMyself(String isMyself) {
		this.isMyself = isMyself;
	}

}
