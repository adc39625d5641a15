/*
 * Plain getter and setter bean with no logic. Every server value is kept as text, so numbers such
 * as quantity and revenue must be parsed by whoever reads them, and a key missing from the answer
 * leaves its field null.
 */
package com.melrolix.woapp.entity;

/**
 * One coupon ad as the ad list, the home coupon area and the ad collection show it. All values are text
 * as the server sends them; checked is the row's selection in the collection's edit mode.
 */
public class AdEntity {

	private String adReveInstruction;
	private String adTitle;
	private String picUrl_0;
	/**
	 * Text, not a number: parse it before any arithmetic, and expect null when the server leaves
	 * it out.
	 */
	private String quantity;
	private String revenue;
	private String content;
	private String adId;
	private String userId;
	/**
	 * Kept as text in whatever format the server sends it; nothing here parses or compares it.
	 */
	private String sydate;
	private String shortAdUrl;
	private String adCollectionId;
	private String state;
	private String urlAddress;
	/**
	 * Also text in the server's format, like sydate and collectionAdTime; comparing two of them as
	 * strings only orders them correctly if the format sorts that way.
	 */
	private String actStartTime;
	private String provinceName;
	private String collectionAdTime;
	/**
	 * The only field that is not text: client-side selection state, false on every new object, so
	 * a list rebuilt from new objects starts with nothing selected.
	 */
	private boolean checked;

	public String getAdReveInstruction() {
		return adReveInstruction;
	}

	public void setAdReveInstruction(String adReveInstruction) {
		this.adReveInstruction = adReveInstruction;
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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRevenue() {
		return revenue;
	}

	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public String getSydate() {
		return sydate;
	}

	public void setSydate(String sydate) {
		this.sydate = sydate;
	}

	public String getShortAdUrl() {
		return shortAdUrl;
	}

	public void setShortAdUrl(String shortAdUrl) {
		this.shortAdUrl = shortAdUrl;
	}

	public String getAdCollectionId() {
		return adCollectionId;
	}

	public void setAdCollectionId(String adCollectionId) {
		this.adCollectionId = adCollectionId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUrlAddress() {
		return urlAddress;
	}

	public void setUrlAddress(String urlAddress) {
		this.urlAddress = urlAddress;
	}

	public String getActStartTime() {
		return actStartTime;
	}

	public void setActStartTime(String actStartTime) {
		this.actStartTime = actStartTime;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCollectionAdTime() {
		return collectionAdTime;
	}

	public void setCollectionAdTime(String collectionAdTime) {
		this.collectionAdTime = collectionAdTime;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Changes only this object; a row that shows the state has to be redrawn to reflect it.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
