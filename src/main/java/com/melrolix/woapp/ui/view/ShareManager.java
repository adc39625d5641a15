/*
 * Shows a bottom-anchored share dialog whose grid lists the share targets kept from
 * WebMenuManager's full list. A tapped target produces a QR code bitmap, copies the link to the
 * clipboard, or starts a ShareSDK platform share. ShowShareDialog stores the page's title, URLs,
 * text and recommend prefix in static fields that showShare and the item click handlers read
 * later, so each dialog overwrites the data of the previous one. ShareSDK callbacks post Messages
 * to a static Handler, which forwards them to the static ShareListener on the thread that called
 * ShowShareDialog.
 */
package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.google.zxing.WriterException;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.ZXingUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 通过ShareSDK分享网页
 */
public class ShareManager {
	private static final String TAG = "ShareManager";
	private static String shareTitle = "";
	static String shareTitleUrl = "";
	private static String shareContent = "";
	private static String shareImageUrl = "";
	private static String shareSite = "";
	private static String shareSiteUrl = "";
	private static String recommend = "";
	/**
	 * Created anew at the end of each ShowShareDialog call; the platform callbacks in showShare
	 * send to whichever Handler is current when they fire.
	 */
	private static Handler handler;
	/**
	 * Keys shown in the grid, in getAllShareList order; the adapter indexes into it by grid
	 * position.
	 */
	static  List<String> shareList = null;
	/**
	 * Replaced on every ShowShareDialog call and invoked without a null check by the dialog code,
	 * so callers pass a non-null listener.
	 */
	static  ShareListener listener;

