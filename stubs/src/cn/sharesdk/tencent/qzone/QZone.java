/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk, not served by any registry): sharing needs
 * the QQ client, which this device lacks, so it fails.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable doShare(ShareParams params) {
		return new Throwable("QQ client is not installed");
	}
}
