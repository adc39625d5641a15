/*
 * Represents one shop returned by a search as a mutable bean. It has 22 String fields with exactly
 * the same names as those in ShopInfo, plus a boolean isChecked that ShopInfo lacks. Every getter
 * and setter stores and returns the value unchanged, so counts, times and flags stay as raw
 * strings and unset fields are null. Nothing here converts to or from ShopInfo, so a field added
 * to one class does not appear in the other. The serial warning is suppressed, so no
 * serialVersionUID is declared.
 */
package com.melrolix.woapp.entity;

/**
 * 搜索结果实体类
 * 搜索到的多个结果
 *
 */
@SuppressWarnings("serial")
public class SearchResultEntity extends Entity{
	
    private String blockreason;
    
    /**
     * Flags such as isMyself, isCollected and isblock are Strings, not booleans. ShopInfo's
     * comments give "1" as the set value, but no code here checks or normalizes it.
     */
    private String isMyself;
    
    private String isCollected;
    
    private String isblock;
    
    /**
     * Numeric values like shopAdNum, shopCollectNum, shopOrderNum and spreadNum are kept as text,
     * so any arithmetic needs a parse by the caller, which must cope with null or non-numeric
     * input.
     */
    private String shopAdNum;
    
    private String shopBgUrl;
    
    private String shopChannel;
    
    private String shopCollectNum;

    private String shopContent;

    private String shopCreateTime;
    
    /**
     * shopId and shop_sys_id are two separate identifiers held side by side, and neither is
     * derived from the other.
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
    
    /**
     * This is a primitive boolean, so it defaults to false and, unlike the String fields, is never
     * null.
     */
    private boolean isChecked;

	public String getBlockreason() {
		return blockreason;
	}

	public void setBlockreason(String blockreason) {
		this.blockreason = blockreason;
	}

	public String getIsMyself() {
		return isMyself;
	}

	public void setIsMyself(String isMyself) {
		this.isMyself = isMyself;
	}

	public String getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(String isCollected) {
		this.isCollected = isCollected;
	}

	public String getIsblock() {
		return isblock;
	}

	public void setIsblock(String isblock) {
		this.isblock = isblock;
	}

	public String getShopAdNum() {
		return shopAdNum;
	}

	public void setShopAdNum(String shopAdNum) {
		this.shopAdNum = shopAdNum;
	}

	public String getShopBgUrl() {
		return shopBgUrl;
	}

	public void setShopBgUrl(String shopBgUrl) {
		this.shopBgUrl = shopBgUrl;
	}

	public String getShopChannel() {
		return shopChannel;
	}

	public void setShopChannel(String shopChannel) {
		this.shopChannel = shopChannel;
	}

	public String getShopCollectNum() {
		return shopCollectNum;
	}

	public void setShopCollectNum(String shopCollectNum) {
		this.shopCollectNum = shopCollectNum;
	}

	public String getShopContent() {
		return shopContent;
	}

	public void setShopContent(String shopContent) {
		this.shopContent = shopContent;
	}

	public String getShopCreateTime() {
		return shopCreateTime;
	}

	public void setShopCreateTime(String shopCreateTime) {
		this.shopCreateTime = shopCreateTime;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopLogoUrl() {
		return shopLogoUrl;
	}

	public void setShopLogoUrl(String shopLogoUrl) {
		this.shopLogoUrl = shopLogoUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopOperatorTime() {
		return shopOperatorTime;
	}

	public void setShopOperatorTime(String shopOperatorTime) {
		this.shopOperatorTime = shopOperatorTime;
	}

	public String getShopOrderNum() {
		return shopOrderNum;
	}

	public void setShopOrderNum(String shopOrderNum) {
		this.shopOrderNum = shopOrderNum;
	}

	public String getShopQr() {
		return shopQr;
	}

	public void setShopQr(String shopQr) {
		this.shopQr = shopQr;
	}

	public String getShopShortUrl() {
		return shopShortUrl;
	}

	public void setShopShortUrl(String shopShortUrl) {
		this.shopShortUrl = shopShortUrl;
	}

	public String getShopState() {
		return shopState;
	}

	public void setShopState(String shopState) {
		this.shopState = shopState;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public String getShop_sys_id() {
		return shop_sys_id;
	}

	public void setShop_sys_id(String shop_sys_id) {
		this.shop_sys_id = shop_sys_id;
	}

	public String getSpreadNum() {
		return spreadNum;
	}

	public void setSpreadNum(String spreadNum) {
		this.spreadNum = spreadNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Under the JavaBeans naming for booleans, the pair isChecked/setChecked exposes a property
	 * called checked, not isChecked, which matters to any reflection-based mapper.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
    
}
