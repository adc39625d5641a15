/*
 * Shows a user's QR-code page: onCreate reads the nickname, photo URL, QR content URL and user id
 * from the intent extras, fills in the name and a circular avatar, and builds a popup menu. Every
 * onResume rebuilds the QR image. It loads the photo, rounds it, asks MakeQRCodeUtil for a
 * coloured code and lays the code over the current skin background. The skin index resNum is
 * shared by the popup, onResume and the preferences. The popup's save item and the share button
 * both use clip() to snapshot the scroll view and save it to the gallery.
 */
package com.melrolix.woapp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melrolix.woapp.entity.ShareJsEntity;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.ui.view.ErweimaPopWindow;
import com.melrolix.woapp.ui.view.ShareManager;
import com.melrolix.woapp.utils.MakeQRCodeUtil;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.ToolImage;
import com.melrolix.woapp.utils.UIUtils;

import java.io.File;

public class MyErweimaActivity extends BaseActivity {
	private ImageView topBack, erweimaIv;
	private ImageView photoImage,openPictureIv;
	private TextView nameTv;
	private String nickName, phototUrl, erweimaUrl;
	private RelativeLayout titleLayout;
	private TextView caozuoTv;
	private ScrollView scrollView;
	private ErweimaPopWindow popMenu;
	private DisplayImageOptions options;
	/**
	 * resIds and colors are parallel five-entry arrays indexed by resNum, so resNum must stay
	 * within 0–4.
	 */
	private Integer[] resIds;
	private Integer[] colors;
	/**
	 * Set to the same pixel value in calculateView, so the QR image is always square.
	 */
	private static int width = 0;
	private static int height = 0;
	private int resNum;//一个初始皮肤，0
	/**
	 * Last composed QR image. It stays null until renderView succeeds, and the save menu item
	 * checks this before taking a snapshot.
	 */
	private Bitmap bitmap;
	/**
	 * Toggled by the share dialog's show and dismiss callbacks, so share() does not open a second
	 * dialog while one is up.
	 */
	private boolean dialogIsShowing;
	private File file;
	private String userId;
	private Button shareBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myerweima_layout);
		
		// Without extras, all four fields stay null and the page still renders, using the fallback
		// avatar.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			nickName = b.getString("nickName");
			phototUrl = b.getString("phototUrl");
			erweimaUrl = b.getString("erweimaUrl");
			userId = b.getString("userId");
		}

		resIds = new Integer[] { R.drawable.erweimapifu1, R.drawable.erweimapifu2, R.drawable.erweimapifu3,
				R.drawable.erweimapifu4, R.drawable.erweimapifu5 };
		colors = new Integer[] { -4873372, -8927623, -996166, -9281205, -9403600 };
		// Restores the skin last picked in the popup, which only ever stores values 0–4.
		resNum = preferences.getInt("erweimapifu");

		// Must run before displayImage and setText below, because it assigns photoImage and
		// nameTv.
		initView();

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.home_shopphoto)
				.showImageOnFail(R.drawable.home_shopphoto).showImageOnLoading(R.drawable.home_shopphoto)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		baseImageLoader.displayImage(phototUrl, photoImage, options);
		nameTv.setText(nickName);
		// Looked up here rather than in initView; clip() draws this view, so it must be set before
		// any save or share.
		scrollView = (ScrollView) findViewById(R.id.myerweima_scrollview);

		popMenu = new ErweimaPopWindow(context, new ErweimaPopWindow.IPopInterface3() {

			@Override
			public void spinnerClick(View v) {
				switch (v.getId()) {
				case R.id.wo_layout_1:
					// Cycles through the skins and wraps after the last one, e.g. resNum 4 becomes
					// 5 and is reset to 0.
					resNum += 1;
					if(resNum > 4){
						resNum = 0;
					}
					calculateView(resIds[resNum], colors[resNum]);
					// Stored after redrawing so the next launch's onCreate starts on this skin.
					preferences.putInt("erweimapifu", resNum);
					break;
				case R.id.wo_layout_2:
					if (bitmap != null) {
						// Whether the save worked is judged only by ToolImage.file being non-null
						// after the call.
						Bitmap clipBitmap = clip();
						ToolImage.saveImageToGallery(context, clipBitmap);
						UIUtils.showToast(context, ToolImage.file != null ? "您的二维码已保存到手机！" : "二维码保存失败！");
					}else{
						UIUtils.showToast(context, "二维码保存失败！");
					}
					break;
				default:
					break;
				}
			}
		});

		// Runs after popMenu is created; the caozuo click handler only toggles the popup when
		// popMenu is non-null.
		initListener();
		initWinLayout();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start right after onCreate, and again each time the page returns to
		// the foreground.
		calculateView(resIds[resNum], colors[resNum]);
	}

	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.myerweima_title_layout);
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		topBack = (ImageView) findViewById(R.id.top_back);
		nameTv = (TextView) findViewById(R.id.myerweima_nametv);
		erweimaIv = (ImageView) findViewById(R.id.myerweima_erweima_image);
		photoImage = (ImageView) findViewById(R.id.myerweima_photot);
		caozuoTv = (TextView) findViewById(R.id.myerweima_caozuo_tv);
		shareBtn = (Button) findViewById(R.id.myerweima_share);
	}

	@Override
	protected void initListener() {
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});

		caozuoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popMenu != null) {
					if (popMenu.isShowing()) {
						popMenu.dismiss();
					} else {
						popMenu.showAsDropDown(v);
					}
				}
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves a snapshot first and shares only if a file was written; only the title is
				// filled in, other entity fields keep their defaults.
				Bitmap bitmap = clip();
				ToolImage.saveImageToGallery(context, bitmap);
				ShareJsEntity jsEntity=new ShareJsEntity();
				jsEntity.setTitle("我的二维码");
				if(ToolImage.file != null){
					share(jsEntity, ToolImage.file.toString());
				}
			}
		});
	}


	/**
	 * 生成二维码
	 * @param resId
	 * @param color
	 */
	private void calculateView(final int resId, final int color) {
		height = UIUtils.dip2px(context, 250);
		width = height;
		// Loads asynchronously. Success and failure both call renderView, so a QR code appears
		// even when the photo cannot be loaded.
		baseImageLoader.loadImage(phototUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				renderView(loadedImage, resId, color);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				renderView(null, resId, color);
			}
		});
	}

	/**
	 * Any exception from the QR utilities is only printed, and the view keeps its previous image.
	 */
	private void renderView(Bitmap bitmap1, int resId, int color) {
		bitmap1 = toRoundBitmap(bitmap1);
		Bitmap sBitmap = MakeQRCodeUtil.gainBitmap(context, resId);

		// The fallback drawable is used as is and is not passed through toRoundBitmap.
		if (bitmap1 == null) {
			bitmap1 = MakeQRCodeUtil.gainBitmap(context,R.drawable.home_shopphoto);
		}

		try {
			bitmap = MakeQRCodeUtil.makeQRImage(bitmap1, erweimaUrl,
					width, height, color);
			bitmap = MakeQRCodeUtil.addBackground(bitmap, sBitmap);
			erweimaIv.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/* bitmap转为圆形图像 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// r is the shorter side, e.g. a 300×200 photo gives r = 200.
		int r = 0;
		if (width > height) {
			r = height;
		} else {
			r = width;
		}
		Bitmap backgroundBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBmp);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);
		// A corner radius of half the side turns the r×r square at the top-left into a circle.
		canvas.drawRoundRect(rect, r / 2, r / 2, paint);
		// SRC_IN keeps only source pixels that fall on the circle. The whole photo is scaled into
		// the r×r square, and the rest of the width×height result stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return backgroundBmp;
	}
	
	public void share(ShareJsEntity jsEntity,String imagePaht){
		if(!dialogIsShowing){
			ShareManager.ShowShareDialog(context,"", jsEntity.getTitle(), jsEntity.getTitleUrl(), jsEntity.getContent(),
					jsEntity.getImgUrl(), jsEntity.getSite(),jsEntity.getSiteUrl(),
					jsEntity.getRecommend(),new ShareManager.ShareListener() {

						@Override
						public void onWeChatClick() {
							
						}
						
						@Override
						public void onError(String type,String error) {
							// Errors from Wechat, QQ and QZone get no toast here; every other
							// platform shows the error text.
							if(!("Wechat".equals(type) || "QQ".equals(type) || "QZone".equals(type))){
								Toast.makeText(context, error, Toast.LENGTH_LONG).show();
							}
						}
						
						@Override
						public void onComplete(String type) {
							// The success toast is also skipped for ShortMessage, in addition to
							// the three platforms above.
							if(!("ShortMessage".equals(type)|| "Wechat".equals(type) || "QQ".equals(type) || "QZone".equals(type))){
								Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
							}
						}
						
						@Override
						public void onCancel(String type) {
							if(!("Wechat".equals(type) || "QQ".equals(type) || "QZone".equals(type))){
								Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
							}
						}
						
						@Override
						public void onDialogDismiss() {
							dialogIsShowing = false;
						}

						@Override
						public void onGetBitmap(Bitmap bitmap){
						}

						@Override
						public void onCopy() {
							Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_LONG).show();
						}

						@Override
						public void OnDialogShow() {
							dialogIsShowing = true;
						}
					},imagePaht);
		}
	}

	
	public Bitmap clip() {
		// Captures a full-screen-wide, 420dp-tall strip of the scroll view, drawn from the top of
		// its content.
		Bitmap bt = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), UIUtils.dip2px(context, 420), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bt);
		scrollView.draw(c);
		bt = Bitmap.createBitmap(bt, 0, 0, ScreenUtils.getScreenWidth(context) , UIUtils.dip2px(context, 420));
		return bt;
	}
}
