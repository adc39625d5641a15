/*
 * Shows a wealth summary screen with a balance, estimated and total revenue, and a today/yesterday
 * order panel; its buttons open detail pages in InfoViewActivity or show a prompt dialog. The view
 * is built once and kept in fragmentCacheView. It is filled first from the JSON cached in
 * onCreate, then refreshed by a POST on every onResume. paserData is the one path from JSON to
 * screen: it parses the entities, stores fresh content, splits the message text, fills the views
 * and attaches the click listeners. The fields tabNum, messageTitleStr and messageBtnStr carry
 * state between parses, tab clicks and the dialog.
 */
package com.melrolix.woapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.entity.MyTransferEntity;
import com.melrolix.woapp.entity.MyWealthEntity;
import com.melrolix.woapp.entity.WEntity;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;

/**
 *蜗点界面
 */
public class CaifuFragment extends BaseFragment {
	private RelativeLayout titleLayout;// 头部布局
	private LinearLayout contentLayout;// 内容布局

	private RelativeLayout diandanLayout;// 我的订单明细
	private RelativeLayout jinriLayout;// 今日点击
	private RelativeLayout zuoriLayout;// 昨日点击
	private TextView yueTv;
	private TextView tixianTv;
	private TextView zhuanzhangTv;
	private TextView quzhuanqianTv;
	private TextView dangqianTv;
	private LinearLayout dangqianLayout;// 预估收入layout
	private TextView leijiTv;
	private LinearLayout leijiLayout;// 累计收入layout
	private TextView tuiguangTv;// 有效点单/点单推广量
	private TextView huoquyuguTv;// 点单预估收入
	private TextView jinriTv;// 今日标题
	private TextView zuoriTv;// 昨日标题

