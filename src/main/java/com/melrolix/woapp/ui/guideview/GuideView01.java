/*
 * Builds the first guide page and plays a two-step animation on it. startAnimation puts the top
 * text and top-right images back on their first drawables and slides the text in from the top.
 * When that slide ends, and the sequence was not cancelled, handler message 1 is posted 500 ms
 * later; it swaps both images to their second drawables and slides the text in again. The
 * animation listener and stopAnimation share the isCancle flag and message 1. getGuideView must
 * run before startAnimation or stopAnimation, because it fills the image fields both use.
 */
package com.melrolix.woapp.ui.guideview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.melrolix.woapp.ui.R;

public class GuideView01 {
	private ImageView iv_top_text;
	private ImageView iv_topright;
	private ImageView iv_main_circle;
	private View contentView;
	private Context activityContext;
	public boolean isCancle=false;
	
	public GuideView01(Context activityContext){
		this.activityContext=activityContext;
	}
	
	public View getGuideView(){
		contentView=LayoutInflater.from(activityContext).inflate(R.layout.guideview01, null);
		iv_main_circle=(ImageView) contentView.findViewById(R.id.iv_main_circle);
		iv_top_text=(ImageView) contentView.findViewById(R.id.iv_top_text);
		iv_topright=(ImageView) contentView.findViewById(R.id.iv_topright);
		return contentView;
	}
	
	/**
	 * Runs step two on the thread that created this object, so the view updates happen on the UI
	 * thread when the object is built there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A fresh animation with no listener is used, so the second slide ends the
				// sequence instead of scheduling message 1 again.
				TranslateAnimation inFromTopAnimation =(TranslateAnimation) AnimationUtils.loadAnimation(activityContext,
						 R.anim.in_from_top);
				iv_top_text.setImageResource(R.drawable.guide_page1_toptext2); 
				iv_top_text.startAnimation(inFromTopAnimation);
				iv_topright.setImageResource(R.drawable.guide_page1_topright2);
				break;
			default:
				break;
			}
		};
	};
	
	private TranslateAnimation inFromTopAnimation;
	
	public void startAnimation(){
		Log.d("gv01", "gv01 startAnimation");
		// Cleared so that a restart after stopAnimation can schedule step two again.
		isCancle=false;
		iv_top_text.setImageResource(R.drawable.guide_page1_toptext1);
		iv_topright.setImageResource(R.drawable.guide_page1_topright1);
		inFromTopAnimation=(TranslateAnimation)AnimationUtils.loadAnimation(activityContext,
				R.anim.in_from_top);
		inFromTopAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!isCancle){
					handler.sendEmptyMessageDelayed(1,500);
				}
			}
		});
		iv_top_text.startAnimation(inFromTopAnimation);
		
	}
	
	public void stopAnimation(){
		isCancle=true;
		// Cancel stops the running slide and reset clears its state; removing message 1 drops a
		// step two that was already queued.
		inFromTopAnimation.cancel();
		inFromTopAnimation.reset();
		handler.removeMessages(1);
	}
	
}
