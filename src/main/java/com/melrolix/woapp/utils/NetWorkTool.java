/*
 * Asks the system ConnectivityManager, through the application context, for the active network; no
 * active network counts as offline. It needs the ACCESS_NETWORK_STATE permission.
 */
package com.melrolix.woapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkTool {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean netIsAvailable() {
		ConnectivityManager cm = (ConnectivityManager) App.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
