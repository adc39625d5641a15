package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

/**
 * CustomDialogManager's dialog (same layout and buttons) with a check box under the message. The
 * back key cancels it only when it has the second button; a one-button dialog must be answered.
 */
public class CustomHintDialogManager {

	/**
	 * @param isOpenCancelButton shows the cancel button (the first one) beside OK
	 * @param cancelButtonText   text of the first button, the layout's when empty
	 * @param okButtonText       text of the OK button, the layout's when empty
	 * @param isShowCheckBox     shows the check box
	 */
	public static void show(Activity context, String title, String message, boolean isOpenCancelButton,
			String cancelButtonText, String okButtonText, boolean isShowCheckBox, final CustomeDialogListener listener) {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		View v = context.getLayoutInflater().inflate(R.layout.custom_dialog, null);

		TextView titleView = (TextView) v.findViewById(R.id.custom_dialog_title_textview);
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}

		TextView messageView = (TextView) v.findViewById(R.id.custom_dialog_message_textview);
		if (!TextUtils.isEmpty(message))
			messageView.setText(message);

		CheckBox checkBox = (CheckBox) v.findViewById(R.id.custom_dialog_checkbox);
		if (isShowCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					listener.onCheckBoxStatusChanged(isChecked);
				}
			});
		} else {
			checkBox.setVisibility(View.GONE);
		}

		Button okButton = (Button) v.findViewById(R.id.custom_dialog_ok_button);
		if (!TextUtils.isEmpty(okButtonText))
			okButton.setText(okButtonText);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				listener.onClickOk();
			}
		});

		Button cancelButton = (Button) v.findViewById(R.id.custom_dialog_cancel_button);
		if (isOpenCancelButton) {
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setBackgroundResource(R.drawable.custom_dialog_button_right_selector);
			if (!TextUtils.isEmpty(cancelButtonText))
				cancelButton.setText(cancelButtonText);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					listener.onClickCancel();
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
			okButton.setBackgroundResource(R.drawable.custom_dialog_button_single_selector);
		}

		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		final boolean isCancleOnBackDown = isOpenCancelButton;
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				listener.onShow();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					if (isCancleOnBackDown)
						dialog.cancel();
					listener.onBackKeyDown();
					return true;
				}
				return false;
			}
		});

		dialog.show();
		dialog.getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * CustomDialogManager's listener plus the check box.
	 */
	public interface CustomeDialogListener extends CustomDialogManager.CustomeDialogListener {
		public void onCheckBoxStatusChanged(boolean isChecked);
	}
}
