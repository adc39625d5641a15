/*
 * Grid adapter over UserOrderEntity cells that shows each entry's image through the inherited
 * loader and options, its title, and a second line made of the title plus a fixed suffix. Null
 * entries leave the cell's layout invisible, and no click handling is attached.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.entity.UserOrderEntity;
import com.melrolix.woapp.ui.R;

import java.util.List;

public class UserTuiguangAdapter extends BaseObjectListAdapter {

	public UserTuiguangAdapter(List<UserOrderEntity> list,Activity context) {
		super(list,context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserOrderEntity entity = (UserOrderEntity) getItem(position);

		Holder holder;
		if (convertView == null) {
			// Inflated with a null root, so the layout params declared on the item's root element
			// are not applied.
			convertView = inflater.inflate(R.layout.user_tuiguang_gridview_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		
		// INVISIBLE keeps the cell's space in the grid.
		if (entity==null) {
			holder.layout.setVisibility(View.INVISIBLE);
		} else {
			
			baseImageLoader.displayImage(entity.getImageUrl(), holder.imageView, baseOption);
			holder.tv1.setText(entity.getTitle());
			
			// The second line is the title followed by a fixed suffix string.
			holder.tv2.setText(entity.getTitle()+"详细信息\u5657\u5657\u5657");
		}

		return convertView;
	}

	private class Holder {
		ImageView imageView;
		TextView tv1;
		TextView tv2;
		LinearLayout layout;

		public Holder(View convertView) {
			imageView = (ImageView) convertView.findViewById(R.id.user_tuiguang_grid_iv);
			tv1 = (TextView) convertView.findViewById(R.id.user_tuiguang_grid_tv1);
			tv2 = (TextView) convertView.findViewById(R.id.user_tuiguang_grid_tv2);
			layout = (LinearLayout) convertView.findViewById(R.id.user_tuiguang_grid_layout);

		}
	}

}
