/*
 * Holds three separate lists of DaohangItemEntity. Each setter keeps the caller's list reference
 * as given, so the lists start null and later edits to a passed-in list show through the getters.
 */
package com.melrolix.woapp.entity;

import java.util.List;

public class DaoHangEntity {
	private List<DaohangItemEntity> queryList;
	
	private List<DaohangItemEntity> handleList;
	
	private List<DaohangItemEntity> personalList;

	public List<DaohangItemEntity> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<DaohangItemEntity> queryList) {
		this.queryList = queryList;
	}

	public List<DaohangItemEntity> getHandleList() {
		return handleList;
	}

	public void setHandleList(List<DaohangItemEntity> handleList) {
		this.handleList = handleList;
	}

	public List<DaohangItemEntity> getPersonalList() {
		return personalList;
	}

	public void setPersonalList(List<DaohangItemEntity> personalList) {
		this.personalList = personalList;
	}
}
