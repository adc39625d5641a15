/*
 * Reuses the parent's row binding and only replaces the title text with the fixed type given at
 * construction, so every row shows the same label.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.ui.R;

import java.util.List;

/**
 * 公告/资讯列表：AnnounceAdapter的行，标题栏显示类型（如“公告”）
 */
public class MessageRecylerAdapter extends AnnounceAdapter {

	private String type;

	public MessageRecylerAdapter(Activity context, List<MessageEntity> messageList, String type) {
		super(context, messageList);
		this.type = type;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// The parent binds first, so the type label written after it is the text that stays.
		super.onBindViewHolder(holder, position);
		((TextView) holder.itemView.findViewById(R.id.announe_item_titletv)).setText(type);
	}

	public interface IonSlidingViewClickListener {
		void onItemClick(View view, int position);

		void onDeleteBtnCilck(View view, int position);
	}
}
