/*
 * Builds the second guide page and runs a three-stage sequence. startAnimation shows the first
 * circle and top text, hides their replacements and slides the text in; when it ends, unless
 * cancelled, message 1 follows 500 ms later. Message 1 hides the text, swaps the circle image and
 * starts three slides from the top at the same moment, offset by 0, 1000 and 2000 ms. When the
 * last slide ends, message 2 follows 500 ms later and replaces the three images with the second
 * text and circle. stopAnimation sets isCancle, cancels whichever animations have started and
 * removes both pending messages.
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

public class GuideView02 {
	private ImageView iv_main_circle;
	private ImageView iv_top_text;
	private ImageView iv_top;
	private ImageView iv_topleft;
	private ImageView iv_topright;
	private ImageView iv_top_text1;
	private ImageView iv_main_circle1;
	private View contentView;
	private Context activityContext;
	public boolean isCancle=false;
	
	public GuideView02(Context activityContext){
		this.activityContext=activityContext;
	}
	
	public View getGuideView(){
		contentView=LayoutInflater.from(activityContext).inflate(R.layout.guideview02, null);
		iv_main_circle=(ImageView) contentView.findViewById(R.id.iv_main_circle);
		iv_top_text=(ImageView) contentView.findViewById(R.id.iv_top_text);
		iv_top=(ImageView) contentView.findViewById(R.id.iv_top);
		iv_topleft=(ImageView) contentView.findViewById(R.id.iv_topleft);
		iv_topright=(ImageView) contentView.findViewById(R.id.iv_topright);
		iv_main_circle1=(ImageView) contentView.findViewById(R.id.iv_main_circle1);
		iv_top_text1=(ImageView) contentView.findViewById(R.id.iv_top_text1);
		// The three images start hidden so they appear only when message 1 makes them visible and
		// slides them in.
		iv_top.setVisibility(View.INVISIBLE);
		iv_topleft.setVisibility(View.INVISIBLE);
		iv_topright.setVisibility(View.INVISIBLE);
		return contentView;
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				iv_top_text.setVisibility(View.GONE);
				iv_main_circle.setImageResource(R.drawable.guide_page2_center2);
				// Each image gets its own animation instance because each needs a different start
				// offset.
				inFromTopAnimation1=(TranslateAnimation) AnimationUtils
						.loadAnimation(activityContext, R.anim.in_from_top);
				iv_top.setVisibility(View.VISIBLE);
				iv_top.startAnimation(inFromTopAnimation1);
				
				inFromTopAnimation2=(TranslateAnimation) AnimationUtils
						.loadAnimation(activityContext, R.anim.in_from_top);
				//设置第一个动画执行后等待执行时间
				inFromTopAnimation2.setStartOffset(1000);
				iv_topleft.setVisibility(View.VISIBLE);
				iv_topleft.startAnimation(inFromTopAnimation2);
				
				inFromTopAnimation3=(TranslateAnimation) AnimationUtils
						.loadAnimation(activityContext, R.anim.in_from_top);
				//设置第一、二个动画执行后等待执行时间
				inFromTopAnimation3.setStartOffset(2000);
				iv_topright.setVisibility(View.VISIBLE);
				iv_topright.startAnimation(inFromTopAnimation3);
				
				// All three slides load the same resource, so the one with the largest offset
				// (2000 ms) ends last; only its end moves the page on to stage three.
				inFromTopAnimation3.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if(!isCancle){
							handler.sendEmptyMessageDelayed(2, 500);
						}
					}
				});
				break;
			case 2:
				// Stage three replaces the animated images and the first circle with the second
				// text and circle, leaving the page in its final state.
				iv_top.setVisibility(View.GONE);
				iv_topleft.setVisibility(View.GONE);
				iv_topright.setVisibility(View.GONE);
				iv_top_text1.setVisibility(View.VISIBLE);
				iv_main_circle1.setVisibility(View.VISIBLE);
				iv_top_text1.setImageResource(R.drawable.guide_page2_toptext2);
				iv_main_circle.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	
	private TranslateAnimation inFromTopAnimation;
	protected TranslateAnimation inFromTopAnimation1;
	protected TranslateAnimation inFromTopAnimation2;
	protected TranslateAnimation inFromTopAnimation3;
	
	public void startAnimation(){
		Log.d("gv02", "gv02 startAnimation");
		isCancle=false;
		// Restores the stage-one visibility, because a previous run may have ended in message 2,
		// which hides iv_main_circle and shows the second set.
		iv_main_circle.setVisibility(View.VISIBLE);
		iv_top_text.setVisibility(View.VISIBLE);
		iv_main_circle1.setVisibility(View.GONE);
		iv_top_text1.setVisibility(View.GONE);
		inFromTopAnimation=(TranslateAnimation)AnimationUtils.loadAnimation(activityContext, R.anim.in_from_top);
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
		Log.d("gv02", "gv02 stop");
		isCancle=true;
		// The null checks are needed because animations 1 to 3 exist only once message 1 has run,
		// and the main animation only once startAnimation has run; hasStarted limits cancel and
		// reset to slides that have begun.
		if(inFromTopAnimation!=null){
			if(inFromTopAnimation.hasStarted()){
				inFromTopAnimation.cancel();	
				inFromTopAnimation.reset();
			}
		}
		if(inFromTopAnimation1!=null){
			if(inFromTopAnimation1.hasStarted()){
				inFromTopAnimation1.cancel();
				inFromTopAnimation1.reset();
			}
		}
		if(inFromTopAnimation2!=null){
			if(inFromTopAnimation2.hasStarted()){
				inFromTopAnimation2.cancel();
				inFromTopAnimation2.reset();
			}
		}
		if(inFromTopAnimation3!=null){
			if(inFromTopAnimation3.hasStarted()){
				inFromTopAnimation3.cancel();
				inFromTopAnimation3.reset();
			}
		}
		// Both messages are removed, since either stage may already be queued when stopping.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}
	
}
