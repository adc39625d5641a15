/*
 * Pairs the praising User with the praise's creation time, kept as an unparsed string; both stay
 * null until set.
 */
package com.melrolix.woapp.forum.entity;

/**
 * One entry of a topic's praise list.
 */
public class PraiseListEntity {

	private User user;
	private String createTime;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
