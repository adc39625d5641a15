/*
 * Binds a list of SearchResultEntity shop records into RecyclerView rows: name, description,
 * collect count, order count, a collect icon, and a round logo whose fallback image cycles through
 * four option sets by row position. Tapping a row builds a Bundle with title, num and a page URL.
 * It then registers an IntentMannger callback that opens InfoViewActivity and calls checkLogin.
 * Tapping the collect icon follows the same register-then-checkLogin order, posts the collect
 * request, and flips the entity's collected flag and count locally without waiting for the reply.
 * The list field is shared by getItemCount and onBindViewHolder and is replaced through
 * updateRecylerView.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果商铺列表适配器
 */
public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<SearchResultRecyclerAdapter.Holder> {
	
	/**
	 * Used to inflate rows, start activities and show toasts; startActivity is called on it
	 * directly.
	 */
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getItemCount returns 0 when the constructor receives null.
	 */
	private List<SearchResultEntity> list=new ArrayList<>();

	protected ImageLoader baseImageLoader;
	protected DisplayImageOptions baseOption;
	/**
	 * The four sets share the round displayer and caching and differ in their fallback drawable;
	 * onBindViewHolder picks one by position % 4.
	 */
	private DisplayImageOptions shopOption1, shopOption2, shopOption3, shopOption4;
	
	/**
	 * A null list keeps the empty default; a non-null list is held by reference, so the caller's
	 * later changes to it appear after a notify.
	 */
	public SearchResultRecyclerAdapter(List<SearchResultEntity> list,Activity context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		if(list != null){
			this.list=list;
		}

		baseImageLoader=ImageLoader.getInstance();
		shopOption1=new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageForEmptyUri(R.drawable.home_shopphoto)
        .showImageOnFail(R.drawable.home_shopphoto)
        .showImageOnLoading(R.drawable.home_shopphoto)  
        .displayer(new CircleBitmapDisplayer())
        .considerExifParams(true)
        .delayBeforeLoading(100)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		//商店默认头像
		shopOption1=new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm1)
		.showImageForEmptyUri(R.drawable.mm1)
		.showImageOnLoading(R.drawable.mm1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer())// 设置成圆角图片
		.delayBeforeLoading(100)//停一下才开始加载
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// Options 2 to 4 pass 0 as the loading image and, unlike option set 1, set no loading
		// delay or bitmap config.
		shopOption2=new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm2)
		.showImageForEmptyUri(R.drawable.mm2)
		.showImageOnLoading(0)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer())// 设置成圆角图片
		.build();

		shopOption3=new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm3)
		.showImageForEmptyUri(R.drawable.mm3)
		.showImageOnLoading(0)
		.displayer(new CircleBitmapDisplayer())// 设置成圆角图片
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		shopOption4=new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.mm4)
		.showImageForEmptyUri(R.drawable.mm4)
		.showImageOnLoading(0)
		.displayer(new CircleBitmapDisplayer())// 设置成圆角图片
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}
	
	/**
	 * The list must not be null, because getItemCount calls size() on it and the constructor's
	 * null check is not repeated here.
	 */
	public void updateRecylerView(List<SearchResultEntity> list){
		this.list=list;
		notifyDataSetChanged();
		
	}

	@Override
	public int getItemCount() {
		
		return list.size();
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Final so both click listeners capture this same object; the collect handler mutates it
		// in place.
		final SearchResultEntity entity=list.get(position);
		
        String shopCollectNum = entity.getShopCollectNum();
        
		holder.shopName.setText(entity.getShopName());
		holder.content.setText(entity.getShopContent());
		holder.coeectNum.setText(shopCollectNum);
		holder.appraiseNum.setText(entity.getShopOrderNum());
		
		// The filled icon shows when the shop is collected or is the user's own; for example
		// isCollected "0" with isMyself "1" still gets shoucang2.
		if(!"1".equals(entity.getIsCollected()) && !"1".equals(entity.getIsMyself())){
			holder.collect.setImageResource(R.drawable.item_guanggao_shoucang1);
		}else{
			holder.collect.setImageResource(R.drawable.item_guanggao_shoucang2);
		}
			
		// Position picks the option set, so position 5 gives 5 % 4 = 1 and uses shopOption2 with
		// the mm2 fallback. The default branch is not reached for non-negative positions.
		switch (position%4) {
		case 0:
			baseImageLoader.displayImage("http://shop-mall.example/wolm/upload/"+entity.getShopLogoUrl(), holder.imageView, shopOption1);
			break;
		case 1:
			baseImageLoader.displayImage("http://shop-mall.example/wolm/upload/"+entity.getShopLogoUrl(), holder.imageView, shopOption2);
			break;
		case 2:
			baseImageLoader.displayImage("http://shop-mall.example/wolm/upload/"+entity.getShopLogoUrl(), holder.imageView, shopOption3);
			break;
		case 3:
			baseImageLoader.displayImage("http://shop-mall.example/wolm/upload/"+entity.getShopLogoUrl(), holder.imageView, shopOption4);
			break;

		default:
			break;
		}

		// Reassigned on every bind so a recycled holder acts on the entity now shown, not the one
		// it was first bound to.
		holder.viewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String url;
				// Only "0" picks the stroll page with query key shopid; any other value, including
				// null, picks the store home page with key shopId.
				if("0".equals(entity.getIsMyself())){
					url="http://shop-mall.example/wolm/myShop/strollShop2.html"+"?shopid="+entity.getShopId();
				}else{
					url="http://shop-mall.example/wolm/myShop/myStoreHome.html"+"?shopId="+entity.getShopId();
				}
				
				String shopName = entity.getShopName();
				final Bundle bundle=new Bundle();
        		bundle.putString("title", shopName);
                bundle.putInt("num", 0);
                bundle.putString("url", url);
        		
        		// The callback is registered before checkLogin is called, which also receives the
        		// bundle.
        		IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
        	
        			@Override
        			public void todo() {
        				Intent intent=new Intent(context, InfoViewActivity.class);
        				intent.putExtras(bundle);
        				context.startActivity(intent);			
        			}
        		});
        		
        		IntentMannger.checkLogin(context, bundle);
			}
		});
		
		
		holder.collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					
					@Override
					public void todo() {
						// The user's own shop is refused with a toast before any request is sent
						// or any local state changes.
						if("1".equals(entity.getIsMyself())){
							UIUtils.showToast(context,"自己的店铺无法取消收藏！");
							return;
						}
						
						// Sends the flag as it was before the toggle below, so "0" asks to collect
						// and "1" asks to cancel.
						collect(entity.getShopId(), entity.getIsCollected());

						String shopCollectNum = entity.getShopCollectNum();
						// Falls back to 1 when the count does not parse; for example a null count
						// throws, is caught, and cancelling then shows "0" while collecting shows
						// "2".
						Integer valueOf=1;
						try{
							valueOf = Integer.valueOf(shopCollectNum);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// The toggle is applied at once; a failed request only shows a toast from
						// collect and leaves this local state as set.
						if("1".equals(entity.getIsCollected())){
							entity.setIsCollected("0");
							entity.setShopCollectNum(valueOf-1+"");
						}else{
							entity.setIsCollected("1");
							entity.setShopCollectNum(valueOf+1+"");
						}
						
						// Redraws every row so the icon and count are re-read from the changed
						// entity.
						notifyDataSetChanged();
					}
				});
				
				// Called without the bundle, unlike the row click.
				IntentMannger.checkLogin(context);
			}
		});
		
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with false applies its layout params without attaching, as
		// RecyclerView requires.
		View view=inflater.inflate(R.layout.item_dianpu, parent,false);
		Holder holder=new Holder(view);
		
		return holder;
	}

	
	class Holder extends RecyclerView.ViewHolder{

		private ImageView imageView,collect;
		private TextView shopName, content,coeectNum,appraiseNum;
		private String collectType;
    	private LinearLayout dianpuLayout,viewLayout;
		
		public Holder(View convertView) {
			super(convertView);
			viewLayout = (LinearLayout) convertView.findViewById(R.id.item_dianpu_layout);
			imageView = (ImageView) convertView.findViewById(R.id.se_touxiang_imageview);
			shopName = (TextView) convertView.findViewById(R.id.se_shopname);
			content = (TextView) convertView.findViewById(R.id.se_shopcontent);
			coeectNum = (TextView) convertView.findViewById(R.id.se_collectnum);
			appraiseNum = (TextView) convertView.findViewById(R.id.se_pingjianum);
			collect = (ImageView) convertView.findViewById(R.id.se_ad_r_collect);
			dianpuLayout = (LinearLayout) convertView.findViewById(R.id.item_dianpu_layout);
		}
		
	}
	
	/**
	 * Posts shopId, the pre-toggle collectType and the access token. Only failures are reported; a
	 * 200 reply whose flag is "ok" stays silent.
	 */
	private void collect(final String shopId, final String collectType) {
		
		RequestParams params=new RequestParams();
		params.put("shopId", shopId);
		params.put("collectType", collectType);
		params.put("access_token",App.getAccess_token());
		App.getAsyncHttpClient().post("http://shop-mall.example/wlm/tWlmShopClient/ShopCollectionClient.client",params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Success callbacks with any other status code show nothing.
				if(statusCode==200){
					try {
						// optString returns an empty string when flag is missing, so a reply
						// without it counts as a failure.
						String flag=new JSONObject(content).optString("flag");
						
						if(!"ok".equals(flag)){
							showResultToast(collectType);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						showResultToast(collectType);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showResultToast(collectType);
			}

			// Chooses the message from the state sent: "0" was a collect attempt; anything else
			// was a cancel attempt.
			private void showResultToast(String collectType) {
				if("0".equals(collectType)){
					UIUtils.showToast(context,"收藏失败");
				}else{
					UIUtils.showToast(context,"取消失败");
				}
			}
		});
	}
	
	
	
}
