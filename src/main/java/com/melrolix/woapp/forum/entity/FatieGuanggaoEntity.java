/*
 * Mutable holder of three strings, an image URL, an id and a short URL, each read and written
 * through a plain getter and setter with no checks.
 */
package com.melrolix.woapp.forum.entity;

/**
 * 自定义实体类，用来存放发帖广告
 *
 */

public class FatieGuanggaoEntity {
    private String imgUrl;
    private String adId;
    private String shortUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
