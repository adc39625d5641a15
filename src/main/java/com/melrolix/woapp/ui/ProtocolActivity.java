/*
 * Shows the protocol screen by inflating the activity_protocol layout in onCreate; no views or
 * menu are looked up or wired here.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;

public class ProtocolActivity extends FragmentActivity {

    private Activity context;
    private ImageView topBack,topWo;
    private TextView topTitle,protocolContent;
    private Button knowButton;
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }
}
