/*
 * Shows one forum topic with its author header, picture grid, like list and comment thread, and
 * lets the viewer collect, share, like, comment, reply, copy and delete. getDetailData fetches the
 * topic, copies the logged-in user into App statics and hands the body to setData, which fills the
 * header, binds its handlers and gives the comment list to TieziDetailAdapter. Actions that need a
 * login register a follow-up with IntentMannger.setIntentInterface and then call
 * IntentMannger.checkLogin. A new comment or reply is added to the list at once and posted through
 * WoBaNetUtils; refreshData later writes the server id into that local entry. After each update
 * the adapter's list and commentList are the same list, so a change made through either is seen by
 * both.
 */
package com.melrolix.woapp.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.melrolix.woapp.forum.adapter.TieziAdapter;
import com.melrolix.woapp.forum.entity.DeleteEntity;
import com.melrolix.woapp.forum.entity.DetailPinglunEntity;
import com.melrolix.woapp.forum.entity.DetailReplayEntity;
import com.melrolix.woapp.forum.entity.ForumDetailEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.PraiseEntity;
import com.melrolix.woapp.forum.entity.ShareEntity;
import com.melrolix.woapp.forum.entity.User;
import com.melrolix.woapp.forum.utils.FactoryClass;
import com.melrolix.woapp.forum.utils.FenxiagUtils;
import com.melrolix.woapp.forum.utils.ForumDialogManager;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.forum.utils.InputMethodUtils;
import com.melrolix.woapp.forum.utils.WoBaNetUtils;
import com.melrolix.woapp.forum.utils.Workaround;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.forum.view.ElliTextView;
import com.melrolix.woapp.forum.view.EmoteInputView;
import com.melrolix.woapp.forum.view.EmoticonsEditText;
import com.melrolix.woapp.forum.view.MyRelativeLayout;
import com.melrolix.woapp.forum.view.MyTextView;
import com.melrolix.woapp.forum.view.SingleLayoutListView;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.ui.view.FlowLayout;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumDetailActivity extends BaseActivity implements
		WoBaNetUtils.IRefreshDataInterface {

	private final String TAG = "ForumDetailActivity";
	/**
	 * Message codes for MyHandler: 1021 is queued by hideKeyBoard and makes the emoticon input
	 * panel visible, 1022 is queued by showKeyBoard and removes it; both show the bottom bar
	 * again.
	 */
	private final int YINCANGJIANPAN = 1021;
	private final int XIANSHIJIANPAN = 1022;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	private SingleLayoutListView listview;
	/**
	 * Built with this activity as its IRefreshDataInterface, which is how refreshData receives the
	 * ids of sent comments and replies.
	 */
	private WoBaNetUtils woBaNetUtils;

	// 所有内容显示 层RelativeLayout
	private RelativeLayout contentLayout;
	// 正在显示Progress层 RelativeLayout
	private RelativeLayout progressLayout;
	private ImageView photoCiriv;
	private TextView nametv;
	private LinearLayout collectLayout;
	// 收藏textview
	private TextView shoucangtv;
	// 收藏iamgeview
	private ImageView shoucangiv;

	private TextView zhidingiv;
	private TextView jingpiniv;
	private TextView timetv;
	private ElliTextView contenttv;
	private RelativeLayout contenttvLayout;
	//删除按钮
	private ImageView deleteImage;
	private TextView verifyTv;

	private LinearLayout viewHeader;

	//头部点击布局
	private LinearLayout fenxiangLayout;
	private LinearLayout pinglunLayout;
	private LinearLayout dianzanLayout;
	private TextView fenxiangtv;
	private TextView pingluntv;
	private TextView dianzantv;
	private ImageView dianzanIv;

	//底部点击布局
	private LinearLayout bottomLayout;
	private ImageView biaoqingBtn;
	private TextView fasong;
	private EmoticonsEditText editText;
	private LinearLayout inputLayout;
	private EmoteInputView inputView;

	/**
	 * Filled only by setData from the server reply. The header handlers, fasong and showDialog
	 * then read and change it, for example the counts and the collect and praise flags.
	 */
	private ForumDetailEntity detailEntity;
	/**
	 * Comments shown below the header. Each load replaces it with the topic's comment array, and
	 * the adapter then holds the same list, so fasong puts new comments at index 0 and refreshData
	 * finds them there.
	 */
	private List<DetailPinglunEntity> commentList ;
	private LinearLayout errorLoayout;
	private TextView errorTextView;
	private FlowLayout flowLayout;

	//图片imageview上
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	private ImageView image7;
	private ImageView image8;
	private ImageView image9;

	/**
	 * The nine grid cells and three row layouts below are handed to FactoryClass, which fills the
	 * picture grid in setData.
	 */
	private ImageView[] images;

	private LinearLayout imageLayout1;
	private LinearLayout imageLayout2;
	private LinearLayout imageLayout3;

	private LinearLayout[] imageLayouts;

	private TieziDetailAdapter adapter;

	private String topicId;
	private MyHandler handler;
	private FactoryClass factoryClass;
	/**
	 * Default avatar and picture bitmaps. onCreate decodes them before initView because
	 * FactoryClass receives them there.
	 */
	public Bitmap circleBitmap;
	public Bitmap squareBitmap;

	private DisplayImageOptions options;

	private ForumDialogManager forumDialogManager;

	//从点击图标或者小广播过来  显示的是哪一个头部
	private int selection;
	private Activity context;
	private final String HUIFU = "huifu";

	/**
	 * Comment id from the launching intent. onCreate turns a missing or empty extra into "0", and
	 * setData passes it to the parser together with the topic JSON.
	 */
	private String commmentId = "0";
	//消息进来
	public static int messageSelect = -1;
	/**
	 * List position from the launching intent, or -1 when absent. It goes back in the result
	 * intent when the author deletes the topic.
	 */
	private int position = -1;
	/**
	 * Target of the last reply that was sent, stored by fasong. refreshData type 1 reads its
	 * pinglunPosition to find the reply list that gets the new id.
	 */
	DataHolder dataHolder;
	/**
	 * Texts for the delete confirmation. showDialog overwrites both for either a reply or a
	 * comment before its delete button can be tapped, so these starting values only matter before
	 * the first dialog opens.
	 */
	String titleStr="确定删除此条评论吗?";
	String contentStr="此评论下的回复也会同步删除";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_detail);
		context = this;
		// Workaround.assistActivity is applied only on API 19 and newer.
		if (Build.VERSION.SDK_INT >= 19) {
			Workaround.assistActivity(this);
		}

		initTitleLayout("帖子详情", 2);
		forumDialogManager=new ForumDialogManager(context);
		woBaNetUtils = new WoBaNetUtils(context, this);

		Intent intent = getIntent();
		if (intent != null) {
            topicId = intent.getStringExtra("topicId");
			commmentId = intent.getStringExtra("commentId");
			position = intent.getIntExtra("position",-1);
		}

		// Keeps the value given to the parser non-empty, whether the extra was missing (null) or
		// blank.
		if(TextUtils.isEmpty(commmentId)){
			commmentId = "0";
		}

		circleBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.home_shopphoto);
		squareBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_default_square);
		selection = getIntent().getIntExtra("selection",0);
		// Avatar options: circular display, the shop photo placeholder while loading, on failure
		// and for an empty URL, memory and disk caching, RGB_565 bitmaps and a 100 ms start delay.
		// The header avatar and every comment row use them.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.home_shopphoto)
				.showImageOnFail(R.drawable.home_shopphoto)
				.showImageOnLoading(R.drawable.home_shopphoto)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();

		// Order matters here: the handler and adapter exist before initView, and the adapter is
		// attached only after initView has looked up the list view.
		handler = new MyHandler();
		commentList = new ArrayList<DetailPinglunEntity>();
		adapter = new TieziDetailAdapter(commentList);
		initView();
		listview.setCanRefresh(true);
		listview.setAdapter(adapter);
		// Selection 2 jumps to list row 2 straight away, before the topic has loaded.
		if(selection == 2){
			listview.setSelection(2);
		}
		getDetailData();
		initListener();
	}

	@Override
	protected void pressKeyBack() {
		super.pressKeyBack();
		context.finish();
	}
	/**
	 * 1024 is the request code most login checks in this class pass. After a login the topic is
	 * reloaded so the per-user flags (collect, praise, author buttons) match the new user, and
	 * RESULT_OK is set for the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1024:
			if(App.hasLogined()){
				getDetailData();
				setResult(RESULT_OK);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Loads the topic with a GET that sends topicId and the current access token. If rspCode is
	 * "0000" and loginState is "y", the loginUser fields are first copied into App.wobaUserId,
	 * commentUsername and myPhotoUrl. setData then runs with the raw body, even when that first
	 * parse threw. onFinish runs after success or failure and hides the progress layer and ends a
	 * pull-to-refresh.
	 */
	private void getDetailData() {
		RequestParams params = new RequestParams();
		params.put("topicId", topicId);
		params.put("access_token", App.getAccess_token());
		String url = "https://forum.example/wlmforum/topic/findTopicById.htm";
		MyDebugUtils.logHttpUrl(url, params.toString());
		App.getWobaAsyncHttpClient().get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jo = new JSONObject(content);
							String loginState = jo.optString("loginState");
							String rspCode = jo.optString("rspCode");
							if ("0000".equals(rspCode)
									&& "y".equals(loginState)) {
								JSONObject userJo = jo.optJSONObject("loginUser");
								if (userJo != null) {
									App.wobaUserId = userJo.optString("userId");
									App.commentUsername = userJo.optString("nickname");
									App.myPhotoUrl = userJo.optString("userPhoto");
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						setData(content);
					}

					// A failed request shows the error layer. Tapping it shows progress, hides the
					// content and calls getDetailData again.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						errorLoayout.setVisibility(View.VISIBLE);
						errorLoayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								progressLayout.setVisibility(View.VISIBLE);
								contentLayout.setVisibility(View.GONE);
								getDetailData();

							}
						});
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progressLayout.setVisibility(View.GONE);
						listview.onRefreshComplete();
					}
				});
	}

	/**
	 * Parses the reply envelope. rspCode "0000" shows the content and binds the header. Any other
	 * code shows the error layer with a tap-to-retry and toasts the server message. The handlers
	 * bound here read detailEntity when they are clicked, so they see later local changes such as
	 * a collect toggle.
	 */
	private void setData(String content) {
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(content);
		if ("0000".equals(result.getRspCode())) {
			contentLayout.setVisibility(View.VISIBLE);
			errorLoayout.setVisibility(View.GONE);
			detailEntity = ForumJsonPaserUtils.paserDetailDataJson(
					result.getObject(),commmentId);

			final ShareEntity share = detailEntity.getShare();
			final String topicStatus = detailEntity.getState();
			// The viewer counts as the author when their App user id equals the topic user's id.
			// The author gets the delete icon and the review label but no collect button, and sees
			// the creation time. Everyone else gets the collect button and sees the check time.
			if (App.getWobaUserId().equals(detailEntity.getUser().getUserId())){
				deleteImage.setVisibility(View.VISIBLE);
				verifyTv.setVisibility(View.VISIBLE);
				String topStr="";
				// The state string indexes shaiXuanArray. State "1" shows a plain orange label.
				// States "2", "3" and "4" first get a blue color, and then the underlined link
				// below replaces the text.
				if("1".equals(topicStatus)){
					topStr=shaiXuanArray[1];
					verifyTv.setTextColor(0xffff6600);
					verifyTv.setText(topStr);
				}else {
					if ("2".equals(topicStatus)){
						topStr=shaiXuanArray[2];
						verifyTv.setTextColor(0xff3333ff);
					}else if ("3".equals(topicStatus)){
						topStr=shaiXuanArray[3];
						verifyTv.setTextColor(0xff3333ff);
					}else if ("4".equals(topicStatus)){
						topStr=shaiXuanArray[4];
						verifyTv.setTextColor(0xff3333ff);
					}

				}
				// Every state except "1" becomes a link to FailToPassActivity. A state outside "1"
				// to "4" leaves topStr empty, so the link text is empty.
				if (!"1".equals(topicStatus)){
					verifyTv.setText(Html.fromHtml("<u><font color='#4C77CE'>"+topStr+"</font></u>"));
					verifyTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Title and content depend on the state: "2" uses fixed praise text,
							// "3" the review reason, "4" the deletion reason. The check time is
							// sent in every case.
							Intent intent=new Intent(context,FailToPassActivity.class);
							String title="";
							String content="";
							if ("2".equals(topicStatus)){
								title="通过";
								content="您的帖子十分精彩，请再接再厉吧";
							}else if ("3".equals(topicStatus)){
								title="未通过";
								if (!"null".equals(content)&&TextUtils.isEmpty(content)){

								}
								content=detailEntity.getReason();
							}else if ("4".equals(topicStatus)){
								title="被删除";
								if (!"null".equals(content)&&TextUtils.isEmpty(content)){

								}
								content=detailEntity.getDelReason();
							}
							intent.putExtra("title",title);
							intent.putExtra("content",content);
							intent.putExtra("time",detailEntity.getCheckTime());
							startActivity(intent);
						}
					});
				}
				collectLayout.setVisibility(View.GONE);
				// Author delete: after confirmation it sends type "0" with the topic id and the
				// author's id. It then sets RESULT_OK with the launch position and finishes at
				// once, without waiting for the server reply.
				deleteImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomDialogManager.show(context, "温馨提示", "确定删除该帖子吗?", true, "取消",
								"确定", true, new CustomDialogManager.CustomeDialogListener() {
							@Override
							public void onShow() {

							}

							@Override
							public void onClickOk() {
								DeleteEntity d = new DeleteEntity();
								d.setType("0");
								d.setId(detailEntity.getTopicId());
								d.setTopicUserId(App.getWobaUserId());
								woBaNetUtils.deletePingAndHui(d);
								Intent intent = new Intent(context, WoFragment.class);
								intent.putExtra("position",position);
								setResult(RESULT_OK,intent);

								context.finish();
							}

							@Override
							public void onClickCancel() {

							}

							@Override
							public void onBackKeyDown() {

							}

							@Override
							public void onCancel() {

							}
						});
					}
				});
				timetv.setText(DateUtils.formatDateTime(detailEntity.getCreateTime()));
			}else {
				deleteImage.setVisibility(View.GONE);
				verifyTv.setVisibility(View.GONE);
				collectLayout.setVisibility(View.VISIBLE);
				timetv.setText(DateUtils.formatDateTime(detailEntity.getCheckTime()));
			}
			// State "4" only changes the error layer's text. It does not show that layer here.
			if ("4".equals(topicStatus)){//如果被删除
				errorTextView.setText("抱歉，该帖子已被删除～");
			}

			nametv.setText(detailEntity.getUser().getNickname());
			nametv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (App.getWobaUserId().equals(detailEntity.getUser().getUserId())){
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}else {
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("userId", detailEntity.getUser().getUserId());
						context.startActivity(intent);
					}
				}
			});
			contenttv.setText(detailEntity.getContent());

			// Server flags are compared with "y". Any other value, including null, counts as off.
			if ("y".equals(detailEntity.getIsOnTop())){
				zhidingiv.setVisibility(View.VISIBLE);
			}else {
				zhidingiv.setVisibility(View.GONE);
			}
			if ("y".equals(detailEntity.getIsBoutique())){
				jingpiniv.setVisibility(View.VISIBLE);
			}else {
				jingpiniv.setVisibility(View.GONE);
			}
			if ("y".equals(detailEntity.getIsCollect())) {
				shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
			} else {
				shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
			}
			if ("y".equals(detailEntity.getIsPraised())) {
				dianzanIv.setImageResource(R.drawable.forum_dianzan_red);
			} else {
				dianzanIv.setImageResource(R.drawable.forum_dianzan_gry);
			}

			// The counts are turned into strings first, because TextView.setText with an int would
			// look the number up as a string resource id.
			fenxiangtv.setText(new StringBuilder().append(detailEntity.getShareNum()).toString());
			pingluntv.setText(new StringBuilder().append(detailEntity.getCommentNum()).toString());
			dianzantv.setText(new StringBuilder().append(detailEntity.getPraiseNum()).toString());

			// The picture grid, the like row and the avatar are rebuilt from the entity on every
			// load, including pull-to-refresh.
			factoryClass.addJiugonggeTupian(detailEntity.getPictureArray());
			addDianzan(detailEntity.getPraiseArray(), detailEntity.getTopicId());
			ImageAware imageAware = new ImageViewAware(photoCiriv, false);
			mImageLoader.displayImage(detailEntity.getUser().getUserPhoto(), imageAware, options);

			// commentList now points to the freshly parsed array, and the adapter is pointed at
			// that same list.
			commentList = detailEntity.getCommentArray();
			adapter.updateChanged(commentList);
			// The +2 uses the same row offset as selection 2 in onCreate. For example,
			// messageSelect 0 selects row 2. It follows the list's update, which would undo it.
			if(messageSelect != -1){
				listview.setSelection(messageSelect + 2);
			}
			// Reset so a later reload or pull-to-refresh does not jump again. messageSelect is
			// static, so without the reset it would also carry over to the next
			// ForumDetailActivity.
			messageSelect = -1;

			photoCiriv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (App.getWobaUserId().equals(detailEntity.getUser().getUserId())){
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}else {
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("userId", detailEntity.getUser().getUserId());
						context.startActivity(intent);
					}
				}
			});
			// Pending ("1") and rejected ("3") topics only toast. Otherwise the toggle runs as the
			// IntentMannger follow-up of a login check with request code 1024.
			collectLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "待审核");
                    } else if ("3".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "未通过审核");
                    } else {
						IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {

							@Override
							public void todo() {
								// The static flag shared with TieziAdapter drops further taps for
								// 2000 ms. The icon and isCollect flip at once, before the server
								// answers, and the request's true or false follows the new state.
								if (TieziAdapter.collectCanCLick) {
									TieziAdapter.collectCanCLick = false;
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											TieziAdapter.collectCanCLick = true;
										}
									}, 2000);
									if ("y".equals(detailEntity.getIsCollect())) {
										woBaNetUtils.collectAndShareAndpraiseInterface(1,
												detailEntity.getTopicId(), false);
										shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
										detailEntity.setIsCollect("n");
									} else {
										woBaNetUtils.collectAndShareAndpraiseInterface(1,
												detailEntity.getTopicId(), true);
										shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
										detailEntity.setIsCollect("y");
									}
								}
							}
						});
						IntentMannger.checkLogin(context, 1024);
					}
				}
			});
			// FenxiagUtils calls addShareNum back, which adds one to shareNum and redraws the
			// count. The share entity captured when the topic loaded is what gets shared.
			fenxiangLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "待审核");
                    } else if ("3".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "未通过审核");
                    } else {
						FenxiagUtils fenxiagUtils = new FenxiagUtils(context);
						fenxiagUtils.setnumInterFace(new FenxiagUtils.IShareNumInterface() {
							@Override
							public void addShareNum() {
								detailEntity.setShareNum(detailEntity
										.getShareNum() + 1);
								fenxiangtv.setText(new StringBuilder()
										.append(detailEntity.getShareNum())
										.toString());
							}
						});
						fenxiagUtils.share(share, detailEntity.getTopicId(),
								woBaNetUtils);
					}
				}
			});

			// Scrolls the list by the button's screen Y minus 200dp, e.g. Y 900 px at density 3
			// gives 900 − 600 = 300 px. It then opens the keyboard and clears the editText tag, so
			// fasong treats the text as a new comment rather than a reply.
			pinglunLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if ("1".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "待审核");
                    } else if ("3".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "未通过审核");
                    } else {
						IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
							@Override
							public void todo() {
								int[] location = new int[2];
								v.getLocationOnScreen(location);
								listview.smoothScrollBy(
										location[1] - UIUtils.dip2px(context, 200),
										200);
								showKeyBoard();
								editText.requestFocus();
								editText.setHint("发表一下您的点评");
								editText.setTag(null);//评论都需要设置dataholder为null
							}
						});
						IntentMannger.checkLogin(context, 1024);
					}
				}
			});
			dianzanLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "待审核");
                    } else if ("3".equals(detailEntity.getState())) {
                        UIUtils.showToast(context, "未通过审核");
                    } else {

						IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
							@Override
							public void todo() {
								// A second like only toasts. A first like updates the count, flag
								// and icon locally and puts the current user from App statics at
								// the front of the like list before redrawing it. Only then is the
								// request sent with action 2.
								if ("y".equals(detailEntity.getIsPraised()))
                                    UIUtils.showToast(context, "您已经赞过了！");
                                else {

									detailEntity.setPraiseNum(detailEntity
											.getPraiseNum() + 1);
									dianzantv.setText(new StringBuilder().append(
											detailEntity.getPraiseNum())
											.toString());
									detailEntity.setIsPraised("y");
									PraiseEntity p = new PraiseEntity();
									p.setUserheaderImageUr(App.myPhotoUrl);
									p.setUserName(App.commentUsername);
									p.setUserId(App.getWobaUserId());
									detailEntity.getPraiseArray().add(0, p);
									addDianzan(detailEntity.getPraiseArray(), detailEntity.getTopicId());
									dianzanIv.setImageResource(R.drawable.forum_dianzan_red);
									woBaNetUtils.collectAndShareAndpraiseInterface(2,detailEntity.getTopicId(), false);
								}
							}
						});
						IntentMannger.checkLogin(context, 1024);
					}
				}
			});

		} else {
			// Same retry behaviour as the network failure path, plus a toast with the server's
			// message.
			errorLoayout.setVisibility(View.VISIBLE);
			errorLoayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					getDetailData();

				}
			});
			UIUtils.showToast(context, result.getMsg());
		}
	}

	/**
	 * Rebuilds the like row: one leading icon, then one text per liker, each with a trailing comma
	 * except the last. For example, likers A, B and C give "A,", "B," and "C". With an empty list
	 * the row is hidden, but the icon is still added. Tapping a name opens PersonCenterActivity:
	 * with type "0" for the viewer's own name, otherwise with that user's id.
	 */
	private void addDianzan(final List<PraiseEntity> list,
							String topicId) {
		if (list.size() > 0) {
			flowLayout.setVisibility(View.VISIBLE);
		} else {
			flowLayout.setVisibility(View.GONE);
		}
		flowLayout.removeAllViews();
		ImageView imageView = (ImageView) LayoutInflater.from(context)
				.inflate(R.layout.forum_flowlayout_dianzan_image, flowLayout,
						false);
		flowLayout.addView(imageView);
		for (int i = 0; i < list.size(); i++) {
			final PraiseEntity praiseEntity = list.get(i);
			TextView textview = (TextView) LayoutInflater.from(context).inflate(
					R.layout.forum_flowlayout_item, flowLayout, false);
			if (i + 1 != list.size()) {
				textview.setText(new StringBuilder()
						.append(praiseEntity.getUserName()).append(",")
						.toString());
			} else {
				textview.setText(praiseEntity.getUserName());
			}
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (App.getWobaUserId().equals(praiseEntity.getUserId())){
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}else {
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("userId", praiseEntity.getUserId());
						context.startActivity(intent);
					}
				}
			});
			flowLayout.addView(textview);
		}
	}

	private void initClickListener() {

	}

	/**
	 * Switches from the keyboard to the emoticon panel. It closes the keyboard and makes both bars
	 * invisible right away. Message 1021, 50 ms later, makes inputLayout and the bottom bar
	 * visible again.
	 */
	private void hideKeyBoard() {
		InputMethodUtils.hide(context);
		inputLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		handler.sendEmptyMessageDelayed(YINCANGJIANPAN, 50);
	}

	/**
	 * Switches from the emoticon panel to the keyboard. Both bars go invisible and the keyboard is
	 * toggled. Message 1022, 50 ms later, removes inputLayout (GONE) and shows the bottom bar,
	 * which leaves the state biaoqingBtn checks.
	 */
	private void showKeyBoard() {
		inputLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		handler.sendEmptyMessageDelayed(XIANSHIJIANPAN, 50);
		InputMethodUtils.toggle(context);
	}

	/**
	 * Created in onCreate with the no-argument constructor, so it runs on the main looper. It only
	 * changes visibility for the two keyboard messages.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case YINCANGJIANPAN :
					inputLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					break;
				case XIANSHIJIANPAN :
					inputLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					break;

				default :
					break;
			}
		}

	}

	/**
	 * Resets the input after a send: hides the keyboard and the emoticon panel, empties the text,
	 * restores the hint and drops focus. It leaves the editText tag as it is.
	 */
	private void hideAll() {
		InputMethodUtils.hide(context);
		inputLayout.setVisibility(View.GONE);
		editText.setText("");
		editText.setHint(" 发表一下您的点评");
		editText.clearFocus();
	}

	/**
	 * IRefreshDataInterface callback. The topicId argument is stored as the new id. Type 0 sets it
	 * on commentList index 0, where fasong inserted the comment. Type 1 sets it on the last reply
	 * of the comment at dataHolder.pinglunPosition, where fasong appended the reply. An empty
	 * reply list is left alone.
	 */
	@Override
	public void refreshData(int type, String topicId) {
		switch (type) {
			case 0 :
				// 添加评论刷新ui 并且给评论赋id值 ,并且回复也要赋id值
				// 首先是评论赋id值
				commentList.get(0).setCommentId(topicId);
				adapter.updateChanged(commentList);
				UIUtils.showToast(context, "评论成功！");
				break;
			case 1 :
				List<DetailReplayEntity> replayArray = commentList
						.get(dataHolder.pinglunPosition).getReplyArray();
				int size = replayArray.size();
				if (size >= 1) {
					DetailReplayEntity detailReplayEntity = replayArray
							.get(size - 1);
					detailReplayEntity.setReplyId(topicId);
				}

				adapter.updateChanged(commentList);
				UIUtils.showToast(context, "回复成功！");
				break;

			default :
				break;
		}
	}

	/**
	 * Reply target, built when a comment, a reply or the reply button is tapped and stored as the
	 * editText tag. fasong reads it back, and a null tag means a new comment. pinglunPosition is
	 * the adapter index of the parent comment. replayUserId and name describe the user being
	 * answered.
	 */
	class DataHolder {
		String pinglunId;//评论id
		String huifuId;//回复id
		String id;
		String name;
		String replayUserId;
		int pinglunPosition;
		String type;//是回复还是评论
		DetailReplayEntity detailReplayEntity;
	}

	/**
	 * Looks up every view and builds the list header. The header is inflated without a parent and
	 * added to the list, so its own children (picture grid, like row, share, comment and like
	 * buttons) are looked up on viewHeader.
	 */
	@Override
	protected void initView() {
		progressLayout = (RelativeLayout) findViewById(R.id.forum_tiezi_detail_progress_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.forum_tiezi_detail_content_layout);
		errorLoayout =(LinearLayout) findViewById(R.id.error_layout);
		errorTextView =(TextView) findViewById(R.id.error_tip_text);
		// Starting state: progress shown and content hidden until setData gets a successful reply.
		contentLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);

		viewHeader = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.forum_tiezi_share_item_h, null);
		viewHeader.setBackgroundColor(getResources().getColor(R.color.white));
		listview = (SingleLayoutListView) findViewById(R.id.forum_tiezi_detail_listview);
		listview.addHeaderView(viewHeader);

		photoCiriv = (ImageView) findViewById(R.id.user_touxiang_imageview);
		nametv = (TextView) findViewById(R.id.forum_tiezi_item_name);
		shoucangtv = (TextView) findViewById(R.id.forum_tiezi_item_shoucang_tv);
		shoucangiv = (ImageView) findViewById(R.id.forum_tiezi_item_shoucang_iv);

		collectLayout = (LinearLayout) findViewById(R.id.forum_tiezi_item_shoucang_layout);
		zhidingiv = (TextView) findViewById(R.id.forum_tiezi_item_zhiding);
		jingpiniv = (TextView) findViewById(R.id.forum_tiezi_item_jingpin);
		timetv = (TextView) findViewById(R.id.forum_tiezi_item_time_tv);
		contenttv = (ElliTextView) findViewById(R.id.forum_tiezi_item_content);
        // Makes the content view's background fully transparent. This needs the layout to give
        // that view a background.
        contenttv.getBackground().setAlpha(0);
		contenttvLayout = (RelativeLayout) findViewById(R.id.forum_tiezi_item_content_layout);
		deleteImage = (ImageView) findViewById(R.id.forum_tiezi_item_delete);
		verifyTv = (TextView) findViewById(R.id.forum_tiezi_item_verify_tv);

		bottomLayout = (LinearLayout) findViewById(R.id.forum_detail_bottom_realayout);
		biaoqingBtn = (ImageView) findViewById(R.id.forum_detail_bottom_biaoqing);
		fasong = (TextView) findViewById(R.id.forum_detail_bottom_fasong);
		editText = (EmoticonsEditText) findViewById(R.id.forum_detail_bottom_edittext);

		inputLayout = (LinearLayout) findViewById(R.id.forum_detail_bottom_inputlayout);
		inputView = (EmoteInputView) findViewById(R.id.forum_detail_botton_inputview);
		inputView.setEditText(editText);

		image1 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image1);
		image2 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image2);
		image3 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image3);
		image4 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image4);
		image5 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image5);
		image6 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image6);
		image7 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image7);
		image8 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image8);
		image9 = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_shareitem_image9);
		images = new ImageView[]{image1, image2, image3, image4, image5,
				image6, image7, image8, image9};

		imageLayout1 = (LinearLayout) viewHeader.findViewById(R.id.forum_tiezi_shareitem_layout1);
		imageLayout2 = (LinearLayout) viewHeader.findViewById(R.id.forum_tiezi_shareitem_layout2);
		imageLayout3 = (LinearLayout) viewHeader.findViewById(R.id.forum_tiezi_shareitem_layout3);
		flowLayout =  (FlowLayout) viewHeader.findViewById(R.id.forum_flow_layout);
		imageLayouts = new LinearLayout[]{imageLayout1, imageLayout2,
				imageLayout3};
		// The two default bitmaps must already be decoded when this runs, which onCreate ensures
		// by decoding them before calling initView.
		factoryClass = new FactoryClass(images, null, imageLayouts, context,
				circleBitmap, squareBitmap);


		//头部初始化
		fenxiangLayout = (LinearLayout) viewHeader.findViewById(R.id.forum_tiezi_item_fenxiang_layout);
		pinglunLayout = (LinearLayout) viewHeader.findViewById(R.id.forum_tiezi_item_pinlun_layout);
		dianzanLayout = (LinearLayout) viewHeader.findViewById(R.id.forum_tiezi_item_dainzan_layout);
		fenxiangtv = (TextView) viewHeader.findViewById(R.id.forum_tiezi_item_fenxiang_tv);
		pingluntv = (TextView) viewHeader.findViewById(R.id.forum_tiezi_item_pinglun_tv);
		dianzantv = (TextView) viewHeader.findViewById(R.id.forum_tiezi_item_dainzan_tv);
		dianzanIv = (ImageView) viewHeader.findViewById(R.id.forum_tiezi_item_dainzan_iv);
	}

	@Override
	protected void initListener() {
		// 长按复制
		contenttvLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				forumDialogManager.showCoppyDialog(contenttv.getText().toString());

				// Returning true consumes the long press after the copy dialog for the whole post
				// text is shown, so no click fires on release.
				return true;
			}
		});
		listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getDetailData();
			}
		});
		// The empty listener makes the bottom bar clickable, so taps on it are consumed instead of
		// reaching the views beneath it.
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// A GONE inputLayout is the state showKeyBoard leaves, so a tap switches to the emoticon
		// panel. Any other state switches back to the keyboard.
		biaoqingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inputLayout.getVisibility() == View.GONE) {
					hideKeyBoard();
				} else {
					showKeyBoard();
				}
			}
		});
		// On a touch down only a login check with an empty follow-up runs. Returning false lets
		// the EditText still handle the touch, including focus and the cursor.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {

						@Override
						public void todo() {
						}
					});
					IntentMannger.checkLogin(context, 1024);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (inputLayout.getVisibility() == View.VISIBLE) {
						showKeyBoard();
					}
				}
				return false;
			}
		});
		// Pending and rejected topics only toast. An empty trimmed text toasts and returns before
		// hideAll, so the draft and the tag are kept.
		fasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(detailEntity.getState())) {
                    UIUtils.showToast(context, "待审核");
                } else if ("3".equals(detailEntity.getState())) {
                    UIUtils.showToast(context, "未通过审核");
                } else {
					String content = editText.getText().toString().trim();
					// h is filled for both paths but only sent on the reply path, where the parent
					// comment's id, the target user and the topic are added.
					HomePinglunEntity h = new HomePinglunEntity();
					h.setCommentUsername(App.commentUsername);
					h.setCommentUserId(App.getWobaUserId());
					h.setCommentTime(String.valueOf(System.currentTimeMillis()));
					h.setCommentContent(content);

					DataHolder dataHolder = (DataHolder) editText.getTag();

					if (dataHolder == null) {
						// 是评论
						if (TextUtils.isEmpty(content)) {
							UIUtils.showToast(context, "请输入您的评论！");
							return;
						}
						DetailPinglunEntity detailPinglunEntity = new DetailPinglunEntity();
						detailPinglunEntity.setCommentContent(content);
						detailPinglunEntity.setCommentorName(App.commentUsername);
						detailPinglunEntity.setCommentorPhotoUrl(App.myPhotoUrl);
						detailPinglunEntity.setCommentorId(App.getWobaUserId());
						detailPinglunEntity.setCommentTime(new StringBuilder().append(System.currentTimeMillis()).toString());
						detailPinglunEntity.setReplyArray(new ArrayList<DetailReplayEntity>());
						// A new comment goes to the top, without an id until refreshData type 0
						// sets one. The count text gets a trailing space, unlike in setData.
						// fasongPinglun also receives the topic author's id.
						commentList.add(0, detailPinglunEntity);
						adapter.updateChanged(commentList);

						detailEntity.setCommentNum(detailEntity.getCommentNum() + 1);
						pingluntv.setText(new StringBuilder().append(detailEntity.getCommentNum()).append(" ").toString());

						woBaNetUtils.fasongPinglun(topicId,detailPinglunEntity.getCommentContent(), detailEntity.getUser().getUserId());
					} else if (HUIFU.equals(dataHolder.type)) {
						if (TextUtils.isEmpty(content)) {
							UIUtils.showToast(context, "请输入您的回复！");
							return;
						}
						// 增加回复只需要将input界面中的作为参数。列表中的加入
						DetailReplayEntity detailReplayEntity = new DetailReplayEntity();
						detailReplayEntity.setIsDelete("y");
						detailReplayEntity.setReplyContent(content);
						detailReplayEntity.setReplyToUsername(dataHolder.name);
						detailReplayEntity.setReplyToUserId(dataHolder.replayUserId);
						detailReplayEntity.setReplyUserId(App.getWobaUserId());
						detailReplayEntity.setReplyUsername(App.commentUsername);
						detailReplayEntity.setReplyTime(new StringBuilder().append(System.currentTimeMillis()).toString());
						commentList.get(dataHolder.pinglunPosition)
								.getReplyArray().add(detailReplayEntity);
						adapter.updateChanged(commentList);
						// The reply is appended to its parent comment, and the tag is cleared so
						// the next send is a comment. The holder is kept in the field so
						// refreshData type 1 can find the parent again.
						editText.setTag(null);

						h.setCommentId(commentList.get(dataHolder.pinglunPosition).getCommentId());
						h.setCommenttoUserId(dataHolder.replayUserId);
						h.setTopicId(topicId);
						ForumDetailActivity.this.dataHolder = dataHolder;
						woBaNetUtils.fasongHuifu(h);
					}
					hideAll();
				}
			}
		});
	}

	/**
	 * Binds each comment row together with its nested replies. list is the caller's list, not a
	 * copy, so showDialog's removals also change commentList. Rows are recycled through Holder, so
	 * every listener and the reply container are set again on each bind.
	 */
	class TieziDetailAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<DetailPinglunEntity> list;

		public TieziDetailAdapter(List<DetailPinglunEntity> l) {
			this.list = l;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the list reference and redraws. setData, fasong and refreshData call it after
		 * changing commentList.
		 */
		public void updateChanged(List<DetailPinglunEntity> l) {
			this.list = l;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			Holder holder;
			final Holder holder1;//为了解决参数问题
			final DetailPinglunEntity detailPinglunEntity = list.get(position);
			final List<DetailReplayEntity> replayList = detailPinglunEntity.getReplyArray();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.forum_detail_item, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// holder is assigned in two branches, so the anonymous classes below cannot capture
			// it. holder1 is a final copy they can use.
			holder1=holder;
			ImageAware imageAware = new ImageViewAware(holder.userphotoImage, false);
			// Comment avatars use the same circular options as the header avatar.
			mImageLoader.displayImage(detailPinglunEntity.getCommentorPhotoUrl(), imageAware, options);
			holder.userphotoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.userphotoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (App.getWobaUserId().equals(detailPinglunEntity.getCommentorId())){
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}else {
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("userId", detailPinglunEntity.getCommentorId());
						context.startActivity(intent);
					}
				}
			});
			holder.timeTv.setText(DateUtils.formatDateTime(detailPinglunEntity.getCommentTime()));
			// The commenter's name is shown with a trailing colon, and tapping it opens that
			// user's profile, like the avatar does.
			holder.commentortv.setText(new StringBuilder().append(detailPinglunEntity.getCommentorName()).append(":").toString());
			holder.commentortv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (App.getWobaUserId().equals(detailPinglunEntity.getCommentorId())){
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}else {
						Intent intent =new Intent(context,PersonCenterActivity.class);
						intent.putExtra("userId", detailPinglunEntity.getCommentorId());
						context.startActivity(intent);
					}
				}
			});
			holder.commentComtenttv.setText(detailPinglunEntity.getCommentContent());
			holder.commentComtenttv.setAcitivty(context);
			//设置改评论所有者删除事件
			if (App.getWobaUserId().equals(detailPinglunEntity.getCommentorId())) {

				// A tap on the viewer's own comment opens the copy/delete dialog. A tap on someone
				// else's comment starts a reply to that commenter after a login check.
				holder.commentContentLayout
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDialog(detailPinglunEntity, replayList,
										position, -1,
										detailPinglunEntity.getCommentContent());
							
							}

						});
			}else {
				holder.commentContentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
							@Override
							public void todo() {
								final int[] location = new int[2];
								holder1.commentComtenttv.getLocationOnScreen(location);
								listview.post(new Runnable() {
									@Override
									public void run() {

										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												// Scrolls so the tapped row clears the keyboard. The
												// shift is the row's screen Y plus its height, minus
												// App.KEYBOARDHIGHT, plus 20dp. For example, 1200 +
												// 100 − 700 + 60 = 660 px at density 3. The 200 ms
												// delay lets the 50 ms panel switch queued by
												// showKeyBoard run first.
												listview.smoothScrollBy(location[1]+ v.getHeight() - App.KEYBOARDHIGHT +UIUtils.dip2px(context, 20), 200);
											}
										}, 200);
										showKeyBoard();
										editText.requestFocus();
										editText.setHint("  回复"+ detailPinglunEntity.getCommentorName()+":");
										DataHolder dataHolder = new DataHolder();
										dataHolder.type = "huifu";
										dataHolder.pinglunId = detailPinglunEntity.getCommentId();//评论的Id
										dataHolder.replayUserId = detailPinglunEntity.getCommentorId();//评论者的userId
										dataHolder.huifuId = detailPinglunEntity.getCommentId();//回复的id跟评论的id一样
										dataHolder.name = detailPinglunEntity.getCommentorName();
										dataHolder.pinglunPosition = position;
										editText.setTag(dataHolder);
									}
								});
							}
						});
						IntentMannger.checkLogin(context, 1023);

					}


				});
			}

			// A long press opens the dialog for any comment. showDialog decides whether delete is
			// offered.
			holder.commentContentLayout
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							showDialog(detailPinglunEntity, replayList,
									position, -1,
									detailPinglunEntity.getCommentContent());
							return true;
						}
					});

			// Reply views are cleared and rebuilt on every bind, because a recycled convertView
			// may still hold another comment's replies.
			if (replayList != null && replayList.size() > 0) {
				holder.huifuLayout.removeAllViews();
				for (int i = 0; i < replayList.size(); i++) {
					final DetailReplayEntity detailReplayEntity=replayList.get(i);
					final MyRelativeLayout layout = (MyRelativeLayout) inflater.inflate(R.layout.forum_tiezi_share_item_tv, null);
					MyTextView myTextView = (MyTextView) layout.findViewById(R.id.forum_tiezi_mytv);
					myTextView.setAcitivty(context);
					myTextView.setHtmlText(detailReplayEntity);
					// The tag keeps the reply's index, which showDialog uses to remove it from
					// replayList.
					layout.setTag(i);
					holder.huifuLayout.addView(layout);
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
								@Override
								public void todo() {
									// The viewer's own reply opens the copy/delete dialog. Anyone
									// else's reply starts a reply aimed at that replier, with an
									// emptied input and the reply id as huifuId.
									if(App.getWobaUserId().equals(detailReplayEntity.getReplyUserId())){
										int n = (Integer) layout.getTag();
										showDialog(detailPinglunEntity, replayList, position, n, detailReplayEntity.getReplyContent());
									}else {
										final int[] location = new int[2];
										v.getLocationOnScreen(location);
										listview.post(new Runnable() {
											@Override
											public void run() {

												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														listview.smoothScrollBy(location[1]+ v.getHeight() - App.KEYBOARDHIGHT +UIUtils.dip2px(context, 20), 200);
													}
												}, 200);
												showKeyBoard();
												editText.requestFocus();
												editText.setHint("  回复"+detailReplayEntity.getReplyUsername()+":");
												editText.setText("");
												DataHolder dataHolder = new DataHolder();
												dataHolder.type = "huifu";
												dataHolder.pinglunId = detailPinglunEntity.getCommentId();//评论的Id
												dataHolder.huifuId = detailReplayEntity.getReplyId();//回复的id
												dataHolder.id = detailReplayEntity.getReplyToUserId();
												dataHolder.replayUserId = detailReplayEntity.getReplyUserId();//回复者的userId
												dataHolder.name = detailReplayEntity.getReplyUsername();
												dataHolder.pinglunPosition = position;
												editText.setTag(dataHolder);
											}
										});
									}
								}
							});
							IntentMannger.checkLogin(context, 1024);
						}
					});
					layout.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							int n = (Integer) layout.getTag();
							showDialog(detailPinglunEntity, replayList, position, n, detailReplayEntity.getReplyContent());
							return true;
						}
					});
				}
			} else {
				holder.huifuLayout.removeAllViews();
			}
			// The reply button behaves like tapping someone else's comment: it answers the
			// commenter, using the comment id as huifuId.
			holder.huifuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {

						@Override
						public void todo() {

							final int[] location = new int[2];
							holder1.commentComtenttv.getLocationOnScreen(location);
							listview.post(new Runnable() {
								@Override
								public void run() {

									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											listview.smoothScrollBy(location[1]+ v.getHeight() - App.KEYBOARDHIGHT +UIUtils.dip2px(context, 20), 200);
										}
									}, 200);
									showKeyBoard();
									editText.requestFocus();
									editText.setHint("  回复"+ detailPinglunEntity.getCommentorName()+":");
									DataHolder dataHolder = new DataHolder();
									dataHolder.type = "huifu";
									dataHolder.pinglunId = detailPinglunEntity.getCommentId();//评论的Id
									dataHolder.replayUserId = detailPinglunEntity.getCommentorId();//评论者的userId
									dataHolder.huifuId = detailPinglunEntity.getCommentId();//回复的id跟评论的id一样
									dataHolder.name = detailPinglunEntity.getCommentorName();
									dataHolder.pinglunPosition = position;
									editText.setTag(dataHolder);
								}
							});
						}
					});
					IntentMannger.checkLogin(context, 1024);
				}
			});

			return convertView;
		}
		// 删除或复制评论、回复的对话框
		private void showDialog(final DetailPinglunEntity detailPinglunEntity,
								final List<DetailReplayEntity> replayList, final int commentPosition,
								final int replayPosition, final String content) {
			// Shows a bottom sheet with copy, cancel and, when allowed, delete for one comment
			// (replayPosition −1) or one reply (its index). content is what copy puts on the
			// clipboard.
			View view = inflater.inflate(R.layout.tiezi_choose_dialog, null);
			final Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
			Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
			Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
			TextView line = (TextView) view.findViewById(R.id.tieiziadapter_line);
			// A reply can be deleted only by its logged-in author, and only once it has a reply
			// id. A local reply waiting for refreshData therefore offers only copy.
			if (replayPosition != -1) {
				final DetailReplayEntity replayEntity = replayList.get(replayPosition);
				if (App.hasLogined()&&App.getWobaUserId().equals(replayEntity.getReplyUserId()) && !TextUtils.isEmpty(replayEntity.getReplyId())) {
					deleteBtn.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					// When delete is shown the copy button takes the middle-button background;
					// otherwise it takes the background used next to cancel.
					copyBtn.setBackgroundResource(R.drawable.photo_camera_selector);
				} else {
					deleteBtn.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
				}
			} else {// 评论者本人或帖子作者可以删除评论
				// A comment can be deleted by its logged-in author once it has a comment id, or by
				// the topic author at any time.
				if (App.hasLogined()&&((App.getWobaUserId().equals(detailPinglunEntity.getCommentorId()) && !TextUtils.isEmpty(detailPinglunEntity.getCommentId())) ||App.getWobaUserId().equals(detailEntity.getUser().getUserId()))) {
					deleteBtn.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					copyBtn.setBackgroundResource(R.drawable.photo_camera_selector);
				} else {
					deleteBtn.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
				}
				
			}

			// 显示长按对话框 开始
			final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.share_dialog_animation);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Setting y to the screen height pushes the window against the bottom edge, full width
			// and as tall as its content.
			wl.y = ScreenUtils.getScreenHeight(context);
			// 设置显示位置
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 设置窗口大小
			dialog.onWindowAttributesChanged(wl);
			// 设置点击外围解散
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			//显示长按对话框  结束

			if (replayPosition != -1) {// 删除的是回复
				// The confirmation texts are set here, before the delete button can be tapped, so
				// they always match the kind of entry.
				titleStr="温馨提示";
				contentStr="确定删除此条回复吗?";
			} else {
				titleStr="确定删除此条评论吗?";
				contentStr="此评论下的回复也会同步删除";
			}
			//删除内容
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialogManager.show(context, titleStr, contentStr, true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {
						@Override
						public void onShow() {

						}
						// Removes the entry locally, then posts the delete. Type "1" deletes a
						// comment by its comment id and lowers the comment count. Type "2" deletes
						// a reply by its reply id and also sends the parent comment id and the
						// replier. topicUserId is the topic author's id when the user is known.
						@Override
						public void onClickOk() {
							User user=detailEntity.getUser();
							DeleteEntity d = new DeleteEntity();
							if (replayPosition == -1) {
								// 删除这条评论
								d.setType("1");
								// id是评论的id 如果是回复的删除 id是回复的id
								d.setId(detailPinglunEntity.getCommentId());
								// commentPosition is the row index captured at bind time. Because
								// list is commentList, the header count and later refreshData
								// indexes see the removal.
								list.remove(commentPosition);
								detailEntity.setCommentNum(detailEntity.getCommentNum() - 1);
								pingluntv.setText(detailEntity.getCommentNum()+"");
							} else {
								DetailReplayEntity replayEntity1 = replayList.get(replayPosition);
								// 删除这条评论下面的回复
								d.setType("2");
								// id是评论的id 如果是回复的删除 id是回复的id
								d.setId(replayEntity1.getReplyId());
								d.setCommentId(detailPinglunEntity.getCommentId());
								d.setReplyUserId(replayEntity1.getReplyUserId());
								list.get(commentPosition).getReplyArray().remove(replayPosition);
							}
							if (user!=null){
								d.setTopicUserId(user.getUserId());
							}
							woBaNetUtils.deletePingAndHui(d);
							notifyDataSetChanged();
						}

						@Override
						public void onClickCancel() {

						}
						@Override
						public void onBackKeyDown() {

						}

						@Override
						public void onCancel() {

						}
					});
					// The option sheet closes as soon as the confirmation opens. The delete itself
					// waits for the OK in that confirmation.
					dialog.dismiss();
				}
			});
			copyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the text passed to showDialog, either the comment content or the
					// reply content, then closes the sheet.
					TextClipboardUtils.copy(content, context);
					dialog.dismiss();
					UIUtils.showToast(context, "已复制到剪切板");
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 对listview进行效率优化的类
		class Holder {
			/**
			 * Views of one comment row, looked up once and kept as the convertView tag so recycled
			 * rows skip findViewById.
			 */
			ImageView userphotoImage;
			TextView timeTv;
			TextView commentortv;
			LinearLayout huifuBtn;
			MyTextView commentComtenttv;
			MyRelativeLayout commentContentLayout;
			LinearLayout huifuLayout;

			public Holder(View view) {
				commentortv = (TextView) view.findViewById(R.id.forum_tiezi_ditail_mynametv);// 评论者的昵称
				commentComtenttv = (MyTextView) view.findViewById(R.id.forum_detail_pinglun);// 评论内容
				commentContentLayout = (MyRelativeLayout) view.findViewById(R.id.forum_detail_pinglun_layout);// 评论者布局
				huifuBtn = (LinearLayout) view.findViewById(R.id.forum_tiezi_ditail_huifu);// 回复布局
				huifuLayout = (LinearLayout) view.findViewById(R.id.forum_huifu_detail);//评论者作为父布局 然后里面是回复者布局
				userphotoImage = (ImageView) view.findViewById(R.id.forum_tiezidetail_huifuserphoto);
				timeTv = (TextView) view.findViewById(R.id.forum_tiezi_ditail_timetv);
			}
		}
	}
	/**
	 * Labels indexed by topic state, as setData uses them: 1 pending review, 2 passed review, 3
	 * failed review, 4 deleted.
	 */
	private String[] shaiXuanArray = {"全部", "待审核", "通过审核", "未通过审核", "已被删除"};
}
