package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.ui.view.WoPopWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**广告搜索结果网页（SearchAdActivity 搜索广告后打开，title 为搜索词）*/
public class SearchAdWebViewActivity extends BaseActivity
{

	private ImageView backIv;
	private TextView titleTv;
	private LinearLayout citySelectLayout;
	private TextView cityTv;
	private ImageView woImage;
	private ImageView addTionImage;
	//搜索词
	private TextView editEt;
	private int num;
	private WebViewFragment webViewFragment;
	private TextView titleEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_order);

		Bundle bundle1 = getIntent().getExtras();
		num = bundle1.getInt("num");
		String searchkey = bundle1.getString("title");

		backIv = (ImageView) findViewById(R.id.ad_backBtn);
		editEt = (TextView) findViewById(R.id.ad_edittext);
		initView();
		initWinLayout();
		initWo();
		initListener();

		editEt.setText(searchkey);

		// 网页按搜索词显示广告
		String url = bundle1.getString("url");
		try {
			url = url + (url.contains("?") ? "&" : "?") + "searchKeyWord=" + URLEncoder.encode(searchkey, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bundle1.putString("url", url);

		webViewFragment = (WebViewFragment) WebViewFragment.newInstance(WebViewFragment.class, bundle1);
		//传递界面View
		webViewFragment.setTitleView(titleTv, citySelectLayout, cityTv, addTionImage, woImage, titleEdit, null);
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
		// 回到搜索页修改搜索词
		editEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade, R.anim.fade);
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void pressKeyBack() {
		isCose = true;
		webViewFragment.pressBack();
	}

	private void initWo() {

		//沃标
		final ImageView woImage = (ImageView) findViewById(R.id.title_layout_wo);
		woImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WoPopWindow menuPop = new WoPopWindow(context, num, new WoPopWindow.IPopInterface2() {
					@Override
					public void spinnerClick(View v) {

					}
				});
				if (menuPop.isShowing()) {
					menuPop.dismiss();
				} else {
					menuPop.showAsDropDown(woImage);
				}
			}
		});
	}
}
