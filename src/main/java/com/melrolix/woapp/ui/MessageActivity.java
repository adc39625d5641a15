package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.MessageAdapter;
import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.ui.view.MessagePopWindow;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员收益(revenue) / 会员成长值(growup)消息列表，由消息中心以extra messageType打开(请求码1026)。
 * 左滑一行可删除该条，右上角可清空全部。
 */
public class MessageActivity extends BaseActivity implements MessageAdapter.IonSlidingViewClickListener {
    private XRecyclerView recyclerView;
    private RelativeLayout titlaLayout;
    private TextView titleTv;
    private LinearLayout errorLayout;
    private TextView errorTv;
    private ImageView errorIv;
    private MessageAdapter adapter;
    private List<MessageMainEntity> list;
    private final String ALL = "all";
    private final String SINGLE = "single";

    private String messageType;

    private TextView editText;// 删除
    private ImageView backImage;// 返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        messageType = getIntent().getStringExtra("messageType");

        initView();
        initListener();
        initWinLayout();

        if ("revenue".equals(messageType)) {
            titleTv.setText("会员收益");
        } else if ("growup".equals(messageType)) {
            titleTv.setText("会员成长值");
        }

        dialog.setToast("正在加载，请稍后");
        list = new ArrayList<>();
        adapter = new MessageAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLaodingMoreProgressStyle(22);

        getData(true);
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.main_recyclerView);
        titlaLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titlaLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        titleTv = (TextView) findViewById(R.id.title_layout_text);

        editText = (TextView) findViewById(R.id.title_layout_woimage);
        backImage = (ImageView) findViewById(R.id.title_layout_backimage);

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorTv = (TextView) findViewById(R.id.error_tv);
        errorTv.setText("暂时没有找到消息哦~");
        errorIv = (ImageView) findViewById(R.id.erro_picture);
        errorIv.setImageResource(R.drawable.no_message);
    }

    @Override
    protected void initListener() {
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessagePopWindow menuPop = new MessagePopWindow(
                        context, -1, new MessagePopWindow.IPopInterface3() {

                    @Override
                    public void spinnerClick(View v) {
                        switch (v.getId()) {
                            case R.id.message_layout_3://清空全部消息
                                deleteData(ALL, "");
                                break;
                            default:
                                break;
                        }
                    }
                });

                if (menuPop.isShowing()) {
                    menuPop.dismiss();
                } else {
                    menuPop.showAsDropDown(editText);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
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

    private void getData(boolean isShowDialog) {
        if (isShowDialog) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("messageType", messageType);

        MyDebugUtils.logHttpUrl("http://msg.example/wlm/tWlmMsgCenterClient/myMessageNew.client", params.toString());

        App.getAsyncHttpClient().post("http://msg.example/wlm/tWlmMsgCenterClient/myMessageNew.client", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                list = JsonParserUtils.getMessageNoticList(content);
                if (list.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                }
                adapter.updateRecylerView(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void deleteData(final String deleteType, String messageId) {
        dialog.setToast("正在删除，请稍后");
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("messageType", messageType);
        params.put("deleteType", deleteType);
        params.put("messageId", messageId);
        MyDebugUtils.logHttpUrl("http://msg.example/wlm/tWlmMsgCenterClient/deteMessage.client", params.toString());

        App.getAsyncHttpClient().post("http://msg.example/wlm/tWlmMsgCenterClient/deteMessage.client", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                getData(false);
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

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        MessageMainEntity entity = list.get(position);
        deleteData(SINGLE, entity.getMsgId());
    }
}
