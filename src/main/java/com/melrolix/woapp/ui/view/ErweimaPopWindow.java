/*
 * Shows a focusable popup from erweima_popitem with two clickable rows, its width tied to the
 * screen and its height fixed. A click on either row dismisses the popup if it is showing, then
 * passes the clicked view to IPopInterface3, so the caller tells the rows apart by that view. The
 * menu key also dismisses it while showing. init runs from the constructor, after mContext and the
 * inflater are set.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.UIUtils;

public class ErweimaPopWindow extends PopupWindow{
	
	private Activity mContext;
	private View popView;
	private LayoutInflater inflater;
	private IPopInterface3 popInterface;
	
	
	public ErweimaPopWindow(Activity mContext,IPopInterface3 popInterface) {
		super(mContext);
		this.mContext = mContext;
		this.popInterface = popInterface;
		inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		init();
	}
	
	//初始化
	public void init(){
		DisplayMetrics dm = new DisplayMetrics();
		
		popView = inflater.inflate(R.layout.erweima_popitem, null);
		popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));//适应实际大小
		
		this.setContentView(popView);
		
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is the screen width divided by 3.2, e.g. 1080 px gives 337 after truncation;
		// height is fixed at 90 dp.
		this.setWidth((int)(dm.widthPixels/3.2));
		this.setHeight(UIUtils.dip2px(mContext, 90));
		
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.setFocusable(true);
		

		RelativeLayout layout1 = (RelativeLayout)popView.findViewById(R.id.wo_layout_1);
		RelativeLayout layout2 = (RelativeLayout)popView.findViewById(R.id.wo_layout_2);
		
		ButtonListener buttonListener = new ButtonListener();
		layout1.setOnClickListener(buttonListener);
		layout2.setOnClickListener(buttonListener);
		

		// Lets popView take key events in touch mode, so the menu-key listener below can run.
		popView.setFocusableInTouchMode(true); 
		popView.setOnKeyListener(new View.OnKeyListener() { 
			public boolean onKey(View v, int keyCode, KeyEvent event) { 
			if ( (keyCode == KeyEvent.KEYCODE_MENU)&&isShowing() ) { 
			dismiss(); 
			return true; 
			} 
			return false; 
			} 
			}); 
		
	}
	
	//自定义button 监听器
		private class ButtonListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// Dismisses only a popup that is still showing; the callback fires either way, and
				// popInterface must be non-null.
				if(isShowing()){
					ErweimaPopWindow.this.dismiss();//弹出式的消失
				}
				popInterface.spinnerClick(v);//暴露给用户的接口
			}
		}
	
	//暴露自己的接口
		public interface IPopInterface3{
			void spinnerClick(View v);
		}

}
