/*
 * Fills a list view with forum topic rows from a list of TopicEntity objects held by the adapter,
 * reusing each row's views through a Holder stored as the row tag. getView binds author, time,
 * text, badges and counts, then hands off to addJiugonggeTupian for up to nine pictures, to
 * addDianzan for the names of praisers and to addTiezihuifu for at most two comments. Collect,
 * praise and reply taps register an action with IntentMannger.setIntentInterface and then call
 * IntentMannger.checkLogin with request code 1023. Collect and praise change the TopicEntity and
 * the row views at once and report the change through WoBaNetUtils. Replies go to the host through
 * TieziAdapterInterface, which the adapter also casts to Fragment to start the detail screen for a
 * result. A long press on a comment opens a bottom dialog to copy it or, for its author or the
 * topic owner, delete it from the shared list.
 */
package com.melrolix.woapp.forum.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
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
import com.melrolix.woapp.forum.view.SingleLayoutListView;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.ui.view.FlowLayout;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TieziAdapter extends BaseAdapter {
	private List<TopicEntity> list;
	/**
	 * Universal Image Loader instance used only for the round avatar in loadCircleImage; grid
	 * pictures go through the FinalBitmap field instead.
	 */
	private ImageLoader imLoader = ImageLoader.getInstance();
	private Activity context;
	private SingleLayoutListView listView;
	private WoBaNetUtils woBaNetUtils;
	/**
	 * Static, so it is shared by every TieziAdapter. A collect tap sets it false and a Handler
	 * sets it back 2000 ms later, so further collect taps in that window, on any row, do nothing.
	 */
	public static boolean collectCanCLick = true;
	private FinalBitmap imageLoader;
	private App app;
	private LayoutInflater inflater;
	private FenxiagUtils fenxiangUtils;
	private DisplayImageOptions options;
	/**
	 * Host callback; getView also casts it to Fragment to call startActivityForResult, so the
	 * object passed in must be a Fragment as well.
	 */
	private TieziAdapterInterface adapterInterface;
	/**
	 * Decoded once here and reused as both the loading image and the failure image for every grid
	 * picture in loadImage.
	 */
	private Bitmap squareBitmap;
	private ForumDialogManager forumDialogManager;

	public TieziAdapter(List<TopicEntity> list, Activity context,
			SingleLayoutListView listView, TieziAdapterInterface adapterInterface,
			WoBaNetUtils woBaNetUtils) {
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
		squareBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_default_square);
		// Avatar options: memory and disk caching, drawn round by CircleBitmapDisplayer, one
		// placeholder for empty URI, loading and failure, RGB_565 decoding at two bytes per pixel
		// instead of four, and a 100 ms wait before each load starts.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.home_shopphoto)
				.showImageOnFail(R.drawable.home_shopphoto)
				.showImageOnLoading(R.drawable.home_shopphoto)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();
	}

	/**
	 * Replaces the data and redraws at once; the comment delete in showDialog calls it with the
	 * same list after changing that list in place.
	 */
	public void upDateChanged(List<TopicEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the data without notifying the list view, so the caller must trigger the redraw
	 * itself.
	 */
	public void setAdapterList(List<TopicEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		int size = 0;
		// A null or empty list counts as zero rows and also hides the list's end view, a side
		// effect that repeats each time the list view asks for the count.
		if (list != null && list.size() != 0) {
			size = list.size();

		} else {
			listView.setEndViewVisiable(View.GONE);
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Rows read list directly by position, so getItem and getItemId return placeholders.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only called when getCount was positive, so list is non-null here and position lies
		// within it.
		final TopicEntity topicEntity = list.get(position);
		final List<JigonggeTupian> pictureList = topicEntity.getPictureArray();
		final List<PraiseEntity> praiseList = topicEntity.getPraiseArray();
		final List<HomePinglunEntity> commentList = topicEntity
				.getCommentArray();
		final String topicId = topicEntity.getTopicId();
		final Holder holder;
		// Rows are recycled, so every view below is set in both branches of each check; dropping
		// an else would leave state from the topic the row showed before.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.forum_tiezi_share_item_adapter, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = ((Holder) convertView.getTag());
		}

		loadCircleImage(topicEntity.getUserPhoto(), holder.photoCiriv);
		holder.nametv.setText(topicEntity.getUserName());
		String checkTime = topicEntity.getCheckTime();
		holder.timetv.setText(DateUtils.formatDateTime(checkTime));
		holder.contenttv.setMaxLines(100);
		holder.contenttv.setText(topicEntity.getContent());
		Drawable background = holder.contenttv.getBackground();
		// Makes the content view's background fully transparent; the layout must give this view a
		// background, since getBackground would otherwise return null.
		background.setAlpha(0);
		// Returning true consumes the long press, so the click listener set on contentLayout below
		// does not also open the detail screen.
		holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				forumDialogManager.showCoppyDialog(topicEntity.getContent());
				return true;
			}
		});
		// Flags are Strings: only "y" switches a badge or icon on, and null or any other value
		// counts as off, which "y".equals handles without a null check.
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

		if ("y".equals(topicEntity.getIsCollect())) {
			holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
		} else {
			holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
		}
		if ("y".equals(topicEntity.getIsPraise())) {
			holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_red);
		} else {
			holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_gry);
		}
		// The link appears only when there are more than two comments, because addTiezihuifu shows
		// at most the first two; with commentNum 3 the row shows two comments plus the link. The
		// link opens the detail screen with selection 2 and expects no result.
		if (topicEntity.getCommentNum() > 2) {
			holder.allPingluntv.setVisibility(View.VISIBLE);
			holder.allPingluntv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ForumDetailActivity.class);
					intent.putExtra("topicId", topicEntity.getTopicId());
					intent.putExtra("selection", 2);
					context.startActivity(intent);
				}
			});
		} else {
			holder.allPingluntv.setVisibility(View.GONE);
		}
		// Counts are ints shown as text; the share and praise handlers below raise them in the
		// entity and rewrite these views without a full refresh.
		holder.fenxiangtv
				.setText(new StringBuilder(String.valueOf(topicEntity
						.getShareNum())).toString());
		holder.pingluntv.setText(new StringBuilder(String.valueOf(topicEntity
				.getCommentNum())).toString());
		holder.dianzantv
				.setText(new StringBuilder(String.valueOf(topicEntity
						.getPraiseNum())).toString());
		// 添加九宫格图片
		addJiugonggeTupian(holder, pictureList);
		// 添加点赞
		addDianzan(holder, praiseList,topicId);
		// 添加帖子回复
		addTiezihuifu(holder, commentList, topicEntity, position);
		// listView的item单击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForumDetailActivity.class);
				intent.putExtra("topicId", topicEntity.getTopicId());
				// Both the row and the content area start the detail screen with request code
				// 1001 through the list's fragment, whose handler reloads the list. The
				// comment-count views start it without expecting a result, and add selection 2.
				((Fragment) adapterInterface).startActivityForResult(intent, 1001);
			}
		});
		// Same action as the row click, needed because this layout takes its own clicks and long
		// presses.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForumDetailActivity.class);
				intent.putExtra("topicId", topicEntity.getTopicId());
				((Fragment) adapterInterface).startActivityForResult(intent, 1001);
			}
		});
		holder.photoCiriv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PersonCenterActivity.class);
				intent.putExtra("userId", topicEntity.getUserId());
				// The type "0" extra is added only when the author is the logged-in user; the
				// userId extra is sent either way.
				if (App.getWobaUserId().equals(topicEntity.getUserId())) {
					intent.putExtra("type", "0");
				}
				context.startActivity(intent);
			}
		});
		holder.nametv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PersonCenterActivity.class);
				intent.putExtra("userId", topicEntity.getUserId());
				if (App.getWobaUserId().equals(topicEntity.getUserId())) {
					intent.putExtra("type", "0");
				}
				context.startActivity(intent);
			}
		});
		// Final alias of the holder that the callbacks below use to update this row's views.
		final Holder holderCopy = holder;
		holder.pinglunhuifutv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Login-gated action: the work is registered first and checkLogin with request
				// code 1023 is called after it, the same order every gated action in this adapter
				// uses.
				IntentMannger
						.setIntentInterface(new IntentMannger.IntentInferce() {

							@Override
							public void todo() {
								// Reads where the tapped reply view sits on screen, so the list
								// can be scrolled to keep it above the keyboard.
								final int location[] = new int[2];
								v.getLocationOnScreen(location);
								int delayTime = 0;
								// When App.KEYBOARDHIGHT is below 200 the scroll waits 200 ms;
								// otherwise it is posted at once.
								if (App.KEYBOARDHIGHT < 200) {
									delayTime = 200;
								}
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										listView.post(new Runnable() {

											@Override
											public void run() {
												// Scrolls by the view's screen y minus the keyboard
												// height plus 20 dp, over 200 ms. With y 1500,
												// keyboard 800 and 20 dp at 60 px, it scrolls 760
												// px. listView.post runs the scroll after pending
												// layout passes.
												listView.smoothScrollBy(
														location[1]
																- App.KEYBOARDHIGHT
																+ UIUtils
																		.dip2px(context,
																				20),
														200);
											}
										});
									}
								}, delayTime);

								// Asks the host to open the input for the topic itself, passing 10
								// where comment replies pass the comment index 0 or 1.
								adapterInterface.showkeyBoard(holderCopy,
										topicEntity.getTopicId(), position, 10);
							}
						});
				IntentMannger.checkLogin(context, 1023);

			}
		});
		holder.collectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentMannger
						.setIntentInterface(new IntentMannger.IntentInferce() {

							@Override
							public void todo() {
								// Debounce across all rows through the static flag: the flag is
								// cleared before the toggle and reset 2000 ms later.
								if (collectCanCLick) {
									collectCanCLick = false;
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											collectCanCLick = true;
										}
									}, 2000L);
									// Toggles optimistically: the icon and isCollect change right
									// away, and the network call gets type 1 with true to collect
									// or false to remove, without waiting for a reply.
									if ("y".equals(topicEntity.getIsCollect())) {
										holderCopy.shoucangiv
												.setImageResource(R.drawable.forum_shoucang_white);
										woBaNetUtils
												.collectAndShareAndpraiseInterface(
														1,
														topicEntity.getTopicId(),
														false);
										topicEntity.setIsCollect("n");
									} else {
										holderCopy.shoucangiv
												.setImageResource(R.drawable.forum_shoucang_orange);
										woBaNetUtils
												.collectAndShareAndpraiseInterface(
														1,
														topicEntity.getTopicId(),
														true);
										topicEntity.setIsCollect("y");
									}
								}
							}
						});
				IntentMannger.checkLogin(context, 1023);
			}
		});
		holder.fenxiangLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count callback is registered before share runs; it adds one to shareNum and
				// rewrites this row's share text.
				fenxiangUtils
						.setnumInterFace(new FenxiagUtils.IShareNumInterface() {

							@Override
							public void addShareNum() {
								topicEntity.setShareNum(topicEntity
										.getShareNum() + 1);
								holderCopy.fenxiangtv
										.setText(new StringBuilder(
												String.valueOf(topicEntity
														.getShareNum()))
												.toString());
							}
						});
				fenxiangUtils.share(topicEntity.getShare(),
						topicEntity.getTopicId(), woBaNetUtils);
			}
		});

		// Opens the detail screen with selection 2 through plain startActivity, so no result comes
		// back to the list.
		holder.pinglunLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForumDetailActivity.class);
				intent.putExtra("topicId", topicEntity.getTopicId());
				intent.putExtra("selection", 2);
				context.startActivity(intent);
			}
		});
		holder.dianzanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentMannger
						.setIntentInterface(new IntentMannger.IntentInferce() {

							@Override
							public void todo() {
								// A topic can be praised only once from here: a second tap only
								// shows a toast, and no unpraise request is sent.
								if ("y".equals(topicEntity.getIsPraise())) {
									UIUtils.showToast(context, "您已经赞过了");
								} else {
									// Updates the count, the flag and the topic's own praiseList
									// before the request, so recycled rows redraw with the new
									// state. The current user's name and photo come from App
									// static fields and are put first, then addDianzan rebuilds
									// the names.
									topicEntity.setPraiseNum(topicEntity
											.getPraiseNum() + 1);
									holderCopy.dianzantv
											.setText(new StringBuilder(
													String.valueOf(topicEntity
															.getPraiseNum()))
													.toString());
									topicEntity.setIsPraise("y");
									PraiseEntity praiseEntity = new PraiseEntity();
									praiseEntity
											.setUserheaderImageUr(App.myPhotoUrl);
									praiseEntity
											.setUserName(App.commentUsername);
									praiseEntity.setUserId(App.wobaUserId);
									praiseList.add(0, praiseEntity);
									addDianzan(holderCopy, praiseList,topicId);
									holderCopy.dainzanIv
											.setImageResource(R.drawable.forum_dianzan_red);
									// Type 2 is sent from the praise handler, and type 1 from the
									// collect handler above.
									woBaNetUtils
											.collectAndShareAndpraiseInterface(
													2,
													topicEntity.getTopicId(),
													true);
								}
							}
						});
				IntentMannger.checkLogin(context, 1023);
			}
		});
		return convertView;
	}

	/***
	 * 添加九宫格图片
	 * 
	 * @param holder
	 * @param list
	 */
	private void addJiugonggeTupian(Holder holder, final List<JigonggeTupian> list) {
		// Three rows of three cells: row k (counting from 0) shows when the count exceeds 3k.
		// Unused cells in a shown row become INVISIBLE so the filled ones keep their columns, and
		// rows with no picture become GONE. With 5 pictures, row one is full, row two shows image4
		// and image5 with image6 invisible, and row three is gone. Pictures past the ninth get no
		// cell. The list must be non-null.
		int listSize = list.size();
		if (listSize > 0) {
			holder.imageLayout1.setVisibility(View.VISIBLE);
			holder.image1.setVisibility(View.VISIBLE);
			loadImage(list.get(0).getImageUrl(), holder.image1);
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
		}else{
			 holder.imageLayout1.setVisibility(View.GONE);
		}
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
		}else{
			holder.imageLayout2.setVisibility(View.GONE);
		}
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
		}else{
			holder.imageLayout3.setVisibility(View.GONE);
		}
	}

	/***
	 * 添加点赞
	 * 
	 * @param holder
	 * @param list
	 */
	private void addDianzan(Holder holder, final List<PraiseEntity> list,String topicId) {
		// Rebuilt from scratch on each call, so it can run again after a praise without
		// duplicating views. A leading icon is added only when someone has praised, then one
		// TextView per name, with a full-width comma after every name but the last; [A, B, C]
		// gives the icon, "A，", "B，" and "C".
		holder.flowLayout.removeAllViews();
		if (list.size() > 0) {
			ImageView imageView = (ImageView) inflater.inflate(
					R.layout.forum_flowlayout_dianzan_image,
					holder.flowLayout, false);
			holder.flowLayout.addView(imageView);
		}
		for (int i = 0; i < list.size(); i++) {
			final PraiseEntity praiseEntity = list.get(i);
			TextView textview = (TextView) inflater.inflate(
					R.layout.forum_flowlayout_item, holder.flowLayout, false);
			if (i + 1 != list.size()) {
				textview.setText(new StringBuilder(String.valueOf(praiseEntity.getUserName()))
						.append("，").toString());
			} else {
				textview.setText(praiseEntity.getUserName());
			}
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current user's own name opens the profile with type "0" and no userId;
					// any other name sends that user's id.
					if (App.getWobaUserId().equals(praiseEntity.getUserId())) {
						Intent intent = new Intent(context,
								PersonCenterActivity.class);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								PersonCenterActivity.class);
						intent.putExtra("userId", praiseEntity.getUserId());
						context.startActivity(intent);
					}
				}
			});
			holder.flowLayout.addView(textview);
		}
	}

	/***
	 * 设置图片的监听
	 * 
	 * @param imageView
	 * @param position
	 */
	private void initImgeCliclistener(ImageView imageView, final int position,
			final List<JigonggeTupian> list) {
		// The whole picture list reaches the browser through the App object, set at click time so
		// the browser gets this topic's list; only the tapped index and the "net" source travel in
		// the intent.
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

	/***
	 * 设置跳转个人中心的监听
	 * 
	 * @param imageView
	 * @param userId
	 */
	private void initImgeCliclistener(ImageView imageView, final String userId) {
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (App.getWobaUserId().equals(userId)) {
					Intent intent = new Intent(context,
							PersonCenterActivity.class);
					intent.putExtra("type", "0");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							PersonCenterActivity.class);
					intent.putExtra("userId", userId);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * View references looked up once per inflated row and kept as the row's tag; callbacks from
	 * getView keep this holder and change its views directly.
	 */
	public class Holder {
		ImageView photoCiriv;// 头像
		TextView nametv;// 名字
		ImageView shoucangiv;
		LinearLayout collectLayout;
		TextView zhidingiv;
		TextView jingpiniv;
		TextView timetv;
		TextView contenttv;
		RelativeLayout contentLayout;
		LinearLayout fenxiangLayout;
		LinearLayout pinglunLayout;
		LinearLayout dianzanLayout;
		TextView fenxiangtv;
		TextView pingluntv;
		TextView dianzantv;
		ImageView dainzanIv;

		ImageView image1;
		ImageView image2;
		ImageView image3;

		ImageView image4;
		ImageView image5;
		ImageView image6;

		ImageView image7;
		ImageView image8;
		ImageView image9;

		LinearLayout imageLayout1;
		LinearLayout imageLayout2;
		LinearLayout imageLayout3;

		FlowLayout flowLayout;

		ImageView circularImage1;
		ImageView circularImage2;
		ImageView circularImage3;

		ImageView circularImage4;
		ImageView circularImage5;
		ImageView circularImage6;

		ImageView circularImage7;
		ImageView circularImage8;
		ImageView circularImage9;

		LinearLayout imageLayout4;

		TextView allPingluntv;// 全部评论
		LinearLayout groupLayout;// 评论跟回复的布局
		TextView pinglunhuifutv;

		/**
		 * The casts must match the view types in forum_tiezi_share_item_adapter, or the
		 * constructor throws ClassCastException on the first inflate.
		 */
		public Holder(View convertView) {
			photoCiriv = (ImageView) convertView
					.findViewById(R.id.user_touxiang_imageview);
			nametv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_name);
			shoucangiv = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_item_shoucang_iv);
			collectLayout = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_item_shoucang_layout);
			zhidingiv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_zhiding);
			jingpiniv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_jingpin);
			timetv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_time_tv);
			contenttv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_content);
			contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.forum_tiezi_item_content_layout);
			fenxiangLayout = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_item_fenxiang_layout);
			pinglunLayout = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_item_pinlun_layout);
			dianzanLayout = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_item_dainzan_layout);
			fenxiangtv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_fenxiang_tv);
			pingluntv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_pinglun_tv);
			dianzantv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_item_dainzan_tv);
			dainzanIv = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_item_dainzan_iv);

			image1 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image1);
			image2 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image2);
			image3 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image3);

			image4 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image4);
			image5 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image5);
			image6 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image6);

			image7 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image7);
			image8 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image8);
			image9 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_image9);

			imageLayout1 = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_shareitem_layout1);
			imageLayout2 = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_shareitem_layout2);
			imageLayout3 = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_shareitem_layout3);

			flowLayout = (FlowLayout) convertView
					.findViewById(R.id.forum_flow_layout);
			circularImage1 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage1);
			circularImage2 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage2);
			circularImage3 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage3);
			circularImage4 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage4);
			circularImage5 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage5);
			circularImage6 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage6);
			circularImage7 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage7);
			circularImage8 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage8);
			circularImage9 = (ImageView) convertView
					.findViewById(R.id.forum_tiezi_shareitem_circularimage9);

			imageLayout4 = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_shareitem_layout4);

			allPingluntv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_share_item_allpinglun_tv);
			groupLayout = (LinearLayout) convertView
					.findViewById(R.id.forum_tiezi_share_item_group_layout);
			pinglunhuifutv = (TextView) convertView
					.findViewById(R.id.forum_tiezi_pinglun);

		}
	}

	private void loadImage(String imageUrl, ImageView imageView) {
		// Shows the square placeholder while loading and on failure; FinalBitmap handles the
		// download and caching.
		imageLoader.display(imageView, imageUrl, squareBitmap, squareBitmap);
	}

	private void loadCircleImage(String uri, ImageView imageView) {
		// The false argument stops Universal Image Loader from checking the view's measured size
		// when it picks the target size; the options built in the constructor add caching and the
		// round shape.
		ImageAware imageAware = new ImageViewAware(imageView, false);
		imLoader.displayImage(uri, imageAware, options);
	}

	public interface IRefreshDataInterface {

		void refreshData(int position, String toWhoName);
	}

	/**
	 * Implemented by the hosting fragment. showkeyBoard gets the row holder, the topic id, the row
	 * position and the reply target, which is a comment index or 10 for the topic itself.
	 */
	public interface TieziAdapterInterface {
		void showkeyBoard(Holder holder, String topicId, int position,
				int towhoPosition);
	}

	public void addTiezihuifu(Holder holder, final List<HomePinglunEntity> mList,
			final TopicEntity topicEntity, final int position) {
		// Clears earlier comment views, since the group layout may come from a recycled row.
		holder.groupLayout.removeAllViews();
		// Shows the first min(size, 2) comments: 5 comments give two rows, 1 gives one, and none
		// leaves the group empty.
		for (int i = 0; i < (mList.size() < 2 ? mList.size() : 2); i++) {
			final HomePinglunEntity homePinglunEntity = mList.get(i);
			// Inflated without a parent, so its root layout attributes are not applied and addView
			// below gives it default parameters.
			final MyRelativeLayout layout = (MyRelativeLayout) inflater.inflate(
					R.layout.forum_tiezi_share_item_tv, null);
			MyTextView myTv = (MyTextView) layout
					.findViewById(R.id.forum_tiezi_mytv);
			myTv.setAcitivty(context);
			final String contentStr = homePinglunEntity.getCommentContent();
			myTv.setTieziText(homePinglunEntity);
			// The tag stores this comment's index within the topic's comment array; both click
			// handlers read it back for showDialog or showkeyBoard.
			layout.setTag(i);
			final Holder holderCopy = holder;
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					IntentMannger
							.setIntentInterface(new IntentMannger.IntentInferce() {

								@Override
								public void todo() {
									// Tapping your own comment opens the copy/delete dialog
									// instead of a reply, and only after the login check.
									if (App.getWobaUserId().equals(
											homePinglunEntity.getCommentUserId())) {
										int huifuPosition = (Integer) layout
												.getTag();
										showDialog(position, huifuPosition,
												contentStr);
									} else {
										// 控制listView位置的
										final int[] location = new int[2];
										v.getLocationOnScreen(location);
										int delayTime = 0;
										if (App.KEYBOARDHIGHT < 200) {
											delayTime = 200;
										}
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												listView.post(new Runnable() {

													@Override
													public void run() {
														// Same formula as the topic reply plus the comment's
														// height. A comment at y 1200 that is 90 px high,
														// with keyboard 800 and 20 dp at 60 px, scrolls 550
														// px.
														listView.smoothScrollBy(
																location[1]
																		+ v.getHeight()
																		- App.KEYBOARDHIGHT
																		+ UIUtils
																				.dip2px(context,
																						20),
																200);
													}
												});
											}
										}, delayTime);

										int huifuPosition = (Integer) layout
												.getTag();
										adapterInterface.showkeyBoard(
												holderCopy,
												topicEntity.getTopicId(),
												position, huifuPosition);
									}
								}
							});
					IntentMannger.checkLogin(context, 1023);
				}
			});
			holder.groupLayout.addView(layout);
			// A long press opens the dialog for any comment without the login gate; the dialog
			// itself decides whether delete shows.
			layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int huifuPosition = (Integer) layout.getTag();
					showDialog(position, huifuPosition, contentStr);
					return true;
				}
			});
		}

	}

	/**
	 * Indexes the current list by topic row and comment index, so both must still point at the
	 * same comment when the dialog opens.
	 */
	private void showDialog(final int topicPosition,
			final int conmentOisition, final String contentStr) {
		View view = inflater.inflate(R.layout.tiezi_choose_dialog, null);
		Button deleteBtn = (Button) view
				.findViewById(R.id.tieiziadapter_delete);
		Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
		Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
		TextView lineTv = (TextView) view.findViewById(R.id.tieiziadapter_line);
		HomePinglunEntity homePinglunEntity = list.get(topicPosition)
				.getCommentArray().get(conmentOisition);
		// && binds tighter than ||, so delete shows when the user is logged in and either wrote
		// the comment and it has a non-empty id, or owns the topic. The copy button gets a
		// different background selector in each case.
		if (App.hasLogined()
				&& (App.getWobaUserId().equals(
						homePinglunEntity.getCommentUserId())
						&& !TextUtils.isEmpty(homePinglunEntity.getCommentId()) || App
						.getWobaUserId().equals(
								list.get(topicPosition).getUserId()))) {
			deleteBtn.setVisibility(View.VISIBLE);
			lineTv.setVisibility(View.VISIBLE);
			copyBtn.setBackgroundResource(R.drawable.photo_camera_selector);
		} else {
			deleteBtn.setVisibility(View.GONE);
			lineTv.setVisibility(View.GONE);
			copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
		}
		final Dialog dialog = new Dialog(context,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.share_dialog_animation); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y set to the screen height, with x 0 and full width, places the dialog at the bottom
		// edge; the window animation applies when it shows and hides.
		wl.y = ScreenUtils.getScreenHeight(context);

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Pushes the edited attributes to the window before show.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Delete asks for confirmation first; the choice dialog is dismissed right after the
		// confirmation opens, not after the answer.
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialogManager.show(context, "确定删除此条评论吗?",
						"此评论下的回复也会同步删除", true, "取消", "确定", true,
						new CustomDialogManager.CustomeDialogListener() {

							@Override
							public void onShow() {
							}

							@Override
							public void onClickOk() {
								// On confirm the comment is looked up again. Its id, the topic
								// owner's id and type "1" are sent to deletePingAndHui. Then the
								// count is lowered and the comment is removed from the shared
								// array, and upDateChanged redraws without waiting for the server.
								HomePinglunEntity homePinglunEntity = list
										.get(topicPosition).getCommentArray()
										.get(conmentOisition);
								DeleteEntity deleteEntity = new DeleteEntity();
								deleteEntity.setId(homePinglunEntity
										.getCommentId());
								deleteEntity.setTopicUserId(list.get(
										topicPosition).getUserId());
								deleteEntity.setType("1");
								woBaNetUtils.deletePingAndHui(deleteEntity);
								int commentNum = list.get(topicPosition)
										.getCommentNum() - 1;
								list.get(topicPosition).setCommentNum(
										commentNum);
								list.get(topicPosition).getCommentArray()
										.remove(conmentOisition);
								Log.i("listsize", list.get(topicPosition)
										.getCommentArray().size() + "");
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
		// Copies the comment text captured when the dialog was built, closes the dialog and
		// confirms with a toast.
		copyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
