/*
 * Binds a list of forum topics to RecyclerView cards. Each card shows the author avatar and name,
 * time, text, top/boutique/collect marks, up to nine pictures, a row of praise avatars and the
 * first two comments. onBindViewHolder fills one Holder from a TopicEntity and hands the picture
 * grid, praise row and comment rows to helper methods. It also wires click listeners that open
 * other activities or pass requests to WoBaNetUtils. Collect, share, praise and comment deletion
 * change the TopicEntity and the visible views in the same click as the request. showDialog looks
 * up topics by position in the same list that upDateChanged or setAdapterList installs.
 */
package com.melrolix.woapp.forum.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.melrolix.woapp.forum.DianzanActivity;
import com.melrolix.woapp.forum.ForumDetailActivity;
import com.melrolix.woapp.forum.ImageBrowserActivity;
import com.melrolix.woapp.forum.PersonCenterActivity;
import com.melrolix.woapp.forum.entity.DeleteEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.entity.PraiseEntity;
import com.melrolix.woapp.forum.entity.TopicEntity;
import com.melrolix.woapp.forum.utils.FenxiagUtils;
import com.melrolix.woapp.forum.utils.ForumDialogManager;
import com.melrolix.woapp.forum.utils.WoBaNetUtils;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.forum.view.MyRelativeLayout;
import com.melrolix.woapp.forum.view.MyTextView;
import com.melrolix.woapp.ui.LoginActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TieziRecylerAdapter extends RecyclerView.Adapter<TieziRecylerAdapter.Holder>{

	/**
	 * Topics shown by the adapter. getItemCount treats null as empty, and the positions handed to
	 * showDialog index into this list, so it must still hold the same topics when a comment dialog
	 * acts on them.
	 */
	private List<TopicEntity> list; // 主题帖的数据
	/**
	 * Kept as an Activity rather than a plain Context because the login and detail screens are
	 * started with startActivityForResult, whose results return to this activity.
	 */
	private Activity context;

	/**
	 * Universal Image Loader singleton, used only through loadCircleImage with the options below.
	 */
	private ImageLoader imLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and shared by every loadCircleImage call.
	 */
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	/**
	 * FinalBitmap instance taken from App, used only by loadImage for the picture grid.
	 */
	private FinalBitmap imageLoader;

	/**
	 * One share helper serves the whole adapter. Each share click replaces its count callback, so
	 * the callback points at the card tapped most recently.
	 */
	private FenxiagUtils fenxiangUtils; // 当分享帖子的时候需要一个分享工具类
	private App app;
	private ForumDialogManager forumDialogManager;
	/**
	 * 当对帖子发起评论的时候同样需要一个接口，用于弹出键盘
	 */
	private TieziAdapterInterface adapterInterface;
	/**
	 * Network helper that the collect, praise, share and comment-delete handlers pass their
	 * requests to. The local state is changed in the same click, with nothing read back from these
	 * calls.
	 */
	private WoBaNetUtils woBaNetUtils;

	/**
	 * Static, so one flag is shared by every adapter instance and every card. After an accepted
	 * collect tap, collect taps on any card are ignored until the posted Runnable resets the flag
	 * 2000 ms later.
	 */
	public static boolean collectCanCLick = true;
	/**
	 * Decoded once here and passed to every loadImage call, instead of being decoded on each bind.
	 */
	private Bitmap squareBitmap;
	
	/**
	 * The list that hosts these cards. The comment handlers scroll it by an offset built from the
	 * tapped view's screen position and App.KEYBOARDHIGHT.
	 */
	private XRecyclerView listView;

	/**
	 * Requires an Activity whose Application is App, since getApplication() is cast to App. The
	 * list argument is not stored, so getItemCount returns 0 until upDateChanged or setAdapterList
	 * is called.
	 */
	public TieziRecylerAdapter(List<TopicEntity> list, Activity context,XRecyclerView listView,
			TieziAdapterInterface adapterInterface, WoBaNetUtils woBaNetUtils) {
		super();
		this.context = context;
		this.woBaNetUtils = woBaNetUtils;
		this.listView = listView;
		this.adapterInterface = adapterInterface;
		imageLoader = App.getFinalBitmap();
		app = (App) context.getApplication();
		inflater = LayoutInflater.from(context);
		fenxiangUtils = new FenxiagUtils(context);
		forumDialogManager = new ForumDialogManager(context);
		squareBitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_default_square);
		
		// Avatar options: memory and disk caching, round display through CircleBitmapDisplayer,
		// one drawable for empty URI, failure and loading, RGB_565 bitmaps, and a 100 ms delay
		// before each load starts.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.home_shopphoto)
				.showImageOnFail(R.drawable.home_shopphoto)
				.showImageOnLoading(R.drawable.home_shopphoto)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();
		
	}

	/**
	 * Installs a new list and redraws every card. The confirmed-delete path in showDialog also
	 * calls it, passing the same list after removing a comment.
	 */
	public void upDateChanged(List<TopicEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Installs the list without notifying the RecyclerView, so the caller must trigger a notify
	 * before the change shows.
	 */
	public void setAdapterList(List<TopicEntity> list) {
		this.list = list;
	}

	/**
	 * A null list and an empty list both give 0.
	 */
	@Override
	public int getItemCount() {
		if (list != null && list.size() != 0) {
			return list.size();
		} else
			return 0;
	}

	/**
	 * Looks up every child view once per inflated card, so later binds of a recycled holder reuse
	 * the same references.
	 */
	public class Holder extends RecyclerView.ViewHolder {
		LinearLayout tieziLayout;
		ImageView photoCiriv; // 头像
		TextView nametv; // 用户名称
		ImageView shoucangiv; // 收藏
		TextView zhidingiv;
		TextView jingpiniv;
		TextView timetv; // 发表主题帖的时间
		TextView contenttv; // 主题帖的内容
		LinearLayout collectLayout;
		RelativeLayout contentLayout;
		LinearLayout fenxiangLayout, pinglunLayout, dianzanLayout;
		TextView fenxiangtv, pingluntv, dianzantv, pinglunhuifutv;

		/**
		 * Picture grid cells, three per row inside imageLayout1 to imageLayout3.
		 */
		ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
		LinearLayout imageLayout1, imageLayout2, imageLayout3;

		/**
		 * Praise slots. Up to eight hold avatars, and the ninth is turned into a link to the full
		 * praise list.
		 */
		ImageView circularImage1, circularImage2, circularImage3, circularImage4, circularImage5, circularImage6,
				circularImage7, circularImage8, circularImage9;
		LinearLayout imageLayout4;

		/**
		 * Visible only when a topic's commentNum is above two.
		 */
		TextView allPingluntv;
		/**
		 * Container that addTiezihuifu clears and refills with at most two comment rows on each
		 * bind.
		 */
		LinearLayout groupLayout;

		public Holder(View convertView) {
			super(convertView);
			
			tieziLayout = (LinearLayout) convertView.findViewById(R.id.tiezi_adapter_layout);
			photoCiriv = (ImageView) convertView.findViewById(R.id.user_touxiang_imageview);
			nametv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_name);
			shoucangiv = (ImageView) convertView.findViewById(R.id.forum_tiezi_item_shoucang_iv);
			collectLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_shoucang_layout);
			zhidingiv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_zhiding);
			jingpiniv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_jingpin);
			timetv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_time_tv);
			contenttv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_content);
			contentLayout = (RelativeLayout) convertView.findViewById(R.id.forum_tiezi_item_content_layout);
			fenxiangLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_fenxiang_layout);
			pinglunLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_pinlun_layout);
			dianzanLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_dainzan_layout);
			fenxiangtv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_fenxiang_tv);
			pingluntv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_pinglun_tv);
			dianzantv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_dainzan_tv);

			image1 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image1);
			image2 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image2);
			image3 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image3);
			image4 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image4);
			image5 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image5);
			image6 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image6);
			image7 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image7);
			image8 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image8);
			image9 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image9);
			imageLayout1 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout1);
			imageLayout2 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout2);
			imageLayout3 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout3);

			circularImage1 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage1);
			circularImage2 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage2);
			circularImage3 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage3);
			circularImage4 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage4);
			circularImage5 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage5);
			circularImage6 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage6);
			circularImage7 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage7);
			circularImage8 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage8);
			circularImage9 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_circularimage9);
			imageLayout4 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout4);
			allPingluntv = (TextView) convertView.findViewById(R.id.forum_tiezi_share_item_allpinglun_tv);
			groupLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_share_item_group_layout);
			pinglunhuifutv = (TextView) convertView.findViewById(R.id.forum_tiezi_pinglun);

		}

	}

	/**
	 * 弹出键盘发评论和回复
	 */
	public interface TieziAdapterInterface {
		/**
		 * conmentPosition is the comment index, 0 or 1, when a comment row is tapped, and 10 when
		 * the card's own comment button is tapped.
		 */
		void showkeyBoard(Holder holder, String topicId, int position, int conmentPosition);
	}

	public interface IRefreshDataInterface {
		void refreshData(int selection, String userId);
	}

	/**
	 * Inflates against parent with attachToRoot false, so the parent supplies layout params and
	 * RecyclerView attaches the view itself.
	 */
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int arg1) {
		View convertView = inflater.inflate(R.layout.forum_tiezi_share_item_adapter, parent, false);
		Holder holder=new Holder(convertView);
		return holder;
	}

	/**
	 * Holders are recycled, so every view is set in both of its states on each bind; a branch that
	 * only set VISIBLE would leave an earlier topic's state on a reused card. The listeners
	 * capture position, topicEntity and the three child lists as they are at bind time.
	 */
	@Override
	public void onBindViewHolder(final Holder holder, final int position) {
		final TopicEntity topicEntity = list.get(position);
		final List<JigonggeTupian> pictureList = topicEntity.getPictureArray(); // 九宫格图片的数据
		final List<PraiseEntity> praiseList = topicEntity.getPraiseArray(); // 点赞的数据
		final List<HomePinglunEntity> commentList = topicEntity.getCommentArray(); // 评论的数据
		final String topicId = topicEntity.getTopicId();

		/**
		 * 卡片的内容，有用户头像、用户名、发帖的时间、收藏、内容、分享、评论、点赞
		 */
		loadCircleImage(topicEntity.getUserPhoto(), holder.photoCiriv);
		holder.nametv.setText(topicEntity.getUserName());
		String checkTime = topicEntity.getCheckTime();
		holder.timetv.setText(DateUtils.formatDateTime(checkTime));
		// Allows up to 100 lines. The eight leading spaces indent the first line of the text.
		holder.contenttv.setMaxLines(100);
		holder.contenttv.setText("        " + topicEntity.getContent());
		// Returning true consumes the long press, so the click listener on the same layout does
		// not also open the detail page.
		holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				forumDialogManager.showCoppyDialog(topicEntity.getContent());
				return true;
			}
		});

		// Only the exact string "y" counts as set; null or any other value hides the mark. The
		// boutique and collect checks below follow the same rule.
		if ("y".equals(topicEntity.getIsTop())) {
			holder.zhidingiv.setVisibility(View.VISIBLE);
		} else {
			holder.zhidingiv.setVisibility(View.GONE);
		}
		if ("y".equals(topicEntity.getIsBoutique())) {
			holder.jingpiniv.setVisibility(View.VISIBLE);
		} else {
			holder.jingpiniv.setVisibility(View.GONE);
		}
		// 帖子被收藏设置颜色
		if ("y".equals(topicEntity.getIsCollect())) {
			holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
		} else {
			holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
		}
		// 只显示两条评论，或者全文，点击全文进入帖子的详情
		if (topicEntity.getCommentNum() > 2) {
			holder.allPingluntv.setVisibility(View.VISIBLE);
			holder.allPingluntv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen with extra "selection" set to 2, the same extras the
					// card's comment button sends.
					Intent intent = new Intent(context, ForumDetailActivity.class);
					intent.putExtra("topicId", topicEntity.getTopicId());
					intent.putExtra("selection", 2);
					context.startActivity(intent);
				}
			});

		} else {
			holder.allPingluntv.setVisibility(View.GONE);
		}

		// Each count is appended to "" to turn the int into text. An int passed straight to
		// setText would be read as a resource id.
		holder.fenxiangtv.setText(topicEntity.getShareNum() + "");
		holder.pingluntv.setText(topicEntity.getCommentNum() + "");
		holder.dianzantv.setText(topicEntity.getPraiseNum() + "");

		/**
		 * 九宫格的图片可能又几张图片组成
		 */
		addJiugonggeTupian(holder, pictureList);

		/**
		 * 用几张照片来表示点赞
		 */
		addDianzan(holder, praiseList, topicId);

		/**
		 * 帖子回复，只显示前两条评论，长按可以删除或复制评论
		 */
		addTiezihuifu(holder, commentList, topicEntity, position);

		/**
		 * 点击帖子进入帖子的详情
		 */
		holder.tieziLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1001 lets the hosting activity receive the detail screen's result.
				// The comment button and the all-comments link use startActivity instead.
				Intent intent = new Intent(context, ForumDetailActivity.class);
				intent.putExtra("topicId", topicEntity.getTopicId());
				context.startActivityForResult(intent, 1001);
			}
		});

		// contentLayout has its own long-click listener and so handles its own touches. It
		// therefore needs its own click listener to reach the same detail screen.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForumDetailActivity.class);
				intent.putExtra("topicId", topicEntity.getTopicId());
				context.startActivityForResult(intent, 1001);
			}
		});
		/**
		 * 用户头像，用户名称进入个人详情页面
		 */
		holder.photoCiriv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always passes the topic author's userId. Extra "type" = "0" is added only when
				// the author is the logged-in user.
				Intent intent = new Intent(context, PersonCenterActivity.class);
				intent.putExtra("userId", topicEntity.getUserId());
				if (App.getWobaUserId().equals(topicEntity.getUserId())) {
					intent.putExtra("type", "0");
				}
				context.startActivity(intent);

			}
		});
		// Same behaviour as tapping the avatar.
		holder.nametv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonCenterActivity.class);
				intent.putExtra("userId", topicEntity.getUserId());
				if (App.getWobaUserId().equals(topicEntity.getUserId())) {
					intent.putExtra("type", "0");
				}
				context.startActivity(intent);

			}
		});
		/**
		 * 点击评论弹出键盘，写评论
		 */
		holder.pinglunhuifutv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out tap opens LoginActivity with request code 1023, the code every
				// login redirect in this adapter uses.
				if (!App.hasLogined()) {
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 1023);
				} else {
					// The button's screen position is read now, because the Runnables below run
					// later.
					final int[] location = new int[2];
					v.getLocationOnScreen(location);
					// When App.KEYBOARDHIGHT is under 200, the scroll is posted after 200 ms.
					// Otherwise the delay is 0, which still defers the scroll to a later pass of
					// the message loop.
					int delayTime = 0;
					if (App.KEYBOARDHIGHT < 200) {
						delayTime = 200;
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The offset is the button's screen y minus KEYBOARDHIGHT plus
							// dip2px(context, 20). For example, y 1500, KEYBOARDHIGHT 900 and 60
							// for the dp term scroll the list by 660 px over 200 ms; a negative
							// result scrolls the other way.
							listView.post(new Runnable() {
								@Override
								public void run() {
									UIUtils.showToast(context,
											(location[1] - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20)) + "");
									listView.smoothScrollBy(
											location[1] - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
								}
							});
						}
					}, delayTime);
					
					// Called at once, before the delayed scroll runs.
					adapterInterface.showkeyBoard(holder, topicEntity.getTopicId(), position, 10);
				}
			}
		});

		/**
		 * 收藏。用户没有登录时跳转到登录界面；两秒之内只能点击一次
		 * 用户登录的情况下收藏的图片按钮需要变色，并且调用接口记录这条主题帖的收藏状态
		 */
		holder.collectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!App.hasLogined()) {
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 1023);
				} else {
					// A tap within 2000 ms of an accepted tap is dropped silently, with no toast.
					if (collectCanCLick) {
						collectCanCLick = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								collectCanCLick = true;
							}
						}, 2000);

						// The icon and isCollect flip locally in the same tap as the request, so
						// the next bind shows the new state. The request passes false when the
						// topic was "y" and true otherwise, with 1 as the first argument in both
						// cases.
						if ("y".equals(topicEntity.getIsCollect())) {
							holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
							woBaNetUtils.collectAndShareAndpraiseInterface(1, topicEntity.getTopicId(), false);
							topicEntity.setIsCollect("n");
						} else {
							holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
							woBaNetUtils.collectAndShareAndpraiseInterface(1, topicEntity.getTopicId(), true);
							topicEntity.setIsCollect("y");
						}
					}
				}
			}
		});

		/**
		 * 帖子的分享，用户没有登录也可以分享，分享后分享数加一
		 */
		holder.fenxiangLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is set before share is called, so it is in place when FenxiagUtils
				// reports a share. It raises shareNum on the entity and on this holder's text.
				// Sharing has no login check.
				fenxiangUtils.setnumInterFace(new FenxiagUtils.IShareNumInterface() {
					@Override
					public void addShareNum() {
						topicEntity.setShareNum(topicEntity.getShareNum() + 1);
						holder.fenxiangtv.setText(topicEntity.getShareNum() + "");
					}
				});
				fenxiangUtils.share(topicEntity.getShare(), topicEntity.getTopicId(), woBaNetUtils);
			}
		});

		/**
		 * 帖子的评论
		 */
		holder.pinglunLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForumDetailActivity.class);
				intent.putExtra("topicId", topicEntity.getTopicId());
				intent.putExtra("selection", 2);
				context.startActivity(intent);
			}
		});

		/**
		 * 点赞、前端计算点赞数
		 */
		holder.dianzanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!App.hasLogined()) {
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 1023);
				} else {
					// An already praised topic only shows a toast; nothing here removes a praise.
					if ("y".equals(topicEntity.getIsPraise())) {
						UIUtils.showToast(context, "您已经赞过了");
					} else {

						// The count, flag and avatar row change locally first. The new
						// PraiseEntity is built from App's current-user fields and inserted at the
						// front, so addDianzan shows it in the first slot. The request follows,
						// with 2 as the first argument.
						topicEntity.setPraiseNum(topicEntity.getPraiseNum() + 1);
						holder.dianzantv.setText(topicEntity.getPraiseNum() + "");
						topicEntity.setIsPraise("y");
						PraiseEntity praiseEntity = new PraiseEntity();
						praiseEntity.setUserheaderImageUr(App.myPhotoUrl);
						praiseEntity.setUserName(App.commentUsername);
						praiseEntity.setUserId(App.wobaUserId);
						praiseList.add(0, praiseEntity);
						addDianzan(holder, praiseList, topicId);
						woBaNetUtils.collectAndShareAndpraiseInterface(2, topicEntity.getTopicId(), true);
					}
				}
			}
		});

	}

	/**
	 * 展示九宫格图片，最多9张，每排3张，没有图片的排隐藏
	 */
	private void addJiugonggeTupian(Holder holder, final List<JigonggeTupian> list) {
		// A row is GONE when no picture reaches it. In a shown row, missing cells are INVISIBLE so
		// the remaining cells keep their size and place. For example, 5 pictures fill row one,
		// show image4 and image5 with image6 invisible, and hide row three. Pictures after the
		// ninth are not shown.
		int listSize = list.size();
		// 有图片时显示第一排图片
		if (listSize > 0) {
			holder.imageLayout1.setVisibility(View.VISIBLE); // 第一排设置为可见
			holder.image1.setVisibility(View.VISIBLE);
			loadImage(list.get(0).getImageUrl(), holder.image1); // 加载图片
			// Each cell's listener receives its index and the whole list, so the browser can open
			// at that picture.
			initImgeCliclistener(holder.image1, 0, list);

			if (listSize > 1) {
				holder.image2.setVisibility(View.VISIBLE);
				loadImage(list.get(1).getImageUrl(), holder.image2);
				initImgeCliclistener(holder.image2, 1, list);
			} else {
				holder.image2.setVisibility(View.INVISIBLE);
			}

			if (listSize > 2) {
				holder.image3.setVisibility(View.VISIBLE);
				loadImage(list.get(2).getImageUrl(), holder.image3);
				initImgeCliclistener(holder.image3, 2, list);
			} else {
				holder.image3.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imageLayout1.setVisibility(View.GONE);
		}

		// 大于三张照片显示第二排照片
		if (listSize > 3) {
			holder.imageLayout2.setVisibility(View.VISIBLE);
			holder.image4.setVisibility(View.VISIBLE);
			loadImage(list.get(3).getImageUrl(), holder.image4);
			initImgeCliclistener(holder.image4, 3, list);

			if (listSize > 4) {
				holder.image5.setVisibility(View.VISIBLE);
				loadImage(list.get(4).getImageUrl(), holder.image5);
				initImgeCliclistener(holder.image5, 4, list);
			} else {
				holder.image5.setVisibility(View.INVISIBLE);
			}

			if (listSize > 5) {
				holder.image6.setVisibility(View.VISIBLE);
				loadImage(list.get(5).getImageUrl(), holder.image6);
				initImgeCliclistener(holder.image6, 5, list);
			} else {
				holder.image6.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imageLayout2.setVisibility(View.GONE);
		}

		// 大于六张照片显示第三排照片
		if (listSize > 6) {
			holder.imageLayout3.setVisibility(View.VISIBLE);
			holder.image7.setVisibility(View.VISIBLE);
			loadImage(list.get(6).getImageUrl(), holder.image7);
			initImgeCliclistener(holder.image7, 6, list);

			if (listSize > 7) {
				holder.image8.setVisibility(View.VISIBLE);
				loadImage(list.get(7).getImageUrl(), holder.image8);
				initImgeCliclistener(holder.image8, 7, list);
			} else {
				holder.image8.setVisibility(View.INVISIBLE);
			}

			if (listSize > 8) {
				holder.image9.setVisibility(View.VISIBLE);
				loadImage(list.get(8).getImageUrl(), holder.image9);
				initImgeCliclistener(holder.image9, 8, list);
			} else {
				holder.image9.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imageLayout3.setVisibility(View.GONE);
		}

	}
 
	/**
	 * 添加点赞，如果点赞要以头像来显示
	 */
	private void addDianzan(Holder holder, final List<PraiseEntity> list, final String topicId) {
		// Up to seven praisers fill slots 1 to 7. With eight or more, slot 8 shows the eighth
		// praiser and slot 9 shows the "more" icon. For example, 3 praises show slots 1 to 3 and
		// leave 4 to 9 invisible. 12 praises show eight avatars plus the icon, and the other four
		// are reached only through DianzanActivity.
		int listSize = list.size();
		if (listSize > 0) {
			holder.circularImage1.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(0).getUserheaderImageUr(), holder.circularImage1);
			initImgeCliclistener(holder.circularImage1, list.get(0).getUserId());
			holder.imageLayout4.setVisibility(View.VISIBLE);
		} else {
			holder.imageLayout4.setVisibility(View.GONE);
		}

		if (listSize > 1) {
			holder.circularImage2.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(1).getUserheaderImageUr(), holder.circularImage2);
			initImgeCliclistener(holder.circularImage2, list.get(1).getUserId());
		} else {
			holder.circularImage2.setVisibility(View.INVISIBLE);
		}

		if (listSize > 2) {
			holder.circularImage3.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(2).getUserheaderImageUr(), holder.circularImage3);
			initImgeCliclistener(holder.circularImage3, list.get(2).getUserId());
		} else {
			holder.circularImage3.setVisibility(View.INVISIBLE);
		}

		if (listSize > 3) {
			holder.circularImage4.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(3).getUserheaderImageUr(), holder.circularImage4);
			initImgeCliclistener(holder.circularImage4, list.get(3).getUserId());
		} else {
			holder.circularImage4.setVisibility(View.INVISIBLE);
		}

		if (listSize > 4) {
			holder.circularImage5.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(4).getUserheaderImageUr(), holder.circularImage5);
			initImgeCliclistener(holder.circularImage5, list.get(4).getUserId());
		} else {
			holder.circularImage5.setVisibility(View.INVISIBLE);
		}

		if (listSize > 5) {
			holder.circularImage6.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(5).getUserheaderImageUr(), holder.circularImage6);
			initImgeCliclistener(holder.circularImage6, list.get(5).getUserId());

		} else {
			holder.circularImage6.setVisibility(View.INVISIBLE);
		}

		if (listSize > 6) {
			holder.circularImage7.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(6).getUserheaderImageUr(), holder.circularImage7);
			initImgeCliclistener(holder.circularImage7, list.get(6).getUserId());
		} else {
			holder.circularImage7.setVisibility(View.INVISIBLE);
		}

		if (listSize > 7) {
			holder.circularImage8.setVisibility(View.VISIBLE);
			loadCircleImage(list.get(7).getUserheaderImageUr(), holder.circularImage8);

			holder.circularImage9.setVisibility(View.VISIBLE);
			// This slot gets only this resource image; loadCircleImage is never called for
			// circularImage9.
			holder.circularImage9.setImageResource(R.drawable.forum_tiezi_zan_more);
			initImgeCliclistener(holder.circularImage8, list.get(7).getUserId());
			holder.circularImage9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the full praise list needs a login; a logged-out tap goes to
					// LoginActivity with 1023.
					if (!App.hasLogined()) {
						Intent intent = new Intent(context, LoginActivity.class);
						((Activity) context).startActivityForResult(intent, 1023);
					} else {
						Intent intent = new Intent(context, DianzanActivity.class);
						intent.putExtra("topicId", topicId);
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.circularImage8.setVisibility(View.INVISIBLE);
			holder.circularImage9.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A picture tap stores the whole picture list on App before starting ImageBrowserActivity. The
	 * intent itself carries only the index and "from" = "net".
	 */
	private void initImgeCliclistener(ImageView imageView, final int position, final List<JigonggeTupian> list) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("from", "net");
				app.setPictureList(list);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * For the logged-in user's own id, the intent carries only "type" = "0" and no userId; for
	 * anyone else it carries only userId. The card's avatar and name always send userId.
	 */
	private void initImgeCliclistener(ImageView imageView, final String userId) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (App.getWobaUserId().equals(userId)) {
					Intent intent = new Intent(context, PersonCenterActivity.class);
					intent.putExtra("type", "0");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, PersonCenterActivity.class);
					intent.putExtra("userId", userId);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Grid pictures go through FinalBitmap, with squareBitmap passed for both bitmap arguments.
	 */
	private void loadImage(String url, ImageView imageView) {
		imageLoader.display(imageView, url, squareBitmap, squareBitmap);
	}

	/**
	 * Wraps the view in an ImageViewAware so UIL ties the load to that view; options supply the
	 * circle displayer.
	 */
	private void loadCircleImage(String url, ImageView imageview) {

		ImageAware imageAware = new ImageViewAware(imageview, false);
		imLoader.displayImage(url, imageAware, options);
	}

	/**
	 * 添加评论和回复
	 */
	public void addTiezihuifu(final Holder holder, List<HomePinglunEntity> commentList, final TopicEntity topicEntity,
			final int position) {
		// Clears rows left by an earlier bind of this recycled holder. Without this step, rows
		// from earlier topics would pile up.
		holder.groupLayout.removeAllViews();
		// Shows min(size, 2) rows, so 0, 1 or 2.
		for (int i = 0; i < (commentList.size() < 2 ? commentList.size() : 2); i++) {
			final HomePinglunEntity homePinglunEntity= commentList.get(i);
			// Inflated with a null parent, so the row root's XML layout params are not applied
			// before addView.
			final MyRelativeLayout layout = (MyRelativeLayout) inflater.inflate(R.layout.forum_tiezi_share_item_tv, null);
			final MyTextView myTextView = (MyTextView) layout.findViewById(R.id.forum_tiezi_mytv);
			myTextView.setAcitivty(context);
			final String contentStr = homePinglunEntity.getCommentContent();
			myTextView.setTieziText(homePinglunEntity);

			// The tag stores the row index, 0 or 1, which is also the comment's index in
			// commentArray. The click and long-click handlers read it back to pick the comment.
			layout.setTag(i);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!App.hasLogined()) {
						Intent intent = new Intent(context, LoginActivity.class);
						((Activity) context).startActivityForResult(intent, 1023);
					} else {
						/**
						 * 评论自己的。需要弹出来选择一个框展示信息
						 * 先获得topicEniity的List的position 再获得当前的评论
						 */
						if (App.getWobaUserId().equals(homePinglunEntity.getCommentUserId())) {
							// Tapping one's own comment opens the delete/copy dialog instead of
							// starting a reply.
							final int huifuPosition = (int) layout.getTag();
							showDialog(position, huifuPosition, contentStr);
						} else {
							/**
							 * 弹出键盘，写评论
							 */
							final int[] location = new int[2];
							v.getLocationOnScreen(location);
							
							int delayTime = 0;
							if(App.KEYBOARDHIGHT < 200){
								delayTime= 200;
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									listView.post(new Runnable() {
										@Override
										public void run() {
											// Unlike the card's comment button, this offset adds
											// the row's height, so it counts from the row's bottom
											// edge. For example, y 1400, height 120, KEYBOARDHIGHT
											// 900 and 60 for the dp term give 680 px.
											listView.smoothScrollBy(
													location[1] + v.getHeight() - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
										}
									});
								}
							}, delayTime);
							
							final int huifuPosition = (int) layout.getTag();
							// Passes the row index as conmentPosition, so the reply targets that
							// comment.
							adapterInterface.showkeyBoard(holder, topicEntity.getTopicId(), position, huifuPosition);
						}
					}
				}
			});
			holder.groupLayout.addView(layout);
			// Any user can long-press a comment; showDialog decides whether delete appears.
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final int huifuPosition = (int) layout.getTag();
					showDialog(position, huifuPosition, contentStr);
					// Returning true consumes the long press, so no click follows.
					return true;
				}
			});
		}
	}

	/**
	 * Shows a full-width dialog with delete, copy and cancel for one comment. topicPosition and
	 * conmentOisition index into list when the dialog opens and again when a delete is confirmed.
	 */
	private void showDialog(final int topicPosition, final int conmentOisition, final String contentStr) {
		View contentview = inflater.inflate(R.layout.tiezi_choose_dialog, null);
		Button deleteBtn = (Button) contentview.findViewById(R.id.tieiziadapter_delete);
		Button copyBtn = (Button) contentview.findViewById(R.id.tieiziadapter_copy);
		Button cancelBtn = (Button) contentview.findViewById(R.id.tieiziadapter_cancel);
		TextView lineTv = (TextView) contentview.findViewById(R.id.tieiziadapter_line);

		HomePinglunEntity e = list.get(topicPosition).getCommentArray().get(conmentOisition);

		// Delete is offered to a logged-in user who either wrote the comment and the comment has a
		// non-empty commentId, or wrote the topic. When delete is hidden, the copy button takes
		// the other background drawable.
		if (App.hasLogined() && (
				(App.getWobaUserId().equals(e.getCommentUserId())
								&& !TextUtils.isEmpty(e.getCommentId()))
						|| App.getWobaUserId().equals(list.get(topicPosition).getUserId()))) {
			deleteBtn.setVisibility(View.VISIBLE);
			lineTv.setVisibility(View.VISIBLE);
			copyBtn.setBackgroundResource(R.drawable.photo_camera_selector);
		} else {
			deleteBtn.setVisibility(View.GONE);
			lineTv.setVisibility(View.GONE);
			copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
		}
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		// Full width with wrapped height. The attributes are applied through
		// onWindowAttributesChanged before show.
		dialog.setContentView(contentview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.share_dialog_animation); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = ScreenUtils.getScreenHeight(context);
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// A touch outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The confirmation is a separate dialog. The choose dialog is dismissed right
				// after show is called, before the user answers.
				CustomDialogManager.show(context, "确定删除此条评论吗?", "此评论下的回复也会同步删除", true, "取消", "确定", true,
						new CustomDialogManager.CustomeDialogListener() {
							@Override
							public void onShow() {
							}

							@Override
							public void onClickOk() {
								// Looks up the comment again by the same indices at confirm time.
								HomePinglunEntity entity = list.get(topicPosition).getCommentArray().get(conmentOisition);
								DeleteEntity deleteEntity = new DeleteEntity();
								deleteEntity.setId(entity.getCommentId());
								deleteEntity.setTopicUserId(list.get(topicPosition).getUserId());
								deleteEntity.setType("1");
								// The comment id, topic author id and type "1" go to the request.
								// In the same callback, with nothing read back from the request,
								// commentNum drops by one and the comment leaves commentArray.
								// upDateChanged then rebinds, so a third loaded comment moves up
								// into the two visible rows.
								woBaNetUtils.deletePingAndHui(deleteEntity);

								int commentNum = list.get(topicPosition).getCommentNum();
								list.get(topicPosition).setCommentNum(commentNum - 1);
								list.get(topicPosition).getCommentArray().remove(conmentOisition);
								Log.i("listsize", list.get(topicPosition).getCommentArray().size() + "");
								upDateChanged(list);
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
				dialog.dismiss();
			}
		});

		copyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the comment text captured when the row was bound.
				TextClipboardUtils.copy(contentStr, context);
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
}
