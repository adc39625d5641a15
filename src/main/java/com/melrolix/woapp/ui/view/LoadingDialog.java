/*
 * A dialog showing the loading_dialog layout; the constructor caches that layout's text view, so
 * setToast can change the text at any time after construction.
 */
package com.melrolix.woapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

/**
 * A small progress dialog: a spinner over a text. The text can be set before or while it shows.
 */
public class LoadingDialog extends Dialog {

	private TextView toastTv;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_dialog);
		toastTv = (TextView) findViewById(R.id.loading_dialog_text);
	}

	public void setToast(String text) {
		toastTv.setText(text);
	}
}
