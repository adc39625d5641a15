/*
 * Gathers the server addresses the app uses as string constants, most formed by appending a path
 * to WEB_DOMAIN. Endpoints under wlm/ and wlmforum/ end in .client, .htm or .wap, and pages under
 * wolm/ end in .html. The passport login, registration and password addresses, plus
 * CHONGZHISAFEPHONE and CAIFUBANG, are full literals that ignore WEB_DOMAIN. Constants ending in
 * '=' expect the caller to append one query value. Every constant is a compile-time constant, so
 * Java copies its text into each class that uses it, and a change takes effect only in recompiled
 * classes.
 */
package com.melrolix.woapp.constants;

public class URLConstants {	
	
	public static final String WEB_DOMAIN = "http://alliance.example/";
	//蜗联盟首页数据URL
	public static final String HOME_DATA_URL = WEB_DOMAIN+"wlm/tWlmIndexClient/getIndexInfo.client";
	//蜗联盟首页banner
	public static final String HOME_BANNER_URL = WEB_DOMAIN+"adweb/activity/showAd";
	//蜗联盟登陆接口
	public static final String LOGIN_URL = WEB_DOMAIN+"wlm/tWlmloginClient/wlmLogin.client";
	//蜗联盟退出
	public static final String LOGOUT_URL = WEB_DOMAIN+"wlm/tWlmloginClient/wlmLoginOut.client";
	//蜗联盟注册接口
	public static final String REGISTER_URL = "http://passport.example/oauth2/register?display=wap&page_type=02&app_code=YOUR_APP_CODE&redirect_uri=http://alliance.example/wlm/tWlmlogin/wlmLogin&state=client";
	//蜗联盟字典表下载接口
	public static final String WOLIANMMENG_DICTIONARY = WEB_DOMAIN+"wlm/tWlmUserInfoClient/myWlmDict.client";
	
	/**导航信息的更新*/
	public static final String CHECKDAOHANG_DATA_URL = WEB_DOMAIN+"wlm/twlmNavigationClient/getNavigationFileName.client";
	public static final String DAOHANG_DATA_URL = WEB_DOMAIN+"wlm/twlmNavigationClient/getNavigation.client";

	/**
	 * Its redirect_uri points at the alliance host's wlmLogin path, as in REGISTER_URL, WANJIMIMA
	 * and ZFBLOGIN, so moving that host means editing all four strings by hand. It also carries a
	 * fixed real_ip, so every request built from it sends the same address whichever device makes
	 * it.
	 */
	public static final String QQLOGIN = "https://passport.example/oauth2/thirdLogin?code=1000&display=wap&app_code=YOUR_APP_CODE&redirect_uri=http://alliance.example/wlm/tWlmlogin/wlmLogin&state=clientclient&channel_code=YOUR_CHANNEL_CODE&real_ip=203.0.113.164"; 
	
	/**
	 * Unlike the third-party login strings, it has no state, channel_code or real_ip parameter and
	 * sets page_type=07, where REGISTER_URL sets page_type=02 on the same passport host.
	 */
	public static final String WANJIMIMA = "https://passport.example/cust/resetpwd/resetpwd?display=wap&page_type=07&app_code=YOUR_APP_CODE&redirect_uri=http://alliance.example/wlm/tWlmlogin/wlmLogin";
	
	/**
	 * Matches QQLOGIN in every parameter except code and state, so changes to app_code,
	 * channel_code or redirect_uri must be made in both.
	 */
	public static final String ZFBLOGIN = "https://passport.example/oauth2/thirdLogin?code=1005&display=wap&app_code=YOUR_APP_CODE&redirect_uri=http://alliance.example/wlm/tWlmlogin/wlmLogin&state=client&channel_code=YOUR_CHANNEL_CODE&real_ip=203.0.113.164"; 

	/**
	 * Ends at 'userTel=', so the number is appended directly; characters outside the URL-safe set
	 * must be percent-encoded first.
	 */
	public static final String CHONGZHISAFEPHONE = "http://alliance.example/wolm/personalInfo/psInfoPhoneChg1.html?userTel="; 
	
