/*
 * Sets up a list screen with a red title bar, a drop-down menu on the title text and a back
 * button, but sends no request and fills no rows. Views and listeners come first, then the list
 * gets the same layout manager, paging and progress settings as the other message screens.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melrolix.woapp.adapter.MessageHuodongAdapter;
import com.melrolix.woapp.ui.view.MessagePopWindow;

public class MessageTongzhiActivity extends BaseActivity {
    private XRecyclerView recyclerView;
    private RelativeLayout titlaLayout;
    MessageHuodongAdapter adapter;

    private TextView editText;// 删除
    private ImageView backImage;// 返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tongzhi_activity);

        initView();
        initListener();
        initWinLayout();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));//还可以设置 GridLayoutManager StaggeredGridLayoutManager   横行 / 竖列
        recyclerView.setAdapter(adapter);
        // Paging is off, and no loading listener is attached in this class, so a pull has no
        // reload handler.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLaodingMoreProgressStyle(22);
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.main_recyclerView);
        titlaLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // The title bar is tinted in code with the hotred color resource, like the other message
        // screens.
        titlaLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));

        editText = (TextView) findViewById(R.id.title_layout_woimage);
        backImage = (ImageView) findViewById(R.id.title_layout_backimage);

    }

    @Override
    protected void initListener() {
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // A new menu object is built on each tap and anchored under the title text.
                MessagePopWindow menuPop = new MessagePopWindow(
                        context, -1, new MessagePopWindow.IPopInterface3() {

                    @Override
                    public void spinnerClick(View v) {
                        switch (v.getId()) {
                            case R.id.message_layout_3:
                                break;
                            default:
                                break;
                        }
                    }
                });

                if (menuPop != null) {
                    if (menuPop.isShowing()) {
                        menuPop.dismiss();

                    } else {
                        // The menu drops down under editText, not under the tapped view v,
                        // although the two are the same view here.
                        menuPop.showAsDropDown(editText);
                    }
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow in the title bar closes the screen through context.finish(), the
                // same as the other message screens.
                context.finish();
            }
        });
    }
}
