/*
 * Shows a paged list of forum topics, with a header of topic and visit counts, sort and filter
 * toggles, and a bottom input bar for commenting on a topic or replying to a comment. getHomeData
 * posts the current sort, topicType and pageNo, caches each page-1 body through CacheDao and
 * passes the body to setUiData, which parses it, fills the header and user info, and replaces or
 * extends topicList. On first creation the cached page-1 body is drawn before the network load.
 * TieziAdapter calls showkeyBoard to choose the topic and comment being answered, and the send
 * button builds on that state. A Handler delays the bottom-bar and tab changes.
 */
package com.melrolix.woapp.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.forum.adapter.TieziAdapter;
import com.melrolix.woapp.forum.entity.HomeDataObjectEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.TopicEntity;
import com.melrolix.woapp.forum.entity.User;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.forum.utils.InputMethodUtils;
import com.melrolix.woapp.forum.utils.WoBaNetUtils;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.forum.view.EmoticonsEditText;
import com.melrolix.woapp.forum.view.LinearLayoutView;
import com.melrolix.woapp.forum.view.SingleLayoutListView;
import com.melrolix.woapp.ui.BaseFragment;
import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子
 */
public class TieziFragment extends Fragment implements
		TieziAdapter.TieziAdapterInterface, WoBaNetUtils.IRefreshDataInterface {

	private final String TAG = "ShopFragment";

	private SingleLayoutListView listview;

	private LinearLayout viewHeader;

	protected RelativeLayout winLayout;

	private Activity context;

	private TieziAdapter mAdapter;

	private LoadingDialog dialog;

	private DisplayImageOptions options;

	/**
	 * Shared ImageLoader singleton; here it only draws the user's avatar in photoIv.
	 */
	private ImageLoader imLoader = ImageLoader.getInstance();

	/**
	 * Page-1 JSON body read from CacheDao in onCreate; onCreateView renders it only when it is
	 * non-empty.
	 */
	private String cacheContent;

	private MyHander mHandler;

	/**
	 * Taken from the last successful response; it is 0 until then, so a load-more before any
	 * success moves pageNo from 1 to 2, finds 2 > 0 and rolls back.
	 */
	private int pageTotal; // 总页数

	/**
	 * Sent as-is in every request; the header clicks change it and reset pageNo to 1.
	 */
	private String sort = "0"; // 0：最新 1：最热

	private String topicType = "0"; // 0：全部 1：精品

	/**
	 * 1-based. onLoadMore raises it before the request, and it is lowered again if the page would
	 * pass pageTotal or the request fails.
	 */
	private int pageNo = 1; // 第几页

	private final int XIANSHIBIAOQING = 1017; // 显示表情

	private final int YINCANGBIAOQING = 1018; // 隐藏表情

	private final int XIANSHITAB = 1019; // 显示tab

	private final int YINCANGTAB = 1020; // 隐藏tab

	private final int GOTOLOGIN = 1000; // 跳转到登录页

	/**
	 * Only this type adds firstTime=yes to the request.
	 */
	private final int FIRST_LOAD = 0; // 首次加载数据

	private final int REFRESH_DATA_FINISH = 1; // 刷新数据

	/**
	 * Only this type rolls pageNo back when the request fails.
	 */
	private final int LOAD_DATA_FINISH = 2; // 加载更多数据

	/**
	 * Handed to the adapter's constructor, but setUiData points this field at the freshly parsed
	 * list on page 1. The adapter receives each new list through upDateChanged.
	 */
	private List<TopicEntity> topicList;

	private RelativeLayout titleLayout;

	private TextView nameTv;

	private ImageView photoIv;

	private LinearLayout personLayout,messageLayout,fabuLayout;

	/**
	 * Set once in onCreateView. While it is non-null, onCreate skips the cache read and
	 * onCreateView returns this view without inflating or reloading.
	 */
	private View fragmentCacheView; // 布局缓存

	private EmoticonsEditText mEditText;

	private Button fasong;

	private ImageView biaoqingBtn;

	private TextView tiezi, fangwenliang;

	private TextView zuixin, remen; // 最新，热门

	private TextView quanbu, jingpin; // 全部，精品

	private WoBaNetUtils woBaNetUtils;

	/**
	 * Static, so all instances share it. hideKeyBoard sets it to 0, showKeyBoard and showTab set
	 * it to 1, and the edit box's touch listener toggles the keyboard only when it is 0.
	 */
	public static int inputLayoutCode = 1; // 输入框相关

	private LinearLayout bottomLayout; // 输入框底部布局

	public static final int GOTODETAIL = 1001; // 跳转到详情页

	/**
	 * Index into topicList, set by showkeyBoard; both the send button and refreshData read it.
	 */
	private int position; // 当前点击帖子的位置

	private boolean isPinglun = true; // true 表示评论，否则表示回复

	/**
	 * The comment being replied to. It is set only in showkeyBoard's reply branch and is not
	 * cleared afterwards.
	 */
	private HomePinglunEntity pinglunEntity;

	/**
	 * Kept after sending so that refreshData can put the same text into the entity it builds.
	 */
	private String replayContent; // 评论或回复的内容

	private LinearLayoutView.onKybdsChangeListener hideTabListener;

	private boolean lastState; // 用来判断login状态

	/**
	 * Token as it was when the fragment was constructed; onResume compares it with the current
	 * token.
	 */
	private String accessToken = App.getAccess_token();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// The hosting activity must implement onKybdsChangeListener, or this cast throws
		// ClassCastException.
		hideTabListener = (LinearLayoutView.onKybdsChangeListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new LoadingDialog(context, R.style.LoginDialog);
		// Created in onCreate on the main thread, so delayed messages run on the UI thread.
		mHandler = new MyHander();
		topicList = new ArrayList<TopicEntity>();
		woBaNetUtils = new WoBaNetUtils(context, this);
		lastState = App.hasLogined();
		// init image type
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.home_shopphoto)
				.showImageOnFail(R.drawable.home_shopphoto)
				.showImageOnLoading(R.drawable.home_shopphoto)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();
		// Reads the cache only before the first view exists; a recreated fragment instance starts
		// with fragmentCacheView null and reads it again.
		if (fragmentCacheView == null) {
			cacheContent = CacheDao.getInstance(context).getData(
					"0",
					"WOLIANMENGFORUMTIEZI", null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (fragmentCacheView != null) {
			ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
			// A view can have only one parent, so the kept view must leave its old container
			// before it is returned and attached again.
			if (parent != null) {
				parent.removeView(fragmentCacheView);
			}
			view = fragmentCacheView;
		} else {
			// Resize mode lets the bottom input bar move up above the soft keyboard.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			view = inflater
					.inflate(R.layout.forum_fragment_tiezi, container, false);
			View viewTopstates = view.findViewById(R.id.forum_tiezi_top);
			viewTopstates.setBackgroundColor(context.getResources().getColor(
					R.color.hotred));
			listview = (SingleLayoutListView) view
					.findViewById(R.id.forum_tiezi_listview);
			listview.setCanLoadMore(true);
			listview.setCanRefresh(true);
			viewHeader = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.forum_tiezi_header, null);
			// The header is added before setAdapter, which ListView requires on older API levels.
			listview.addHeaderView(viewHeader);
			listview.onWindowFocusChanged(false);
			nameTv = (TextView) view.findViewById(R.id.forum_name);
			titleLayout = (RelativeLayout) view
					.findViewById(R.id.forum_tiezititle_layout);
			titleLayout.setBackgroundColor(context.getResources().getColor(
					R.color.hotred));
			personLayout = (LinearLayout) view
					.findViewById(R.id.forum_tiezi_person_layout);
			messageLayout = (LinearLayout) view
					.findViewById(R.id.forum_tiezi_message_layout);
			fabuLayout = (LinearLayout) view
					.findViewById(R.id.forum_tiezi_fabu_layout);
			tiezi = (TextView) viewHeader
					.findViewById(R.id.forum_tiezi_header_tiezi);
			fangwenliang = (TextView) viewHeader
					.findViewById(R.id.forum_tiezi_header_fangwenliang);
			zuixin = (TextView) viewHeader
					.findViewById(R.id.forum_tiezi_header_zuixin);
			remen = (TextView) viewHeader
					.findViewById(R.id.forum_tiezi_header_remen);
			quanbu = (TextView) viewHeader
					.findViewById(R.id.forum_tiezi_header_quanbu);
			jingpin = (TextView) viewHeader
					.findViewById(R.id.forum_tiezi_header_jingpin);
			photoIv = (ImageView) view.findViewById(R.id.forum_tiezi_photo);
			bottomLayout = (LinearLayout) view
					.findViewById(R.id.forum_tiezi_botton_layout);
			mEditText = (EmoticonsEditText) view
					.findViewById(R.id.forum_tiezi_et);
			biaoqingBtn = (ImageView) view
					.findViewById(R.id.forum_tiezi_botton_biaoqing);
			fasong = (Button) view.findViewById(R.id.forum_tiezi_botton_fasong);
			fragmentCacheView = view;
			mAdapter = new TieziAdapter(topicList, context, listview, this,
					woBaNetUtils);

			listview.setAdapter(mAdapter);
			// Draws the cached page first with FIRST_LOAD; the request started below replaces it
			// when it succeeds.
			if (!TextUtils.isEmpty(cacheContent)) {
				setUiData(cacheContent, FIRST_LOAD);
			}
			winLayout = (RelativeLayout) view.findViewById(R.id.win_layout);
			// On API 19 and above the top of win_layout is padded by the status bar height.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){              
				winLayout.setPadding(0, UIUtils.getStatusBarHeight(context), 0, 0);
            }
			getHomeData(FIRST_LOAD);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initClickListener();
		listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Returning to page 1 makes setUiData take the replace branch instead of
				// appending.
				pageNo = 1;
				getHomeData(REFRESH_DATA_FINISH);
			}
		});
		listview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Example: with pageTotal 3 and pageNo 3, the value becomes 4, which is greater
				// than 3, so it goes back to 3, a toast appears and the footer stops.
				pageNo = pageNo + 1;
				if (pageNo > pageTotal) {
					pageNo -= 1;
					UIUtils.showToast(context, "没有更多数据");
					listview.onLoadMoreComplete();
					return;
				} else {
					getHomeData(LOAD_DATA_FINISH);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// getHomeData reads this name before showing the first-use overlay.
		BaseFragment.fragmentName=TieziFragment.class.getName();
		// Turns null into an empty string so that the equals check below cannot throw and treats
		// null and empty tokens alike.
		if(TextUtils.isEmpty(accessToken)){
			accessToken="";
		}
		String currentToken = TextUtils.isEmpty(App.getAccess_token()) ? "" : App.getAccess_token();
		// Example: the token was empty at creation and the user then logged in, so the tokens
		// differ and page 1 is loaded again.
		if(!accessToken.equals(currentToken)){
								accessToken = currentToken;
								pageNo = 1;
								getHomeData(REFRESH_DATA_FINISH);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reached from the send button when the user was logged out. Page 1 is reloaded only if
		// login succeeded; the typed text stays in the box and is not sent.
		case GOTOLOGIN:
			if (App.hasLogined()) {
				pageNo = 1;
				getHomeData(FIRST_LOAD);
			}
			break;
		// Public code for the detail screen; page 1 is reloaded only when that screen returns
		// RESULT_OK and the user is logged in.
		case GOTODETAIL: // 详情页反馈
			if (App.hasLogined() && resultCode == Activity.RESULT_OK) {
				pageNo = 1;
				getHomeData(FIRST_LOAD);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 独立点击事件
	 */
	private void initClickListener() {
		// 发表
		fabuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					@Override
					public void todo() {
						// Started from the activity rather than the fragment, so the result for
						// 1011 goes to the activity's onActivityResult and not to this one.
						context.startActivityForResult(new Intent(context, FatieAcitivity.class), 1011);
					}
				});
				IntentMannger.checkLogin(context, 1004);
			}
		});
		// 个人中心
		personLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					@Override
					public void todo() {
						Intent intent=new Intent(context, PersonCenterActivity.class);
						intent.putExtra("type","0");//0：我的投稿 1：留言
						context.startActivity(intent);
					}
				});
				IntentMannger.checkLogin(context, 2000);
			}
		});
		// 消息
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
					@Override
					public void todo() {

						Intent intent=new Intent(context, PersonCenterActivity.class);
						intent.putExtra("type","1");//0：我的投稿 1：留言
						context.startActivity(intent);
					}
				});
				IntentMannger.checkLogin(context, 2001);

			}
		});

		// 最新
		zuixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to page 1 so the first page in the new order replaces the list; onFinish
				// dismisses the dialog when the request ends.
				sort = "0";
				pageNo = 1;
				dialog.setToast("正在加载，请稍后");
				dialog.show();
				getHomeData(FIRST_LOAD);
				zuixin.setTextColor(getResources().getColor(
						R.color.text_orange));
				remen.setTextColor(getResources()
						.getColor(R.color.forum_tiezi_huitu));
			}
		});
		// 热门
		remen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sort = "1";
				pageNo = 1;
				dialog.setToast("正在加载，请稍后");
				dialog.show();
				getHomeData(FIRST_LOAD);
				remen.setTextColor(getResources().getColor(
						R.color.text_orange));
				zuixin.setTextColor(getResources()
						.getColor(R.color.forum_tiezi_huitu));
			}
		});
		// 全部
		quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topicType = "0";
				pageNo = 1;
				dialog.setToast("正在加载，请稍后");
				dialog.show();
				getHomeData(FIRST_LOAD);
				quanbu.setTextColor(getResources()
						.getColor(R.color.text_orange));
				jingpin.setTextColor(getResources().getColor(
						R.color.forum_tiezi_huitu));
			}
		});
		// 精品
		jingpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topicType = "1";
				pageNo = 1;
				dialog.setToast("正在加载，请稍后");
				dialog.show();
				// Does the same as quanbu, only with the colors set before the request; the
				// request is asynchronous, so this order makes no difference.
				jingpin.setTextColor(getResources().getColor(
						R.color.text_orange));
				quanbu.setTextColor(getResources().getColor(
						R.color.forum_tiezi_huitu));
				getHomeData(FIRST_LOAD);

			}
		});

		// 评论输入框底部布局
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab();
			}
		});
		mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so that the EditText still handles the touch for focus and the
				// cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& inputLayoutCode == 0) {
					showKeyBoard();
				}
				return false;
			}
		});

		// 发送评论
		fasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replayContent = mEditText.getText().toString().trim();
				// Text that is empty after trimming is not sent and the box keeps its contents.
				if (TextUtils.isEmpty(replayContent)) {
					UIUtils.showToast(context, "请输入您的评论内容");
					return;
				}
				if (!App.hasLogined()) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, GOTOLOGIN);
				} else { // 已经登录
					HomePinglunEntity entity = new HomePinglunEntity();
					entity.setCommentUsername(App.commentUsername);
					entity.setCommentContent(replayContent);
					entity.setCommentUserId(App.getWobaUserId());
					entity.setCommentTime(String.valueOf(System
							.currentTimeMillis()));
					// Optimistic update: the count goes up and the new comment is put at index 0
					// before the server call. refreshData case 0 later swaps that head entry for
					// one carrying the server's commentId.
					if (isPinglun) {// 评论
						int tempNum = topicList.get(position).getCommentNum();
						tempNum++;
						topicList.get(position).setCommentNum(tempNum);
						topicList.get(position).getCommentArray().add(0, entity);
						woBaNetUtils.fasongPinglun(topicList.get(position)
								.getTopicId(), entity.getCommentContent(),
								topicList.get(position).getUserId());
					} else { // 回复评论
						// If no comment was chosen, the reply is sent with only the base fields
						// set above.
						if (pinglunEntity != null) {
							entity.setReplayType(2);
							entity.setCommenttoUserId(pinglunEntity
									.getCommentUserId());
							entity.setCommenttoUsername(pinglunEntity
									.getCommentUsername());
							entity.setCommentId(pinglunEntity.getCommentId());
							entity.setTopicId(topicList.get(position)
									.getTopicId());
						}
						woBaNetUtils.fasongHuifu(entity);
					}
					// Removes the bar and resets the tab state before clearing the text.
					showTab();
					mEditText.setText("");
				}

			}
		});

	}

	/**
	 * 显示软键盘
	 */
	private void showKeyBoard() {
		// The bar becomes invisible now, and the delayed message makes it visible again 50 ms
		// later while the keyboard toggles.
		bottomLayout.setVisibility(View.INVISIBLE);
		mHandler.sendEmptyMessageDelayed(YINCANGBIAOQING, 50);
		InputMethodUtils.toggle(context);
		inputLayoutCode = 1;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyBoard() {
		// Same delayed sequence as showKeyBoard, but the keyboard is hidden instead of toggled and
		// the code is set to 0.
		mHandler.sendEmptyMessageDelayed(XIANSHIBIAOQING, 50);
		bottomLayout.setVisibility(View.INVISIBLE);
		InputMethodUtils.hide(context);

		inputLayoutCode = 0;
	}

	/**
	 * 隐藏软键盘和输入框，延时显示tab
	 */
	private void showTab() {
		inputLayoutCode = 1;
		// The keyboard is hidden only when MainActivity.currentkeycode equals -3; otherwise only
		// the bar is removed.
		if (MainActivity.currentkeycode == -3) {
			InputMethodUtils.hide(context);
		}
		// After 30 ms the message tells the host activity -2 through XIANSHITAB.
		mHandler.sendEmptyMessageDelayed(XIANSHITAB, 30);
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * 软键盘第一次显示
	 */
	private void showKeyBoardatFirst() {
		// Each call flips the bar between GONE and VISIBLE, so a second call while the bar is
		// shown hides it.
		if (bottomLayout.getVisibility() == View.GONE) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		mEditText.requestFocus();
		// Toggles rather than shows, so the keyboard state flips together with the bar.
		InputMethodUtils.toggle(context);
	}

	/**
	 * 获取首页信息
	 */
		public void getHomeData(final int type) {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		params.put("sort", sort);// 0：最新 1：最热
		params.put("topicType", topicType);// 0：全部 1：精品
		params.put("pageNo", String.valueOf(pageNo));
		// FIRST_LOAD is the only type that sends firstTime; refreshes and load-more requests leave
		// it out.
		if (type == FIRST_LOAD) {// 第一次不用刷新
			params.put("firstTime", "yes");
		}

		MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/topic/homePageInfo.htm",
                                params.toString());

		App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/topic/homePageInfo.htm",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after either success or failure, so the refresh header, the
						// load-more footer and the dialog all stop whichever one started the
						// request.
						listview.onRefreshComplete();
						listview.onLoadMoreComplete();
						if (dialog != null) {
							dialog.dismiss();
						}

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						ForumJsonPaserUtils.paseJsonResult(content);
						// Only page 1 is cached. The body is stored whatever its response code,
						// and the next onCreate reads it.
						if (pageNo == 1) { // 第一页缓存
							CacheDao.getInstance(context).delete(
									"0",
									"WOLIANMENGFORUMTIEZI");
							CacheDao.getInstance(context).insert(
									"0",
									"WOLIANMENGFORUMTIEZI", content);
							// The overlay is shown once: only while wobafirst is unset and this
							// fragment is the current one named in BaseFragment.fragmentName. The
							// flag is then saved so it never shows again.
							if(!App.getPreference().getBoolean("wobafirst")&&TieziFragment.class.getName().equals(BaseFragment.fragmentName)){
								final FactoryCalss factoryCalss=new FactoryCalss();
								factoryCalss.addMoBan(context,R.drawable.mengceng_woba);
								factoryCalss.img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										factoryCalss.removeView();
									}
								});
								App.getPreference().putBoolean("wobafirst",true);
							}

						}
						setUiData(content, type);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Example: pageNo was raised from 2 to 3 and the request failed, so it
						// goes back to 2 and the next load-more asks for 3 again.
						if (type == LOAD_DATA_FINISH && pageNo > 1) {
							pageNo -= 1;
						}
						UIUtils.showToast(context, "网络请求失败，请稍后重试");
					}
				});
	}

	/**
	 * A non-static inner class, so it can reach the fragment's views; the lint warning is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// XIANSHIBIAOQING and YINCANGBIAOQING both make the bar visible, XIANSHITAB notifies
			// the host, and YINCANGTAB does nothing.
			switch (msg.what) {
			case XIANSHIBIAOQING:
				bottomLayout.setVisibility(View.VISIBLE);
				break;
			case YINCANGBIAOQING:
				bottomLayout.setVisibility(View.VISIBLE);
				break;
			case XIANSHITAB:
				hideTabListener.onKeyBoardStateChange(-2);
				break;
			case YINCANGTAB:
				break;
			}
		}
	}

	/**
	 * 设置UI的数据
	 * 
	 * @param content
	 */
	private void setUiData(String content, int type) {
		JsonResultEntity jsonResult = ForumJsonPaserUtils
                .paseJsonResult(content);
		// Only the code "0000" updates the UI; any other code shows the server's message as a
		// toast and leaves the list unchanged.
		if ("0000".equals(jsonResult.getRspCode())) {
			List<TopicEntity> tempTopicList;
			HomeDataObjectEntity entity = ForumJsonPaserUtils
                    .paserHomeDataJson(jsonResult.getObject());
			pageTotal = entity.getPageTotal(); // 设置总页数
			int topicNum = entity.getTopicNum();
			// Counts above 100000 are shown as whole units of 10000 with a W suffix. Example:
			// 123456 / 10000 = 12, shown as "12W", while exactly 100000 is shown as "100000".
			if (topicNum > 100 * 1000) {  
				topicNum=topicNum/10000;
				tiezi.setText(topicNum+"W");
			} else {
				tiezi.setText(String.valueOf(topicNum));
			}
			int topicVisitNum = entity.getTopicVisitNum();
			if (topicVisitNum > 100 * 1000) {
				topicVisitNum=topicVisitNum/10000;
				fangwenliang.setText(topicVisitNum+"W");
			} else {
				fangwenliang.setText(topicVisitNum+"");
			}
			// Copies the user into App statics, which the send button and refreshData read when
			// building comment entities.
			User user =entity.getUser();
			if(user!=null){
				App.wobaUserId=user.getUserId();
				App.commentUsername=user.getNickname();
				App.myPhotoUrl=user.getUserPhoto();
			}

			// 设置加载更多ui
			
			tempTopicList = entity.getTopicArray();

			// Auto load-more stays on only when more pages remain and the page held at least 15
			// topics. Example: pageNo 1, pageTotal 4, 15 topics keeps it on; 10 topics shows the
			// end text.
			if (pageNo < pageTotal && tempTopicList.size() >= 15) {
				listview.setAutoLoadMore(true);
				listview.setMoreViewText();
			} else {
				listview.setEndViewText();
				listview.setAutoLoadMore(false);
			}

			// 设置UI
			if (pageNo == 1) {// 第一页刷新
				// 设置侧边个人图像
				if (user != null) {
					ImageAware imageaware = new ImageViewAware(photoIv, false);
					imLoader.displayImage(user.getUserPhoto(),
							imageaware, options);
					photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					nameTv.setText(user.getNickname());
				}
				// Both branches end with topicList pointing at the parsed page-1 list, which the
				// adapter then receives.
				if (LOAD_DATA_FINISH == type) {// 加载更多数据
					topicList.addAll(0, tempTopicList);
				} else {
					topicList.clear();
				}
				topicList = tempTopicList;
				mAdapter.upDateChanged(tempTopicList);
			} else { // 其他页加载更多
				// Later pages are appended to the current list, and the whole list is passed to
				// the adapter.
				topicList.addAll(tempTopicList);
				mAdapter.upDateChanged(topicList);
			}

		} else {
			UIUtils.showToast(context, jsonResult.getMsg());
		}
	}

	/**
	 * 回复跟评论功能
	 * 
	 * @param id
	 * @param position
	 */
	@Override
	public void showkeyBoard(TieziAdapter.Holder holder, String id, int position, int i) {
		// i equal to 10 means a comment on the topic itself; any other i indexes that topic's
		// commentArray. Example: i = 0 replies to its first comment. The host is told -3 before
		// the bar appears.
		this.position = position;
		hideTabListener.onKeyBoardStateChange(-3);
		showKeyBoardatFirst();
		if (i == 10) {// 评论
			isPinglun = true;
			mEditText.setHint("发表一下您的点评");
		} else {
			pinglunEntity = topicList.get(position).getCommentArray().get(i);
			String name = pinglunEntity.getCommentUsername();
			mEditText.setHint("回复 " + name + ":");
			isPinglun = false;
		}

	}

	@Override
	public void refreshData(int type, String commentId) {
		// Builds the entity from the App statics and the last sent replayContent, adding the
		// commentId passed in.
		HomePinglunEntity entity = new HomePinglunEntity();
		entity.setCommentUsername(App.commentUsername);
		entity.setCommentUserId(App.getWobaUserId());
		entity.setCommentTime(String.valueOf(System
                .currentTimeMillis()));
		entity.setCommentContent(replayContent);
		entity.setCommentId(commentId);

		switch (type) {
		// Replaces the optimistic head entry added by the send button with one carrying the server
		// id.
		case 0: // 刷新评论
			topicList.get(position).getCommentArray().remove(0);
			topicList.get(position).getCommentArray().add(0, entity);
			mAdapter.upDateChanged(topicList);
			UIUtils.showToast(context, "评论成功！");
			break;
		// A reply is only announced; no reply entry is added to the local list.
		case 1: // 刷新回复
			UIUtils.showToast(context, "回复成功！");
			break;
		}
	}

}
