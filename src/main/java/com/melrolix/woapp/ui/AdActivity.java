/*
 * Hosts one AdFragment built from the launch extras, after first adjusting trans for launches from
 * the search page.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

/**
 * 商品列表页：搜索页(商品)和网页的"去赚钱"打开，承载AdFragment，
 * 启动时的extras(spinnerType, trans, searchKeyWord, isOrder, from)即AdFragment的参数。
 */
public class AdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		// After recreation the fragment manager restores the fragment, so it is added only on a
		// first start to avoid a duplicate.
		if (savedInstanceState == null) {
			initView();
		}
		initListener();
	}

	@Override
	protected void initView() {
		// The launch intent must carry extras, since arguments is used without a null check.
		Bundle arguments = getIntent().getExtras();
		// a word typed on the search the ad tab opens ("fromMain") lists that word's ads like a search;
		// the web page's 去赚钱 (no "from") keeps "main" and lists all
		if ("fromMain".equals(arguments.getString("from"))) {
			arguments.putString("trans", AdFragment.SEARCH);
		}
		AdFragment adFragment = (AdFragment) BaseFragment.newInstance(AdFragment.class, arguments);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.ad_fragment_layout, adFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void initListener() {
	}
}
