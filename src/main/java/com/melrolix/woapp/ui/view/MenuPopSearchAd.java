/*
 * Shows a focusable popup from item_ad_pop with two clickable rows, each a text and an icon. The
 * popup is the screen width divided by 3.2 wide and 90 dp high. titleSpinnerStr decides which row
 * is drawn orange. Clicking a row dismisses the popup if it is showing and passes the clicked view
 * to IPopInterface; the menu key also dismisses it. init runs from the constructor, after the
 * fields it reads are set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.UIUtils;

public class MenuPopSearchAd extends PopupWindow {

	private Context mContext;
	private View popView;
	private LayoutInflater inflater;
	private String titleSpinnerStr;
	private IPopInterface popInterface;

	public MenuPopSearchAd(Context mContext, String titleSpinnerStr, IPopInterface popInterface) {
		super(mContext);
		this.mContext = mContext;
		this.titleSpinnerStr = titleSpinnerStr;
		this.popInterface = popInterface;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	// 初始化
	public void init() {
		DisplayMetrics dm = new DisplayMetrics();

		popView = inflater.inflate(R.layout.item_ad_pop, null);
		popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 适应实际大小

		this.setContentView(popView);

		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setWidth((int) (dm.widthPixels / 3.2));
		this.setHeight(UIUtils.dip2px(mContext, 90));
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.setFocusable(true);

		LinearLayout groupLayout = (LinearLayout) popView.findViewById(R.id.ad_popwindow);
		// Alpha 250 out of 255 leaves the group background almost opaque.
		groupLayout.getBackground().setAlpha(250);
		LinearLayout layout1 = (LinearLayout) popView.findViewById(R.id.ad_guanggaolayout);
		LinearLayout layout2 = (LinearLayout) popView.findViewById(R.id.ad_shangpulayout);
		TextView tv1 = (TextView) popView.findViewById(R.id.ad_popwindow_ad_tv);
		TextView tv2 = (TextView) popView.findViewById(R.id.ad_popwindow_dp_tv);
		ImageView iv1 = (ImageView) popView.findViewById(R.id.ad_popwindow_ad_iv);
		ImageView iv2 = (ImageView) popView.findViewById(R.id.ad_popwindow_dp_iv);
		// An exact match of "商品" colors the first row orange (0xfffe7f05) and the second white;
		// anything else, null included, does the reverse. In both cases the orange row gets the
		// icon whose name ends in 1.
		if ("商品".equals(titleSpinnerStr)) {
			tv1.setTextColor(0xfffe7f05);
			tv2.setTextColor(0xffffffff);
			iv1.setImageResource(R.drawable.ad_guanggao1);
			iv2.setImageResource(R.drawable.ad_dianpu2);
		} else {
			tv1.setTextColor(0xffffffff);
			tv2.setTextColor(0xfffe7f05);
			iv1.setImageResource(R.drawable.ad_guanggao2);
			iv2.setImageResource(R.drawable.ad_dianpu1);
		}

		ButtonListener buttonListener = new ButtonListener();
		layout1.setOnClickListener(buttonListener);
		layout2.setOnClickListener(buttonListener);

		popView.setFocusableInTouchMode(true);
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
			// Dismisses only if still showing; the click is forwarded regardless.
			if (isShowing()) {
				MenuPopSearchAd.this.dismiss();// 弹出式的消失
			}
			popInterface.spinnerClick(v);// 暴露给用户的接口
		}
	}

	// 暴露自己的接口
	public interface IPopInterface {
		void spinnerClick(View v);
	}

}
