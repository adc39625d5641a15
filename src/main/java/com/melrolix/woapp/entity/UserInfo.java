/*
 * Plain bean for the user tab's personal data: twenty String fields, each with a getter and setter
 * and no logic, so every field is null until set and any text is accepted.
 */
package com.melrolix.woapp.entity;

/**
 * The personal data of the user tab.
 */
public class UserInfo {

	/**
	 * userInfoId and userId are separate keys; the class never copies one into the other.
	 */
	private String userInfoId;
	private String userId;
	/**
	 * userPhoto and userQr here are independent of the same-named fields on User; this class does
	 * not keep the two objects in step.
	 */
	private String userPhoto;
	/**
	 * userTel and userEmail are not checked for format; any string, including an empty one, is
	 * stored.
	 */
	private String userTel;
	private String userEmail;
	private String userNickName;
	/**
	 * disCode, cityCode and proCode are stored separately; nothing checks that they agree with
	 * each other.
	 */
	private String disCode;
	private String cityCode;
	private String proCode;
	/**
	 * lastModifiedTime is text, and running a setter does not update it.
	 */
	private String lastModifiedTime;
	private String developName;
	private String developCode;
	private String developState;
	private String developProvence;
	/**
	 * spare1 to spare3 are three untyped String slots kept as stored.
	 */
	private String spare1;
	private String spare2;
	private String spare3;
	/**
	 * idCard and realName are plain Strings returned unchanged by their getters.
	 */
	private String idCard;
	private String realName;
	private String userQr;

	public String getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getDisCode() {
		return disCode;
	}

	public void setDisCode(String disCode) {
		this.disCode = disCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getDevelopName() {
		return developName;
	}

	public void setDevelopName(String developName) {
		this.developName = developName;
	}

	public String getDevelopCode() {
		return developCode;
	}

	public void setDevelopCode(String developCode) {
		this.developCode = developCode;
	}

	public String getDevelopState() {
		return developState;
	}

	public void setDevelopState(String developState) {
		this.developState = developState;
	}

	public String getDevelopProvence() {
		return developProvence;
	}

	public void setDevelopProvence(String developProvence) {
		this.developProvence = developProvence;
	}

	public String getSpare1() {
		return spare1;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public String getSpare2() {
		return spare2;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}

	public String getSpare3() {
		return spare3;
	}

	public void setSpare3(String spare3) {
		this.spare3 = spare3;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserQr() {
		return userQr;
	}

	public void setUserQr(String userQr) {
		this.userQr = userQr;
	}
}
