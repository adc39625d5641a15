/*
 * Only totalNum is numeric and defaults to 0 when absent. flag is text, limit nests a
 * DianPuLimitEntity, and the shops arrive as a list of SearchResultEntity under gList, whose
 * accessors are getgList and setgList.
 */
package com.melrolix.woapp.entity;

import java.util.List;

/**
 * A page of shops: flag, total count, the paging block and the shops themselves.
 */
public class DianPuEntity {

	private String flag;
	private int totalNum;
	private DianPuLimitEntity limit;
	private List<SearchResultEntity> gList;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public DianPuLimitEntity getLimit() {
		return limit;
	}

	public void setLimit(DianPuLimitEntity limit) {
		this.limit = limit;
	}

	public List<SearchResultEntity> getgList() {
		return gList;
	}

	public void setgList(List<SearchResultEntity> gList) {
		this.gList = gList;
	}
}
