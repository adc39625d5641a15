/*
 * Parcelable holder of seven string fields for one picture: two URLs, a type, two ids, a delete
 * status and a current number. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, because a Parcel is read back by position. The CREATOR rebuilds each
 * instance through that constructor.
 */
package com.melrolix.woapp.forum.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JigonggeTupian implements Parcelable {

    private String imageUrl;

    private String imageType;

    private String pictureId;

    private String shortUrl;//小图压缩策略

    private String TopicId;
    private String isDelete;//删除状态

    private String currentNum;

    /**
     * Leaves every field null, so an instance can be filled in field by field with the setters.
     */
    public JigonggeTupian() {
        super();
    }

    /**
     * Reads in the order writeToParcel writes, with shortUrl before pictureId, unlike the order of
     * the field declarations. Changing one method without the other shifts every later field.
     */
    public JigonggeTupian(Parcel in) {
        imageUrl = in.readString();
        imageType = in.readString();
        shortUrl = in.readString();
        pictureId = in.readString();
        TopicId = in.readString();
        isDelete = in.readString();
        currentNum = in.readString();
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    /**
     * writeString accepts null, so unset fields come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(imageType);
        dest.writeString(shortUrl);
        dest.writeString(pictureId);
        dest.writeString(TopicId);
        dest.writeString(isDelete);
        dest.writeString(currentNum);
    }

    /**
     * Android calls createFromParcel to rebuild instances. newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<JigonggeTupian> CREATOR = new Parcelable.Creator<JigonggeTupian>() {
        @Override
        public JigonggeTupian createFromParcel(Parcel source) {
            return new JigonggeTupian(source);
        }

        @Override
        public JigonggeTupian[] newArray(int size) {
            return new JigonggeTupian[size];
        }

    };
}
