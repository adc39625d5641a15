/*
 * Stand-in for ShareSDK's platform account store (cn.sharesdk, not served by any registry): the
 * local account of one Platform, kept for the life of the process.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;

	public String getUserId() {
		return userId;
	}
}
