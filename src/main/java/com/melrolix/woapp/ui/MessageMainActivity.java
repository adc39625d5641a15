/*
 * Shows the top-level message-center list, messageType main, in rows whose delete button removes
 * messages by their classify value. onCreate sets the title and the dialog text, configures the
 * list with its adapter, and only then attaches the refresh listener and loads with the dialog
 * shown. Loads and deletes are asynchronous posts that carry version, device id and access token.
 * A successful delete starts a quiet reload whose onFinish closes the delete dialog, and a result
 * for request code 1026 reloads as well.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.MessageMainAdapter;
import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener for row clicks and delete-button taps; row clicks do nothing
 * here.
 */
public class MessageMainActivity extends BaseActivity implements MessageMainAdapter.IonSlidingViewClickListener {
    private XRecyclerView recyclerView;
    private MessageMainAdapter adapter;
    /**
     * Reassigned on each successful load and passed to the adapter, so the positions the adapter
     * reports index this same list.
     */
    private List<MessageMainEntity> list;
    private LinearLayout errorLayout;
    private TextView errorTv;
    private ImageView errorIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_main_activity);
        initTitleLayout("消息中心", 0);
        dialog.setToast("正在加载，请稍后");

        initView();
        list = new ArrayList<>();
        // Created over the empty list before the first load, because the success callback calls
        // updateList on it.
        adapter = new MessageMainAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置RecyclerView的方向，这里是垂直
        recyclerView.setLayoutManager(layoutManager);//还可以设置 GridLayoutManager StaggeredGridLayoutManager   横行 / 竖列
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
        //设置下拉刷新样式
        recyclerView.setRefreshProgressStyle(22);
        //设置上拉加载样式
        recyclerView.setLaodingMoreProgressStyle(22);

        // Runs after initView and setAdapter, so the refresh listener is attached to a fully
        // configured list.
        initListener();
        getData(true);
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.main_recyclerView);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorTv = (TextView) findViewById(R.id.error_tv);
        errorTv.setText("暂时没有找到消息哦~");
        errorIv = (ImageView) findViewById(R.id.erro_picture);
        errorIv.setImageResource(R.drawable.no_message);
    }

    @Override
    protected void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void pressKeyBack() {
        context.finish();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // The position indexes the list from the latest load; the entity's classify value is sent,
        // not a message id.
        MessageMainEntity entity=list.get(position);
        if (entity!=null){
            deleteData(entity.getClassify());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only request code 1026 triggers a quiet reload, whatever the resultCode or data;
            // other codes are ignored.
            case 1026:
                getData(false);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as the category screens, but with messageType main and parsing through
     * getMessageMainList. onFinish runs after success or failure, dismisses the dialog and ends
     * the pull indicator, so both the first load and later pulls finish cleanly.
     */
    private void getData(boolean isShowDialog) {
        if (isShowDialog){
            dialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("messageType", "main");

        MyDebugUtils.logHttpUrl("http://msg.example/wlm/tWlmMsgCenterClient/myMessageNew.client", params.toString());

        App.getAsyncHttpClient().post("http://msg.example/wlm/tWlmMsgCenterClient/myMessageNew.client", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The parsed list must not be null, since size() is read straight after.
                list = JsonParserUtils.getMessageMainList(content);

                if (list.size()==0){
                    errorLayout.setVisibility(View.VISIBLE);
                }else {
                    errorLayout.setVisibility(View.GONE);
                }
                adapter.updateList(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog!=null){
                    dialog.dismiss();
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed load shows the empty-state layout just as an empty result does, while
                // the adapter keeps its previous rows.
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Shows the deleting dialog and posts a delete by classify for messageType main. On success
     * the dialog stays up and getData(false) reloads, and the onFinish of that reload dismisses
     * it. Only failure dismisses it here, so this onFinish must stay empty or the dialog would
     * close before the refreshed list arrives.
     */
    private void deleteData(String classify) {
        dialog.setToast("正在删除，请稍后");
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("messageType", "main");
        params.put("classify", classify);

        MyDebugUtils.logHttpUrl("http://msg.example/wlm/tWlmMsgCenterClient/deteMessage.client", params.toString());

        App.getAsyncHttpClient().post("http://msg.example/wlm/tWlmMsgCenterClient/deteMessage.client", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                getData(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }
}
