/*
 * Shows the user's collected shops in a paged pull-to-refresh list and deletes entries one at a
 * time or in a batch. The view is inflated once and cached in fragmentCacheView. The first page is
 * requested from onActivityCreated, after initView has bound the views that getData touches.
 * getData posts the page request, paserdata merges the returned page into allist, and every change
 * to allist reaches the adapter through updateRecylerView together with the current edit flag.
 * pageNo, totalPage and hasSetNomore are shared between the scroll listener and the response
 * handlers to keep paging in step.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.CollectDPRecylerAdapter;
import com.melrolix.woapp.entity.DianPuEntity;
import com.melrolix.woapp.entity.DianPuLimitEntity;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏店铺Fragment
 */
public class CollectDPFragment extends BaseFragment implements
		 CollectDPRecylerAdapter.DinapuClickListener {
	
	// 列表
	private XRecyclerView recyclerView;
	// 店铺适配器
	private CollectDPRecylerAdapter adapter;
	// Loading布局
	private RelativeLayout loadingLayout;
	// 错误文字
	private TextView errorTv;
	// 错误图片
	private ImageView errorIv;
	// 错误布局
	private LinearLayout errorLayout;
	// loadingDialog
	private LoadingDialog loadingDialog;

	/**
	 * Holds only the most recently parsed page; it is still null when the adapter is built, and
	 * later updates pass allist instead.
	 */
	private List<SearchResultEntity> list;
	// 所有list
	private List<SearchResultEntity> allist;
	private DianPuEntity entity;
	// 当前页
	private int pageNo = 1;
	// 总页数
	private int totalPage;
	// 是否处于编辑页
	private boolean isEdit;
	
	/**
	 * Set once load-more has run past the last page, so that the next request for page 1
	 * re-enables load-more; it is never reset to false here.
	 */
	private boolean hasSetNomore;

	/**
	 * isEdit is read from the inherited bundle, and a missing key yields false.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allist = new ArrayList<SearchResultEntity>();
		isEdit = bundle.getBoolean("isEdit");
		loadingDialog = new LoadingDialog(context, R.style.LoginDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view is detached from its old parent before it is returned, because a view can
		// have only one parent and adding it again would throw.
		if (fragmentCacheView != null) {

			ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
			if (vp != null) {

				vp.removeView(fragmentCacheView);
			}

		} else {
			// The adapter is built after initView so that recyclerView exists, and the list stays
			// hidden behind the loading layout until the first request finishes.
			mView = inflater.inflate(R.layout.fragment_collect_dianpu,
					container, false);
			initView();
			initListener();
			adapter = new CollectDPRecylerAdapter(context, list, isEdit,this);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setLoadingMoreEnabled(true);
			// 下拉刷新进度样式
			recyclerView.setRefreshProgressStyle(22);
			// 上拉加载进度样式
			recyclerView.setLaodingMoreProgressStyle(22);
			recyclerView.setAdapter(adapter);
			loadingLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);

			fragmentCacheView = mView;
		}
		return fragmentCacheView;
	}

	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getData();
	};

	// 初始化布局
	protected void initView() {
		recyclerView = (XRecyclerView) findViewById(R.id.collect_recyclerView);
		loadingLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		errorTv = (TextView) findViewById(R.id.error_tv);
		errorTv.setText("暂无收藏店铺");
		errorIv = (ImageView) findViewById(R.id.erro_picture);
		errorIv.setImageResource(R.drawable.erro_dianpu);
		
	}

	// 初始化监听
	protected void initListener() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
				pageNo=1;
				getData();
			}
			
			// pageNo is advanced before the check: with totalPage 3 and pageNo 3 it becomes 4,
			// exceeds totalPage, and the footer switches to no-more without a request.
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
	 * 设置编辑状态
	 * 
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		// Re-renders allist in the new mode only; unlike setCancel it neither clears the adapter's
		// id list nor unchecks entries.
		this.isEdit = isEdit;
		adapter.updateRecylerView(allist, isEdit);
	}

	/**
	 * 设置取消
	 */
	public void setCancel(boolean isEdit) {
		// Leaving edit mode drops the whole selection: the adapter's ids and every entry's checked
		// flag are cleared before re-rendering.
		this.isEdit = isEdit;
		adapter.calearIdList();
		for (int i = 0; i < allist.size(); i++) {
			allist.get(i).setChecked(false);
		}

		adapter.updateRecylerView(allist, isEdit);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		errorLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());
		params.put("pageNo", pageNo + "");
		params.put("adGetChannel", "02");
		
		// A refresh after the end was reached turns load-more back on, so the later pages can be
		// fetched again.
		if(pageNo==1&&hasSetNomore){
			recyclerView.moreLoading();
		}
		MyDebugUtils.logHttpUrl("http://api.example/wlm/tWlmAdCollection/queryTWlmCollectionShop.client", params.toString());
		App.getAsyncHttpClient().post("http://api.example/wlm/tWlmAdCollection/queryTWlmCollectionShop.client",
				params, new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						paserdata(content);
					}
					
					// Runs after both success and failure. The refresh and load-more indicators
					// are settled only when the list was already visible, which excludes the first
					// load behind the loading layout. Afterwards the list is shown and the loading
					// layout and dialog are hidden.
					public void onFinish() {
						super.onFinish();
						if(recyclerView.getVisibility() == View.VISIBLE){
						    recyclerView.refreshComplete();
							if(recyclerView.isLoadingData()){
							    recyclerView.loadMoreComplete();
							}
						}
						recyclerView.setVisibility(View.VISIBLE);
						loadingLayout.setVisibility(View.GONE);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					};

					// A failed load-more undoes its page increment so that the same page is
					// requested next time; page 1 is never stepped below 1.
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (pageNo > 1) {
							pageNo--;
						}
						errorLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 删除店铺
	 * 
	 * @param dianpuStr
	 */
	private void deleteData(String dianpuStr) {
		deleteData(dianpuStr, -1);
	}

	/**
	 * 删除店铺
	 * 
	 * @param dianpuStr
	 * @param position 列表位置，-1 表示批量删除后重新加载
	 */
	private void deleteData(String dianpuStr,final int position) {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());
		params.put("adGetChannel", "02");
		params.put("adCollectionId", dianpuStr);
		loadingDialog.setToast("正在删除，请稍后...");
		// For a batch delete the dialog stays up after this request finishes, until the reload's
		// own onFinish or this request's onFailure dismisses it.
		loadingDialog.show();
		App.getAsyncHttpClient().post("http://api.example/wlm/tWlmAdCollection/delAdCollection.client", params,
				new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A single delete removes the row locally with no reload, so position must
						// still index the same entry in allist as when it was clicked.
						if (position == -1) {
							pageNo = 1;
							getData();
						} else {
							allist.remove(position);
							adapter.updateRecylerView(allist, isEdit);
						}
					}

					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							if (position != -1) {
								loadingDialog.dismiss();
							}
						}
					};

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 开始解析
	 */
	private void paserdata(String content) {
		entity = JsonParserUtils.parseDianPuData(content);
		DianPuLimitEntity limit = entity.getLimit();
		// totalPage keeps its previous value when the response has no limit block.
		if (limit != null) {
			totalPage = entity.getLimit().getTotalPage();
		}
		// A null gList shows the error layout and leaves allist untouched. Otherwise page 1
		// replaces allist and later pages append to it; for example, two pages of 10 give 20 rows.
		list = entity.getgList();
		if (list != null) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (pageNo == 1) {
				allist.clear();
			}
			allist.addAll(list);
			if(allist.size()==0) {
				errorLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
			}
			adapter.updateRecylerView(allist, isEdit);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 批量删除
	 */
	public void deleteData() {
		String shoplistStr = adapter.getShoplistStr();
		deleteData(shoplistStr);
	}

	@Override
	public void onItemClick(View view, int position) {
		
	}

	@Override
	public void onDeleteBtnCilck(View view, String adId, int position) {
		// A row delete passes its position, so a successful request removes only that row.
		deleteData(adId, position);
	}
}
