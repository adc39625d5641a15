/*
 * Binds ad entries to RecyclerView rows, in a list layout when type is 0 and a grid layout when
 * type is 1. Each row shows the title, revenue, claim count and remaining time, and its picture is
 * loaded through Universal Image Loader. Tapping the claim button registers a callback and a
 * bundle with IntentMannger and then calls checkLogin. Tapping the row shows the AdMengcengManager
 * overlay. The type field is read by both onCreateViewHolder and onBindViewHolder, and
 * updateRecylerView replaces the list and the type together before refreshing.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.AdMengcengManager;
import com.melrolix.woapp.utils.IntentMannger;

import java.util.ArrayList;
import java.util.List;

public class AdItemRecylerAdapter extends RecyclerView.Adapter<AdItemRecylerAdapter.MyHolder> {
	private LayoutInflater inflater;
	/**
	 * Starts empty, and the constructor keeps it empty if null is passed, so getItemCount can call
	 * size safely from the start.
	 */
	private List<AdEntity> list = new ArrayList<AdEntity>();
	protected ImageLoader baseImageLoader;
	protected DisplayImageOptions baseOption;
	private Activity context;
	private Fragment fragment;
	private int type;
	/**
	 * Holds the index of the most recently bound row. onBindViewHolder overwrites it and
	 * getPosition modifies it.
	 */
	private int position;

	public AdItemRecylerAdapter(List<AdEntity> list, Activity context,Fragment fragment,int type) {
		if(list!=null) this.list = list;
		inflater = LayoutInflater.from(context);
		baseImageLoader = ImageLoader.getInstance();
		// Caches images in memory and on disk, and uses one placeholder for empty, failed and
		// loading images. Loading waits 100 ms, and RGB_565 decoding uses 2 bytes per pixel
		// instead of 4.
		baseOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.icon_default_square)
				.showImageOnFail(R.drawable.icon_default_square)
				.showImageOnLoading(R.drawable.icon_default_square)
				.delayBeforeLoading(100).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.context = context;
		this.fragment = fragment;
		this.type = type;
	}
	
	/**
	 * Unlike the constructor, this has no null check. The list passed in must be non-null because
	 * getItemCount calls size on it.
	 */
	public void updateRecylerView(List<AdEntity> list,int type){
		this.list = list;
		this.type = type;
		this.notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		return list.size();
	}
	
	/**
	 * Subtracts 3 from the stored position for both types and clamps the result at 0. The result
	 * is written back, so repeated calls keep moving down: if row 10 was bound last, calls return
	 * 7, then 4, then 1, then 0.
	 */
	public int getPosition() {
		if (type == 0) {
			position = position - 3;
		} else if (1 == type) {
			position = (position - 3);
		}
		if (position < 0) {
			position = 0;
		}
		return position;
	}
	@Override
	public void onBindViewHolder(MyHolder holder, int position) {
		this.position = position;
		final AdEntity entity = list.get(position);
		holder.titleTv.setText(entity.getAdTitle());
		holder.wodianTv.setText("预收益："+entity.getRevenue());
		// The list layout and the grid layout use different wording around the same claim count.
		if(type ==0){
			holder.lingquNumTv.setText("领取量："+entity.getQuantity()+"人");
		}else{
			holder.lingquNumTv.setText(entity.getQuantity()+"人已领取");
		}
		holder.leftTimeTv.setText("剩余时间："+entity.getSydate());
		holder.lingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Bundle bundle = new Bundle();
				// Titles longer than 6 characters are cut to their first 6 characters plus "...".
				// An 8-character title therefore becomes 6 characters followed by "...".
				if(!TextUtils.isEmpty(entity.getAdTitle()) && entity.getAdTitle().length()>6){
					bundle.putString("title", entity.getAdTitle().subSequence(0, 6)+"...");
				}else{
					bundle.putString("title", entity.getAdTitle()); 
				}
				bundle.putString("url", entity.getShortAdUrl());
				bundle.putInt("num", 1);
				// The callback that opens InfoViewActivity with this bundle is registered before
				// checkLogin is called with the same bundle.
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					@Override
					public void todo() {
						Intent intent = new Intent(context,InfoViewActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				IntentMannger.checkLogin(context, bundle);
			}
		});
		
		holder.view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AdMengcengManager.show(context, entity, baseImageLoader);
			}
		});
		
		// Uses the shared loader and options, so the placeholder shows until the picture arrives.
		baseImageLoader.displayImage(entity.getPicUrl_0(), holder.tilteImage, baseOption);
		
				
	}
	
	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only types 0 and 1 inflate a layout. Any other type leaves view null, and
		// RecyclerView.ViewHolder rejects a null item view with IllegalArgumentException.
		View view = null;
		if (type == 0) {
			view = inflater.inflate(R.layout.item_guanggao, parent, false);
		} else if (1 == type) {
			view = inflater.inflate(R.layout.item_guanggao_grid, parent, false);
		}
		MyHolder holder = new MyHolder(view);
		return holder;
		
	}
	
	
	public int getCurrentItemPosition() {
		return 0;
	}

	private String getLingquUrl(AdEntity entity){
		String url = "http://lm.10010.com/wlm/tWlmAdInfo/beforeQueryTWlmAdInfo.wap?adid="+entity.getAdId()+"&userid="+entity.getUserId();
		return url;
	}
	
	/**
	 * The same view ids are looked up whichever row layout was inflated.
	 */
	class MyHolder extends RecyclerView.ViewHolder{
		ImageView tilteImage;
		TextView titleTv;
		TextView wodianTv;
		TextView lingquNumTv;
		TextView leftTimeTv;
		Button lingIv;
		View view;
		public MyHolder (View itemView) {
			super(itemView);
			
			tilteImage = (ImageView) itemView.findViewById(R.id.item_guanggao_taocan);
			titleTv = (TextView) itemView.findViewById(R.id.item_guanggao_title);
			wodianTv = (TextView) itemView.findViewById(R.id.item_guanggao_wodian);
			lingquNumTv = (TextView) itemView.findViewById(R.id.item_guanggao_lingquliang);
			leftTimeTv = (TextView) itemView.findViewById(R.id.item_guanggao_sehngyutime);
			lingIv = (Button) itemView.findViewById(R.id.ad_item_ling__button);
			view = itemView;
		}
	}

}
