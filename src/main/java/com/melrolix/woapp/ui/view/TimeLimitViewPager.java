/*
 * ViewPager that takes every touch away from its child views. It tells its parent to stay out of
 * mostly horizontal drags and reports a short tap to one optional listener instead of paging.
 */
package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class TimeLimitViewPager extends ViewPager {

    /**
     * Touch-down point and latest touch point in view coordinates. downP stays at (0,0) until the
     * first ACTION_DOWN.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();

    public TimeLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent(ev);
        Log.d("AdViewPager", "[AdViewPager]onInterceptTouchEvent:" + ret);
        // Always claims the event, so child views never get the touch stream and every gesture
        // ends up in onTouchEvent. The super call still runs, so ViewPager keeps its drag state.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        Log.d("AdViewPager", "[AdViewPager]dispatchTouchEvent:" + ret);
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);
        Log.d("AdViewPager", "[AdViewPager]onTouchEvent:" + ret);
        // Updated on every event, so at ACTION_UP it holds the lift-off point.
        curP.x = ev.getX();
        curP.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = ev.getX();
            downP.y = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            // Angle of the drag from horizontal, from 0 to 90 degrees. A move of dx 30, dy 10
            // gives about 18 degrees and counts as horizontal. A move of dx 10, dy 40 gives about
            // 76 degrees, so the parent may intercept again.
            double hudu = Math.atan2(Math.abs(curP.y - downP.y),
                    Math.abs(curP.x - downP.x));
            if (hudu * 180 / Math.PI < 60) {// 水平滚动
                //如果是水平滚动ViewPager的父类 ( 可以理解为 ViewPager父控件 ) 不再干预滑动事件
                requestDisallowInterceptTouchEvent(true);
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        }
        //单点屏幕
        if(ev.getAction() == MotionEvent.ACTION_UP ) {
            Log.i("AdViewPager","downP.x:" + downP.x + " curP.x:" + curP.x + " downP.y:" + downP.y + " curP.y:" + curP.y);
            // A tap needs both moves to be within 20 px, e.g. down at (100,200) and up at
            // (110,215). Such a tap returns true without another super call.
            if (Math.abs(Math.abs(downP.x) - Math.abs(curP.x)) <= 20.0f
                    && Math.abs(Math.abs(downP.y) - Math.abs(curP.y)) <= 20.0f) {
                onSingleTouch();
            } else {
                return super.onTouchEvent(ev);
            }
        } else {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Only one listener is held. Setting another replaces it, and null turns tap callbacks off.
     */
    OnSingleTouchListener2 onSingleTouchListener;
    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }
    public interface OnSingleTouchListener2 {
        public void onSingleTouch();
    }
    public void setOnSingleTouchListener2(OnSingleTouchListener2 onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    private boolean isCanScroll = true;

    public void setScanScroll(boolean isCanScroll){
        this.isCanScroll = isCanScroll;
    }
}
