/*
 * Shows the users who liked a forum topic. onCreate reads the topic id from the launching intent,
 * shows a progress layout, wires a ListView to an inner adapter and then posts a request for the
 * praise list. The response handler parses the reply, replaces the shared praiseList and hands
 * that same list to the adapter, so the click listener and the adapter index the same data.
 * Tapping a row opens the personal center, in self mode when the row is the current user's own
 * entry. When the request ends, the progress layout gives way to the content layout.
 */
package com.melrolix.woapp.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.PraiseListEntity;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CircularImage;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.ArrayList;
import java.util.List;

public class DianzanActivity extends BaseActivity
{
    private final String         TAG          = "DianzanActivity";
    private TextView             dianzanNum;
    private ListView             listView;
    private DianZanAdapter       adapter;
    /**
     * Shared by the click listener and the adapter. On a successful response it is replaced with a
     * new list rather than filled in place, so the adapter must be handed the new list as well.
     */
    private List<PraiseListEntity> praiseList;
    private ImageLoader          mImageLoader = ImageLoader.getInstance();
    private String               topicId;
    /**
     * Avatar options with disk and memory caching that honour EXIF orientation, built once in
     * onCreate and reused for every row.
     */
    private DisplayImageOptions  options;
    private Activity             context;
    private RelativeLayout       progressLayout;
    private RelativeLayout       contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianzan);
        context = this;
        praiseList = new ArrayList<PraiseListEntity>();
        adapter = new DianZanAdapter(praiseList);
        options = new DisplayImageOptions.Builder().showImageOnLoading(0)
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).build();
        // Null if the launching intent lacks the extra. The value is put into the request
        // parameters as it stands.
        topicId = getIntent().getStringExtra("topicId");
        initTitleLayout("点赞列表", 2);
        progressLayout = (RelativeLayout) findViewById(R.id.forum_tiezi_praise_progress_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.forum_tiezi_praise_content_layout);
        // The screen starts with only the progress layout visible, and onFinish of the request
        // reverses this.
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        dianzanNum = (TextView) findViewById(R.id.dianzan_num);
        listView = (ListView) findViewById(R.id.dianzan_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The position indexes praiseList directly because the adapter holds the same list
                // object after each update.
                String praiseId = praiseList.get(position).getUser()
                        .getUserId();
                // The current user's own entry opens the personal center in self mode
                if (App.getWobaUserId().equals(praiseId))
                {
                    Intent intent = new Intent(context,PersonCenterActivity.class);
                    intent.putExtra("type", "0");
                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context,PersonCenterActivity.class);
                    intent.putExtra("userId", praiseId);
                    context.startActivity(intent);
                }
            }
        });
        // This is the only network request, and the list stays empty until it succeeds.
        getNetData();
    }

    /**
     * 获取网络数据
     */
    private void getNetData()
    {
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("topicId", topicId);
        String url = "https://api.example/wlmforum/praise/praisePageInfo.htm";
        MyDebugUtils.logHttpUrl(url, params.toString());

        App.getWobaAsyncHttpClient().post(url,params,new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, String content)
            {
                super.onSuccess(statusCode, content);
                JsonResultEntity jsonResult = ForumJsonPaserUtils
                        .paseJsonResultArry(content);
                // Only response code "0000" updates the screen. Any other code leaves the list
                // empty and the count text unset, while onFinish still reveals the content.
                if ("0000".equals(jsonResult.getRspCode()))
                {
                    praiseList = ForumJsonPaserUtils
                            .paserPraiseDataJson(jsonResult.getArray());
                    // For example, three parsed entries give 共3个赞.
                    dianzanNum.setText("共" + praiseList.size() + "个赞");
                    adapter.updateDataChanged(praiseList);
                }
            }

            // A failure does nothing beyond the base handler, so the screen shows an empty list
            // once onFinish runs.
            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
            }
            
            @Override
            public void onFinish()
            {
                super.onFinish();
                // This runs after both success and failure, so the progress layout is hidden
                // either way.
                progressLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adapter over a list reference it does not copy. updateDataChanged swaps in the new reference
     * and asks the ListView to redraw.
     */
    class DianZanAdapter extends BaseAdapter
    {
        private List<PraiseListEntity> list;

        public DianZanAdapter(List<PraiseListEntity> list)
        {
            this.list = list;
        }

        public void updateDataChanged(List<PraiseListEntity> list)
        {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            // Reads the adapter's own list, which after an update is the same object as
            // praiseList.
            PraiseListEntity praiseEntity = list.get(position);
            Holder holder = null;
            // View-holder pattern: a freshly inflated row caches its looked-up views in its tag
            // and a recycled row reuses them, so the view lookups run once per inflated row.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_dianzanliebiao, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }
            holder.userName.setText(praiseEntity.getUser().getNickname());
            // Called on every bind, recycled rows included, so the loader points the reused image
            // view at the current entry's photo.
            mImageLoader.displayImage(praiseEntity.getUser()
                    .getUserPhoto(), holder.userPhoto, options);
            return convertView;
        }

        /**
         * Caches the name text and circular avatar views of one row.
         */
        private class Holder
        {
            TextView userName;
            CircularImage    userPhoto;

            public Holder(View convertView)
            {
                userName = (TextView) convertView
                        .findViewById(R.id.item_dianzan_username);
                userPhoto = (CircularImage) convertView
                        .findViewById(R.id.item_dianzan_usephoto);
            }
        }
    }

    @Override
    protected void initView()
    {
        
    }

    @Override
    protected void initListener()
    {
        
    }
}