	public static final String CAIFUBANG = "http://alliance.example/wolm/fortune/fortune.html?state=";
	
	public static final String SEARCH_HOTSEARCH = WEB_DOMAIN+"wlm/tWlmSolrSearchClient/queryForPageHotSolrSearch.client";
	
	public static final String SEARCH_HOTSEARCH_RESULT = WEB_DOMAIN+"wlm/tWlmShop/queryTWlmHotSearchList.client";

	/**
	 * SEARCH_GUANGGAO_RESULT below holds this exact string, so shop and ad searches reach one
	 * endpoint and only the request contents tell them apart.
	 */
	public static final String SEARCH_DIANPU_RESULT = WEB_DOMAIN+"wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client";

	public static final String  SEARCH_DIANPU_RESULT_MYSHOP= WEB_DOMAIN+"wlm/tWlmShopClient//twlmMyShopCount.client";

	public static final String SEARCH_DIANPU_RESULT_WOYAOKAIDIAN =WEB_DOMAIN+"/wolm/myShop/openStore.html";

	public static final String SEARCH_GUANGGAO_RESULT = WEB_DOMAIN+"wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client";
	
	public static final String SEARCH_GUANGGAO_web = WEB_DOMAIN+"wolm/makeMoney/wantMakemoney.html";

	/**
	 * Differs from SEARCH_DIANPU_RESULT only in its last segment, querySolrSearchPage against
	 * queryForPageSolrSearch, so the two are easily confused when edited.
	 */
	public static final String QUAHUANQIAN = WEB_DOMAIN+"wlm/tWlmSolrSearchClient/querySolrSearchPage.client";
	
	public static final String SEARCH_getAdTitalFoSorL = WEB_DOMAIN+"wlm/tWlmIndexClient/getAdTitalFoSorl.client";
	
	//用于下载的地址
	public static final String DownloadApkUrl=WEB_DOMAIN+"wolm/clientDownload/unicom_wo_v1.0.apk";
	
	//分享图片
	public static final String FENXIANGTOUXIANG=WEB_DOMAIN+"/wolm/images/wo_img.jpg";
	
	//新消息
	public static final String MESSAGENEW = WEB_DOMAIN+"wlm/tWlmMsgCenterClient/myMessageNew.client";
	
	/**
	 * MYMESSAGE and MESSAGE hold the same string but are separate constants, so editing one leaves
	 * the other pointing at the old address.
	 */
	public static final String MYMESSAGE = WEB_DOMAIN+"wlm/tWlmMsgCenterClient/myMessage.client";
	public static final String MESSAGE = WEB_DOMAIN+"wlm/tWlmMsgCenterClient/myMessage.client";
	public static final String MESSAGEDELETENEW = WEB_DOMAIN+"wlm/tWlmMsgCenterClient/deteMessage.client";
	public static final String NOTICMESSAGESETREADED = WEB_DOMAIN+"wlm/tWlmMsgCenterClient/myMessageEdit.client";

	//活动活动详情页
	public static final String LINGQU_DETAILE= WEB_DOMAIN+"wlm/tWlmAdInfo/beforeQueryTWlmAdInfo.wap";
	//点击领取
	public static final String HOME_LQ_URL = WEB_DOMAIN+"wlm/tWlmAdGet/addTWlmAdGet.wap";
	//版本检测更新
	public static final String SHENGJI = WEB_DOMAIN+"wlm/tWlmVersionUpdateClient/versionUpdate.client";
	//店铺浏览记录接口,点击领取和店铺收藏
	public static final String ADCOLLECTION = WEB_DOMAIN+"wlm/tWlmAdCollection/queryForWlmAdCollection.client";
	//MAINACTIVIY里面弹出推广广告和下载广告
	public static final String MAIN_DOWNLOADORTUIFUANG = WEB_DOMAIN+"wlm/tWlmClientActivity/floating.client";

