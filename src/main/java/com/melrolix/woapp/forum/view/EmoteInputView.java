/*
 * Shows every code in App.mEmoticons as an image grid of eight columns and, on a tap, inserts that
 * code's text into the EditText given by setEditText. The adapter takes its order from
 * App.mEmoticons and maps each code to a drawable through App.mEmoticonsId, so the two must agree.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrolix.woapp.utils.App;

/**
 * 表情面板：App注册的表情排成网格，点一个就把它的代码插入setEditText给的输入框光标处
 */
public class EmoteInputView extends GridView implements AdapterView.OnItemClickListener {

	private EditText editText;

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(8);
		// Cell height is 40dp in pixels; for example, density 2.0 gives 80.
		final int size = (int) (40 * getResources().getDisplayMetrics().density);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return App.mEmoticons.size();
			}

			@Override
			public Object getItem(int position) {
				return App.mEmoticons.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell keeps its layout and only gets a new image. A new cell gets full
				// width and the fixed height.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				imageView.setImageResource(App.mEmoticonsId.get(App.mEmoticons.get(position)));
				return imageView;
			}
		});
		setOnItemClickListener(this);
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getSelectionStart is -1 when the field has no cursor, so it is clamped to 0 and the code
		// goes at the start.
		editText.getText().insert(Math.max(editText.getSelectionStart(), 0), App.mEmoticons.get(position));
	}
}