	private WEntity wEntity;
	private MyWealthEntity wealthEntity;
	private MyTransferEntity tansferEntity;
	/**
	 * setUIdata reads this value, so a refresh keeps showing the tab the user last picked.
	 */
	private int tabNum = 0;// 0今日，1昨日
	/**
	 * JSON stored under the "WOLIANMENGCAIFU" key; it is read only while no view exists yet, and
	 * it renders the screen before the network answers.
	 */
	private String cacheContent;
	private boolean isCache;
	/**
	 * This field and messageBtnStr are filled by splitting the messages text on "|". If a later
	 * parse brings empty messages, or more than two parts, both keep their earlier values.
	 */
	private String messageTitleStr;
	private String messageBtnStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a view was kept from before, onCreateView returns it without parsing, so the cache
		// is not read.
		if (fragmentCacheView == null) {
			cacheContent = cacheDao.getData("WOLIANMENGCAIFU");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept view must be removed from its old parent before it is returned, because a view
		// can have only one parent and adding it again throws IllegalStateException.
		if (fragmentCacheView != null) {
			ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
			if (vp != null) {
				vp.removeView(fragmentCacheView);
			}
			return fragmentCacheView;
		}

		mView = inflater.inflate(R.layout.fragment_faxian, container, false);
		initView();
		initWinLayout();

		titleLayout.setBackgroundColor(getResources().getColor(R.color.hotred));
		contentLayout.setBackgroundColor(getResources().getColor(R.color.hotred));
		// Passing true renders the cached JSON without writing it back to the cache.
		paserData(cacheContent, true);
		// Stored so that later onCreateView calls return this same view, with its texts and
		// listeners in place.
		fragmentCacheView = mView;
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this fragment as the current one; the load callback checks this before it shows
		// the first-use overlay.
		fragmentName = CaifuFragment.class.getName();
		// Reloads on every resume; a successful reply both refreshes the screen and replaces the
		// cache.
		loadCaifuData();

	}

	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.faxian_title_layout);
		contentLayout = (LinearLayout) findViewById(R.id.faxian_content_layout);

		diandanLayout = (RelativeLayout) findViewById(R.id.caifu_dingdanmingxi);
		jinriLayout = (RelativeLayout) findViewById(R.id.caifu_jinri_layout);
		zuoriLayout = (RelativeLayout) findViewById(R.id.caifu_zuori_layout);

		yueTv = (TextView) findViewById(R.id.mywealth_yue);
		tixianTv = (TextView) findViewById(R.id.mywealth_tixian);
		zhuanzhangTv = (TextView) findViewById(R.id.mywealth_zhuanzhang);
		quzhuanqianTv = (TextView) findViewById(R.id.mywealth_quzhuanqian);
		dangqianTv = (TextView) findViewById(R.id.mywealth_yuguwodian);
		dangqianLayout = (LinearLayout) findViewById(R.id.mywealth_yuguwodian_layout);
		leijiTv = (TextView) findViewById(R.id.mywealth_leijiwodian);
		leijiLayout = (LinearLayout) findViewById(R.id.mywealth_leijiwodian_layout);
		tuiguangTv = (TextView) findViewById(R.id.caifu_youxiaodiangdan_num_tv);
		huoquyuguTv = (TextView) findViewById(R.id.caifu_yuguwodian_num_tv);
		jinriTv = (TextView) findViewById(R.id.caifu_jiri_tv);
		zuoriTv = (TextView) findViewById(R.id.caifu_zuori_tv);

	}

	/**
	 * The listeners read wEntity, wealthEntity and tansferEntity when clicked, so they use the
	 * latest parse. Each one writes its keys into the shared bundle before it starts a page.
	 */
	@Override
	protected void initListener() {
		yueTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putInt("num", 3);
				bundle.putString("title", "交易明细");
				bundle.putBoolean("isOrder", false);
				bundle.putString("url", wEntity.getWoPointDetail());
				startActivity(InfoViewActivity.class, bundle);
			}
		});

		dangqianLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putInt("num", 3);
				bundle.putString("title", "预估沃点");
				bundle.putBoolean("isOrder", false);
				bundle.putString("url", wEntity.getBudgetPointDetail());
				startActivity(InfoViewActivity.class, bundle);
			}
		});

		leijiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putInt("num", 3);
				bundle.putString("title", "累计结算沃点");
				bundle.putBoolean("isOrder", false);
				bundle.putString("url", wEntity.getIncomeTotalDetail());
				startActivity(InfoViewActivity.class, bundle);
			}
		});

		// With no messages, the withdrawal page opens. With messages but no url, a dialog with the
		// button "确定" appears, and its OK does nothing because onClickOk needs a url. With both,
		// the dialog uses the button text sent by the server.
		tixianTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(wealthEntity.getMessages())) {
					bundle.putInt("num", 3);
					bundle.putString("title", "提 现");
					bundle.putString("url", wealthEntity.getUrl());
					bundle.putBoolean("isOrder", false);
					startActivity(InfoViewActivity.class, bundle);
				} else {
					if (TextUtils.isEmpty(wealthEntity.getUrl())) {
						// 只弹出对话框
						showDialog("确定", messageTitleStr);// url为空，按钮默认“确定”

					} else {
						// 弹出对话框并带有跳转
						showDialog(messageBtnStr, messageTitleStr);

					}

				}
			}
		});

		zhuanzhangTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("ok".equals(tansferEntity.getCanTransfer())) {
					bundle.putInt("num", 3);
					bundle.putString("title", "转账");
					bundle.putBoolean("isOrder", false);
					bundle.putString("url", tansferEntity.getToTransfer());
					IntentMannger
							.setIntentInterface(new IntentMannger.IntentInferce() {
								@Override
								public void todo() {
									Intent intent2 = new Intent(context,
											InfoViewActivity.class);
									intent2.putExtras(bundle);
									context.startActivity(intent2);
								}
							});
					IntentMannger.checkLogin(context, bundle);
				} else {
					// The server message is shown with the button "去赚钱"; onClickOk sends that text
					// to the MainActivity "ad" tab, but only when a withdrawal url exists.
					showDialog("去赚钱", tansferEntity.getMessage());
				}
			}
		});

		quzhuanqianTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, MainActivity.class);
				// CLEAR_TOP closes the activities above a running MainActivity, so the user
				// returns to it with the "ad" tag.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tag", "ad");
				context.startActivity(i);
			}
		});

		diandanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putInt("num", 3);
				bundle.putString("title", "我的订单");
				bundle.putString("url", wealthEntity.getMyOrder());
				bundle.putBoolean("isOrder", true);
				IntentMannger
						.setIntentInterface(new IntentMannger.IntentInferce() {
							@Override
							public void todo() {
								Intent intent2 = new Intent(context,
										InfoViewActivity.class);
								intent2.putExtras(bundle);
								context.startActivity(intent2);
							}
						});
				IntentMannger.checkLogin(context, bundle);
			}
		});

		// Each tab click recolours both titles, shows that day's count and estimate from the
		// latest wealthEntity, and stores tabNum for later refreshes.
		jinriLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jinriTv.setTextColor(context.getResources().getColor(R.color.hotred));
				zuoriTv.setTextColor(context.getResources().getColor(R.color.text_gray3));
				tuiguangTv.setText(wealthEntity.getTodayOrderNum() + "笔");
				huoquyuguTv.setText(wealthEntity.getTbudgetPointNum());
				tabNum = 0;
			}
		});

		zuoriLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jinriTv.setTextColor(context.getResources().getColor(R.color.text_gray3));
				zuoriTv.setTextColor(context.getResources().getColor(R.color.hotred));
				tuiguangTv.setText(wealthEntity.getYesterdayOrderNum() + "笔");
				huoquyuguTv.setText(wealthEntity.getYbudgetPointNum());
				tabNum = 1;
			}
		});
	}

	/**
	 * Posts the app version, device id and access token. Only onSuccess acts on the reply; after a
	 * failure the screen keeps whatever was shown, for example the cached data.
	 */
	private void loadCaifuData() {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		String postUrl = "https://api.wealth.example/wlm/tWlmUserInfoClient/myWealth.client";
		MyDebugUtils.logHttpUrl(postUrl, params.toString());

		App.getAsyncHttpClient().post(postUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Passing false lets a reply with a matching code replace the cached copy.
						paserData(content, false);
						// The guide overlay appears at most once: only while this fragment is
						// current and "caifufirst" is unset. The flag is set at once, and tapping
						// the image removes the overlay.
						if (CaifuFragment.class.getName().equals(fragmentName)
								&& !preferences.getBoolean("caifufirst")) {
							final FactoryCalss factoryCalss = new FactoryCalss();
							factoryCalss
									.addMoBan(context,R.drawable.mengceng_caifu1);
							factoryCalss.img
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											factoryCalss.removeView();
										}
									});
							preferences.putBoolean("caifufirst", true);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * The isCache parameter, not the field of the same name, decides whether the cache is
	 * rewritten.
	 */
	private void paserData(String content, boolean isCache) {
		// 蜗点接口为json串
		wEntity = JsonParserUtils.paserJson(content);
		// The steps below run only for the code "0000". Otherwise only wEntity changes, while the
		// other entities, the texts and the listeners stay as they were.
		if ("0000".equals(wEntity.getCode())) {
			if (!isCache) {
				// Deleting before inserting keeps a single stored copy, which is this response.
				cacheDao.delete("WOLIANMENGCAIFU");
				cacheDao.insert("WOLIANMENGCAIFU", content);
			}

			wealthEntity = JsonParserUtils.pagerMyWeathJson(wEntity
					.getContent());
			tansferEntity = JsonParserUtils.pagerMyTransfer(wEntity
					.getTransferContent());

			String messages = wealthEntity.getMessages();
			if (!TextUtils.isEmpty(messages)) {
				// The split takes a regex, so the pipe is escaped. "A|B" gives two parts, title A
				// and button B; "A" gives one part, the title only.
				String[] split = messages.split("\\|");
				if (split.length == 1) {
					messageTitleStr = messages.split("\\|")[0];
				} else if (split.length == 2) {
					messageTitleStr = messages.split("\\|")[0];
					messageBtnStr = messages.split("\\|")[1];

				}
			}
			setUIdata();

			// Listeners are attached only after data has parsed. Each successful parse sets them
			// again and replaces the earlier ones.
			initListener();

		}

	}

	/**
	 * The order count gets the suffix "笔". A tabNum other than 0 or 1 leaves the panel unchanged.
	 */
	private void setUIdata() {
		yueTv.setText(wealthEntity.getWealthDetails());
		dangqianTv.setText(wealthEntity.getExpectRevenue());
		leijiTv.setText(wealthEntity.getTotalRevenue());

		if (tabNum == 0) {
			tuiguangTv.setText(wealthEntity.getTodayOrderNum() + "笔");
			huoquyuguTv.setText(wealthEntity.getTbudgetPointNum());
		} else if (tabNum == 1) {
			tuiguangTv.setText(wealthEntity.getYesterdayOrderNum() + "笔");
			huoquyuguTv.setText(wealthEntity.getYbudgetPointNum());
		}
	}

	/**
	 * Shows a cancelable dialog titled "提示", with "取消" and btnStr as buttons. The messageTitleStr
	 * parameter hides the field, so the caller decides the text.
	 */
	private void showDialog(String btnStr, String messageTitleStr) {
		CustomDialogManager.show(context, "提示", messageTitleStr, true, "取消",
				btnStr, true, new CustomDialogManager.CustomeDialogListener() {

					@Override
					public void onShow() {
					}

					@Override
					public void onClickOk() {
						// OK does something only when a withdrawal url exists. The dialog's own
						// button text chooses between the two targets.
						if(!TextUtils.isEmpty(wealthEntity.getUrl())){
							if ("去赚钱".equals(btnStr)) {
								Intent i = new Intent(context,
										MainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("tag", "ad");
								context.startActivity(i);
							} else {
								bundle.putInt("num", 3);
								bundle.putString("title", "我的银行卡");
								bundle.putString("url", wealthEntity.getUrl());
								bundle.putBoolean("isOrder", false);
								startActivity(InfoViewActivity.class, bundle);
							}
						}
						
					}

					@Override
					public void onClickCancel() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onBackKeyDown() {

					}
				});
	}

}
