/*
 * Mutable holder of three URL strings, photoUrl, lianjieUrl and suolueUrl. Each is read and
 * written through a plain getter and setter with no checks, and each is null until set.
 */
package com.melrolix.woapp.forum.entity;

public class GuangGaoEntity {

    private String photoUrl;

    private String lianjieUrl;

    private String suolueUrl;

    public String getSuolueUrl() {
        return suolueUrl;
    }

    public void setSuolueUrl(String suolueUrl) {
        this.suolueUrl = suolueUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getLianjieUrl() {
        return lianjieUrl;
    }

    public void setLianjieUrl(String lianjieUrl) {
        this.lianjieUrl = lianjieUrl;
    }
}
