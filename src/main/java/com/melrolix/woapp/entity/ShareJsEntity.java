/*
 * Turns a JSON string into a share description through the static getShareEntity, and otherwise
 * serves as a plain holder with getters, setters and a toString over all nine fields. Several JSON
 * keys differ from the field names: text fills content, imageUrl fills imgUrl and shopId fills
 * shopid. After a successful parse, content is never empty and imgUrl always passes URLUtil's
 * check, because both get fallbacks.
 */
package com.melrolix.woapp.entity;

import android.text.TextUtils;
import android.webkit.URLUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * js分享实体
 * 
 */
public class ShareJsEntity {
	private String title;
	private String titleUrl;
	private String content;
	private String imgUrl;
	private String recommend;
	private String site;
	private String siteUrl;
	private String shopid;
	private String isGoServer;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getIsGoServer() {
		return isGoServer;
	}

	public void setIsGoServer(String isGoServer) {
		this.isGoServer = isGoServer;
	}

	@Override
	public String toString() {
		return "ShareJsEntity [title=" + title + ", titleUrl=" + titleUrl
				+ ", content=" + content + ", imgUrl=" + imgUrl
				+ ", recommend=" + recommend + ", site=" + site
				+ ", siteUrl=" + siteUrl + ", shopid=" + shopid
				+ ", isGoServer=" + isGoServer + "]";
	}

	/***************************************************************************
	 * 解析json
	 * 
	 * @param json
	 * @return
	 */
	public static ShareJsEntity getShareEntity(String json) {
		// The entity is created before the try, so a parse failure still returns an object rather
		// than null, with every field left null.
		ShareJsEntity shareJsEntity = new ShareJsEntity();
		try {
			JSONObject jo = new JSONObject(json);
			// optString yields an empty string for a missing key, so absent fields become ""
			// rather than null.
			shareJsEntity.setRecommend(jo.optString("recommend"));
			shareJsEntity.setTitle(jo.optString("title"));
			shareJsEntity.setTitleUrl(jo.optString("titleUrl"));
			String content = jo.optString("text");
			if (TextUtils.isEmpty(content)) {
				// A single space replaces null or empty text, so {"title":"a"} gives content " ".
				content = " ";
			}
			shareJsEntity.setContent(content);
			String imgUrl = jo.optString("imageUrl");
			// A missing key yields "", which fails the URL check and so also falls back to the
			// fixed image below.
			if (!URLUtil.isValidUrl(imgUrl)) {
				imgUrl = "http://static.example//images/share_img.jpg";
			}
			shareJsEntity.setImgUrl(imgUrl);
			shareJsEntity.setIsGoServer(jo.optString("isGoServer"));
			shareJsEntity.setShopid(jo.optString("shopId"));
			shareJsEntity.setSite(jo.optString("site"));
			shareJsEntity.setSiteUrl(jo.optString("siteUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shareJsEntity;

	}

}
