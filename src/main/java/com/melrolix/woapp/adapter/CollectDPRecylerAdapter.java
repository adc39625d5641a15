/*
 * Binds a list of SearchResultEntity shops into swipeable rows, each showing a round logo, texts
 * and either a delete button or a check mark depending on edit mode. In edit mode a tap on a row
 * toggles the entity's checked flag and keeps shopIdList in step, and getShoplistStr joins those
 * ids for the caller. Outside edit mode a tap opens InfoViewActivity with a shop page URL, and the
 * delete button reports the shop id and position to DinapuClickListener. Each row's
 * SlidingButtonView reports to this adapter, which remembers the open row in mMenu and closes it
 * when another row is touched or the data is replaced.
 */
package com.melrolix.woapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.ui.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class CollectDPRecylerAdapter extends RecyclerView.Adapter<CollectDPRecylerAdapter.Holder> 
        implements SlidingButtonView.IonSlidingButtonListener{
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 when the constructor gets null; a non-null list is
     * stored by reference, so later changes to the caller's list show up here after a notify.
     */
    private List<SearchResultEntity> list = new ArrayList<SearchResultEntity>();
    protected ImageLoader baseImageLoader;
    protected DisplayImageOptions baseOption;
    private LayoutInflater inflate;
    private DinapuClickListener dinapuClickListener;
    /**
     * The click listeners read this field when they fire, not when they are attached, so a mode
     * change through updateRecylerView also affects listeners already set on bound rows.
     */
    private boolean isEdit;//是否是编辑模式
    /**
     * The row whose sliding menu was last reported open, or null; set by onMenuIsOpen and reset to
     * null by closeMenu.
     */
    private SlidingButtonView mMenu = null;
    private MessageRecylerAdapter.IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Ids of the shops checked in edit mode, in the order they were checked; only calearIdList
     * empties it, so it is kept across updateRecylerView.
     */
    private List<String> shopIdList ;
    public CollectDPRecylerAdapter(Context context,List<SearchResultEntity> list
            ,boolean isEdit,DinapuClickListener dinapuClickListener) {
        this.context = context;
       
        this.isEdit = isEdit;
        if(list != null){
            this.list = list;
        }
        baseImageLoader = ImageLoader.getInstance();
        // Shared options for every logo: memory and disk caching, one placeholder for empty URI,
        // failure and loading, a circular displayer, a 100 ms delay before loading, and RGB_565
        // bitmaps at 2 bytes per pixel instead of 4.
        baseOption = new DisplayImageOptions.Builder()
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
        inflate = LayoutInflater.from(context);
        
        this.dinapuClickListener = dinapuClickListener;
        this.shopIdList = new ArrayList<>();
    }
    
    /**
     * Closes any open sliding menu before swapping data so no row stays swiped open after
     * rebinding; a null list keeps the current data but still applies isEdit and rebinds every
     * row.
     */
    public void updateRecylerView(List<SearchResultEntity> list ,boolean isEdit){
    	if(menuIsOpen()){
    		closeMenu();
    	}
        if(list != null){
            this.list = list;
        }
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int location) {
        final int position = location;
        // Captured as final so the click listeners below act on this row's entity; the unnumbered
        // statement after it stretches the content to the full screen width from getScreenWidth.
        final SearchResultEntity entity = list.get(location);
        // 设置内容宽度
        holder.layout_content.getLayoutParams().width =
                getScreenWidth(context);
        baseImageLoader.displayImage(entity.getShopLogoUrl(),holder.imageView, baseOption);
        holder.shopName.setText(entity.getShopName());
        holder.content.setText(entity.getShopContent());
        String str = entity.getShopCollectNum();
        holder.coeectNum.setText(str);
        holder.appraiseNum.setText(entity.getShopOrderNum());
        holder.collect.setImageResource(R.drawable.item_guanggao_shoucang2);
        
        // Edit mode swaps the delete button for the check mark; both visibilities are set each
        // time because holders are recycled between rows.
        if(isEdit){
        	holder.deleteTv.setVisibility(View.GONE);
        	holder.checkIv.setVisibility(View.VISIBLE);
        }else{
        	holder.deleteTv.setVisibility(View.VISIBLE);
        	holder.checkIv.setVisibility(View.GONE);
        }
        
        // The check image follows the flag stored on the entity, so a selection survives scrolling
        // and rebinding.
        if(entity.isChecked()){
        	holder.checkIv.setImageResource(R.drawable.collect_duihao_cheng);
        }else{
        	holder.checkIv.setImageResource(R.drawable.collect_duihao_gry);
        }
        
        //这个是点击内容之后进行的操作。
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                	// Toggles the entity's flag and mirrors it in shopIdList; remove(Object) drops
                	// the first equal id, so checking shop "12" and then unchecking it leaves the
                	// list as it was.
                	if(isEdit){
                		if(entity.isChecked()){
                			entity.setChecked(false);
                			holder.checkIv.setImageResource(R.drawable.collect_duihao_gry);
                			shopIdList.remove(entity.getShopId());
                		}else{
                			entity.setChecked(true);
                			holder.checkIv.setImageResource(R.drawable.collect_duihao_cheng);
                			shopIdList.add(entity.getShopId());
                		}
                	}else{
                        // 点击店铺进入界面
                        String url = "";
                        // An isMyself value of "0" picks the first shop page and any other value,
                        // null included, picks the second; both append the shop id, under the
                        // parameter shopid in one and shopId in the other.
                        if ("0".equals(entity.getIsMyself())) {
                            url = "http://mall.example/wolm/myShop/strollShop2.html?shopid=" + entity.getShopId();
                        } else {
                            url = "http://mall.example/wolm/myShop/myStoreHome.html?shopId=" + entity.getShopId();
                        }
                        // InfoViewActivity receives the shop name as title, 0 as num and the
                        // chosen URL.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", entity.getShopName());
                        bundle.putInt("num", 0);
                        bundle.putString("url", url);
                        Intent intent = new Intent(context, InfoViewActivity.class);

                        intent.putExtras(bundle);
                        context.startActivity(intent);
                	}
            }
        });
        
        
        //点击删除进行的操作
        holder.deleteTv.setTag(position);
        // The tag holds the position from the most recent bind; the click reads it back and passes
        // it with the shop id to the owner's listener.
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    int position = (int) holder.deleteTv.getTag();
                    dinapuClickListener.onDeleteBtnCilck(v, entity.getShopId(),position);

            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflate.inflate(R.layout.item_collect_dianpu,parent,false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view ;
    }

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
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Returns the default display's width in pixels for the current orientation, for example
        // 1080 on a display 1080 pixels wide.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    /**
     * Supplied by the owner of the adapter; the delete button calls onDeleteBtnCilck with the shop
     * id and bound position.
     */
    public interface DinapuClickListener {
        void onDeleteBtnCilck(View view, String shopId ,int position);
        
        void onItemClick(View view,int position);
    }
    
    /**
     * Looks up each row's views once, when the row is inflated.
     */
    class Holder extends RecyclerView.ViewHolder{
        private TextView deleteTv;
        private LinearLayout viewLayout;
        private ImageView imageView ;
        private TextView shopName;
        private TextView content;
        private TextView coeectNum;
        private TextView appraiseNum;
        private ImageView collect;
        private LinearLayout dianpuLayout;
        private String collectType;
        private ImageView checkIv;
        private SlidingButtonView slidingButtonView;
        private ViewGroup layout_content;
        public Holder(View convertView) {
			super(convertView);
			deleteTv = (TextView) convertView.findViewById(R.id.message_item_delete);
			viewLayout = (LinearLayout) convertView.findViewById(R.id.item_dianpu_layout);

			imageView = (ImageView) convertView.findViewById(R.id.se_touxiang_imageview);
			shopName = (TextView) convertView.findViewById(R.id.se_shopname);
			content = (TextView) convertView.findViewById(R.id.se_shopcontent);
			coeectNum = (TextView) convertView.findViewById(R.id.se_collectnum);
			appraiseNum = (TextView) convertView.findViewById(R.id.se_pingjianum);
			collect = (ImageView) convertView.findViewById(R.id.se_ad_r_collect);
			dianpuLayout = (LinearLayout) convertView.findViewById(R.id.item_dianpu_layout);
			
			checkIv = (ImageView) convertView.findViewById(R.id.collect_item_checkiv);
			layout_content = (ViewGroup) convertView.findViewById(R.id.layout_content);
            // 获取滑动组件
            slidingButtonView = (SlidingButtonView) convertView.findViewById(R.id.sliding_alyout);
            // Registering the adapter on every row's sliding view is what lets onMenuIsOpen and
            // onDownOrMove share one mMenu across all rows.
            slidingButtonView.setSlidingButtonListener(CollectDPRecylerAdapter.this);
		}
        
    }

    /**
     * Joins the checked shop ids with commas, for example ["12", "7"] gives "12,7".
     */
    public String getShoplistStr(){
       return getShopListStr(shopIdList);
    }

    public void calearIdList(){
        shopIdList.clear();
    }
    /**
     * Returns "" for an empty list; otherwise appends the first id bare and each later id after a
     * comma, so there is no leading or trailing comma.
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
