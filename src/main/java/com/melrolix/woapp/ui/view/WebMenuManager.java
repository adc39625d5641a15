/*
 * Defines the share target keys, which are the ShareSDK platform names plus two local keys for QR
 * code and copy link, and hands out lists of them. getAllShareList and getAllChinesList are
 * parallel, so a key's label sits at the same index, and ShareManager relies on this for its
 * fallback labels. WebMenuEntity holds the fields of one menu entry.
 */
package com.melrolix.woapp.ui.view;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebMenuManager {
	public final static String wechat = Wechat.NAME;
	public final static String wechatmoments = WechatMoments.NAME;
	public final static String qq = QQ.NAME;
	public final static String qzone = QZone.NAME;
	public final static String sinaweibo = SinaWeibo.NAME;
	public final static String shortmessage = ShortMessage.NAME;
	public final static String  barcode = "barcode";
	public final static String  copy = "copy";

	/**
	 * Returns a fresh mutable list in a fixed order on each call; adding or reordering a key here
	 * needs the same change in getAllChinesList.
	 */
	public static List<String> getAllShareList() {
		List<String> shareList = new ArrayList<String>();
		shareList.add(wechat);
		shareList.add(wechatmoments);
		shareList.add(qq);
		shareList.add(qzone);
		shareList.add(sinaweibo);
		shareList.add(shortmessage);
		shareList.add(barcode);
		shareList.add(copy);
		
		return shareList;
	}

	/**
	 * The labels must stay in the same order as getAllShareList.
	 */
	public static List<String> getAllChinesList() {
		List<String> chinesList = new ArrayList<String>();
		chinesList.add("微信好友");
		chinesList.add("微信朋友圈");
		chinesList.add("QQ好友");
		chinesList.add("QQ空间");
		chinesList.add("新浪微博");
		chinesList.add("短信");
		chinesList.add("二维码");
		chinesList.add("复制链接");
		return chinesList;
	}

	/**
	 * Puts a comma after each key, including the last one, in getAllShareList order.
	 */
	public static String getAllShareString() {
		String result = "";
		Iterator<String> shareIte = getAllShareList().iterator();
		while (shareIte.hasNext()) {
			result = result + shareIte.next() + ",";
		}
		return result.substring(0, result.length());
	}

	static class WebMenuEntity {
		public String code;
		public String title;
		public String desc;
		public String shareList;
		public String menuId;

		public WebMenuEntity(String _code, String _title, String _desc,
				String _shareList, String _menuId) {
			this.code = _code;
			this.title = _title;
			this.desc = _desc;
			this.shareList = _shareList;
			this.menuId = _menuId;
		}
	}
}
