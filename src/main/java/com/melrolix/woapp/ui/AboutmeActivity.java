/*
 * Shows the app version on the about screen; back simply closes it.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.melrolix.woapp.utils.App;

/**
 * <p>Title:关于我们</p>
 * The app's name and its version name.
 */
public class AboutmeActivity extends BaseActivity {

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutme);

		initView();
		initTitleLayout("关于我们", 4);
	}

	@Override
	protected void pressKeyBack() {
		super.pressKeyBack();
		// After the base back handling, the activity finishes itself.
		context.finish();
	}

	@Override
	protected void initView() {
		versionText = (TextView) findViewById(R.id.aboutme_version);
		// The label is a fixed prefix followed by App.getVersion.
		versionText.setText("版本 " + App.getVersion());
	}

	@Override
	protected void initListener() {
	}
}
