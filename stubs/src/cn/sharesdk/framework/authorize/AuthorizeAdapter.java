/*
 * Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk, not served by any registry): the hook an
 * app extends to restyle a platform's authorization page. The stand-in signs in locally and opens
 * no such page (see Platform), so it never creates an adapter and these stay unset.
 */
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

	private Activity activity;
	private String platformName;
	private TitleLayout titleLayout;

	public void onCreate() {
	}

	public Activity getActivity() {
		return activity;
	}

	public String getPlatformName() {
		return platformName;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}
}
