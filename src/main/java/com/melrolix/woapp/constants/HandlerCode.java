/*
 * Defines int codes that senders and receivers compare to choose an action. The values are not
 * unique: 1000, 1001, 1021 and 1022 each belong to two constants.
 */
package com.melrolix.woapp.constants;

public class HandlerCode {
	//主窗口切换
    public static final int HANDLER_SWITCH_MAINACTIVITY = 1000;
    public static final int HANDLER_SWITCH_GUIDACTIVITY = 1001;
    
    /**
     * GOTOWEBVIEW and GOTOCAIFU repeat 1000 and 1001 from the two codes above, so Java rejects a
     * single switch that lists both of a pair as cases.
     */
    public static final int GOTOWEBVIEW = 1000;
    public static final int GOTOCAIFU = 1001;
    public static final int GOTOMYSELF = 1002;
    public static final int GOTOFATIE = 1004;
    public static final int GOTOMYSELF2 = 1011;
    public static final int REFRESHHOMEDATA = 1023;
    public static final int GOTOPERSONAL = 2000;
    public static final int GOTOWOBAMESSAGE = 2001;
    
    public static final int GOTOXIAOXI=1010;
    public static final int GOHELP=1101;
    public static final int GOTOCOLLECT = 1122;
    //首页我连萌tab被选中
    public static final int HANDLER_XIANSHITAB=1022;
    public static final int HANDLER_XIANSHIJIANPAN = 1021;
    public static final int INFOVIEWRESUME = 1025;
    public static final int MAINMESSAGE = 1026;
    /*
	 * 扫一扫 返回扫描结果
	 */
	public static final int FROMCAPURE=1020;
	public static final int FORUMDETAIL = 1024;
    /*
	 * 发现中申请二维码列表点击
	 * */
    public static final int GOTOERWEIMA=1021;
    /**
     * Same value, 1022, as HANDLER_XIANSHITAB, just as GOTOERWEIMA shares 1021 with
     * HANDLER_XIANSHIJIANPAN.
     */
    public static final int GOTOMESSAGE=1022;
    
}
