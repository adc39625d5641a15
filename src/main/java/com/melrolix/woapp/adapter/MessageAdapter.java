/*
 * Shows a list of messages in a RecyclerView whose rows are SlidingButtonView items with a delete
 * button beside the content. The hosting context doubles as the click listener: row taps and
 * delete taps are reported to it with the row's current position, and a row tap also opens the
 * message detail page in the web info screen. mMenu holds the row whose menu was last reported
 * open. Binding a row, tapping a row or touching a different row closes that menu first. Items can
 * be replaced wholesale, marked read all at once, or removed one at a time.
 */
package com.melrolix.woapp.adapter;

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

import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.SlidingButtonView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> implements
        SlidingButtonView.IonSlidingButtonListener {

    /**
     * Starts empty so getItemCount works even when the constructor is given a null list.
     */
    private List<MessageMainEntity> messageList = new ArrayList<>();
    private Context context;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * The row whose slide menu is open, or null; onMenuIsOpen sets it and closeMenu clears it.
     */
    private SlidingButtonView mMenu = null;

    public MessageAdapter(Context context, List<MessageMainEntity> messageList) {
        if (messageList != null) {
            this.messageList = messageList;
        }
        this.context = context;
        // The context must implement IonSlidingViewClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
    }

    /**
     * 更新列表
     *
     * @param messageList
     */
    public void updateRecylerView(List<MessageMainEntity> messageList) {
        // A null list keeps the current one but still triggers a redraw.
        if (messageList != null) {
            this.messageList = messageList;
        }
        notifyDataSetChanged();
    }

    /**
     * 更新列表，并全部标记为已读
     *
     * @param messageList
     */
    public void updateRecylerView(List<MessageMainEntity> messageList, boolean setReaded) {

        if (messageList != null) {
            // Each entry is marked read in place with the value 1, which onBindViewHolder checks
            // to hide the red dot; a null list marks nothing.
            for (int i = 0; i < messageList.size(); i++) {
                messageList.get(i).setIsRead("1");
            }
            this.messageList = messageList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MessageMainEntity entity = messageList.get(position);
        String time = entity.getMsgTime();

        holder.contentTv.setText(entity.getMsgContent());
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
            // The time is a string of epoch milliseconds; a non-numeric value throws
            // NumberFormatException here.
            String date = format.format(new Date(Long.valueOf(time)));
            holder.timeTv.setText(date);
        }

        // Only the exact value 1 counts as read; anything else, null included, shows the red dot.
        if ("1".equals(entity.getIsRead())) {
            holder.redPointIv.setVisibility(View.GONE);
        } else {
            holder.redPointIv.setVisibility(View.VISIBLE);
        }
        //如果有菜单打开，关闭菜单
        if (menuIsOpen()) {
            closeMenu();
        }
        holder.titleTv.setText(entity.getMsgTitle());
        holder.btn_Delete.setVisibility(View.VISIBLE);

        // Content longer than 30 characters after trimming is cut with an ellipsis at the end.
        // Shorter text has ellipsizing turned off, so a recycled row does not keep the earlier
        // setting.
        if (holder.contentTv.getText().toString().trim().length() > 30) {
            holder.contentTv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.contentTv.setEllipsize(null);
        }

        // Sets the content part to the full screen width in pixels, so the content alone spans the
        // visible width of the row.
        holder.layout_content.getLayoutParams().width = getScreenWidth(context);
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any menu is open, a tap only closes that menu.
                if (menuIsOpen()) {
                    closeMenu();
                    //菜单打开不响应点击事件
                } else {
                    // The position is read from the holder at click time, because the position
                    // passed to the bind can be stale after rows are removed.
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(v, n);

                    Intent intent = new Intent(context, InfoViewActivity.class);
                    Bundle bundle = new Bundle();
                    String titlename = "消息详情";
                    String title = entity.getMsgTitle();
                    if (!TextUtils.isEmpty(title) && title.length() > 6) {
                        titlename = title.subSequence(0, 6) + "...";
                    }
                    bundle.putString("title", "消息详情");
                    // The detail page is addressed by message id, and the screen title stays
                    // fixed.
                    bundle.putString("url", "http://app.example/wolm/newMessage/newMessageDetail.html?mid=" + entity.getMsgId());

                    bundle.putInt("num", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    holder.redPointIv.setVisibility(View.GONE);
                }
            }
        });
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not drop the row on its own here; a row leaves the list only
                // through removeData.
                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView btn_Delete, titleTv, timeTv, contentTv;
        private ImageView redPointIv;
        private ViewGroup layout_content;

        /**
         * The inflated root must be a SlidingButtonView because it is cast and given this adapter
         * as its sliding listener; any other root throws ClassCastException.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete = (TextView) itemView.findViewById(R.id.message_item_delete);
            titleTv = (TextView) itemView.findViewById(R.id.message_item_title);
            timeTv = (TextView) itemView.findViewById(R.id.message_item_time);
            contentTv = (TextView) itemView.findViewById(R.id.message_item_content);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
            redPointIv = (ImageView) itemView.findViewById(R.id.message_item_title_hongdian);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageAdapter.this);
        }
    }

    //删除数据
    public void removeData(int position) {
        // Removes in place from the held list, which may be the caller's own list. An out-of-range
        // position throws IndexOutOfBoundsException before any notification.
        messageList.remove(position);
        // notifyItemRemoved updates just this row instead of redrawing the whole list.
        notifyItemRemoved(position);
    }

    //删除菜单打开信息接口
    @Override
    public void onMenuIsOpen(View view) {
        // Called when a row's menu opens; it records that row and does not close a row recorded
        // before.
        mMenu = (SlidingButtonView) view;
    }

    //滑动或者点击了Item监听
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a row other than the one with the open menu closes that menu; touching the open
        // row itself leaves it open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    //关闭菜单
    public void closeMenu() {
        // Needs an open menu: with mMenu null this throws NullPointerException, so callers check
        // menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Returns a boxed Boolean and writes a log line each time no menu is open.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Reads the width in pixels of the default display from the window service.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Implemented by the hosting context; both callbacks get the row's layout position at the
     * moment of the tap.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }
}
