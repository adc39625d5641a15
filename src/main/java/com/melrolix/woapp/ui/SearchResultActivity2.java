/*
 * Shows paged keyword search results for shops in a pull-to-refresh list, with three sort tabs, a
 * title bar that leads back to the search screen, and a button that opens either the user's shop
 * page or the open-store page. Every reload path (create, new intent, tab change, city change,
 * pull refresh) sets pageNo to 1 and calls getHotSearchData. Its response clears the shared list
 * the adapter shows and refills it. Load-more raises pageNo instead and appends to the list.
 * getMyShopData runs with each initData to set myShopSize and the button label, and the button
 * reads myShopSize when tapped.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.SearchResultRecyclerAdapter;
import com.melrolix.woapp.entity.DianPuEntity;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.ui.view.MenuPopSearchAd;
import com.melrolix.woapp.ui.view.WoPopWindow;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity2 extends BaseActivity {

	private ImageView titleBackIv;
	private TextView titleSpinnerTv;
	private ImageView titleSpinnerIv;
	private TextView titleEdit;
	private ImageView titleCancel;
	private ImageView wo;

	private ImageView topImage;
	private Button createDPBtn;
	private XRecyclerView recyclerView;

	private LinearLayout titleLayout;
	private LinearLayout titleSpinnerLayout;
	private RadioGroup radioGroup;
	private RadioButton shangpinRadioBtn;
	private RadioButton guanggaoRadioBrn;
	private RadioButton chuangjianRadioBtn;
	private View line1;
	private View line2;
	private View line3;
	private MenuPopSearchAd menuPop;
	
	private SearchResultRecyclerAdapter adapter;

	// 网络请求
	private String keyWords;
	private String trans;
	/**
	 * Rows shown by the adapter, which is handed this same instance in onCreate; it is updated in
	 * place and cleared only when a page-1 response arrives.
	 */
	private List<SearchResultEntity> list;
	/**
	 * Rows of the latest response only; replaced on each success and then appended to list.
	 */
	private List<SearchResultEntity> gList;
	private DianPuEntity dianpuEntity;
	// 请求参数
	private String tabTag = "shangpin";
	private static final String SHANGPIN = "shangpin";
	private static final String GUANGGAO = "gaungao";
	private static final String SHIJIAN = "shijian";

	private String provinceCode = "110000";
	/**
	 * Sort parameter sent with every search, set from the selected tab in changeUITabStates.
	 */
	private String sortType = "1";
	private int pageNo = 1;
	/**
	 * Page count from the last successful response; onLoadMore stops requesting once pageNo passes
	 * it.
	 */
	private int totalPage;
	/**
	 * Set when load-more was switched off; the next page-1 request turns loading more back on.
	 */
	private boolean hasSetNomore;
	
	private ImageView errorIv;
	private LinearLayout errorLayout;
	private int mScreenHeight;//手机屏幕的高度
	/**
	 * Shop count from getMyShopData; stays 0 until that response arrives, so an early tap on the
	 * shop button opens the open-store page.
	 */
	private int myShopSize;
	private RelativeLayout loadingLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_adresult);
		// The list must exist before the adapter, which is built around this same instance.
		list = new ArrayList<SearchResultEntity>();
		gList = new ArrayList<SearchResultEntity>();
		adapter = new SearchResultRecyclerAdapter(list, context);

		// Views are looked up before listeners are attached and before initData writes the keyword
		// into the title.
		initView();
		initListener();
		initData(getIntent());
		initCityLayout();

		titleLayout.setBackgroundColor(getResources().getColor(R.color.hotred));
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView
				.setLaodingMoreProgressStyle(22);
		recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		
		// The full-screen loading overlay stays visible until the first request's onFinish hides
		// it.
		loadingLayout.setVisibility(View.VISIBLE);
		getHotSearchData();// 请求数据

		mScreenHeight = ScreenUtils.getScreenHeight(context);
		// The clear icon is shown only when a keyword was passed in.
		if(TextUtils.isEmpty(keyWords)){
			titleCancel.setVisibility(View.GONE);
		}else{
			titleCancel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1000 with RESULT_OK and non-null extras forwards those extras to
		// InfoViewActivity; any other result is ignored.
		case 1000:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						startActivity(InfoViewActivity.class, bundle);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses this instance for a new search. Extras replace the keyword and jump flag, and
		// pageNo goes back to 1 so the response clears the old rows.
		initData(intent);
		titleCancel.setVisibility(TextUtils.isEmpty(keyWords) ? View.GONE : View.VISIBLE);
		pageNo = 1;
		loadingLayout.setVisibility(View.VISIBLE);
		getHotSearchData();
	}

	@Override
	protected void initView() {
		titleLayout = (LinearLayout) findViewById(R.id.se_title_layout);
		titleBackIv = (ImageView) findViewById(R.id.se_backBtn);
		titleSpinnerLayout = (LinearLayout) findViewById(R.id.se_spinner_layout);
		titleSpinnerTv = (TextView) findViewById(R.id.se_guanggao_tv);
		titleSpinnerIv = (ImageView) findViewById(R.id.ad_search_spinner);
		titleEdit = (TextView) findViewById(R.id.se_title_edit);
		wo = (ImageView) findViewById(R.id.see_wo);
		topImage = (ImageView) findViewById(R.id.se_gototop_image);
		titleCancel = (ImageView) findViewById(R.id.ad_cancel);

		radioGroup = (RadioGroup) findViewById(R.id.search_radio_group);
		shangpinRadioBtn = (RadioButton) findViewById(R.id.se_shangpin);
		guanggaoRadioBrn = (RadioButton) findViewById(R.id.se_guanggao);
		chuangjianRadioBtn = (RadioButton) findViewById(R.id.se_chuangjian);
		line1 = findViewById(R.id.se_line1);
		line2 = findViewById(R.id.se_line2);
		line3 = findViewById(R.id.se_line3);
		line1.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		line2.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		line3.setBackgroundColor(context.getResources().getColor(R.color.hotred));

		createDPBtn = (Button) findViewById(R.id.se_woyaokaidian);
		recyclerView = (XRecyclerView) findViewById(R.id.se_item_recyclerView);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		errorIv = (ImageView) findViewById(R.id.erro_picture);
		errorIv.setImageResource(R.drawable.erro_dianpu);
		initWinLayout();
	}

	@Override
	protected void initListener() {
		titleBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		titleSpinnerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built with the current spinner label; the item tapped picks which
				// search type is passed on to SearchActivity.
				menuPop = new MenuPopSearchAd(context, titleSpinnerTv
						.getText().toString(), new MenuPopSearchAd.IPopInterface() {
					@Override
					public void spinnerClick(View v) {
						switch (v.getId()) {
						case R.id.ad_guanggaolayout:
							// 跳转到商品
							gotoSearch("商品");
							break;
						case R.id.ad_shangpulayout:
							// 跳转到店铺
							gotoSearch("店铺");
							break;
						}
					}
				});
				if (menuPop != null) {
					if (menuPop.isShowing()) {
						menuPop.dismiss();
					} else {
						menuPop.showAsDropDown(v);
					}
				}
			}
		});
		titleEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearch("店铺");
			}
		});
		titleCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the keyword before leaving, so the search screen opens with an empty
				// keyword.
				keyWords = "";
				gotoSearch("店铺");
			}
		});
		createDPBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Bundle bundle = new Bundle();
				bundle.putString("title", "我的店铺");
				bundle.putInt("num", 0);
				// myShopSize picks the target page: the user's shop when it is above 0, the
				// open-store page otherwise.
				if(myShopSize>0){
					bundle.putString("url", "http://shop.example/wolm/myShop/myshop.html?flag=1");
				}else{
					bundle.putString("url", "http://shop.example//wolm/myShop/openStore.html");
				}
				// The callback is registered before checkLogin is called, so IntentMannger already
				// holds it when the login check runs with the bundle.
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					
					@Override
					public void todo() {
						startActivity(InfoViewActivity.class, bundle);
					}
				});
				IntentMannger.checkLogin(context, bundle);
			}
		});

		guanggaoRadioBrn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GUANGGAO.equals(tabTag)) {
					changeUITabStates(GUANGGAO);
				}
			}
		});

		shangpinRadioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SHANGPIN.equals(tabTag)) {
					changeUITabStates(SHANGPIN);
				}
			}
		});

		chuangjianRadioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SHIJIAN.equals(tabTag)) {
					changeUITabStates(SHIJIAN);
				}
			}
		});

		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads page 1, which clears the list when the response arrives.
				pageNo = 1;
				getHotSearchData();
			}

			@Override
			public void onLoadMore() {
				// Example: with totalPage 3 and pageNo 3, pageNo becomes 4, no request is sent and
				// the footer shows no more. A failed load-more decrements pageNo so that the same
				// page is asked for again.
				pageNo++;
				if (pageNo <= totalPage) {
					getHotSearchData(true);
				} else {
					recyclerView.noMoreLoading();
					hasSetNomore = true;
				}
			}
		});

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
		});

		wo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				WoPopWindow menuPop = new WoPopWindow(context, 0,
						new WoPopWindow.IPopInterface2() {
							@Override
							public void spinnerClick(View v) {
								
							}
						});
				if (menuPop != null) {
					if (menuPop.isShowing()) {
						menuPop.dismiss();
					} else {
						menuPop.showAsDropDown(v);
					}
				}
			}
		});

		topImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recyclerView.smoothScrollToPosition(0);
			}
		});
		
		// Shows the back-to-top button once the estimated scroll distance exceeds one screen
		// height.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if(getScrolledDistance() > mScreenHeight){
					topImage.setVisibility(View.VISIBLE);
				}else{
					topImage.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Estimates how far the list has scrolled by assuming every row is as tall as the first
	 * visible child. Example: first visible position 3, height 200 and decorated bottom 120 give
	 * (3 + 1) * 200 - 120 = 680 pixels.
	 */
	private int getScrolledDistance(){
	    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
	    View firstVisibleItem = recyclerView.getChildAt(0);
	    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
	    int itemHeight = firstVisibleItem.getHeight();
	    int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);

	    return (firstItemPosition + 1) * itemHeight - firstItemBottom;
	}
	
	// 切换城市回调方法
	@Override
	protected void changeCity(String provinceName, String proviceCode) {
		provinceCode = proviceCode;
		// Resets to page 1 and shows the overlay so that the reload replaces the list.
		pageNo = 1;
		loadingLayout.setVisibility(View.VISIBLE);
		getHotSearchData();
	}

	private void initData(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Without extras, the previous keyword and jump flag are kept.
		if (bundle != null) {
			keyWords = bundle.getString("searchKeyWord");
			trans = bundle.getString("trans");// 跳转标识 "main":首页跳转，"search":搜索框跳转
		}
		
		titleEdit.setText(keyWords);
		// Any trans value other than "main" or "search" leaves the spinner and the wo icon as they
		// were.
		if("main".equals(trans)){
			titleSpinnerLayout.setVisibility(View.GONE);
			wo.setVisibility(View.GONE);
		}else if("search".equals(trans)){
			titleSpinnerLayout.setVisibility(View.VISIBLE);
			wo.setVisibility(View.GONE);
		}

		// Runs on every new intent as well, so the shop button label is refreshed each time.
		getMyShopData();
	}

	private void changeUITabStates(String tag) {
		tabTag = tag;
		// Each tab maps to a sortType ("1", "3" or empty) and shows only its own underline.
		if (SHANGPIN.equals(tag)) {
			sortType = "1";
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		} else if (GUANGGAO.equals(tag)) {
			sortType = "3";
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
		} else if (SHIJIAN.equals(tag)) {
			sortType = "";
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
		}
		// Re-enables load-more, which a previous tab may have switched off, before reloading page
		// 1.
		recyclerView.moreLoading();
		pageNo = 1;
		loadingLayout.setVisibility(View.VISIBLE);
		getHotSearchData();
	}

	/**
	 * Hands the spinner type, jump flag and keyword to SearchActivity, then finishes this screen
	 * so it does not stay on the back stack.
	 */
	private void gotoSearch(String spinnerType) {
		Bundle bundle = new Bundle();
		bundle.putString("spinnerType", spinnerType);
		bundle.putString("trans", trans);
		bundle.putString("searchKeyWord", keyWords);
		startActivity(SearchActivity.class, bundle);
		context.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/** 热门搜索数据请求 */
	private void getHotSearchData() {
		getHotSearchData(false);
	}

	private void getHotSearchData(final boolean loadmaore) {
		// The province sent is read from App.getAreaCode() at the time of each request.
		provinceCode = App.getAreaCode();
		RequestParams params = new RequestParams();
		params.put("getType", "1");// 1、根据关键字查询
		params.put("searchKeyWord", keyWords);
		params.put("provinc", provinceCode);
		params.put("sortType", sortType);
		params.put("pageNo", pageNo + "");
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());

		// A page-1 request made after no-more was set turns load-more back on.
		if (pageNo == 1 && hasSetNomore) {// 重新获取数据
			recyclerView.moreLoading();
		}
		
		// The error view is hidden and the tabs are shown before each request; the callbacks show
		// the error view again on failure or on an empty result.
		errorLayout.setVisibility(View.GONE);
		radioGroup.setVisibility(View.VISIBLE);

		MyDebugUtils.logHttpUrl("http://shop.example/wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client", params.toString());
		App.getAsyncHttpClient().post("http://shop.example/wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after success or failure. It ends the refresh header, ends
						// the load-more footer when this was a load-more, and hides the loading
						// overlay.
						recyclerView.refreshComplete();
						if (loadmaore) {
							recyclerView.loadMoreComplete();
						}
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// Only a response whose code field is "0000" is applied; other codes
							// and parse errors leave the list as it was.
							if (new JSONObject(content).optString("code")
									.equals("0000")) {
								dianpuEntity = JsonParserUtils
										.parseDianPuData(content);
								totalPage = dianpuEntity.getLimit()
										.getTotalPage();
								gList = dianpuEntity.getgList();
								if (gList != null) {
									if (pageNo == 1) {// 第一页数据，清空数据
										list.clear();
									}
									list.addAll(gList);
								}

								// A total of "0" hides the list itself, apart from the empty-list
								// error view below.
								if("0".equals(dianpuEntity.getLimit().getTotalNum())){
									recyclerView.setVisibility(View.GONE);
								}else{
									recyclerView.setVisibility(View.VISIBLE);
								}
								
								adapter.updateRecylerView(list);
								// An empty list after the update swaps the tabs for the error
								// view.
								if(list.size()==0){
									errorLayout.setVisibility(View.VISIBLE);
									radioGroup.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again.
						if (loadmaore) {
							pageNo--;
						}
						errorLayout.setVisibility(View.VISIBLE);
						radioGroup.setVisibility(View.GONE);
					}
				});
	}
	
	private void getMyShopData() {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());

		App.getAsyncHttpClient().post("http://shop.example/wlm/tWlmShopClient//twlmMyShopCount.client", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Only a 200 with a non-empty body updates the count; otherwise myShopSize
						// keeps its last value.
						if (statusCode == 200 && !TextUtils.isEmpty(content)) {
							try {
								JSONObject jo = new JSONObject(content);
								// optInt yields 0 when the field is missing, which selects the
								// open-store label.
								myShopSize = jo.optInt("myShopSize");
								if(myShopSize>0){
									createDPBtn.setText("进入我的店铺");
								}else{
									createDPBtn.setText("我也要开店");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}
	
}
