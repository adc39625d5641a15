package com.melrolix.woapp.forum.entity;

import java.util.List;

/**
 * Mutable holder grouping a User with two lists of OriginalEntity items, originalArray and
 * collectArray, each with its own count and page total, plus two int counters. Accessors assign
 * and return fields directly, so the lists are the caller's own instances and are null until set.
 */
public class WoEntity {
    private User user;
    private List<OriginalEntity> originalArray;
    private List<OriginalEntity> collectArray;

    /**
     * Both counts are Strings, while the page totals are ints. Neither count is derived from the
     * size of its list.
     */
    private String originalNum;
    private String collectNum;

    /**
     * Both page totals start at 0 until set, and each belongs to its own list.
     */
    private int collectPageTotal;
    private int originalPageTotal;

    /**
     * Both counters start at 0. Nothing here checks that the today value stays at or below the
     * total.
     */
    private int todayCustomNum;

    private int totalCustomUum;

    public int getTodayCustomNum() {
        return todayCustomNum;
    }

    public void setTodayCustomNum(int todayCustomNum) {
        this.todayCustomNum = todayCustomNum;
    }

    public int getTotalCustomUum() {
        return totalCustomUum;
    }

    public void setTotalCustomUum(int totalCustomUum) {
        this.totalCustomUum = totalCustomUum;
    }

    public String getOriginalNum() {
        return originalNum;
    }

    public void setOriginalNum(String originalNum) {
        this.originalNum = originalNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the stored list itself, so adding to it changes this entity without a setter call.
     */
    public List<OriginalEntity> getOriginalArray() {
        return originalArray;
    }

    public void setOriginalArray(List<OriginalEntity> originalArray) {
        this.originalArray = originalArray;
    }

    public List<OriginalEntity> getCollectArray() {
        return collectArray;
    }

    public void setCollectArray(List<OriginalEntity> collectArray) {
        this.collectArray = collectArray;
    }

    public int getCollectPageTotal() {
        return collectPageTotal;
    }

    public void setCollectPageTotal(int collectPageTotal) {
        this.collectPageTotal = collectPageTotal;
    }

    public int getOriginalPageTotal() {
        return originalPageTotal;
    }

    public void setOriginalPageTotal(int originalPageTotal) {
        this.originalPageTotal = originalPageTotal;
    }
}
