package com.melrolix.woapp.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.jsinvoke.RemoteInvokeService;
import com.melrolix.woapp.utils.App;

import org.json.JSONObject;

/**
 * 网页界面：InfoViewActivity、SearchOrderActivity 等页面的主体。
 * 参数 url 为要打开的网页，title 为标题（为空时显示网页自己的标题）。
 * 页面通过 "js_invoke" 调用原生方法（RemoteInvokeService）。
 */
public class WebViewFragment extends BaseFragment implements RemoteInvokeService.JsInvokeHandlerListener {

	/** 网页中选择文件（input type=file）的请求码 */
	private static final int FILECHOOSER = 1030;

	private WebView webView;
	private TextView titleTv;
	private RemoteInvokeService remoteInvokeService;
	private String userAgent;
	/** 网页等待的选择文件结果 */
	private ValueCallback<Uri[]> filePathCallback;

	/**
	 * 宿主标题栏的控件。网页标题（js setTitle 或页面 title）显示在 title 上，其余控件由宿主自己设置。
	 */
	public void setTitleView(TextView title, LinearLayout cityLayout, TextView cityTv, ImageView addIcon,
			ImageView woImage, TextView titleEdit, ImageView searchIv) {
		this.titleTv = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (fragmentCacheView != null) {
			ViewGroup viewGroup = (ViewGroup) fragmentCacheView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(fragmentCacheView);
			}
			return fragmentCacheView;
		}
		mView = inflater.inflate(R.layout.fragment_webview, container, false);
		fragmentCacheView = mView;
		initView();
		initListener();
		webView.loadUrl(bundle.getString("url"));
		return mView;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.webview_fragment_webview);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
		userAgent = setting.getUserAgentString();
		setUserAgent();

		// 网页从 JavaScript 线程调用接口；分享和选图会弹出对话框，需放到界面线程
		remoteInvokeService = new RemoteInvokeService(context, webView, titleTv, bundle.getString("url"), this, this) {
			@JavascriptInterface
			@Override
			public void share(final String json, final String title, final String iamgePath) {
				WebViewFragment.this.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						superShare(json, title, iamgePath);
					}
				});
			}

			private void superShare(String json, String title, String iamgePath) {
				super.share(json, title, iamgePath);
			}

			@JavascriptInterface
			@Override
			public void chosePicture() {
				WebViewFragment.this.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						superChosePicture();
					}
				});
			}

			private void superChosePicture() {
				super.chosePicture();
			}
		};
		webView.addJavascriptInterface(remoteInvokeService, "js_invoke");
	}

	@Override
	protected void initListener() {
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (titleTv != null && TextUtils.isEmpty(bundle.getString("title")) && !TextUtils.isEmpty(title)) {
					titleTv.setText(title);
				}
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
					FileChooserParams fileChooserParams) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = callback;
				try {
					startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER);
				} catch (ActivityNotFoundException e) {
					filePathCallback = null;
					return false;
				}
				return true;
			}
		});
	}

	/** 用户代理后附带版本号和登录令牌，网页据此识别用户 */
	private void setUserAgent() {
		webView.getSettings().setUserAgentString(userAgent + " #!" + App.getAppVersion() + ";#" + App.getAccess_token());
	}

	/**
	 * 宿主的 onActivityResult 收到的结果。等待中的网页选择文件收到所选文件；
	 * 其他结果（拍照、相册、裁剪、登录）由宿主自己处理。
	 */
	public void uploadResult(int resultCode, Intent data) {
		if (filePathCallback == null) {
			return;
		}
		filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
		filePathCallback = null;
	}

	/** 宿主未覆盖 onActivityResult 时（如 SearchOrderActivity），结果经此到达 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILECHOOSER) {
			uploadResult(resultCode, data);
		}
	}

	/** 登录后（1010）打开的网页：带上新的令牌 */
	public void loadUrl(String url) {
		setUserAgent();
		webView.loadUrl(url);
	}

	/** 登录后重新载入：带上新的令牌，打开页面设定的返回地址（js setBackUrl，默认 url） */
	public void refresh() {
		setUserAgent();
		remoteInvokeService.reload();
	}

	/** 返回键：网页能后退则后退，否则关闭页面 */
	public void pressBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			context.finish();
		}
	}

	/** 店铺背景上传成功后通知网页新的图片地址 */
	public void setDianpuBg(String url) {
		webView.loadUrl("javascript:setDianpuBg(" + JSONObject.quote(url) + ")");
	}

	/** 网页的返回按钮（js handleJSBack）按返回键处理 */
	@Override
	public void onJsback(String btnId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pressBack();
			}
		});
	}
}
