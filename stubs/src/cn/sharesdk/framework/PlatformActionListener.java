/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk, not served by any registry): the
 * answer of a Platform to showUser or share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
