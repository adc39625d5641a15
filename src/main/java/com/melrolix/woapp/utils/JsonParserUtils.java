/*
 * Turns JSON reply strings into the app's entity objects, with one static method per reply shape,
 * using the org.json classes bundled with Android. Most public parsers create their result object
 * or list first, fill it inside a try block and return it even when parsing fails part way, so
 * callers get defaults or a partial list rather than an exception. Fields are mostly read with
 * optString or optInt, which give "" or 0 for an absent key, but nested objects and arrays are
 * often used without a null check, so a missing branch throws, is caught and ends that parse at
 * that point. Private helpers map shared sub-structures such as menu items, ranking rows, shop
 * rows, dictionary rows and user records for several public parsers.
 */
package com.melrolix.woapp.utils;

import android.text.TextUtils;

import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.entity.AdLimtEntity;
import com.melrolix.woapp.entity.BaseEntity;
import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.entity.DaoHangEntity;
import com.melrolix.woapp.entity.DaohangItemEntity;
import com.melrolix.woapp.entity.DialogEntity;
import com.melrolix.woapp.entity.DianPuEntity;
import com.melrolix.woapp.entity.DianPuLimitEntity;
import com.melrolix.woapp.entity.DianPuMapEntity;
import com.melrolix.woapp.entity.DictionaryEntity;
import com.melrolix.woapp.entity.DictionaryindexDTO;
import com.melrolix.woapp.entity.FaXianResultEntity;
import com.melrolix.woapp.entity.FaxianEntity;
import com.melrolix.woapp.entity.HomeCaifuEntity;
import com.melrolix.woapp.entity.HomeEntity;
import com.melrolix.woapp.entity.HomeNoticEntity;
import com.melrolix.woapp.entity.LoginResultEntity;
import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.entity.MyDialogEntity;
import com.melrolix.woapp.entity.MyFortune;
import com.melrolix.woapp.entity.MyFortuneAccount;
import com.melrolix.woapp.entity.MyTransferEntity;
import com.melrolix.woapp.entity.MyWLMEntity;
import com.melrolix.woapp.entity.MyWealthEntity;
import com.melrolix.woapp.entity.Querymywlm;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.entity.ShopInfo;
import com.melrolix.woapp.entity.User;
import com.melrolix.woapp.entity.UserInfo;
import com.melrolix.woapp.entity.WEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so every method works only on its arguments and on the objects it creates during
 * that call.
 */
public class JsonParserUtils {

