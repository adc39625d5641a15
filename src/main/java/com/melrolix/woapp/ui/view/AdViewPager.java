/*
 * A ViewPager that reports taps through OnSingleTouchListener and decides, from the drag angle,
 * whether ancestors may take the gesture. onInterceptTouchEvent always returns true, so the
 * pager's own onTouchEvent gets every event of a gesture, even one that started on a child.
 * onTouchEvent records the down point and compares each later point with it.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class AdViewPager extends ViewPager {

	// 用于监听点击事件
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	/**
	 * May stay null; onSingleTouch checks for that before calling it.
	 */
	OnSingleTouchListener onSingleTouchListener;

	PointF downP = new PointF();
	PointF curP = new PointF();

	// 用于监听点击事件
	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}

	// 设置点击监听器，用于监听是否点击
	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	// 构造方法
	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret =super.onInterceptTouchEvent(ev);
		Log.d("AdViewPager", "[AdViewPager]onInterceptTouchEvent:"+ret);
		return true;
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret =super.dispatchTouchEvent(ev);
		Log.d("AdViewPager", "[AdViewPager]dispatchTouchEvent:"+ret);
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret=super.onTouchEvent(event);
		Log.d("AdViewPager", "[AdViewPager]onTouchEvent:"+ret);
		curP.x = event.getX();
		curP.y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			 downP.x = event.getX();
			 downP.y = event.getY();
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
		    // The angle is measured from horizontal. A move of dx=100, dy=50 gives about 26.6
		    // degrees, below 60, so ancestors are told not to intercept and the pager keeps the
		    // swipe.
		    double hudu = Math.atan2(Math.abs(curP.y-downP.y),Math.abs(curP.x-downP.x));
		    double jiaodu = hudu * 180/Math.PI;
		    if(jiaodu<60){
		      this.requestDisallowInterceptTouchEvent(true);// 拦截直接发送给子view
		    }else{
		      this.requestDisallowInterceptTouchEvent(false);// 不拦截发送给父view
		    }
		 }
		if (event.getAction() == MotionEvent.ACTION_UP) { 				
			Log.i("AdViewPager", "downP.x:"+downP.x + " curP.x:"+curP.x+" downP.y:"+downP.y + " curP.y:"+curP.y);
			// A release counts as a tap when it lies within 20 px of the down point on both axes.
			// For example, down (100,200) and up (110,215) differ by 10 and 15, which fires
			// onSingleTouch and consumes the event.
			if(Math.abs(Math.abs(downP.x)-Math.abs(curP.x))<=20.0F && Math.abs(Math.abs(downP.y)-Math.abs(curP.y))<=20.0f){ 
				onSingleTouch(); 
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