	//我的店铺
	public static final String  COMPLETETUIGUANGDIANPU= WEB_DOMAIN+"wlm/tWlmIndexClient/myShop.client";  
	//查询个人的钱包信息接口
	
	public static final String MYCAIFU = WEB_DOMAIN+"wlm/tWlmAccountClient/getMyWlmAccount.client";
	/**
	 * Uses a different controller and method from MYCAIFU above (tWlmUserInfoClient/myWealth
	 * against tWlmAccountClient/getMyWlmAccount); MYWEALTH below is the .html page under
	 * wolm/wealth/.
	 */
	public static final String MYCAIFU2 = WEB_DOMAIN+"wlm/tWlmUserInfoClient/myWealth.client";
	
	//蜗联盟注册接口
	public static final String REGISTERMSG = WEB_DOMAIN+"wlm/tWlmMsgSentClient/registerMsg.client";
	
	public static final String PERSONALURL = WEB_DOMAIN+"wolm/personalInfo/personalInfo.html";
	public static final String PERSONALSAVE = WEB_DOMAIN+"wolm/personalInfo/EditPersonalInfo.html";
	
	public static final String MYWEALTH = WEB_DOMAIN+"wolm/wealth/wealth.html";

	//注册成功会的网页
	public static final String REGISSUC = WEB_DOMAIN+"wolm/personalInfo/regisSuc.html";
	/**
	 * REGISSUG and WANSHANGERENXINXI are the same page address under two names.
	 */
	public static final String REGISSUG = WEB_DOMAIN+"wolm/personalInfo/personalInfo_new.html";//完善新信息页面
	public static final String WANSHANGERENXINXI = WEB_DOMAIN+"wolm/personalInfo/personalInfo_new.html";
	
	/**
	 * Fixes hide=1 as the first parameter and ends at 'searchKey=', so the search text goes last;
	 * appending "abc" gives ...myOrder.html?hide=1&searchKey=abc. A '&' in the text would start a
	 * new parameter and a '#' a fragment unless percent-encoded.
	 */
	public static final String ORDERRESULT = WEB_DOMAIN+"wolm/ot/myOrder.html?hide=1&searchKey=";
	
	//忘记密码
	public static final String safeSetting = WEB_DOMAIN+"wolm/safe/safeSetting.html";
	public static final String partone = WEB_DOMAIN+"wolm/safe/partOne1.html";
	public static final String editpwd = WEB_DOMAIN+"wolm/safe/editPwd.html";
	public static final String QUERYDEVELOPYZ = WEB_DOMAIN+"wlm/tWlmUserInfoClient/queryDevelopYZ.client";	
	
	public static final String TOUXIANGSHANGCHUAN = WEB_DOMAIN+"wlm/tWlmIndexClient/fileUpload.client";
	
	//官方公告
	public static final String GUANFANGGONGGAO = WEB_DOMAIN+"wlm/tWlmMsgCenterClient/myNotice.client";
	public static final String INFOSHANGCHUAN = WEB_DOMAIN+"wlm/tWlmIndexClient/updateUser.client";
	/**
	 * XIAOXIANGXI and NEWMESSAGEDETAILTH both end at 'mid=' and differ only in the page file;
	 * appending "7" to this one gives .../newMessage/newMessageDetail.html?mid=7.
	 */
	public static final String XIAOXIANGXI = WEB_DOMAIN+"wolm/newMessage/newMessageDetail.html?mid=";
	public static final String NEWMESSAGEDETAILTH = WEB_DOMAIN+"wolm/newMessage/newMessageDetailth.html?mid=";
	
	//活动主页
	public static final String ACTIVITYPROFILE =WEB_DOMAIN+"wolm/activity/activityprofile.html";
	
