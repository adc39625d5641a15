/*
 * Shows one image as a full-screen application window over an Activity through its WindowManager,
 * and takes it down on tap or on request. The ImageView and WindowManager are created on the first
 * addMoBan and reused afterwards, so later calls only swap the image and relayout the same window.
 */
package com.melrolix.woapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 在Activity上层覆盖显示引导图片，点击图片后移除
 */
public class FactoryCalss {
    public ImageView img;
    public WindowManager windowManager;

    @SuppressLint("NewApi")
    public void addMoBan(final Activity context, int resourceId) {
        // Both are built only once, from the first Activity passed in; later activities reuse that
        // ImageView and WindowManager.
        if (windowManager == null || img == null) {
            windowManager = context.getWindowManager();
            img = new ImageView(context);
            img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        img.setImageResource(resourceId);
        // ARGB color: alpha 0x99 (153 of 255) over black, so content behind shows through dimmed.
        img.setBackgroundColor(0x99000000);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888; // 支持透明
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenHeight(context) - UIUtils.getStatusHeight(context);


        // An attached view is relaid out instead of being added again, so repeat calls keep a
        // single window.
        if (img.getParent() != null) {
            windowManager.updateViewLayout(img, params);
        } else {
            windowManager.addView(img, params);
        }

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                windowManager.removeView(img);
            }
        });


    }

    /**
     * Needs a prior addMoBan so both fields are set and the image is attached.
     */
    public void removeView() {
        windowManager.removeView(img);
    }
}
