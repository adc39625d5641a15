/*
 * Shows order search results: the extras from SearchActivity give num, the keyword and the page
 * URL, and are handed whole to a WebViewFragment placed in infoView_fragmentLayout. The keyword is
 * shown in a box that only responds to taps; a tap reopens SearchActivity in order mode and closes
 * this screen. The title views are found first so they can be passed to the fragment, which can
 * then drive the header.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.ui.view.WoPopWindow;

/**订单模块搜索*/
public class SearchOrderActivity extends BaseActivity
{

	private LinearLayout titleLayout;
	private ImageView backIv;
	private TextView titleTv;
	private LinearLayout citySelectLayout;
	private TextView cityTv;
	ImageView woImage;
	private ImageView addTionImage;
	//订单搜索  后  输入框带出的数据
	private TextView editEt;
	private int num;
	private WebViewFragment webViewFragment;
	private TextView titleEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_order);



		// The extras must be present; getInt and getString are called on them without a null
		// check.
		Bundle bundle1 = getIntent().getExtras();
		num = bundle1.getInt("num");
		String searchkey = bundle1.getString("searchkey");

		backIv = (ImageView) findViewById(R.id.ad_backBtn);

		editEt = (TextView) findViewById(R.id.ad_edittext);
		titleLayout = (LinearLayout) findViewById(R.id.order_title_layout);
		initView();
		initWinLayout();
		initWo();
		initListener();



		// An empty or missing key shows the 全部订单 hint in place of text.
		if (TextUtils.isEmpty(searchkey)) {
			editEt.setHint("全部订单");
		} else {
			editEt.setText(searchkey);
		}

		webViewFragment = (WebViewFragment) WebViewFragment.newInstance(WebViewFragment.class, bundle1);
		//传递界面View
		webViewFragment.setTitleView(titleTv, citySelectLayout, cityTv, addTionImage, woImage, titleEdit,null);
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.infoView_fragmentLayout, webViewFragment);
			fragmentTransaction.commit();
		}


	}

	@Override
	protected void initView() {
		// 标题
		titleTv = (TextView) findViewById(R.id.title_layout_text);
		citySelectLayout = (LinearLayout) findViewById(R.id.city_select_btn);
		cityTv = (TextView) findViewById(R.id.city_select_text);
		woImage = (ImageView) findViewById(R.id.title_layout_woimage);
		addTionImage = (ImageView) findViewById(R.id.top_addicon);
		titleEdit = (TextView) findViewById(R.id.title_edit_text);

	}

	@Override
	protected void initListener() {
		editEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				Bundle bundle = new Bundle();
				// isOrder, 订单 and trans "main" make SearchActivity hide the type selector and use
				// the order suggestion endpoint.
				bundle.putBoolean("isOrder", true);
				bundle.putString("spinnerType", "订单");
				bundle.putString("trans", "main");
				intent.putExtras(bundle);
				context.startActivity(intent);
				// The slide direction is the reverse of the one SearchActivity uses when it opens
				// results.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				context.finish();
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}

	private void initWo() {
		
		//沃标
		final ImageView woImage = (ImageView) findViewById(R.id.title_layout_wo);
		woImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				// num from the extras is passed to the popup; its click callback does nothing.
				WoPopWindow menuPop = new WoPopWindow(context, num,new WoPopWindow.IPopInterface2() {
					@Override
					public void spinnerClick(View v) {

					}
				});
				if (menuPop != null) {
					if (menuPop.isShowing()) {
						menuPop.dismiss();
					} else {
						menuPop.showAsDropDown(woImage);
					}
				}
			}
		});
	}
}
