/*
 * Every query setting comes back as text, sortValue included, so a caller compares strings. The
 * field getType produces the accessor pair getGetType and setGetType. No value is checked or
 * defaulted here, so absent keys stay null.
 */
package com.melrolix.woapp.entity;

/**
 * The query map echoed in a shop page's paging block.
 */
public class DianPuMapEntity {

	private String getType;
	private String shopState;
	private String sortType;
	private String sortValue;
	private String userId;

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}

	public String getShopState() {
		return shopState;
	}

	public void setShopState(String shopState) {
		this.shopState = shopState;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortValue() {
		return sortValue;
	}

	public void setSortValue(String sortValue) {
		this.sortValue = sortValue;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
