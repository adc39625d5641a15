/*
 * Binds a list of message categories into rows whose root view is a SlidingButtonView. Each
 * entity's classify value maps to a fixed title, icon and target screen. The host Activity is both
 * the launch context and, through a cast, the IonSlidingViewClickListener that receives delete
 * taps, so it must implement that interface. Each holder registers the adapter as its sliding
 * listener, and the adapter keeps mMenu as the one row whose menu is open, closing it when a press
 * or move starts on a different row. New data goes through updateList, which rebinds every row.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.ui.MessageActivity;
import com.melrolix.woapp.ui.MessageHuodongActivity;
import com.melrolix.woapp.ui.MessageNoticActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.SlidingButtonView;
import com.melrolix.woapp.utils.DateUtils;

import java.util.List;

public class MessageMainAdapter extends RecyclerView.Adapter<MessageMainAdapter.MyHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private List<MessageMainEntity> list;
    private Activity context;
    /**
     * Row whose delete menu is open, set by onMenuIsOpen and reset by closeMenu; null means no
     * menu is recorded as open.
     */
    private SlidingButtonView mMenu = null;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    protected ImageLoader baseImageLoader;// 网络图片获取、处理类
    protected DisplayImageOptions baseOption;// 所有图片显示选项设置

    public MessageMainAdapter(Activity context, List<MessageMainEntity> list) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException at construction if the Activity does not implement
        // IonSlidingViewClickListener.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener)context;

        baseImageLoader = ImageLoader.getInstance();
        baseOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true).build();
    }

    /**
     * Swaps in the given list reference and rebinds all rows; the list must not be null because
     * getItemCount calls size() on it.
     */
    public void updateList(List<MessageMainEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // On every bind, forces the content area to the full screen width in pixels, whatever the
        // parent's width is.
        holder.layout_content.getLayoutParams().width = getScreenWidth(context);
        final MessageMainEntity entity = list.get(position);

        //设置消息标题
        if("notic".equals(entity.getClassify())){
            holder.titleTv.setText("消息通知");
            holder.image.setImageResource(R.drawable.message1);
        }else if("activity".equals(entity.getClassify())){
            holder.titleTv.setText("精彩活动");
            holder.image.setImageResource(R.drawable.message2);
        }else if("revenue".equals(entity.getClassify())){
            holder.titleTv.setText("会员收益");
            holder.image.setImageResource(R.drawable.message3);
        }else if("growup".equals(entity.getClassify())){
            holder.titleTv.setText("会员成长值");
            holder.image.setImageResource(R.drawable.message4);
        }
        // Only the exact string "y" shows the red dot; null or any other value hides it with GONE,
        // which frees its space.
        if("y".equals(entity.getIsHaveNewMsg())){
            holder.redPointImage.setVisibility(View.VISIBLE);
        }else{
            holder.redPointImage.setVisibility(View.GONE);
        }
        String msgTime = entity.getMsgTime();
        // A null or empty time leaves timeTv untouched rather than clearing it.
        if(!TextUtils.isEmpty(msgTime)){
            holder.timeTv.setText(DateUtils.getTime_String(msgTime));
        }

        holder.contentTv.setText(entity.getMsgTitle());
        // Tapping the content opens the screen for the category; revenue and growup share
        // MessageActivity and are told apart by the messageType extra.
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("notic".equals(entity.getClassify())){
                    gotoActivity(MessageNoticActivity.class,null);
                }else if("activity".equals(entity.getClassify())){
                    gotoActivity(MessageHuodongActivity.class,null);
                }else if("revenue".equals(entity.getClassify())){
                    Bundle bundle = new Bundle();
                    bundle.putString("messageType","revenue");
                    gotoActivity(MessageActivity.class,bundle);
                }else if("growup".equals(entity.getClassify())){
                    Bundle bundle = new Bundle();
                    bundle.putString("messageType","growup");
                    gotoActivity(MessageActivity.class,bundle);
                }
            }
        });

        /**
         * 删除菜单点击事件
         **/
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time and a null view to the host.
                mIDeleteBtnClickListener.onDeleteBtnCilck(null,position);
            }
        });
    }

    /**
     * Starts the target with request code 1026, so its result comes back to the host Activity's
     * onActivityResult; a null bundle adds no extras.
     */
    private void gotoActivity(Class<?> cls,Bundle bundle){
        Intent intent = new Intent(context, cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent,1026);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_message, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView image;//图片
        private ImageView redPointImage;
        private TextView contentTv;//内容
        private TextView timeTv;
        private  ViewGroup layout_content;
        private TextView titleTv;
        private TextView deleteTv;
        private View view;
        public MyHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.message_main_image);
            titleTv = (TextView) itemView.findViewById(R.id.message_main_title);
            timeTv = (TextView) itemView.findViewById(R.id.message_main_time);
            contentTv = (TextView) itemView.findViewById(R.id.message_main_content);
            redPointImage = (ImageView)itemView.findViewById(R.id.message_main_redpoint);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
            deleteTv = (TextView) itemView.findViewById(R.id.message_item_delete);
            view = itemView;

            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageMainAdapter.this);
        }
    }
    /**
     * Reads the default display's width in pixels through the window service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * 删除item回调接口
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onDeleteBtnCilck(View view, int position);
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that just opened its menu; only one is tracked, so a later open replaces
        // it.
        mMenu = (SlidingButtonView) view;

    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // When a touch starts or moves on a row other than the recorded open one, that menu is
        // closed first, so two rows are not left open this way.
        if(menuIsOpen()){
            if(mMenu!=slidingButtonView){
                closeMenu();
            }
        }

    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Requires mMenu to be non-null; check menuIsOpen() before calling.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True exactly when a menu is recorded as open; the null case also writes an info log.
     */
    public Boolean menuIsOpen(){
        if(mMenu!=null){
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }
}
