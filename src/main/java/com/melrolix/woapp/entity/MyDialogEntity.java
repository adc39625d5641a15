/*
 * Groups the dialog-check answer into a top level of String flags plus three nested objects, each
 * a plain bean with getters and setters. The nested types are inner (non-static) classes, so every
 * SafeInfo, Protocol or UserInfo2 keeps a hidden reference to the MyDialogEntity that created it.
 * The getters hand back the stored nested objects themselves, so changing a field on a returned
 * object changes this entity's data. A nested object that was never set stays null, and callers
 * must check it before reading into it.
 */
package com.melrolix.woapp.entity;

/**
 * Answer of the safety/protocol dialog check: the flags, the safety settings, the current protocol and the
 * user's data. The three parts are inner classes, made through an instance (entity.new SafeInfo()).
 */
public class MyDialogEntity {

	/**
	 * code is independent of the flags below; the class does not derive any flag from it.
	 */
	private String code;
	/**
	 * The four is… flags are Strings, so their values are compared as text, and each is null until
	 * set.
	 */
	private String isShowDialog;
	private String isCompletePersonInfo;
	private String isAboutMoney;
	private String isProtocolChanged;
	private SafeInfo safeInfoObject;
	private Protocol protocolObject;
	private UserInfo2 userInfoObject;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsShowDialog() {
		return isShowDialog;
	}

	public void setIsShowDialog(String isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public String getIsCompletePersonInfo() {
		return isCompletePersonInfo;
	}

	public void setIsCompletePersonInfo(String isCompletePersonInfo) {
		this.isCompletePersonInfo = isCompletePersonInfo;
	}

	public String getIsAboutMoney() {
		return isAboutMoney;
	}

	public void setIsAboutMoney(String isAboutMoney) {
		this.isAboutMoney = isAboutMoney;
	}

	public String getIsProtocolChanged() {
		return isProtocolChanged;
	}

	public void setIsProtocolChanged(String isProtocolChanged) {
		this.isProtocolChanged = isProtocolChanged;
	}

	public SafeInfo getSafeInfoObject() {
		return safeInfoObject;
	}

	public void setSafeInfoObject(SafeInfo safeInfoObject) {
		this.safeInfoObject = safeInfoObject;
	}

	public Protocol getProtocolObject() {
		return protocolObject;
	}

	public void setProtocolObject(Protocol protocolObject) {
		this.protocolObject = protocolObject;
	}

	public UserInfo2 getUserInfoObject() {
		return userInfoObject;
	}

	public void setUserInfoObject(UserInfo2 userInfoObject) {
		this.userInfoObject = userInfoObject;
	}

	/**
	 * SafeInfo holds two String flags with no logic; its fields are separate from every field of
	 * the outer entity.
	 */
	public class SafeInfo {

		private String isUserTel;
		private String isWithdrawalsPassword;

		public String getIsUserTel() {
			return isUserTel;
		}

		public void setIsUserTel(String isUserTel) {
			this.isUserTel = isUserTel;
		}

		public String getIsWithdrawalsPassword() {
			return isWithdrawalsPassword;
		}

		public void setIsWithdrawalsPassword(String isWithdrawalsPassword) {
			this.isWithdrawalsPassword = isWithdrawalsPassword;
		}
	}

	/**
	 * Protocol stores its version and content independently; nothing here checks that they belong
	 * together.
	 */
	public class Protocol {

		private String protocolVersion;
		private String protocolContent;

		public String getProtocolVersion() {
			return protocolVersion;
		}

		public void setProtocolVersion(String protocolVersion) {
			this.protocolVersion = protocolVersion;
		}

		public String getProtocolContent() {
			return protocolContent;
		}

		public void setProtocolContent(String protocolContent) {
			this.protocolContent = protocolContent;
		}
	}

	/**
	 * UserInfo2 is a flat bean of thirteen String fields, all null until set.
	 */
	public class UserInfo2 {

		private String photoUrl;
		private String nickName;
		private String realName;
		private String userType;
		/**
		 * idCard and realName are held as plain Strings and returned unchanged by their getters.
		 */
		private String idCard;
		private String proCode;
		private String cityCode;
		private String erweima;
		private String developCode;
		private String developName;
		private String developStates;
		/**
		 * protocolVersion and protocolContent repeat the fields of Protocol as separate copies, so
		 * updating one object's copy leaves the other unchanged and the two can disagree.
		 */
		private String protocolVersion;
		private String protocolContent;

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		public String getIdCard() {
			return idCard;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public String getProCode() {
			return proCode;
		}

		public void setProCode(String proCode) {
			this.proCode = proCode;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getErweima() {
			return erweima;
		}

		public void setErweima(String erweima) {
			this.erweima = erweima;
		}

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

		public String getDevelopStates() {
			return developStates;
		}

		public void setDevelopStates(String developStates) {
			this.developStates = developStates;
		}

		public String getProtocolVersion() {
			return protocolVersion;
		}

		public void setProtocolVersion(String protocolVersion) {
			this.protocolVersion = protocolVersion;
		}

		public String getProtocolContent() {
			return protocolContent;
		}

		public void setProtocolContent(String protocolContent) {
			this.protocolContent = protocolContent;
		}
	}
}
