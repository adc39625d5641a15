/*
 * Lets the user crop a chosen image and returns the saved file's name to the caller. onCreate
 * loads a downsampled bitmap from the path extra, rotates it by the orientation ImageUtil reads
 * from the file, and shows it in the clip layout. Tapping the confirm text clips the image, saves
 * it under a millisecond timestamp and finishes with RESULT_OK and an imageName extra.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.ui.view.ClipImageLayout;
import com.melrolix.woapp.utils.ImageUtil;

public class CropActivity extends BaseActivity implements View.OnClickListener{

	private ClipImageLayout mClipImageLayout;
	private ImageView backImage;
	private TextView btn;
	private String path;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		path = getIntent().getStringExtra("path");
		btn = (TextView) findViewById(R.id.crop_btn);
		btn.setOnClickListener(this);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		backImage = (ImageView) findViewById(R.id.crop_backimage);
		initWinLayout();
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		
		int degree = ImageUtil.readPictureDegree(path);
		Bitmap bitmap = ImageUtil.getSmallBitmap(path);
		// If no bitmap could be loaded, the clip layout stays empty. A nonzero degree, for example
		// 90, shows the bitmap rotated by that amount.
		if(bitmap != null) {
			if(degree == 0) {
				mClipImageLayout.setImageBitmap(bitmap);
			} else {
				mClipImageLayout.setImageBitmap(ImageUtil.rotaingBitmap(degree, bitmap));
			}
		}
		initWinLayout();
	}

	@Override
	public void onClick(View v) {
		// The caller receives only the timestamp name, not a path, and must find the file where
		// compressAndSave stores it.
		Bitmap bitmap = mClipImageLayout.clip();
		// 图片命名
		String imageName = String.valueOf(System.currentTimeMillis());
		// 图片保存
		ImageUtil.compressAndSave(bitmap, imageName);
		Intent intent = new Intent(this, InfoViewActivity.class);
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
