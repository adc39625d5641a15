/*
 * Shows the user's collected ads in a paged pull-to-refresh list with five filter tabs, and
 * deletes entries one at a time or in a batch. A tab click goes through changeUITabStates, which
 * moves the underline, sets typ, resets to page 1 and reloads. getData sends typ and pageNo, and
 * paserdata merges the page into allist before handing it to the adapter with the edit flag. The
 * view is inflated once and cached. Selecting QUANBU in onCreateView fires the first request, so
 * initView and initListener must run before it. pageNo, totalPage and hasSetNomore are shared by
 * the scroll listener and the response handlers.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.CollectItemRecylerAdapter;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.entity.AdLimtEntity;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告收藏
 */
public class CollectGGFragment extends BaseFragment implements CollectItemRecylerAdapter.IonSlidingViewClickListener2
		{
	/**
	 * Tags passed to changeUITabStates, one per tab; they are compared only with equals and are
	 * never sent to the server.
	 */
	private static final String QUANBU = "quanbu";

	private static final String HAOMA = "haoma";

	private static final String SHOUJI = "shouji";

	private static final String SHANGWANGKA = "shangwangka";

	private static final String LIULIANGBAO = "liuliangbao";

	private RadioButton quanbuRadioBtn;
	private RadioButton haomaRadioBtn;
	private RadioButton shoujiRadioBtn;
	private RadioButton shangwangkaRadioBtn;
	private RadioButton liuliangbaoRadioBtn;

	// 广告列表
	private List<AdEntity> list;
	private CollectItemRecylerAdapter adapter;
	private LoadingDialog loadingDialog;
	// 所有广告列表
	private List<AdEntity> allist;
	// 当前页数
	private int pageNo;
	/**
	 * Sent as the typ parameter and set only by changeUITabStates, so every request carries the
	 * code of the selected tab.
	 */
	private String typ;
	private String ord;
	private RelativeLayout loadingLayout;
	// 错误提示界面
	private LinearLayout errorLayout;
	private TextView errorTv;
	// 错误图片
	private ImageView errorIv;

	// 是否处于编辑状态
	private boolean isEdit;
	private String adGetChannel;
	private int totalPage;

	/**
	 * Underlines for the five tabs, line1 to line5 in tab order; after changeUITabStates exactly
	 * one of them is visible.
	 */
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private XRecyclerView recyclerView;

	/**
	 * Set once load-more has passed the last page; the next request for page 1 calls moreLoading
	 * to re-enable it.
	 */
	private boolean hasSetNomore;

	/**
	 * isEdit falls back to false when the bundle lacks the key. allist is created here so that it
	 * exists before any response arrives.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEdit = bundle.getBoolean("isEdit");
		allist = new ArrayList<AdEntity>();
		loadingDialog = new LoadingDialog(context, R.style.LoginDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is detached from its previous parent, because a view attached to two
		// parents would throw.
		if (fragmentCacheView != null) {
			ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
			if (vp != null) {
				vp.removeView(fragmentCacheView);
			}
		} else {
			// changeUITabStates only posts the request. The response arrives through an
			// asynchronous callback after this method returns, by which time the adapter has been
			// assigned for paserdata.
			mView = inflater.inflate(R.layout.fragment_collect_gg, container,
					false);
			initView();
			initListener();
			changeUITabStates(QUANBU);
			adapter = new CollectItemRecylerAdapter(list, context, isEdit, this);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setLoadingMoreEnabled(true);
			// 下拉刷新进度样式
			recyclerView.setRefreshProgressStyle(22);
			// 上拉加载进度样式
			recyclerView.setLaodingMoreProgressStyle(22);
			recyclerView.setAdapter(adapter);

			fragmentCacheView = mView;
		}
		return fragmentCacheView;
	}

	@Override
	protected void initView() {
		quanbuRadioBtn = (RadioButton) findViewById(R.id.collect_quanbu);
		haomaRadioBtn = (RadioButton) findViewById(R.id.collect_haoma);
		shoujiRadioBtn = (RadioButton) findViewById(R.id.collect_shouji);
		shangwangkaRadioBtn = (RadioButton) findViewById(R.id.collect_shangwangka);
		liuliangbaoRadioBtn = (RadioButton) findViewById(R.id.collect_liuliangbao);
		line1 = findViewById(R.id.collect_line1);
		line2 = findViewById(R.id.collect_line2);
		line3 = findViewById(R.id.collect_line3);
		line4 = findViewById(R.id.collect_line4);
		line5 = findViewById(R.id.collect_line5);
		// All five underlines share one colour, so the active tab is marked only by which
		// underline is visible.
		line1.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		line2.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		line3.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		line4.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		line5.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		
		recyclerView = (XRecyclerView) findViewById(R.id.collect_recyclerView);
		loadingLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		errorTv = (TextView) findViewById(R.id.error_tv);
		errorIv = (ImageView) findViewById(R.id.erro_picture);
		errorTv.setText("暂无收藏广告");
		errorIv.setImageResource(R.drawable.erro_gunggao);
	}

	@Override
	protected void initListener() {
		// Every tab reloads through changeUITabStates, even when it is already selected, and
		// restarts at page 1.
		quanbuRadioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUITabStates(QUANBU);
			}
		});
		haomaRadioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUITabStates(HAOMA);
			}
		});
		shoujiRadioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUITabStates(SHOUJI);
			}
		});
		shangwangkaRadioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUITabStates(SHANGWANGKA);
			}
		});
		liuliangbaoRadioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUITabStates(LIULIANGBAO);
			}
		});
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
				pageNo=1;
				getData();
			}
			
			// The page is advanced before it is compared: pageNo 2 with totalPage 2 becomes 3 and
			// shows no-more instead of requesting.
			@Override
			public void onLoadMore() {
				pageNo++;
				if (pageNo > totalPage) {
					recyclerView.noMoreLoading();
					hasSetNomore = true;
				} else {
					getData();
				}
			}
		});
	}

	/**
	 * Shows only the selected tab's underline and sets typ to that tab's code. An unknown tag
	 * leaves the underlines and typ unchanged but still reloads.
	 */
	private void changeUITabStates(String tag) {
		// 先判断点击的是哪个
		if (QUANBU.equals(tag)) {
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			typ = "";
		} else if (HAOMA.equals(tag)) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			typ = "110000";
		} else if (SHOUJI.equals(tag)) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			typ = "120000";
		} else if (SHANGWANGKA.equals(tag)) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.VISIBLE);
			line5.setVisibility(View.GONE);
			typ = "130000";
		} else if (LIULIANGBAO.equals(tag)) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.VISIBLE);
			typ = "300000";
		}
		// Switching tabs always restarts at page 1 and hides the list behind the loading layout,
		// so paserdata clears allist and rows from the old tab never mix with the new one.
		pageNo = 1;
		recyclerView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		getData();
	}

	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onDeleteBtnCilck(View view, final String adid, final int position) {
		deleteData(adid, position);
	}

	/**
	 * 设置编辑状态
	 * 
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		// Re-renders the current rows in the new mode and keeps the existing selection.
		this.isEdit = isEdit;
		adapter.updateRecylerView(allist, isEdit);
	}

	/**
	 * 设置取消
	 */
	public void setCancel(boolean isEdit) {
		// Clears the adapter's ids and every checked flag before re-rendering, so leaving edit
		// mode discards the selection.
		this.isEdit = isEdit;
		adapter.calearIdList();
		for (int i = 0; i < allist.size(); i++) {
			allist.get(i).setChecked(false);
		}
		adapter.updateRecylerView(allist, isEdit);
	}

	/**
	 * Sends the current typ, ord and pageNo; the empty-state layout is hidden first so that a
	 * retry starts clear.
	 */
	private void getData() {
		errorLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());
		params.put("typ", typ);
		params.put("ord", ord);
		params.put("pageNo", pageNo + "");
		params.put("adGetChannel", "01");
		
		// A return to page 1 after the end was reached switches load-more back on.
		if(pageNo==1&&hasSetNomore){
			recyclerView.moreLoading();
		}
		
		MyDebugUtils.logHttpUrl("http://api.example/wlm/tWlmAdCollection/queryForWlmAdCollection.client", params.toString());
		App.getAsyncHttpClient().post("http://api.example/wlm/tWlmAdCollection/queryForWlmAdCollection.client",
				params, new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						paserdata(content);
					}

					// A failed load-more steps pageNo back so that the same page is retried; page
					// 1 stays at 1. The error layout is shown.
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (pageNo > 1) {
							pageNo--;
						}
						errorLayout.setVisibility(View.VISIBLE);
					}

					// Runs after success or failure. Here the refresh and load-more indicators are
					// settled on every finish, including the first load, and then the list is
					// shown and the loading layout and dialog are hidden.
					public void onFinish() {
						super.onFinish();
						recyclerView.refreshComplete();
						if(recyclerView.isLoadingData()){
						    recyclerView.loadMoreComplete();
						}
						recyclerView.setVisibility(View.VISIBLE);
						loadingLayout.setVisibility(View.GONE);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					};
				});
	}

	/**
	 * 删除广告收藏
	 * 
	 * @param dianpuStr
	 */
	private void deleteData(String dianpuStr) {
		deleteData(dianpuStr, -1);
	}

	/**
	 * 删除广告收藏
	 * 
	 * @param dianpuStr
	 * @param position 列表位置，-1 表示批量删除后重新加载
	 */
	private void deleteData(String dianpuStr, final int position) {
		// position is the row's index in allist for a single delete, or -1 when a batch delete
		// should reload page 1.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());
		params.put("adGetChannel", "01");
		params.put("adCollectionId", dianpuStr);
		loadingDialog.setToast("正在删除，请稍后...");
		loadingDialog.show();

		// The adapter's id list is cleared as soon as the request is sent, before its outcome is
		// known; the selection string read by deleteData() is the only copy passed on.
		adapter.calearIdList();

		MyDebugUtils.logHttpUrl("http://api.example/wlm/tWlmAdCollection/delAdCollection.client", params.toString());
		App.getAsyncHttpClient().post("http://api.example/wlm/tWlmAdCollection/delAdCollection.client", params,
				new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
					}

					// A batch reloads page 1, and that reload's onFinish dismisses the dialog. A
					// single delete removes the row at position, which must still match the
					// clicked entry.
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (position == -1) {
							pageNo = 1;
							getData();
						} else {
							allist.remove(position);
							adapter.updateRecylerView(allist, isEdit);
						}
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}

					// The dialog is closed here only for single deletes; batch deletes leave it to
					// the reload or to onFailure.
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							if (position != -1) {
								loadingDialog.dismiss();
							}
						}
					};
				});
	}

	/**
	 * 批量删除
	 */
	public void deleteData() {
		// The adapter's selection string is sent as one adCollectionId value in a single request.
		String shoplistStr = adapter.getShoplistStr();
		deleteData(shoplistStr);

	}

	/**
	 * 开始解析
	 * 
	 * @param content
	 */
	private void paserdata(String content) {
		// The page count and the item list are parsed from the same body in two passes, and
		// totalPage is overwritten by every response.
		AdLimtEntity adLimtEntity = JsonParserUtils.pagerAdLimitEntity(content);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		totalPage = adLimtEntity.getTotalPage();
		// On page 1 a null list still clears allist, so a failed parse of the first page shows the
		// empty state instead of stale rows. On later pages a null list leaves allist as it is.
		list = JsonParserUtils.paserAdDadalist(content);
		if (list != null) {
			if (pageNo == 1) {
				allist.clear();
			}
			allist.addAll(list);
		} else {
			if(pageNo == 1)
			allist.clear();
		}
		// The empty check covers both branches; for example, a tab with no ads gives size 0 and
		// swaps the list for the error layout.
		if (allist.size() == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
		adapter.updateRecylerView(allist, isEdit);

		// Registers the tab and loading listeners again after each parse; View.setOnClickListener
		// replaces the earlier listener rather than adding one.
		initListener();
	}

}
