/*
 * Abstract base for the app's screens. onCreate sets up shared helpers (the context, preferences,
 * image loader options and a loading dialog) and makes the status bar transparent, with the
 * content drawn beneath it. Subclasses call setContentView, implement initView and initListener,
 * and may call initTitleLayout and initCityLayout, which look up view ids that must exist in the
 * subclass layout. The back key and the title back image both lead to pressKeyBack, and the city
 * picker leads to changeCity; both are empty hooks for subclasses. onResume records the foreground
 * activity in a static field that getRunningActivity returns.
 */
package com.melrolix.woapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.ui.view.CityChangeManager;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.ui.view.WoPopWindow;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.melrolix.woapp.utils.UIUtils;
import com.slidingmenu.lib.SlidingMenu;

public abstract class BaseActivity extends FragmentActivity {
    protected DisplayImageOptions baseOption;
    protected Activity context;
    protected ImageLoader baseImageLoader;
    protected RelativeLayout winLayout;
    protected SlidingMenu slidingMenu;
    /**
     * Assigned only in onResume and never reset in this class, so it holds the most recently
     * resumed screen.
     */
    static Activity Running = null;
    protected LoadingDialog dialog;
    /**
     * Not set in this class; even when it is true, the back key still calls pressKeyBack first.
     */
    protected boolean isCose;//true：onKeyDown直接消费按键事件
    protected SharePreferenceUtil preferences;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = App.getPreference();
        baseImageLoader = ImageLoader.getInstance();
        // These are shared display options with memory and disk caching, and EXIF orientation is
        // applied. Subclasses use them with baseImageLoader.
        baseOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        // Created once per screen so that subclasses can call setToast, show and dismiss on it
        // without building their own.
        dialog = new LoadingDialog(context, R.style.LoginDialog);
        //如果是Android5.0以上、系统状态栏背景透明且activity内容显示在状态栏之上


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the layout flags let content extend under the status bar.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //如果是4.4~5.0的android系统、状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
 @Override
    protected void onResume() {
        super.onResume();
        Running = this;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Checking for a repeat count of 0 makes a held back key call pressKeyBack only once
            // per press.
            if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
                pressKeyBack();
            }
        // When isCose is false, the event is also passed on to the framework's default handling.
        return isCose ? true:super.onKeyDown(keyCode, event);
    }

    protected  void pressKeyBack(){};

    /**
     * Requires win_layout and the title_layout ids in the current layout, so call it after
     * setContentView. num is passed to WoPopWindow and also controls whether the wo image is
     * shown.
     */
    protected void initTitleLayout(String content, int num) {
        initWinLayout();
        RelativeLayout titlaLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titlaLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        final TextView contentTextView = (TextView) findViewById(R.id.title_layout_text);
        final ImageView woImage = (ImageView) findViewById(R.id.title_layout_woimage);
        ImageView back = (ImageView) findViewById(R.id.title_layout_backimage);
        woImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // A new popup is built on each click.
                WoPopWindow menuPop = new WoPopWindow(context, num, new WoPopWindow.IPopInterface2() {
                    @Override
                    public void spinnerClick(View v) {
                    }
                });
                if (menuPop != null) {
                    if (menuPop.isShowing()) {
                        menuPop.dismiss();
                    } else {
                        // The popup opens below woImage, shifted left by 65dp converted to pixels
                        // and 10 pixels down.
                        menuPop.showAsDropDown(woImage, -UIUtils.dip2px(context, 65.0F), 10);
                    }
                }
            }
        });
        // The back image takes the same path as the hardware back key, so subclasses override
        // pressKeyBack once to handle both.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressKeyBack();
            }
        });
        if (num == 5) {
            woImage.setVisibility(View.GONE);
        }
        contentTextView.setText(content);
    }

    protected void initCityLayout() {
        LinearLayout cityLayout = (LinearLayout) findViewById(R.id.city_select_btn);
        cityLayout.setVisibility(View.VISIBLE);
        final TextView cityTv = (TextView) findViewById(R.id.city_select_text);
        // On a selection, the subclass hook changeCity runs first, and then the label shows the
        // new province name.
        final CityChangeManager cityChangeManager = new CityChangeManager(context, new CityChangeManager.OnCityChangeManagerListener() {
            @Override
            public void onCitySelect(String provinceName, String proviceCode) {
                changeCity(provinceName, proviceCode);
                cityTv.setText(provinceName);
            }
        });
        // The initial label comes from the stored preference "city_select_name", not from the
        // picker.
        cityTv.setText(preferences.getString("city_select_name"));
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityChangeManager.showCity();
            }
        });
    }

    protected void changeCity(String provinceName, String proviceCode) {
    }

    protected void initWinLayout() {
        winLayout = (RelativeLayout) findViewById(R.id.win_layout);
        // On KitKat and later the top padding equals the status bar height, because onCreate lets
        // content draw under the transparent status bar.
        winLayout.setBackgroundColor(0xFFFC5F01);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            winLayout.setPadding(0, UIUtils.getStatusBarHeight(context), 0, 0);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the layout must contain
     * progress_layout.
     */
    public void setLoadingLayout(int visable) {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        relativeLayout.setVisibility(visable);
    }
    public void setErrorLayout(int visable) {
        LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.error_layout);
        relativeLayout.setVisibility(visable);
    }

	public static Activity getRunningActivity() {
		return Running;
	}

    /**
     * 启动Activity：默认不关闭当前Activity
     *
     * @param targetClazz 跳转的Activity
     * @param bundle      跳转Activity携带的数据
     */
    protected void startActivity(Class<?> targetClazz, Bundle bundle) {
        // Request code 0 makes the overload below call the plain startActivity, so no result comes
        // back.
        startActivityForResult(targetClazz, bundle, 0);
    }

    /**
     * 启动Activity：默认不关闭当前Activity；requestCode为0时不等待结果
     *
     * @param targetClazz 跳转的Activity
     * @param bundle      跳转Activity携带的数据
     * @param requestCode 请求码
     */
    protected void startActivityForResult(Class<?> targetClazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, targetClazz);
        if (bundle != null)
            intent.putExtras(bundle);
        // Every non-zero code, negative ones included, goes to startActivityForResult.
        switch (requestCode) {
            case 0:
                startActivity(intent);
                break;
            default:
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * The base onCreate never calls these; each subclass calls them itself after setContentView,
     * in the order initView then initListener.
     */
    protected abstract void initView();

    protected abstract void initListener();


}
