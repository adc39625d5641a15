/*
 * Starts NoticeWakefulService when a broadcast arrives and NetWorkTool reports the network
 * available, and stops it otherwise, so the service runs only while a connection is available.
 */
package com.melrolix.woapp.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrolix.woapp.utils.NetWorkTool;

/**
 * 网络改变的广播接收器
 * 
 * */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean netIsAvailable = NetWorkTool.netIsAvailable();
		if(netIsAvailable){
			context.startService(new Intent(context, NoticeWakefulService.class));
		}else{
			context.stopService(new Intent(context, NoticeWakefulService.class));
		}
	}

}
