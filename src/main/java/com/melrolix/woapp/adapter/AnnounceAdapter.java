/*
 * Lists notice messages in a RecyclerView. Each row shows a short date and the title, with a light
 * grey background when isRead is "1" and white otherwise. Tapping a row opens InfoViewActivity
 * with a detail URL built from the entry. The list changes only through updateRecylerView, which
 * ignores null but still refreshes.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnounceAdapter extends RecyclerView.Adapter< AnnounceAdapter.Holder> {
	private Activity context;
	private List<MessageEntity> messageList = new ArrayList<MessageEntity>();
	private LayoutInflater inflater;
	
	
	public AnnounceAdapter(Activity context,List<MessageEntity> messageList) {
		this.context = context;
		if (messageList != null) {
			this.messageList = messageList;
		}
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument keeps the previous list, and the rows are still redrawn.
	 */
	public void updateRecylerView(List<MessageEntity> messageList){
		if (messageList != null) {
			this.messageList = messageList;
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		return messageList.size();
	}
	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final MessageEntity entity =  messageList.get(position);
		// msgTime is parsed as epoch milliseconds. For example "86400000" shows "70-01-02" in a
		// UTC time zone. A non-numeric value makes Long.valueOf throw. An empty time leaves the
		// row's time text as it was.
		String time = entity.getMsgTime();
		if(!TextUtils.isEmpty(time)){
			 SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
			 String returnString = sdf.format(new Date(Long.valueOf(time)));
			 holder.time.setText(returnString); 
		}
		holder.content.setText(entity.getMsgTitle());
		// Only the exact string "1" counts as read; null or any other value gives a white row.
		if("1".equals(entity.getIsRead())){
			holder.itemLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}else{
			holder.itemLayout.setBackgroundColor(Color.WHITE); 
		}
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,InfoViewActivity.class);
				Bundle bundle = new Bundle();
				String messageTiltle = entity.getMsgTitle();
				if(!TextUtils.isEmpty(messageTiltle) && messageTiltle.length()>6){
					bundle.putString("title", messageTiltle.subSequence(0, 6)+"...");
				}
				bundle.putString("title", "资讯详情"); 
				// The entry's userId value is what is sent as the noticeid query parameter.
				bundle.putString("url", "http://lm.10010.com/wolm/notice/noticeDetail.html?noticeid="+entity.getUserId());
				intent.putExtras(bundle);	
				context.startActivity(intent);
			}
		});
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because RecyclerView attaches the row itself.
		View view = inflater.inflate(R.layout.announce_item, parent,false);
		Holder holder = new Holder(view);
		return holder;
	}

	class Holder extends  RecyclerView.ViewHolder{
		private TextView title,time,content;
		private LinearLayout itemLayout;
		public Holder(View itemView) {
			super(itemView);
			title = (TextView)itemView.findViewById(R.id.announe_item_titletv);
			time = (TextView)itemView.findViewById(R.id.announe_item_timetv);
			content = (TextView)itemView.findViewById(R.id.announce_item_content_tv);
			itemLayout = (LinearLayout)itemView.findViewById(R.id.announe_item_layout);
		}
	}
}
