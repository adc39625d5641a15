/*
 * Shows a list of CaiFuInfo entries as a pager that scrolls without end, with three entries per
 * page and six distinct pages that repeat. getCount reports Integer.MAX_VALUE, and setUIData folds
 * every position with % 6, so position 7 shows the same slice as position 1. Each page inflates a
 * fresh layout in instantiateItem, fills its three rows from list indices pageIndex*3 to
 * pageIndex*3+2, and is removed again in destroyItem. Tapping a row calls gotoInfoView, which
 * opens InfoViewActivity at a URL whose state value depends only on the page.
 */
package com.melrolix.woapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeCaifuBangAdapter extends PagerAdapter {
	
	/**
	 * Starts empty so that a null constructor argument leaves every row unfilled instead of
	 * failing on size().
	 */
	private List<CaiFuInfo> list = new ArrayList<CaiFuInfo>();
	private Context context;
	
	public HomeCaifuBangAdapter(List<CaiFuInfo> list, Context context) {
		if(list != null) {
			this.list = list;
		}
		this.context = context;
	}
	
	/**
	 * Swaps in the caller's list reference; pages already built keep their old text, because rows
	 * are filled only when instantiateItem runs.
	 */
	public void update(List<CaiFuInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Gives an effectively unbounded count; content still cycles through six pages because
		// setUIData takes position % 6.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object returned from instantiateItem is the inflated View itself, so an
		// identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The layout is inflated unattached and then added explicitly in the step after the rows
		// are filled.
		View view = LayoutInflater.from(context).inflate(R.layout.home_caifubang_item, container, false);
		setUIData(view,position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object != null) {
			container.removeView((View) object);
		}
	}

	private void setUIData(View view, int position) {
		// Example: position 8 gives page 2, whose rows read list indices 6, 7 and 8;
		// currentPageNum below holds the same value.
		final int pageIndex = position % 6;
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.home_caifubang_layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.home_caifubang_layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.home_caifubang_layout3);
		
		TextView nameTv1 = (TextView) view.findViewById(R.id.home_caifubang_name1_tv);
		TextView nameTv2 = (TextView) view.findViewById(R.id.home_caifubang_name2_tv);
		TextView nameTv3 = (TextView) view.findViewById(R.id.home_caifubang_name3_tv);
		
		TextView wodianTv1 = (TextView) view.findViewById(R.id.home_caifubang_wodian1_tv);
		TextView wodianTv2 = (TextView) view.findViewById(R.id.home_caifubang_wodian2_tv);
		TextView wodianTv3 = (TextView) view.findViewById(R.id.home_caifubang_wodian3_tv);
		
		ImageView numIv1 = (ImageView) view.findViewById(R.id.home_caifubang_num1_iv);
		ImageView numIv2 = (ImageView) view.findViewById(R.id.home_caifubang_num2_iv);
		ImageView numIv3 = (ImageView) view.findViewById(R.id.home_caifubang_num3_iv);
		
		ImageView upIv1 = (ImageView) view.findViewById(R.id.home_caifubang_up1_iv);
		ImageView upIv2 = (ImageView) view.findViewById(R.id.home_caifubang_up2_iv);
		ImageView upIv3 = (ImageView) view.findViewById(R.id.home_caifubang_up3_iv);
		
		final int currentPageNum = position%6;
		// Even pages show badge drawables 1 to 3 and odd pages show 4 to 6, so the badge numbers
		// follow on across page pairs.
		if(currentPageNum%2==0){
			numIv1.setImageResource(R.drawable.home_caifusquare1);
			numIv2.setImageResource(R.drawable.home_caifusquare2);
			numIv3.setImageResource(R.drawable.home_caifusquare3);
		}else if(currentPageNum%2==1){
			numIv1.setImageResource(R.drawable.home_caifusquare4);
			numIv2.setImageResource(R.drawable.home_caifusquare5);
			numIv3.setImageResource(R.drawable.home_caifusquare6);
		}
		
		// A row is filled only when its index exists; with 7 entries, page 2 fills row 1 from
		// index 6, and rows 2 and 3 keep the layout's defaults.
		if(pageIndex*3<list.size()){
			CaiFuInfo caiFuInfo = list.get(pageIndex*3);
			nameTv1.setText(caiFuInfo.getUserNickName());
			wodianTv1.setText(caiFuInfo.getInComing());
			setVipImageRes(upIv1,caiFuInfo);
		}
		
		if(pageIndex*3+1<list.size()){
			CaiFuInfo caiFuInfo = list.get(pageIndex*3+1);
			nameTv2.setText(caiFuInfo.getUserNickName());
			wodianTv2.setText(caiFuInfo.getInComing());
			setVipImageRes(upIv2,caiFuInfo);
		}
		if(pageIndex*3+2<list.size()){
			CaiFuInfo caiFuInfo = list.get(pageIndex*3+2);
			nameTv3.setText(caiFuInfo.getUserNickName());
			wodianTv3.setText(caiFuInfo.getInComing());
			setVipImageRes(upIv3,caiFuInfo);
		}
		
		// All three rows open the same page-dependent URL, not a URL for their own entry.
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoInfoView(currentPageNum);
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoInfoView(currentPageNum);
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoInfoView(currentPageNum);
			}
		});
	}
	
	/**
	 * Maps pages 0-1 to state 0, 2-3 to state 1 and 4-5 to state 2; page 3, for example, yields
	 * "...state=1", and any other value leaves the state empty.
	 */
	private void gotoInfoView(int currentNum){
		String url = "http://portal.example/wolm/fortune/fortune.html?state=";
		switch (currentNum) {
		case 0:
			url += "0";
			break;
		case 1:
			url += "0";
			break;
		case 2:
			url += "1";
			break;
		case 3:
			url += "1";
			break;
		case 4:
			url += "2";
			break;
		case 5:
			url += "2";
			break;

		default:
			break;
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", "财富榜");
		bundle.putString("url", url);
		bundle.putInt("num",0);
		Intent intent = new Intent(context, InfoViewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Picks the trend arrow from the sign of getRankCompare: negative shows home_down, zero shows
	 * home_ping, positive shows home_up.
	 */
	private void setVipImageRes(ImageView upIv1,CaiFuInfo caiFuInfo){
		int rankCompare = caiFuInfo.getRankCompare();
		if(rankCompare<0){
			upIv1.setImageResource(R.drawable.home_down);
		}else if(rankCompare==0){
			upIv1.setImageResource(R.drawable.home_ping);
		}else{
			upIv1.setImageResource(R.drawable.home_up);
		}
		
	}

}