	/**
	 * Filters the targets, stores the share data, builds and shows the dialog, then creates the
	 * Handler. shareString is a comma-separated key list matched case-insensitively; a null or
	 * empty one keeps all eight targets. A non-empty imagePath makes the WeChat, Moments, QQ and
	 * QZone targets share that image instead of a webpage.
	 */
	public static void ShowShareDialog(final Activity activityContext, String shareString,
			String _shareTitle, String _shareTitleUrl, String _shareContent,
			String _shareImageUrl, String _shareSite, String _shareSiteUrl,
			String _recommend, ShareListener _listener, final String imagePath) {
		// getAllShareList returns a new list on each call, so removing entries below does not
		// affect later calls.
		shareList = WebMenuManager.getAllShareList();
		listener = _listener;
		if (!TextUtils.isEmpty(shareString)) {
			// Example: "copy,BARCODE" keeps only barcode and copy, in the full list's order rather
			// than the given order; entries that match no key are ignored.
			String[] shareArray = shareString.split(",");
			Iterator<String> shareIte = shareList.iterator();
			while (shareIte.hasNext()) {
				String shareTartget =  shareIte.next();
				boolean flag = false;
				for (String s : shareArray) {
					if (shareTartget.equalsIgnoreCase(s)) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					shareIte.remove();
				}
			}
		}
		// Title and recommend are overwritten only when non-empty, so an empty argument reuses the
		// value from an earlier call; the other fields are replaced every time, even by null.
		if (!TextUtils.isEmpty(_shareTitle)) {
			shareTitle = _shareTitle.trim();
		}
		shareTitleUrl = _shareTitleUrl;
		shareContent = _shareContent;
		shareImageUrl = _shareImageUrl;
		shareSite = _shareSite;
		shareSiteUrl = _shareSiteUrl;
		if (!TextUtils.isEmpty(_recommend)) {
			recommend = _recommend.trim();
		}
		final Dialog shareDialog = new Dialog(activityContext,R.style.share_dialog_style);
		final LinearLayout shareView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.share, null);
		shareView.findViewById(R.id.share_exit_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						shareDialog.cancel();
					}
				});
		final GridView shareGrid = (GridView) shareView
				.findViewById(R.id.share_gridview);
		// Each cell is inflated fresh on every getView call; convertView is not reused.
		shareGrid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return shareList.size();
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
			public View getView(int position, View convertView,
					ViewGroup parent) {
				final LinearLayout shareItem = (LinearLayout) activityContext
						.getLayoutInflater().inflate(R.layout.share_item, null);
				
				final TextView platTextView = (TextView) shareItem
						.findViewById(R.id.share_gridview_item_textview);
				ImageView platImageView = (ImageView) shareItem
						.findViewById(R.id.share_gridview_item_imageView);

				String platName = "";
				int platResouceId = 0;
				final String shareSDKKey = (String) shareList.get(position);
				// ShareSDK's resource lookup supplies the label and the logo_<key> icon for
				// platform keys; a result of 0 or less means no such string resource was found.
				int platNameRes = cn.sharesdk.framework.utils.R.getStringRes(
						activityContext, shareSDKKey);
				platResouceId = cn.sharesdk.framework.utils.R.getBitmapRes(
						activityContext, "logo_" + shareSDKKey);
				if (platNameRes > 0) {
					platName = activityContext.getString(platNameRes);
				} else {
					// This fallback relies on getAllChinesList being index-aligned with
					// getAllShareList: the key's position in the full list picks its label, e.g.
					// barcode at index 6 picks the seventh label.
					platName = WebMenuManager.getAllChinesList().get(
							WebMenuManager.getAllShareList().indexOf(shareSDKKey));
					// barcode and copy use app drawables because the ShareSDK logo lookup gives
					// them no icon.
					if(shareSDKKey.equals(WebMenuManager.barcode)){
						platResouceId = R.drawable.icon_share_barcode;
					}else if(shareSDKKey.equals(WebMenuManager.copy)){
						platResouceId = R.drawable.icon_share_copy;
					}
				}
				platTextView.setText(platName);
				platImageView.setImageBitmap(BitmapFactory.decodeResource(
						activityContext.getResources(), platResouceId));
				shareItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The QR code encodes shareTitleUrl; on WriterException no bitmap is sent
						// and the dialog still closes.
						if(shareSDKKey.equals(WebMenuManager.barcode)){
							try {
								
								listener.onGetBitmap(ZXingUtils.Create2DCode(shareTitleUrl));
							} catch (WriterException e) {
								e.printStackTrace();
							}
						}else if(shareSDKKey.equals(WebMenuManager.copy)){
							// onCopy runs before the URL is placed on the clipboard.
							listener.onCopy();
							TextClipboardUtils.copy(shareTitleUrl, activityContext);
						}else{

							
							showShare(activityContext, shareSDKKey, imagePath);
						}
						// Every branch closes the dialog, and cancelling also fires
						// onDialogDismiss through the dismiss listener.
						shareDialog.cancel();
					}
				});
				return shareItem;
			}
		});
		shareDialog.setContentView(shareView);
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDialogDismiss();
			}
		});
		// Makes the window full width and as tall as its content, pinned to the bottom of the
		// screen, with the share animation.
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes((android.view.WindowManager.LayoutParams) lp);
		dialogWindow.setWindowAnimations(R.style.share_dialog_animation);
		shareDialog.show();
		listener.OnDialogShow();
		// Bound to the calling thread's Looper, so ShowShareDialog runs on a thread that has one,
		// normally the UI thread. what 0 carries {platform name, message}; what 1 and 2 carry the
		// share key.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(listener!=null){
					if (msg.what == 0) {
						String arr[] = (String[]) msg.obj;
						String shareSdkKey = arr[0];
						String errorInfo = arr[1];
						listener.onError(shareSdkKey, errorInfo);
					}else if (msg.what == 1) {
						listener.onComplete((String)msg.obj);
					}else if(msg.what == 2){
						listener.onCancel((String)msg.obj);
					}
				}
			
			}
			
		};
	}

	/**
	 * Fills ShareParams for the chosen key from the static fields, attaches callbacks that report
	 * through the Handler, and starts the share. Every platform's title or text starts with
	 * recommend. barcode and copy never reach here because the dialog resolves them itself.
	 */
	static void showShare(
			final Activity activityContext, final String shareSdkKey, String imagePaht) {

		Platform.ShareParams sp = new Platform.ShareParams();
		Platform platform = null;
		if (WebMenuManager.wechat.equalsIgnoreCase(shareSdkKey)) {
			if(!TextUtils.isEmpty(imagePaht)){ 
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setImagePath(imagePaht);
				sp.setTitle(recommend + shareTitle);
			}else{
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(recommend + shareTitle);
				sp.setText(shareContent);
				sp.setImageUrl(shareImageUrl);
				sp.setUrl(shareTitleUrl);
				sp.setTitleUrl(shareTitleUrl);
			}
			
			platform = ShareSDK.getPlatform(Wechat.NAME);
			// Only the WeChat friends target notifies onWeChatClick.
			listener.onWeChatClick();
		} else if (WebMenuManager.wechatmoments.equalsIgnoreCase(shareSdkKey)) {
			if(!TextUtils.isEmpty(imagePaht)){
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setImagePath(imagePaht);
				sp.setTitle(recommend + shareTitle);
			}else{
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setUrl(shareTitleUrl);
				sp.setImageUrl(shareImageUrl);
				// Moments gets no separate text field here, so the content is appended to the
				// title after a newline.
				sp.setTitle(recommend + shareTitle + "\n" + shareContent);
			}
			
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		} else if (WebMenuManager.sinaweibo
				.equalsIgnoreCase(shareSdkKey)) {
			// Example: if recommend, the bracketed title and the content total 150 characters,
			// only the first 130 are kept, and the title URL is then appended in full, so the URL
			// itself is never cut.
			String content = recommend + "【" + shareTitle + "】" + shareContent;
			if (content.length() > 130) {
				content = content.substring(0, 130);
			} 
			sp.setText(content + shareTitleUrl);
			platform = ShareSDK.getPlatform(activityContext, SinaWeibo.NAME);
		}  else if (WebMenuManager.qq.equalsIgnoreCase(shareSdkKey)) {
			if(!TextUtils.isEmpty(imagePaht)){
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setImagePath(imagePaht);
				sp.setTitle(recommend + shareTitle);
			}else{
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(recommend + shareTitle);
				sp.setTitleUrl(shareTitleUrl);
				sp.setText(shareContent);
				sp.setImageUrl(shareImageUrl);
			}
			// QQ sets the flag and records the current time; QZone clears it; SMS sets it with a
			// time 5000 ms ahead. The QQ flag is cleared again in each callback below.
			ConfigConstants.fromQQandCannotAutoToast = true;
			ConfigConstants.currentTime = System.currentTimeMillis();
			platform = ShareSDK.getPlatform(activityContext, QQ.NAME);
		} else if (WebMenuManager.qzone.equalsIgnoreCase(shareSdkKey)) {
			if(!TextUtils.isEmpty(imagePaht)){
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setImagePath(imagePaht);
				sp.setTitle(recommend + shareTitle);
			}else{
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setText(shareContent);
				sp.setTitle(recommend + shareTitle);
				sp.setTitleUrl(shareTitleUrl);
				sp.setImageUrl(shareImageUrl);
				sp.setSite(shareSite);
				sp.setSiteUrl(shareSiteUrl);
			}
			ConfigConstants.fromQQandCannotAutoToast = false;
			platform = ShareSDK.getPlatform(activityContext, QZone.NAME);
		} else if (WebMenuManager.shortmessage.equalsIgnoreCase(shareSdkKey)) {
			sp.setText(recommend + shareTitle + " " + shareContent + " "+ shareTitleUrl);
			platform = ShareSDK.getPlatform(activityContext,
					ShortMessage.NAME);
			ConfigConstants.fromQQandCannotAutoToast = true;
			ConfigConstants.currentTime = System.currentTimeMillis()+5000;
		}
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action,
					Throwable throwable) {

				Log.i(TAG, "分享失败-onComplete-" + platform.getName());
				if ("QQ".equals(platform.getName())) {
					ConfigConstants.fromQQandCannotAutoToast = false;
				}
				if ("Wechat".equals(platform.getName())) {
					ConfigConstants.fromWechatandCannotAutoToast = 2;
				}
				throwable.printStackTrace();
				String failtext;
				// Both WeChat exceptions map to the same message. The remaining checks read the
				// throwable's text, and "prevent duplicate publication" is tested before the
				// broader "error".
				if (throwable instanceof WechatClientNotExistException) {
					failtext = activityContext.getResources().getString(
							R.string.wechat_client_inavailable);
				} else if (throwable instanceof WechatTimelineNotSupportedException) {
					failtext = activityContext.getResources().getString(
							R.string.wechat_client_inavailable);
				} else if (throwable != null
						&& throwable.toString() != null
						&& throwable.toString().contains(
								"prevent duplicate publication")) {
					failtext = activityContext.getResources().getString(
							R.string.prevent_duplicate);
				} else if(throwable.toString().contains("error")){
					failtext = activityContext.getResources().getString(
							R.string.share_failed_error);
				}else {
					failtext = activityContext.getResources().getString(
							R.string.share_failed);
				}
				// obj holds the platform name as ShareSDK reports it, not a mapped key as in
				// complete and cancel.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = new String[] { platform.getName(), failtext };
				handler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				if ("QQ".equals(platform.getName())) {
					ConfigConstants.fromQQandCannotAutoToast = false;
				}
				Message msg = new Message();
				msg.what = 1;
				// Maps the platform name back to the WebMenuManager key, so the listener receives
				// the same key it saw in the grid.
				msg.obj = getShareSDKKey(platform.getName());
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				if ("QQ".equals(platform.getName())) {
					ConfigConstants.fromQQandCannotAutoToast = false;
				}
				if ("Wechat".equals(platform.getName())) {
					ConfigConstants.fromWechatandCannotAutoToast = 0;
				}
				Log.i(TAG, "分享回调-onCancel-" + platform.getName());
				Message msg = new Message();
				msg.what = 2;
				msg.obj = getShareSDKKey(platform.getName());
				handler.sendMessage(msg);
			}
		});
		platform.share(sp);
	}

	/**
	 * Returns the WebMenuManager key whose platform NAME matches case-insensitively, or an empty
	 * string for any other name. Each key is that NAME constant, so a match returns the constant's
	 * own spelling.
	 */
	private static String getShareSDKKey(String PlatformName){
			return PlatformName.equalsIgnoreCase(SinaWeibo.NAME)?WebMenuManager.sinaweibo:
				PlatformName.equalsIgnoreCase(QQ.NAME)?WebMenuManager.qq:
					PlatformName.equalsIgnoreCase(Wechat.NAME)?WebMenuManager.wechat:
						PlatformName.equalsIgnoreCase(WechatMoments.NAME)?WebMenuManager.wechatmoments:
							PlatformName.equalsIgnoreCase(QZone.NAME)?WebMenuManager.qzone:
								PlatformName.equalsIgnoreCase(ShortMessage.NAME)?WebMenuManager.shortmessage:"";
					
		  
	}
	/**
	 * Share results arrive through the Handler; dialog show and dismiss, copy, QR bitmap and
	 * WeChat click are called directly by the dialog code.
	 */
	public interface ShareListener{
		public void onCancel(String shareSdkKey);
		public void onError(String shareSdkKey, String errorInfo);
		public void onComplete(String shareSdkKey);
		public void onGetBitmap(Bitmap b);
		public void OnDialogShow();
		public void onWeChatClick();
		public void onCopy();
		public void onDialogDismiss();
		}
}
