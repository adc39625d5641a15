/*
 * Shows AdEntity rows in a list, each with a title, a revenue text and an icon loaded with the
 * base image options. A row has two click targets. The icon shows an overlay through
 * AdMengcengManager.show, and the rest of the row goes through IntentMannger toward
 * InfoViewActivity with the ad's short URL. The activity launch is registered as an IntentMannger
 * callback just before checkLogin is called with the same bundle.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.AdMengcengManager;
import com.melrolix.woapp.utils.IntentMannger;

import java.util.List;

public class HomeLqAdapter extends BaseObjectListAdapter {
	
	public HomeLqAdapter(List<AdEntity> list, Activity context) {
		super(list, context);
	}
	
	/**
	 * A null list is ignored, and the current rows are kept.
	 */
	public void updateList(List<AdEntity> list) {
		if(list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdEntity entity = (AdEntity) getItem(position);
		Holder holder;
		// Standard row recycling: the Holder is kept in the view's tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.home_lq_item, parent,false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.titleTv.setText(entity.getAdTitle());
		holder.contentTv.setText(entity.getRevenue());
		baseImageLoader.displayImage(entity.getPicUrl_0(), holder.iconImage,baseOption);
		
		// The icon has its own listener, so taps on it show the overlay and do not reach the row
		// handler below.
		holder.iconImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdMengcengManager.show(context, entity, baseImageLoader);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Bundle bundle = new Bundle();
				// Titles longer than six characters are cut and given an ellipsis: "ABCDEFGHI"
				// becomes "ABCDEF...". Shorter, empty or null titles pass through unchanged.
				if(TextUtils.isEmpty(entity.getAdTitle()) == false&&entity.getAdTitle().length()>6){
					bundle.putString("title", entity.getAdTitle().subSequence(0, 6)+"...");
				}else{
					bundle.putString("title", entity.getAdTitle());
				}
				bundle.putString("url", entity.getShortAdUrl());
				// Here num is 1, while the shop and wealth adapters pass 0.
				bundle.putInt("num", 1);
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					
					@Override
					public void todo() {
						Intent intent = new Intent(context, InfoViewActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				IntentMannger.checkLogin(context, bundle);
				
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the icon, title and income views for a recycled row.
	 */
	class Holder {
		TextView titleTv, contentTv;
		ImageView iconImage;
		
		public Holder(View view) {
			iconImage = (ImageView) view.findViewById(R.id.iv_home_lq);
			titleTv = (TextView) view.findViewById(R.id.tv_home_lq_title);
			contentTv = (TextView) view.findViewById(R.id.tv_home_lq_income);
		}
	}

}
