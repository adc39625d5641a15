/*
 * Builds and shows a dialog for a single AdEntity, with its title, content, revenue note, claim
 * count, remaining time and a picture loaded through Universal Image Loader. The close icon only
 * dismisses the dialog. The claim icon builds a Bundle with a shortened title, the short ad URL
 * and num 1. It then registers an IntentMannger callback that opens InfoViewActivity with that
 * bundle, calls IntentMannger.checkLogin and dismisses the dialog. The back key and touches
 * outside the dialog cancel it.
 */
package com.melrolix.woapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;

@SuppressLint("NewApi")
public class AdMengcengManager {
	public static void show(final Activity context,final AdEntity entity,ImageLoader imageLoader) {
		// icon_default_square covers the loading, empty-URL and failure cases. The later
		// showImageOnLoading call replaces the earlier 0. Images are cached both in memory and on
		// disk.
		DisplayImageOptions baseOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(0).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.icon_default_square)
				.showImageOnFail(R.drawable.icon_default_square)
				.showImageOnLoading(R.drawable.icon_default_square).build();
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int densityDPI = dm.densityDpi; // 屏幕密度（每寸像素：120/160/240/320）
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (screenWidth);
		// The size set before showing is full width by 60% of the height; the setLayout call after
		// show replaces it.
		lp.height = (int) (screenHeight*0.6);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setAttributes(lp);
		View v = context.getLayoutInflater().inflate(R.layout.ad_mengceng,
				null);
		TextView title = (TextView) v.findViewById(R.id.ad_mengceng_title);
		TextView content = (TextView) v.findViewById(R.id.ad_mengceng_content);
		TextView yushouyi = (TextView) v.findViewById(R.id.ad_mengceng_shouyi);
		TextView lingquliang = (TextView) v.findViewById(R.id.ad_mengceng_lingquliang);
		TextView shengyushijian = (TextView) v.findViewById(R.id.ad_mengceng_shengyushijian);
		ImageView picture = (ImageView) v.findViewById(R.id.ad_mengceng_image);
		ImageView ling = (ImageView) v.findViewById(R.id.ad_mengceng_ling);
		
		title.setText(entity.getAdTitle());
		content.setText(entity.getContent());
		yushouyi.setText(entity.getAdReveInstruction());
		// Labels are built by concatenation, for example a quantity of 25 gives "领取量：25人已领取".
		lingquliang.setText("领取量："+entity.getQuantity()+"人已领取");
		shengyushijian.setText("剩余时间："+entity.getSydate());
		
		// The picture loads asynchronously, and the default square icon is shown until it arrives.
		imageLoader.displayImage(entity.getPicUrl_0(), picture, baseOption);
		
		ImageView cancelImage = (ImageView) v.findViewById(R.id.ad_mengceng_cancel_iv);
		cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The claim action carries no state beyond the bundle captured by the callback it
		// registers.
		ling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Bundle bundle = new Bundle();
				String adTitle = entity.getAdTitle();
				// 标题超过6个字时截断
				if(!TextUtils.isEmpty(adTitle)&&adTitle.length()>6){
					bundle.putString("title", adTitle.subSequence(0, 6)+"...");
				}else {
					bundle.putString("title", entity.getAdTitle());
				}
				bundle.putString("url", entity.getShortAdUrl());
				bundle.putInt("num", 1);
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {

					@Override
					public void todo() {
						Intent intent = new Intent(context,
								InfoViewActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				IntentMannger.checkLogin(context, bundle);
				// The dialog is dismissed as soon as checkLogin returns, whether or not
				// InfoViewActivity was opened.
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(v);
		dialog.setCancelable(true);
		// Together with setCancelable, this lets a touch outside the dialog close it through
		// cancel.
		dialog.setCanceledOnTouchOutside(true);

	
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
			}
		});
		 
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		// Only the first back-key event, with repeat count 0, cancels the dialog and is consumed;
		// repeated events from a held key return false.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.cancel();
					return true;
				}
				return false;
			}

		});

		dialog.show();
		// The window layout is applied after show. Example: a 1080 by 1920 screen gives 885 by
		// 1152 pixels (1080 × 0.82 = 885.6 and 1920 × 0.6 = 1152, both cast down).
		dialog.getWindow().setLayout((int) (screenWidth*0.82), (int) (screenHeight*0.6));
	}

	public interface ProtocolDialogListener {
		public void onCancel();

		public void onShow();

		public void onBackKeyDown();

		public void onClickOk();

		public void onClickCancel();
	}
}
