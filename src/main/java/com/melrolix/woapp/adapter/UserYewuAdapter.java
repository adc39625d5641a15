/*
 * Grid adapter over DaohangItemEntity service entries that shows a title and icon per cell and
 * always hides the badge. Tapping a cell routes by URL: a URL containing LOCAL_WODESHOUCANG opens
 * CollectActivity, and any other opens InfoViewActivity with a Bundle. When getIsNeedLogin is
 * "YES", the same routing is wrapped in an IntentMannger callback registered before checkLogin.
 * checkLogin then gets the integer 1122 for the collect case and the bundle otherwise.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.entity.DaohangItemEntity;
import com.melrolix.woapp.ui.CollectActivity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.IntentMannger;

import java.util.List;

public class UserYewuAdapter extends BaseObjectListAdapter {

    private Fragment fragment;

    public UserYewuAdapter(List<DaohangItemEntity> list, Activity context, Fragment fragment) {
        super(list, context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DaohangItemEntity entity = (DaohangItemEntity) getItem(position);
        Holder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_gridview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // INVISIBLE keeps the placeholder's grid slot.
        if (entity == null) {// 占位item
            holder.frameLayout.setVisibility(View.INVISIBLE);
        } else {
        	holder.titleText.setText(entity.getTitle());
			
			baseImageLoader.displayImage(entity.getIconUrl(), holder.contentImage, baseOption);
        }

        // Hidden on every bind because this shared cell layout carries a badge view that these
        // entries do not use.
        holder.pointText.setVisibility(View.GONE);

        // Reassigned on each call so a recycled cell opens the entry it now shows.
        holder.bgButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	
            	final Bundle bundle=new Bundle();
            	bundle.putString("title", entity.getTitle());
                bundle.putInt("num", 4);
                bundle.putString("url", entity.getUrl());
                // Only the exact string "YES" goes through checkLogin; any other value, including
                // null, navigates at once.
                if("YES".equals(entity.getIsNeedLogin())){
                	IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
                		
                		@Override
                		public void todo() {
                			// getUrl must be non-null here, since contains is called on it.
                			if(entity.getUrl().contains("LOCAL_WODESHOUCANG")){
                				context.startActivity(new Intent(context,CollectActivity.class));
                			}else{
                				Intent intent=new Intent(context,InfoViewActivity.class);
                     			intent.putExtras(bundle);
                     			context.startActivity(intent);	
                			}
                		}
                	});
                	
                	// Uses the integer overload with 1122 for the collect case instead of passing
                	// the bundle.
                	if(entity.getUrl().contains("LOCAL_WODESHOUCANG")){
                		IntentMannger.checkLogin(context,1122);
                	}else{
                		IntentMannger.checkLogin(context, bundle);
                	}
                	
                    
                }else{
                	// Same routing as the callback above, run directly without checkLogin.
                	if(entity.getUrl().contains("LOCAL_WODESHOUCANG")){
            			context.startActivity(new Intent(context,CollectActivity.class));
            		}else{
            			Intent intent=new Intent(context,InfoViewActivity.class);
            			intent.putExtras(bundle);
            			context.startActivity(intent);	
            		}
                }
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
