/*
 * Shows a grid of help topics, each with an image and a title, and opens the tapped topic's page
 * in a web screen. On creation it reads the last saved server reply from a local cache and parses
 * it when the view is first inflated, so the grid can show items before the network answers.
 * onActivityCreated binds the adapter and then requests fresh data. The reply replaces the cache
 * at most once per fragment instance and is parsed into the shared helpGridList, and a Handler
 * message then rebinds the adapter.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.entity.BaseEntity;
import com.melrolix.woapp.ui.view.MeasureGridView;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment {
	private Activity activityContext;

	/**
	 * Holds the inflated layout so that later onCreateView calls return the same view instead of
	 * inflating it again.
	 */
	private View fragmentCacheView;

	private String cacheContent; // 缓存数据

	/**
	 * Becomes true after the first successful reply has been written to the cache, so later
	 * replies in this instance skip the cache write.
	 */
	private boolean isReCreateView;

	private MeasureGridView gridView;

	private List<BaseEntity> helpGridList;

	private GridAdapter gridAdapter;

	/**
	 * -------------------------------加载网络图片 图片三级缓存-------------------------------
	 */
	private ImageLoader imageLoader; // 初始化加载图片类
	private DisplayImageOptions options;

	/**
	 * 绑定Activity，因Fragment需依赖Activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityContext = activity;
	}

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取缓存
		if (fragmentCacheView == null) {
			// The cache is only read while no view exists yet; on a later create the view already
			// holds its data.
			cacheContent = CacheDao.getInstance(activityContext).getData("0",
					"HELP", null);
		}

		helpGridList = new ArrayList<BaseEntity>();
		gridAdapter = new GridAdapter();

		// ---------------------------------初始化加载图片的类
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so this configures the shared instance that
		// getView uses.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activityContext));
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_touxiang_default)
				.showImageForEmptyUri(R.drawable.user_touxiang_default)
				.showImageOnLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		if (fragmentCacheView != null) {
			// A View can have only one parent, and adding the cached view to a new container while
			// it is still attached throws, so it is first detached from its old parent.
			ViewGroup viewGroup = (ViewGroup) fragmentCacheView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(fragmentCacheView);
			}
			view = fragmentCacheView;
		} else {
			view = inflater.inflate(R.layout.help, container, false);
			gridView = (MeasureGridView) view.findViewById(R.id.gridview);

			fragmentCacheView = view;

			// Fills the list from the cached reply so the grid has content before the request in
			// onActivityCreated returns; an empty cache leaves the list empty.
			if (!TextUtils.isEmpty(cacheContent)) {
				helpGridList = JsonParserUtils.parseHelpGridData(cacheContent);
			}
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position:点击GridView中的第几个View，从0开始排
				IntentMannger.gotoWeb(activityContext, helpGridList.get(
						position).getUrl(), helpGridList.get(position)
						.getTitle(), 2);
			}
		});

		// Runs after the adapter is set, so the grid first shows the cached items and is refreshed
		// when the reply arrives.
		getHelpGridData();
	}

	/**
	 * -------------------------------GridView适配器---------------------------------------
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return helpGridList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null rather than an entity, so callers must read helpGridList by position
			// instead of using getItem.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler viewHodler;

			if (convertView == null) {
				viewHodler = new ViewHodler();

				convertView = (LinearLayout) activityContext
						.getLayoutInflater().inflate(
								R.layout.help_gridview_item, parent, false);

				viewHodler.imageView = (SmartImageView) convertView
						.findViewById(R.id.help_gridview_item_imageView);
				viewHodler.textView = (TextView) convertView
						.findViewById(R.id.help_gridview_item_textview);

				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodler) convertView.getTag();
				// A recycled row still shows the previous item, so its text and image are cleared
				// before the new item is bound.
				viewHodler.textView.setText(null);
				viewHodler.imageView.setImageBitmap(null);
			}

			// Every row gets a fixed height of 120 dp converted to pixels for the current screen
			// density.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activityContext,
							120));
			convertView.setLayoutParams(param);

			viewHodler.textView
					.setText(helpGridList.get(position).getTitle());

			/**
			 * 图片的三级缓存处理
			 */
			imageLoader.displayImage(helpGridList.get(position).getImgUrl(),
					viewHodler.imageView, options);

			return convertView;
		}
	}

	class ViewHodler {
		private SmartImageView imageView;

		private TextView textView;
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment. Each message
	 * rebinds a new adapter so the grid redraws from the current list, and an empty list leaves
	 * the grid as it is.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (helpGridList != null && helpGridList.size() > 0) {
				gridAdapter = new GridAdapter();
				gridView.setAdapter(gridAdapter);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// the fragment is resumed.
		MobclickAgent.onPageStart("HelpFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpFragment");
	}

	private void getHelpGridData() {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());

		App.getAsyncHttpClient().post(
				"https://api.example/wlm/tWlmHelpClient/returnHelpHTML.client",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						if (statusCode == 200) {
							if (!isReCreateView) {
								// 缓存数据
								CacheDao.getInstance(activityContext).delete(
										"0", "HELP");
								CacheDao.getInstance(activityContext).insert(
										"0", "HELP", content);
								isReCreateView = true;
							}

							// Only a status of 200 replaces the list; other statuses change
							// nothing and send no message.
							helpGridList = JsonParserUtils
									.parseHelpGridData(content);
							handler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure the grid is still redrawn, and it keeps showing whatever the
						// list already holds, such as the cached items.
						handler.sendEmptyMessage(0);
					}
				});
	}
}
