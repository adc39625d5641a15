/*
 * Plain bean of text values. isNeedLogin returns the raw text rather than a boolean, so callers
 * compare strings, and a missing flag comes back as null.
 */
package com.melrolix.woapp.entity;

/**
 * A picture link: banner or help grid item. needLogin is the server's login flag as text ("1" = login first).
 */
public class BaseEntity {

	private String imgUrl;
	private String url;
	private String title;
	private String needLogin;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String isNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}
}