	/**
	 * DELETESHOPCOLLECTION and DEADCOLLECTION are identical strings for the delAdCollection
	 * endpoint.
	 */
	public static final String DELETESHOPCOLLECTION =WEB_DOMAIN+"wlm/tWlmAdCollection/delAdCollection.client";
	public static final String SHOPCOLLECTION =WEB_DOMAIN+"wlm/tWlmAdCollection/queryTWlmCollectionShop.client";
	public static final String  DEADCOLLECTION =WEB_DOMAIN+"wlm/tWlmAdCollection/delAdCollection.client";
	
		//论坛
	public static final String FORUMFAXIAN=WEB_DOMAIN+"wlmforum/found/newFound.htm";
	/**
	 * The forum block sits under wlmforum/ instead of wlm/, and .htm and .client endings alternate
	 * within it, so each suffix must be copied exactly; FORUMFAXIAN above belongs to it too.
	 */
	public static final String FORUMTIEZIHUIFU=WEB_DOMAIN+"wlmforum/comment/publishRely.client";
	public static final String TIEZIFRAGMENT=WEB_DOMAIN+"wlmforum/topic/homePageInfo.htm";
	public static final String FORUMGETUSER=WEB_DOMAIN+"wlmforum/user/getUser.client";	
	public static final String  FORUMPERSONALCENTER=WEB_DOMAIN+"wlmforum/personal/personalCenter.htm";
	public static final String FORUMFATIEPICTURE=WEB_DOMAIN+"wlmforum/topic/publishTopicImage.client";
	public static final String FORUMFATIECONTENT=WEB_DOMAIN+"wlmforum/topic/publishTopic.client";
	public static final String FORUMNEWMESSAGE=WEB_DOMAIN+"wlmforum/message/newMessage.client";
	public static final String FORUMMESSAGE=WEB_DOMAIN+"wlmforum/message/message.client";
	/**
	 * FORUMTIEZIPRAISELIST and FORUMPRAISELIST hold the same praise-list address.
	 */
	public static final String FORUMTIEZIPRAISELIST=WEB_DOMAIN+"wlmforum/praise/praisePageInfo.htm";
	public static final String FORUMCOLLECT=WEB_DOMAIN+"wlmforum/collection/updateCollect.client";
	public static final String FORUMPRAISELIST=WEB_DOMAIN+"wlmforum/praise/praisePageInfo.htm";
	public static final String FORUMPRAISE=WEB_DOMAIN+"wlmforum/praise/addPraise.client";
	public static final String FORUMTIEZIDELETE=WEB_DOMAIN+"wlmforum/topic/deleteTopicAndComment.client";
	/**
	 * These two are .html pages under wolm/forum/, not wlmforum/ endpoints like their neighbours.
	 */
	public static final String FORUMFATIECHOSEGUANGGAO=WEB_DOMAIN+"wolm/forum/addAds.html";
	public static final String FORUMFATIECHOSEGUANGGAO2=WEB_DOMAIN+"wolm/forum/shopWantMakemoney.html";
	public static final String FOURDETAIL=WEB_DOMAIN+"wlmforum/topic/findTopicById.htm";

	
	/**
	 * Shares its file name with FORUMFATIECHOSEGUANGGAO2 but lives under wolm/myShop/shopAd/
	 * instead of wolm/forum/, so the two are different pages.
	 */
	public static final String NEEDCIRY=WEB_DOMAIN+"wolm/myShop/shopAd/shopWantMakemoney.html";
	public static final String FORUMTIEZIPINGLUN=WEB_DOMAIN+"wlmforum/comment/publishComment.client";
	public static final String FORUMUPLOADBG=WEB_DOMAIN+"wlmforum/topic/updateUserBgImg.client";
	public static final String FORUMSHARE=WEB_DOMAIN+"wlmforum/share/shareTopic.htm";

	public static final String  CHECKISNEEDDIALOG=WEB_DOMAIN+"wlm/tWlmUserInfoClient/queryUserInfoComplateCondition.client";
	public static final String  SEARCHORDER=WEB_DOMAIN+"wlm/tWlmSolrSearchClient/queryOrderByProductName.client";
	
	//使用帮助和隐私协议
	public static final String SHIYONGXIEYI = WEB_DOMAIN+"wolm/include/protocol.html?flag=1";
	
