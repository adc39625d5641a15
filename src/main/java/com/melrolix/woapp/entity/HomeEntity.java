/*
 * Carries the home response as a code and msg pair plus the parts of the home page: a coupon ad
 * list, a shop list, a caifu object, the login state, two count strings, announcement and notice
 * objects, and a template list with its count. Every field starts null and is reached only through
 * its getter and setter; there is no toString or equality logic.
 */
package com.melrolix.woapp.entity;

import java.util.List;

public class HomeEntity {
    private String code;
    private String msg;
    /**
     * 最新礼券
     */
    private List<AdEntity> lqList;
    /**
     * 迷你商城列表
     */
    private List<ShopInfo> shopInfoList;

    /**
     * 菜富列表
     */
    private HomeCaifuEntity caifuEntity;
    /**
	 * 是否登录
	 */
	private String loginState;
    /**
     * 可换数邀请数
     */
    private String totalNum;
    /**
     * 已换数
     */
    private String myNum;

    /**
     * 公告栏的链接
     */
    private AnounceEntity anounceEntity;
    /**
     * Kept apart from anounceEntity; the two are set independently and neither setter touches the
     * other.
     */
    private HomeNoticEntity noticEntity;

    /**
     * 终端
     */
    private List<AdEntity> templateList;
    /**
     * 终端数量
     */
    private String templateNum;

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ShopInfo> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<ShopInfo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public HomeCaifuEntity getCaifuEntity() {
        return caifuEntity;
    }

    public void setCaifuEntity(HomeCaifuEntity caifuEntity) {
        this.caifuEntity = caifuEntity;
    }

    /**
     * Counts arrive as strings and are not parsed here, so a caller needing arithmetic must
     * convert them and handle null or non-numeric text.
     */
    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getMyNum() {
        return myNum;
    }

    public void setMyNum(String myNum) {
        this.myNum = myNum;
    }

    public AnounceEntity getAnounceEntity() {
        return anounceEntity;
    }

    public void setAnounceEntity(AnounceEntity anounceEntity) {
        this.anounceEntity = anounceEntity;
    }

    public List<AdEntity> getLqList() {
        return lqList;
    }

    public void setLqList(List<AdEntity> lqList) {
        this.lqList = lqList;
    }

    public HomeNoticEntity getNoticEntity() {
        return noticEntity;
    }

    public void setNoticEntity(HomeNoticEntity noticEntity) {
        this.noticEntity = noticEntity;
    }

    public List<AdEntity> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<AdEntity> templateList) {
        this.templateList = templateList;
    }

    /**
     * templateNum is stored on its own and is not derived from templateList, so a caller that
     * changes the list must also update this count if the two should agree.
     */
    public String getTemplateNum() {
        return templateNum;
    }

    public void setTemplateNum(String templateNum) {
        this.templateNum = templateNum;
    }
}
