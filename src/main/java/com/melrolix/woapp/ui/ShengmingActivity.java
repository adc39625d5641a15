/*
 * Shows the special statement screen from the shengming layout, with the title set through
 * BaseActivity's initTitleLayout; pressing back finishes the activity after the base handling.
 */
package com.melrolix.woapp.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * <p>Title:特别声明</p>
 */
public class ShengmingActivity extends BaseActivity{
	private final String TAG = "AboutmeActivity";
	private ImageView backBtn;
	private TextView versionText;
	private ImageView erweima;
	private ImageView wo;
	private Bitmap create2dCode = null;
	private String url;
	private TextView shiyongxieyi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengming);


		// initView runs after setContentView, so any lookups added to it can find views in the
		// inflated layout.
		initView();
		initTitleLayout("特别声明", 4);
	}


	@Override
	protected void pressKeyBack() {
		super.pressKeyBack();
		context.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}


}
