/*
 * Uploads one topic's pictures one by one on a background thread through HttpManager.upLoadImage.
 * Two cache entries hold JSON maps from topic id to picture list: "uploadpicture" for topics still
 * pending and "failurepicture" for pictures that failed. uploadType 0 is a first upload and
 * records the topic as pending before sending anything; uploadType 1 is a retry, which first
 * removes the topic from the failure map. After the last picture, a run with no failures removes
 * the topic from the pending cache, while any failed pictures are written under the topic to the
 * failure cache.
 */
package com.melrolix.woapp.forum.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.forum.utils.HttpManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImageService extends Service {

    private SharePreferenceUtil preference;
    private CacheDao cacheDao;
    /**
     * Each start overwrites these fields, but the upload thread uses its captured parameters, so
     * overlapping starts do not disturb one another through these fields.
     */
    private String topicId;
    private ArrayList<JigonggeTupian> pictureList;
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A null intent, as on a sticky restart, starts no upload.
        if(intent!=null){
            topicId= intent.getStringExtra("topicId");
            // A missing extra defaults to 0, which is treated as a first upload.
            int uploadType=intent.getIntExtra("uploadType",0);
            pictureList = intent.getParcelableArrayListExtra("pictureList");
            preference = App.getPreference();
            cacheDao=CacheDao.getInstance(this);
            uploadFatiePicture(topicId, pictureList,uploadType);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void uploadFatiePicture(final String topicId, final ArrayList<JigonggeTupian> pictureList, final int uploadType) {



        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<JigonggeTupian> falureList = new ArrayList<>();
                String cache = "";
                // The cache read first depends on the mode: pending topics for a first upload,
                // failed pictures for a retry.
                if(uploadType==0){
                    cache = cacheDao.getData("uploadpicture");
                }else{
                    cache = cacheDao.getData("failurepicture");
                }

                Map<String, List<JigonggeTupian>> mMap = ForumJsonPaserUtils.paserUploadPictureDataJson2(cache);
                if(uploadType==0){
                    // The topic is stored as pending before any network call, so if the upload is
                    // cut off the entry stays for NewMessageService to resubmit. Each delete
                    // followed by insert replaces the whole stored value.
                    mMap.put(topicId, pictureList);
                    cacheDao.delete("uploadpicture");
                    cacheDao.insert("uploadpicture", ForumJsonPaserUtils.getMapToJson(mMap).toString());
                }else{
                    // For a retry the topic leaves the failure map up front; pictures that fail
                    // again are added back at the end of the list.
                    mMap.remove(topicId);
                    cacheDao.delete("failurepicture");
                    cacheDao.insert("failurepicture", ForumJsonPaserUtils.getMapToJson(mMap).toString());
                }


                // With an empty list the loop body never runs, so none of the end-of-list cache
                // updates below happen.
                for (int i = 0; i < pictureList.size(); i++) {
                    JigonggeTupian picture = pictureList.get(i);
                    String tupianUrl = picture.getImageUrl();
                    String type;
                    // Any URL starting with "http", which includes https, is sent as type 1. A
                    // null, empty or other URL is sent as type 0.
                    if (!TextUtils.isEmpty(tupianUrl) && tupianUrl.startsWith("http")) {
                        // 网络图片
                        type = "1";

                    } else {
                        // 本地图片
                        type = "0";
                    }

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("topicId", topicId);
                    map.put("type", type);
                    map.put("adId", picture.getPictureId());
                    map.put("shortUrl", picture.getShortUrl());
                    map.put("imgUrl", picture.getImageUrl());
                    map.put("currentImageNum", picture.getCurrentNum());
                    // Marks only the final picture: a list of three sends "n", "n", "y".
                    if (i + 1 == pictureList.size()) {
                        map.put("last","y");
                    } else {
                        map.put("last", "n");
                    }
                    String wobaUrl = "https://forum.example/wlmforum/topic/publishTopicImage.client";
                    try {
                        String result = HttpManager.upLoadImage(wobaUrl,map);
                        MyDebugUtils.log2E("HttpManager","当前图片数："+picture.getCurrentNum()+" 返回结果："+result);
                        // Only the reply "0000" counts as success; any other string puts the
                        // picture on the failure list.
                        if("0000".equals(result)){
                            MyDebugUtils.log2E("HttpManager","改图上传成功");
                        }else{
                            falureList.add(picture);
                            MyDebugUtils.log2E("HttpManager","改图上传失败，加入失败列表");
                        }
                        // This end-of-list work sits inside the try, so if the last upload throws,
                        // the catch records the failure but none of these cache updates run.
                        if (i + 1 == pictureList.size()) {
                            if(uploadType==0 && falureList.size()==0){
                                mMap.remove(topicId);
                                cacheDao.delete("uploadpicture");
                                cacheDao.insert("uploadpicture", ForumJsonPaserUtils.getMapToJson(mMap).toString());
                                MyDebugUtils.log2E("HttpManager","直接上传完成，清楚原始缓存");
                            }
                            // A fully successful retry also clears the topic from the pending
                            // cache, which is re-read here because the loaded map came from the
                            // failure cache.
                            if(1==uploadType && falureList.size()==0){
                                String cache1 = cacheDao.getData("uploadpicture");
                                Map<String, List<JigonggeTupian>> PictureDatalist = ForumJsonPaserUtils.paserUploadPictureDataJson2(cache1);
                                PictureDatalist.remove(topicId);
                                cacheDao.delete("uploadpicture");
                                cacheDao.insert("uploadpicture",ForumJsonPaserUtils.getMapToJson(PictureDatalist).toString());
                                MyDebugUtils.log2E("HttpManager","从失败缓存上传完成，清楚原始缓存");

                            }
                            // Only the failed pictures are kept under the topic; for example, with
                            // 5 pictures and 2 failures, the entry becomes those 2 before the map
                            // is written to the failure cache.
                            if(falureList.size()>0){
                                mMap.put(topicId, falureList);
                                cacheDao.delete("failurepicture");
                                cacheDao.insert("failurepicture", ForumJsonPaserUtils.getMapToJson(mMap).toString());
                                MyDebugUtils.log2E("HttpManager","存在失败图片，加入失败缓存");

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A thrown upload counts as a failure, just like a non-"0000" reply.
                        falureList.add(picture);
                    }


                }


            }

        }).start();
    }

    /**
     * Services are created on the main thread, so this handler runs toasts there. arg1 is the
     * total picture count and arg2 the picture number; what 0 reports a success and what 1 a
     * failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    UIUtils.showToast(getApplicationContext(), "共" + msg.arg1 + "张图片，第" + msg.arg2 + "张图片上传成功");
                    break;
                case 1:
                    UIUtils.showToast(getApplicationContext(), "共" + msg.arg1 + "张图片，第" + msg.arg2 + "张图片上传失败,正在重新上传该图片");
                    break;

                default:
                    break;
            }

        }
    };


}
