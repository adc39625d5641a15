/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not served by any registry): sharing
 * needs the WeChat client, which this device lacks, so it fails with
 * WechatClientNotExistException.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable doShare(ShareParams params) {
		return new WechatClientNotExistException();
	}
}
