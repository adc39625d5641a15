/*
 * Fills each cell of a home-screen icon grid from a list of navigation items and turns a tap on a
 * cell into a screen launch. getView reuses recycled cells through a Holder stored as the cell's
 * tag, hides a cell whose item is null, and loads the icon with the image loader and options from
 * the base adapter. The click handler routes by markers inside the item URL. One marker opens the
 * main screen on its ad tab, another opens the search results screen, and any other URL opens the
 * web info screen, behind a login check when the item asks for one.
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

import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.entity.DaohangItemEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.SearchResultActivity2;
import com.melrolix.woapp.utils.IntentMannger;

import java.util.List;

/**
 * 首页九宫格adapter
 */
public class HomeMenuAdapter extends BaseObjectListAdapter {

    private Fragment fragment;

    /**
     * The list and context go to the base adapter, whose list field updateAdapter later replaces;
     * the activity is the context for every launch made on click.
     */
    public HomeMenuAdapter(List<DaohangItemEntity> list, Activity context, Fragment fragment) {
        super(list, context);
        this.fragment = fragment;
    }

    /**
     * Swaps the list and redraws the grid with it.
     */
    public void updateAdapter(List<DaohangItemEntity> list) {
        // Replaces the reference, not the contents, and then redraws every cell from the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DaohangItemEntity entity = (DaohangItemEntity) getItem(position);
        Holder holder;
        // Only a fresh cell is inflated and given a Holder; a recycled cell already carries its
        // Holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_menu_gridview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (entity == null) {
            //数据不全时用透明视图填充
            holder.frameLayout.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back explicitly because a recycled cell may have been hidden
            // earlier for a null item.
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
            baseImageLoader.displayImage(entity.getIconUrl(), holder.contentImage, baseOption);
        }
        // A new listener is set on every bind, so a recycled cell acts on the item at its current
        // position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on filler cells, or on items without a URL, do nothing.
                if(entity == null || TextUtils.isEmpty(entity.getUrl())){
                    return;
                }
                // 去赚钱特殊处理,进入首页赚钱tab
                if(entity.getUrl().contains("LOCAL_QUZHUANQIAN")){
                    Intent i = new Intent(context, MainActivity.class);
                    // CLEAR_TOP brings an existing main screen forward by finishing the activities
                    // above it rather than stacking a new copy. The tab is passed both as the
                    // extra and in the shared static flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("tag", "ad");
                    ConfigConstants.mainTabFlag = "ad";
                    context.startActivity(i);

                }else if(entity.getUrl().contains("LOCAL_GUANGDIANPU")){
                // 逛店铺特殊处理,进入SearchResultActivity2
                    Bundle bundle = new Bundle();
                    // Only the trans extra is passed to the search screen; no query text goes with
                    // it.
                    bundle.putString("trans", "main");
                    Intent intent = new Intent(context, SearchResultActivity2.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{

                    Bundle bundle = new Bundle();
                    String title = entity.getTitle();
                    // One specific title is swapped for a longer label before it becomes the info
                    // screen's title.
                    if ("空中入网".equals(title)) {
                        title = "空中入网专区";
                    }
                    bundle.putString("title", title);
                    bundle.putInt("num", 0);
                    bundle.putString("url", entity.getUrl());

                    // Only the exact value YES asks for login; null or any other value opens the
                    // page directly.
                    if ("YES".equals(entity.getIsNeedLogin())) {
                        // The launch is registered as a callback before checkLogin runs, so it is
                        // already in place if checkLogin invokes it. The callback and the check
                        // share the same bundle.
                        IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
                            @Override
                            public void todo() {
                                Intent intent = new Intent(context, InfoViewActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        IntentMannger.checkLogin(context, bundle);
                    } else {
                        Intent intent = new Intent(context, InfoViewActivity.class);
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
            // The background button is hidden in each cell when it is created, and this adapter
            // never shows it again.
            bgButton.setVisibility(View.GONE);
            frameLayout = (FrameLayout) convertView.findViewById(R.id.private_framelayout);

        }
    }

    private int resId(int position) {
        int emoticonsId = this.context.getResources().getIdentifier("home" + position + 1, "drawable", this.context.getPackageName());
        return emoticonsId;
    }
}
