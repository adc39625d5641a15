/*
 * Holds five String fields for one item and can cross Android Parcel boundaries. It extends the
 * empty Entity base class, so it inherits no state. writeToParcel and the private Parcel
 * constructor handle the fields in one shared order: title, iconUrl, isNeedLogin, url,
 * iconInCollection.
 */
package com.melrolix.woapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DaohangItemEntity extends Entity implements Parcelable {
	private String title;
	private String iconUrl;
	/**
	 * This is kept as a String rather than a boolean, so callers must compare its text and allow
	 * for null.
	 */
	private String isNeedLogin;
	private String url;
	private String iconInCollection;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIsNeedLogin() {
		return isNeedLogin;
	}

	public void setIsNeedLogin(String isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public DaohangItemEntity() {

	}

	/**
	 * The read order must stay in step with writeToParcel; a mismatch would put, for example, the
	 * url text into iconUrl.
	 */
	private DaohangItemEntity(Parcel in) {
		title = in.readString();
		iconUrl = in.readString();
		isNeedLogin = in.readString();
		url = in.readString();
		iconInCollection = in.readString();
	}

	public static final Parcelable.Creator<DaohangItemEntity> CREATOR = new Parcelable.Creator<DaohangItemEntity>() {

		@Override
		public DaohangItemEntity[] newArray(int size) {
			return new DaohangItemEntity[size];
		}

		@Override
		public DaohangItemEntity createFromParcel(Parcel in) {
			return new DaohangItemEntity(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(iconUrl);
		dest.writeString(isNeedLogin);
		dest.writeString(url);
		dest.writeString(iconInCollection);
	}

	public String getIconInCollection() {
		return iconInCollection;
	}

	public void setIconInCollection(String iconInCollection) {
		this.iconInCollection = iconInCollection;
	}

	@Override
	public String toString() {
		// Includes four of the five fields; iconInCollection does not appear in the output.
		return "DaohangItemEntity [title=" + title + ", iconUrl=" + iconUrl
				+ ", isNeedLogin=" + isNeedLogin + ", url=" + url + "]";
	}
}
