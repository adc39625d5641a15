/*
 * Hosts a forum page in a WebView with a native title bar that has two modes: a plain title whose
 * back button closes the screen, and a search bar whose back button steps back in the web history.
 * onCreate binds the views and registers ForumInvokeService as the page's "js_invoke" object. It
 * then configures the settings, installs the page and progress clients, loads the intent's url and
 * only then wires the click listeners. The page-start callback picks the title mode from the
 * address being loaded, and the back key follows the same mode. Native actions reach the page by
 * loading javascript: URLs that call functions on its shopAd object.
 */
package com.melrolix.woapp.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.woapp.forum.javascript.ForumInvokeService;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CityChangeManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;

/**
 * 论坛活动专用webview
 */
public class ForumWebView extends BaseActivity {

	private WebView webview;
	private String url, title;
	private LinearLayout errorLayout;

	private Activity context;
	private ImageView firstBackIv;
	private ImageView secondBackIv;
	private RelativeLayout firstTitleLayout;
	private LinearLayout secondTitleLayout;
	private SharePreferenceUtil preference;
	private TextView firstTitleTv;
	private TextView secondSearchTv;
	private ImageView secondCancelIv;
	private EditText secondEdittext;

	private WebSettings setting;
	private String ua;
	private ProgressBar progressBar;
	private CityChangeManager cityChangeManager;
	private ForumInvokeService mjs;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_webview);
		context = this;
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		preference = App.getPreference();
		webview = (WebView) findViewById(R.id.forum_webview);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titlebar);
		titleLayout.setBackgroundColor(context.getResources().getColor(
				R.color.hotred));
		firstTitleLayout = (RelativeLayout) findViewById(R.id.forum_firsttitle);
		firstTitleTv = (TextView) findViewById(R.id.forum_firsttitle_tv);
		firstBackIv = (ImageView) findViewById(R.id.forum_firstback);
		secondTitleLayout = (LinearLayout) findViewById(R.id.forum_secondtitle);
		secondBackIv = (ImageView) findViewById(R.id.second_back);
		secondEdittext = (EditText) findViewById(R.id.forum_second_edittext);
		secondCancelIv = (ImageView) findViewById(R.id.forum_second_cancel);
		secondSearchTv = (TextView) findViewById(R.id.forum_second_search);
		progressBar = (ProgressBar) findViewById(R.id.webdetail_progressbarAdd);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);

		initCityLayout();
		initWinLayout();
		firstTitleTv.setText(title);
		firstTitleLayout.setVisibility(View.VISIBLE);
		secondTitleLayout.setVisibility(View.GONE);
		// The service gets the title and search views as well as the starting url, and page script
		// reaches it through the name registered on the next line.
		mjs = new ForumInvokeService(context, webview, firstTitleTv,
				secondSearchTv, url);
		webview.addJavascriptInterface(mjs, "js_invoke");
		webview.clearCache(true);

		setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);

		setting.setBuiltInZoomControls(true);

		setting.setCacheMode(32768);
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		ua = setting.getUserAgentString();
		// Appends the app version after " #!" and the access token after ";#" to the default user
		// agent, so every request this WebView makes carries both.
		setting.setUserAgentString(setting.getUserAgentString() + " #!"
				+ App.getAppVersion() + ";#" + App.getAccess_token());

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MyDebugUtils.log2E("forumwebview", url);
				// Only two fixed page addresses change the bar: the first restores the title mode
				// and the second switches to search mode; any other page keeps whatever mode was
				// last set.
				if (url.startsWith("http://portal.example/wolm/forum/addAds.html")) {
					firstTitleLayout.setVisibility(View.VISIBLE);
					secondTitleLayout.setVisibility(View.GONE);
				}
				if (url.startsWith("http://portal.example/wolm/forum/shopWantMakemoney.html")) {
					firstTitleLayout.setVisibility(View.GONE);
					secondTitleLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error layout is shown over the page for any load error reported through this
				// callback.
				errorLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Delegating to the default keeps followed links loading inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// Progress is shown ahead of the real value: at 30 the bar shows 30, at 50 it
				// shows 70, and from 80 on it is hidden.
				if (newProgress >= 80) {
					progressBar.setVisibility(View.GONE);
				} else if (newProgress > 40) {
					progressBar.setProgress(newProgress + 20);
				} else {
					progressBar.setProgress(newProgress);
				}
			}
		});
		webview.loadUrl(url);

		intClickListener();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	// 转义输入内容，避免破坏 javascript 字符串
	private static String escapeJsString(String value) {
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again; for example it's becomes it\'s, which stays one argument inside the single-quoted
		// call.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	private void intClickListener() {
		firstBackIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		secondBackIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In search mode the back arrow only steps back in web history; the title mode
				// comes back only when a page under the first fixed address starts loading.
				webview.goBack();
			}
		});
		secondCancelIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				secondEdittext.setText("");
			}
		});
		secondSearchTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the escaped box text to the page's search function as a single-quoted
				// string, then hides the soft keyboard using the window of the focused view.
				webview.loadUrl("javascript:shopAd.shopquerybySearchKeyWord('"
						+ escapeJsString(secondEdittext.getText().toString()) + "')");
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(context.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		secondEdittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text counts as empty: the hint is reset, the page search is
				// rerun with that text and the cancel icon is hidden; any other text only shows
				// the cancel icon, so typing alone never queries the page.
				if (TextUtils.isEmpty(secondEdittext.getText().toString()
						.trim())) {
					secondEdittext.setHint("  请输入搜索内容");
					webview.loadUrl("javascript:shopAd.shopquerybySearchKeyWord('"
							+ escapeJsString(secondEdittext.getText().toString()) + "')");
					secondCancelIv.setVisibility(View.GONE);
				} else {
					secondCancelIv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled here, and repeats fall through to the
		// default. Back closes the screen in title mode and steps back in web history in search
		// mode, and both cases consume the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (firstTitleLayout.getVisibility() == View.VISIBLE) {
				context.finish();
			} else {
				webview.goBack();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void changeCity(String provinceName, String proviceCode) {
		super.changeCity(provinceName, proviceCode);
		// After the base class handles the change, the new province code is passed to the page's
		// shopAd.shopquerybyProvinceCode as a single-quoted string.
		webview.loadUrl("javascript:shopAd.shopquerybyProvinceCode('"
				+ proviceCode + "')");
	}

}
