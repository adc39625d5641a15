/*
 * Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk, not served by any registry):
 * the error a WeChat platform gives when no WeChat client is installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
