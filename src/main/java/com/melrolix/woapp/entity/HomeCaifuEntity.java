/*
 * Holds two separate lists of CaiFuInfo, fortuneList and fortuneBangList, stored and returned by
 * reference. It adds only these two lists to the empty Entity base class.
 */
package com.melrolix.woapp.entity;

import java.util.List;

/**
 * 首页Model：用户排行
 */
public class HomeCaifuEntity extends Entity {
	private List<CaiFuInfo> fortuneList;

	
	
	private List<CaiFuInfo> fortuneBangList;

	
	
	public List<CaiFuInfo> getFortuneList() {
		return fortuneList;
	}

	public void setFortuneList(List<CaiFuInfo> fortuneList) {
		this.fortuneList = fortuneList;
	}
	
	public List<CaiFuInfo> getFortuneBangList() {
		return fortuneBangList;
	}

	public void setFortuneBangList(List<CaiFuInfo> fortuneBangList) {
		this.fortuneBangList = fortuneBangList;
	}

	
}
