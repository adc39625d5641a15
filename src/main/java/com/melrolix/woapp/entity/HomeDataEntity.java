/*
 * Holds one home-screen payload as plain mutable fields: a status and desc pair, an icon list, an
 * account index object, three sections (lq, cf, shop) each made of a URL string, login-flag
 * strings and an item list, an rnInfo object and a timeLimitList. Callers fill it through the
 * setters and read it back through the getters. No method validates, copies or combines values, so
 * every list returned is the same instance that was stored. Only timeLimitList starts non-null;
 * every other field stays null until it is set.
 */
package com.melrolix.woapp.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeDataEntity {

    private String status;
    private String desc;
    /**
     * The element type is BaseEntity, so the list can carry any subtype of it; nothing here checks
     * or converts the elements.
     */
    private List<BaseEntity> iconList;
    /**
     * The getter and setter are named for MyAccountIndexInfo while the field is
     * myaAccountIndexInfo, so accessor-based bean binding sees the property myAccountIndexInfo,
     * whereas toString labels it myaAccountIndexInfo.
     */
    private AccountIndexInfo myaAccountIndexInfo;
    private String lqUrl;
    /**
     * The login flags are raw strings, not booleans, so whatever text the source supplies is
     * stored unchanged and callers must interpret it.
     */
    private String lqIsNeedLogin;
    private String lqListIsNeedLogin;
    private List<LingQuanInfo> lqInfoList;
    private String cfUrl;
    private String cfIsNeedLogin;
    private List<CaiFuInfo> cfInfoList;
    private String shopUrl;
    private String shopIsNeedLogin;
    private List<ShopInfo> shopInfoList;
    private RegNumInfo rnInfo;
    /**
     * Starts as an empty ArrayList so getTimeLimitList returns a usable list before any setter
     * call; setTimeLimitList replaces it outright and stores null if given null.
     */
    private List<LingQuanInfo> timeLimitList=new ArrayList<LingQuanInfo>();


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<BaseEntity> getIconList() {
        return iconList;
    }

    public void setIconList(List<BaseEntity> iconList) {
        this.iconList = iconList;
    }

    public AccountIndexInfo getMyAccountIndexInfo() {
        return myaAccountIndexInfo;
    }

    public void setMyAccountIndexInfo(AccountIndexInfo myaAccountIndexInfo) {
        this.myaAccountIndexInfo = myaAccountIndexInfo;
    }

    public String getLqUrl() {
        return lqUrl;
    }

    public void setLqUrl(String lqUrl) {
        this.lqUrl = lqUrl;
    }

    public String getLqIsNeedLogin() {
        return lqIsNeedLogin;
    }

    public void setLqIsNeedLogin(String lqIsNeedLogin) {
        this.lqIsNeedLogin = lqIsNeedLogin;
    }

    public String getLqListIsNeedLogin() {
        return lqListIsNeedLogin;
    }

    public void setLqListIsNeedLogin(String lqListIsNeedLogin) {
        this.lqListIsNeedLogin = lqListIsNeedLogin;
    }

    public List<LingQuanInfo> getLqInfoList() {
        return lqInfoList;
    }

    public void setLqInfoList(List<LingQuanInfo> lqInfoList) {
        this.lqInfoList = lqInfoList;
    }

    public String getCfUrl() {
        return cfUrl;
    }

    public void setCfUrl(String cfUrl) {
        this.cfUrl = cfUrl;
    }

    public String getCfIsNeedLogin() {
        return cfIsNeedLogin;
    }

    public void setCfIsNeedLogin(String cfIsNeedLogin) {
        this.cfIsNeedLogin = cfIsNeedLogin;
    }

    public List<CaiFuInfo> getCfInfoList() {
        return cfInfoList;
    }

    public void setCfInfoList(List<CaiFuInfo> cfInfoList) {
        this.cfInfoList = cfInfoList;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getShopIsNeedLogin() {
        return shopIsNeedLogin;
    }

    public void setShopIsNeedLogin(String shopIsNeedLogin) {
        this.shopIsNeedLogin = shopIsNeedLogin;
    }

    public List<ShopInfo> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<ShopInfo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public RegNumInfo getRnInfo() {
        return rnInfo;
    }

    public void setRnInfo(RegNumInfo rnInfo) {
        this.rnInfo = rnInfo;
    }

    public List<LingQuanInfo> getTimeLimitList() {
        return timeLimitList;
    }

    public void setTimeLimitList(List<LingQuanInfo> timeLimitList) {
        this.timeLimitList = timeLimitList;
    }

    @Override
    public String toString() {
        return "HomeDataEntity [status=" + status + ", desc=" + desc + ", iconList=" + iconList + ", myaAccountIndexInfo="
                + myaAccountIndexInfo + ", lqUrl=" + lqUrl + ", lqIsNeedLogin=" + lqIsNeedLogin + ", lqListIsNeedLogin="
                + lqListIsNeedLogin + ", lqInfoList=" + lqInfoList + ", cfUrl=" + cfUrl + ", cfIsNeedLogin="
                + cfIsNeedLogin + ", cfInfoList=" + cfInfoList + ", shopUrl=" + shopUrl + ", shopIsNeedLogin="
                + shopIsNeedLogin + ", shopInfoList=" + shopInfoList + ", rnInfo=" + rnInfo + "]";
    }


}
