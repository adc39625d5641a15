/*
 * Shows messages in a RecyclerView, each row with a time, a title, optional body text and an
 * optional thumbnail loaded through Universal Image Loader. Tapping a row opens the web info
 * screen on the message's own hyperlink, or on a detail page built from the message id when no
 * hyperlink is set. A long press opens a dialog whose delete button passes the message id to the
 * hosting activity, which must implement MessageHuodongInface. The adapter never removes rows
 * itself; the shown data changes only through updateList.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.ScreenUtils;

import java.util.List;

public class MessageHuodongAdapter extends RecyclerView.Adapter<MessageHuodongAdapter.MyHolder> {

    /**
     * Not null-checked: a null list here or in updateList makes getItemCount throw
     * NullPointerException.
     */
    private List<MessageMainEntity> list;
    private Activity context;
    private MessageHuodongAdapter.MessageHuodongInface huodongInterface;
    protected ImageLoader baseImageLoader;
    protected DisplayImageOptions baseOption;

    public MessageHuodongAdapter(Activity context, List<MessageMainEntity> list) {
        this.context = context;
        this.list = list;
        // The activity must implement MessageHuodongInface, otherwise this cast throws
        // ClassCastException.
        huodongInterface = (MessageHuodongInface) context;

        // The shared loader instance must be initialized elsewhere before displayImage is called.
        // These options cache images on disk and in memory and apply the EXIF orientation.
        baseImageLoader = ImageLoader.getInstance();
        baseOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * 对list集合的数据进行更新
     */
    public void updateList(List<MessageMainEntity> list) {
        // Replaces the reference, then redraws all rows from the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final MessageMainEntity entity = list.get(position);


        // The time string is turned into display text by DateUtils before it is shown.
        if (!TextUtils.isEmpty(entity.getMsgTime())) {
            holder.time.setText(DateUtils.format_DateTime(entity.getMsgTime()));
        }
        // The literal text null is treated like an empty body. In that case the body view is
        // hidden and the title may wrap to ten lines; with a body present, the title is held to
        // one ellipsized line.
        if (TextUtils.isEmpty(entity.getMsgContent()) || "null".equals(entity.getMsgContent())) {
            holder.title.setMaxLines(10);
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(entity.getMsgContent());
            holder.title.setMaxLines(1);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The thumbnail is shown only for a non-empty value other than the text null. Otherwise
        // the view is hidden, so a recycled row does not show an old image.
        if (!TextUtils.isEmpty(entity.getThumbnail()) && !"null".equals(entity.getThumbnail())) {
            holder.image.setVisibility(View.VISIBLE);
            baseImageLoader.displayImage(entity.getThumbnail(), holder.image, baseOption);
        } else {
            holder.image.setVisibility(View.GONE);
        }


        holder.title.setText(entity.getMsgTitle());
        // Listeners are set again on each bind so that the captured entity matches the row's
        // current item.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoViewActivity.class);
                Bundle bundle = new Bundle();
                String title = entity.getMsgTitle();
                String titlename = "消息详情";
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() > 6) {
                        titlename = title.subSequence(0, 6) + "...";
                    }
                }
                // A usable hyperlink takes priority; without one, the detail page is addressed by
                // message id. The title passed is fixed in both cases.
                if (!TextUtils.isEmpty(entity.getHyperlink()) && !"null".equals(entity.getHyperlink())) {
                    bundle.putString("url", entity.getHyperlink());
                } else {
                    bundle.putString("url", "http://app.example/wolm/newMessage/newMessageDetailth.html?mid=" + entity.getMsgId());
                }
                bundle.putString("title", "消息详情");

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog(entity.getMsgId());
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
    }

    @Override
    public MessageHuodongAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_huodong, parent, false);
        MessageHuodongAdapter.MyHolder holder = new MessageHuodongAdapter.MyHolder(view);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView time, title, content, detail;
        private ImageView image;
        private View view;

        public MyHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.message_huodong_time);
            title = (TextView) itemView.findViewById(R.id.message_huodong_title);
            image = (ImageView) itemView.findViewById(R.id.message_huodong_image);
            content = (TextView) itemView.findViewById(R.id.message_huodong_xiaoxi);
            detail = (TextView) itemView.findViewById(R.id.message_huodong_detail);
            view = itemView;
        }
    }

    /**
     * 长按监听的弹出框
     */
    private void showLongClickDialog(final String id) {
        // Inflated without a parent because the dialog supplies its own window for the content.
        View view = LayoutInflater.from(context).inflate(R.layout.tiezi_choose_dialog, null);
        Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
        Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
        Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
        TextView line = (TextView) view.findViewById(R.id.tieiziadapter_line);
        // Only delete and cancel are offered; the copy button and its divider line are hidden.
        copyBtn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_dialog_animation);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置显示位置
        wl.x = 0;
        // x at zero and y at the screen height push the full-width window toward the bottom edge.
        wl.y = ScreenUtils.getScreenHeight(context);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置显示位置
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is handed on. The row stays until the activity supplies a new list
                // through updateList.
                huodongInterface.delete(id);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Implemented by the activity given to the constructor; it receives the id of the message
     * chosen for deletion.
     */
    public interface MessageHuodongInface {
        void delete(String id);
    }
}
