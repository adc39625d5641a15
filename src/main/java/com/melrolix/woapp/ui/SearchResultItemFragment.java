/*
 * Loads one page of search results with an empty keyword and shows it in a pull-to-refresh list.
 * The adapter wraps list, which is created in onCreate. onCreateView wires up the list and sends
 * the first request, and each pull refresh sends it again. pageNo is never changed here, so every
 * successful response clears list and refills it.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.adapter.SearchResultRecyclerAdapter;
import com.melrolix.woapp.entity.DianPuEntity;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.ui.view.DividerItemDecoration;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultItemFragment extends BaseFragment {

	private XRecyclerView recyclerView;
	private SearchResultRecyclerAdapter adapter;

	// 网络请求
	private List<SearchResultEntity> list;
	private List<SearchResultEntity> gList;
	private DianPuEntity dianpuEntity;
	// 请求参数
	private String provinceCode = "110000";
	private String sortType = "1";
	private int pageNo = 1;
	private int totalPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// list is created before the adapter, which is built around this same instance, and it
		// lives as long as the fragment rather than its view.
		list = new ArrayList<SearchResultEntity>();
		gList = new ArrayList<SearchResultEntity>();

		adapter = new SearchResultRecyclerAdapter(list, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.searchresult_item_fragment,
				container, false);

		// initListener needs recyclerView, so initView must run first.
		initView();
		initListener();

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(context,
				1));

		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView
				.setLaodingMoreProgressStyle(7);
		recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

		// A request goes out each time the view is created.
		getHotSearchData();// 请求数据
		return mView;
	}

	@Override
	protected void initView() {
		recyclerView = (XRecyclerView) findViewById(R.id.se_item_recyclerView);
	}

	@Override
	protected void initListener() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				getHotSearchData();
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	/** 热门搜索数据请求 */
	private void getHotSearchData() {
		RequestParams params = new RequestParams();
		params.put("getType", "1");// 1、根据关键字查询
		// The keyword sent is always empty here.
		params.put("searchKeyWord", "");
		params.put("provinc", provinceCode);
		params.put("sortType", sortType);
		params.put("pageNo", pageNo + "");
		params.put("version", App.getAppVersion());
		params.put("access_token", App.getAccess_token());

		App.getAsyncHttpClient().post("http://shop.example/wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the refresh header after either success or failure.
						recyclerView.refreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// Only a "0000" code is applied; any other code, or a parse error,
							// leaves the rows unchanged.
							if (new JSONObject(content).optString("code")
									.equals("0000")) {
								dianpuEntity = JsonParserUtils
										.parseDianPuData(content);
								totalPage = dianpuEntity.getLimit()
										.getTotalPage();
								gList = dianpuEntity.getgList();
								if (gList != null) {
									if (pageNo == 1) {// 第一页数据，清空数据
										list.clear();
									}
									list.addAll(gList);
								}

								// A total of "0" hides the list.
								if ("0".equals(dianpuEntity.getLimit()
										.getTotalNum())) {
									recyclerView.setVisibility(View.GONE);
								} else {
									recyclerView.setVisibility(View.VISIBLE);
								}
								adapter.updateRecylerView(list);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failure leaves the rows as they were; onFinish still ends the refresh.
						super.onFailure(error, content);
					}
				});
	}

}
