/*
 * Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk, not served by any registry): sharing
 * signs in first (locally, as Platform.showUser does), then completes.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable doShare(ShareParams params) {
		authorize();
		return null;
	}
}
