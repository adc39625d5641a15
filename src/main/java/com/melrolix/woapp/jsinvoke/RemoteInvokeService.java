/*
 * Bridges a WebView page to native Android features: the page calls methods marked
 * @JavascriptInterface to close or reopen screens, log in or out, scan a code, pick or take a
 * photo, share content, or read the phone's contacts. Work that touches views is passed through a
 * Handler built in the constructor, so it runs on the thread that created this object rather than
 * on the WebView's bridge thread. Sharing stores the parsed share entity and a flag in fields, and
 * the share listener later reads them to decide toasts and whether to report completion to the
 * server. The contact query runs asynchronously and answers the page by calling its getPhones
 * function with a JSON array.
 */
package com.melrolix.woapp.jsinvoke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.entity.ContactBean;
import com.melrolix.woapp.entity.ShareJsEntity;
import com.melrolix.woapp.notice.PushServer;
import com.melrolix.woapp.ui.AdActivity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.MyErweimaActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.SearchActivity;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.ui.view.ShareManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteInvokeService {
	/**
	 * 商铺Id
	 */
	public static String shopId;
	/**
	 * Copied from the share entity on each share; the value "1" turns off the success toast in
	 * onComplete.
	 */
	private String isGoServer = "";
	/**
	 * Receives whatever string the page passes to handleJSBack; it is never null-checked, so it
	 * must be supplied.
	 */
	private JsInvokeHandlerListener jsInvokeHandlerListener;
	/**
	 * 营销分享
	 */
	private ShareJsEntity jsEntity;
	private final int HUODONGFENXIANG = 5;
	public static boolean protocolDialogIsShowing = false;
	/**
	 * True while the share dialog is visible; it is kept by the dialog's show and dismiss
	 * callbacks and stops a second share call from opening another dialog.
	 */
	private boolean dialogIsShowing;
	/**
	 * 是否载入中状态的 dialog
	 */
	private LoadingDialog dialog;
	/**
	 * 联系人集合
	 */
	private List<ContactBean> list;
	/**
	 * 联系人id
	 */
	private Map<Integer, ContactBean> contactIdMap = null;
	private TextView tv_title;
	private EditText et_title;
	private Activity context;
	private Fragment fragment;
	private WebView webView;
	/**
	 * Page address loaded by reload; setBackUrl can replace it from the page.
	 */
	private String url;
	private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
	/**
	 * 是否已处理过自动登录
	 */
	private boolean isRepeate;
	/**
	 * 头像相关的内容开始
	 */
	public static String imgType;
	/**
	 * Runs on the thread that built this object; message 1 sets the title (TextView constructor
	 * only) and message 1201 starts the contact query.
	 */
	private Handler handler;
	private static final int CAMERA_WITH_DATA = 100;
	private static final int PHOTO_PICKED_WITH_DATA = 101;
	private static final int XIANGCE_WITH_DATA = 102;
	public static File mCurrentPhotoFile;// 照相机拍照得到的图片
	private File PHOTO_DIR;
	private String fileName;
	/**
	 * 裁剪后传到这个Uri
	 */
	private Uri uritempFile;
	/**
	 * 裁剪的请求码
	 */
	private int PHOTO_REQUEST_CUT = 1111;

	/**
	 * Callback through which the page hands a string back to native code.
	 */
	public interface JsInvokeHandlerListener{
		/*
		 * 返回js调用点击事件的ID
		 */
		void onJsback(String btnId);
	};
	@SuppressLint("HandlerLeak")
	public RemoteInvokeService(Activity context,WebView webView,EditText tv_title,String url,JsInvokeHandlerListener listener) {
		super();
		this.context=context;
		this.webView=webView;
		this.et_title=tv_title;
		this.url=url;
		this.jsInvokeHandlerListener=listener;	
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1201) {
					initQueryContenct();
				}
			};
		};
	}
	@SuppressLint("HandlerLeak")
	public RemoteInvokeService(Activity context,WebView webView,TextView tv_title,String url,JsInvokeHandlerListener listener) {
		super();
		this.context=context;
		this.webView=webView;
		this.tv_title=tv_title;
		this.url=url;
		this.jsInvokeHandlerListener=listener;	
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String title = msg.obj.toString();
					// A null title view or an empty title leaves the current text unchanged.
					if (tv_title == null || TextUtils.isEmpty(title)) {
						break;
					}
					// Titles starting with that prefix get a fixed text; other titles over six
					// characters are cut, e.g. "ABCDEFGHIJ" becomes "ABCDEF...".
					if(title.startsWith("我的空中")){
						title = "我的空中入网卡";
					}else if(title.length()>6){
						title = title.substring(0, 6)+"...";
					}
					tv_title.setText(title);
					break;
				case 1201:
					initQueryContenct();
					break;
				default:
					break;
				}
			};
		};
	}
	/**
	 * Same as the TextView constructor, plus keeping a fragment reference.
	 */
	public RemoteInvokeService(Activity context,WebView webView,TextView tv_title,String url,Fragment fragment,JsInvokeHandlerListener listener) {
		this(context, webView, tv_title,url, listener);
		this.fragment=fragment;		
	}
	public void reload() {
		webView.loadUrl(url);
	}
	@JavascriptInterface
	public void finish(){
		context.finish();
	}
	@JavascriptInterface
	public void logOut(){
		App.logOut();
	    
	}
	@JavascriptInterface
	public void appBindUser() {
		MyDebugUtils.logE("dohoyo----信息完善啦");
		new PushServer(context).appBindUserMsg();
	}
	@JavascriptInterface
	public void gotoCapture() {
		// Scanning requires a login; otherwise the user is sent to the login screen instead, and
		// the scan result comes back to the activity under request code 1020.
		if(App.hasLogined()){
			Intent intent = new Intent(context,CaptureActivity.class);
			intent.putExtra("title", "二维码扫描");
			context.startActivityForResult(intent, 1020);
		}else{
			IntentMannger.gotoLogin(context);
		}
    }
	@JavascriptInterface
	public void reLogin(){
		Intent i = new Intent(context,LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity, and the result returns
        // under request code 1010.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(i, 1010);
        ConfigConstants.mainTabFlag = "home";
	}
	@JavascriptInterface
	public void reLogin(String url){
		Intent i = new Intent(context,LoginActivity.class);
		Bundle bundle = new Bundle();
		// The page passes a relative path; the fixed host prefix is added before it is handed to
		// the login screen.
		bundle.putString("url", "http://app-host.example/"+url);
		
		i.putExtras(bundle);
		context.startActivityForResult(i, 1010);
		ConfigConstants.mainTabFlag = "home";
	}
	
	@JavascriptInterface
	public void caifuReLogin(){
		Intent i = new Intent(context,LoginActivity.class);
        context.startActivityForResult(i, 1025);
	}
	@JavascriptInterface
	public void setTitle(String title) {
		// Posted to the handler because bridge calls do not arrive on the UI thread, and only that
		// thread may change the title view.
		handler.sendMessage(handler.obtainMessage(1, title));
	}
	@JavascriptInterface
	public void viewDetails() {
		// Sets a global flag before the fixed title is shown, so other code can tell details mode
		// was entered.
		ConfigConstants.isViewDetails = true;
		handler.sendMessage(handler.obtainMessage(1, "订单明细"));
	}
	@JavascriptInterface
	public void setBackUrl(String url) {
		this.url = url;
	}
	@JavascriptInterface
	public void registSuccess() {
		context.finish();
	}

	@JavascriptInterface
	public void handleJSBack(String result) {
		jsInvokeHandlerListener.onJsback(result);
	}
    /**
     * 选取照片 -调起选择相册或拍照dialog
     */
	@JavascriptInterface
	public void preparePhoto(String shopid) {
		// The shop id is kept in a static field before the chooser opens, so it is still there
		// after the camera or gallery returns.
		shopId = shopid;
		imgType = null;
		chosePicture();
	}
    /**
     * 选取照片 -调起选择相册或拍照dialog
     */
	@JavascriptInterface
	public void preparePhoto(String shopid, String  imgType) {
		shopId = shopid;
		// Assigns the static field, not an instance field, despite the this qualifier.
		this.imgType = imgType;
		chosePicture();
	}
    /**
     * 选取照片 -调起选择相册或拍照dialog
     */
	@JavascriptInterface
	public void preparePhoto() {
		// Clears the shop id but leaves imgType as set by any earlier call.
		shopId = null;
		chosePicture();
	}
	/**
	 * 分享界面js接口
	 */
	@JavascriptInterface
	public void share(String json, String title ) {
		MyDebugUtils.logE(json);
		// An empty image path is passed on to the three-argument form.
		share(json, title, "");
	};

	/**
	 * 分享界面js接口
	 */
	@JavascriptInterface
	public void share(String json, String title, String iamgePath) {
		ConfigConstants.fromQQandCannotAutoToast = false;
		// An empty json string, or a share dialog that is already open, ends the call before
		// anything is parsed.
		if (dialogIsShowing || TextUtils.isEmpty(json)) {
			return;
		}
		jsEntity = ShareJsEntity.getShareEntity(json);
		isGoServer = jsEntity.getIsGoServer();
		ShareManager.ShowShareDialog(context, "" , jsEntity.getTitle(),
				jsEntity.getTitleUrl(), jsEntity.getContent(),
				jsEntity.getImgUrl(), jsEntity.getSite(),
				jsEntity.getSiteUrl(), jsEntity.getRecommend(),
				new ShareManager.ShareListener() {
					@Override
					public void onError(String platName, String message) {
						// WeChat, QQ and QZone errors get no toast; other platforms show the
						// message.
						if ("Wechat".equals(platName)
								|| "QQ".equals(platName)
								|| "QZone".equals(platName)) {
							return;
						}
						Toast.makeText(
								context,
								message, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onComplete(String platName) {
						// Example: isGoServer "0" and platform "SinaWeibo" shows "分享成功" and
						// reports completion; "QQ" shows no toast but still reports; "Wechat" or
						// "ShortMessage" does neither.
						if (!"1".equals(isGoServer)) {
							if (!"ShortMessage".equals(platName)
									&& !"Wechat".equals(platName)
									&& !"QQ".equals(platName)
									&& !"QZone".equals(platName)) {
								Toast.makeText(
										context,
										"分享成功", Toast.LENGTH_LONG)
										.show();
							}
						}
                       if (!"ShortMessage".equals(platName) && !"Wechat".equals(platName)) {
                           completeCallback();
                        }
					}

					@Override
					public void onCancel(String platName) {
						if ("Wechat".equals(platName)
								|| "QQ".equals(platName)
								|| "QZone".equals(platName)) {
							return;
						}
						Toast.makeText(
								context,
								"取消分享", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onGetBitmap(Bitmap bitmap) {
						// A platform that yields a bitmap shows it in the code dialog, and closing
						// that dialog counts as completion.
						showCodeDialog(bitmap);
					}

					@Override
					public void onCopy() {
						Toast.makeText(
								context,
								"已复制到剪切板", Toast.LENGTH_LONG)
								.show();
						// Copying the link is treated as a finished share and reported.
						completeCallback();
					}

					@Override
					public void onDialogDismiss() {
						dialogIsShowing = false;
					}

					@Override
					public void OnDialogShow() {
						dialogIsShowing = true;
					}

					@Override
					public void onWeChatClick() {
						if ("1".equals(isGoServer)) {
						}
					}
				}, iamgePath);
	}

	/**
	 * Single point where finished shares are reported, called from share callbacks, code-dialog
	 * dismissal and qqCallBack.
	 */
	private void completeCallback() {
		dianpuTuiguangComplete();
	}

	/**
	 * Called from outside the bridge after a QQ share and reports completion with the shop id of
	 * the last share entity.
	 */
	public void qqCallBack() {
		completeCallback();
	};
	/**
	 * 与原生跳转到我的二维码界面
	 */
	@JavascriptInterface
	public void gotoMyErweima(String content){
		try {
			// Maps the page's userPhoto and userUrl keys to the phototUrl and erweimaUrl extras;
			// missing keys become empty strings through optString, and invalid JSON only logs.
			JSONObject jo = new JSONObject(content);
			Bundle bundle = new Bundle();
			bundle.putString("nickName", jo.optString("nickName"));
			bundle.putString("phototUrl",jo.optString("userPhoto"));
			bundle.putString("erweimaUrl", jo.optString("userUrl"));
			bundle.putString("userId", jo.optString("userId"));
			Intent intent = new Intent(context,MyErweimaActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 与原生跳转到商品营销界面
	 */
	@JavascriptInterface
	public void gotoQuzhuanqian(){
		
		try {
			Bundle bundle = new Bundle();
			bundle.putString("spinnerType", "商品");
			bundle.putString("trans", "main");
			Intent intent = new Intent(context,AdActivity.class);
			intent.putExtras(bundle);
			// Opens the marketing screen in product mode; its result comes back under request code
			// 1025.
			context.startActivityForResult(intent, 1025);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void weChatCallBack() {

	};

	public void weChatCallBackError() {

	}

	/**
	 * 店铺推广分享完成后通知服务器
	 */
	private void dianpuTuiguangComplete() {
		// Reports a finished shop share with app version, access token and the share entity's shop
		// id; every response callback only calls super, so the outcome is not acted on.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());
		params.put("shopid", jsEntity.getShopid());
		App.getAsyncHttpClient().post(
				"http://app-host.example/wlm/tWlmIndexClient/myShop.client",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(Throwable e,
							String response) {
						super.onFailure(e, response);

					}

					@Override
					public void onSuccess(int statusCode,
							String content) {
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * 显示二维码图片dialog，关闭时回调
	 * @param bm
	 */
	public void showCodeDialog(Bitmap bm) { 
		final Dialog dialog = new Dialog(context,
				R.style.CustomDialog);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		WindowManager.LayoutParams lp = dialog
				.getWindow().getAttributes();
		// Dialog width is 80% of the screen, e.g. 1080 px wide gives 864 px, with height fitted to
		// the content.
		lp.width = (int) (screenWidth * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setAttributes(lp);
		View v = (LayoutInflater.from(context)).inflate(
				R.layout.codeimagedialog, null);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_code);
		// A null bitmap leaves the image view as the layout defines it, yet the dialog still
		// opens.
		if (null != bm) {
			iv.setImageBitmap(bm);
		}
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The size is applied again after show() so the shown window gets the 80% width.
		dialog.getWindow().setLayout((int) (screenWidth * 0.8),
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any way of closing the dialog, whether back key, outside touch or code, reports
                // completion.
                completeCallback();
            }
        });
	}
	/**
	 * 自动登录
	 */
	@JavascriptInterface
	public void autoLogin(String content){
		// Null content returns before the finally block, so the screen stays open in that case
		// only.
		if(content==null)
			return;
		if(isRepeate)
			return;
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Only code "0000" stores the token and flags; any other code skips straight to
			// finishing the screen.
			if(jsonObject.optString("code").equals("0000")){
				//更改标示
				App.setAccess_token(jsonObject.optString("access_token"));
				App.setIsNeedImproveInfo(jsonObject.optString("isNeedImproveInfo"));
				//如果登录成功更改手机一些标示
				SharePreferenceUtil preference = App.getPreference();
				preference.putString("push_userid", jsonObject.optString("userId"));
				preference.putString("push_devicedid", App.getDeviceId_2());
				preference.putString("prefenence_key_toekn", jsonObject.optString("access_token"));
				preference.putString("isNeedImproveInfo", jsonObject.optString("isNeedImproveInfo"));
				// Any value other than "no", including a missing key that optString turns into "",
				// opens the page for completing personal info.
				if(!jsonObject.optString("isNeedImproveInfo").equals("no")){	
					Intent i = new Intent(context, InfoViewActivity.class);
					i.putExtra("url", "http://app-host.example/wolm/personalInfo/personalInfo_new.html");
					i.putExtra("title", "完善个人信息");
					context.startActivity(i);
					context.overridePendingTransition(
							R.anim.fade,
							R.anim.fade);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			//finish
			isRepeate = true;
			// Runs on every path after parsing, including failure, so this screen always closes;
			// on success the info page opened above stays.
			context.finish();
			context.overridePendingTransition(
					R.anim.fade,
					R.anim.fade);
		}
	}
	/**
	 * 前往主页
	 */
	@JavascriptInterface
	public void goHome(){
		Intent i = new Intent(context,MainActivity.class);
		// The three go methods differ only in the tag extra; CLEAR_TOP reuses an existing
		// MainActivity beneath, and the current screen is then closed.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("tag", "home");
		context.startActivity(i);
		context.finish();
	}
	/**
	 * 前往商品营销 
	 */
	@JavascriptInterface
	public void goAd(){
		Intent i = new Intent(context,MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("tag", "ad");
		context.startActivity(i);
		context.finish();
	}
	/**
	 * 前往用户页
	 */
	@JavascriptInterface
	public void goUser(){
		Intent i = new Intent(context,MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("tag", "user");
		context.startActivity(i);
		context.finish();
	}
	
	/**
	 * 查询联系人并回传给页面
	 */
	@JavascriptInterface
	public void getContect(){
		// Posted to the handler so the query handler is created and started on this object's
		// thread, where its completion callback will also run.
		handler.sendEmptyMessage(1201);
	}
	
	@JavascriptInterface
	public void showDialogToPersonal(String content){
		showDialogToPersonal(content, null);
	}
	
	@JavascriptInterface
	public void showDialogToPersonal(String content,String userPhoto){
	}
	
	/**
	 * 跳转到我的二维码界面
	 */
	@JavascriptInterface
	public void goToPersonalCapu(String userPhoto){
		Intent intent = new Intent(context,MyErweimaActivity.class);
		Bundle bundle= new Bundle();
		
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * web页面跳转到原生的订单搜索界面
	 */
	@JavascriptInterface
	public void goTosearch(String content){
		Intent intent = new Intent(context,SearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isOrder", true);
		bundle.putString("spinnerType", "订单");
		bundle.putString("trans", "main");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * js的头像设置接口
	 */
	@JavascriptInterface
	public void chosePicture(){
		showTouxinagDialog();
	}
	/**
	 * 弹出选择相册或拍照的dialog
	 */
	public void showTouxinagDialog(){
		//图片上传
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The item index decides the source: 0 opens the gallery, 1 the camera, and the camera
		// needs mounted external storage.
		builder.setItems(new String[]{"从相册选取","拍照"}, new DialogInterface.OnClickListener() {
			//0为相册选择 1为拍照
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0){
					doPickPhotoFromGallery();
				}else if(which==1){
					String status=Environment.getExternalStorageState();
					if(status.equals(Environment.MEDIA_MOUNTED)){
						doTakePhoto();
					}else{
						Toast.makeText(context, "请插入SD卡。。", 100).show();
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
			}
		});
		builder.create().show();
	}
	/**
	 * 调用系统相机拍照
	 */
	private void doTakePhoto(){
		try {
			
			// Photos go into the public camera folder, which is created if absent.
			PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera");
			
			if(!PHOTO_DIR.exists()){
				
				PHOTO_DIR.mkdirs();
				
			}
			
			Date date = new Date(System.currentTimeMillis());
			
			// The quoted IM_IMG is a literal prefix, followed by date and time to the second, e.g.
			// IM_IMG_ then digits, plus ".jpg".
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IM_IMG'_yyyyMMdd_HHmmss");
			
			fileName = dateFormat.format(date)+".jpg";
			
			mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// The camera writes the full image to this file rather than returning it in the
			// result, so mCurrentPhotoFile must be kept until the result arrives under
			// CAMERA_WITH_DATA.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			
			context.startActivityForResult(intent, CAMERA_WITH_DATA);
			
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "相机设备启动失败！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 调用系统打开相册dialog
	 */
	private void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			// The pick result returns under XIANGCE_WITH_DATA.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			context.startActivityForResult(intent,
					XIANGCE_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "打开相册失败!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 联系人信息
	 */
	private void initQueryContenct() {
		// A fresh handler per request; the projection order fixes the column indexes read in
		// onQueryComplete (1 name, 2 number, 3 sort key, 4 contact id, 5 photo id, 6 lookup key).
		asyncQueryHandler = new MyAsyncQueryHandler(context.getContentResolver());
		Uri uri = Phone.CONTENT_URI; // 联系人Uri
		// 查询的字段
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID,
				Phone.LOOKUP_KEY };
		// 按照sort_key升序查詢
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}
	/**
	 * 开启异步线程查询联系人信息
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// The list is rebuilt on every query, so an empty or null cursor still sends "[]" to
			// the page.
			list = new ArrayList<ContactBean>();
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, ContactBean>();
				cursor.moveToFirst(); // 游标移动到第一项
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// A contact with several numbers appears once, with the first row in sort-key
					// order; for example two rows for contact 7 keep only the earlier number.
					if (contactIdMap.containsKey(contactId)) {
						// 无操作
					} else {
						// 创建联系人对象
						ContactBean contact = new ContactBean();
						contact.setDesplayName(name);
						contact.setPhoneNum(number);
						contact.setSortKey(sortKey);
						contact.setPhotoId(photoId);
						contact.setLookUpKey(lookUpKey);
						list.add(contact);

						contactIdMap.put(contactId, contact);
					}
				}
				// quote turns the JSON text into a JavaScript string literal, so getPhones
				// receives a string it must parse.
				webView.loadUrl("javascript:getPhones("+JSONObject.quote(makePhoneNumJson(list))+")");
			} else {
				webView.loadUrl("javascript:getPhones("+JSONObject.quote(makePhoneNumJson(list))+")");
			}
			super.onQueryComplete(token, cookie, cursor);
		}
	}
	/**
	 * 生成json格式的联系人电话及名称
	 * @param list
	 * @return
	 */
	private String makePhoneNumJson(List<ContactBean> list){
		// Each entry holds "num" and "name"; an entry that fails to build is logged and skipped,
		// and the rest are kept.
		JSONArray ja = new JSONArray();
		for(int i=0;i<list.size();i++){
			ContactBean bean = list.get(i);
			JSONObject jo = new JSONObject();
			try {
				jo.put("num", bean.getPhoneNum());
				jo.put("name", bean.getDesplayName());
				ja.put(jo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ja.toString();
	}
	
}
