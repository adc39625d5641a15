/*
 * Adds a HelpFragment on a first start only, since a recreated activity gets it back from the
 * fragment manager; back closes the screen.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

/**
 * 帮助页：发现页的求知点第一项打开，承载HelpFragment。
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initTitleLayout("帮助", 3);
		if (savedInstanceState == null) {
			initView();
		}
		initListener();
	}

	@Override
	protected void initView() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.help_fragment_layout, new HelpFragment());
		fragmentTransaction.commit();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void pressKeyBack() {
		// Finishes directly, without calling the base back handling.
		context.finish();
	}
}
