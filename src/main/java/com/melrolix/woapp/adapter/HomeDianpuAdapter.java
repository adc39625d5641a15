/*
 * Shows ShopInfo rows in a list, each with the shop name, its order count and a circular logo. The
 * list, context, inflater and image loader come from BaseObjectListAdapter. Four
 * DisplayImageOptions differ only in their fallback drawable, and getView picks one by row
 * position 0 to 3, so each of the first four rows has its own placeholder. Tapping a row builds a
 * shop URL that depends on getIsMyself. It registers a callback that opens InfoViewActivity with
 * IntentMannger, then calls IntentMannger.checkLogin with the same bundle.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrolix.woapp.entity.ShopInfo;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.List;

public class HomeDianpuAdapter extends BaseObjectListAdapter {
	
	private Fragment fragment;
	private DisplayImageOptions shopOption1;
	private DisplayImageOptions shopOption2;
	private DisplayImageOptions shopOption3;
	private DisplayImageOptions shopOption4;
	
	public HomeDianpuAdapter(List<com.melrolix.woapp.entity.ShopInfo> list, Activity context, Fragment fragment) {
		super(list, context);
		this.fragment = fragment;
		// Both an empty URI and a failed load fall back to mm1, no placeholder is shown while
		// loading, results are cached in memory and on disk, and EXIF orientation is honoured.
		shopOption1 = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm1)
		.showImageForEmptyUri(R.drawable.mm1)
		.showImageOnLoading(0)
		.displayer(new CircleBitmapDisplayer())
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		shopOption2 = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm2)
		.showImageForEmptyUri(R.drawable.mm2)
		.showImageOnLoading(0)
		.displayer(new CircleBitmapDisplayer())
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		shopOption3 = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm3)
		.showImageForEmptyUri(R.drawable.mm3)
		.showImageOnLoading(0)
		.cacheInMemory(true)
		.displayer(new CircleBitmapDisplayer())
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		shopOption4 = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm4)
		.showImageForEmptyUri(R.drawable.mm4)
		.showImageOnLoading(0)
		.displayer(new CircleBitmapDisplayer())
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}
	
	/**
	 * A null list is ignored, and the current rows are kept.
	 */
	public void updateList(List<ShopInfo> list) {
		if(list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// With exactly three shops, only two rows are reported, so the third is not shown; any
		// other size defers to the base count.
		return list != null && list.size() == 3 ? 2 : super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopInfo entity = (ShopInfo) getItem(position);
		Holder holder;
		// Standard row recycling: the Holder is stored as the view's tag and read back when a view
		// is reused.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.home_dianpu_item, parent,false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.titleTv.setText(entity.getShopName());
		holder.contentTv.setText("成交"+entity.getShopOrderNum()+"单");
		holder.photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A null or empty logo URL skips loading altogether; positions past 3 make no image
		// request, because the switch has no case for them.
		if(!TextUtils.isEmpty(entity.getShopLogoUrl())) {
			MyDebugUtils.logE(entity.getShopLogoUrl());
			switch (position) {
			case 0:
				baseImageLoader.displayImage(entity.getShopLogoUrl(), holder.photoImage, shopOption1);
				break;
			case 1:
				baseImageLoader.displayImage(entity.getShopLogoUrl(), holder.photoImage, shopOption2);
				break;
			case 2:
				baseImageLoader.displayImage(entity.getShopLogoUrl(), holder.photoImage, shopOption3);
				break;
			case 3:
				baseImageLoader.displayImage(entity.getShopLogoUrl(), holder.photoImage, shopOption4);
				break;
			}
			
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url;
				// "0".equals handles a null flag. A value of "0" opens strollShop2 with the
				// parameter shopid, and any other value opens myStoreHome with shopId; both URLs
				// append the order count as xl.
				if("0".equals(entity.getIsMyself())) {
					 url = "http://portal.example/wolm/myShop/strollShop2.html" + "?shopid=" + entity.getShopId() + "&xl=" + entity.getShopOrderNum();
				} else {
					url = "http://portal.example/wolm/myShop/myStoreHome.html" + "?shopId=" + entity.getShopId() + "&xl=" + entity.getShopOrderNum();
				}
				final Bundle bundle = new Bundle();
				bundle.putString("title", entity.getShopName());
				bundle.putInt("num", 0);
				bundle.putString("url", url);
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					
					@Override
					public void todo() {
						gotoInfoView(entity, bundle);
					}
				});
				IntentMannger.checkLogin(context, bundle);
			}
		});
		return convertView;
	}
	
	/**
	 * Opens InfoViewActivity with the bundle's title, num and url as extras.
	 */
	public void gotoInfoView(ShopInfo entity, Bundle bundle) {
		Intent intent = new Intent(context, InfoViewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	private class Holder {
		
		private ImageView photoImage;
		private TextView titleTv;
		private TextView contentTv;
		
		public Holder(View view) {
			titleTv = (TextView) view.findViewById(R.id.home_dianpu_title);
			contentTv = (TextView) view.findViewById(R.id.home_dianpu_content);
			photoImage = (ImageView) view.findViewById(R.id.home_dianpu_image);
		}
		
	}

}
