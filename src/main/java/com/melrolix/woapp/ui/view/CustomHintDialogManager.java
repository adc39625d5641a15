package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melrolix.woapp.ui.R;

/**
 * CustomDialogManager's dialog with a check box under the message. The back key cancels it only when it
 * has the second button; a one-button dialog must be answered.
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
		Dialog dialog = CustomDialogManager.show("1", context, title, message, isOpenCancelButton, cancelButtonText,
				okButtonText, isOpenCancelButton, listener);
		if (isShowCheckBox) {
			CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.custom_dialog_checkbox);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					listener.onCheckBoxStatusChanged(isChecked);
				}
			});
		}
	}

	/**
	 * CustomDialogManager's listener plus the check box.
	 */
	public interface CustomeDialogListener extends CustomDialogManager.CustomeDialogListener {
		public void onCheckBoxStatusChanged(boolean isChecked);
	}
}
