/*
 * Binds collected AdEntity items into swipeable rows showing a square picture, title, revenue,
 * quantity, remaining time, collection time and province. Rows whose state is "4" show
 * shixiaoLayout and ignore both the content tap and the Linbutton tap. In edit mode a content tap
 * toggles the entity's checked flag and keeps adIdlist in step for getShoplistStr; otherwise it
 * calls AdMengcengManager.show, Linbutton opens InfoViewActivity with the ad's short URL, and the
 * delete button passes the collection id and position to IonSlidingViewClickListener2. Each row's
 * SlidingButtonView reports to this adapter, which remembers the open row in mMenu and closes it
 * when another row is touched or the data is replaced.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.SlidingButtonView;
import com.melrolix.woapp.utils.AdMengcengManager;
import com.melrolix.woapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectItemRecylerAdapter extends RecyclerView.Adapter<CollectItemRecylerAdapter.MyHolder> 
	implements SlidingButtonView.IonSlidingButtonListener{
	private Activity context;
	/**
	 * Starts empty so a null list given to the constructor yields no rows.
	 */
	private List<AdEntity> list = new ArrayList<AdEntity>();
	protected ImageLoader baseImageLoader;
	protected DisplayImageOptions baseOption;
	private LayoutInflater inflater;
	private IonSlidingViewClickListener2 mIDeleteBtnClickListener;
	/**
	 * The click listeners read this field when they fire, so a mode change through
	 * updateRecylerView also applies to listeners already attached.
	 */
	private boolean isEdit;//是否是编辑模式
	/**
	 * The row whose sliding menu was last reported open, or null; set by onMenuIsOpen and cleared
	 * by closeMenu.
	 */
	private SlidingButtonView mMenu = null;
	/**
	 * Collection ids of the ads checked in edit mode, in check order; only calearIdList empties
	 * it.
	 */
	private List<String> adIdlist;
	public CollectItemRecylerAdapter(List<AdEntity> list, Activity context, 
			boolean isEdit,IonSlidingViewClickListener2 mIDeleteBtnClickListener) {
		if(list != null){
			this.list = list;
		}
		this.isEdit = isEdit;
		inflater = LayoutInflater.from(context);
		baseImageLoader = ImageLoader.getInstance();
		// Shared options for every picture: disk and memory caching, EXIF orientation, one square
		// placeholder for empty URI, failure and loading, a 100 ms delay and RGB_565 bitmaps at 2
		// bytes per pixel.
		baseOption = new DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .cacheInMemory(true).considerExifParams(true)
        .showImageForEmptyUri(R.drawable.icon_default_square)
        .showImageOnFail(R.drawable.icon_default_square)
        .showImageOnLoading(R.drawable.icon_default_square)
        .delayBeforeLoading(100).bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		this.context = context;
		this.mIDeleteBtnClickListener = mIDeleteBtnClickListener;
		adIdlist = new ArrayList<>();
	}
	/**
	 * Closes any open sliding menu, then stores the new list and mode and rebinds every row;
	 * adIdlist is left as it is.
	 */
	public void updateRecylerView(List<AdEntity> list ,boolean isEdit){
		if(menuIsOpen()){
			closeMenu();
		}
		this.list = list;
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, int location) {
		final int position = location;
		final AdEntity entity = list.get(location);
		holder.titleTv.setText(entity.getAdTitle());
		
			baseImageLoader.displayImage(entity.getPicUrl_0(), holder.tilteImage, baseOption);
		// The three counters are shown with fixed prefixes followed by the entity's values.
		holder.wodianTv.setText("预收益:"+entity.getRevenue());
		holder.lingquNumTv.setText("领取量:"+entity.getQuantity());
		holder.leftTimeTv.setText("剩余时间:"+entity.getSydate());
		
		holder.timeTv.setText(DateUtils.getCollectTimeString(entity.getCollectionAdTime()));
		holder.proTv.setText(entity.getProvinceName());
		
		
		// The overlay is set both ways because holders are recycled, so a row that showed it for
		// state "4" hides it for any other state.
		if("4".equals(entity.getState())){
			holder.shixiaoLayout.setVisibility(View.VISIBLE);
		}else{
			holder.shixiaoLayout.setVisibility(View.GONE);
		}
		// Edit mode shows the check mark instead of the delete button; the check image then
		// follows the flag stored on the entity.
		if(isEdit){
			holder.checkIv.setVisibility(View.VISIBLE);
			
			holder.deleteIv.setVisibility(View.GONE);
		}else{
			holder.checkIv.setVisibility(View.GONE);
			holder.deleteIv.setVisibility(View.VISIBLE);
		}
		
		if(entity.isChecked()){
			holder.checkIv.setImageResource(R.drawable.collect_duihao_cheng);
		}else{
			holder.checkIv.setImageResource(R.drawable.collect_duihao_gry);
		}
		// 设置内容宽度
		holder.layout_content.getLayoutParams().width =
				getScreenWidth(context);
		// A tap on the content either toggles selection in edit mode or, for rows whose state is
		// not "4", calls AdMengcengManager.show with this adapter's image loader.
		holder.layout_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(isEdit ){
						if(entity.isChecked()){
							entity.setChecked(false);
							// remove(Object) drops the first equal collection id, so checking and
							// then unchecking an ad restores the list.
							adIdlist.remove(entity.getAdCollectionId());
							holder.checkIv.setImageResource(R.drawable.collect_duihao_gry);
						}else{
							entity.setChecked(true);
							adIdlist.add(entity.getAdCollectionId());
							holder.checkIv.setImageResource(R.drawable.collect_duihao_cheng);
						}
					}else{
						
						if(!"4".equals(entity.getState())){
							AdMengcengManager.show(context, entity, baseImageLoader);
						}
					}

			}
		});
		holder.Linbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rows in state "4" do nothing; otherwise the title passed on is cut to 6
				// characters plus "...", so "ABCDEFGHI" becomes "ABCDEF...", while titles of 6 or
				// fewer characters, empty or null pass unchanged.
				if(!"4".equals(entity.getState())){
		            Bundle bundle = new Bundle();
		            
		            if(!TextUtils.isEmpty(entity.getAdTitle()) && entity.getAdTitle().length() > 6){
		            	bundle.putString("title", entity.getAdTitle().subSequence(0, 6)+"...");
		            }else{
		            	bundle.putString("title", entity.getAdTitle());
		            }
		            bundle.putString("url", entity.getShortAdUrl());
		            // InfoViewActivity receives the title, the short ad URL and 4 as num.
		            bundle.putInt("num", 4);
		            Intent intent = new Intent(context,InfoViewActivity.class);
		            intent.putExtras(bundle);
		            context.startActivity(intent);
				}
			}
		});
		
		// The tag holds the position from the most recent bind; the click reads it back and passes
		// it with the collection id to the owner's listener.
		holder.deleteIv.setTag(position);
		holder.deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					int position = (int) holder.deleteIv.getTag();
					mIDeleteBtnClickListener.onDeleteBtnCilck(v, entity.getAdCollectionId(),position);
				
			}
		});
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_collect, parent, false);
		MyHolder holder = new MyHolder(view);
		return holder;
	}
	
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view ;
    }

    /**
     * Called when a touch starts or moves on a row; a menu recorded as open on a different row is
     * closed.
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if(menuIsOpen()){
            if(mMenu != slidingButtonView){
                closeMenu();
            }
        }
    }
    /**
     * Requires mMenu to be non-null; every caller in this class checks menuIsOpen first.
     */
    public void closeMenu(){
        mMenu.closeMenu();
        mMenu = null;
    }
    /**
     * Returns a boxed Boolean and logs when no open menu is recorded.
     */
    public Boolean menuIsOpen(){
        if(mMenu != null){
            return true;
        }
        Log.i("asd","mMenu为null");
        return false;
    }
    /**
     * desc: 获取屏幕宽度
     * @param context
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Returns the default display's width in pixels in the current orientation;
        // onBindViewHolder gives this width to each row's content.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    //回调接口
    public interface IonSlidingViewClickListener2 {
        void onItemClick(View view,int position);
        /**
         * The delete button calls this with the ad collection id and the bound position.
         */
        void onDeleteBtnCilck(View view, String adId ,int position);
    }
    
    /**
     * Looks up each row's views once, when the row is inflated.
     */
    class MyHolder extends RecyclerView.ViewHolder{
    	ImageView tilteImage;
		TextView titleTv;
		TextView wodianTv;
		TextView lingquNumTv;
		TextView leftTimeTv;
		ImageView checkIv;
		ViewGroup layout_content;
		TextView deleteIv;
		SlidingButtonView slidingButtonView;
		RelativeLayout shixiaoLayout;
		ImageView shixiaoImage;
		TextView timeTv;
		TextView proTv;
		ImageView lingIv;
		Button Linbutton;
    	public MyHolder(View itemView) {
			super(itemView);
			tilteImage = (ImageView) itemView.findViewById(R.id.item_guanggao_taocan);
			titleTv = (TextView) itemView.findViewById(R.id.item_guanggao_title);//标题
			wodianTv = (TextView) itemView.findViewById(R.id.item_guanggao_wodian);
			lingquNumTv = (TextView) itemView.findViewById(R.id.item_guanggao_lingquliang);
			leftTimeTv = (TextView) itemView.findViewById(R.id.item_guanggao_sehngyutime);

			checkIv = (ImageView) itemView.findViewById(R.id.collect_item_checkiv);
			layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
			
			
			deleteIv = (TextView) itemView.findViewById(R.id.message_item_delete);
            // 获取滑动组件
            slidingButtonView = (SlidingButtonView) itemView.findViewById(R.id.collect_item_slidingbtn);
            // Registering the adapter on every row's sliding view lets all rows share the single
            // mMenu.
            slidingButtonView.setSlidingButtonListener(CollectItemRecylerAdapter.this);
            
            shixiaoLayout = (RelativeLayout) itemView.findViewById(R.id.item_guanggao_shixiao_layout);
            // An alpha of 100 out of 255 leaves the overlay background about 39% opaque.
            shixiaoLayout.getBackground().setAlpha(100);
            shixiaoImage = (ImageView) itemView.findViewById(R.id.item_guanggao_shixiao_image);
            timeTv = (TextView) itemView.findViewById(R.id.collect_item_time);
            proTv = (TextView) itemView.findViewById(R.id.collect_item_pro);
            lingIv = (ImageView) itemView.findViewById(R.id.ad_item_ling_iv);
            Linbutton = (Button) itemView.findViewById(R.id.ad_item_ling__button);
		}
    	
    }
    
    //以逗号拼接选中的收藏id
    public String getShoplistStr(){
       // Joins the checked collection ids with commas, for example ["3", "8"] gives "3,8", or ""
       // when none are checked.
       return getShopListStr(adIdlist);
    }
    //空出idList集合
    public void calearIdList(){
        adIdlist.clear();
    }
    /**
     * Appends the first id bare and each later id after a comma, so the result has no leading or
     * trailing comma.
     */
    private String getShopListStr(List<String> list){
        if(list.size() == 0){
            return "";
        }
        StringBuilder str = new StringBuilder();
        for( int i = 0 ;i < list.size() ;i++){;
            if(i == 0){
                str.append(list.get(i));
            }else{
                str.append(",").append(list.get(i));
            }

        }
        return str.toString();
    }
    
}
