/*
 * Shows a paged list of forum message notifications and lets the user reply to, delete or copy
 * them without leaving the list. Each row shows the latest reply, the topic's text and first
 * image, one comment, and that comment's replies. Cached JSON is read in onCreate and drawn once
 * in onCreateView. onActivityCreated then fetches page 1, and every response overwrites the cache
 * before setUiData replaces or extends messageList. A reply click stores a DataHolder in
 * mEditText's tag, and the send button reads it back. MyHander's delayed messages,
 * TieziFragment.inputLayoutCode and MainActivity.currentkeycode coordinate the input bar, the
 * emoticon panel and the soft keyboard.
 */
package com.melrolix.woapp.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.forum.entity.DeleteEntity;
import com.melrolix.woapp.forum.entity.DetailReplayEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.MessageCommentEntity;
import com.melrolix.woapp.forum.entity.MessageEntity;
import com.melrolix.woapp.forum.entity.MessageReplayEntity;
import com.melrolix.woapp.forum.entity.User;
import com.melrolix.woapp.forum.utils.ForumDialogManager;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.forum.utils.InputMethodUtils;
import com.melrolix.woapp.forum.utils.WoBaNetUtils;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.forum.view.EmoteInputView;
import com.melrolix.woapp.forum.view.EmoticonsEditText;
import com.melrolix.woapp.forum.view.LinearLayoutView;
import com.melrolix.woapp.forum.view.MyRelativeLayout;
import com.melrolix.woapp.forum.view.MyTextView;
import com.melrolix.woapp.forum.view.SingleLayoutListView;
import com.melrolix.woapp.ui.BaseFragment;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CircularImage;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;

/**
 * Implements IRefreshDataInterface so WoBaNetUtils can call refreshData once a posted reply comes
 * back.
 */
public class XiaoxiFragment extends BaseFragment implements WoBaNetUtils.IRefreshDataInterface {
	private final String TAG = "ShopFragment";
	private Activity context;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;// imageLoader设置
	/**
	 * Used for the topic's first image: a square placeholder, no circular crop, and EXIF
	 * orientation is applied.
	 */
	private DisplayImageOptions firstPicturreOptions;

	private LinearLayout bottomLayout;
	private ImageView biaoqingBtn;
	private EmoticonsEditText mEditText;
	private Button fasong;
	private EmoteInputView inputView;
	private LinearLayout inputLayout;
	/**
	 * The reply target read at send time; refreshData later uses its position, so a send must
	 * happen before a type 1 callback arrives.
	 */
	TieziXiaoxiAdapter.DataHolder dataHolder;

	/**
	 * What codes handled by MyHander; each is posted with a short delay so visibility changes land
	 * after the keyboard call that precedes them.
	 */
	private final int XIANSHIBIAOQING = 1017;
	private final int YINCANGBIAOQING = 1018;
	private final int XIANSHITAB = 1019;
	private final int YINCANGTAB = 1020;

	private SingleLayoutListView listView;
	private LinearLayout errorLayout;

	/**
	 * One-based page counter; load-more increments it first and steps it back when the page is
	 * past pageTotal or the request fails.
	 */
	private int pageNo = 1;
	private ArrayList<MessageEntity> messageList;
	private TieziXiaoxiAdapter adapter;
	/**
	 * Stays 0 until a response is parsed, so a load-more before that goes 1 → 2 > 0 → back to 1
	 * with the no-more toast.
	 */
	private int pageTotal;
	/**
	 * Raw JSON of the last stored response, rendered before the network answers.
	 */
	private String cacheContent;

	/**
	 * Request types passed through getMessageData into setUiData; only LOAD_DATA_FINISH appends,
	 * the other two replace the list.
	 */
	private final int FIRSTLOADDATA = 0;
	private final int REFRESH_DATA_FINISH = 1;
	private final int LOAD_DATA_FINISH = 2;

	private ForumDialogManager forumDialogManager;

	private WoBaNetUtils woBaNetUtils;// 网络请求类
	private MyHander mHandler;

	/**
	 * Root view kept after the first inflate, so later onCreateView calls return it with its list
	 * and scroll state intact.
	 */
	private View fragmentCacheView;

