/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a sharing and sign-in service
 * that needs platform clients and accounts this app can't have here, so a plain stand-in that lets
 * the code run. ShareSDK hands out one Platform per name (see Platform for what each one does).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context appContext;
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void stopSDK() {
		platforms.clear();
		appContext = null;
	}

	public static Platform getPlatform(String name) {
		return getPlatform(appContext, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(appContext);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(appContext);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(appContext);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(appContext);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(appContext);
			} else if (ShortMessage.NAME.equals(name)) {
				platform = new ShortMessage(appContext);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