	public static final String CHOOSEBANKCARD = WEB_DOMAIN+"wolm/wealth/chooseBankcard.html";
	public static final String CHONGZHITIXIAN = WEB_DOMAIN+"wolm/safe/editPassword.html";
	//银行卡
	public static final String YINHANGKA = WEB_DOMAIN+"wolm/bankcard/myBankcardadded.html";
	
	//公告页面
	public static final String GONGGAO = WEB_DOMAIN+"wolm/notice/noticeDetail.html?noticeid=";
	public static final String TIMESET=WEB_DOMAIN+"wlm/tWlmMsgSentClient/timeSet.client";
	// 限时特卖更多
	public static final String TIMELIMITMORE = WEB_DOMAIN+"wolm/timeLimitActivity/timeLimitGrab.html";
	//海报
	public static final String DOWNLOADPOST = WEB_DOMAIN+"wolm/ot/poster.html";
	//登录经验
	public static final String ADDLOGINJINGYAN = WEB_DOMAIN+"wlm/tWlmIndexClient/addLoginJingYan.client";

	//蜗连萌更新上架的店铺信息
	public static final String UPLOADDIANPU = WEB_DOMAIN+"wolm/myShop/openStore.html";
	//取消和关注店铺控制个推接口
	public static final String APPBINDUSERMSG = WEB_DOMAIN+"wlm/tWlmMsgSentClient/appBindUserMsg.client";
	//店铺收藏
	public static final String DIANPUSHOUCANG = WEB_DOMAIN+"wlm/tWlmShopClient/ShopCollectionClient.client";
	//蜗连萌c查看我的店铺
	public static final String DIANPULIEBIAO = WEB_DOMAIN+"wolm/myShop/myshop.html?flag=1";
	public static final String GUANGDIANPUZIJI = WEB_DOMAIN+"wolm/myShop/myStoreHome.html";
	public static final String GUANGDIANPUDIANGELIANJIE = WEB_DOMAIN+"wolm/myShop/strollShop2.html";
	
	public static final String APPMSGSENT=WEB_DOMAIN+"wlm/tWlmMsgSentClient/appMsgSent.client";
	//清除已删除的帖子
	public static final String FORUMCLEARDELEDTEDTOPIC=WEB_DOMAIN+"wlmforum/topic/removeAll.client";
	/**
	 * Together with FORUMCLEARDELEDTEDTOPIC above, these bulk clean-ups go to three controllers:
	 * topic, message and collection.
	 */
	public static final String FORUMCLEARDELEDTEDMESSAGE=WEB_DOMAIN+"wlmforum/message/deleteMessage.client";
	public static final String FORUMREMOVECOLLECT=WEB_DOMAIN+"wlmforum/collection/removeAllCollect.client";
	
	//上传个人头像
	public static final String UPLOADPHOTO = WEB_DOMAIN+"wlm/tWlmUserInfoClient/uploadPersonPhoto.client";
	
	/**
	 * FAXIAN_URL and FAXIAN_SHARE_URL share the tWlmClientActivity controller with
	 * MAIN_DOWNLOADORTUIFUANG.
	 */
	public static final String FAXIAN_URL = WEB_DOMAIN+"wlm/tWlmClientActivity/discovery.client";
	public static final String FAXIAN_SHARE_URL = WEB_DOMAIN+"wlm/tWlmClientActivity/shareActivity.client";
	
	
	//帮助
	public static final String HELP_URL = WEB_DOMAIN+"wlm/tWlmHelpClient/returnHelpHTML.client";

	public static final String UPLOADSHOPBG =WEB_DOMAIN+"wlm/tWlmShopClient/uploadShopBg.client";
    public static final String AIRNETWORK_WEBT =WEB_DOMAIN+"wolm/airNetwork/kong_index.html";
    //绑定ICCID
	public static final String AIRNETWORK_RESULT =WEB_DOMAIN+"wlm/tWlmAirNetworkClientController/bindIccid.client";
}
