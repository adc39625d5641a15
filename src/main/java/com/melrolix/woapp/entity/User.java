/*
 * Plain bean for the user tab's account record: twenty-two fields with getters that return the
 * stored value and setters that replace it, with no validation, defaults or cross-field rules.
 * Every field except userLevel is a String that stays null until set.
 */
package com.melrolix.woapp.entity;

/**
 * The account of the user tab (not the forum's User).
 */
public class User {

	/**
	 * developCode and developName are separate fields; no link between them is enforced.
	 */
	private String developCode;
	private String developName;
	private String inviterId;
	/**
	 * lastLoginTime and registerTime are text; the class neither parses them nor checks their
	 * order.
	 */
	private String lastLoginTime;
	private String loginCode;
	private String loginType;
	private String registerTime;
	/**
	 * spare1 to spare5 are five independent String slots; the class gives them no meaning and
	 * keeps whatever is stored.
	 */
	private String spare1;
	private String spare2;
	private String spare3;
	private String spare4;
	private String spare5;
	private String state;
	private String userId;
	/**
	 * userLevel is a primitive int, so it is 0 when never set and cannot be null, unlike every
	 * other field here.
	 */
	private int userLevel;
	private String userName;
	private String userPhoto;
	/**
	 * userPwd is held and returned like any other String field; the class applies no
	 * transformation to it.
	 */
	private String userPwd;
	/**
	 * userQr and webUserQr, like userWapUrl and webUserUrl, are paired fields stored
	 * independently; setting one of a pair does not touch the other.
	 */
	private String userQr;
	private String userWapUrl;
	private String webUserQr;
	private String webUserUrl;

	public String getDevelopCode() {
		return developCode;
	}

	public void setDevelopCode(String developCode) {
		this.developCode = developCode;
	}

	public String getDevelopName() {
		return developName;
	}

	public void setDevelopName(String developName) {
		this.developName = developName;
	}

	public String getInviterId() {
		return inviterId;
	}

	public void setInviterId(String inviterId) {
		this.inviterId = inviterId;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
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

	public String getSpare4() {
		return spare4;
	}

	public void setSpare4(String spare4) {
		this.spare4 = spare4;
	}

	public String getSpare5() {
		return spare5;
	}

	public void setSpare5(String spare5) {
		this.spare5 = spare5;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserQr() {
		return userQr;
	}

	public void setUserQr(String userQr) {
		this.userQr = userQr;
	}

	public String getUserWapUrl() {
		return userWapUrl;
	}

	public void setUserWapUrl(String userWapUrl) {
		this.userWapUrl = userWapUrl;
	}

	public String getWebUserQr() {
		return webUserQr;
	}

	public void setWebUserQr(String webUserQr) {
		this.webUserQr = webUserQr;
	}

	public String getWebUserUrl() {
		return webUserUrl;
	}

	public void setWebUserUrl(String webUserUrl) {
		this.webUserUrl = webUserUrl;
	}
}
