/*
 * Polls the forum server for new messages and resubmits cached picture uploads from a background
 * thread. Each start launches a thread that, while the network is available, posts the client's
 * version, device id and token every ten seconds and broadcasts a red-point intent when the reply
 * reports new messages. On every tenth round, starting with the first, it reads the
 * "uploadpicture" cache and starts UploadImageService with uploadType 1 once per cached topic. The
 * static App.hasLaunchNewsMessage flag is set when uploads are launched and cleared after the next
 * sleep, so other polling threads skip their upload step during that window.
 */
package com.melrolix.woapp.forum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.NetWorkTool;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 轮询是否有新消息  缓存中的图片重新上传
 *
 */
public class NewMessageService extends Service {
    private SharePreferenceUtil preference;
    private Map<String, List<JigonggeTupian>> mMap;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        preference = App.getPreference();
        // Each onStartCommand starts its own loop, so repeated starts give several polling threads
        // running at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int i = 0;

                // The network check is made before every round, so with no connection at start the
                // thread exits at once. Once it exits, polling stays stopped until the service is
                // started again.
                while(NetWorkTool.netIsAvailable()){
                    getData();
                    // The modulus is true for i = 0, 10, 20 and so on, so with ten-second sleeps
                    // the upload retry runs at start and then about every 100 seconds.
                    if(i%10==0){
                        if(!App.hasLaunchNewsMessage){
                            upLoadFailurePicture();
                            App.hasLaunchNewsMessage=true;
                        }
                    }
                    i++;
                    try {
                        Thread.sleep(1000*10);
                        // The flag is cleared only after a full sleep; an interrupted sleep jumps
                        // to the catch and leaves it set.
                        App.hasLaunchNewsMessage = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The cached text is a JSON object keyed by topic id, where each value is that topic's picture
     * array. One upload service is started per key. If the text does not parse, the constructor
     * throws, the catch logs it and nothing is started.
     */
    private void upLoadFailurePicture() {
        CacheDao cacheDao=CacheDao.getInstance(this);
        String uploadPictureJson = cacheDao.getData("uploadpicture");
        try {
            JSONObject jsonObject = new JSONObject(uploadPictureJson);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String topic_id = it.next();
                // The extra needs an ArrayList of Parcelables, hence the cast of the parsed list.
                ArrayList<JigonggeTupian> pictureList = (ArrayList<JigonggeTupian>) ForumJsonPaserUtils.getPictureArray(jsonObject.optJSONArray(topic_id));

                Intent intent=new Intent(this,UploadImageService.class);
                intent.putExtra("topicId",topic_id);
                intent.putParcelableArrayListExtra("pictureList",pictureList);
                intent.putExtra("uploadType",1);
                startService(intent);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request asynchronously, so the result arrives later in the handler's callbacks and
     * the polling loop continues without waiting.
     */
    private void getData() {
        RequestParams listStrParams= new RequestParams();
        listStrParams.put("version", App.getAppVersion());
        listStrParams.put("c_id", App.getDeviceId_2());
        listStrParams.put("access_token", App.getAccess_token());

        AsyncHttpClient client = App.getWobaAsyncHttpClient();
        client.post("https://forum.example/wlmforum/message/newMessage.client", listStrParams,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                if(!TextUtils.isEmpty(s)){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String rspCode = jsonObject.optString("rspCode");
                        // A broadcast needs both rspCode "0000" and hasNewMsg "y". A reply without
                        // an object field throws on the lookup and is swallowed by the catch.
                        if("0000".equals(rspCode)){
                            JSONObject object = jsonObject.optJSONObject("object");
                            String hasNesMsg = object.optString("hasNewMsg");
                            if("y".equals(hasNesMsg)){
                                Intent intent=new Intent("com.melrolix.forum.redpoint");
                                sendBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Failures are not handled here; the next poll ten seconds later simply tries again.
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });


    }
}
