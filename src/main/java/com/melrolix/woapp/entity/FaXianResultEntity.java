/*
 * Groups five independent lists of FaxianEntity under separate names. Each setter stores the given
 * list reference directly and each getter returns it, so the lists start null and a caller's later
 * edits to a list are visible here.
 */
package com.melrolix.woapp.entity;

import java.util.List;

public class FaXianResultEntity {

	/**
	 * Nothing here checks the lists against each other, so the same FaxianEntity can sit in more
	 * than one of them.
	 */
	private List<FaxianEntity> wobalist;
	private List<FaxianEntity> dhuodonglist;
	private List<FaxianEntity> yaolist;
	private List<FaxianEntity> qiuzhidianlist;
	private List<FaxianEntity> timelimitlist;

	public List<FaxianEntity> getWobalist() {
		return wobalist;
	}

	public void setWobalist(List<FaxianEntity> wobalist) {
		this.wobalist = wobalist;
	}

	public List<FaxianEntity> getDhuodonglist() {
		return dhuodonglist;
	}

	public void setDhuodonglist(List<FaxianEntity> dhuodonglist) {
		this.dhuodonglist = dhuodonglist;
	}

	public List<FaxianEntity> getYaolist() {
		return yaolist;
	}

	public void setYaolist(List<FaxianEntity> yaolist) {
		this.yaolist = yaolist;
	}

	public List<FaxianEntity> getQiuzhidianlist() {
		return qiuzhidianlist;
	}

	public void setQiuzhidianlist(List<FaxianEntity> qiuzhidianlist) {
		this.qiuzhidianlist = qiuzhidianlist;
	}

	public List<FaxianEntity> getTimelimitlist() {
		return timelimitlist;
	}

	public void setTimelimitlist(List<FaxianEntity> timelimitlist) {
		this.timelimitlist = timelimitlist;
	}
}
