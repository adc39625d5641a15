/*
 * A plain bean for one pushed message. Every field is a String with a getter and setter and no
 * checks, so any field stays null until it is set. parseBackData fills id, title, content, url,
 * msgType and date; it never sets year, month or userMobile.
 */
package com.melrolix.woapp.notice;

/**
 * A pushed message as it is stored in unicommobile_push_messagerecord. date starts with "MM-dd".
 */
public class PushMessageEntity {

	private String id;
	private String title;
	private String content;
	private String url;
	private String msgType;
	private String userMobile;
	private String date;
	/**
	 * year and month are kept apart from date, and nothing in this class derives them from it.
	 */
	private String year;
	private String month;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
