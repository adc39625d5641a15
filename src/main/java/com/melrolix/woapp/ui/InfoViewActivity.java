/*
 * Hosts a WebViewFragment under a title bar and runs the photo pick, crop and upload round trip
 * for it. Camera or gallery results arrive in onActivityResult and go to a square or free crop
 * screen. The crop result triggers upLoadBgImg on a worker thread, which posts a multipart
 * request. Its outcome returns through the Handler on the UI thread, which updates the fragment or
 * shows a toast. Static fields in RemoteInvokeService (mCurrentPhotoFile, shopId, imgType) are
 * shared state that picks both the crop screen and the upload endpoint, and every new intent
 * rebuilds the fragment.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.forum.utils.Workaround;
import com.melrolix.woapp.jsinvoke.RemoteInvokeService;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.FileUtils;
import com.melrolix.woapp.utils.ImageUtil;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 网页打包成app跳转界面
 */

public class InfoViewActivity extends BaseActivity {

    private TextView titleTv, cityTv, titleEdit;
    private LinearLayout citySelectLayout;
    private ImageView searchIv, addTionImage, woImage;
    private WebViewFragment webViewFragment;

    private File mCurrentPhotoFile;
    private String imagePath;
    private Bitmap photoBM;
    private LoadingDialog dialog;

    /**
     * Request codes compared in onActivityResult: camera capture, gallery pick, and a finished
     * crop that is ready to upload.
     */
    private final int CAMERA_WITH_DATA = 100;// 照相
    private final int XIANGCE_WITH_DATA = 102;// 选相册
    private final int FROMCROM = 103;// 相册、照相裁剪完毕 可以上传
    /**
     * These two are Message.what values sent from the upload thread to the Handler, not request
     * codes.
     */
    private final int FASONGSUCCESS = 104;// 发送成功
    private final int FASONGFAIL = 105;// 发送失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infoview);
        // Shown just before the upload thread starts and dismissed in the Handler for both success
        // and failure.
        dialog = new LoadingDialog(context, R.style.LoginDialog);
        dialog.setToast("正在上传，请稍后");
        if (Build.VERSION.SDK_INT >= 19) {
            Workaround.assistActivity(this);
        }

