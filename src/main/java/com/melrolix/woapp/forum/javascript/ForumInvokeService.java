/*
 * Acts as the JavaScript bridge object for a forum WebView, so page scripts can drive the native
 * title bar, hand back post data and show a toast. Each bridge call runs on a WebView background
 * thread, so view changes are moved to the UI thread: the visibility switches use runOnUiThread
 * and the title text goes through a Handler. When a script passes a non-empty post JSON, it is
 * parsed and stored on the application object before the activity closes.
 */
package com.melrolix.woapp.forum.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrolix.woapp.forum.entity.FatieGuanggaoEntity;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.List;

public class ForumInvokeService {

    private Activity context;
    private WebView wv;
    private TextView firstTitleTv, secondTitleTv;
    private String url;

    public ForumInvokeService(Activity context, WebView wv, TextView firstTitleTv, TextView secondTitleTv, String url) {
        this.context = context;
        this.wv = wv;
        this.firstTitleTv = firstTitleTv;
        this.secondTitleTv = secondTitleTv;
        this.url = url;
    }


    /**
     * JavaScript bridge calls arrive on a WebView background thread, so the two visibility
     * switches run on the UI thread.
     */
    @JavascriptInterface
    public void setFirstTitleViesible() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstTitleTv.setVisibility(View.VISIBLE);
                secondTitleTv.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void setSecondTitleVIesible() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstTitleTv.setVisibility(View.GONE);
                secondTitleTv.setVisibility(View.VISIBLE);
            }
        });
    }




    @JavascriptInterface
    public void setTitle(String str) {
        // Passes the text as a what-0 message, so the handler sets it rather than the bridge
        // thread touching the view.
        Message message = new Message();
        message.what = 0;
        message.obj = str;
        handler.sendMessage(message);
    }

    /**
     * Built with no Looper argument, so it binds to the thread that constructs this object and
     * runs handleMessage there. Only what 0 is acted on; any other code is ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String str = (String) msg.obj;
                    firstTitleTv.setText(str);
                    break;
                default:
                    break;

            }


        }

        ;
    };


    @JavascriptInterface
    public void getFatiejson(String dataJson) {
        MyDebugUtils.log2E("remoteIn",dataJson);
        // A null or empty JSON skips parsing and leaves the application's stored list as it was,
        // but the activity still finishes below.
        if (!TextUtils.isEmpty(dataJson)) {
            List<FatieGuanggaoEntity> fatieGuanggaoEntityList = ForumJsonPaserUtils.paserFatieDataJson(dataJson);
            // The parsed list is stored on the App instance so that it outlives this activity
            // after finish.
            App application = (App) context.getApplication();
            application.setFatieGuanggaoEntityList(fatieGuanggaoEntityList);
        }
        // Closing the activity is how the page reports that selection is done, whether or not any
        // data came back.
        context.finish();


    }

    @JavascriptInterface
    public void showToast() {
        // Shows a fixed message about the nine-item limit on pictures or ads.
        UIUtils.showToast(context, "最多选择9条图片或广告！");

    }

}
