/*
 * Wraps a list of suggestion strings with one header row on top: position 0 is the header, and
 * every other position p reads list entry p - 1, in both getItem and getView. updateListView swaps
 * the list and the type together and then redraws.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolix.woapp.ui.R;

import java.util.List;

/**
 * 搜索联想列表：第0行是不可点的类型标题（如“相关商品”），第p行显示list第p-1条
 */
public class SearchAdapter extends BaseAdapter {

	private List<String> list;
	private Activity context;
	private String type;

	public SearchAdapter(List<String> list, Activity context, String type) {
		this.list = list;
		this.context = context;
		this.type = type;
	}

	public void updateListView(List<String> list, String type) {
		this.list = list;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list gives no rows at all, not a lone header; three suggestions give four rows.
		return list.size() == 0 ? 0 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? type : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row, which keeps the header from
		// taking clicks.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.search_history_listview_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.search_history_listview_item_textview);
		textView.setText(position == 0 ? "相关" + type : list.get(position - 1));
		// Header text is grey and suggestion text is darker; both colours are fully opaque ARGB
		// values.
		textView.setTextColor(position == 0 ? 0xff999999 : 0xff333333);
		return convertView;
	}
}
