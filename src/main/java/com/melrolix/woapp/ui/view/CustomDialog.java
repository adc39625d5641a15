/*
 * Shows one of two pop-ups over the given Activity, reusing one Dialog field. Type 0 is a
 * lottery-chance prompt that opens a web page or the login screen, and type 1 is a promotion
 * prompt with three buttons. Button handlers read the field when clicked. The type 1 handlers and
 * cancelDialog clear the field, so the next showMyDialog builds a fresh Dialog, while the type 0
 * buttons keep it for reuse.
 */
package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;

/***** 自定义弹出框 ******/
public class CustomDialog {

	/**
	 * An Activity rather than a plain Context, because showMyDialog needs its WindowManager for
	 * the screen size and its startActivityForResult for the login screen.
	 */
	private Activity context;

	Dialog dialog;

	/**
	 * 构造方法
	 * context：上下文对象
	 */
	public CustomDialog(Activity context) {
		this.context = context;
		// The Dialog is built here, and again in showMyDialog when it is null, with the
		// CustomDialog style. The type 1 buttons and cancelDialog set it to null after dismissing
		// it.
		dialog = new Dialog(context, R.style.CustomDialog);
	}
	
	/**
	 * 展示弹窗的方法
	 * @param type : 本次弹出弹窗的类型（首页抽奖、首页推广提示）
	 * @param url : 本次弹出弹窗所对应的H5地址
	 * @param thances : 当前用户的抽奖机会（用于抽奖提示）
	 */
	public void showMyDialog(int type, final String url, String thances) {
		// Builds a new Dialog after a type 1 button or cancelDialog has cleared the field.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.CustomDialog);
		}
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取手机特性
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The window is first sized to the full screen, and each known type then resets the size
		// below with setLayout.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = screenWidth;
		lp.height = screenHeight;
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setAttributes(lp);
		View v = null;
		if(type==0){ //抽奖弹窗
			v = LayoutInflater.from(context).inflate(
					R.layout.item_quchoujiang2, null);
			ImageView quite = (ImageView) v
					.findViewById(R.id.quchoujiang_quite);
			TextView content = (TextView) v
					.findViewById(R.id.quchoujiang_content);
			content.setText("您还有" + thances + "次抽奖机会\n" + "快去试试手气吧!");
			Button goToinfo = (Button) v
					.findViewById(R.id.quchoujiang_gotoinfo);
			quite.setOnClickListener(new View.OnClickListener() { // 退出按钮的点击事件
						@Override
						public void onClick(View v) {
							// Closes without clearing the field, so the next call reuses this same
							// Dialog.
							dialog.dismiss();
						}
					});
			goToinfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// “好的，去抽奖”点击时，先检查是否是登录状态
							if (App.hasLogined()) { // 已经登录
								int num = 0;
								// Maps the current main tab flag to the index passed to gotoWeb:
								// home 0, ad 1, help 2, user 3. An unknown or null flag keeps 0.
								String tag = ConfigConstants.mainTabFlag;
								if ("home".equals(tag)) {
									num = 0;
								} else if ("ad".equals(tag)) {
									num = 1;
								} else if ("help".equals(tag)) {
									num = 2;
								} else if ("user".equals(tag)) {
									num = 3;
								}
								IntentMannger.gotoWeb(context, url, "", num); // 跳转
							} else { // 如果没有登录,跳转到登录页面
								Intent intent = new Intent(context, LoginActivity.class);
								// Request code 1211 lets the calling Activity pick out the login
								// result in its onActivityResult.
								context.startActivityForResult(intent, 1211);
							}
							// Runs after either branch, so the prompt closes whether the web page
							// or the login screen was opened.
							dialog.dismiss();
						}
					});
			dialog.setContentView(v);
			dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		}else if(type==1){ //推广提示弹窗
			v = LayoutInflater.from(context).inflate(R.layout.item_qutuiguang,
					null);
			Button quite = (Button) v.findViewById(R.id.qutuiguang_quite);
			Button qotoTuiguang = (Button) v
					.findViewById(R.id.qutuiguang_gototuiguang);
			Button gotoInfo = (Button) v.findViewById(R.id.qutuiguang_gotoinfo);
			quite.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Clearing the field makes the next showMyDialog build a new Dialog.
							dialog = null;
						}
					});
			qotoTuiguang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentMannger.gotoAd(context);
							dialog.dismiss();
							dialog = null;
						}
					});
			gotoInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentMannger.gotoWeb(context, url, "", 0);
							dialog.dismiss();
							dialog = null;
						}
					});
			dialog.setContentView(v);
			// Width is 90% of the screen, e.g. 1080 px gives 972 px, and the height follows the
			// content.
			dialog.getWindow().setLayout((int) (screenWidth * 0.9),
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// The back key can still close the dialog, but that path runs no button handler and does
		// not clear the field.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false); // 框外点击无效
		dialog.show();
	}
	
	/**
	 * 取消弹窗的方法
	 */
	public void cancelDialog() {
		// Does nothing if the dialog is absent or already hidden, so a dialog closed by its type 0
		// buttons stays in the field.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
