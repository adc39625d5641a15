/*
 * Infers soft keyboard show and hide from this layout's own height changes and reports the state
 * to a registered listener. On the first detected show, while App.KEYBOARDHIGHT is still 0, it
 * also registers SoftKeyboardUtil observation to record heights in App's static fields. Every
 * constructor casts its Context to Activity.
 */
package com.melrolix.woapp.forum.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrolix.woapp.forum.utils.SoftKeyboardUtil;
import com.melrolix.woapp.utils.App;

/**
 * 继承自己写 当父控件自动隐藏键盘的时候回调键盘的状体虚拟键盘的高度
 *
 *
 */
public class LinearLayoutView extends LinearLayout {

	public LinearLayoutView(Context context) {
		super(context);
		this.context = (Activity) context;
	}

	public LinearLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Activity) context;
	}
	
	
	
	@SuppressLint("NewApi")
	public LinearLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
	}
	
	/**
	 * Negative byte codes, widened to int when they are passed to onKeyBoardStateChange.
	 */
	public final static byte KEYBOARD_STATE_SHOW = -3;
	public final static byte KEYBOARD_STATE_HIDE = -2;
	private onKybdsChangeListener mListener;
	private Activity context;

	/**
	 * 内部接口 用来回调当键盘隐藏的时候的键盘状态和虚拟按键的高度
	 */
	public interface onKybdsChangeListener {

		public void onKeyBoardStateChange(int state);
	}

	/**
	 * 给控件设置键盘监听事件
	 * 
	 * @param listener
	 *            监听事件
	 */
	public void setOnkbdStateListener(onKybdsChangeListener listener) {

		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// A shrink of more than 200 px counts as show: oldh 1800 and h 1200 gives 600, so SHOW is
		// reported. Growth or a small shrink reports HIDE. A listener must be set before the first
		// size change.
		if (oldh - h > 200) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			if(App.KEYBOARDHIGHT == 0){
				
				SoftKeyboardUtil.observeSoftKeyboard(context, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
					
					@Override
					public void onSoftKeyBoardChange(int displayHeight,
							int softKeybardHeight, boolean visible) {
						if(visible){
							// When visible, the display height is stored in KEYBOARDHIGHT, which
							// stops later registrations. When hidden, the keyboard height goes to
							// DEFAULTKEYBOARDHIGHT.
							App.KEYBOARDHIGHT = displayHeight;
						}else{
							App.DEFAULTKEYBOARDHIGHT = softKeybardHeight;
						}
						
					}
				} );
			}
		} else {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}
}
