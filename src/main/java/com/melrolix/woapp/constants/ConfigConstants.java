/*
 * Holds shared app-wide values: final strings naming cache categories and stored preference
 * entries, and non-final static fields that any class can read and overwrite to hand flags,
 * keywords and a timestamp between parts of the app. The non-final fields get their initial values
 * at class initialisation and are not synchronised. They keep whatever was last assigned for the
 * life of the process, so a reader may see a value left by an earlier assignment rather than the
 * default.
 */
package com.melrolix.woapp.constants;

public class ConfigConstants {
    //主tab选择
    public static String mainTabFlag;
    //主界面数据缓存类别
    public static final String test_userid = "0";
    /**
     * No two cache type strings are equal, so categories keyed by them stay apart; changing one
     * value separates it from anything already stored under the old text.
     */
    public static final String CACHE_TYPE_HOME = "HOME";
    public static final String CACHE_TYPE_WOLIANENG = "WOLIANMENG";
    public static final String CACHE_TYPE_WOLIANENG_WODIAN = "WOLIANMENGWODIAN";
    public static final String CACHE_TYPE_FORUMTIEZI = "WOLIANMENGFORUMTIEZI";
    public static final String CACHE_TYPE_FORUMXIAOXI = "WOLIANMENGFORUMXIAOXI";
    public static final String CACHE_TYPE_TASK = "TASK";
    public static final String CACHE_TYPE_FORUMWO = "WOLIANMENGFORUMWO";
    public static final String CACHE_TYPE_CAIFU = "WOLIANMENGCAIFU";
    public static final String CACHE_TYPE_HOME_BANNER = "HOME_BANNER";
    public static final String CACHE_TYPE_DAOHANG = "HOME_DAOHANG";
    public static final String CACHE_TYPE_AD = "AD_CACHE";
    public static final String CACHE_TYPE_AGENDA = "AGENDA";
    public static final String CACHE_TYPE_CONTACT = "CONTACT";
    public static final String CACHE_TYPE_FORUMFAILUEPICTURE = "failurepicture";
    public static final String CACHE_TYPE_FORUMUPLOADPICTURE = "uploadpicture";

    /**
     * Preference keys work by exact text match, so each value's spelling must be kept as is;
     * altering it leaves any entry saved under the old text unreachable through this key.
     */
    public static final String PREFERENCE_KEY_TOKEN = "prefenence_key_toekn";
    public static final String PREFERENCE_ACCOUNT = "prefenence_key_ccount";
    public static final String PREFERENCE_KEY_PROVENCECODE = "provencecode";
    public static final String PREFERENCE_KEY_PROVENCECODE_TH = "placeCode_three";
    public static final String PREFERENCE_CITY_SELECT_NAME = "city_select_name";

    public static final String PREFERENCE_KEY_USERID = "push_userid";
    public static final String PREFERENCE_KEY_PLACECODE = "placeCode";
    public static final String PREFERENCE_KEY_DEVICED = "push_devicedid";
    public static final String PREFERENCE_KEY_AREACODE = "areaCode";
    public static final String PREFERENCE_KEY_FIRST_LOGIN = "is_firstlogin";
    public static final String PREFERENCE_KEY_AUTOLOGIN = "is_autologin";
    public static final String PREFERENCE_KEY_ID = "autologin_id";
    public static final String PREFERENCE_KEY_NAME = "autologin_name";
    public static final String PREFERENCE_KEY_PSWD = "autologin_pswd";
    public static final String PREFERENCE_KEY_OPEN_GESTURE = "is_open_gesture";
    public static final String PREFERENCE_KEY_GUIDE = "guide_activity_2.0";
    public static final String PREFERENCE_KEY_SERVER_VERSION = "server_version";
    public static final String PREFERENCE_ISRECEIVENOTIFY = "isreceive_notify";
    public static final String PREFERENCE_ISSHOWPOINTER = "isshowpointer";
    public static final String PREFERENCE_IMPROVE = "isNeedImproveInfo";
    /**
     * These three flags start false and change only by direct assignment from outside, as this
     * class has no methods.
     */
    public static boolean isViewDetails = false;
    public static boolean isshouldCLoseCapture = false;
    public static boolean isFromCaptureActivity = false;
    //搜索页之间传递的店铺/广告选择、关键字和刷新标志
    public static String isShop;
    /**
     * isShop above and searchKeyWords below start null; isShop is a String, so a check on it needs
     * equals rather than ==, which compares references.
     */
    public static boolean isNeedReflush = false;
    public static String searchKeyWords;
    //发现页首次进入时显示活动引导图（每次启动一次）
    public static boolean hasDwonLoadActivity = true;


    public static long currentTime = 0L;
    public static boolean fromQQandCannotAutoToast =false;
    /**
     * Unlike the boolean above, this is an int that starts at 4 rather than at a default, and code
     * reading it gets 4 until something assigns it.
     */
    public static int fromWechatandCannotAutoToast = 4;
}
