/*
 * Shows a user's profile header and a paged, pull-to-refresh list of topics under two tabs, with
 * an inline comment bar whose panel and keyboard can be swapped. Tab 0 is held in originalList and
 * tab 1 in collecList. Both are filled from one personalCenter POST. getWoData builds that request
 * from currentTabstatus and the tab's page number. setUiData parses the reply, fills the header,
 * and either replaces or appends to the active list. A single WoOriginalAdapter is pointed at
 * whichever list is active. Row taps store a WoDataHolder as the tag of mEditText, and the send
 * button, plus refreshData when WoBaNetUtils calls back, use it to find the row to change.
 */
package com.melrolix.woapp.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.melrolix.woapp.forum.adapter.TieziAdapter;
import com.melrolix.woapp.forum.entity.DeleteEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.OriginalEntity;
import com.melrolix.woapp.forum.entity.PraiseEntity;
import com.melrolix.woapp.forum.entity.User;
import com.melrolix.woapp.forum.entity.WoEntity;
import com.melrolix.woapp.forum.utils.FactoryClass;
import com.melrolix.woapp.forum.utils.FenxiagUtils;
import com.melrolix.woapp.forum.utils.ForumDialogManager;
import com.melrolix.woapp.forum.utils.ForumJsonPaserUtils;
import com.melrolix.woapp.forum.utils.InputMethodUtils;
import com.melrolix.woapp.forum.utils.WoBaNetUtils;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.forum.view.CircleImageDrawable;
import com.melrolix.woapp.forum.view.ElliTextView;
import com.melrolix.woapp.forum.view.EmoteInputView;
import com.melrolix.woapp.forum.view.EmoticonsEditText;
import com.melrolix.woapp.forum.view.LinearLayoutView;
import com.melrolix.woapp.forum.view.MyRelativeLayout;
import com.melrolix.woapp.forum.view.MyTextView;
import com.melrolix.woapp.forum.view.SingleLayoutListView;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.ui.view.FlowLayout;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Implements WoBaNetUtils.IRefreshDataInterface because it passes itself to the WoBaNetUtils it
 * builds in onCreate. That object reports back to refreshData after a comment or reply is sent.
 * The host activity must implement LinearLayoutView.onKybdsChangeListener, because onAttach casts
 * it to that type.
 */
public class PersonalFragment extends Fragment implements WoBaNetUtils.IRefreshDataInterface {
    private final String TAG = "WoFragment";
    /**
     * ORANGE marks the active tab's text and underline. GRAY is the inactive tab's text colour,
     * and the inactive underline is set to white.
     */
    private final int ORANGE = Color.parseColor("#ff6600");
    private final int GRAY = Color.parseColor("#b0b0b0");
    /**
     * what codes for MyHander. Each message is posted 30 or 50 ms late, so the layout changes run
     * after the keyboard toggle that was started in the same call.
     */
    private final int XIANSHIBIAOQING = 1017;
    private final int YINCANGBIAOQING = 1018;
    private final int XIANSHITAB = 1019;
    private final int YINCANGTAB = 1020;

    /**
     * Decoded once in onCreate. They are used as the placeholder for the header avatar and passed
     * to each FactoryClass that builds the picture grid.
     */
    public Bitmap circleBitmap;
    public Bitmap squareBitmap;

    private View shoucangline;
    private TextView yuanchuangtv;
    private LinearLayout yuanchuangLatout;
    private ImageView lastPhoto;
    private TextView lastName;
    private TextView todayNum;
    private TextView totalNum;
    private RelativeLayout shaixuanGroupLayout;
    private TextView shoucangtv;
    private LinearLayout shoucangLayout;
    private View yuanchuangline;
    private SingleLayoutListView listView;
    private LinearLayout headerLayout;
    private ForumDialogManager forumDialogManager;

    /**
     * Built in onCreate on the main thread, so its messages touch views on that thread.
     */
    private MyHander mHandler;
    private Activity context;
    private EmoteInputView inputView;
    private EmoticonsEditText mEditText;
    /**
     * Set to true by a row's comment button, which starts a new comment on the topic. Set to false
     * by a tap on an existing comment, which starts a reply. The send button branches on it.
     */
    private boolean isPinglun;
    private ImageView biaoqingBtn;
    private Button fasong;
    private LoadingDialog dialog;
    private CircleImageDrawable defaultPhoto;
    private ImageLoader imLoader;
    private DisplayImageOptions options;
    /**
     * The last successfully parsed response. It is replaced on every "0000" reply.
     */
    private WoEntity woEntity;
    /**
     * Read from the "userId" argument. It stays null when the fragment has no arguments, and is
     * then sent as-is.
     */
    private String userId;
    private List<OriginalEntity> originalList;
    private List<OriginalEntity> collecList;
    /**
     * Set to true after the first successful response for that tab. When true, a tap on the tab
     * reuses the list it already has and skips the network. Nothing in this class sets either flag
     * back to false.
     */
    private boolean originalHasCache;
    private boolean collecHasCache;

