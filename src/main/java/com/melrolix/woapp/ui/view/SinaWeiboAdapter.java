/*
 * Restyles ShareSDK's authorization page when it is opened for the platform named "SinaWeibo",
 * giving it a light 50 dp title bar, a centered black title, a custom back icon and an invisible
 * extra icon. Other platforms keep the default page. dip2px converts the dp sizes using the
 * activity's screen density.
 */
package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.melrolix.woapp.ui.R;
import com.slidingmenu.lib.SlidingMenu;

public class SinaWeiboAdapter extends AuthorizeAdapter {
	
	private Activity activity;
	private SlidingMenu slidingMenu;
	

	public void onCreate() {
		String platName = getPlatformName();
		if("SinaWeibo".equals(platName)){
			activity = getActivity();
		TitleLayout llTitle = getTitleLayout();
		llTitle.setVisibility(View.VISIBLE);
		llTitle.setBackgroundColor(Color.parseColor("#f9f9f9"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		llTitle.setLayoutParams(layoutParams);
		llTitle.getTvTitle().setText("新浪微博");
		llTitle.getTvTitle().setGravity(Gravity.CENTER);
		llTitle.getTvTitle().setPadding(dip2px(10), 0, 0, 0);
		llTitle.getTvTitle().setTextColor(Color.BLACK);
		// Assumes the TitleLayout children at index 0 and 5 are ImageViews; a different child
		// order would break these casts.
		ImageView backBtn = (ImageView) llTitle.getChildAt(0);
		backBtn.setImageResource(R.drawable.title_back_icon);
		backBtn.setPadding(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
		ImageView wo = (ImageView) llTitle.getChildAt(5);
		wo.setVisibility(View.INVISIBLE);
		
		wo.setImageResource(R.drawable.wo);
		LinearLayout.LayoutParams woParams = new LinearLayout.LayoutParams(
				dip2px(60), dip2px(50));
		wo.setLayoutParams(woParams);
		wo.setPadding(dip2px(10), dip2px(10), dip2px(20), dip2px(10));
		wo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slidingMenu.isShown()) {
					slidingMenu.showMenu();
				} else {
					slidingMenu.showContent();
				}
			}
			});
		}
	}
   /**
    * Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
    */
   private int dip2px(float dipValue){ 
	        final float scale = getActivity().getResources().getDisplayMetrics().density; 
	        return (int) (dipValue * scale + 0.5f); 
	    }
}
