/*
 * Plain bean that gson reads and writes by field name, so content and url are the JSON keys of
 * each entry in ReqBody.messages.
 */
package com.melrolix.unicom.push.model;

/**
 * One push message: its text and the url a tap opens.
 */
public class Message {

	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
