/*
 * Shows why a post failed review or was removed, built entirely from the title, content and time
 * extras of the launching intent. The title decides whether the time is labelled as a deletion
 * time or a review time.
 */
package com.melrolix.woapp.forum;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.DateUtils;

public class FailToPassActivity extends BaseActivity
{

    private TextView titleTv;
    private TextView contentTv;
    private TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_to_pass);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String time = intent.getStringExtra("time");
        
        initTitleLayout("查看详情", 2);
        titleTv = (TextView) findViewById(R.id.reason_title);
        titleTv.setText(title + "原因：");
        contentTv = (TextView) findViewById(R.id.pass_content);
        // The leading spaces indent the first line of the reason text.
        contentTv.setText("    " + content);
        
        timeTv = (TextView) findViewById(R.id.pass_time);
        // Exact match on the title: only 被删除 gives the deletion label, and any other title, null
        // included, gives the review label.
        if("被删除".equals(title)){
            timeTv.setText("删除时间："+DateUtils.getTimeString(time));
        }else{
            timeTv.setText("审核时间："+DateUtils.getTimeString(time));
        }
    }
    
    @Override
    protected void pressKeyBack()
    {
        super.pressKeyBack();
        // Calls finish on the inherited context field after the base back-key handling.
        context.finish();
    }

    @Override
    protected void initView()
    {
        
    }

    @Override
    protected void initListener()
    {
        
    }

}
