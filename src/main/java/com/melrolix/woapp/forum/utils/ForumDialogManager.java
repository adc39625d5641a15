/*
 * Shows a bottom sheet that copies a given text to the clipboard. It reuses a delete, copy and
 * cancel layout with the delete button and its divider hidden. Only the copy button does work;
 * cancel and tapping outside just dismiss the sheet.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

public class ForumDialogManager {
	private Activity context ;
	private LayoutInflater inflater;
    public ForumDialogManager(Activity context) {
    	this.context = context;
    	inflater = LayoutInflater.from(context);
	}
    public void showCoppyDialog(final String contentStr){
    	View view = inflater.inflate(R.layout.tiezi_choose_dialog, null);
		Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
		Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
		Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
		TextView line =  (TextView) view.findViewById(R.id.tieiziadapter_line);
		deleteBtn.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		// With delete and its divider hidden, copy is the first visible button, and it takes the
		// cancel selector's background.
		copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
		final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.share_dialog_animation);  //添加动画  
		WindowManager.LayoutParams wl = window.getAttributes();	
		wl.x = 0;
		// Positions the sheet with the screen height as the y offset, at full width and content
		// height. These attributes take effect through onWindowAttributesChanged below.
		wl.y = ScreenUtils.getScreenHeight(context);
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;  
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT; 
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		copyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is copied and the sheet dismissed before the confirmation toast
				// appears.
				TextClipboardUtils.copy(contentStr,context);
				dialog.dismiss();
				UIUtils.showToast(context, "已复制到剪切板");
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    }
	
}
