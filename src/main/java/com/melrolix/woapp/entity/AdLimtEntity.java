/*
 * totalPage is an int, so a missing key leaves 0 rather than null; flag stays text and is compared
 * as a string.
 */
package com.melrolix.woapp.entity;

/**
 * Paging head of an ad list answer: flag ("ok" when the list is usable) and the page count.
 */
public class AdLimtEntity {

	private String flag;
	private int totalPage;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
