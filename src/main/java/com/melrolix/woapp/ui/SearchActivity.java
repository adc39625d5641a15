/*
 * Runs a search screen with a keyword box, a 商品/店铺 type selector, a suggestion list and a panel of
 * past searches. The intent extras set spinnerType, trans, isOrder and searchKeyWord, and that
 * state drives both the endpoint used for suggestions and the screen opened for results. History
 * is kept through SearchHistoryDao under category "0" and filtered by spinnerType. Each way of
 * choosing a keyword ends in gotoSearchResult, which reuses the incoming extras bundle, starts the
 * matching result activity and finishes this one. initData needs the views from initView, and it
 * creates dao, list and the adapter that the listeners use once they fire.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.SearchAdapter;
import com.melrolix.woapp.dao.SearchHistoryDao;
import com.melrolix.woapp.forum.utils.InputMethodUtils;
import com.melrolix.woapp.ui.view.FlowLayout;
import com.melrolix.woapp.ui.view.MenuPopSearchAd;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private ImageView titleBackBtn;
	private LinearLayout titleSpinnerLayout;
	private ImageView titleSpinnerIv;
	private TextView titleSpinnerTv;
	private EditText titleEdit;
	private ImageView titelClearIv; 
	private TextView titleSearchTv;
	
	private LinearLayout historyLayout;
	private Button clearBtn;
	private ListView listView;
	private LayoutInflater inflater;
	private TextView historyTipTv;
	private FlowLayout flowLayout;
	
	private List<String> list;
	private List<String> historyList;
	private SearchAdapter listViewAdapter;
	
	private SearchHistoryDao dao;
	
	Bundle bundle;
	private String trans;
	private String spinnerType;
	private boolean isOrder;
	private String searchKeyWord;
	private String from;
	private LinearLayout titleLayout;
	
	private MenuPopSearchAd menuPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initView();
		initListener();
		// initData runs last because it needs the views found above and can trigger the text
		// watcher.
		initCityLayout();
		initData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-running initData replaces bundle, spinnerType, list and the adapter with values from
		// the new intent.
		initData(intent);
	}

	@Override
	protected void initView() {
		
		titleLayout = (LinearLayout) findViewById(R.id.searchad_title_layout);
		titleBackBtn = (ImageView) findViewById(R.id.ad_backBtn);
		titleSpinnerLayout = (LinearLayout) findViewById(R.id.ad_spinner_layout);
		titleSpinnerIv = (ImageView) findViewById(R.id.adserach_spinner);
		titleSpinnerTv = (TextView) findViewById(R.id.ad_guanggao_tv);
		titleEdit = (EditText) findViewById(R.id.ad_edittext);
		titelClearIv = (ImageView) findViewById(R.id.ad_cancel);
		titleSearchTv = (TextView) findViewById(R.id.ad_serachBtn);
		
		historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
		clearBtn = (Button) findViewById(R.id.search_clear_button);
		listView = (ListView) findViewById(R.id.ad_listview);
		historyTipTv = (TextView) findViewById(R.id.search_history_tip);
		flowLayout = (FlowLayout) findViewById(R.id.search_flow_layout);
		
		initWinLayout();
	}

	@Override
	protected void initListener() {
		
		//返回
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		
		//商品，店铺 切换搜索
		titleSpinnerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap, using the current type text so it knows the
				// selection; the callback updates the label and spinnerType, then redraws history
				// for the new type.
				menuPop = new MenuPopSearchAd(context, titleSpinnerTv.getText().toString(), new MenuPopSearchAd.IPopInterface(){
					@Override
					public void spinnerClick(View v) {
						switch (v.getId()) {
						case R.id.ad_shangpulayout:
							titleSpinnerTv.setText("店铺");
							break;
						case R.id.ad_guanggaolayout:
							titleSpinnerTv.setText("商品");
							break;
						}
						spinnerType = titleSpinnerTv.getText().toString(); // 记录商品或者店铺类型
						initHistoryView();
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
		
		//删除输入框图标
		titelClearIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				titleEdit.setText("");
			}
		});
		
		//清除历史记录
		clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes history stored under category "0", then redraws so the empty tip and
				// hidden clear button appear.
				dao.deleteAllHistoty("0");
				initHistoryView();
			}
		});
		
		titleSearchTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String titleEditStr = titleEdit.getText().toString().trim();
				// The trimmed text is saved to history under the current type before navigating,
				// so the list is up to date if this screen is shown again.
				dao.insertIntoHistory("0", titleEditStr,spinnerType); // 0 表示搜索历史
				initHistoryView();
				gotoSearchResult(titleEditStr);
			}
		});
		
		//输入框文字改变监听
		titleEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				//输入框为空
				if(TextUtils.isEmpty(titleEdit.getText().toString().trim())){
					titelClearIv.setVisibility(View.GONE);
					historyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				//输入框当前输入文字联想
				else{
					titelClearIv.setVisibility(View.VISIBLE);
					// Old suggestions are cleared before the request, so stale entries never show
					// while the new results are pending.
					list.clear();
					listViewAdapter.updateListView(list,spinnerType);
					historyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					
					getAdTitalFoSorl(titleEdit.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		/**
		 * 输入框回车事件
		 */
		titleEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// The down and up events of one Enter press both have repeat count 0; the i guard
				// lets only the first matching event search, since i is only ever incremented.
				if (keyCode == KeyEvent.KEYCODE_ENTER	&& event.getRepeatCount() == 0) {
					if(i<=0){
						String titleEditStr = titleEdit.getText().toString().trim();
						
						//收键盘
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
						
						dao.insertIntoHistory("0", titleEditStr,spinnerType);
						gotoSearchResult(titleEditStr);
						i++;
						if (imm.isActive()) { 
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
						}
					}
					// Enter is consumed even when the guard blocks the search.
					flag = true;
				}
				return flag;
			}
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The item position is offset by one when indexing list; list is the latest
				// suggestion result assigned in onSuccess.
				dao.insertIntoHistory("0", list.get(position-1),spinnerType);
				initHistoryView();
				gotoSearchResult(list.get(position-1));
			}
		});
		
	}
	/**
	 * Counts Enter-triggered searches; read by the key listener.
	 */
	private int i=0;

	private void initData(Intent intent) {
		// 标题相关
		titleLayout.setBackgroundColor(getResources().getColor(R.color.hotred));
		inflater = LayoutInflater.from(context);
		// The extras bundle is kept and reused by gotoSearchResult, so keys such as from and
		// isOrder are passed on to the result screen.
		bundle = intent.getExtras();
		if (bundle != null) {
			trans = bundle.getString("trans");
			spinnerType = bundle.getString("spinnerType");
			isOrder = bundle.getBoolean("isOrder");
			searchKeyWord = bundle.getString("searchKeyWord");

			from = bundle.getString("from");
			
			// trans "main" or from "fromMain" hides the type selector; any other value shows it.
			if ("main".equals(trans)) {
				// 从首页点击放大镜进来
				titleSpinnerLayout.setVisibility(View.GONE);
			}else{
				// 从商品也点分类进来
				titleSpinnerLayout.setVisibility(View.VISIBLE);
			}
			
			if("fromMain".equals(from)){
				titleSpinnerLayout.setVisibility(View.GONE);
			}

			if (isOrder) {
				LinearLayout cityLayout = (LinearLayout) findViewById(R.id.city_select_btn);
				cityLayout.setVisibility(View.GONE);
			}
		} else {
			bundle = new Bundle();
		}

		// Defaults to 商品 when no type is given, so gotoSearchResult and the suggestion request
		// always have a type.
		if (TextUtils.isEmpty(spinnerType)) {
			spinnerType = "商品";
		}
		if ("订单".equals(spinnerType)) {
			titleEdit.setHint("搜索全部订单");
		}

		dao = SearchHistoryDao.getInstance(context);
		list = new ArrayList<String>();
		historyList = new ArrayList<String>();
		// list and the adapter must exist before setText below, because that call fires
		// onTextChanged, which clears list and updates the adapter.
		listViewAdapter = new SearchAdapter(list, context,spinnerType);
		listView.setAdapter(listViewAdapter);
		initHistoryView();
		
		titleSpinnerTv.setText(spinnerType);

		InputMethodUtils.show(context, titleEdit);
		
		// A non-empty preset keyword fires the text watcher, which requests suggestions at once;
		// the cursor is then moved to the end.
		titleEdit.setText(searchKeyWord);
		if(!TextUtils.isEmpty(searchKeyWord)){
			titleEdit.setSelection(searchKeyWord.length());
		}
		
	}

	/**
	 * 搜索历史记录的显示
	 */
	private void initHistoryView() {
		// Fetches history for category "0" and the current type; at most the first 10 entries are
		// shown, e.g. 14 stored gives 10 chips and 3 gives 3.
		historyList = dao.getHistotyData("0",spinnerType);
		int num = 10;
		if (historyList.size() < 10) {
			num = historyList.size();
		}
		if (num == 0) {
			// 历史记录为空
			historyTipTv.setVisibility(View.VISIBLE);
			clearBtn.setVisibility(View.GONE);
		} else {
			// 历史记录不为空
			historyTipTv.setVisibility(View.GONE);
			clearBtn.setVisibility(View.VISIBLE);
		}

		// 显示历史记录view
		flowLayout.removeAllViews();
		for (int i = 0; i < num; i++) {
			TextView textview = (TextView) inflater.inflate(R.layout.flowlayout_item, flowLayout, false);
			textview.setText(historyList.get(i));
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a chip searches its text without writing a new history entry.
					gotoSearchResult(textview.getText().toString());
				}
			});
			flowLayout.addView(textview);
		}
	}
	/**
	 * 去搜索结果页
	 * @param searchKeyWord
	 */
	private void gotoSearchResult(String searchKeyWord) {
		// 店铺 opens SearchResultActivity2 and 商品 opens AdActivity; any other type, such as 订单,
		// opens SearchOrderActivity.
		if ("店铺".equals(spinnerType)) {
			// 搜索商铺
			bundle.putString("searchKeyWord", searchKeyWord);
			bundle.putString("trans", trans);
			startActivity(SearchResultActivity2.class, bundle);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			context.finish();
		} else if ("商品".equals(spinnerType)) {
			// 搜索商品
			bundle.putString("searchKeyWord", searchKeyWord);
			bundle.putString("trans", trans);
			startActivity(AdActivity.class, bundle);

			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			context.finish();
		} else {
			// 订单搜索结果页
			bundle.putBoolean("isOrder", false);
			bundle.putString("title", "订单结果");
			bundle.putInt("num", 4);
			bundle.putString("url", "http://mall.example/wolm/ot/myOrder.html?hide=1&searchKey="+encodeQueryValue(searchKeyWord));
			bundle.putString("searchkey", searchKeyWord);
			startActivity(SearchOrderActivity.class, bundle);
			context.finish();
		}

	}

	/**
	 * Returns "" for null. URLEncoder turns spaces into "+", which are swapped for "%20"; e.g. "a
	 * b&c" becomes "a%20b%26c". UTF-8 is always supported on Java, so the checked exception is
	 * only rethrown unchecked.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// getAdTitalFoSorl.client ad
	private void getAdTitalFoSorl(String searchKeyWord) {
		titleSpinnerTv.getText().toString();
		

		String URL = "";
		
		// version is sent on every request; the other parameters depend on the mode.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		// Order mode searches orders by product name with the access token; otherwise type is "ad"
		// for 商品 and "shop" for any other value, filtered by the saved province code.
		if (isOrder) {
			// 进行的是订单搜索
			params.put("searchKey", searchKeyWord);
			params.put("access_token", App.getAccess_token());
			URL = "http://mall.example/wlm/tWlmSolrSearchClient/queryOrderByProductName.client";
		} else {
			if ("商品".equals(spinnerType)) {
				params.put("type", "ad");
			} else {
				params.put("type", "shop");
			}

			params.put("title", searchKeyWord);
			params.put("provinceCode", preferences.getString("provencecode"));
			URL = "http://mall.example/wlm/tWlmIndexClient/getAdTitalFoSorl.client";
		}
		MyDebugUtils.logHttpUrl(URL, params.toString());
		App.getAsyncHttpClient().post(URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					// A response is only applied if the box still has text, so a reply that
					// arrives after the box was cleared leaves the suggestion list untouched.
					if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
						list = JsonParserUtils.parsegetAdTitalFoSorl(content);
						listViewAdapter.updateListView(list,spinnerType);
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