        initView();
        initData(getIntent());
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the fragment first, whatever its request code, before the
        // branches below run.
        webViewFragment.uploadResult(resultCode, data);
        // The camera branch needs RESULT_OK and a file recorded in RemoteInvokeService; that
        // file's path is handed to the crop screen.
        if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK && RemoteInvokeService.mCurrentPhotoFile != null) {
            Intent intent;
            // A square crop is used when there is no shopId (personal photo) or when imgType is
            // "logo"; a shop with imgType "bg", for example, goes to CropActivity.
            if (TextUtils.isEmpty(RemoteInvokeService.shopId) || "logo".equals(RemoteInvokeService.imgType)) {
                intent = new Intent(context, CropSquareActivity.class);
            }else {
                intent = new Intent(context, CropActivity.class);
            }
            intent.putExtra("path", RemoteInvokeService.mCurrentPhotoFile.getPath());
            startActivityForResult(intent, FROMCROM);
        } else if (requestCode == XIANGCE_WITH_DATA && data != null) {
            Intent intent;
            if (TextUtils.isEmpty(RemoteInvokeService.shopId) || "logo".equals(RemoteInvokeService.imgType)) {
                intent = new Intent(context, CropSquareActivity.class);
            }else {
                intent = new Intent(context, CropActivity.class);
            }
            Uri uri = data.getData();
            if (uri != null) {
                intent.putExtra("path", ImageUtil.getRealFilePath(context, uri));
                startActivityForResult(intent, FROMCROM);
            }
        } else if (requestCode == FROMCROM && resultCode == Activity.RESULT_OK) {
            // The crop screen returns only a file name under "imageName"; the full path is
            // resolved here and stored before the thread that reads it starts.
            imagePath = FileUtils.getImgPath(data.getStringExtra("imageName"));
            dialog.show();
            // The upload runs off the UI thread because Android disallows network calls on the
            // main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upLoadBgImg();
                }
            }).start();
        } else if (requestCode == 1010) {
            // Request 1010 returns a "url" extra that is loaded into the current fragment.
            if (resultCode == Activity.RESULT_OK && data != null) {
               Bundle bundle = data.getExtras();
                if (bundle != null) {
                    webViewFragment.loadUrl(bundle.getString("url"));
                }
            }
        }else if (requestCode == 1025 && App.hasLogined()){
            webViewFragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity rereads the new extras, and initData replaces the fragment with a
        // fresh one.
        initData(intent);
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.title_layout_text);
        citySelectLayout = (LinearLayout) findViewById(R.id.city_select_btn);
        cityTv = (TextView) findViewById(R.id.city_select_text);
        searchIv = (ImageView) findViewById(R.id.title_layout_search_image);
        woImage = (ImageView) findViewById(R.id.title_layout_woimage);
        addTionImage = (ImageView) findViewById(R.id.top_addicon);
        titleEdit = (TextView) findViewById(R.id.title_edit_text);
    }

    @Override
    protected void initListener() {
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", true);
                bundle.putString("spinnerType", "订单");
                bundle.putString("trans", "main");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void pressKeyBack() {
        isCose = true;
        // Back is delegated to the fragment after setting the inherited isCose flag.
        webViewFragment.pressBack();
    }

    /**
     * With no extras the title is null, num is 0 and search stays hidden; the fragment still
     * receives the same, possibly null, bundle.
     */
    private void initData(Intent intent) {
        String title = null;
        int num = 0;
        boolean isOrder = false;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            num = bundle.getInt("num");
            isOrder = bundle.getBoolean("isOrder");
        }
        initTitleLayout(title, num);
        if (isOrder) {
            searchIv.setVisibility(View.VISIBLE);
        } else {
            searchIv.setVisibility(View.GONE);
        }

        webViewFragment = (WebViewFragment) WebViewFragment.newInstance(WebViewFragment.class, bundle);
        // The fragment gets the title bar views so the page can change them.
        webViewFragment.setTitleView(titleTv, citySelectLayout, cityTv,addTionImage,woImage,titleEdit,searchIv);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.infoView_fragmentLayout, webViewFragment);
            transaction.commit();
        }
    }

    /**
     * Created in a field initializer on the UI thread, so handleMessage runs there and may touch
     * the dialog and toasts. msg.obj holds the response text only for FASONGSUCCESS.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            dialog.dismiss();
            switch (msg.what) {
                case FASONGSUCCESS:
                    try {
                        JSONObject jo = new JSONObject(json);
                        MyDebugUtils.logE(json);
                        String code = jo.optString("code");
                        String imgUrl = jo.optString("imgUrl");
                        String msgs = jo.optString("msg");
                        // Only code "0000" applies the returned imgUrl; any other code shows the
                        // server's msg text.
                        if ("0000".equals(code)) {
                            webViewFragment.setDianpuBg(imgUrl);
                        } else {

                            UIUtils.showToast(context, msgs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case FASONGFAIL:

                    UIUtils.showToast(context, "上传失败");
                    break;

            }
        }
    };

    private void upLoadBgImg() {

        try {

            HttpClient httpclient = App.getHttpClient();

            HttpPost httppost;
            // Same shopId test as the crop choice: no shopId uploads a personal photo, otherwise a
            // shop background.
            if (TextUtils.isEmpty(RemoteInvokeService.shopId)){
                httppost = new HttpPost("https://upload.example/wlm/tWlmUserInfoClient/uploadPersonPhoto.client");
            }else {

                httppost = new HttpPost("https://upload.example/wlm/tWlmShopClient/uploadShopBg.client");
            }
            MultipartEntity mpEntity = new MultipartEntity();
            mpEntity.addPart("access_token", new StringBody(App.getAccess_token(), Charset.forName("UTF-8")));
            mpEntity.addPart("version", new StringBody(App.getVersion(), Charset.forName("UTF-8")));
            /********************** 压缩图片 begin ********************************/
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image size, which is then used to pick a sample size
            // for the real decode.
            options.inJustDecodeBounds = true;
            photoBM = BitmapFactory.decodeFile(imagePath, options);
            int nPhotoWidth = options.outWidth;
            // For example, a width of 2000 gives 2000 / 640 = 3, which the decoder rounds down to
            // a power of two, 2, giving a 1000 px wide bitmap. Widths under 640 give 0, which the
            // decoder treats as 1.
            options.inSampleSize = nPhotoWidth / 640;
            options.inJustDecodeBounds = false;
            photoBM = BitmapFactory.decodeFile(imagePath, options);// 得到图片
            ByteArrayOutputStream photoBao = new ByteArrayOutputStream();
            // At quality 100 the size is cut mainly by the sampling above, not by JPEG
            // compression.
            photoBM.compress(Bitmap.CompressFormat.JPEG, 100, photoBao);// 压缩到输出流
            ByteArrayBody photoBody = new ByteArrayBody(photoBao.toByteArray(), "android.jpg");// 转换成byte数组
            mpEntity.addPart("myfiles", photoBody);
            if (!TextUtils.isEmpty(RemoteInvokeService.shopId)){
                // shopId, and imgType only when it is "logo", are sent only for shop uploads;
                // these parts use StringBody without an explicit charset.
                mpEntity.addPart("shopId", new StringBody(RemoteInvokeService.shopId));
                if ("logo".equals(RemoteInvokeService.imgType)){
                    mpEntity.addPart("imgType", new StringBody("logo"));
                }
            }


            /********************** 压缩图片 end ********************************/
            httppost.setEntity(mpEntity);
            StringBody body = new StringBody("android.jpg", Charset.forName("UTF-8"));
            mpEntity.addPart("names", body);

            HttpResponse response = httpclient.execute(httppost);

            // Any status other than 200 is turned into an exception. A failed decode, a network
            // error and a bad status all end in the single FASONGFAIL path.
            if (response.getStatusLine().getStatusCode() == 200) {// 上传成功
                Message msg = new Message();
                msg.what = FASONGSUCCESS;
                // The response body is read on the worker thread and passed to the Handler as a
                // String.
                msg.obj = EntityUtils.toString(response.getEntity());
                Handler.sendMessage(msg);
            } else {
                throw new Exception();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Handler.sendEmptyMessage(FASONGFAIL);
        }

    }
}
