/*
 * ProgressDialog that swaps the stock layout for its own layout with a single message TextView. It
 * keeps the latest message in a field, so text set before the dialog is created still appears, and
 * it falls back to a default loading text when none was set.
 */
package com.melrolix.woapp.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

public class CustomePorgressDialog extends ProgressDialog {
	private TextView messageTextView;
	String message = "";

	public CustomePorgressDialog(Context context) {
		super(context);
	}

	public CustomePorgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自调用布局文件
		setContentView(R.layout.custome_progressdialog);
		messageTextView = (TextView) findViewById(R.id.custom_pd_message_textview);
		//setMessage(message)方法可能在创建之前调用，故要在创建之后再赋值一次
		if(!TextUtils.isEmpty(message)) {
			messageTextView.setText(message);
		} else {
			messageTextView.setText("努力加载中...");
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		super.setMessage(message);
		// A null message stays null, so onCreate shows the default text, e.g. setMessage(null)
		// before show leaves the loading text in place.
		this.message = message != null ? message.toString() : null;
		//如果调用setMessage(message)方法时，布局还未创建就会出现空指针的操作
		//故要判断messageTextView是否已初始化
		if(messageTextView != null){
			messageTextView.setText(message);
		}
	}
	
}
