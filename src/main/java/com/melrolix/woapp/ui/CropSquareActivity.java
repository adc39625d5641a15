/*
 * Shows the image at the "path" extra inside a square crop frame, turned upright first when it has
 * a stored rotation, and hands back the cropped result. Pressing the crop button clips the frame,
 * saves it under a timestamp name and returns that name with RESULT_OK. The back image finishes
 * without setting a result.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.ui.view.ClipImageSquareLayout;
import com.melrolix.woapp.utils.ImageUtil;

@SuppressWarnings("deprecation")
public class CropSquareActivity extends BaseActivity implements View.OnClickListener {
	
	private String path;//裁剪图片的path
	private TextView btn;//确定按钮
	private ImageView backIv;
	
	private ClipImageSquareLayout mClipImageLayout;//限定正方形裁剪框
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_squarecrop);
		path = getIntent().getStringExtra("path");
		
		btn = (TextView)findViewById(R.id.crop_btn);
		btn.setOnClickListener(this);
		mClipImageLayout = (ClipImageSquareLayout) findViewById(R.id.clipImageLayout);
		
		backIv = (ImageView)findViewById(R.id.crop_backimage);
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing here without setResult leaves the caller with the default cancelled
				// result.
				context.finish();
			}
		});
		
		initWinLayout();
		
		// 按图片的旋转角度摆正后再显示
		int degreee = ImageUtil.readPictureDegree(path);
		Bitmap bitmap = ImageUtil.getSmallBitmap(path);
		// If no bitmap is loaded, the crop frame is left without an image.
		if (bitmap != null) {
			if (degreee == 0) {
				mClipImageLayout.setImageBitmap(bitmap);
			}else {
				mClipImageLayout.setImageBitmap(ImageUtil.rotaingBitmap(degreee, bitmap));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// 生成上传的图片
		Bitmap bitmap = mClipImageLayout.clip();

		// The current time in milliseconds serves both as the saved image's name and as the
		// "imageName" value returned to the caller.
		String imageName = String.valueOf(System.currentTimeMillis());
		ImageUtil.compressAndSave(bitmap, imageName);
		
		// This intent is never started; it only carries the extra back through setResult.
		Intent intent = new Intent(CropSquareActivity.this, InfoViewActivity.class);
		intent.putExtra("imageName", imageName);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initView() {
	}
	
	@Override
	protected void initListener() {
	}

}
