/*
 * Runs a search screen for ads or shops. The user switches between a "广告" and a "店铺" label through
 * a popup, and sees either saved history or server-provided hot keywords in one list. Typing
 * replaces that list with server suggestions. Submitting a term saves it to history and opens a
 * shop result screen or a web page, depending on the label. The adapter always renders the shared
 * field list, which notifyDataChanged, the suggestion callback and onCreate reassign. The label
 * text, searchType and tabSeclectd together decide which data is fetched and shown.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.dao.SearchHistoryDao;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "SearchAdActivity";
	private LinearLayout tabLinearLayout;
	private LinearLayout spinnerLayout;
	private TextView guanggao;
	private LinearLayout historySearchLayout;
	private TextView historyTv;
	private View historyLine;
	private LinearLayout hotSearchLayout;
	private TextView hotTv;
	private View hotLine;
	private ListView listView;
	private TextView cancelBtn;
	private EditText editText;

	private SharePreferenceUtil sharePreference;
	private MenuPopSearchAd menuPop;
	/**
	 * Backing data for the adapter; it points at history rows, hotList or keywordList depending on
	 * tab and input state.
	 */
	private List<String> list;
	private ListViewAdapter listViewAdapter;
	private Activity activityContext;
	private String myTitle;

	/**
	 * Counts Enter-triggered searches; once it reaches 2 the key listener swallows every key until
	 * onPause or onCreate sets it back to 1.
	 */
	private int i = 1;
	private Button clearBtn;
	private ImageView clearEditext;
	private ImageView backBtn;

	private List<String> hotList;
	private List<String> keywordList;

	/**
	 * Sent to the server as "0" while the label reads "广告" and "1" for "店铺"; each label change
	 * updates it before any new request is made.
	 */
	private String searchType = "0";

	private final String HISTORYSEARCH = "historysearch";

	private final String HOTSEARCH = "hotsearch";

	/**
	 * Picks which source notifyDataChanged loads into list; only HISTORYSEARCH and HOTSEARCH are
	 * ever assigned.
	 */
	private String tabSeclectd = HISTORYSEARCH;

	private ImageView adserach_spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchad);
		activityContext = SearchAdActivity.this;
		sharePreference = App.getPreference();

		Bundle extras = getIntent().getExtras();
		// Throws if the intent carries no extras; the value "fromMain" locks the screen into shop
		// mode below.
		myTitle = extras.getString("titleedit");

		// Initial history is read for the ad label, before the fromMain check can switch the label
		// to shop.
		list = SearchHistoryDao.getInstance(activityContext).getHistotyData(App.getUserId_2(), "广告");
		hotList = new ArrayList<String>();

		listViewAdapter = new ListViewAdapter();
		i = 1;
		// 初始化view
		initView();

		// The tab fields must be bound by initView first, or changeTab would dereference null
		// views.
		changeTab();

		if ("fromMain".equals(myTitle)) {
			adserach_spinner.setVisibility(View.GONE);
			guanggao.setText("店铺");
			searchType = "1";
		}

		// Runs after the fromMain branch so the first hot-keyword request already carries the
		// final searchType.
		getHotSearchData();

		// 添加监听器
		initClickListener();

		listView.setAdapter(listViewAdapter);
		clearEditext.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Whatever list currently holds (history, hot or suggestion rows) is opened and
				// then recorded in history under the current label.
				jump2next(list.get(position));
				SearchHistoryDao.getInstance(activityContext).insertIntoHistory(App.getUserId_2(), list.get(position), guanggao.getText().toString().trim());
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field restores the history tab and reloads it; any other text hides
				// the tabs and requests fresh suggestions on every change.
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					clearEditext.setVisibility(View.GONE);
					tabLinearLayout.setVisibility(View.VISIBLE);
					tabSeclectd = HISTORYSEARCH;
					changeTab();
					notifyDataChanged();
				} else {
					clearEditext.setVisibility(View.VISIBLE);
					tabLinearLayout.setVisibility(View.GONE);
					getAdTitalFoSorl(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 友盟数据统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Re-arms the Enter key guard so a search can be submitted again after returning to this
		// screen.
		i = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

		// ConfigConstants.isShop is static state shared with other screens; when it reads "广告" the
		// screen is forced back to ad mode and its hot list is refetched.
		if ("广告".equals(ConfigConstants.isShop)) {
			guanggao.setText("广告");
			searchType = "0";
			getHotSearchData();
			tabLinearLayout.setVisibility(View.VISIBLE);
			notifyDataChanged();
			// 重新置空
			ConfigConstants.isShop = " ";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 carries the chosen label in "guangordian"; any value other than "店铺" maps
		// searchType to "0".
		if (20 == resultCode) {
			Bundle bundle = data.getExtras();
			String gg = bundle.getString("guangordian");
			guanggao.setText(gg);
			searchType = "店铺".equals(gg) ? "1" : "0";
			getHotSearchData();
			tabLinearLayout.setVisibility(View.VISIBLE);
			notifyDataChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_spinner_layout:
			// The type popup is not offered when the screen was opened in fixed shop mode.
			if (!"fromMain".equals(myTitle)) {
				// 以下弹出popwindow展示店铺和广告
				menuPop = new MenuPopSearchAd(activityContext);

				if (menuPop != null) {
					if (menuPop.isShowing()) {
						menuPop.dismiss();
					} else {
						menuPop.showAsDropDown(v);
					}
				}
			}
			break;
		case R.id.ad_backBtn:
			// 返回
			finish();
			break;
		case R.id.ll_ad_tab_history:
			tabSeclectd = HISTORYSEARCH;
			changeTab();
			if (tabSeclectd.equals(HISTORYSEARCH)) {
				// The clear-history button only makes sense beside history rows, so it is shown
				// here and hidden for the hot tab.
				clearBtn.setVisibility(View.VISIBLE);
			}
			notifyDataChanged();
			break;
		case R.id.ll_ad_tab_hot:
			tabSeclectd = HOTSEARCH;
			changeTab();
			if (tabSeclectd.equals(HOTSEARCH)) {
				clearBtn.setVisibility(View.GONE);
			}
			notifyDataChanged();
			break;
		case R.id.ad_cancel:
			// 清除输入框
			editText.setText("");
			// The tabs are shown again directly because setText("") also fires onTextChanged,
			// which reloads history.
			tabLinearLayout.setVisibility(View.VISIBLE);
			tabSeclectd = HISTORYSEARCH;
			changeTab();
			notifyDataChanged();
			break;
		// The view bound to this id is stored in cancelBtn, so taps on cancelBtn land in this
		// search case.
		case R.id.ad_serachBtn:
			// 搜索按钮
			if (TextUtils.isEmpty(editText.getText().toString().trim())) {
				Toast.makeText(activityContext, "输入您要查的信息！", 10).show();
				break;
			}
			// History is written before notifyDataChanged so the new term appears if the history
			// list is visible when returning.
			SearchHistoryDao.getInstance(activityContext).insertIntoHistory(App.getUserId_2(), editText.getText().toString().trim(), guanggao.getText().toString().trim());
			notifyDataChanged();
			jump2next(editText.getText().toString().trim());
			break;
		case R.id.search_clear_button:
			// 点击清除所有历史
			SearchHistoryDao.getInstance(activityContext).deleteAllHistoty(App.getUserId_2());
			notifyDataChanged();
			break;
		}
	}

	protected void initListener() {
	}

	protected void initView() {
		tabLinearLayout = (LinearLayout) findViewById(R.id.ll_ad_tab);
		spinnerLayout = (LinearLayout) findViewById(R.id.ad_spinner_layout);
		guanggao = (TextView) findViewById(R.id.ad_guanggao_tv);
		historySearchLayout = (LinearLayout) findViewById(R.id.ll_ad_tab_history);
		historyTv = (TextView) findViewById(R.id.ad_history_tv);
		historyLine = findViewById(R.id.ll_ad_line_history);
		hotSearchLayout = (LinearLayout) findViewById(R.id.ll_ad_tab_hot);
		hotTv = (TextView) findViewById(R.id.ad_hot_tv);
		hotLine = findViewById(R.id.ll_ad_line_hot);

		listView = (ListView) findViewById(R.id.ad_listview);
		cancelBtn = (TextView) findViewById(R.id.ad_serachBtn);
		editText = (EditText) findViewById(R.id.ad_edittext);
		clearBtn = (Button) findViewById(R.id.search_clear_button);
		clearEditext = (ImageView) findViewById(R.id.ad_cancel);
		backBtn = (ImageView) findViewById(R.id.ad_backBtn);
		adserach_spinner = (ImageView) findViewById(R.id.adserach_spinner);
	}

	// 添加监听器
	private void initClickListener() {
		historySearchLayout.setOnClickListener(this);
		hotSearchLayout.setOnClickListener(this);
		spinnerLayout.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		clearEditext.setOnClickListener(this);
		editText.setOnKeyListener(onKey);
		editText.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	// 用于回车
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// After one Enter search, every key event is consumed so repeated Enter events cannot
			// start duplicate searches.
			if (i == 2) {
				return true;
			}

			// Only the first Enter event of a press counts; auto-repeat events with a non-zero
			// repeat count fall through and return false.
			if (keyCode == KeyEvent.KEYCODE_ENTER && (event.getRepeatCount() == 0)) {
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					Toast.makeText(activityContext, "输入您要查的信息！", 10).show();
				} else {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					notifyDataChanged();
					i++;

					SearchHistoryDao.getInstance(activityContext).insertIntoHistory(App.getUserId_2(), editText.getText().toString().trim(), guanggao.getText().toString().trim());

					notifyDataChanged();
					// Opening the next screen comes after the history insert, matching the search
					// button path.
					jump2next(editText.getText().toString().trim());

					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				}
				// Returns true for any first Enter so the EditText does not also handle it, even
				// when the field was empty.
				return true;
			}
			return false;
		}
	};

	/**
	 * Highlights the selected tab's text and underline in orange and resets the other tab to gray
	 * text with a white underline; any other tabSeclectd value changes nothing.
	 */
	private void changeTab() {
		if (HISTORYSEARCH.equals(tabSeclectd)) {
			historyTv.setTextColor(Color.parseColor("#fe7f05"));
			historyLine.setBackgroundColor(Color.parseColor("#fe7f05"));
			hotTv.setTextColor(Color.parseColor("#3d4245"));
			hotLine.setBackgroundColor(Color.parseColor("#ffffff"));

		} else if (HOTSEARCH.equals(tabSeclectd)) {
			hotTv.setTextColor(Color.parseColor("#fe7f05"));
			hotLine.setBackgroundColor(Color.parseColor("#fe7f05"));
			historyTv.setTextColor(Color.parseColor("#3d4245"));
			historyLine.setBackgroundColor(Color.parseColor("#ffffff"));
		}

	}

	/**
	 * Routes by the label text: "店铺" goes to SearchResultActivity with the term in "titleedit" and
	 * the static refresh flags set; anything else opens SearchAdWebViewActivity on a fixed page
	 * titled with the term.
	 */
	private void jump2next(String s) {
		Intent intent;
		Bundle bundle = new Bundle();
		if ("店铺".equals(guanggao.getText().toString())) {
			intent = new Intent(activityContext, SearchResultActivity.class);
			bundle.putString("titleedit", s);
			ConfigConstants.isNeedReflush = true;
			ConfigConstants.searchKeyWords = s;
			intent.putExtras(bundle);
		} else {
			intent = new Intent(activityContext, SearchAdWebViewActivity.class);
			intent.putExtra("title", s);
			intent.putExtra("url", "http://api.portal.example/wolm/makeMoney/wantMakemoney.html");
		}

		// Request code 100 is used for both targets; onActivityResult reacts only to result code
		// 20, not to the request code.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.fade, R.anim.fade);

	}

	/**
	 * History is re-read from the DAO on every call, filtered by the current label, while the hot
	 * tab reuses the last downloaded hotList without a network call.
	 */
	private void notifyDataChanged() {
		if (tabSeclectd.equals(HISTORYSEARCH)) {
			list = SearchHistoryDao.getInstance(activityContext).getHistotyData(App.getUserId_2(), guanggao.getText().toString());
		} else if (tabSeclectd.equals(HOTSEARCH)) {
			list = hotList;
		}
		listViewAdapter.notifyDataSetChanged();
	}

	public class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field list at call time, so reassigning list and then calling
			// notifyDataSetChanged is enough to switch data sources.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler vh = null;
			if (convertView == null) {
				vh = new ViewHodler();
				// Inflated without a parent; the holder is stored in the tag so recycled rows skip
				// findViewById.
				convertView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.search_history_listview_item, null);
				vh.textView = (TextView) convertView.findViewById(R.id.search_history_listview_item_textview);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
				vh.textView.setText(null);
			}
			vh.textView.setText(list.get(position));

			return convertView;
		}

	}

	class ViewHodler {
		private TextView textView;
	}

	/**
	 * Rounds to the nearest pixel: 90 dp at density 2.0 gives 180.5, which truncates to 180.
	 */
	private int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Drop-down for choosing the ad or shop label; it reads and writes the outer activity's label,
	 * searchType and list state directly.
	 */
	public class MenuPopSearchAd extends PopupWindow {

		private Context mContext;
		private LayoutInflater inflater;
		private int resId;
		private View popView;

		@SuppressWarnings("deprecation")
		public MenuPopSearchAd(Context mContext) {
			super(mContext);

			this.mContext = mContext;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			init();
		}

		@SuppressWarnings("deprecation")
		public void init() {
			DisplayMetrics dm = new DisplayMetrics();
			popView = inflater.inflate((R.layout.item_ad_pop), null);

			popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			setContentView(popView);

			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Width is a fixed fraction of the screen: a 1080-pixel-wide display gives 1080 / 3.2
			// = 337.5, truncated to 337.
			setWidth((int) (dm.widthPixels / 3.2));
			setHeight(dip2px(90f));

			// A transparent background drawable is set together with focusability so the popup can
			// take key events.
			setBackgroundDrawable(new ColorDrawable(0));
			setFocusable(true);

			LinearLayout layout = (LinearLayout) popView.findViewById(R.id.ad_popwindow);
			// Alpha 250 out of 255 leaves the popup background nearly opaque.
			layout.getBackground().setAlpha(250);

			LinearLayout btn1 = (LinearLayout) popView.findViewById(R.id.ad_guanggaolayout);
			LinearLayout btn2 = (LinearLayout) popView.findViewById(R.id.ad_shangpulayout);
			TextView guanggaoTv = (TextView) popView.findViewById(R.id.ad_popwindow_ad_tv);
			TextView dianpuTv = (TextView) popView.findViewById(R.id.ad_popwindow_dp_tv);
			ImageView guanggaoIv = (ImageView) popView.findViewById(R.id.ad_popwindow_ad_iv);
			ImageView dianpuIv = (ImageView) popView.findViewById(R.id.ad_popwindow_dp_iv);
			// The option matching the current label gets orange text and the active icon, and the
			// other option gets white text and the inactive icon.
			if ("广告".equals(guanggao.getText().toString())) {
				guanggaoTv.setTextColor(Color.parseColor("#fe7f05"));
				dianpuTv.setTextColor(Color.parseColor("#ffffff"));
				guanggaoIv.setImageResource(R.drawable.ad_guanggao1);
				dianpuIv.setImageResource(R.drawable.ad_dianpu2);
			} else {
				guanggaoTv.setTextColor(Color.parseColor("#ffffff"));
				dianpuTv.setTextColor(Color.parseColor("#fe7f05"));
				guanggaoIv.setImageResource(R.drawable.ad_guanggao2);
				dianpuIv.setImageResource(R.drawable.ad_dianpu1);
			}

			btn1.setOnClickListener(new ButtonListener());
			btn2.setOnClickListener(new ButtonListener());

			popView.setFocusableInTouchMode(true);
			// Focusable-in-touch-mode lets the content view receive keys, so the menu key closes
			// the popup while it is showing.
			popView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_MENU) && isShowing()) {
						dismiss();
						return true;
					}
					return false;
				}
			});
		}

		private class ButtonListener implements View.OnClickListener {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ad_guanggaolayout:
					guanggao.setText("广告");
					searchType = "0";
					// History depends on the label, so it is reloaded immediately; the hot list is
					// refreshed in every case and reaches the screen through the callback's
					// notifyDataChanged.
					if (HISTORYSEARCH.equals(tabSeclectd)) {
						notifyDataChanged();
						getHotSearchData();
					} else {
						getHotSearchData();
					}
					break;
				case R.id.ad_shangpulayout:
					guanggao.setText("店铺");
					searchType = "1";
					if (HISTORYSEARCH.equals(tabSeclectd)) {
						notifyDataChanged();
						getHotSearchData();
					} else {
						getHotSearchData();
					}
					break;
				default:
					break;
				}

				if (isShowing()) { // 隐藏窗口
					dismiss();
				}
			}
		}

	}

	// 获取热搜关键字
	private void getHotSearchData() {

		RequestParams params = new RequestParams();
		// The parameter is spelled "serchType" here, unlike "type" in the suggestion request.
		params.put("serchType", searchType);
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());

		App.getAsyncHttpClient().post("http://api.portal.example/wlm/tWlmSolrSearchClient/queryForPageHotSolrSearch.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					String code = null;
					try {

						// If the body is not JSON, code stays null and the "0000" check below
						// fails, leaving hotList unchanged.
						JSONObject jo = new JSONObject(content);
						code = jo.optString("code");
						jo.optString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if ("0000".equals(code)) {
						// The list key is chosen from the label at reply time, not at request
						// time, so a label change while the request is in flight picks the newer
						// label's list.
						if ("广告".equals(guanggao.getText().toString())) {
							hotList = JsonParserUtils.parseHotsearch(content, "adlist");
						} else {
							hotList = JsonParserUtils.parseHotsearch(content, "shoplist");
						}

						// Refreshes the adapter from tabSeclectd, so hot data stays hidden until
						// the hot tab is chosen.
						notifyDataChanged();
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}

	// 获取联想关键字
	private void getAdTitalFoSorl(String s) {
		RequestParams params = new RequestParams();

		// Any searchType other than "0" requests shop suggestions.
		if ("0".equals(searchType)) {
			params.put("type", "ad");
		} else {
			params.put("type", "shop");
		}

		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("title", s);
		// The province code comes from shared preferences under "provencecode" and narrows the
		// suggestions.
		params.put("provinceCode", sharePreference.getString("provencecode"));

		App.getAsyncHttpClient().post("http://api.portal.example/wlm/tWlmIndexClient/getAdTitalFoSorl.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {

					keywordList = JsonParserUtils.parsegetAdTitalFoSorl(content);
					// A reply that arrives after the field was cleared is kept in keywordList but
					// not shown, so it cannot replace the restored history list.
					if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
						list = keywordList;
						listViewAdapter.notifyDataSetChanged();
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
