/*
 * Holds eight String values, six is-prefixed flags plus protocolVersion and protocolContent, with
 * plain accessors, and can be written to and rebuilt from an Android Parcel. The flags are Strings
 * rather than booleans, so readers compare text and must handle null. writeToParcel and the Parcel
 * constructor walk the fields in one shared order: three flags, three more flags, then the two
 * protocol values.
 */
package com.melrolix.woapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录验证弹窗Entity
 */
public class DialogEntity implements Parcelable{
	// 是否需要弹框补全注册信息
	private String isCompletePersonInfo;
	// 是否升级了注册协议
	private String isProtocolChanged;
	// 是否弹出对话框
	private String isShowDialog;
		
	// 是否需要弹出话费充值到微沃包提醒
	private String isAboutMoney;
	// 是否需要弹出手机号不一致提醒
	private String isPhoneNum;
	// 是否需要弹出升级密码提醒
	private String isPassWord;
	
	// 协议版本
	private String protocolVersion;
	// 协议内容
	private String protocolContent;
		
	public String getIsCompletePersonInfo() {
		return isCompletePersonInfo;
	}
	public void setIsCompletePersonInfo(String isCompletePersonInfo) {
		this.isCompletePersonInfo = isCompletePersonInfo;
	}
	public String getIsProtocolChanged() {
		return isProtocolChanged;
	}
	public void setIsProtocolChanged(String isProtocolChanged) {
		this.isProtocolChanged = isProtocolChanged;
	}
	public String getIsShowDialog() {
		return isShowDialog;
	}
	public void setIsShowDialog(String isShowDialog) {
		this.isShowDialog = isShowDialog;
	}
	public String getIsAboutMoney() {
		return isAboutMoney;
	}
	public void setIsAboutMoney(String isAboutMoney) {
		this.isAboutMoney = isAboutMoney;
	}
	public String getIsPhoneNum() {
		return isPhoneNum;
	}
	public void setIsPhoneNum(String isPhoneNum) {
		this.isPhoneNum = isPhoneNum;
	}
	public String getIsPassWord() {
		return isPassWord;
	}
	public void setIsPassWord(String isPassWord) {
		this.isPassWord = isPassWord;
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
	
	/**
	 * Used when the fields are filled through setters. Every field starts null, and
	 * Parcel.writeString accepts null, so an unfilled instance can still be parcelled.
	 */
	public DialogEntity(){
		
	}
	
	/**
	 * Unlike the private Parcel constructors of the other Parcelable entities here, this one is
	 * public. It must consume exactly eight strings in writeToParcel's order, or every later field
	 * shifts.
	 */
	public DialogEntity(Parcel source){
		isCompletePersonInfo = source.readString();
		isProtocolChanged = source.readString();
		isShowDialog = source.readString();
		
		isAboutMoney = source.readString();
		isPhoneNum = source.readString();
		isPassWord = source.readString();
		
		
		protocolVersion = source.readString();
		protocolContent = source.readString();
	}
	
	/**
	 * Rebuilds objects through the Parcel constructor above; newArray only allocates an array of
	 * nulls.
	 */
	public static final Parcelable.Creator<DialogEntity> CREATOR = new Parcelable.Creator<DialogEntity>() {

		@Override
		public DialogEntity createFromParcel(Parcel source) {
			return new DialogEntity(source);
		}

		@Override
		public DialogEntity[] newArray(int size) {
			return new DialogEntity[size];
		}

	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Any field added here needs a matching read at the same position in the Parcel constructor,
	 * or every later value lands in the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(isCompletePersonInfo);
		dest.writeString(isProtocolChanged);
		dest.writeString(isShowDialog);
		
		dest.writeString(isAboutMoney);
		dest.writeString(isPhoneNum);
		dest.writeString(isPassWord);
		
		dest.writeString(protocolVersion);
		dest.writeString(protocolContent);
	}
}
