/*
 * Holds values named for paging, sorting and filtering, plus a nested DianPuMapEntity and an
 * isHasShop String, through accessors that do no checks. pageNum and totalPage are ints that
 * default to 0, while the related counts startLineNum, endLineNum and totalNum are Strings that
 * start null. Code combining these must therefore parse the Strings and handle null.
 */
package com.melrolix.woapp.entity;

public class DianPuLimitEntity {

	private String action;
	private String endLineNum;
	private String filterMap;
	private String firstEnter;
	private String flag;
	private DianPuMapEntity map;
	/**
	 * As an int, an unset value reads as 0 rather than null, so a caller cannot tell a missing
	 * page number from page 0.
	 */
	private int pageNum;
	private String rowDisplayed;
	private String sortProperty;
	private String sortType;
	private String startLineNum;
	private String storeEx;
	private String totalNum;
	/**
	 * This is also an int defaulting to 0, unlike totalNum, which is a String. Deriving one from
	 * the other means parsing totalNum first, which fails on null or non-numeric text.
	 */
	private int totalPage;
	/**
	 * Kept as opaque text; this class neither inspects nor validates it.
	 */
	private String whereHQL;
	private String isHasShop;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getEndLineNum() {
		return endLineNum;
	}

	public void setEndLineNum(String endLineNum) {
		this.endLineNum = endLineNum;
	}

	public String getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(String filterMap) {
		this.filterMap = filterMap;
	}

	public String getFirstEnter() {
		return firstEnter;
	}

	public void setFirstEnter(String firstEnter) {
		this.firstEnter = firstEnter;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getRowDisplayed() {
		return rowDisplayed;
	}

	public void setRowDisplayed(String rowDisplayed) {
		this.rowDisplayed = rowDisplayed;
	}

	public String getSortProperty() {
		return sortProperty;
	}

	public void setSortProperty(String sortProperty) {
		this.sortProperty = sortProperty;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getStartLineNum() {
		return startLineNum;
	}

	public void setStartLineNum(String startLineNum) {
		this.startLineNum = startLineNum;
	}

	public String getStoreEx() {
		return storeEx;
	}

	public void setStoreEx(String storeEx) {
		this.storeEx = storeEx;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getWhereHQL() {
		return whereHQL;
	}

	public void setWhereHQL(String whereHQL) {
		this.whereHQL = whereHQL;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public DianPuMapEntity getMap() {
		return map;
	}

	public void setMap(DianPuMapEntity map) {
		this.map = map;
	}

	public String getIsHasShop() {
		return isHasShop;
	}

	public void setIsHasShop(String isHasShop) {
		this.isHasShop = isHasShop;
	}

}
