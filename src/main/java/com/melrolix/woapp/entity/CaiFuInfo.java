/*
 * Carries one entry's ranking data (current and previous rank, an int rankCompare, income, user
 * details and budgetTime) and can cross Android Parcel boundaries. writeToParcel writes the ten
 * fields in a fixed order, and CREATOR rebuilds an object through the private Parcel constructor,
 * which reads them back in that same order.
 */
package com.melrolix.woapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CaiFuInfo implements Parcelable {
	private String currentRank;
	private String id;
	private String inComing;
	private String previousRank;
	/**
	 * This is the only int field, so it goes through the Parcel with writeInt/readInt, while every
	 * other field uses writeString/readString.
	 */
	private int rankCompare;
	private String userLoginCode;
	private String userNickName;
	private String userPhoto;
	private String userProvince;
	private String budgetTime;

	public CaiFuInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Parcel values are positional,
	 * so swapping two reads, or adding a field on only one side, shifts every later value into the
	 * wrong field.
	 */
	private CaiFuInfo(Parcel in) {
		currentRank = in.readString();
		id = in.readString();
		inComing = in.readString();
		previousRank = in.readString();
		rankCompare = in.readInt();
		userLoginCode = in.readString();
		userNickName = in.readString();
		userPhoto = in.readString();
		userProvince = in.readString();
		budgetTime = in.readString();
	}

	public String getCurrentRank() {
		return currentRank;
	}

	public void setCurrentRank(String currentRank) {
		this.currentRank = currentRank;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInComing() {
		return inComing;
	}

	public void setInComing(String inComing) {
		this.inComing = inComing;
	}

	public String getPreviousRank() {
		return previousRank;
	}

	public void setPreviousRank(String previousRank) {
		this.previousRank = previousRank;
	}

	public int getRankCompare() {
		return rankCompare;
	}

	public void setRankCompare(int rankCompare) {
		this.rankCompare = rankCompare;
	}

	public String getUserLoginCode() {
		return userLoginCode;
	}

	public void setUserLoginCode(String userLoginCode) {
		this.userLoginCode = userLoginCode;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public String getBudgetTime() {
		return budgetTime;
	}

	public void setBudgetTime(String budgetTime) {
		this.budgetTime = budgetTime;
	}

	/**
	 * The Parcelable contract requires this static field, and the framework uses it to rebuild
	 * single objects and typed arrays.
	 */
	public static final Creator<CaiFuInfo> CREATOR = new Creator<CaiFuInfo>() {

		@Override
		public CaiFuInfo[] newArray(int size) {
			return new CaiFuInfo[size];
		}

		@Override
		public CaiFuInfo createFromParcel(Parcel in) {
			return new CaiFuInfo(in);
		}
	};

	@Override
	public int describeContents() {
		// Zero means the flattened data holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(currentRank);
		dest.writeString(id);
		dest.writeString(inComing);
		dest.writeString(previousRank);
		dest.writeInt(rankCompare);
		dest.writeString(userLoginCode);
		dest.writeString(userNickName);
		dest.writeString(userPhoto);
		dest.writeString(userProvince);
		dest.writeString(budgetTime);
	}

}
