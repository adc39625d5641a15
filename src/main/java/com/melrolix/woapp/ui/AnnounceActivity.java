/*
 * Shows a pull-to-refresh list of notice messages fetched from the server for the area currently
 * stored in App. onCreate builds an empty list and adapter, shows the loading dialog and starts
 * the first request. Pulling to refresh and picking a city in the base class's city picker both
 * rerun loadMessageData. Each successful response replaces messageList through the adapter and
 * shows the error layout when the list is empty. onFinish always ends the refresh animation and
 * dismisses the dialog, and the adapter's row click callbacks do nothing here.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.MessageRecylerAdapter;
import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.ui.view.DividerItemDecoration;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceActivity extends BaseActivity implements MessageRecylerAdapter.IonSlidingViewClickListener {
    private XRecyclerView recyclerView;
    private LinearLayout errorLayout;
    /**
     * Replaced by a freshly parsed list on each accepted response rather than appended to; its
     * size alone decides whether the error layout shows.
     */
    private List<MessageEntity> messageList;
    private MessageRecylerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annunce);
        // initView must run before initListener, because the loading listener is attached to the
        // recyclerView that initView looks up.
        initView();
        initListener();
        initTitleLayout( "公告", 0);
        // The city picker set up here calls changeCity, which this class overrides to reload the
        // list.
        initCityLayout();
        // The list and adapter must exist before the first load, since onSuccess calls
        // adapter.updateRecylerView and messageList.size().
        messageList = new ArrayList<>();
        adapter = new MessageRecylerAdapter(context, messageList, "公告");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used, which is why onLoadMore below is empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLaodingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // The dialog shown here is dismissed in the request's onFinish.
        dialog.setToast("正在加载，请稍后...");
        dialog.show();
        loadMessageData();
    }

    @Override
    protected void pressKeyBack() {
        super.pressKeyBack();
        // The base pressKeyBack is empty, so closing happens here, both for the hardware back key
        // and for the title bar's back image.
        context.finish();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.announce_recyclerView);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
    }


    @Override
    protected void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMessageData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void changeCity(String provinceName, String proviceCode) {
        super.changeCity(provinceName, proviceCode);
        dialog.show();
        // The selected code is not passed on; the request reads App.getAreaCode() when it builds
        // its parameters.
        loadMessageData();
    }

    private void loadMessageData() {
        // Sends the app version, device id, access token and area code as POST parameters, and
        // logs the same URL and parameters before posting.
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("proCode", App.getAreaCode());
        MyDebugUtils.logHttpUrl("http://lm.api-host.example/wlm/tWlmMsgCenterClient/myNotice.client", params.toString());
        App.getAsyncHttpClient().post("http://lm.api-host.example/wlm/tWlmMsgCenterClient/myNotice.client", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh spinner and the
                // dialog always stop here.
                recyclerView.refreshComplete();
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Any status other than 200 leaves the list and the error layout as they were.
                if (statusCode == 200) {
                    try {
                        String code = new JSONObject(content).optString("code");
                        // Only code "0000" replaces the list. With any other code the old
                        // messageList stays, so the visibility follows the old data; for example,
                        // three earlier items and code "1001" keep the error layout hidden.
                        if ("0000".equals(code)) {
                            messageList = JsonParserUtils.getGonggao(content, "list");
                            adapter.updateRecylerView(messageList);
                        }
                        if (messageList.size() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The error layout is shown even if earlier items are still in the list.
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
    }
    
}
