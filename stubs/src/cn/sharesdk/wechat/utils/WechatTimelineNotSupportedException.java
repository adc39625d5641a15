/*
 * Stand-in for ShareSDK's WechatTimelineNotSupportedException (cn.sharesdk, not served by any
 * registry): the error for a WeChat client too old for Moments. The stand-in has no client at all,
 * so it never gives this one; the app's share handler names it.
 */
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
}
