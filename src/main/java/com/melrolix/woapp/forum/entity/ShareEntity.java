/*
 * Holds the share payload as seven plain strings; none is required or checked here, so any unset
 * part reaches the caller as null.
 */
package com.melrolix.woapp.forum.entity;

/**
 * What a topic share sends to a platform.
 */
public class ShareEntity {

	private String title;
	/**
	 * Each text has a matching address field (title with titleUrl, site with siteUrl); they are
	 * set separately, so callers keep each pair together.
	 */
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String recommend;
	private String site;
	private String siteUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
}