    /**
     * Builds the three navigation menus from the home, foot and myWlm blocks. All three arrays are
     * looked up before any list is set, so a block missing from the reply throws inside
     * getJsonArray and leaves all three lists unset. A block that is present but has an empty
     * sections array makes getJsonArray return null; getDaohangList then throws on that null, so
     * only the lists set before it are filled.
     */
    public static DaoHangEntity parseDaohang(String content) {
        DaoHangEntity entity = new DaoHangEntity();
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray home = getJsonArray(jo, "home");
            JSONArray foot = getJsonArray(jo, "foot");
            JSONArray myWlm = getJsonArray(jo, "myWlm");
            entity.setQueryList(getDaohangList(home));
            entity.setHandleList(getDaohangList(foot));
            entity.setPersonalList(getDaohangList(myWlm));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Follows name, then sections[0], then section, then menuItems, reading only the first section
     * even when more exist. Returns null when sections is empty; a missing name object or sections
     * array throws a NullPointerException, which the caller catches.
     */
    private static JSONArray getJsonArray(JSONObject jo, String name) {
        JSONArray jaa = null;
        JSONArray ja = jo.optJSONObject(name).optJSONArray("sections");
        if (ja.length() > 0) {
            jaa = ja.optJSONObject(0).optJSONObject("section").optJSONArray("menuItems");
        }
        return jaa;
    }

    /**
     * Maps each menu item to an entity with all five fields kept as strings, so isNeedLogin stays
     * text and absent keys become "". A null array or a non-object element throws, and the caller
     * catches it.
     */
    private static List<DaohangItemEntity> getDaohangList(JSONArray ja) {
        List<DaohangItemEntity> list = new ArrayList<DaohangItemEntity>();
        for (int i = 0; i < ja.length(); i++) {
            DaohangItemEntity entity = new DaohangItemEntity();
            JSONObject jo = ja.optJSONObject(i);
            entity.setIconUrl(jo.optString("iconUrl"));
            entity.setIsNeedLogin(jo.optString("isNeedLogin"));
            entity.setTitle(jo.optString("title"));
            entity.setUrl(jo.optString("url"));
            entity.setIconInCollection(jo.optString("iconInCollection"));
            list.add(entity);
        }
        return list;
    }

    /**
     * Reads a flat login reply. Every field, including code and loginState, is kept as a string,
     * and a missing key yields "". Text that is not valid JSON returns an entity with nothing set.
     */
    public static LoginResultEntity parseLoginResult(String json) {
        LoginResultEntity entity = new LoginResultEntity();
        try {
            JSONObject jo = new JSONObject(json);
            entity.setAccessToken(jo.optString("access_token"));
            entity.setCode(jo.optString("code"));
            entity.setDesc(jo.optString("desc"));
            entity.setLoginState(jo.optString("loginState"));
            entity.setMsg(jo.optString("msg"));
            entity.setUserId(jo.optString("userId"));
            entity.setIsNeedImproveInfo(jo.optString("isNeedImproveInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Reads ad.item into banners, mapping picUrl to imgUrl, targetUrl to url and isLogin to the
     * need-login flag. A missing ad object or item array gives an empty list. A non-object element
     * throws and returns the banners read before it.
     */
    public static List<BaseEntity> parseHomeBanner(String json) {
        List<BaseEntity> bannerList = new ArrayList<BaseEntity>();
        try {
            JSONObject adJSONObject = new JSONObject(json).optJSONObject("ad");
            JSONArray array = null;
            if (adJSONObject != null) {
                array = adJSONObject.optJSONArray("item");
            }
            if (array != null) {
                JSONObject iObject;
                BaseEntity entity;
                for (int i = 0; i < array.length(); i++) {
                    iObject = array.optJSONObject(i);
                    entity = new BaseEntity();
                    entity.setImgUrl(iObject.optString("picUrl"));
                    entity.setUrl(iObject.optString("targetUrl"));
                    entity.setNeedLogin(iObject.optString("isLogin"));
                    bannerList.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bannerList;

    }

    /**
     * Help grid: {"list":[{"title":"","url":"","imgUrl":""}]}. A missing "list" gives an empty
     * list; a non-object element ends the loop with the items read before it.
     */
    public static List<BaseEntity> parseHelpGridData(String json) {
        List<BaseEntity> list = new ArrayList<BaseEntity>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("list");
            if (array != null) {
                JSONObject jo;
                BaseEntity entity;
                for (int i = 0; i < array.length(); i++) {
                    jo = array.optJSONObject(i);
                    entity = new BaseEntity();
                    entity.setTitle(jo.optString("title"));
                    entity.setUrl(jo.optString("url"));
                    entity.setImgUrl(jo.optString("imgUrl"));
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills the home page entity from several independent sections: lq, zn, messageInfo, shop, cf
     * and rn. Each section has its own try block, so one missing or malformed section does not
     * stop the others. When the string itself is not valid JSON, jo stays null, every later block
     * throws and is caught, and the entity comes back with nothing set. The lq section is read
     * three times: for the template number, for the first ads of lq.lqList, and for the template
     * list.
     */
    public static HomeEntity paserHomeEntity(String json) {
        HomeEntity entity = new HomeEntity();
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            entity.setLoginState(jo.optString("loginState"));
            entity.setCode(jo.optString("code"));
            entity.setMsg(jo.optString("msg"));
            // The template number is set last in this block, so loginState, code and msg are kept
            // even when lq is missing.
            entity.setTemplateNum(jo.optJSONObject("lq").optString("template"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HomeNoticEntity noticEntity = new HomeNoticEntity();
            // The notice text comes from zn.noticInfo but the message count comes from the
            // top-level messageInfo. The notice entity is attached only when both objects exist,
            // because the set call comes last.
            JSONObject noticJo = jo.optJSONObject("zn");
            noticJo = noticJo.optJSONObject("noticInfo");
            noticEntity.setIsShowNew(noticJo.optString("isDisplay"));
            noticEntity.setNoticeId(noticJo.optString("noticeId"));
            noticEntity.setNoticeTitle(noticJo.optString("noticeTitle"));
            noticJo = jo.optJSONObject("messageInfo");
            noticEntity.setMessageCount(noticJo.optInt("messageCount"));
            entity.setNoticEntity(noticEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shop rows come from shop.shopList.list. If any of these levels is missing, the block
            // throws and the shop list stays unset.
            JSONObject shopjo = jo.optJSONObject("shop");
            shopjo = shopjo.optJSONObject("shopList");
            JSONArray array = shopjo.optJSONArray("list");
            List<ShopInfo> shopInfoList = getShopInfoList(array);
            entity.setShopInfoList(shopInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject caifujo = jo.optJSONObject("cf");
            HomeCaifuEntity caifuEntity = new HomeCaifuEntity();
            // fortuneList rows get nickname truncation and take their time from the "time" key.
            // The D, M and Z lists below use getFortuneList instead, which pads each list to six
            // rows.
            List<CaiFuInfo> list = getFortuneList2(caifujo.optJSONArray("fortuneList"));
            caifuEntity.setFortuneList(list);

            // The ranking list is the D, M and Z lists joined in that order, six rows each. A full
            // parse gives 18 rows: rows 0 to 5 from D, 6 to 11 from M and 12 to 17 from Z. If any
            // of the four arrays is missing, the helper throws and caifuEntity is never attached,
            // even though fortuneList was already set on it.
            list = new ArrayList<CaiFuInfo>();
            List<CaiFuInfo> fortuneBangList1 = getFortuneList(caifujo.optJSONArray("fortuneListD"));
            list.addAll(fortuneBangList1);
            fortuneBangList1 = getFortuneList(caifujo.optJSONArray("fortuneListM"));
            list.addAll(fortuneBangList1);
            fortuneBangList1 = getFortuneList(caifujo.optJSONArray("fortuneListZ"));
            list.addAll(fortuneBangList1);
            caifuEntity.setFortuneBangList(list);
            entity.setCaifuEntity(caifuEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject joj = null;
        try {

            // lq.lqList is passed on as JSON text. paserAdDadalist with isAll false reads its list
            // array and keeps at most the first four ads.
            joj = jo.optJSONObject("lq");
            joj = joj.optJSONObject("lqList");
            String content = joj.toString();
            List<AdEntity> list = paserAdDadalist(content, false);
            entity.setLqList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The whole lq object goes to paserTemplatelist, which pairs lqList entries with ad
            // objects looked up in lqarray.gList.
            String lqContent = jo.optJSONObject("lq").toString();
            List<AdEntity> lqlist = paserTemplatelist(lqContent);
            entity.setTemplateList(lqlist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The rn block is optional. When it is absent, totalNum and myNum stay unset and
            // nothing is thrown.
            JSONObject joo = jo.optJSONObject("rn");
            if (joo != null) {
                entity.setTotalNum(joo.optString("total"));
                entity.setMyNum(joo.optString("myNum"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Builds one row per array element, with no padding. inComing is read as an int and given a
     * fixed text suffix, so 120 becomes "120" plus the suffix, and a missing value gives "0" plus
     * the suffix. The time comes from the "time" key, unlike getFortuneList, which reads
     * "budgetTime".
     */
    private static List<CaiFuInfo> getFortuneList2(JSONArray ja) {
        List<CaiFuInfo> fortuneBangList = new ArrayList<CaiFuInfo>();
        JSONObject jo;
        CaiFuInfo entity;
        for (int i = 0; i < ja.length(); i++) {
            entity = new CaiFuInfo();
            jo = ja.optJSONObject(i);
            entity.setId(jo.optString("id"));
            entity.setCurrentRank(jo.optString("currentRank"));
            entity.setInComing(jo.optInt("inComing") + "沃点");
            entity.setPreviousRank(jo.optString("previousRank"));
            entity.setRankCompare(jo.optInt("rankCompare"));
            String userNickName = jo.optString("userNickName");
            // Nicknames longer than five characters are cut to five characters plus "...". For
            // example, "abcdefgh" becomes "abcde...", while "abcde" is kept whole.
            if(!TextUtils.isEmpty(userNickName)&&userNickName.length()>5){
                userNickName=userNickName.substring(0, 5)+"...";
            }
            entity.setUserNickName(userNickName);
            entity.setBudgetTime(jo.optString("time"));
            fortuneBangList.add(entity);
        }
        return fortuneBangList;
    }

    // Always yields six rows; missing entries are filled with placeholders.
    private static List<CaiFuInfo> getFortuneList(JSONArray ja) {
        List<CaiFuInfo> fortuneBangList = new ArrayList<CaiFuInfo>();
        JSONObject jo;
        CaiFuInfo entity;
        // The loop runs six times whatever the array length. With a three-element array, rows 0 to
        // 2 come from the data and rows 3 to 5 are placeholders; elements past index 5 are
        // ignored. A null array throws at length.
        for (int i = 0; i < 6; i++) {
            entity = new CaiFuInfo();
            if (i < ja.length()) {
                jo = ja.optJSONObject(i);
                entity.setId(jo.optString("id"));
                entity.setCurrentRank(jo.optString("currentRank"));
                entity.setInComing(jo.optInt("inComing") + "沃点");
                entity.setPreviousRank(jo.optString("previousRank"));
                entity.setRankCompare(jo.optInt("rankCompare"));
                entity.setUserNickName(jo.optString("userNickName"));
                entity.setBudgetTime(jo.optString("budgetTime"));
                fortuneBangList.add(entity);
            } else {
                // Placeholder rows set only the nickname and income, both to a dash string. Id,
                // ranks and time stay at the entity's defaults.
                entity.setUserNickName("--------");
                entity.setInComing("--------");
                fortuneBangList.add(entity);
            }
        }
        return fortuneBangList;
    }

    /**
     * Copies every shop field as a string under the same key name. Unlike getGlist, there is no
     * catch per element, so a null array or a non-object element throws to the caller and no list
     * is returned.
     */
    private static List<ShopInfo> getShopInfoList(JSONArray array) {
        List<ShopInfo> shopInfoList = new ArrayList<ShopInfo>();
        for (int i = 0; i < array.length(); i++) {
            ShopInfo shopInfo = new ShopInfo();
            JSONObject optJSONObject = array.optJSONObject(i);
            shopInfo.setShop_sys_id(optJSONObject.optString("shop_sys_id"));
            shopInfo.setShopId(optJSONObject.optString("shopId"));
            shopInfo.setUserId(optJSONObject.optString("userId"));
            shopInfo.setShopName(optJSONObject.optString("shopName"));
            shopInfo.setShopContent(optJSONObject.optString("shopContent"));
            shopInfo.setShopLogoUrl(optJSONObject.optString("shopLogoUrl"));
            shopInfo.setShopBgUrl(optJSONObject.optString("shopBgUrl"));
            shopInfo.setShopCreateTime(optJSONObject.optString("shopCreateTime"));
            shopInfo.setShopUrl(optJSONObject.optString("shopUrl"));
            shopInfo.setShopShortUrl(optJSONObject.optString("shopShortUrl"));
            shopInfo.setShopQr(optJSONObject.optString("shopQr"));
            shopInfo.setShopChannel(optJSONObject.optString("shopChannel"));
            shopInfo.setSpreadNum(optJSONObject.optString("spreadNum"));
            shopInfo.setShopState(optJSONObject.optString("shopState"));
            shopInfo.setIsblock(optJSONObject.optString("isblock"));
            shopInfo.setBlockreason(optJSONObject.optString("blockreason"));
            shopInfo.setShopOrderNum(optJSONObject.optString("shopOrderNum"));
            shopInfo.setShopCollectNum(optJSONObject.optString("shopCollectNum"));
            shopInfo.setShopOperatorTime(optJSONObject.optString("shopOperatorTime"));
            shopInfo.setIsCollected(optJSONObject.optString("isCollected"));
            shopInfo.setShopAdNum(optJSONObject.optString("shopAdNum"));
            shopInfo.setIsMyself(optJSONObject.optString("isMyself"));
            shopInfoList.add(shopInfo);
        }
        return shopInfoList;
    }

    /**
     * Reads the paging flag and limit.totalPage. flag is set first, so a reply without a limit
     * object still keeps its flag while totalPage stays at its default.
     */
    public static AdLimtEntity pagerAdLimitEntity(String content) {
        AdLimtEntity entity = new AdLimtEntity();
        JSONObject jo;
        try {
            jo = new JSONObject(content);
            entity.setFlag(jo.optString("flag"));
            JSONObject jooo = jo.optJSONObject("limit");
            entity.setTotalPage(jooo.optInt("totalPage"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Expects the lq object. lqList is an array of index entries, and the adId of each entry is a
     * key into the gList object under lqarray. Most ad fields come from that looked-up object, but
     * urlAddress comes from the index entry itself. A missing lqList, lqarray or gList throws
     * before the loop and gives an empty list.
     */
    public static List<AdEntity> paserTemplatelist(String content) {
        List<AdEntity> list = new ArrayList<AdEntity>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
            JSONArray template = jsonObject.optJSONArray("lqList");
            JSONObject lqarray = jsonObject.optJSONObject("lqarray");
            JSONObject glist = lqarray.optJSONObject("gList");
            JSONObject jo;
            AdEntity entity;
            JSONObject templateJo;
            for (int i = 0; i < template.length(); i++) {
                entity = new AdEntity();
                templateJo = template.optJSONObject(i);
                String adId = templateJo.optString("adId");
                // If an adId has no matching object in gList, jo is null and the next call throws,
                // ending the loop with the ads already added.
                jo = glist.optJSONObject(adId);
                entity.setAdReveInstruction(jo.optString("adReveInstruction"));
                entity.setAdTitle(jo.optString("adTitle"));
                entity.setPicUrl_0(jo.optString("picUrl_0"));
                entity.setQuantity(jo.optString("quantity"));
                entity.setRevenue(jo.optString("revenue"));
                entity.setAdReveInstruction(jo.optString("adReveInstruction"));
                // content is read with getString, so a tWlmAdInfoDTO without content throws and
                // also ends the loop. An ad without redisAdInfo or without tWlmAdInfoDTO simply
                // has no content set.
                if (jo.optJSONObject("redisAdInfo") != null
                        && jo.optJSONObject("redisAdInfo").optJSONObject("tWlmAdInfoDTO") != null) {
                    entity.setContent(jo.optJSONObject("redisAdInfo").optJSONObject("tWlmAdInfoDTO").getString("content"));
                }
                entity.setAdId(jo.optString("adId"));
                entity.setUserId(jo.optString("userId"));
                entity.setSydate(jo.optString("sydate"));
                entity.setShortAdUrl(jo.optString("shortAdUrl"));
                entity.setAdCollectionId(jo.optString("adCollectionId"));
                // The state is read from the "state" key here, whereas paserAdDadalist reads it
                // from "adstate".
                entity.setState(jo.optString("state"));
                entity.setUrlAddress(templateJo.optString("urlAddress"));
                list.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Parses every ad in the list, with no cap on the count.
     */
    public static List<AdEntity> paserAdDadalist(String content) {
        return paserAdDadalist(content, true);
    }

    /**
     * Reads the list array of ads. With isAll false the count is capped at four: a ten-item list
     * gives four ads and a three-item list gives three. With isAll true every item is read. A
     * missing list array throws at length and returns an empty list.
     */
    public static List<AdEntity> paserAdDadalist(String content, boolean isAll) {
        List<AdEntity> list = new ArrayList<AdEntity>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
            JSONArray ja = jsonObject.optJSONArray("list");
            JSONObject jo;
            AdEntity entity;

            int length = ja.length();
            if (!isAll) {
                if (ja.length() >= 4) {
                    length = 4;
                } else {
                    length = ja.length();
                }
            }
            for (int i = 0; i < length; i++) {
                entity = new AdEntity();
                jo = ja.optJSONObject(i);
                entity.setAdReveInstruction(jo.optString("adReveInstruction"));
                entity.setAdTitle(jo.optString("adTitle"));
                entity.setPicUrl_0(jo.optString("picUrl_0"));
                entity.setQuantity(jo.optString("quantity"));
                entity.setRevenue(jo.optString("revenue"));
                entity.setAdReveInstruction(jo.optString("adReveInstruction"));
                JSONObject redisAdInfo = jo.optJSONObject("redisAdInfo");
                // redisAdInfo is optional. When present it must hold a tWlmAdInfoDTO object;
                // otherwise the call throws and parsing ends with the ads read so far.
                if (redisAdInfo != null) {
                    entity.setContent(redisAdInfo.optJSONObject("tWlmAdInfoDTO").optString("content"));
                }
                entity.setAdId(jo.optString("adId"));
                entity.setUserId(jo.optString("userId"));
                entity.setSydate(jo.optString("sydate"));
                entity.setShortAdUrl(jo.optString("shortAdUrl"));
                entity.setAdCollectionId(jo.optString("adCollectionId"));
                entity.setState(jo.optString("adstate"));
                // This parser also reads actStartTime, provinceName and collectionAdTime, which
                // paserTemplatelist does not.
                entity.setActStartTime(jo.optString("actStartTime"));
                entity.setProvinceName(jo.optString("provinceName"));
                entity.setCollectionAdTime(jo.optString("collectionAdTime"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Reads a shop page. flag and totalNum are read first, then the limit object and the gList
     * array through get methods, which throw when the key is absent. A missing limit therefore
     * also leaves the shop list unset, while flag and totalNum are kept.
     */
    public static DianPuEntity parseDianPuData(String json) {
        DianPuEntity entity = new DianPuEntity();

        try {
            JSONObject jo = new JSONObject(json);
            entity.setFlag(jo.optString("flag"));
            entity.setTotalNum(jo.optInt("totalNum"));
            JSONObject limit = jo.getJSONObject("limit");
            DianPuLimitEntity lentity = getDianPuLimitEntity(limit);
            entity.setLimit(lentity);
            JSONArray glist = jo.getJSONArray("gList");
            List<SearchResultEntity> list = getGlist(glist);
            entity.setgList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;

    }

    /**
     * Copies paging and sort settings: pageNum and totalPage are ints and the rest are strings.
     * The nested map object is required. Without it the catch runs, and startLineNum and
     * totalPage, which come after it, stay unset, while the fields before it are kept. A null
     * argument gives an entity with nothing set.
     */
    private static DianPuLimitEntity getDianPuLimitEntity(JSONObject jo) {
        DianPuLimitEntity entity = new DianPuLimitEntity();
        try {
            entity.setStoreEx(jo.optString("storeEx"));
            entity.setFilterMap(jo.optString("filterMap"));
            entity.setSortProperty(jo.optString("sortProperty"));
            entity.setSortType(jo.optString("sortType"));
            entity.setPageNum(jo.optInt("pageNum"));
            entity.setRowDisplayed(jo.optString("rowDisplayed"));
            entity.setTotalNum(jo.optString("totalNum"));
            entity.setEndLineNum(jo.optString("endLineNum"));
            entity.setFirstEnter(jo.optString("firstEnter"));
            entity.setAction(jo.optString("action"));
            DianPuMapEntity mapentity = new DianPuMapEntity();
            JSONObject joo = jo.getJSONObject("map");
            mapentity.setGetType(joo.optString("getType"));
            mapentity.setShopState(joo.optString("shopState"));
            mapentity.setSortType(joo.optString("sortType"));
            mapentity.setSortValue(joo.optString("sortValue"));
            mapentity.setUserId(joo.optString("userId"));
            entity.setMap(mapentity);
            entity.setStartLineNum(jo.optString("startLineNum"));
            entity.setTotalPage(jo.optInt("totalPage"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return entity;
    }

    /**
     * Each element has its own try block, so an element that is not an object is logged and
     * skipped while the rest are still read. For example, elements [shop, 5, shop] give two
     * entries. A null array throws to the caller.
     */
    private static List<SearchResultEntity> getGlist(JSONArray str) {
        List<SearchResultEntity> list = new ArrayList<SearchResultEntity>();
        for (int i = 0; i < str.length(); i++) {
            try {
                JSONObject jo = str.getJSONObject(i);
                SearchResultEntity entity = new SearchResultEntity();

                entity.setShop_sys_id(jo.optString("shop_sys_id"));
                entity.setShopId(jo.optString("shopId"));
                entity.setUserId(jo.optString("userId"));
                entity.setShopName(jo.optString("shopName"));
                entity.setShopContent(jo.optString("shopContent"));
                entity.setShopLogoUrl(jo.optString("shopLogoUrl"));
                entity.setShopBgUrl(jo.optString("shopBgUrl"));
                entity.setShopCreateTime(jo.optString("shopCreateTime"));
                entity.setShopUrl(jo.optString("shopUrl"));
                entity.setShopShortUrl(jo.optString("shopShortUrl"));
                entity.setShopQr(jo.optString("shopQr"));
                entity.setShopChannel(jo.optString("shopChannel"));
                entity.setSpreadNum(jo.optString("spreadNum"));
                entity.setShopState(jo.optString("shopState"));
                entity.setIsblock(jo.optString("isblock"));
                entity.setBlockreason(jo.optString("blockreason"));
                entity.setShopOrderNum(jo.optString("shopOrderNum"));
                entity.setShopCollectNum(jo.optString("shopCollectNum"));
                entity.setShopOperatorTime(jo.optString("shopOperatorTime"));
                entity.setIsCollected(jo.optString("isCollected"));
                entity.setShopAdNum(jo.optString("shopAdNum"));
                entity.setIsMyself(jo.optString("isMyself"));

                list.add(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads the array named by listStr as strings; getString renders non-string elements such as
     * numbers as text. Any failure, including a missing key, is swallowed without logging and
     * returns the strings read so far.
     */
    public static List<String> parseHotsearch(String json, String listStr) {
        ArrayList<String> list = new ArrayList<String>();
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            JSONArray ja = jo.getJSONArray(listStr);
            String s;
            for (int i = 0; i < ja.length(); i++) {
                s = ja.getString(i);
                list.add(s);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Same as parseHotsearch, with the array key fixed to "list".
     */
    public static List<String> parsegetAdTitalFoSorl(String json) {
        ArrayList<String> list = new ArrayList<String>();
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            JSONArray ja = jo.getJSONArray("list");
            String s;
            for (int i = 0; i < ja.length(); i++) {
                s = ja.getString(i);
                list.add(s);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Builds the profile summary from the userinfo and user objects plus top-level counters.
     * userinfo is read with getJSONObject, so a missing one aborts everything. user is read with
     * opt but then used directly, so without it the parse stops at the first user read: cardnum
     * and orderRecord are kept, while the user info, the user and the later counters stay unset.
     * The counters are ints that default to 0, except oderCount, which is kept as a string.
     */
    public static Querymywlm querymywlm(String json) {
        Querymywlm querymywlm = new Querymywlm();
        UserInfo info = new UserInfo();
        User user = new User();
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject joo = jo.getJSONObject("userinfo");
            JSONObject ju = jo.optJSONObject("user");
            querymywlm.setCardnum(jo.optInt("cardnum"));
            querymywlm.setOrderRecord(jo.optInt("orderRecord"));
            info.setUserInfoId(joo.optString("userInfoId"));
            info.setUserId(joo.optString("userId"));
            info.setUserPhoto(joo.optString("userPhoto"));
            info.setUserTel(joo.optString("userTel"));
            info.setUserEmail(joo.optString("userEmail"));
            info.setUserNickName(joo.optString("userNickName"));
            info.setDisCode(joo.optString("disCode"));
            info.setCityCode(joo.optString("cityCode"));
            info.setProCode(joo.optString("proCode"));
            info.setLastModifiedTime(joo.optString("lastModifiedTime"));
            info.setDevelopName(joo.optString("developName"));
            info.setDevelopCode(joo.optString("developCode"));
            info.setDevelopState(joo.optString("developState"));
            info.setDevelopProvence(joo.optString("devePro"));
            info.setSpare1(joo.optString("spare1"));
            info.setSpare2(joo.optString("spare2"));
            info.setSpare3(joo.optString("spare3"));
            info.setIdCard(joo.optString("idCard"));
            info.setRealName(joo.optString("realName"));
            // The user info's QR value is read from the user object, not from userinfo.
            info.setUserQr(ju.optString("userQr"));
            querymywlm.setUserInfo(info);
            user.setDevelopCode(ju.optString("developCode"));
            user.setDevelopName(ju.optString("developName"));
            user.setInviterId(ju.optString("inviterId"));
            user.setLastLoginTime(ju.optString("lastLoginTime"));
            user.setLoginCode(ju.optString("loginCode"));
            user.setLoginType(ju.optString("loginType"));
            user.setRegisterTime(ju.optString("registerTime"));
            user.setSpare1(ju.optString("spare1"));
            user.setSpare2(ju.optString("spare2"));
            user.setSpare3(ju.optString("spare3"));
            user.setSpare4(ju.optString("spare4"));
            user.setSpare5(ju.optString("spare5"));
            user.setState(ju.optString("state"));
            user.setUserId(ju.optString("userId"));
            user.setUserLevel(ju.optInt("userLevel"));
            user.setUserName(ju.optString("userName"));
            user.setUserPhoto(ju.optString(""));
            user.setUserPwd(ju.optString("userPwd"));
            user.setUserQr(ju.optString("userQr"));
            user.setUserWapUrl(ju.optString("userWapUrl"));
            user.setWebUserQr(ju.optString("webUserQr"));
            user.setWebUserUrl(ju.optString("webUserUrl"));
            querymywlm.setUser(user);
            querymywlm.setMsg(jo.optInt("msg"));
            querymywlm.setTxNUm(jo.optInt("txNUm"));
            querymywlm.setMyMYNum(jo.optInt("myMYNum"));
            querymywlm.setUnfinishedTask(jo.optInt("unfinishedTask"));
            querymywlm.setTaskCount(jo.optInt("taskCount"));
            querymywlm.setAddCount(jo.optInt("addCount"));
            querymywlm.setAdGetInfonum(jo.optInt("adGetInfonum"));
            querymywlm.setMsgCount(jo.optInt("msgCount"));
            querymywlm.setScnum(jo.optInt("scnum"));
            querymywlm.setOderCount(jo.optString("oderCount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return querymywlm;

    }

    public static DictionaryEntity myOrderFollowing(String json, String name) {
        return null;
    }

    /**
     * Reads dictionary rows. valueTh, id, indexcode and code use getString and so are required,
     * while the other fields fall back to "". One try wraps the whole loop, so the first row
     * missing a required key ends parsing and only the rows before it are returned. A null array
     * returns an empty list.
     */
    private static List<DictionaryindexDTO> dictionaryindexDTO(JSONArray ja) {
        List<DictionaryindexDTO> list = new ArrayList<DictionaryindexDTO>();
        try {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                DictionaryindexDTO entity = new DictionaryindexDTO();
                entity.setValueTh(jo.getString("valueTh"));
                entity.setId(jo.getString("id"));
                entity.setIndexcode(jo.getString("indexcode"));
                entity.setCode(jo.getString("code"));
                entity.setName(jo.optString("name"));
                entity.setValue(jo.optString("value"));
                entity.setDescription(jo.optString("description"));
                entity.setDictionaryImgUrl(jo.optString("dictionaryImgUrl"));
                entity.setStatus(jo.optString("status"));
                entity.setUpdatetime(jo.optString("updatetime"));
                entity.setColumnType(jo.optString("columnType"));
                entity.setSort(jo.optString("sort"));
                entity.setValueTwo(jo.optString("valueTwo"));
                entity.setValueFour(jo.optString("valueFour"));
                entity.setValueFive(jo.optString("valueFive"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the account object and four top-level totals. totalIncome is taken from the myPoint
     * key, both on the account and at the top level. A missing account object throws before any
     * top-level field is set, so they all stay unset.
     */
    public static MyFortune getMyGortune(String json) {
        MyFortune entity = new MyFortune();
        MyFortuneAccount account = new MyFortuneAccount();
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject joo = jo.optJSONObject("account");
            account.setAccountId(joo.optString("accountId"));
            account.setFundsOperatingVersion(joo.optString("fundsOperatingVersion"));
            account.setAccountOperatingPwd(joo.optString("accountOperatingPwd"));
            account.setUserId(joo.optString("userId"));
            account.setIncomeOver(joo.optString("incomeOver"));
            account.setTotalIncome(joo.optString("myPoint"));
            account.setAlreadyIncome(joo.optString("alreadyIncome"));
            account.setCumulativeWithdrawalsMoney(joo.optString("cumulativeWithdrawalsMoney"));
            account.setIncomeState(joo.optString("incomeState"));
            account.setPasswordErrorCount(joo.optString("passwordErrorCount"));
            account.setOperatorId(joo.optString("operatorId"));
            account.setOperatTime(joo.optString("operatTime"));
            account.setForzenreason(joo.optString("forzenreason"));
            account.setCumulativeWithdrawalsMoneyView(joo.optString("cumulativeWithdrawalsMoneyView"));
            entity.setAccount(account);
            entity.setAlreadyIncome(jo.optString("alreadyIncome"));
            entity.setBudgetPoint(jo.optString("budgetPoint"));
            entity.setIncomeOver(jo.optString("incomeOver"));
            entity.setTotalIncome(jo.optString("myPoint"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Reads the array named by keyWords into messages; each message's id key is stored through
     * setUserId. A missing array or a bad element is swallowed silently, and the messages read so
     * far are returned.
     */
    public static List<MessageEntity> getMessageList(String content, String keyWords) {
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray ja = jo.optJSONArray(keyWords);
            MessageEntity entity;
            JSONObject joo;
            for (int i = 0; i < ja.length(); i++) {
                entity = new MessageEntity();
                joo = ja.optJSONObject(i);
                entity.setIsRead(joo.optString("isRead"));
                entity.setMsgContent(joo.optString("msgContent"));
                entity.setMsgTime(joo.optString("msgTime"));
                entity.setMsgTitle(joo.optString("msgTitle"));
                entity.setUserId(joo.optString("id"));
                list.add(entity);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Reads notices into the same MessageEntity shape as getMessageList but from different keys:
     * content, addTime, noticeTitile and noticeId fill the content, time, title and id slots, and
     * state is also kept. Failures are swallowed the same way.
     */
    public static List<MessageEntity> getGonggao(String content, String keyWords) {
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray ja = jo.optJSONArray(keyWords);
            MessageEntity entity;
            JSONObject joo;
            for (int i = 0; i < ja.length(); i++) {
                entity = new MessageEntity();
                joo = ja.optJSONObject(i);
                entity.setIsRead(joo.optString("isRead"));
                entity.setMsgContent(joo.optString("content"));
                entity.setMsgTime(joo.optString("addTime"));
                entity.setMsgTitle(joo.optString("noticeTitile"));
                entity.setUserId(joo.optString("noticeId"));
                entity.setState(joo.optString("state"));
                list.add(entity);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Reads the status fields and keeps myWealth and myTransfer as raw text in content and
     * transferContent. When those values are JSON objects, optString returns their JSON text, so
     * they are left unparsed here.
     */
    public static WEntity paserJson(String content) {
        WEntity entity = new WEntity();
        JSONObject jo;
        try {
            jo = new JSONObject(content);
            entity.setLoginState(jo.optString("loginState"));
            entity.setCode(jo.optString("code"));
            entity.setMsg(jo.optString("msg"));
            entity.setContent(jo.optString("myWealth"));
            entity.setWoPointDetail(jo.optString("woPointDetail"));
            entity.setBudgetPointDetail(jo.optString("budgetPointDetail"));
            entity.setIncomeTotalDetail(jo.optString("incomeTotalDetail"));
            entity.setTransferContent(jo.optString("myTransfer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Copies the wealth page strings and normalises four counters. An empty value, or the text
     * "null" that optString returns for a JSON null, becomes "0" for the order counts and "0.00"
     * for the point amounts. For example, a missing yesterdayOrderNum shows as "0" and a null
     * ybudgetPointNum shows as "0.00".
     */
    public static MyWealthEntity pagerMyWeathJson(String content) {
        MyWealthEntity entity = new MyWealthEntity();
        JSONObject jo;
        try {
            jo = new JSONObject(content);
            entity.setWealthDetails(jo.optString("wealthDetails"));
            entity.setUrl(jo.optString("url"));
            entity.setMessages(jo.optString("messages"));
            entity.setMakeMoney(jo.optString("makeMoney"));
            entity.setExpectRevenue(jo.optString("expectRevenue"));
            entity.setTotalRevenue(jo.optString("totalRevenue"));
            entity.setMyOrder(jo.optString("myOrder"));
            String todayOrderNum = jo.optString("todayOrderNum");
            if (TextUtils.isEmpty(todayOrderNum) || "null".equals(todayOrderNum)) {
                todayOrderNum = "0";
            }
            entity.setTodayOrderNum(todayOrderNum);
            String tbudgetPointNum = jo.optString("tbudgetPointNum");
            if (TextUtils.isEmpty(tbudgetPointNum) || "null".equals(tbudgetPointNum)) {
                tbudgetPointNum = "0.00";
            }
            entity.setTbudgetPointNum(tbudgetPointNum);
            String yesterdayOrderNum = jo.optString("yesterdayOrderNum");
            if (TextUtils.isEmpty(yesterdayOrderNum) || "null".equals(yesterdayOrderNum)) {
                yesterdayOrderNum = "0";
            }
            entity.setYesterdayOrderNum(yesterdayOrderNum);
            String ybudgetPointNum = jo.optString("ybudgetPointNum");
            if (TextUtils.isEmpty(ybudgetPointNum) || "null".equals(ybudgetPointNum)) {
                ybudgetPointNum = "0.00";
            }
            entity.setYbudgetPointNum(ybudgetPointNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;

    }

    /**
     * Reads three transfer strings: missing keys give "", and text that is not valid JSON leaves
     * all three unset.
     */
    public static MyTransferEntity pagerMyTransfer(String content) {
        MyTransferEntity entity = new MyTransferEntity();
        JSONObject jo;
        try {
            jo = new JSONObject(content);
            entity.setCanTransfer(jo.optString("canTransfer"));
            entity.setMessage(jo.optString("message"));
            entity.setToTransfer(jo.optString("toTransfer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Reads the personal page in a fixed order: both dictionary lists first, then the status
     * fields, then the user, the user info and the remaining fields. One try wraps it all, so a
     * missing myWealthFollowing or myOrderFollowing object aborts before loginState, code and msg
     * are read. A missing tDictionaryindexDTOList only gives an empty list. A missing user or
     * userinfo object stops the parse at that point.
     */
    public static MyWLMEntity paserMyWLMJson(String content) {
        MyWLMEntity entity = new MyWLMEntity();
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject joo = jo.optJSONObject("myWealthFollowing");
            JSONArray ja = joo.optJSONArray("tDictionaryindexDTOList");
            List<DictionaryindexDTO> dictionaryindexDTOs = dictionaryindexDTO(ja);
            entity.setMyWealthList(dictionaryindexDTOs);
            joo = jo.optJSONObject("myOrderFollowing");
            ja = joo.optJSONArray("tDictionaryindexDTOList");
            dictionaryindexDTOs = dictionaryindexDTO(ja);
            entity.setMyOrderList(dictionaryindexDTOs);
            entity.setLoginState(jo.optString("loginState"));
            entity.setCode(jo.optString("code"));
            entity.setMsg(jo.optString("msg"));
            joo = jo.optJSONObject("user");
            User user = getprivateUser(joo);
            entity.setUser(user);
            joo = jo.optJSONObject("userinfo");
            UserInfo info = getprivateUserInfo(joo);
            entity.setUserInfo(info);

            entity.setPersonInfoUrl(jo.optString("personInfoUrl"));
            entity.setMemberGrade(jo.optString("memberGrade"));
            entity.setMsgCount(jo.optInt("msgCount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Maps the user object field by field: userLevel is an int that defaults to 0, and every other
     * field is a string. A null argument throws to the caller.
     */
    private static User getprivateUser(JSONObject ju) {
        User user = new User();
        user.setDevelopCode(ju.optString("developCode"));
        user.setDevelopName(ju.optString("developName"));
        user.setInviterId(ju.optString("inviterId"));
        user.setLastLoginTime(ju.optString("lastLoginTime"));
        user.setLoginCode(ju.optString("loginCode"));
        user.setLoginType(ju.optString("loginType"));
        user.setRegisterTime(ju.optString("registerTime"));
        user.setSpare1(ju.optString("spare1"));
        user.setSpare2(ju.optString("spare2"));
        user.setSpare3(ju.optString("spare3"));
        user.setSpare4(ju.optString("spare4"));
        user.setSpare5(ju.optString("spare5"));
        user.setState(ju.optString("state"));
        user.setUserId(ju.optString("userId"));
        user.setUserLevel(ju.optInt("userLevel"));
        String userName = ju.optString("userName");
        user.setUserName(userName);
        user.setUserPhoto(ju.optString(""));
        user.setUserPwd(ju.optString("userPwd"));
        user.setUserQr(ju.optString("userQr"));
        user.setUserWapUrl(ju.optString("userWapUrl"));
        user.setWebUserQr(ju.optString("webUserQr"));
        user.setWebUserUrl(ju.optString("webUserUrl"));
        return user;
    }

    /**
     * Uses the same mapping as the user info part of querymywlm, except that an empty or "null"
     * nickname is replaced with a fixed default nickname. The devePro key fills developProvence. A
     * null argument throws to the caller.
     */
    private static UserInfo getprivateUserInfo(JSONObject joo) {
        UserInfo info = new UserInfo();
        info.setUserInfoId(joo.optString("userInfoId"));
        info.setUserId(joo.optString("userId"));
        info.setUserPhoto(joo.optString("userPhoto"));
        info.setUserTel(joo.optString("userTel"));
        info.setUserEmail(joo.optString("userEmail"));
        String userNickName = joo.optString("userNickName");
        if (TextUtils.isEmpty(userNickName) || "null".equals(userNickName)) {
            userNickName = "游客";
        }
        info.setUserNickName(userNickName);
        info.setDisCode(joo.optString("disCode"));
        info.setCityCode(joo.optString("cityCode"));
        info.setProCode(joo.optString("proCode"));
        info.setLastModifiedTime(joo.optString("lastModifiedTime"));
        info.setDevelopName(joo.optString("developName"));
        info.setDevelopCode(joo.optString("developCode"));
        info.setDevelopState(joo.optString("developState"));
        info.setDevelopProvence(joo.optString("devePro"));
        info.setSpare1(joo.optString("spare1"));
        info.setSpare2(joo.optString("spare2"));
        info.setSpare3(joo.optString("spare3"));
        info.setIdCard(joo.optString("idCard"));
        info.setRealName(joo.optString("realName"));
        return info;
    }

    /**
     * Fills five discovery lists from five optional arrays, each mapped by getPrivateFaxianList.
     * Because that helper accepts null, a missing array gives an empty list rather than leaving
     * the list unset.
     */
    public static FaXianResultEntity paserFaxianJson(String content) {
        FaXianResultEntity entity = new FaXianResultEntity();
        JSONObject jo;
        try {
            jo = new JSONObject(content);
            if (jo != null) {
                JSONArray twoPartList = jo.optJSONArray("twoPartList");
                List<FaxianEntity> list = getPrivateFaxianList(twoPartList);
                entity.setDhuodonglist(list);

                JSONArray jsonArray = jo.optJSONArray("fourPartList");
                list = getPrivateFaxianList(jsonArray);
                entity.setQiuzhidianlist(list);

                jsonArray = jo.optJSONArray("onePartList");
                list = getPrivateFaxianList(jsonArray);
                entity.setWobalist(list);

                jsonArray = jo.optJSONArray("threePartList");
                list = getPrivateFaxianList(jsonArray);
                entity.setYaolist(list);

                jsonArray = jo.optJSONArray("timeLimitGrab");
                list = getPrivateFaxianList(jsonArray);
                entity.setTimelimitlist(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns an empty list for a null array. All seven fields of each element are read as
     * strings. A non-object element throws to the caller, which then stops before setting the
     * lists that come after it.
     */
    private static List<FaxianEntity> getPrivateFaxianList(JSONArray ja) {
        List<FaxianEntity> list = new ArrayList<FaxianEntity>();
        JSONObject jo;
        FaxianEntity entity;
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.optJSONObject(i);
                entity = new FaxianEntity();
                entity.setName(jo.optString("name"));
                entity.setDictionaryImgUrl(jo.optString("dictionaryImgUrl"));
                entity.setDescription(jo.optString("description"));
                entity.setValueTwo(jo.optString("valueTwo"));
                entity.setValueTh(jo.optString("valueTh"));
                entity.setValueFour(jo.optString("valueFour"));
                entity.setValueFive(jo.optString("valueFive"));
                list.add(entity);
            }
        }
        return list;


    }

    /**
     * Reads a flat set of dialog flags and protocol fields as strings; missing keys give "".
     */
    public static DialogEntity paserDialogEntity(String content) {
        DialogEntity entity = new DialogEntity();
        JSONObject jo;
        try {
            jo = new JSONObject(content);
            entity.setIsShowDialog(jo.optString("isShowDialog"));
            entity.setIsCompletePersonInfo(jo.optString("isCompletePersonInfo"));
            entity.setIsProtocolChanged(jo.optString("isProtocolChanged"));
            entity.setProtocolVersion(jo.optString("protocolVersion"));
            entity.setProtocolContent(jo.optString("protocolContent"));
            entity.setIsPassWord(jo.optString("isPassWord"));
            entity.setIsPhoneNum(jo.optString("isPhoneNum"));
            entity.setIsAboutMoney(jo.optString("isAboutMoney"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;

    }

    /**
     * Builds the dialog entity with its inner SafeInfo and Protocol objects, which are created
     * through entity so they belong to it. The protocol has to be built before the user info,
     * because its version and content are copied into the user info afterwards. A missing
     * safeInfoObject or protocolObject throws and leaves everything after it unset. A missing
     * userInfoObject does not, because getUserInfo catches the failure itself.
     */
    public static MyDialogEntity paserMyDialogEntity(String content) {
        MyDialogEntity entity = new MyDialogEntity();


        try {
            JSONObject jo = new JSONObject(content);
            entity.setCode(jo.optString("code"));
            entity.setIsShowDialog(jo.optString("isShowDialog"));
            entity.setIsCompletePersonInfo(jo.optString("isCompletePersonInfo"));
            entity.setIsAboutMoney(jo.optString("isAboutMoney"));
            entity.setIsProtocolChanged(jo.optString("isProtocolChanged"));
            JSONObject joo = jo.optJSONObject("safeInfoObject");
            MyDialogEntity.SafeInfo safeInfo = entity.new SafeInfo();
            safeInfo.setIsUserTel(joo.optString("isUserTel"));
            safeInfo.setIsWithdrawalsPassword(joo.optString("isWithdrawalsPassword"));
            entity.setSafeInfoObject(safeInfo);
            JSONObject jooo = jo.optJSONObject("protocolObject");
            MyDialogEntity.Protocol protocol = entity.new Protocol();
            protocol.setProtocolVersion(jooo.optString("protocolVersion"));
            protocol.setProtocolContent(jooo.optString("protocolContent"));
            entity.setProtocolObject(protocol);
            joo = jo.optJSONObject("userInfoObject");
            MyDialogEntity.UserInfo2 userInfo = getUserInfo(joo);
            userInfo.setProtocolContent(protocol.getProtocolContent());
            userInfo.setProtocolVersion(protocol.getProtocolVersion());
            entity.setUserInfoObject(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Creates UserInfo2 through a new, separate MyDialogEntity, because an inner-class instance
     * needs an enclosing one. A null argument throws on the first read and is caught, returning an
     * empty UserInfo2. The IDCard and userQr keys fill idCard and erweima.
     */
    public static MyDialogEntity.UserInfo2 getUserInfo(JSONObject jo) {
        MyDialogEntity.UserInfo2 entity = (new MyDialogEntity()).new UserInfo2();

        try {
            entity.setPhotoUrl(jo.optString("photoUrl"));
            entity.setNickName(jo.optString("nickName"));
            entity.setRealName(jo.optString("realName"));
            entity.setUserType(jo.optString("userType"));
            entity.setIdCard(jo.optString("IDCard"));
            entity.setProCode(jo.optString("proCode"));
            entity.setCityCode(jo.optString("cityCode"));
            entity.setErweima(jo.optString("userQr"));
            entity.setDevelopCode(jo.optString("developCode"));
            entity.setDevelopName(jo.optString("developName"));
            entity.setDevelopStates(jo.optString("developState"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Reads the list array of message headers; the id key fills both id and msgId. A missing list
     * throws at getJSONArray and returns an empty list. A non-object element ends the loop with
     * the messages read so far.
     */
    public static List<MessageMainEntity> getMessageMainList(String content) {
        List<MessageMainEntity> list = new ArrayList<MessageMainEntity>();
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray ja = jo.getJSONArray("list");
            MessageMainEntity entity;
            JSONObject joo;
            for (int i = 0; i < ja.length(); i++) {
                entity = new MessageMainEntity();
                joo = ja.optJSONObject(i);
                entity.setId(joo.optString("id"));
                entity.setUserId(joo.optString("userId"));
                entity.setMsgType(joo.optString("msgType"));
                entity.setMsgTitle(joo.optString("msgTitle"));
                entity.setMsgTime(joo.optString("msgTime"));
                entity.setIsRead(joo.optString("isRead"));
                entity.setState(joo.optString("state"));
                entity.setClassify(joo.optString("classify"));
                entity.setMsgId(joo.optString("id"));
                entity.setShowDate(joo.optString("showDate"));
                entity.setStartTime(joo.optString("startTime"));
                entity.setEndTime(joo.optString("endTime"));
                entity.setIsHaveNewMsg(joo.optString("isHaveNewMsg"));
                entity.setDeleteFlag(joo.optString("deleteFlag"));
                entity.setHyperlink(joo.optString("hyperlink"));
                entity.setThumbnail(joo.optString("thumbnail"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses the same mapping as getMessageMainList but reads from dataList and also reads
     * msgContent. A missing dataList gives an empty list.
     */
    public static List<MessageMainEntity> getMessageNoticList(String content) {
        List<MessageMainEntity> list = new ArrayList<MessageMainEntity>();
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray ja = jo.getJSONArray("dataList");
            MessageMainEntity entity;
            JSONObject joo;
            for (int i = 0; i < ja.length(); i++) {
                entity = new MessageMainEntity();
                joo = ja.optJSONObject(i);
                entity.setId(joo.optString("id"));
                entity.setUserId(joo.optString("userId"));
                entity.setMsgType(joo.optString("msgType"));
                entity.setMsgTitle(joo.optString("msgTitle"));
                entity.setMsgTime(joo.optString("msgTime"));
                entity.setMsgContent(joo.optString("msgContent"));
                entity.setIsRead(joo.optString("isRead"));
                entity.setState(joo.optString("state"));
                entity.setClassify(joo.optString("classify"));
                entity.setMsgId(joo.optString("id"));
                entity.setShowDate(joo.optString("showDate"));
                entity.setStartTime(joo.optString("startTime"));
                entity.setEndTime(joo.optString("endTime"));
                entity.setIsHaveNewMsg(joo.optString("isHaveNewMsg"));
                entity.setDeleteFlag(joo.optString("deleteFlag"));
                entity.setHyperlink(joo.optString("hyperlink"));
                entity.setThumbnail(joo.optString("thumbnail"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
