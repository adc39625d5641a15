/*
 * Shows a focusable popup from message_popitem with up to three clickable rows separated by
 * divider lines. The width is the screen width divided by 3.2. The num given at construction is
 * read only in init: -1 collapses the popup to its third row, and any other value shows all three.
 * Clicking a row dismisses the popup if it is showing and passes the clicked view to
 * IPopInterface3, and the menu key also dismisses it. mContext must be an Activity, because init
 * casts it to read the display metrics.
 */
package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.UIUtils;

public class MessagePopWindow extends PopupWindow {

	private Context mContext;
	private View popView;
	private LayoutInflater inflater;
	private IPopInterface3 popInterface;
	private int num;

	public MessagePopWindow(Context mContext, int num, IPopInterface3 popInterface) {
		super(mContext);
		this.mContext = mContext;
		this.num = num;
		this.popInterface = popInterface;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	// 初始化
	public void init() {
		DisplayMetrics dm = new DisplayMetrics();

		popView = inflater.inflate(R.layout.message_popitem, null);
		popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 适应实际大小

		this.setContentView(popView);

		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setWidth((int) (dm.widthPixels / 3.2));
		// Default height of 120 dp for three rows; replaced below when num is -1.
		this.setHeight(UIUtils.dip2px(mContext, 120));
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.setFocusable(true);

		LinearLayout groupLayout = (LinearLayout) popView.findViewById(R.id.message_group_layout);
		groupLayout.getBackground().setAlpha(250);

		RelativeLayout layout1 = (RelativeLayout) popView.findViewById(R.id.message_layout_1);
		RelativeLayout layout2 = (RelativeLayout) popView.findViewById(R.id.message_layout_2);
		RelativeLayout layout3 = (RelativeLayout) popView.findViewById(R.id.message_layout_3);
		View view3 = popView.findViewById(R.id.thrid_line);
		View view1 = popView.findViewById(R.id.first_line);
		View view2 = popView.findViewById(R.id.second_line);
		// A num of -1 keeps only the third row: the first two rows and all three divider lines go
		// GONE and the height drops to 40 dp. Any other value, zero or other negatives included,
		// shows all three rows.
		if (num == -1) {
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			this.setHeight(UIUtils.dip2px(mContext, 40));

		}
		TextView tv1 = (TextView) popView.findViewById(R.id.message_tv_1);
		TextView tv2 = (TextView) popView.findViewById(R.id.message_tv_2);
		TextView tv3 = (TextView) popView.findViewById(R.id.message_tv_3);
		
		ButtonListener buttonListener = new ButtonListener();
		// Rows hidden with GONE still get this listener but receive no clicks while hidden.
		layout1.setOnClickListener(buttonListener);
		layout2.setOnClickListener(buttonListener);
		layout3.setOnClickListener(buttonListener);

		popView.setFocusableInTouchMode(true);
		// The menu key closes the popup only while it is showing; other keys pass through
		// unhandled.
		popView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU) && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		

	}

	// 自定义button 监听器
	private class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismisses only if still showing; popInterface is called either way and must be
			// non-null.
			if (isShowing()) {
				MessagePopWindow.this.dismiss();// 弹出式的消失
			}
			popInterface.spinnerClick(v);// 暴露给用户的接口
		}
	}

	// 暴露自己的接口
	public interface IPopInterface3 {
		void spinnerClick(View v);
	}

}