	private LinearLayoutView.onKybdsChangeListener hideTabListener;// 与主页交互，隐藏显示底部栏回调接口

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The host activity must implement onKybdsChangeListener; otherwise this cast throws
		// ClassCastException.
		hideTabListener = (LinearLayoutView.onKybdsChangeListener) activity;// 指向父类回调接口
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageList = new ArrayList<MessageEntity>();
		woBaNetUtils = new WoBaNetUtils(context, this);
		forumDialogManager = new ForumDialogManager(context);
		// Avatars are drawn as circles, use RGB_565 (2 bytes per pixel instead of 4) and wait 100
		// ms before loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).showImageForEmptyUri(R.drawable.home_shopphoto).showImageOnFail(R.drawable.home_shopphoto)
				.showImageOnLoading(R.drawable.home_shopphoto).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();
		firstPicturreOptions = new DisplayImageOptions.Builder().showImageOnLoading(0).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.icon_default_square).showImageOnFail(R.drawable.icon_default_square).build();
		mHandler = new MyHander();

		// The cache is read only when no view has been built yet; a retained view already shows
		// data.
		if (fragmentCacheView == null) {
			cacheContent = CacheDao.getInstance(context).getData("0", "WOLIANMENGFORUMXIAOXI", null);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The reuse path skips initView and adapter creation, so every field those set must
		// already hold the first view's objects.
		if (fragmentCacheView != null) {
			// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
			if (vp != null) {
				vp.removeView(fragmentCacheView);
			}
			return fragmentCacheView;
		} else {
			mView = inflater.inflate(R.layout.forum_fragment_xiaoxi, container, false);
			initView();
			fragmentCacheView = mView;

			adapter = new TieziXiaoxiAdapter(messageList);
			listView.setAdapter(adapter);

			// Draws the cached page as a first load so the list is filled before the request in
			// onActivityCreated finishes.
			if (!TextUtils.isEmpty(cacheContent)) {
				setUiData(FIRSTLOADDATA, cacheContent);
			}
			return mView;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Always restarts at page 1; FIRSTLOADDATA makes setUiData replace whatever the list held.
		pageNo = 1;
		getMessageData(FIRSTLOADDATA);
		// Lets the emoticon panel insert into mEditText; inputView is set by initView, so this
		// must run after onCreateView.
		inputView.setEditText(mEditText);

		initClickListener();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Listeners read views found by initView, so this is only called after onCreateView has run.
	 */
	private void initClickListener() {
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab();
			}
		});

		// A GONE emoticon panel means the keyboard is up: switch to the panel; otherwise switch
		// back to the keyboard.
		biaoqingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.requestFocus();
				if (inputLayout.getVisibility() == View.GONE) {
					hideKeyBoard();
				} else {
					showKeyBoard();
				}
			}
		});

		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh requests page 1 again; setUiData then replaces the whole list.
				pageNo = 1;
				getMessageData(REFRESH_DATA_FINISH);
			}
		});

		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Trace: pageNo 3, pageTotal 3 → 4 > 3 → back to 3, toast, and the loading footer
				// is stopped without a request.
				pageNo++;
				if (pageNo > pageTotal) {
					pageNo--;
					UIUtils.showToast(context, "没有更多数据");
					listView.onLoadMoreComplete();
				} else {
					getMessageData(LOAD_DATA_FINISH);
				}
			}
		});

		// Tapping the text field while the emoticon panel is up (code 0) brings the keyboard back.
		mEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (TieziFragment.inputLayoutCode == 0) {
						showKeyBoard();
					}
				}
				// Returning false leaves the touch unconsumed, so the EditText still gets focus
				// and places the cursor.
				return false;
			}
		});

		fasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank input is ignored; the reply itself is sent trimmed.
				if (!TextUtils.isEmpty(mEditText.getText().toString())) {
					showTab();
					// Reads the DataHolder that a reply click in the adapter stored in the tag;
					// the send button depends on that click having happened.
					dataHolder = (TieziXiaoxiAdapter.DataHolder) mEditText.getTag();
					MessageReplayEntity replayEntity = new MessageReplayEntity();
					User replayUser = new User();
					replayUser.setUserId(App.getWobaUserId());
					replayUser.setNickname(App.commentUsername);
					replayEntity.setReplyUser(replayUser);
					replayEntity.setReplayToUser(dataHolder.replayToUser);
					replayEntity.setContent(mEditText.getText().toString().trim());

					// Adds the reply locally first: it is appended to an existing non-empty array;
					// otherwise a new one-item array is set on the comment.
					ArrayList<MessageReplayEntity> replyArrayList = messageList.get(dataHolder.position).getComment().getReplyArray();
					if (replyArrayList != null && replyArrayList.size() > 0) {
						messageList.get(dataHolder.position).getComment().getReplyArray().add(replayEntity);
					} else {
						ArrayList<MessageReplayEntity> replyArray = new ArrayList<MessageReplayEntity>();
						replyArray.add(replayEntity);
						messageList.get(dataHolder.position).getComment().setReplyArray(replyArray);
					}
					// Redraws before the request, so the reply shows at once; its server id is
					// filled in later by refreshData.
					adapter.updataChanged(messageList);
					// Request body: the target comment, the text, the addressed user and the topic
					// of the row at dataHolder.position.
					HomePinglunEntity entity = new HomePinglunEntity();
					entity.setCommentId(dataHolder.commentId);
					entity.setCommentContent(replayEntity.getContent());
					entity.setCommenttoUserId(dataHolder.replayToUser.getUserId());
					entity.setTopicId(messageList.get(dataHolder.position).getComment().getTopicId());

					woBaNetUtils.fasongHuifu(entity);
					mEditText.setText("");
				}
			}
		});
	}

	/**
	 * Hides the panel and the bar, toggles the keyboard, then 50 ms later YINCANGBIAOQING shows
	 * the bar with the panel GONE, and marks code 1.
	 */
	private void showKeyBoard() {
		inputLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		mHandler.sendEmptyMessageDelayed(YINCANGBIAOQING, 50);
		InputMethodUtils.toggle(context);
		TieziFragment.inputLayoutCode = 1;
	}

	/**
	 * The reverse of showKeyBoard: the keyboard is hidden and after 50 ms XIANSHIBIAOQING shows
	 * both the bar and the emoticon panel; code 0 marks the panel as active.
	 */
	private void hideKeyBoard() {
		mHandler.sendEmptyMessageDelayed(XIANSHIBIAOQING, 50);
		bottomLayout.setVisibility(View.INVISIBLE);
		inputLayout.setVisibility(View.INVISIBLE);
		InputMethodUtils.hide(context);
		TieziFragment.inputLayoutCode = 0;
	}

	/**
	 * Collapses the input bar and the panel, hides the keyboard only while
	 * MainActivity.currentkeycode is -3, and 30 ms later sends the host -2 via XIANSHITAB.
	 */
	private void showTab() {
		TieziFragment.inputLayoutCode = 1;
		inputLayout.setVisibility(View.GONE);
		if (MainActivity.currentkeycode == -3) {
			InputMethodUtils.hide(context);
		}
		mHandler.sendEmptyMessageDelayed(XIANSHITAB, 30);
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Flips the bar's visibility rather than forcing it on, then focuses the field and toggles the
	 * keyboard.
	 */
	private void showKeyBoardatFirst() {
		if (bottomLayout.getVisibility() == android.view.View.GONE) {
			bottomLayout.setVisibility(android.view.View.VISIBLE);
		} else {
			bottomLayout.setVisibility(android.view.View.GONE);
		}
		mEditText.requestFocus();
		InputMethodUtils.toggle(context);
	}

	/**
	 * Posts the request for the current pageNo; the callbacks update the cache, the list and the
	 * footer, and type selects append or replace.
	 */
	private void getMessageData(final int type) {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("pageNo", String.valueOf(pageNo));

		// 打印日志时不包含 access_token
		MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/message/message.client", params.toString());
		params.put("access_token", App.getAccess_token());
		App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/message/message.client", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Delete then insert keeps a single cache entry under this key, holding the latest
				// body whichever page it was.
				CacheDao.getInstance(context).delete("0", "WOLIANMENGFORUMXIAOXI");
				CacheDao.getInstance(context).insert("0", "WOLIANMENGFORUMXIAOXI", content);
				setUiData(type, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed load-more gives back the page step, so the next load-more asks for the
				// same page again.
				if (type == LOAD_DATA_FINISH) {
					pageNo--;
				}
				listView.setEndViewVisiable(View.GONE);
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so both spinners always stop; the footer is shown
				// only when the list has items.
				super.onFinish();
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				if (messageList.size() == 0) {
					listView.setEndViewVisiable(View.GONE);
				} else {
					listView.setEndViewVisiable(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Parses the body and updates the list only when the response code is "0000"; any other code
	 * leaves the list and the footer unchanged.
	 */
	private void setUiData(int type, String content) {
		JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(content);
		if ("0000".equals(result.getRspCode())) {
			// optInt gives 0 when pageTotal is missing, which makes the end-of-list branch below
			// apply.
			pageTotal = result.getObject().optInt("pageTotal");
			ArrayList<MessageEntity> paserMessageList = ForumJsonPaserUtils.paserMessageDataJson(result.getObject());
			if (type == LOAD_DATA_FINISH) {
				// Appends in place, so the adapter's list and the field remain the same object.
				messageList.addAll(paserMessageList);
			} else if (type == FIRSTLOADDATA) {
				messageList.clear();
				// The field now points to the parsed list; updataChanged below hands that new
				// reference to the adapter.
				messageList = paserMessageList;
			} else {
				messageList.clear();
				messageList = paserMessageList;
			}
			adapter.updataChanged(messageList);

			// Trace: pageNo 2, pageTotal 2 → end text and auto-load off; pageNo 1, pageTotal 2 →
			// more text and auto-load on.
			if (pageNo >= pageTotal) {
				listView.setEndViewText();
				listView.setAutoLoadMore(false);
			} else {
				listView.setMoreViewText();
				listView.setAutoLoadMore(true);
			}
		}
	}

	@Override
	public void refreshData(int type, String topicId) {
		switch (type) {
		case 1:
			ArrayList<MessageReplayEntity> replyArray = messageList.get(dataHolder.position).getComment().getReplyArray();
			int n = replyArray.size();
			if (n > 0) {
				replyArray.get(n - 1).setId(topicId);
			}
			adapter.updataChanged(messageList);
			UIUtils.showToast(context, "回复成功！");
			break;
		}
	}

	/**
	 * Renders messageList rows; it keeps its own list reference, which updataChanged swaps.
	 */
	class TieziXiaoxiAdapter extends BaseAdapter {
		private ArrayList<MessageEntity> list;
		private LayoutInflater inflater;

		public TieziXiaoxiAdapter(ArrayList<MessageEntity> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the reference and redraws, so it works for both in-place appends and new lists.
		 */
		public void updataChanged(ArrayList<MessageEntity> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count;
			if (list != null && list.size() != 0) {
				errorLayout.setVisibility(View.GONE);
				listView.setEndViewVisiable(View.VISIBLE);
				count = list.size();
			} else {
				listView.setEndViewVisiable(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				count = 0;
			}
			return count;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Recycles row views through a Holder kept in the view tag, so every setter below must
			// overwrite what a previous row left.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.forum_xiaoxi_item, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final MessageEntity messageEntity = list.get(position);
			final MessageCommentEntity comment = messageEntity.getComment();
			final ArrayList<MessageReplayEntity> replayList = comment.getReplyArray();

			// The row and its topic area both open the detail screen with selection 2 and this
			// row's topic and comment ids.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ForumDetailActivity.class);
					intent.putExtra("selection", 2);
					intent.putExtra("topicId", comment.getTopicId());
					intent.putExtra("commentId", comment.getCommentId());
					context.startActivity(intent);
				}
			});

			holder.topicLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ForumDetailActivity.class);
					intent.putExtra("selection", 2);
					intent.putExtra("topicId", comment.getTopicId());
					intent.putExtra("commentId", comment.getCommentId());
					context.startActivity(intent);
				}
			});

			// Stores the row position on the recycled holder; click handlers read it back through
			// savedHolder to get the position the row is bound to at click time.
			holder.huifuLayout.setTag(position);
			// lastUserReplay is used without a null check; only its reply user is checked.
			final MessageReplayEntity lastUserReplay = messageEntity.getLastUserReplay();

			final User lastReplyUser = lastUserReplay.getReplyUser();
			// When the reply user is null, the name, avatar and their listeners are not updated
			// for this row.
			if (lastReplyUser != null) {
				holder.lastName.setText(lastReplyUser.getNickname());
				mImageLoader.displayImage(lastReplyUser.getUserPhoto(), holder.LastUserPhoto, options);
				holder.LastUserPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The signed-in user's own profile opens with type "0"; any other user is
						// passed by userId.
						if (App.getWobaUserId().equals(lastReplyUser.getUserId())) {
							Intent intent = new Intent(context, PersonCenterActivity.class);
							intent.putExtra("type", "0");
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, PersonCenterActivity.class);
							intent.putExtra("userId", lastReplyUser.getUserId());
							context.startActivity(intent);
						}
					}
				});
				holder.lastName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (App.getWobaUserId().equals(lastReplyUser.getUserId())) {
							Intent intent = new Intent(context, PersonCenterActivity.class);
							intent.putExtra("type", "0");
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, PersonCenterActivity.class);
							intent.putExtra("userId", lastReplyUser.getUserId());
							context.startActivity(intent);
						}
					}
				});
			}

			holder.LastTime.setText(DateUtils.formatDateTime(lastUserReplay.getReplyTime()));
			holder.LastContent.setMessageHtmlText(lastUserReplay);
			holder.lastLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					forumDialogManager.showCoppyDialog(lastUserReplay.getContent());
					return true;
				}
			});

			// Builds a display entity for the topic text: marked as a message with isMessage "y",
			// plus whether a first picture exists.
			HomePinglunEntity pinglunEntity = new HomePinglunEntity();
			pinglunEntity.setCommentContent(messageEntity.getTopicContent());
			pinglunEntity.setCommentUserId(messageEntity.getMasterUser().getUserId());
			pinglunEntity.setCommentUsername(messageEntity.getMasterUser().getNickname());
			pinglunEntity.setIsMessage("y");
			String firstImgUrl = messageEntity.getFirstImgUrl();
			// An empty URL or the literal text "null" both count as no image and hide the view.
			if (TextUtils.isEmpty(firstImgUrl) || "null".equals(firstImgUrl)) {
				holder.firstImage.setVisibility(View.GONE);
				pinglunEntity.setHasPicture(false);
			} else {
				holder.firstImage.setVisibility(View.VISIBLE);
				pinglunEntity.setHasPicture(true);
				mImageLoader.displayImage(firstImgUrl, holder.firstImage, firstPicturreOptions);
			}
			holder.topicContent.setMaxLines(2);
			holder.topicContent.setMessageHtmlText(pinglunEntity);
			holder.topicLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					forumDialogManager.showCoppyDialog(messageEntity.getTopicContent());
					return true;
				}
			});

			// The comment block shows whenever the reply array is non-null, even if it is empty.
			if (replayList != null) {
				holder.commentLayout.setVisibility(View.VISIBLE);
				DetailReplayEntity e = new DetailReplayEntity();
				e.setReplyUsername(comment.getUser().getNickname());
				e.setReplyUserId(comment.getUser().getUserId());
				e.setReplyContent(comment.getContent());
				holder.comment.setHtmlText(e);

				final Holder savedHolder = holder;
				holder.commentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// A click on one's own comment opens the delete dialog as type "1"; on
						// another user's comment it opens a reply to that comment's author.
						if (App.getWobaUserId().equals(comment.getUser().getUserId())) {
							showDeleteDialog(messageEntity, "1", null, position, 0);
						} else {
							int position = (Integer) savedHolder.huifuLayout.getTag();
							DataHolder dataHolder = new DataHolder();
							User user = comment.getUser();
							dataHolder.replayToUser = user;
							dataHolder.commentId = comment.getCommentId();
							dataHolder.position = position;
							mEditText.setTag(dataHolder);
							mEditText.setHint("回复  " + user.getNickname() + ":");

							hideTabListener.onKeyBoardStateChange(-3);
							showKeyBoardatFirst();

							// Scroll by the view's bottom on screen minus the keyboard height plus
							// 20 dp, e.g. top 1200 + height 100 − keyboard 700 + 60 (20 dp at 3×)
							// = 660 px, after 200 ms so the keyboard has time to open.
							final int[] location = new int[2];
							v.getLocationOnScreen(location);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									listView.post(new Runnable() {
										public void run() {
											listView.smoothScrollBy(location[1] + v.getHeight() - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
										}
									});
								}
							}, 200);
						}
					}
				});

				holder.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// A long press on one's own comment opens the delete dialog; on anyone
						// else's it offers copy.
						if (App.getWobaUserId().equals(comment.getUser().getUserId())) {
							showDeleteDialog(messageEntity, "1", null, position, 0);
						} else {
							forumDialogManager.showCoppyDialog(comment.getContent());
						}
						return true;
					}

				});
			} else {
				holder.commentLayout.setVisibility(View.GONE);
			}

			// The "all comments" label appears only when replyNum is above 3.
			if (messageEntity.getReplyNum() > 3) {
				holder.allCommentTv.setVisibility(View.VISIBLE);
			} else {
				holder.allCommentTv.setVisibility(View.GONE);
			}

			// The recycled holder still has the reply rows of its last position, so they are
			// cleared before rebuilding.
			holder.huifuLayout.removeAllViews();
			if (replayList != null && replayList.size() > 0) {
				for (int i = 0; i < replayList.size(); i++) {
					final MyRelativeLayout layout = (MyRelativeLayout) inflater.inflate(R.layout.forum_tiezi_share_item_tv, null);
					// The reply's index in replyArray, used as replayPostitoin when deleting.
					layout.setTag(i);
					MyTextView myTextView = (MyTextView) layout.findViewById(R.id.forum_tiezi_mytv);
					final MessageReplayEntity replayEntity = replayList.get(i);
					User replayToUser = replayEntity.getReplayToUser();
					// A reply with no named target is shown as addressed to the comment author;
					// the entity itself is changed.
					if (replayToUser == null || replayToUser.getNickname() == null) {
						replayEntity.setReplayToUser(comment.getUser());
					}

					myTextView.setHtmlText(replayEntity);
					holder.huifuLayout.addView(layout);
					final Holder savedHolder = holder;
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// One's own reply opens the delete dialog with its index; anyone
							// else's reply starts a reply addressed to that reply's author.
							if (App.getWobaUserId().equals(replayEntity.getReplyUser().getUserId())) {
								int n = (Integer) layout.getTag();
								User user = replayEntity.getReplyUser();
								if (App.getWobaUserId().equals(user.getUserId())) {
									showDeleteDialog(messageEntity, "2", replayEntity, position, n);
								} else {
									forumDialogManager.showCoppyDialog(replayEntity.getContent());
								}
							} else {
								int position = (Integer) savedHolder.huifuLayout.getTag();
								DataHolder dataHolder = new DataHolder();
								User user = replayEntity.getReplyUser();
								dataHolder.replayToUser = user;
								dataHolder.commentId = comment.getCommentId();
								dataHolder.position = position;
								mEditText.setTag(dataHolder);
								mEditText.setHint("回复   " + user.getNickname() + ":");

								hideTabListener.onKeyBoardStateChange(-3);
								showKeyBoardatFirst();

								final int[] location = new int[2];
								v.getLocationOnScreen(location);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										listView.post(new Runnable() {
											public void run() {
												listView.smoothScrollBy(location[1] + v.getHeight() - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
											}
										});
									}
								}, 200);
							}
						}
					});
					layout.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							int n = (Integer) layout.getTag();
							User user = replayEntity.getReplyUser();
							if (App.getWobaUserId().equals(user.getUserId())) {
								showDeleteDialog(messageEntity, "2", replayEntity, position, n);
							} else {
								forumDialogManager.showCoppyDialog(replayEntity.getContent());
							}
							// Returns false, so this long press is not reported as consumed.
							return false;
						}
					});
				}
			}

			// The position is read from the tag at confirm time, so the row bound to the button at
			// that moment is the one removed.
			holder.deleteBtn.setTag(position);
			final Holder savedHolder = holder;
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On confirm it removes the row locally, redraws, and then asks the server to
					// delete by messageId.
					CustomDialogManager.show(context, "确定删除此条消息？", "仅删除消息，不可删除原文和评论", true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {

						@Override
						public void onShow() {
						}

						@Override
						public void onClickOk() {
							int p = (Integer) savedHolder.deleteBtn.getTag();
							messageList.remove(p);
							notifyDataSetChanged();
							woBaNetUtils.deleteMessage(messageEntity.getMessageId());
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
			});

			holder.huifuBtn.setTag(position);
			holder.huifuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A row with no reply user has no one to address, so the click does nothing.
					if (lastReplyUser == null) {
						return;
					}
					int position = (Integer) savedHolder.huifuLayout.getTag();
					DataHolder dataHolder = new DataHolder();
					dataHolder.replayToUser = lastReplyUser;
					dataHolder.commentId = comment.getCommentId();
					dataHolder.position = position;
					mEditText.setTag(dataHolder);
					mEditText.setHint("回复  " + lastReplyUser.getNickname() + ":");

					hideTabListener.onKeyBoardStateChange(-3);
					showKeyBoardatFirst();

					final int[] location = new int[2];
					savedHolder.LastContent.getLocationOnScreen(location);
					int delayTime;
					// A stored keyboard height under 200 waits 200 ms before scrolling; otherwise
					// it scrolls on the next list frame.
					if (App.KEYBOARDHIGHT < 200) {
						delayTime = 200;
					} else {
						delayTime = 0;
					}

					new Handler().postDelayed(new Runnable() {
						public void run() {
							listView.post(new Runnable() {
								public void run() {
									listView.smoothScrollBy(location[1] + savedHolder.LastContent.getHeight() - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
								}
							});
						}
					}, delayTime);
				}
			});

			return convertView;
		}

		/**
		 * Bottom sheet with delete, copy and cancel; type "1" acts on the row's comment, "2" on
		 * the reply at replayPostitoin inside the row at commentPosition.
		 */
		private void showDeleteDialog(final MessageEntity messageEntity, final String type, final MessageReplayEntity replayEntity, final int commentPosition,
				final int replayPostitoin) {
			View view = inflater.inflate(R.layout.tiezi_choose_dialog, null);
			Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
			Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
			Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
			final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.share_dialog_animation);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Full width with wrapped height, and y set to the screen height.
			wl.y = ScreenUtils.getScreenHeight(context);
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);

			// Writes the fragment-level titleStr and contentStr that the confirm dialog reads, so
			// the last dialog opened sets the text.
			if ("2".equals(type)) {
				titleStr = "温馨提示";
				contentStr = "确定删除此条回复吗?";
			} else {
				titleStr = "确定删除此条评论吗?";
				contentStr = "此评论下的回复也会同步删除";
			}

			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialogManager.show(context, titleStr, contentStr, true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {

						@Override
						public void onShow() {
						}

						@Override
						public void onClickOk() {
							DeleteEntity deleteEntity = new DeleteEntity();
							deleteEntity.setType(type);
							deleteEntity.setTopicUserId(messageEntity.getMasterUser().getUserId());
							// Type "1" deletes the comment and drops the whole row; type "2" sends
							// the reply, comment and author ids and removes only that reply from
							// the array.
							if ("1".equals(type)) {
								deleteEntity.setId(messageEntity.getComment().getCommentId());
								woBaNetUtils.deletePingAndHui(deleteEntity);
								messageList.remove(commentPosition);
								updataChanged(messageList);
							} else if ("2".equals(type)) {
								deleteEntity.setId(replayEntity.getId());
								deleteEntity.setCommentId(messageEntity.getComment().getCommentId());
								deleteEntity.setReplyUserId(replayEntity.getReplyUser().getUserId());
								woBaNetUtils.deletePingAndHui(deleteEntity);
								messageList.get(commentPosition).getComment().getReplyArray().remove(replayPostitoin);
								updataChanged(messageList);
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
					// The sheet closes as soon as the confirm dialog opens, whichever button is
					// then pressed.
					dialog.dismiss();
				}
			});

			copyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the comment or the reply text by type; any other type copies an empty
					// string.
					String content = "";
					if ("1".equals(type)) {
						content = messageEntity.getComment().getContent();
					} else if ("2".equals(type)) {
						content = replayEntity.getContent();
					}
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

			dialog.show();
		}

		private void showDeleteReplayDialog() {

		}

		/**
		 * The reply target handed from a row click to the send button through mEditText's tag.
		 */
		class DataHolder {
			User replayToUser;
			String commentId;
			int position;
		}

		/**
		 * Views of one row, looked up once per inflated row.
		 */
		class Holder {
			TextView lastName;
			TextView LastTime;
			MyTextView LastContent;
			CircularImage LastUserPhoto;
			ImageView firstImage;
			MyTextView topicContent;
			MyTextView comment;
			LinearLayout huifuBtn;
			LinearLayout deleteBtn;
			LinearLayout huifuLayout;
			LinearLayout topicLayout;
			MyRelativeLayout lastLayout;
			MyRelativeLayout commentLayout;
			TextView allCommentTv;

			public Holder(View convertView) {
				lastName = (TextView) convertView.findViewById(R.id.forum_tiezi_ditail_mytv);
				LastTime = (TextView) convertView.findViewById(R.id.forum_tiezi_ditail_time);
				LastContent = (MyTextView) convertView.findViewById(R.id.forum_tiezi_ditail_content);
				lastLayout = (MyRelativeLayout) convertView.findViewById(R.id.forum_xiaoxi_lastlayout);
				LastUserPhoto = (CircularImage) convertView.findViewById(R.id.forum_tiezidetail_huifuserphoto);
				huifuBtn = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_ditail_huifu);
				deleteBtn = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_ditail_delete);
				firstImage = (ImageView) convertView.findViewById(R.id.forum_tiezi_ditail_firstimage);
				topicContent = (MyTextView) convertView.findViewById(R.id.forum_tiezi_ditail_topic_content);
				topicLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_ditail_topic_layout);
				comment = (MyTextView) convertView.findViewById(R.id.forum_message_comment);
				commentLayout = (MyRelativeLayout) convertView.findViewById(R.id.forum_message_comment_layout);
				huifuLayout = (LinearLayout) convertView.findViewById(R.id.forum_huifu_detail);
				allCommentTv = (TextView) convertView.findViewById(R.id.forum_message_all_comment_tv);
			}
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		// adapter is still null on the first call; onCreateView sets the real adapter right after
		// initView returns.
		listView = (SingleLayoutListView) mView.findViewById(R.id.forum_xiaoxi_listview);

		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setEndViewVisiable(View.GONE);
		listView.setAdapter(adapter);

		errorLayout = (LinearLayout) mView.findViewById(R.id.error_layout);

		bottomLayout = (LinearLayout) mView.findViewById(R.id.forum_tiezi_botton_layout);
		mEditText = (EmoticonsEditText) mView.findViewById(R.id.forum_tiezi_et);
		biaoqingBtn = (ImageView) mView.findViewById(R.id.forum_tiezi_botton_biaoqing);
		fasong = (Button) mView.findViewById(R.id.forum_tiezi_botton_fasong);
		inputView = (EmoteInputView) mView.findViewById(R.id.forum_tiezi_botton_inputview);
		inputLayout = (LinearLayout) mView.findViewById(R.id.forum_tiezi_botton_inputlayout);
	}

	/**
	 * Created in onCreate, so it handles messages on the main thread and may change views
	 * directly.
	 */
	private class MyHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case XIANSHIBIAOQING:
				inputLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				break;
			case YINCANGBIAOQING:
				// The bar is shown with the emoticon panel GONE.
				inputLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				break;
			case XIANSHITAB:
				// Passes -2 to the host's keyboard-state callback.
				hideTabListener.onKeyBoardStateChange(-2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Defaults for the delete confirmation; showDeleteDialog overwrites both before each use.
	 */
	String titleStr = "确定删除此条评论吗?";
	String contentStr = "此评论下的回复也会同步删除";
}
