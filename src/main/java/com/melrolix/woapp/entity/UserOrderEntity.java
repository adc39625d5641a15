/*
 * Holds one promotion grid item as an image URL and a title, both plain Strings with getters and
 * setters.
 */
package com.melrolix.woapp.entity;

/**
 * One grid item of the promotion grid.
 */
public class UserOrderEntity {

	private String imageUrl;
	private String title;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
