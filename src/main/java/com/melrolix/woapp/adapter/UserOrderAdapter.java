/*
 * Grid adapter over DictionaryindexDTO entries built on BaseObjectListAdapter. It reuses cell
 * views through a Holder stored as the view's tag. Each cell shows an image, a name and a badge
 * driven by getValueFour, and null entries become invisible placeholders. Tapping a cell builds a
 * Bundle whose url is the entry's getValueTwo, registers an IntentMannger callback that opens
 * InfoViewActivity, and then calls checkLogin with that bundle.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.entity.DictionaryindexDTO;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.IntentMannger;

import java.util.List;

public class UserOrderAdapter extends BaseObjectListAdapter{
	
	private Fragment fragment;
	
	public UserOrderAdapter(List<DictionaryindexDTO> list,Activity context,Fragment fragment) {
		super(list, context);
		this.fragment=fragment;
	}
	
	/**
	 * Writes the inherited list field directly and redraws the grid.
	 */
	public void updateAdapter(List<DictionaryindexDTO> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DictionaryindexDTO entity=(DictionaryindexDTO)getItem(position);
		Holder holder;
		// A new view gets a fresh Holder stored as its tag; a recycled view reuses the Holder from
		// its tag, skipping findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.user_gridview_item, parent,false);
			holder=new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// INVISIBLE rather than GONE keeps the placeholder's space so the grid columns stay
		// aligned.
		if (entity == null) {
            holder.frameLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.frameLayout.setVisibility(View.VISIBLE);
        	baseImageLoader.displayImage(entity.getDictionaryImgUrl(), holder.contentImage, baseOption);
            holder.titleText.setText(entity.getName());
            String value_four = entity.getValueFour();

            // This is a string comparison, true for values sorting after "0", such as "3" or "12";
            // "0", "" and "-1" hide the badge.
            if (!TextUtils.isEmpty(value_four) && "0".compareTo(value_four) < 0) {
                holder.pointText.setVisibility(View.VISIBLE);

                value_four = entity.getValueFour();
                if (!TextUtils.isEmpty(value_four)) {
                    // Counts above 9 are capped: "12" shows "9+", while "5" shows "5".
                    if (Integer.parseInt(value_four) > 9) {
                        holder.pointText.setText("9+");
                    } else {
                        holder.pointText.setText(value_four);
                    }
                }
            } else {
                holder.pointText.setVisibility(View.GONE);
            }
        }
            // Set on every call so a recycled cell opens the entry it now shows.
            holder.bgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    final Bundle bundle=new Bundle();
                    bundle.putString("url", entity.getValueTwo());
                    // num 4 and the fixed title are used for every cell; only the url varies per
                    // entry.
                    bundle.putInt("num", 4);
                    bundle.putString("title", "我的订单");

                    // The callback is registered before checkLogin so it is in place when
                    // checkLogin runs.
                    IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
                        @Override
                        public void todo() {
                            Intent intent=new Intent(context,InfoViewActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }
                    });

                    IntentMannger.checkLogin(context, bundle);
                }
            });
		
		return convertView;
	}
    private class Holder {
        TextView titleText;
        ImageView contentImage;
        TextView pointText;
        Button bgButton;
        FrameLayout frameLayout;

        public Holder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.home_gridview_item_textview);
            contentImage = (ImageView) convertView.findViewById(R.id.home_gridview_item_imageView);
            pointText = (TextView) convertView.findViewById(R.id.user_grid_xiaohongdian);
            bgButton = (Button) convertView.findViewById(R.id.home_gridview_item_button);
            frameLayout = (FrameLayout) convertView.findViewById(R.id.private_framelayout);

        }
    }
	
	
}
