/*
 * Opens the share dialog for a topic. When the user picks a target or a share finishes, it reports
 * the share to the server through WoBaNetUtils and bumps a counter through IShareNumInterface. The
 * dialogIsShowing flag is driven by the dialog's show and dismiss callbacks and stops a second tap
 * from opening another dialog. showCodeDialog displays a bitmap returned by the share sheet in a
 * popup.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrolix.woapp.forum.entity.ShareEntity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.ShareManager;

public class FenxiagUtils {
	private Activity context; 
	private IShareNumInterface numInterface;
	/**
	 * share opens a dialog only while this is false.
	 */
	private boolean dialogIsShowing;
	public FenxiagUtils(Activity context){
		this.context = context;
	}
	public void setnumInterFace(IShareNumInterface face){
		this.numInterface = face;
	}
	/**
	 * setnumInterFace must be called first, because every callback below except onError,
	 * onDialogDismiss and OnDialogShow calls numInterface.addShareNum(). Each of those callbacks
	 * also reports type 0 for topidId with the flag true.
	 */
	public void share(ShareEntity share,final String topidId,final WoBaNetUtils woBaNetUtils){
		if(!dialogIsShowing){
			String title=share.getTitle();
			String titleUrl=share.getTitleUrl();
			String content =share.getText();
			String imgUrl= share.getImageUrl();
			String recommend= share.getRecommend();
			String site = share.getSite();
			String siteUrl = share.getSiteUrl();
			ShareManager.ShowShareDialog(context, "", title, titleUrl, content, imgUrl, site, siteUrl,
					recommend, new ShareManager.ShareListener() {
						
						@Override
						public void onWeChatClick() {
							woBaNetUtils.collectAndShareAndpraiseInterface(0, topidId, true);
							numInterface.addShareNum();
						}
						
						@Override
						public void onError(String shareSdkKey, String msg) {
							
						}
						
						@Override
						public void onComplete(String shareSdkKey) {
							Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
							numInterface.addShareNum();
							woBaNetUtils.collectAndShareAndpraiseInterface(0, topidId, true);
						}
						
						@Override
						public void onCancel(String shareSdkKey) {
							woBaNetUtils.collectAndShareAndpraiseInterface(0, topidId, true);
							numInterface.addShareNum();
						}

						@Override
						public void onGetBitmap(Bitmap bm) {
							showCodeDialog(bm);
							woBaNetUtils.collectAndShareAndpraiseInterface(0, topidId, true);
							numInterface.addShareNum();
						}

						@Override
						public void onCopy() {
							woBaNetUtils.collectAndShareAndpraiseInterface(0, topidId, true);
							numInterface.addShareNum();
						}

						@Override
						public void onDialogDismiss() {
							dialogIsShowing =false;
						}

						@Override
						public void OnDialogShow() {
							dialogIsShowing =true;
						}
					},"");
		}
		
	}
	/**
	 * The dialog is 80% of the screen width; on a 1080-pixel-wide screen that is 864 pixels. The
	 * width goes on the window attributes before show and is set again with setLayout after show.
	 */
	public void showCodeDialog(Bitmap bm) {
		final Dialog dialog=new Dialog(context,R.style.CustomDialog);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (screenWidth * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setAttributes(lp);
		View v=LayoutInflater.from(context).inflate(R.layout.codeimagedialog, null);
		ImageView iv=(ImageView) v.findViewById(R.id.iv_code);
		// A null bitmap leaves the layout's own default image in place.
		if (bm!=null) {
			iv.setImageBitmap(bm);
		}
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setLayout((int)(screenWidth*0.8), WindowManager.LayoutParams.WRAP_CONTENT);
		
	}
	public interface IShareNumInterface {
		public void addShareNum();
	}
}
