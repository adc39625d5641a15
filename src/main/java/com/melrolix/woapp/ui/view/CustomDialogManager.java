/*
 * Builds and shows a modal Dialog from the custom_dialog layout, sized from the screen width. It
 * has an optional title, a message, an OK button and an optional cancel button, and each text
 * replaces the layout's default only when non-empty. Every user action goes to one
 * CustomeDialogListener: a button click cancels the dialog and then reports the click. The back
 * key is handled by a key listener, because normal back and outside-touch cancelling are turned
 * off.
 */
package com.melrolix.woapp.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

@SuppressLint("NewApi")
public class CustomDialogManager {
	/**
	 * Passes type "1", so the message keeps the layout's default gravity; the created dialog is
	 * not returned to the caller.
	 */
	public static void show(Activity context, String title, String message, boolean isOpenCancelButton, String cancelButtonText,
			String okButtonText, boolean isCancleOnBackDown, final CustomeDialogListener listener) {
		show("1", context, title, message, isOpenCancelButton, cancelButtonText, okButtonText, isCancleOnBackDown, listener);
	}

	/**
	 * A type of "0" centers the message horizontally; any other value leaves it as laid out.
	 * listener must be non-null, since every callback calls it directly.
	 */
	public static Dialog show(String type, Activity context, String title, String message, boolean isOpenCancelButton, String cancelButtonText,
			String okButtonText, final boolean isCancleOnBackDown, final CustomeDialogListener listener) {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDPI = dm.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		Log.i("DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.i("DisplayMetrics", "density=" + density + "; densityDPI=" + densityDPI);

		int screenWidth = dm.widthPixels; // 屏幕宽（像素，px）
		int screenHeight = dm.heightPixels; // 屏幕高（像素，px）

		Log.i("DisplayMetrics", "screenWidth=" + screenWidth);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Provisional width of 60% of the screen, e.g. 1080 px gives 648; it is replaced after
		// show().
		lp.width = (int) (screenWidth * 0.6);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Window dialogWindow = dialog.getWindow();

		dialogWindow.setAttributes(lp);

		View v = context.getLayoutInflater().inflate(R.layout.custom_dialog, null);

		TextView titleView = (TextView) v.findViewById(R.id.custom_dialog_title_textview);
		// A null or empty title hides the view with INVISIBLE, so it still keeps its space in the
		// layout.
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}


		TextView messageView = (TextView) v.findViewById(R.id.custom_dialog_message_textview);
		if("0".equals(type)){
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		if (!TextUtils.isEmpty(message))
			messageView.setText(message);

		Button okButton = (Button) v.findViewById(R.id.custom_dialog_ok_button);
		if (!TextUtils.isEmpty(okButtonText))
			okButton.setText(okButtonText);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() also dismisses and triggers the OnCancelListener, so onCancel is
				// reported as well as onClickOk.
				dialog.cancel();
				listener.onClickOk();
			}
		});

		Button cancelButton = (Button) v.findViewById(R.id.custom_dialog_cancel_button);
		// The OK button's background depends on the cancel button: a right-hand drawable beside
		// it, a single drawable when OK stands alone.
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
		// Back presses and outside touches cannot cancel; the key listener below decides what back
		// does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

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
				boolean resulst = false;
				// Reacts only to the first back-key press, ignoring key-up events and
				// auto-repeats.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					// Cancels only when isCancleOnBackDown is set, but reports onBackKeyDown
					// either way and returns true so the event is consumed.
					if (isCancleOnBackDown)
						dialog.cancel();
					listener.onBackKeyDown();
					resulst = true;
				}

				return resulst;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		dialog.show();

		// Final width, applied after show(): 80% of the screen, e.g. 1080 px gives 864, overriding
		// the 60% set earlier.
		dialog.getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * onCancel fires on every cancel(), which includes both button clicks and a back press when
	 * cancelling on back is enabled.
	 */
	public interface CustomeDialogListener {
		public void onCancel();

		public void onClickCancel();

		public void onClickOk();

		public void onShow();

		public void onBackKeyDown();
	}
}