    /**
     * Sent as the originalCondition or collectCondition parameter, depending on the active tab.
     */
    private int currentYuanstatus;
    private int currentShoustatus;
    /**
     * 0 selects originalList, its page counter and its request parameters. 1 selects collecList
     * and its own set. Only onYuanchuangTab and onShoucangTab change it.
     */
    private int currentTabstatus;
    /**
     * Page totals from the last successful reply for each tab. Load-more refuses to go past them.
     */
    private int orignalTotalPagelNum;
    private int collectTotalPagelNum;
    /**
     * Pages are 1-based. A refresh resets the active tab's page to 1. A page-1 reply clears that
     * tab's list before appending, so a refresh replaces the list instead of growing it.
     */
    private int originalPageNum = 1;
    private int collectPageNum = 1;
    private WoOriginalAdapter adapter;
    /**
     * Request kinds passed through getWoData to setUiData and endFailedLoad. REFRESH_DATA_FINISH
     * ends the pull-to-refresh spinner and LOAD_DATA_FINISH ends the load-more footer.
     * FIRSTLOADDATA ends neither of them.
     */
    private final int FIRSTLOADDATA = 0;
    private final int REFRESH_DATA_FINISH = 1;
    private final int LOAD_DATA_FINISH = 2;
    /**
     * Image settings and loader used only for the header background image.
     */
    private DisplayImageOptions bgOption;
    private ImageLoader bgImageLoder;
    /**
     * FinalBitmap loader used only for the header avatar, with circleBitmap as its fallback
     * bitmap.
     */
    private FinalBitmap mImageLoader;
    private WoBaNetUtils woBaNetUtils;
    private LinearLayout bottomLayout;
    private LinearLayout inputLayout;
    /**
     * This is the host activity itself. It is told -3 when the comment input opens and -2 when the
     * bottom tabs should come back.
     */
    private LinearLayoutView.onKybdsChangeListener hideTabListener;
    private ImageView headerBgIv;
    /**
     * The cast throws ClassCastException if the activity does not implement onKybdsChangeListener.
     * context is set here first because onCreate and the adapter both need it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        hideTabListener = (LinearLayoutView.onKybdsChangeListener) activity;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses context from onAttach, which the fragment lifecycle always runs before onCreate.
        mImageLoader=FinalBitmap.create(context);
        circleBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.home_shopphoto);
        squareBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_default_square);
        
        bgImageLoder = ImageLoader.getInstance();

        imLoader = ImageLoader.getInstance();
        // A loading resource id of 0 means no placeholder while the background loads. An empty or
        // failed URI falls back to the default header background drawable.
        bgOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(R.drawable.forum_wo_headerbg)
                .showImageOnFail(R.drawable.forum_wo_headerbg)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        // Row avatars are cropped to circles by CircleBitmapDisplayer and decoded as RGB_565,
        // which uses 2 bytes per pixel instead of 4 for ARGB_8888. The same round default is shown
        // while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.home_shopphoto)
                .showImageOnFail(R.drawable.home_shopphoto)
                .showImageOnLoading(R.drawable.home_shopphoto)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100).build();

        // originalList is still null at this point, so the adapter reports 0 rows until a response
        // or a tab tap passes in a real list through updateChanged.
        adapter = new WoOriginalAdapter(originalList);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
        // Shown only when a tab with no cached data is tapped. The onFinish callback of every
        // request dismisses it.
        dialog = new LoadingDialog(context, R.style.LoginDialog);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.home_shopphoto);
        defaultPhoto = new CircleImageDrawable(bitmap);
        woBaNetUtils = new WoBaNetUtils(context, this);
        forumDialogManager = new ForumDialogManager(context);
        // Both lists are created once and then reused. setUiData clears and appends, and never
        // reallocates them.
        originalList = new ArrayList<OriginalEntity>();
        collecList = new ArrayList<OriginalEntity>();
        mHandler = new MyHander();

    }

    /**
     * Inflates the list screen, then inflates the profile header with no parent and adds it as the
     * list's header view. The comment bar and the progress and content containers come from the
     * outer layout. Progress stays visible until the first request finishes.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.forum_fragment_wo, container,
                false);
        listView = (SingleLayoutListView) view.findViewById(R.id.forum_wo_listview);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        // The end footer starts hidden. Later, getCount shows it only while the current list has
        // rows.
        listView.setEndViewVisiable(View.GONE);

        headerLayout = (LinearLayout) inflater.inflate(
                R.layout.forum_wo_header, null);
        shaixuanGroupLayout = (RelativeLayout) headerLayout
                .findViewById(R.id.forum_wo_header_shaixuangrouplayout);
        // The filter group in the header is always hidden on this screen.
        shaixuanGroupLayout.setVisibility(View.GONE);
        listView.addHeaderView(headerLayout);
       
        
        headerBgIv = (ImageView) headerLayout
                .findViewById(R.id.forum_wo_bgimage);
        lastPhoto = (ImageView) headerLayout
                .findViewById(R.id.forum_wo_photo);
        lastName = (TextView) headerLayout
                .findViewById(R.id.forum_wo_name);
        todayNum = (TextView) headerLayout
                .findViewById(R.id.forum_wo_todaynum);
        totalNum = (TextView) headerLayout
                .findViewById(R.id.forum_wo_totalnum);
        yuanchuangLatout = (LinearLayout) headerLayout
                .findViewById(R.id.forum_wo_tab_layout_yuanchuang);
        shoucangLayout = (LinearLayout) headerLayout
                .findViewById(R.id.forum_wo_tab_layout_shoucang);
        yuanchuangtv = (TextView) headerLayout
                .findViewById(R.id.forum_wo_tab_tv_yuanchuang);
        shoucangtv = (TextView) headerLayout
                .findViewById(R.id.forum_wo_tab_tv_shoucang);
        yuanchuangline = (View) headerLayout
                .findViewById(R.id.forum_wo_tab_line_yuanchuang);
        shoucangline = (View) headerLayout
                .findViewById(R.id.forum_wo_tab_line_shoucang);
        bottomLayout = (LinearLayout) view
                .findViewById(R.id.forum_tiezi_botton_layout);
        mEditText = (EmoticonsEditText) view
                .findViewById(R.id.forum_tiezi_et);
        biaoqingBtn = (ImageView) view
                .findViewById(R.id.forum_tiezi_botton_biaoqing);
        fasong = (Button) view
                .findViewById(R.id.forum_tiezi_botton_fasong);
        inputView = (EmoteInputView) view
                .findViewById(R.id.forum_tiezi_botton_inputview);
        inputLayout = (LinearLayout) view
                .findViewById(R.id.forum_tiezi_botton_inputlayout);
        progressLayout = (RelativeLayout) view
                .findViewById(R.id.forum_personal_detail_progress_layout);
        contentLayout = (RelativeLayout) view
                .findViewById(R.id.forum_personal_detail_content_layout);
        // The content stays hidden behind the progress view until onFinish of the first request
        // swaps the two.
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        return view;
    }

    private RelativeLayout progressLayout;
    private RelativeLayout contentLayout;

    /**
     * Applies the styling for whichever tab currentTabstatus names. On first creation that is tab
     * 0. Listeners and the adapter are attached before the first load, so the reply has a list to
     * fill.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (currentTabstatus == 0) {
            onYuanchuangTab();
        } else {
            onShoucangTab();
        }
        initClickListener();
        inputView.setEditText(mEditText);
        listView.setAdapter(adapter);
        getWoData(FIRSTLOADDATA);

        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Only the active tab's page is reset. The other tab keeps its position for when
                // it is shown again.
                if (currentTabstatus == 0) {
                    originalPageNum = 1;
                } else if (currentTabstatus == 1) {
                    collectPageNum = 1;
                }
                getWoData(REFRESH_DATA_FINISH);

            }
        });
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised first and rolled back if it passes the total. Example: total
                // 3 and page 3 gives 4, and 4 > 3, so the page goes back to 3, a toast is shown
                // and the footer is released without a request. Before any reply arrives the total
                // is 0, so even page 2 is rolled back.
                if (currentTabstatus == 0) {
                    originalPageNum++;
                    if (originalPageNum > orignalTotalPagelNum) {
                        originalPageNum--;
                        UIUtils.showToast(context, "没有更多数据");
                        listView.onLoadMoreComplete();
                        return;
                    }
                } else if (currentTabstatus == 1) {
                    collectPageNum++;
                    if (collectPageNum > collectTotalPagelNum) {
                        collectPageNum--;
                        UIUtils.showToast(context, "没有更多数据");
                        listView.onLoadMoreComplete();
                        return;
                    }
                }
                // The raised page number is rolled back in endFailedLoad if this request fails or
                // is dropped.
                getWoData(LOAD_DATA_FINISH);

            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the tab at call time in requestTab, so a reply that arrives after the user has
     * switched tabs can be told apart. Only the active tab's condition and page are sent. The same
     * reply also carries the header and count data that setUiData shows.
     */
    void getWoData(final int type) {
        final int requestTab = currentTabstatus;
        RequestParams params = new RequestParams();
        params.put("access_token", App.getAccess_token());
        params.put("userId", userId);
        if (currentTabstatus == 0) {
            params.put("originalCondition",
                    String.valueOf(currentYuanstatus));
            params.put("originalPageNum",
                    String.valueOf(originalPageNum));
        } else if (currentTabstatus == 1) {
            params.put("collectCondition", String.valueOf(currentShoustatus));
            params.put("collectPageNum", String.valueOf(collectPageNum));
        }
        // keep the access token out of the log
        String logParams = params.toString();
        String accessToken = App.getAccess_token();
        if (!TextUtils.isEmpty(accessToken)) {
            logParams = logParams.replace(accessToken, "***");
        }
        MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/personal/personalCenter.htm", logParams);
        // All three callbacks below change views and fields of this fragment directly.
        App.getWobaAsyncHttpClient().post("https://forum.example/wlmforum/personal/personalCenter.htm", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {

                        super.onSuccess(statusCode, content);
                        // A response for a tab that is no longer active is dropped. Otherwise the
                        // cache flag and the parsing in setUiData use the active tab.
                        if (requestTab != currentTabstatus) {
                            // Even a dropped reply must release the spinner or footer. It also
                            // undoes the page increment of the tab that made the request, not the
                            // tab now shown.
                            endFailedLoad(type, requestTab);
                            return;
                        }
                        // The flag is set before parsing, so it is true even if the reply's
                        // rspCode is not "0000".
                        if (currentTabstatus == 0) {
                            originalHasCache = true;
                        } else {
                            collecHasCache = true;
                        }
                        setUiData(type, content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Releases the spinner or footer and undoes a load-more page step. The end
                        // footer is then hidden, whatever getCount last set.
                        endFailedLoad(type, requestTab);
                        listView.setEndViewVisiable(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        progressLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                });
    }

    /**
     * A refresh only needs its spinner stopped. A load-more also decrements the page of the
     * requesting tab, so the next load-more asks for the same page again. Example: a failed
     * request for page 3 leaves the counter at 2. FIRSTLOADDATA changes nothing here.
     */
    private void endFailedLoad(int type, int tab) {
        if (type == REFRESH_DATA_FINISH) {
            listView.onRefreshComplete();
        } else if (type == LOAD_DATA_FINISH) {
            listView.onLoadMoreComplete();
            if (tab == 0) {
                originalPageNum--;
            } else {
                collectPageNum--;
            }
        }
    }

    /**
     * Spinners are released before the rspCode check, so a server error does not leave them
     * running. Any rspCode other than "0000" shows the server's message and leaves both lists and
     * the header as they were.
     */
    private void setUiData(final int type, String content) {
        if (type == REFRESH_DATA_FINISH) {
            listView.onRefreshComplete();
        } else if (type == LOAD_DATA_FINISH) {
            listView.onLoadMoreComplete();
        }
        JsonResultEntity jsonResultEntity = ForumJsonPaserUtils
                .paseJsonResult(content);
        String rspCode = jsonResultEntity.getRspCode();
        if ("0000".equals(rspCode)) {
            woEntity = ForumJsonPaserUtils.paserPercentDataJson(
                    jsonResultEntity.getObject(), context);
            User user = woEntity.getUser();
            bgImageLoder.displayImage(user.getBgImg(), headerBgIv,bgOption);
            mImageLoader.display(lastPhoto, user.getUserPhoto(),null,circleBitmap);
            lastName.setText(user.getNickname());
            // These locals hide the TextView fields of the same name, which is why the setters
            // below go through this.
            int todayNum = woEntity.getTodayCustomNum();
            int totalNum = woEntity.getTotalCustomUum();
            // Counts above 100000 are shown in units of 10000 with integer division. Example:
            // 123456 becomes 12 and is shown as "12W". Exactly 100000 is not above the limit and
            // is shown in full as "100000".
            if (todayNum > 100000) {
                this.todayNum.setText(String.valueOf(todayNum / 10000) + "W");
            } else {
                this.todayNum.setText(String.valueOf(todayNum));
            }
            if (totalNum > 100000) {
                this.totalNum.setText(String.valueOf(totalNum / 10000) + "W");
            } else {
                this.totalNum.setText(String.valueOf(totalNum));
            }
            // The tab 1 label is refreshed on every success. The tab 0 label is refreshed only
            // when tab 0 is active.
            shoucangtv.setText("收藏（" + woEntity.getCollectNum() + "）");
            if (currentTabstatus == 0) {
                orignalTotalPagelNum = woEntity.getOriginalPageTotal();
                yuanchuangtv.setText("原创（" + woEntity.getOriginalNum() + "）");
                if (originalPageNum == 1) {
                    originalList.clear();
                }
                // More pages are offered only when the page is below the total and this page
                // returned at least 10 items. Example: page 2 of 3 with 10 items keeps auto
                // load-more on. Page 2 of 3 with 7 items shows the end text and stops it.
                if (originalPageNum < orignalTotalPagelNum
                        && woEntity.getOriginalArray().size() >= 10) {
                    listView.setAutoLoadMore(true);
                    listView.setMoreViewText();
                } else {
                    listView.setEndViewText();
                    listView.setAutoLoadMore(false);
                }

                // The adapter is given the same list object, so later in-place edits to
                // originalList show up on the next notify.
                originalList.addAll(woEntity.getOriginalArray());
                adapter.updateChanged(originalList);
            } else if (currentTabstatus == 1) {
                collectTotalPagelNum = woEntity.getCollectPageTotal();
                if (collectPageNum == 1) {
                    collecList.clear();
                }
                if (collectPageNum < collectTotalPagelNum
                        && woEntity.getCollectArray().size() >= 10) {
                    listView.setAutoLoadMore(true);
                    listView.setMoreViewText();
                } else {
                    listView.setEndViewText();
                    listView.setAutoLoadMore(false);
                }
                shoucangtv.setText("收藏（" + woEntity.getCollectNum() + "）");
                collecList.addAll(woEntity.getCollectArray());
                adapter.updateChanged(collecList);
            }

        } else {
            UIUtils.showToast(context, jsonResultEntity.getMsg());
        }
    }

    /**
     * Only restyles the tabs and sets currentTabstatus. The caller decides whether to swap the
     * adapter's list or fetch.
     */
    private void onYuanchuangTab() {
        yuanchuangtv.setTextColor(ORANGE);
        shoucangtv.setTextColor(GRAY);
        yuanchuangline.setBackgroundColor(ORANGE);
        shoucangline.setBackgroundColor(Color.WHITE);
        currentTabstatus = 0;
    }

    private void onShoucangTab() {
        shoucangtv.setTextColor(ORANGE);
        yuanchuangtv.setTextColor(GRAY);
        yuanchuangline.setBackgroundColor(Color.WHITE);
        shoucangline.setBackgroundColor(ORANGE);
        currentTabstatus = 1;
    }

    private void initClickListener() {

        yuanchuangLatout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cached list the adapter is just switched back to it. The tab's page
                // counter is kept, so scrolling on continues from its last loaded page.
                onYuanchuangTab();
                if (originalHasCache) {
                    adapter.updateChanged(originalList);
                } else {
                    // Without a cached list this is the tab's first fetch, so its page counter is
                    // still 1 and the reply fills the list from empty.
                    dialog.setToast("正在加载，请稍后...");
                    dialog.show();
                    getWoData(FIRSTLOADDATA);
                }
            }
        });
        shoucangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShoucangTab();
                if (collecHasCache) {
                    adapter.updateChanged(collecList);
                } else {
                    dialog.setToast("正在加载，请稍后...");
                    dialog.show();
                    getWoData(FIRSTLOADDATA);
                }
            }
        });
        // A tap on the bottom bar outside its child controls collapses the whole input.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab();
            }
        });
        biaoqingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
                // When the emoticon panel is hidden, hideKeyBoard closes the keyboard and shows
                // the panel 50 ms later. Otherwise showKeyBoard hides the panel and brings the
                // keyboard back.
                if (inputLayout.getVisibility() == View.GONE) {
                    hideKeyBoard();
                } else {
                    showKeyBoard();
                }

            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // inputLayoutCode is a static field on TieziFragment, so this fragment shares
                    // it with that class. hideKeyBoard sets it to 0, so touching the text while
                    // the panel is up switches back to the keyboard. Returning false lets the edit
                    // text still handle the touch itself.
                    if (TieziFragment.inputLayoutCode == 0) {
                        showKeyBoard();
                    }
                }
                return false;
            }
        });

        fasong.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Whitespace-only input is rejected the same way as empty input.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    UIUtils.showToast(context, "请输入您的评论内容！");
                    return;
                }
                HomePinglunEntity homePinglunEntity = new HomePinglunEntity();

                homePinglunEntity
                        .setCommentUsername(App.commentUsername);
                homePinglunEntity.setCommentUserId(App.getWobaUserId());
                homePinglunEntity.setCommentContent(mEditText.getText()
                        .toString().trim());

                // The tag was set by a row's comment button or by a tap on one of its comments.
                // Its position indexes the list of the active tab. It is also kept in the field
                // dataHolder so refreshData can find the same row when the server answers.
                dataHolder = (WoDataHolder) mEditText.getTag();
                OriginalEntity originalEntity = null;
                if(currentTabstatus==0){
                    originalEntity =   originalList.get(dataHolder.position);
                }else{
                    originalEntity =   collecList.get(dataHolder.position);
                }
                showTab();
                // A new comment is sent with the untrimmed text and the topic author's id, which
                // is null when the topic has no user. A reply instead fills the entity with replay
                // type 2 and the replied comment's id and author, then passes the whole entity.
                if (isPinglun) {// 评论贴子
                    if (originalEntity!= null) {
                        User user =originalEntity.getUser();
                        String touserId = null;
                        if(user!=null){
                            touserId = user.getUserId();
                        }
                        woBaNetUtils.fasongPinglun(
                                originalEntity.getTopicId(),
                                mEditText.getText().toString(),
                                touserId);
                    } else {
                        UIUtils.showToast(context, "无法正确获取帖子信息");
                    }
                } else {
                    homePinglunEntity.setReplayType(2);
                    homePinglunEntity.setCommentId(dataHolder.commentId);
                    homePinglunEntity
                            .setCommenttoUserId(dataHolder.replayToUser
                                    .getUserId());
                    homePinglunEntity
                            .setCommenttoUsername(dataHolder.replayToUser
                                    .getNickname());
                    homePinglunEntity.setCommentContent(mEditText.getText()
                            .toString());
                    homePinglunEntity.setTopicId(originalEntity
                            .getTopicId());
                    woBaNetUtils.fasongHuifu(homePinglunEntity);

                }

                // The entity is shown at the head of the row's comments before the server answers,
                // so it has no commentId yet. After a new comment, refreshData writes the returned
                // id into element 0 of the same row. Until then showDialog will not offer delete
                // on it to its author.
                if (currentTabstatus == 0) {
                    originalList.get(dataHolder.position)
                            .getCommentArray()
                            .add(0, homePinglunEntity);
                    adapter.updateChanged(originalList);
                } else {
                    collecList.get(dataHolder.position)
                            .getCommentArray()
                            .add(0, homePinglunEntity);
                    adapter.updateChanged(collecList);
                }

                mEditText.setText("");

            }
        });

    }

    /**
     * Both bars are made INVISIBLE at once. 50 ms later YINCANGBIAOQING removes the panel and
     * shows the bar again, after the keyboard toggle has started.
     */
    private void showKeyBoard() {
        inputLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessageDelayed(YINCANGBIAOQING, 50);
        InputMethodUtils.toggle(context);
        TieziFragment.inputLayoutCode = 1;
    }

    /**
     * Hides the keyboard now and brings back both the bar and the emoticon panel 50 ms later.
     * Setting inputLayoutCode to 0 tells the text field's touch listener to switch back to the
     * keyboard.
     */
    private void hideKeyBoard() {
        mHandler.sendEmptyMessageDelayed(XIANSHIBIAOQING, 50);
        bottomLayout.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
        InputMethodUtils.hide(context);
        TieziFragment.inputLayoutCode = 0;
    }

    /**
     * Collapses the comment input entirely. The keyboard is hidden only while
     * MainActivity.currentkeycode is -3. 30 ms later XIANSHITAB tells the activity -2.
     */
    private void showTab() {
        TieziFragment.inputLayoutCode = 1;
        inputLayout.setVisibility(View.GONE);// 隐藏表情布局

        if (MainActivity.currentkeycode == -3) {
            InputMethodUtils.hide(context);// 隐藏键盘
        }
        mHandler.sendEmptyMessageDelayed(XIANSHITAB, 30);// 显示tab设置
        bottomLayout.setVisibility(View.GONE);// 隐藏底部布局

    }

    /**
     * Created with no Looper argument in onCreate, so it runs on the main thread and can change
     * views directly. Unknown codes are ignored.
     */
    private class MyHander extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case XIANSHITAB:
                    hideTabListener.onKeyBoardStateChange(-2);
                    break;
                case XIANSHIBIAOQING:
                    inputLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case YINCANGBIAOQING:
                    inputLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Flips the bottom bar between visible and gone, then focuses the text and toggles the
     * keyboard. Both row-level entry points call it right after reporting -3 to the activity.
     */
    private void showKeyBoardatFirst() {
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        mEditText.requestFocus();
        InputMethodUtils.toggle(context);
    }

    /**
     * Carries the row targeted by the next send. A new comment fills only position. A reply also
     * fills commentId and replayToUser.
     */
    class WoDataHolder {
        String commentId;
        int position;
        User replayToUser;
    }

    /**
     * One instance serves both tabs. updateChanged switches the list it reads and redraws. Every
     * listener is rebound in getView, because recycled row views keep the listeners of the row
     * they last showed.
     */
    class WoOriginalAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private FactoryClass factoryClass;
        private List<OriginalEntity> list;
        private FenxiagUtils fenxiangUtils;

        public WoOriginalAdapter(List<OriginalEntity> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            fenxiangUtils = new FenxiagUtils(context);
        }

        public void updateChanged(List<OriginalEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Has a side effect: every count call shows the list's end footer when there are rows and
         * hides it when the list is null or empty.
         */
        public int getCount() {
            if (list == null || list.size() == 0) {
                listView.setEndViewVisiable(View.GONE);
                return 0;
            } else {
                listView.setEndViewVisiable(View.VISIBLE);
            }
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the Holder stored as the tag of convertView, so findViewById runs only when a row
         * view is first inflated.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final OriginalEntity originalEntity = list.get(position);
            List<JigonggeTupian> pictureList = originalEntity
                    .getPictureArray();
            final List<PraiseEntity> praiseList = originalEntity
                    .getPraiseArray();
            final List<HomePinglunEntity> commentList = originalEntity
                    .getCommentArray();

            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.forum_tiezi_share_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            factoryClass = new FactoryClass(holder.images, null,holder.imageLayouts, context,circleBitmap,squareBitmap);
            User user =originalEntity.getUser();
            if(user!=null){
                // The false flag tells the library not to measure the view's real size for this
                // avatar.
                ImageViewAware imageAware = new ImageViewAware(holder.photoCiriv, false);
                imLoader.displayImage(
                        user.getUserPhoto(),
                        imageAware, options);
                holder.nametv.setText(user.getNickname());
            }
            holder.contenttv.setText(originalEntity.getContent());
            holder.contenttvLayout
            .setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    forumDialogManager.showCoppyDialog(originalEntity
                            .getContent());
                    return true;
                }
            });
            // Flags count as on only for exactly "y". null or any other value takes the off
            // branch, and calling equals on the literal cannot throw on null.
            if ("y".equals(originalEntity.getIsOnTop())) {
                holder.zhidingiv.setVisibility(View.VISIBLE);
            } else {
                holder.zhidingiv.setVisibility(View.GONE);
            }
            if ("y".equals(originalEntity.getIsBoutique())) {
                holder.jingpiniv.setVisibility(View.VISIBLE);
            } else {
                holder.jingpiniv.setVisibility(View.GONE);
            }
            if ("y".equals(originalEntity.getIsCollect())) {
                holder.shoucangiv
                        .setImageResource(R.drawable.forum_shoucang_orange);
            } else {
                holder.shoucangiv
                        .setImageResource(R.drawable.forum_shoucang_white);
            }
            if ("y".equals(originalEntity.getIsPraised())) {
                holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_red);
            } else {
                holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_gry);
            }
            holder.timetv.setText(DateUtils.formatDateTime(originalEntity
                    .getCheckTime()));
            holder.fenxiangtv
                    .setText(String.valueOf(originalEntity.getShareNum()));
            holder.pingluntv.setText(String.valueOf(originalEntity
                    .getCommentNum()));
            holder.dianzantv.setText(String.valueOf(originalEntity
                    .getPraiseNum()));

            {
                // A final copy of the holder, because the anonymous listener below can only
                // capture final locals.
                final Holder holder1 = holder;
                holder.collectLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                IntentMannger
                                        .setIntentInterface(new IntentMannger.IntentInferce() {
                                            // The icon and the local flag are flipped immediately,
                                            // with no wait for the server. Action code 1 is
                                            // collect here and 2 is praise below. The 2 s lock is
                                            // taken at the tap, as in TieziAdapter.
                                            @Override
                                            public void todo() {
                                                if (!TieziAdapter.collectCanCLick) {
                                                    return;
                                                }
                                                TieziAdapter.collectCanCLick = false;
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        TieziAdapter.collectCanCLick = true;
                                                    }
                                                }, 2000);
                                                if ("y".equals(originalEntity
                                                        .getIsCollect())) {
                                                    holder1.shoucangiv
                                                            .setImageResource(R.drawable.forum_shoucang_white);
                                                    woBaNetUtils
                                                            .collectAndShareAndpraiseInterface(
                                                                    1,
                                                                    originalEntity
                                                                            .getTopicId(),
                                                                    false);
                                                    originalEntity
                                                            .setIsCollect("n");
                                                } else {
                                                    holder1.shoucangiv
                                                            .setImageResource(R.drawable.forum_shoucang_orange);
                                                    woBaNetUtils.collectAndShareAndpraiseInterface(1,
                                                            originalEntity.getTopicId(), true);
                                                    originalEntity.setIsCollect("y");
                                                }
                                            }
                                        });
                                IntentMannger
                                        .checkLogin(
                                                context,
                                                1023);

                            }
                        });
            }

            holder.fenxiangLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Opens the topic detail with selection 2. A tap on the row or its text opens the same
            // screen with no selection extra.
            holder.pinglunLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            ForumDetailActivity.class);
                    intent.putExtra("topicId",
                            originalEntity.getTopicId());
                    intent.putExtra("selection", 2);
                    context.startActivity(intent);
                }
            });

            // addTiezihuifu shows at most 2 comments, so the link to all comments appears only
            // when the topic has more than that.
            if (originalEntity.getCommentNum() > 2) {
                holder.allPinglun.setVisibility(View.VISIBLE);
                holder.allPinglun
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ForumDetailActivity.class);
                                intent.putExtra("topicId",
                                        originalEntity.getTopicId());
                                intent.putExtra("selection", 2);
                                context.startActivity(intent);
                            }
                        });
            } else {
                holder.allPinglun.setVisibility(View.GONE);
            }

            // Builds the picture grid into the holder's 9 image views and 3 row layouts from this
            // topic's picture list.
            FactoryClass factoryClass = new FactoryClass(holder.images, null,
                    holder.imageLayouts, context,circleBitmap,squareBitmap);
            factoryClass.addJiugonggeTupian(pictureList);
            addDianzan(holder, praiseList, originalEntity.getTopicId());
            addTiezihuifu(holder, commentList, position);

            final Holder holder1 = holder;
            // Unlike collect, praise has no time lock. The "y" flag alone stops a second praise.
            // The count, the flag and the name list are updated locally before the request with
            // action code 2 is sent. Example: 4 praises become 5, and the user's own name becomes
            // the first entry.
            holder.dianzanLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
                        @Override
                        public void todo() {
                            if ("y".equals(originalEntity.getIsPraised())) {
                                UIUtils.showToast(context, "您已经赞过了");
                            } else {
                                originalEntity.setPraiseNum(originalEntity
                                        .getPraiseNum() + 1);
                                holder1.dianzantv.setText(String
                                        .valueOf(originalEntity
                                                .getPraiseNum()));
                                originalEntity.setIsPraised("y");
                                PraiseEntity praiseEntity = new PraiseEntity();
                                praiseEntity
                                        .setUserheaderImageUr(App.myPhotoUrl);
                                praiseEntity.setUserName(App.commentUsername);
                                praiseEntity.setUserId(App.getWobaUserId());
                                // The same list object the row reads, so the new entry survives a
                                // rebind of the row.
                                praiseList.add(0, praiseEntity);
                                holder1.dainzanIv
                                        .setImageResource(R.drawable.forum_dianzan_red);
                                addDianzan(holder1, praiseList,
                                        originalEntity.getTopicId());
                                woBaNetUtils
                                        .collectAndShareAndpraiseInterface(
                                                2,
                                                originalEntity
                                                        .getTopicId(),
                                                true);
                            }
                        }
                    });
                    IntentMannger.checkLogin(context,
                            1023);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("topicId",originalEntity.getTopicId());
                    context.startActivity(intent);
                }
            });
            holder.contenttvLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("topicId",originalEntity.getTopicId());
                    context.startActivity(intent);
                }
            });
            // The tag is rewritten on each bind, so a recycled view reports the row it shows now
            // when tapped.
            holder.pinglunhuifutv.setTag(position);
            holder.pinglunhuifutv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    IntentMannger.setIntentInterface(new IntentMannger.IntentInferce() {
                        @Override
                        public void todo() {
                            isPinglun = true;
                            final int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int postDelay = 0;
                            // The scroll waits 200 ms whenever the stored keyboard height is below
                            // 200. After that it moves the button to just above the keyboard.
                            // Example: button top at 1500 px, keyboard 800 px, 20 dp = 60 px at
                            // density 3, so the list scrolls 1500 - 800 + 60 = 760 px over 200 ms.
                            if (App.KEYBOARDHIGHT < 200) {
                                postDelay = 200;
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    listView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.smoothScrollBy(
                                                    location[1]
                                                            - App.KEYBOARDHIGHT
                                                            + UIUtils.dip2px(
                                                            context,
                                                            20),
                                                    200);
                                        }
                                    });
                                }
                            }, postDelay);

                            // Only position is filled. commentId and replayToUser stay null, which
                            // is fine because the send path reads them only for replies.
                            WoDataHolder dataHolder = new WoDataHolder();
                            dataHolder.position = (Integer) holder1.pinglunhuifutv
                                    .getTag();
                            mEditText.setTag(dataHolder);
                            hideTabListener.onKeyBoardStateChange(-3);
                            showKeyBoardatFirst();
                        }
                    });
                    IntentMannger.checkLogin(context,
                            1023);
                }
            });

            // The count callback is registered before share, so a completed share adds 1 to this
            // row's own entity and label.
            holder.fenxiangLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fenxiangUtils
                            .setnumInterFace(new FenxiagUtils.IShareNumInterface() {

                                @Override
                                public void addShareNum() {
                                    originalEntity.setShareNum(originalEntity
                                            .getShareNum() + 1);
                                    holder1.fenxiangtv.setText(String
                                            .valueOf(originalEntity
                                                    .getShareNum()));
                                }
                            });
                    fenxiangUtils
                            .share(originalEntity.getShareEntity(),
                                    originalEntity.getTopicId(),
                                    woBaNetUtils);

                }
            });
            return convertView;
        }

        /**
         * Rebuilds the inline comments from scratch each bind, showing min(size, 2) of them.
         * Example: 5 comments show the first 2 and 1 comment shows 1. Each row is tagged with its
         * index, which the long press uses to find the comment again.
         */
        public void addTiezihuifu(Holder holder,
                                  final List<HomePinglunEntity> commentList, final int position) {
            holder.groupLayout.removeAllViews();
            for (int i = 0; i < (commentList.size()<2?commentList.size():2); i++) {
                final HomePinglunEntity homePinglunEntity = commentList.get(i);
                final MyRelativeLayout layout = (MyRelativeLayout) inflater.inflate(
                        R.layout.forum_tiezi_share_item_tv, null);

                MyTextView content = (MyTextView) layout
                        .findViewById(R.id.forum_tiezi_mytv);
                content.setTieziText(homePinglunEntity);
                layout.setTag(i);
                holder.groupLayout.addView(layout);

                final String contentStr = homePinglunEntity.getCommentContent();
                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        IntentMannger
                                .setIntentInterface(new IntentMannger.IntentInferce() {
                                    @Override
                                    public void todo() {
                                        // Builds a reply target from the tapped comment: its id,
                                        // the row position, and a User holding just its author's
                                        // nickname and id.
                                        WoDataHolder dataHolder = new WoDataHolder();
                                        dataHolder.commentId = homePinglunEntity
                                                .getCommentId();

                                        dataHolder.position = position;
                                        User user = new User();
                                        user.setNickname(homePinglunEntity
                                                .getCommentUsername());
                                        user.setUserId(homePinglunEntity
                                                .getCommentUserId());
                                        dataHolder.replayToUser = user;
                                        isPinglun = false;
                                        mEditText.setTag(dataHolder);
                                        final int[] location = new int[2];
                                        v.getLocationOnScreen(location);
                                        int postDelay = 0;
                                        if (App.KEYBOARDHIGHT < 200) {
                                            postDelay = 200;
                                        }
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                listView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Unlike the comment button, this scroll also adds
                                                        // the view's height, so the bottom of the tapped
                                                        // comment, not its top, ends up just above the
                                                        // keyboard.
                                                        listView.smoothScrollBy(location[1]
                                                                + v.getHeight()
                                                                - App.KEYBOARDHIGHT
                                                                + UIUtils.dip2px(
                                                                context, 20),
                                                                200);
                                                    }
                                                });
                                            }
                                        }, postDelay);
                                        hideTabListener.onKeyBoardStateChange(-3);
                                        showKeyBoardatFirst();
                                    }
                                });
                        IntentMannger
                                .checkLogin(
                                        context,
                                        1023);
                    }
                });
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        // Reads the index from the tag, which is the comment's place among the
                        // first two in commentArray.
                        int huifuPosition = (Integer) layout.getTag();
                        showDialog(position, huifuPosition, contentStr);
                        return true;
                    }
                });
            }

        }

        /**
         * Delete is offered when the user wrote the comment and it already has a server id, or
         * when the user owns the topic. The copy button background follows the same choice, so it
         * changes with whether delete is shown. The comment is looked up by the topic and comment
         * indexes captured when the dialog opened.
         */
        private void showDialog(final int topicPosition,
                                final int conmentOisition, final String contentStr) {
            View view = inflater.inflate(R.layout.tiezi_choose_dialog,
                    null);
            Button deleteBtn = (Button) view
                    .findViewById(R.id.tieiziadapter_delete);
            Button copyBtn = (Button) view
                    .findViewById(R.id.tieiziadapter_copy);
            Button cancelBtn = (Button) view
                    .findViewById(R.id.tieiziadapter_cancel);
            TextView line = (TextView) view
                    .findViewById(R.id.tieiziadapter_line);
            HomePinglunEntity e = list
                    .get(topicPosition).getCommentArray()
                    .get(conmentOisition);
            if ((App.getWobaUserId().equals(e.getCommentUserId()) && !TextUtils
                    .isEmpty(e.getCommentId()))
                    || App.getWobaUserId().equals(
                    list.get(topicPosition)
                            .getUser()
                            .getUserId())) {
                deleteBtn.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                copyBtn.setBackgroundResource(R.drawable.photo_camera_selector);
            } else {
                deleteBtn.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
            }
            final Dialog dialog = new Dialog(context,
                    R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.share_dialog_animation);
            // The window is full width and wraps its height, and its y offset is set to the screen
            // height.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = ScreenUtils.getScreenHeight(context);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            deleteBtn
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CustomDialogManager
                                    .show(context,
                                            "确定删除此条评论吗?",
                                            "此评论下的回复也会同步删除",
                                            true,
                                            "取消",
                                            "确定",
                                            true,
                                            new CustomDialogManager.CustomeDialogListener() {

                                                public void onShow() {
                                                }

                                                // Sends a delete of type "1" with the comment id and
                                                // the topic owner's id. The comment is then removed
                                                // locally by the same indexes and the list is
                                                // redrawn, without waiting for the server's answer.
                                                public void onClickOk() {
                                                    HomePinglunEntity pinglunEntity = list
                                                            .get(topicPosition)
                                                            .getCommentArray()
                                                            .get(conmentOisition);

                                                    DeleteEntity deleteEntity = new DeleteEntity();
                                                    deleteEntity
                                                            .setId(pinglunEntity
                                                                    .getCommentId());
                                                    UIUtils.showToast(
                                                            context,
                                                            pinglunEntity
                                                                    .getCommentId()
                                                                    + pinglunEntity
                                                                    .getCommentContent());
                                                    deleteEntity
                                                            .setTopicUserId(list
                                                                    .get(topicPosition)
                                                                    .getUser()
                                                                    .getUserId());
                                                    deleteEntity
                                                            .setType("1");
                                                    woBaNetUtils
                                                            .deletePingAndHui(deleteEntity);
                                                    list.get(
                                                            topicPosition)
                                                            .getCommentArray()
                                                            .remove(conmentOisition);
                                                    WoOriginalAdapter.this.notifyDataSetChanged();
                                                }

                                                public void onClickCancel() {
                                                }

                                                public void onCancel() {
                                                }

                                                public void onBackKeyDown() {
                                                }
                                            });
                            // The choice dialog closes as soon as delete is tapped. The confirm
                            // dialog shown just above carries on alone.
                            dialog.dismiss();
                        }
                    });
            copyBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TextClipboardUtils.copy(contentStr, context);
                    dialog.dismiss();
                    UIUtils.showToast(context, "已复制到剪切板");
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
        }

        /**
         * Hides the name strip when nobody has praised. The strip always starts with the icon,
         * then one name per praise, each followed by a comma except the last. Example: three names
         * give "A,", "B," and "C". Tapping the user's own name opens PersonCenterActivity with
         * type "0". Any other name opens it with that user's id.
         */
        private void addDianzan(Holder holder, List<PraiseEntity> list,
                                final String topicId) {
            if (list.size() > 0) {
                holder.flowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.flowLayout.setVisibility(View.GONE);
            }
            holder.flowLayout.removeAllViews();
            ImageView imageView = (ImageView) inflater.inflate(
                    R.layout.forum_flowlayout_dianzan_image,
                    holder.flowLayout, false);
            holder.flowLayout.addView(imageView);
            for (int i = 0; i < list.size(); i++) {
                final PraiseEntity praiseEntity = list.get(i);
                TextView textview = (TextView) inflater.inflate(
                        R.layout.forum_flowlayout_item,
                        holder.flowLayout, false);
                if ((i + 1) != list.size()) {
                    textview.setText(praiseEntity.getUserName() + ",");
                } else {
                    textview.setText(praiseEntity.getUserName());
                }
                textview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (App.getWobaUserId().equals(
                                praiseEntity.getUserId())) {
                            Intent intent = new Intent(context,
                                    PersonCenterActivity.class);
                            intent.putExtra("type", "0");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    PersonCenterActivity.class);
                            intent.putExtra("userId",
                                    praiseEntity.getUserId());
                            context.startActivity(intent);
                        }
                    }
                });
                holder.flowLayout.addView(textview);
            }
        }

        /**
         * Looks up every child view of a row once. The images and imageLayouts arrays are the
         * shape FactoryClass takes for the grid.
         */
        private class Holder {
            ImageView photoCiriv;
            TextView nametv;
            ImageView shoucangiv;
            LinearLayout collectLayout;
            RelativeLayout contenttvLayout;
            TextView zhidingiv;
            TextView jingpiniv;
            TextView timetv;
            ElliTextView contenttv;
            private LinearLayout groupLayout;
            private TextView pinglunhuifutv;
            private TextView allPinglun;
            private View line1;
            private View line2;
            private LinearLayout fpdLayout;
            private LinearLayout fenxiangLayout;
            private LinearLayout pinglunLayout;
            private LinearLayout dianzanLayout;
            private TextView fenxiangtv;
            private TextView pingluntv;
            private TextView dianzantv;
            ImageView dainzanIv;
            private ImageView image1;
            private ImageView image2;
            private ImageView image3;
            private ImageView image4;
            private ImageView image5;
            private ImageView image6;
            private ImageView image7;
            private ImageView image8;
            private ImageView image9;
            private ImageView[] images;
            private LinearLayout imageLayout1;
            private LinearLayout imageLayout2;
            private LinearLayout imageLayout3;
            FlowLayout flowLayout;
            private LinearLayout[] imageLayouts;

            public Holder(View convertView) {
                photoCiriv = (ImageView) convertView
                        .findViewById(R.id.user_touxiang_imageview);
                nametv = (TextView) convertView
                        .findViewById(R.id.forum_tiezi_item_name);
                shoucangiv = (ImageView) convertView
                        .findViewById(R.id.forum_tiezi_item_shoucang_iv);
                collectLayout = (LinearLayout) convertView
                        .findViewById(R.id.forum_tiezi_item_shoucang_layout);
                contenttvLayout = (RelativeLayout) convertView
                        .findViewById(R.id.forum_tiezi_item_content_layout);
                zhidingiv = (TextView) convertView
                        .findViewById(R.id.forum_tiezi_item_zhiding);
                jingpiniv = (TextView) convertView
                        .findViewById(R.id.forum_tiezi_item_jingpin);
                timetv = (TextView) convertView
                        .findViewById(R.id.forum_tiezi_item_time_tv);
                contenttv = (ElliTextView) convertView
                        .findViewById(R.id.forum_tiezi_item_content);
                // Makes the content text's background fully transparent, with alpha 0 on the 0 to
                // 255 scale.
                contenttv.getBackground().setAlpha(0);
                groupLayout = (LinearLayout) convertView
                        .findViewById(R.id.forum_tiezi_share_item_group_layout);
                pinglunhuifutv = (TextView) convertView
                        .findViewById(R.id.forum_tiezi_pinglun);
                allPinglun = (TextView) convertView
                        .findViewById(R.id.forum_tiezi_share_item_allpinglun_tv);
                line1 = convertView.findViewById(R.id.forum_tiezi_item_line1);

                line2 = convertView.findViewById(R.id.forum_tiezi_item_line2);
                fpdLayout = (LinearLayout) convertView
                        .findViewById(R.id.forum_tiezi_item_fen_dian_ping_layout);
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
                images = new ImageView[]{image1, image2, image3, image4,
                        image5, image6, image7, image8, image9};
                imageLayout1 = (LinearLayout) convertView
                        .findViewById(R.id.forum_tiezi_shareitem_layout1);
                imageLayout2 = (LinearLayout) convertView
                        .findViewById(R.id.forum_tiezi_shareitem_layout2);
                imageLayout3 = (LinearLayout) convertView
                        .findViewById(R.id.forum_tiezi_shareitem_layout3);
                flowLayout = (FlowLayout) convertView
                        .findViewById(R.id.forum_flow_layout);
                imageLayouts = new LinearLayout[]{imageLayout1, imageLayout2,
                        imageLayout3};
            }
        }
    }

    /**
     * Called by WoBaNetUtils. Type 0 follows a new comment: the returned id goes into element 0 of
     * commentArray for the row in dataHolder, in the active tab's list, which is where the send
     * button put its local entry. This assumes the tab has not changed since sending. Type 1
     * follows a reply and only shows a toast. Other types do nothing.
     */
    public void refreshData(int type, String id) {
        switch (type) {
            case 0:
                if (currentTabstatus == 0) {
                    originalList
                            .get(dataHolder.position)
                            .getCommentArray()
                            .get(0)
                            .setCommentId(id);
                    adapter.updateChanged(originalList);
                } else {
                    collecList
                            .get(dataHolder.position)
                            .getCommentArray()
                            .get(0)
                            .setCommentId(id);
                    adapter.updateChanged(collecList);
                }

                UIUtils.showToast(context, "评论成功！");
                break;
            case 1:
                UIUtils.showToast(context, "回复成功！");
                break;
        }
    }

    /**
     * Set by the send button on each send and read by refreshData when the server answers.
     */
    WoDataHolder dataHolder;
}
