/*
 * Static helpers that start the login screen or the in-app web page from an Activity. The
 * requestCode variant marks the login as coming from the forum and starts it for a result, which
 * comes back to the caller's onActivityResult.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.LoginActivity;

public class IntentMannger {
	public static void gotoLogin(Activity context){
		Intent intent = new Intent(context,LoginActivity.class);
		context.startActivity(intent);
	}
	public static void gotoWeb(Activity context,String url,String title){
		Intent intent = new Intent(context,InfoViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	public static void gotoLogin(Activity context,int requestCode){
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("fromforum", true);
		context.startActivityForResult(intent, requestCode);
	}
}
