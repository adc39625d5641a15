/*
 * Settings screen: onCreate reads a stored update record, binds the views, wires the click
 * handlers and shows the cache size and the Weibo binding state. Update detection happens once, in
 * initListener, by comparing the installed versionName with the version loaded from the
 * "updatejson" preference, so that preference must be read before initListener runs. Weibo binding
 * goes through ShareSDK: unbinding updates the label directly, while binding results come back
 * through listener callbacks posted to the handler as messages 9, 10 and 11. Cache clearing and
 * size reporting both cover only the two image folders under the app cache directory.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.ui.view.CustomDialogManager.CustomeDialogListener;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.IntentMannger.IntentInferce;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:设置</p>
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout checkVersionLayout;//检测版本
    private RelativeLayout aboutmeLayout;//关于我
    private TextView clearCacheTextView;//缓存大小
    private RelativeLayout releaseCacheLayout;//清除缓存
    private RelativeLayout safeLayout;//安全设置
    private RelativeLayout weiboLayout;//绑定微博
    private TextView tv_version;//新版本提示
    private TextView edit_cancel_weibo_tv;//绑定微博
    /**
     * Fallback update version and download link, used when the "updatejson" preference is empty or
     * cannot be parsed.
     */
    private String version = "1.0";
    private String url = "http://app.example/client/download/app_v1.0.apk";
    private LinearLayout ll_sehngming;//特别声明
    private Button logoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        String updateJson = preferences.getString("updatejson");
        try {
            // Both keys are read with getString, which throws when a key is missing; a record
            // holding "version" but no "url" therefore updates version and keeps the default url.
            if (!TextUtils.isEmpty(updateJson)) {
                JSONObject jo = new JSONObject(updateJson);
                version = jo.getString("version");
                url = jo.getString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initView must run before initListener and getCacheSize, since both dereference the views
        // it looks up; the version fields must already be loaded here because initListener
        // compares them.
        initView();
        initListener();
        this.initTitleLayout("设置", 4);
        clearCacheTextView.setText(getCacheSize());
        Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);

        // A valid SinaWeibo platform means an authorized account is stored, so the label offers
        // unbinding; otherwise it offers binding.
        if (sina.isValid()) {
            edit_cancel_weibo_tv.setText("取消绑定");
        } else {
            edit_cancel_weibo_tv.setText("绑定");

        }

    }


    @Override
    protected void pressKeyBack() {
        super.pressKeyBack();
        // Finishes this activity once the base back handling has run.
        context.finish();
    }

    @Override
    protected void initView() {
        safeLayout = (RelativeLayout) findViewById(R.id.safe_layout);
        releaseCacheLayout = (RelativeLayout) findViewById(R.id.ll_gestrue_clear);
        aboutmeLayout = (RelativeLayout) findViewById(R.id.aboutmelayout);
        checkVersionLayout = (LinearLayout) findViewById(R.id.ll_checkVersion);
        weiboLayout = (RelativeLayout) findViewById(R.id.weibo_edit);
        edit_cancel_weibo_tv = (TextView) findViewById(R.id.edit_cancel_weibo);
        tv_version = (TextView) findViewById(R.id.tv_version);
        clearCacheTextView = (TextView) findViewById(R.id.set_cache);
        ll_sehngming = (LinearLayout) findViewById(R.id.ll_sehngming);
        logoutBtn = (Button) findViewById(R.id.setting_logout_button);
        // The logout button is shown only when App reports a logged-in user; the visibility is
        // decided once, when the views are bound.
        if (App.hasLogined()) {
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the login through App and closes the screen without starting another one.
                App.logOut();
                context.finish();
            }
        });
        safeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The callback is stored in IntentMannger before checkLogin is called, because
                // checkLogin receives only the context; the stored callback is what opens the
                // safety settings page with request code 2001.
                IntentMannger.setIntentInterface(new IntentInferce() {

                    @Override
                    public void todo() {
                        IntentMannger.gotoWebForResult(context, "http://app.example/safe/safeSetting.html", "安全设置",
                                4, 2001);
                    }
                });
                IntentMannger.checkLogin(context);
            }
        });

        releaseCacheLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCache();
            }
        });
        aboutmeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutmeActivity.class, null);
            }
        });
        ll_sehngming.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShengmingActivity.class, null);
            }
        });
        weiboLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {

                final Platform sina = ShareSDK.getPlatform(SettingActivity.this, SinaWeibo.NAME);
                sina.SSOSetting(false);
                // A non-empty user id in the platform database means an account is bound, so the
                // click offers unbinding; otherwise it starts binding.
                if (!TextUtils.isEmpty(sina.getDb().getUserId())) {
                    CustomDialogManager.show(context, "温馨提示", "是否要取消绑定？", true, "取消", "确定", false, new CustomeDialogListener() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClickOk() {
                            // Confirming the unbind updates the label at once and removes the
                            // stored account; no listener callback is involved on this path.
                            edit_cancel_weibo_tv.setText("绑定");
                            Toast.makeText(getApplicationContext(), "取消绑定成功", 10).show();
                            sina.removeAccount();

                            //将cookies清空
                            CookieSyncManager.createInstance(SettingActivity.this);
                            // CookieSyncManager.createInstance is called first because older
                            // Android versions require it before CookieManager is used;
                            // removeAllCookie clears every WebView cookie, not only the
                            // platform's.
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();


                        }

                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onBackKeyDown() {

                        }
                    });

                } else {
                    // showUser(null) starts the request for the current user; its outcome arrives
                    // later through the listener below, which only posts message codes so that the
                    // handler updates the label and shows the toasts.
                    sina.showUser(null);
                    sina.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            handler.sendEmptyMessage(9);
                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            handler.sendEmptyMessage(10);

                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            handler.sendEmptyMessage(11);

                        }
                    });
                }
            }
        });


        // A negative result from MainActivity.compareVersion for the installed versionName against
        // the stored version selects the download branch; otherwise the row only reports that the
        // app is current. The choice is made once per creation of the screen.
        if (MainActivity.compareVersion(getVersion(), version) < 0) {
            tv_version.setText("检测到新版本");
            checkVersionLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    download(url);
                }
            });

        } else {
            tv_version.setText("已是最新版本");
            checkVersionLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Toast.makeText(context, "已是最新版本", 10).show();
                }
            });

        }
    }

    /**
     * Label texts the handler writes back after a binding attempt; they match the strings onCreate
     * uses.
     */
    private final String BANDING = "绑定";
    private final String BANDING_CANCEL = "取消绑定";

    /**
     * The handler is created during construction on the main thread, so binding results posted
     * from the ShareSDK callbacks touch the views on that thread. Code 9 (error) and code 11
     * (cancel) both restore the bind label, code 10 (success) switches to the unbind label, and
     * other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    Toast.makeText(getApplicationContext(), "绑定失败", 10).show();
                    edit_cancel_weibo_tv.setText(BANDING);
                    break;

                case 10:
                    edit_cancel_weibo_tv.setText(BANDING_CANCEL);
                    Toast.makeText(getApplicationContext(), "绑定成功", 10).show();
                    break;
                case 11:
                    Toast.makeText(getApplicationContext(), "绑定取消", 10).show();
                    edit_cancel_weibo_tv.setText(BANDING);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * 删除Cache
     */
    private void deleteCache() {

        // Nothing is deleted until the user confirms in the dialog. On confirm, only the files
        // directly inside the two image folders are deleted, the folders themselves are kept, and
        // the shown size is recomputed afterwards.
        CustomDialogManager.show(this, "温馨提示", "是否要清除缓存？", true, "取消", "清除", false, new CustomeDialogListener() {

            @Override
            public void onShow() {

            }

            @Override
            public void onClickOk() {
                try {
                    File webImageCacheDir = new File(getCacheDir().getAbsolutePath() + File.separator + "web_image_cache");
                    if (webImageCacheDir.exists()) {//删除图片缓存
                        File[] files = webImageCacheDir.listFiles();
                        // listFiles returns null on an I/O error, so this check skips the folder
                        // instead of throwing.
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();
                            }
                        }
                    }

                    File woCacheImageDir = new File(getCacheDir().getAbsolutePath() + File.separator + "wo_cache_image");
                    if (woCacheImageDir.exists()) {//删除图片缓存
                        File[] files = woCacheImageDir.listFiles();
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();
                            }
                        }
                    }
                    // The size is recomputed from disk, so a file whose delete returned false
                    // still counts in the shown size.
                    clearCacheTextView.setText(getCacheSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBackKeyDown() {

            }
        });
    }

    /**
     * 计算缓存目录下所有文件的大小
     */
    private String getCacheSize() {
        // This is the text returned when the size cannot be computed; the M suffix is still
        // appended, giving "0M".
        String dirSizeStr = "0";
        int dirSize = 0;
        try {
            File webImageCacheDir = new File(getCacheDir().getAbsolutePath() + File.separator + "web_image_cache");
            File woCacheImageDir = new File(getCacheDir().getAbsolutePath() + File.separator + "wo_cache_image");

            if (webImageCacheDir.exists()) {
                File fileList[] = webImageCacheDir.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        // Only the files directly inside each folder are summed; the contents of
                        // subfolders are not added.
                        dirSize += fileList[i].length();
                    }
                }
            }

            if (woCacheImageDir.exists()) {
                File fileList[] = woCacheImageDir.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        dirSize += fileList[i].length();
                    }
                }
            }

            // 1048576 is 1024×1024, so the byte total becomes megabytes; for example, 1572864
            // bytes gives 1.5, formatted as "1.50M".
            double s = dirSize / 1048576.0;
            DecimalFormat df = new DecimalFormat("#.00");
            dirSizeStr = df.format(s);
            // The "#.00" pattern writes no leading zero, so 0.3 formats as ".30" and is patched to
            // "0.30". An empty cache formats as ".00", becomes "0.00" and is then shortened to
            // "0", so the method returns "0M".
            if (dirSizeStr.startsWith(".")) {
                dirSizeStr = "0" + dirSizeStr;
            }
            if ("0.00".equals(dirSizeStr)) {
                dirSizeStr = "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dirSizeStr + "M";
    }

    /**
     * 版本更新
     *
     * @param url 下载地址
     */
    private void download(final String url) {
        // Asks for confirmation first; the url passed in comes from the update record or the
        // default.
        CustomDialogManager.show(this, "温馨提示", "是否更新？", true, "取消", "确定", false, new CustomeDialogListener() {

            @Override
            public void onShow() {

            }

            @Override
            public void onClickOk() {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, "下载地址解析错误", 10).show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Html.fromHtml decodes HTML entities such as &amp; that a stored link may
                    // contain, before the string is parsed as a Uri.
                    Uri content_uri_browsers = Uri.parse(Html.fromHtml(url).toString());
                    intent.setData(content_uri_browsers);
                    // The stock browser is targeted explicitly; if startActivity throws, for
                    // example because that component is absent, the component is cleared and the
                    // system picks any app that handles ACTION_VIEW for the link.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        // 系统浏览器不可用时交由默认程序打开
                        intent.setComponent(null);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBackKeyDown() {

            }
        });
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Reads the versionName of this package from PackageManager; initListener compares this
        // value with the stored update version.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
}
