/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk, not served by any registry):
 * sharing needs the WeChat client, which this device lacks, so it fails with
 * WechatClientNotExistException.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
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
