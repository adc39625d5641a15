/*
 * Shows the signed-in user's own forum page. It has a profile header with counters and two tabs:
 * original posts and collected posts. Each tab keeps its own list, page number, filter code and
 * loaded flag, and one adapter is pointed at whichever list is active. getWoData posts the active
 * tab's page and filter through the shared async client, and setUiData parses the reply and
 * appends it into that tab's list. The bottom comment/reply bar is driven by delayed MyHander
 * messages and the static TieziFragment.inputLayoutCode flag. Tapping the header background runs a
 * pick or capture, then crop, then multipart upload on a worker thread.
 */
package com.melrolix.woapp.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.melrolix.woapp.dao.CacheDao;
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
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Implementing refreshData lets the WoBaNetUtils instance created in onCreate call back after a
 * comment or reply has been sent.
 */
public class WoFragment extends Fragment implements WoBaNetUtils.IRefreshDataInterface {

    private final String TAG = "WoFragment";
    private Activity context;
    /**
     * ORANGE marks the selected tab, tab underline and filter row, and GRAY marks the unselected
     * ones, both here and in MenuPopSearchAd.
     */
    private final int ORANGE = Color.parseColor("#ff6600");
    private final int GRAY = Color.parseColor("#b0b0b0");
    private SingleLayoutListView listView;
    private LinearLayout headerLayout;
    private TextView lastName, todayNum, totalNum, yuanchuangtv, shoucangtv, deleteAllTv, shaiXuantv;
    private LinearLayout yuanchuangLatout, shoucangLayout;
    private ImageView lastPhoto, headerBgIv, shaiXuaniv;
    private EmoticonsEditText mEditText;
    private ImageView biaoqingBtn;
    private Button fasong;
    private LinearLayout inputLayout;
    private EmoteInputView inputView;
    private View yuanchuangline, shoucangline;
    private LinearLayout bottomLayout;
    private LoadingDialog dialog;
    /**
     * Message codes sent to mHandler with a short delay, so the emoji panel, bottom bar and host
     * tab bar change only after the soft keyboard has started moving.
     */
    private final int XIANSHIBIAOQING = 1017;
    private final int YINCANGBIAOQING = 1018;
    private final int XIANSHITAB = 1019;
    private final int YINCANGTAB = 1020;
    /**
     * Request code for every start of ForumDetailActivity. onActivityResult removes the returned
     * position from the original list when the result is RESULT_OK.
     */
    public final int WOTODETAILESULTCODE = 1021;
    /**
     * Root view kept across onCreateView calls, so returning to this fragment reuses the same
     * list, header and adapter instead of inflating them again.
     */
    private View fragmentCacheView;
    /**
     * Set from the host activity in onAttach. The host must implement the interface, or the cast
     * there throws ClassCastException.
     */
    private LinearLayoutView.onKybdsChangeListener hideTabListener;
    private RelativeLayout shuaXuanLayout;
    /**
     * Filter labels indexed by the same codes 0–4 used by currentYuanstatus, currentShoustatus and
     * the per-post state. MenuPopSearchAd finds the highlighted row by comparing the header label
     * with these entries, so their order must not change.
     */
    private String[] shaiXuanArray = new String[]{"全部", "待审核", "通过审核", "未通过审核", "已被删除"};
    /**
     * Set by the send handler from the edit text's tag, and read later by refreshData to find the
     * list item whose first comment receives the server id.
     */
    WoDataHolder dataHolder;
    private LinearLayout errorLayout;
    /**
     * 1-based page counters, one per tab. Refresh and filter changes reset them to 1, load-more
     * increments them, and a failed or dropped load-more rolls them back.
     */
    private int originalPageNum = 1;
    private int collectPageNum = 1;

    private int currentTabstatus;//0：原创 1：收藏
    private int currentYuanstatus = 0;//0全部,1待审核，2通过审核，3，未通过审核，4已被删除
    private int currentShoustatus = 0;//0全部，4已被删除
    /**
     * Becomes true after a successful response for that tab. The tab click handlers then redisplay
     * the in-memory list instead of issuing a new request.
     */
    private boolean collecHasCache, originalHasCache;
    /**
     * True when the send button should post a new comment on the post, false when it should send a
     * reply to an existing comment. Set by whichever button opened the input.
     */
    private boolean isPinglun;
    /**
     * Raw JSON of the last cached first page of the original tab, read in onCreate and rendered in
     * onCreateView before the network answer arrives.
     */
    private String cacheContent;
    private FinalBitmap mImageLoader;
    private ImageLoader bgImageLoder;
    private DisplayImageOptions bgOption;
    private ImageLoader imLoader;
    private DisplayImageOptions options;
    private MyHander mHandler;
    private WoEntity woEntity;
    private WoOriginalAdapter adapter;

    private WoBaNetUtils woBaNetUtils;
    private List<OriginalEntity> originalList;
    private List<OriginalEntity> collecList;
    /**
     * Placeholder bitmaps decoded once in onCreate. The circle one is the header avatar fallback,
     * and both are handed to every FactoryClass built in getView.
     */
    public Bitmap circleBitmap, squareBitmap;
    private ForumDialogManager forumDialogManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as context for dialogs, toasts, loaders and intents. Every method
        // below assumes it is set before onCreate runs.
        this.context = activity;
        // A throwing cast here makes a wrong host fail at attach time rather than later, at the
        // first keyboard event.
        hideTabListener = (LinearLayoutView.onKybdsChangeListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WoBaNetUtils gets this fragment as its callback, which is how refreshData is reached
        // after a comment or reply request.
        woBaNetUtils = new WoBaNetUtils(context, this);
        forumDialogManager = new ForumDialogManager(context);
        originalList = new ArrayList<OriginalEntity>();
        collecList = new ArrayList<OriginalEntity>();
        // FinalBitmap loads only the header avatar. The universal image loader below handles the
        // header background and the collected-post avatars.
        mImageLoader = FinalBitmap.create(context);
        bgImageLoder = ImageLoader.getInstance();
        imLoader = ImageLoader.getInstance();
        // Background options: an empty or failed URL falls back to the default header drawable,
        // showImageOnLoading(0) shows no placeholder during the load, and results are cached in
        // memory and on disk.
        bgOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(R.drawable.forum_wo_headerbg)
                .showImageOnFail(R.drawable.forum_wo_headerbg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Avatar options: images are drawn round by CircleBitmapDisplayer and decoded as RGB_565,
        // which uses 2 bytes per pixel instead of 4. Each load waits 100 ms, so fast scrolling
        // skips rows that leave the screen.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.home_shopphoto)
                .showImageOnFail(R.drawable.home_shopphoto)
                .showImageOnLoading(R.drawable.home_shopphoto)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_shopphoto);
        squareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default_square);
        dialog = new LoadingDialog(context, R.style.LoginDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle = bundle.getBundle("");
        }
        // MyHander is built here, on the main thread, so its no-argument Handler constructor binds
        // to the main Looper and handleMessage may touch views.
        mHandler = new MyHander();
        if (fragmentCacheView == null) {
            // Uses the same user key "0" and cache name that getWoData writes after a successful
            // unfiltered first page of the original tab.
            cacheContent = CacheDao.getInstance(context).getData("0", "WOLIANMENGFORUMWO", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the reused root is detached from its previous
        // container first. Returning it while still attached would make the framework throw
        // IllegalStateException.
        if (fragmentCacheView != null) {// 反复切换时
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
        } else {// 第一次加载 创建子view
            fragmentCacheView = inflater.inflate(R.layout.forum_fragment_wo, container, false);
            listView = (SingleLayoutListView) fragmentCacheView.findViewById(R.id.forum_wo_listview);

            // Refresh and automatic load-more start enabled, and the end footer stays hidden until
            // the adapter reports items through getCount.
            listView.setCanRefresh(true);
            listView.setCanLoadMore(true);
            listView.setAutoLoadMore(true);
            listView.setEndViewVisiable(View.GONE);
            // The header is inflated without a parent, so addHeaderView can give it list-item
            // layout params. It scrolls with the rows and counts as list position 0.
            headerLayout = (LinearLayout) inflater.inflate(R.layout.forum_wo_header, null);
            listView.addHeaderView(headerLayout);

            headerBgIv = (ImageView) headerLayout.findViewById(R.id.forum_wo_bgimage);
            lastPhoto = (ImageView) headerLayout.findViewById(R.id.forum_wo_photo);
            lastName = (TextView) headerLayout.findViewById(R.id.forum_wo_name);
            todayNum = (TextView) headerLayout.findViewById(R.id.forum_wo_todaynum);
            totalNum = (TextView) headerLayout.findViewById(R.id.forum_wo_totalnum);
            yuanchuangLatout = (LinearLayout) headerLayout.findViewById(R.id.forum_wo_tab_layout_yuanchuang);
            shoucangLayout = (LinearLayout) headerLayout.findViewById(R.id.forum_wo_tab_layout_shoucang);
            yuanchuangtv = (TextView) headerLayout.findViewById(R.id.forum_wo_tab_tv_yuanchuang);
            shoucangtv = (TextView) headerLayout.findViewById(R.id.forum_wo_tab_tv_shoucang);
            yuanchuangline = headerLayout.findViewById(R.id.forum_wo_tab_line_yuanchuang);
            shoucangline = headerLayout.findViewById(R.id.forum_wo_tab_line_shoucang);
            deleteAllTv = (TextView) headerLayout.findViewById(R.id.forum_wo_header_deletealltv);
            shaiXuaniv = (ImageView) headerLayout.findViewById(R.id.forum_wo_header_shaixuan);
            shuaXuanLayout = (RelativeLayout) headerLayout.findViewById(R.id.forum_wo_header_shaixuanLayout);
            shaiXuantv = (TextView) headerLayout.findViewById(R.id.forum_wo_header_shaixuantv);
            bottomLayout = (LinearLayout) fragmentCacheView.findViewById(R.id.forum_tiezi_botton_layout);
            mEditText = (EmoticonsEditText) fragmentCacheView.findViewById(R.id.forum_tiezi_et);
            biaoqingBtn = (ImageView) fragmentCacheView.findViewById(R.id.forum_tiezi_botton_biaoqing);
            fasong = (Button) fragmentCacheView.findViewById(R.id.forum_tiezi_botton_fasong);
            inputView = (EmoteInputView) fragmentCacheView.findViewById(R.id.forum_tiezi_botton_inputview);
            inputLayout = (LinearLayout) fragmentCacheView.findViewById(R.id.forum_tiezi_botton_inputlayout);
            errorLayout = (LinearLayout) fragmentCacheView.findViewById(R.id.error_layout);
            // The adapter starts on originalList because currentTabstatus defaults to 0. Tab
            // switches later swap its list through updateChanged.
            adapter = new WoOriginalAdapter(originalList);
            listView.setAdapter(adapter);
            // The cached JSON is rendered as FIRSTLOADDATA, so setUiData signals no refresh or
            // load-more completion. The network result from onActivityCreated later replaces it,
            // because page 1 clears the list.
            if (!TextUtils.isEmpty(cacheContent)) {
                setUiData(FIRSTLOADDATA, cacheContent);
            }
        }
        return fragmentCacheView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tab styling runs before any request, because onYuanchuangTab and onShoucangTab also set
        // currentTabstatus, and getWoData reads that to choose its parameters.
        if (currentTabstatus == 0) {
            onYuanchuangTab();
        } else {
            onShoucangTab();
        }
        initClickListener();
        // The first request is made on every activity creation, even when the cached copy is
        // already on screen.
        getWoData(FIRSTLOADDATA);
        inputView.setEditText(mEditText);
        // Pull-to-refresh resets only the active tab's page to 1. setUiData then clears that tab's
        // list instead of appending, and the other tab keeps its pages.
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                getWoData(LOAD_DATA_FINISH);
            }
        });

        // Tapping the header background opens the gallery/camera chooser that starts the
        // background replacement flow.
        headerBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTouxinagDialog();
            }
        });
    }

    /**
     * Created only after a crop result decodes to a non-null bitmap. upLoadBgImg's finally block
     * dismisses it once the upload ends.
     */
    private DianlogMannager uploadBgDialog;

    /**
     * Activity request codes: the camera result and the gallery result both lead to a crop, and
     * the crop result is PHOTO_PICKED_WITH_DATA, which decodes the cropped file.
     */
    private final int CAMERA_WITH_DATA = 100;
    private final int PHOTO_PICKED_WITH_DATA = 101;
    private final int XIANGCE_WITH_DATA = 102;
    private File mCurrentPhotoFile;
    /**
     * Once set by a crop, setUiData shows this bitmap instead of the server's background URL on
     * every later response.
     */
    private Bitmap photoBitmap; // an image to show.
    private int PHOTO_REQUEST_CUT = 1111;
    private File PHOTO_DIR;
    private String fileName;
    /**
     * Crop output file URI. getCropImageIntent sets it, and onActivityResult decodes from it on
     * PHOTO_PICKED_WITH_DATA.
     */
    private Uri uritempFile;

    /**
     * Runs the delayed visibility changes for the input area. showKeyBoard, hideKeyBoard and
     * showTab send codes here rather than changing views directly at the moment the keyboard is
     * toggled.
     */
    private class MyHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Emoji panel and bottom bar visible: the state reached about 50 ms after
                // hideKeyBoard has asked the keyboard to hide.
                case XIANSHIBIAOQING:
                    inputLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                // Emoji panel gone but bottom bar kept: the state reached about 50 ms after
                // showKeyBoard has toggled the keyboard, so the edit text stays on screen above
                // it.
                case YINCANGBIAOQING:
                    inputLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case XIANSHITAB:
                    //通知MainActivity
                    hideTabListener.onKeyBoardStateChange(-2);
                    break;
            }
        }
    }


    // 请求数据
    private final int FIRSTLOADDATA = 0;
    private final int REFRESH_DATA_FINISH = 1;
    private final int LOAD_DATA_FINISH = 2;

    /**
     * Sends one request for the active tab only. The original tab sends originalCondition and
     * originalPageNum, the collection tab sends collectCondition and collectPageNum. The tab is
     * captured in requestTab, so a reply that arrives after a tab switch can be recognised.
     */
    public void getWoData(final int type) {
        final int requestTab = currentTabstatus;
        errorLayout.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("access_token", App.getAccess_token());
        params.put("userId", App.getWobaUserId());
        if (currentTabstatus == 0) {
            params.put("originalCondition", String.valueOf(currentYuanstatus));
            params.put("originalPageNum", String.valueOf(originalPageNum));
        } else if (currentTabstatus == 1) {
            params.put("collectCondition", String.valueOf(currentShoustatus));
            params.put("collectPageNum", String.valueOf(collectPageNum));
        }
        // 日志中不输出access_token
        String token = App.getAccess_token();
        String logParams = params.toString();
        if (!TextUtils.isEmpty(token)) {
            logParams = logParams.replace(token, "***");
        }
        MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/personal/personalCenter.htm", logParams);
        App.getWobaAsyncHttpClient().post("https://forum.example/wlmforum/personal/personalCenter.htm", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A response for a tab that is no longer active is dropped.
                if (requestTab != currentTabstatus) {
                    endFailedLoad(type, requestTab);
                    return;
                }
                // Only page 1 of the original tab under filter 0 is cached. Deleting before
                // inserting keeps a single row for this key, and that row is what onCreate reads
                // on the next start.
                if (currentTabstatus == 0 && originalPageNum == 1 && currentYuanstatus == 0) {
                    CacheDao.getInstance(context).delete("0", "WOLIANMENGFORUMWO");
                    CacheDao.getInstance(context).insert("0", "WOLIANMENGFORUMWO", content);
                }
                // Marks the tab as loaded, so the next click on its tab header shows the in-memory
                // list without a request.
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
                endFailedLoad(type, requestTab);
                listView.setEndViewVisiable(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Only load-more changes a page number before requesting, so only that mode is rolled back.
     * Example: a load of page 2 fails, the page returns to 1, and the next scroll asks for page 2
     * again.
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

    private int orignalTotalPagelNum;
    private int collectTotalPagelNum;

    /**
     * Parses the envelope first. Only a response code of "0000" is treated as success. Otherwise
     * the error layout and the server message, or a fallback toast, are shown and the lists are
     * left untouched.
     */
    private void setUiData(int type, String content) {
        if (type == REFRESH_DATA_FINISH) {
            listView.onRefreshComplete();
        } else if (type == LOAD_DATA_FINISH) {
            listView.onLoadMoreComplete();
        }
        final JsonResultEntity result = ForumJsonPaserUtils.paseJsonResult(content);
        if ("0000".equals(result.getRspCode())) {
            woEntity = ForumJsonPaserUtils.paserPercentDataJson(result.getObject(), context);//解析整个数据
            User user = woEntity.getUser();
            // 先进行判断是否存有缓存
            if (photoBitmap == null) {
                bgImageLoder.displayImage(user.getBgImg(), headerBgIv, bgOption);
            } else {
                headerBgIv.setImageBitmap(photoBitmap);
            }

            mImageLoader.display(lastPhoto, user.getUserPhoto(), null, circleBitmap);
            lastName.setText(user.getNickname());

            int todayCustomNum = woEntity.getTodayCustomNum();
            int totalCustomUum = woEntity.getTotalCustomUum();
            // Counts above 100000 are shown in units of 10000 with a W suffix, truncated by
            // integer division: 123456 becomes 12 and shows "12W". Exactly 100000 still shows in
            // full.
            if (todayCustomNum > 100000) {
                todayCustomNum = todayCustomNum / 10000;
                todayNum.setText(todayCustomNum + "W");
            } else {
                todayNum.setText(todayCustomNum + "");
            }
            if (totalCustomUum > 100000) {
                totalCustomUum = totalCustomUum / 10000;
                totalNum.setText(totalCustomUum + "W");
            } else {
                totalNum.setText(totalCustomUum + "");
            }
            // The collection count label is refreshed from either tab's response, but only while
            // the collection filter is 0.
            if (currentShoustatus == 0) {
                shoucangtv.setText("收藏（" + woEntity.getCollectNum() + "）");
            }
            if (currentTabstatus == 0) {//原创tab
                orignalTotalPagelNum = woEntity.getOriginalPageTotal();
                yuanchuangtv.setText("原创（" + woEntity.getOriginalNum() + "）");
                // Page 1 means a first load, refresh or filter change, so the old rows are dropped
                // before this page is appended.
                if (originalPageNum == 1) {
                    originalList.clear();
                }
                // Load-more stays on only if pages remain and this page was full (10 or more
                // items). For example, page 1 of 3 with 10 items keeps it on, while page 3 of 3,
                // or any page with 7 items, shows the end text and stops auto-loading.
                if (originalPageNum < orignalTotalPagelNum && woEntity.getOriginalArray().size() >= 10) {
                    listView.setAutoLoadMore(true);
                    listView.setMoreViewText();
                } else {
                    listView.setEndViewText();
                    listView.setAutoLoadMore(false);
                }
                originalList.addAll(woEntity.getOriginalArray());
                // The adapter is pointed back at originalList because a tab switch may have left
                // it on the other list.
                adapter.updateChanged(originalList);
                // The error layout doubles as the empty view, shown when a successful response
                // leaves the tab with no rows.
                if (originalList.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            } else if (currentTabstatus == 1) {//收藏tab
                shoucangtv.setText("收藏（" + woEntity.getCollectNum() + "）");
                collectTotalPagelNum = woEntity.getCollectPageTotal();
                if (collectPageNum == 1) {
                    collecList.clear();
                }
                shoucangtv.setText("收藏（" + woEntity.getCollectNum() + "）");
                if (collectPageNum < collectTotalPagelNum && woEntity.getCollectArray().size() >= 10) {
                    listView.setAutoLoadMore(true);
                    listView.setMoreViewText();
                } else {
                    listView.setEndViewText();
                    listView.setAutoLoadMore(false);
                }
                // Collected rows are appended before the adapter is switched to this list,
                // mirroring the original-tab branch.
                collecList.addAll(woEntity.getCollectArray());
                if (collecList.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                adapter.updateChanged(collecList);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(result.getMsg())) {
                UIUtils.showToast(context, "数据出错，请稍后再试");
            } else {
                UIUtils.showToast(context, result.getMsg());
            }
        }
    }

    /**
     * Applies the original tab's colours, restores its empty and footer state from memory, rebinds
     * the clear-all button to the original list, and syncs the filter label. It sets
     * currentTabstatus to 0, which getView and getWoData both read.
     */
    private void onYuanchuangTab() {
        yuanchuangtv.setTextColor(ORANGE);
        shoucangtv.setTextColor(GRAY);
        yuanchuangline.setBackgroundColor(ORANGE);
        shoucangline.setBackgroundColor(getResources().getColor(R.color.white));
        if (originalList.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        // A total of 0 means no response has arrived for this tab yet, so the footer state is left
        // as it is.
        if (orignalTotalPagelNum != 0) {
            if (originalPageNum >= orignalTotalPagelNum) {
                listView.setEndViewText();
                listView.setAutoLoadMore(false);
            } else {
                listView.setAutoLoadMore(true);
                listView.setMoreViewText();
            }
        }
        // The clear-all listener is replaced on every tab switch, so the button always acts on the
        // tab that was last selected.
        deleteAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogManager.show(context, "温馨提示", "清空后，将清空所有已被删除数据！\n是否删除？", true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClickOk() {
                        // The server clear request is fired and the local list is emptied at once,
                        // without waiting for its result.
                        woBaNetUtils.clearAllOrignal();//清空原创
                        originalList.clear();
                        adapter.updateChanged(originalList);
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
        currentTabstatus = 0;
        // Clear-all is offered only under filter 4, the deleted-posts filter.
        if (currentYuanstatus == 4) {
            deleteAllTv.setVisibility(View.VISIBLE);
        } else {
            deleteAllTv.setVisibility(View.GONE);
        }
        // Values outside 0–4 leave the label unchanged.
        switch (currentYuanstatus) {
            case 0:
                shaiXuantv.setText(shaiXuanArray[0]);
                break;
            case 1:
                shaiXuantv.setText(shaiXuanArray[1]);
                break;
            case 2:
                shaiXuantv.setText(shaiXuanArray[2]);
                break;
            case 3:
                shaiXuantv.setText(shaiXuanArray[3]);
                break;
            case 4:
                shaiXuantv.setText(shaiXuanArray[4]);
                break;
        }
    }

    /**
     * Mirrors onYuanchuangTab for the collection list and sets currentTabstatus to 1. The
     * collection filter can only be 0 or 4, so any non-zero value shows the deleted label and the
     * clear-all button.
     */
    private void onShoucangTab() {
        shoucangtv.setTextColor(ORANGE);
        yuanchuangtv.setTextColor(GRAY);
        yuanchuangline.setBackgroundColor(getResources().getColor(R.color.white));
        shoucangline.setBackgroundColor(ORANGE);
        if (collecList.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        if (collectTotalPagelNum != 0) {
            if (collectPageNum >= collectTotalPagelNum) {
                listView.setEndViewText();
                listView.setAutoLoadMore(false);
            } else {
                listView.setAutoLoadMore(true);
                listView.setMoreViewText();
            }
        }
        deleteAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogManager.show(context, "温馨提示", "清空后，将清空所有已被删除数据！\n是否删除？", true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClickOk() {
                        // Clears collected deleted posts on the server, then empties the local
                        // collection list without waiting for a reply.
                        woBaNetUtils.clearAllCollect();
                        collecList.clear();
                        adapter.updateChanged(collecList);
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
        currentTabstatus = 1;
        if (currentShoustatus == 0) {
            deleteAllTv.setVisibility(View.GONE);
            shaiXuantv.setText(shaiXuanArray[0]);

        } else {
            shaiXuantv.setText(shaiXuanArray[4]);
            deleteAllTv.setVisibility(View.VISIBLE);
        }
    }

    private MenuPopSearchAd menuPop;

    /**
     * Wires the tab headers, the filter popup, the input bar and the send button. Runs once from
     * onActivityCreated, after the views exist.
     */
    private void initClickListener() {
        yuanchuangLatout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYuanchuangTab();
                // A loaded tab only redraws from memory, with the end footer shown only when the
                // list has rows. An unloaded tab shows the loading dialog and requests page one,
                // and onFinish closes the dialog.
                if (originalHasCache) {
                    adapter.updateChanged(originalList);
                    if (originalList != null && originalList.size() > 0) {
                        listView.setEndViewVisiable(View.VISIBLE);
                    } else {
                        listView.setEndViewVisiable(View.GONE);
                    }
                } else {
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
                    if (collecList != null && collecList.size() > 0) {
                        listView.setEndViewVisiable(View.VISIBLE);
                    } else {
                        listView.setEndViewVisiable(View.GONE);
                    }
                    adapter.updateChanged(collecList);
                } else {
                    dialog.setToast("正在加载，请稍后...");
                    dialog.show();
                    getWoData(FIRSTLOADDATA);
                }
            }
        });
        //筛选点击弹出弹出
        shuaXuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // A new popup is built on every tap, so its visible rows and highlighted filter
                // reflect the current tab and label. It drops down from the filter icon, shifted
                // 75 dp to the left.
                menuPop = new MenuPopSearchAd(context, v);
                if (menuPop != null) {
                    if (menuPop.isShowing()) {
                        menuPop.dismiss();
                    } else {
                        menuPop.showAsDropDown(shaiXuaniv, -UIUtils.dip2px(context, 75), 0);

                    }
                }
            }
        });
        // Tapping the bottom bar closes the input area and brings the host's tab bar back through
        // showTab.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab();
            }
        });
        // Focus is requested first so the keyboard targets this field. If the emoji panel is gone,
        // hideKeyBoard hides the keyboard and shows the panel; otherwise showKeyBoard brings the
        // keyboard back and hides the panel.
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
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // TieziFragment.inputLayoutCode is a static flag shared with that fragment:
                    // showKeyBoard, showTab and this touch path set it to 1, and hideKeyBoard sets
                    // it to 0. Returning false lets the EditText still handle the touch, placing
                    // the cursor.
                    if (TieziFragment.inputLayoutCode == 0) {//未显示
                        showKeyBoard();
                        return false;
                    }
                }
                return false;
            }
        });

        fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is blank after trimming is rejected before anything is sent or
                // changed locally.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    UIUtils.showToast(context, "请输入您的评论内容！");
                } else {
                    HomePinglunEntity homePinglunEntity = new HomePinglunEntity();
                    homePinglunEntity.setCommentUsername(App.commentUsername);
                    homePinglunEntity.setCommentUserId(App.getWobaUserId());
                    homePinglunEntity.setCommentContent(mEditText.getText().toString().trim());
                    OriginalEntity entity = null;
                    // The tag was set by the comment button or by a comment row. Its position
                    // indexes the list of the current tab, so it must be read before the lists
                    // change.
                    dataHolder = (WoDataHolder) mEditText.getTag();
                    if (currentTabstatus == 0) {
                        entity = originalList.get(dataHolder.position);
                    } else {
                        entity = collecList.get(dataHolder.position);
                    }
                    showTab();
                    // A comment sends the topic id, the raw text and the post owner's id, and the
                    // owner id may be null. A reply sends an entity of type 2 with the target
                    // comment id and user.
                    if (isPinglun) {//评论
                        if (entity != null) {
                            User user = entity.getUser();
                            String topicUserId = null;
                            if (user != null) {
                                topicUserId = user.getUserId();
                            }
                            woBaNetUtils.fasongPinglun(entity.getTopicId(), mEditText.getText().toString(), topicUserId);
                        } else {
                            UIUtils.showToast(context, "无法正确获取帖子信息");
                        }
                    } else {//回复
                        homePinglunEntity.setReplayType(2);
                        homePinglunEntity.setCommentId(dataHolder.commentId);
                        homePinglunEntity.setCommenttoUserId(dataHolder.replayToUser.getUserId());
                        homePinglunEntity.setCommenttoUsername(dataHolder.replayToUser.getNickname());
                        homePinglunEntity.setCommentContent(mEditText.getText().toString());
                        homePinglunEntity.setTopicId(entity.getTopicId());
                        woBaNetUtils.fasongHuifu(homePinglunEntity);
                    }
                    // Only comments are applied locally: the count is incremented and the entity
                    // is inserted at index 0 of the comment array. refreshData later writes the
                    // server id into that same index-0 entry. Replies only trigger a redraw.
                    if (currentTabstatus == 0) {
                        if (isPinglun) {
                            int commentNum = originalList.get(dataHolder.position).getCommentNum() + 1;
                            originalList.get(dataHolder.position).setCommentNum(commentNum);
                            originalList.get(dataHolder.position).getCommentArray().add(0, homePinglunEntity);
                        }
                        adapter.updateChanged(originalList);
                    } else {
                        if (isPinglun) {
                            int commentNum = collecList.get(dataHolder.position).getCommentNum() + 1;
                            collecList.get(dataHolder.position).setCommentNum(commentNum);
                            collecList.get(dataHolder.position).getCommentArray().add(0, homePinglunEntity);
                        }
                        adapter.updateChanged(collecList);
                    }
                    mEditText.setText("");
                }
            }
        });
    }

    /**
     * 显示键盘
     */
    private void showKeyBoard() {
        // Both panels are made INVISIBLE rather than GONE, so the layout keeps their space while
        // the keyboard opens. About 50 ms later YINCANGBIAOQING removes the emoji panel and shows
        // the bar again.
        inputLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessageDelayed(YINCANGBIAOQING, 50);
        InputMethodUtils.toggle(context);
        TieziFragment.inputLayoutCode = 1;
    }

    private void hideKeyBoard() {
        // The reverse of showKeyBoard: the keyboard is hidden now, and about 50 ms later
        // XIANSHIBIAOQING shows the emoji panel and the bar. The flag is set to 0 so the next
        // touch on the field reopens the keyboard.
        mHandler.sendEmptyMessageDelayed(XIANSHIBIAOQING, 50);
        bottomLayout.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
        InputMethodUtils.hide(context);
        TieziFragment.inputLayoutCode = 0;
    }

    /**
     * Closes the whole input area. The keyboard is hidden only when MainActivity.currentkeycode is
     * -3, and the host is told about 30 ms later through XIANSHITAB.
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
     * 第一次进入需要这样
     */
    private void showKeyBoardatFirst() {
        // Toggles the bottom bar instead of forcing it visible, then focuses the field and toggles
        // the keyboard. It is used by the comment button and by comment-row taps.
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        mEditText.requestFocus();
        InputMethodUtils.toggle(context);
    }

    /**
     * One adapter serves both tabs. getView branches on currentTabstatus, not on which list it
     * holds, so the tab flag and the list passed to updateChanged must always change together.
     */
    class WoOriginalAdapter extends BaseAdapter {
        private List<OriginalEntity> list;
        private LayoutInflater inflater;
        private FactoryClass factoryClass;
        private FenxiagUtils fenxiangUtils;

        public WoOriginalAdapter(List<OriginalEntity> list) {
            this.inflater = LayoutInflater.from(context);
            this.fenxiangUtils = new FenxiagUtils(context);
            this.list = list;
        }

        /**
         * Stores the caller's list reference, so later removals from originalList or collecList
         * are seen at the next notify.
         */
        public void updateChanged(List<OriginalEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (list == null || list.size() == 0) {
                listView.setEndViewVisiable(View.GONE);
                return 0;
            }
            listView.setEndViewVisiable(View.VISIBLE);
            return list.size();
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
            // Rows are bound by position straight from the list. A new FactoryClass is created for
            // each bind, so it always draws into the current row's image views.
            final OriginalEntity originalEntity = list.get(position);
            final List<JigonggeTupian> pictureList = originalEntity.getPictureArray();
            final List<PraiseEntity> praiseList = originalEntity.getPraiseArray();
            final List<HomePinglunEntity> commentList = originalEntity.getCommentArray();
            final String topicStatus = originalEntity.getState();
            final Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.forum_tiezi_share_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            //	状态：0—草稿箱 1—待审核 2—审核通过 3—审核未通过 4-被删除
            factoryClass = new FactoryClass(holder.images, holder.mobanImages, null, holder.imageLayouts, context, circleBitmap, squareBitmap);
            // Own posts hide the collect button, avatar and name, and show the status label and
            // delete icon. State 1 shows plain pending text, state 2 keeps the action bar, and
            // states 3 and 4 hide it through hideContent.
            if (currentTabstatus == 0) {
                holder.collectLayout.setVisibility(View.GONE);
                holder.photoCiriv.setVisibility(View.GONE);
                holder.nameLayout.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.status.setTextSize(15);
                holder.timetv.setTextSize(15);//底部时间的
                String topStr = "";
                if ("1".equals(topicStatus)) {//1：待审核
                    topStr = shaiXuanArray[1];
                    holder.status.setTextColor(0xffff6600);//橘色
                    hideContent(holder);
                    holder.status.setText(topStr);
                } else if ("2".equals(topicStatus)) {//2：已经通过
                    topStr = shaiXuanArray[2];
                    showContent(holder);
                    holder.status.setTextColor(0xff3333ff);
                } else if ("3".equals(topicStatus)) {//3：未通过
                    topStr = shaiXuanArray[3];
                    hideContent(holder);
                    holder.status.setTextColor(0xff3333ff);
                } else if ("4".equals(topicStatus)) {//4：已被删除
                    topStr = shaiXuanArray[4];
                    hideContent(holder);
                    holder.status.setTextColor(0xff3333ff);
                }
                //非待审核的可点击查看审核结果
                if (!"1".equals(topicStatus)) {
                    holder.status.setText(Html.fromHtml("<u><font color='#4C77CE'>" + topStr + "</font></u>"));
                    holder.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FailToPassActivity.class);
                            String title = "";
                            String content = "";
                            if ("2".equals(topicStatus)) {
                                title = "通过";
                                content = "您的帖子十分精彩，请再接再厉吧";
                                intent.putExtra("time", originalEntity.getCheckTime());
                            } else if ("3".equals(topicStatus)) {
                                title = "未通过";
                                content = originalEntity.getReason();
                                intent.putExtra("time", originalEntity.getCheckTime());
                                if ("null".equals(content) || TextUtils.isEmpty(content)) {
                                    content = "很遗憾，您的帖子没有通过审核";
                                }
                            } else if ("4".equals(topicStatus)) {
                                title = "被删除";
                                content = originalEntity.getDelReason();
                                intent.putExtra("time", originalEntity.getDeleteTime());
                                if ("null".equals(content) || TextUtils.isEmpty(content)) {
                                    content = "很遗憾，您的帖子已被删除";
                                }
                            }
                            intent.putExtra("title", title);
                            intent.putExtra("content", content);
                            startActivity(intent);
                        }
                    });
                } else {
                    // A do-nothing listener replaces any link listener left over from the recycled
                    // row's previous post.
                    holder.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                // The position is stored on the view and read back when the user confirms, so the
                // confirmation acts on the row's position at that moment.
                holder.delete.setTag(position);
                //添加删除监听事件
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialogManager.show(context, "温馨提示", "确定删除该帖子吗？", true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onClickOk() {
                                // Type "0" deletes the whole post. The row is removed locally
                                // right after the request is sent, so later positions shift down
                                // by one.
                                int p = (Integer) holder.delete.getTag();
                                OriginalEntity entity = originalList.get(p);
                                DeleteEntity deleteEntity = new DeleteEntity();
                                deleteEntity.setType("0");
                                deleteEntity.setId(entity.getTopicId());
                                User user = entity.getUser();
                                if (user != null) {
                                    deleteEntity.setTopicUserId(user.getUserId());
                                }
                                woBaNetUtils.deletePingAndHui(deleteEntity);
                                originalList.remove(p);
                                updateChanged(originalList);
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
                        // This closes the fragment's loading dialog, not the confirmation dialog
                        // just shown.
                        dialog.dismiss();
                    }
                });
                holder.timetv.setText(DateUtils.formatDateTime(originalEntity.getCreateTime()));
            } else {//收藏 的操作
                // Collected posts always show the action bar, avatar, name and collect button.
                // Their time is the check time rather than the creation time, and the pinned,
                // featured and collected markers are driven by "y" flags.
                showContent(holder);
                holder.collectLayout.setVisibility(View.VISIBLE);
                holder.photoCiriv.setVisibility(View.VISIBLE);
                holder.nameLayout.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                User user = originalEntity.getUser();
                if (user != null) {
                    ImageAware imageAware = new ImageViewAware(holder.photoCiriv, false);
                    imLoader.displayImage(user.getUserPhoto(), imageAware, options);
                    holder.nametv.setText(user.getNickname());
                }
                holder.timetv.setText(DateUtils.formatDateTime(originalEntity.getCheckTime()));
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
                    holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
                } else {
                    holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
                }
            }
            // Counters and the red or grey praise icon are bound for both tabs, so a recycled row
            // never keeps old numbers.
            holder.dianzantv.setText(originalEntity.getPraiseNum() + "");
            holder.fenxiangtv.setText(originalEntity.getShareNum() + "");
            holder.pingluntv.setText(originalEntity.getCommentNum() + "");
            if ("y".equals(originalEntity.getIsPraised())) {
                holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_red);
            } else {
                holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_gry);
            }
            // A deleted post is cut to 2 lines with a deleted marker, and other posts allow up to
            // 100 lines.
            if ("4".equals(topicStatus)) {//4：已被删除
                holder.contenttv.setText(originalEntity.getContent());
                holder.contenttv.setMaxLines(2);
                holder.hasBeenDeteleTv.setVisibility(View.VISIBLE);
            } else {
                holder.contenttv.setText(originalEntity.getContent());
                holder.contenttv.setMaxLines(100);
                holder.hasBeenDeteleTv.setVisibility(View.GONE);
            }
            holder.contenttvLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    forumDialogManager.showCoppyDialog(originalEntity.getContent());
                    return true;
                }
            });
            // The row shows at most two comments, so the all-comments link appears only when there
            // are more than 2 and the post is not deleted. It opens the detail page with selection
            // 2.
            if (originalEntity.getCommentNum() > 2 && !"4".equals(topicStatus)) {//4：已被删除
                holder.allPinglun.setVisibility(View.VISIBLE);
                holder.allPinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击全部评论，选择第二项评论
                        Intent intent = new Intent(context, ForumDetailActivity.class);
                        intent.putExtra("topicId", originalEntity.getTopicId());
                        intent.putExtra("selection", 2);
                        intent.putExtra("position", position);
                        if (currentTabstatus == 0) {
                            intent.putExtra("fromOrignal", true);
                        }
                        startActivityForResult(intent, WOTODETAILESULTCODE);
                    }
                });
            } else {
                holder.allPinglun.setVisibility(View.GONE);
            }
            // All three picture rows and the praise flow are hidden first, because a recycled row
            // may still show the previous post's images. FactoryClass then re-shows the rows it
            // needs.
            holder.imageLayout1.setVisibility(View.GONE);
            holder.imageLayout2.setVisibility(View.GONE);
            holder.imageLayout3.setVisibility(View.GONE);
            holder.flowLayout.setVisibility(View.GONE);
            if (pictureList.size() > 0) {
                factoryClass.addJiugonggeTupian(pictureList);
            }
            //点赞
            if (praiseList.size() > 0) {
                addDianzan(holder, praiseList, originalEntity.getTopicId());
            }
            addTiezihuifu(holder, commentList, position);// 先列出评论列表
            // Tapping the row or its text opens the detail page for a result. fromOrignal is added
            // only on the original tab, and the returned position is used by onActivityResult.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//跳转到具体的帖子内部
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("topicId", originalEntity.getTopicId());
                    intent.putExtra("position", position);
                    if (currentTabstatus == 0) {
                        intent.putExtra("fromOrignal", true);
                    }
                    startActivityForResult(intent, WOTODETAILESULTCODE);
                }
            });
            holder.contenttvLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//跳转到具体的帖子内部
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("topicId", originalEntity.getTopicId());
                    intent.putExtra("position", position);
                    if (currentTabstatus == 0) {
                        intent.putExtra("fromOrignal", true);
                    }
                    startActivityForResult(intent, WOTODETAILESULTCODE);
                }
            });
            holder.pinglunhuifutv.setTag(position);
            holder.pinglunhuifutv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击评论按钮 listView自动滚动到v监听得到的位置
                    // Opens comment mode for this post. The list scrolls so the tapped view lands
                    // just above the keyboard: location[1] - KEYBOARDHIGHT + 20 dp. With y 1500
                    // px, keyboard 800 px and 20 dp = 60 px, it scrolls 760 px. The scroll waits
                    // 200 ms when the stored keyboard height is under 200.
                    isPinglun = true;
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int dealyTime = 0;
                    if (App.KEYBOARDHIGHT < 200) {
                        dealyTime = 200;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollBy(location[1] - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
                                }
                            });
                        }
                    }, dealyTime);
                    WoDataHolder dataHolder = new WoDataHolder();
                    dataHolder.position = (Integer) holder.pinglunhuifutv.getTag();
                    mEditText.setTag(dataHolder);
                    // The hint uses the post owner's nickname, so a post whose getUser() returns
                    // null throws a NullPointerException here.
                    mEditText.setHint("回复" + originalEntity.getUser().getNickname() + ":");
                    hideTabListener.onKeyBoardStateChange(-3);//通知MainActivity隐藏tab
                    showKeyBoardatFirst();
                }
            });
            holder.dianzanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post can be praised once. The count, the flag and a self entry at the head
                    // of the praise list are updated before the type-2 request is sent, so the
                    // screen changes even if the request fails.
                    if ("y".equals(originalEntity.getIsPraised())) {
                        UIUtils.showToast(context, "您已经赞过了");
                    } else {
                        originalEntity.setPraiseNum(originalEntity.getPraiseNum() + 1);
                        holder.dianzantv.setText(String.valueOf(originalEntity.getPraiseNum()));
                        originalEntity.setIsPraised("y");
                        PraiseEntity entity = new PraiseEntity();
                        entity.setUserheaderImageUr(App.myPhotoUrl);
                        entity.setUserName(App.commentUsername);
                        entity.setUserId(App.getWobaUserId());
                        praiseList.add(0, entity);
                        addDianzan(holder, praiseList, originalEntity.getTopicId());
                        holder.dainzanIv.setImageResource(R.drawable.forum_dianzan_red);
                        woBaNetUtils.collectAndShareAndpraiseInterface(2, originalEntity.getTopicId(), true);
                    }
                }
            });
            holder.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TieziAdapter.collectCanCLick is a static gate shared with that adapter.
                    // After a tap, all collect buttons ignore taps for 2000 ms. Each accepted tap
                    // flips the icon, sends a type-1 request with the new state and flips the
                    // stored flag.
                    if (!TieziAdapter.collectCanCLick) {
                        return;
                    }
                    TieziAdapter.collectCanCLick = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TieziAdapter.collectCanCLick = true;
                        }
                    }, 2000);
                    if ("y".equals(originalEntity.getIsCollect())) {
                        holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_white);
                        woBaNetUtils.collectAndShareAndpraiseInterface(1, originalEntity.getTopicId(), false);//网络请求
                        originalEntity.setIsCollect("n");
                    } else {
                        holder.shoucangiv.setImageResource(R.drawable.forum_shoucang_orange);
                        woBaNetUtils.collectAndShareAndpraiseInterface(1, originalEntity.getTopicId(), true);
                        originalEntity.setIsCollect("y");
                    }
                }
            });
            // The comment counter opens the detail page with selection 2, just like the
            // all-comments link.
            holder.pinglunLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("topicId", originalEntity.getTopicId());
                    intent.putExtra("position", position);
                    if (currentTabstatus == 0) {
                        intent.putExtra("fromOrignal", true);
                    }
                    intent.putExtra("selection", 2);
                    startActivityForResult(intent, WOTODETAILESULTCODE);
                }
            });
            holder.fenxiangLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share counter is incremented only through this callback from
                    // FenxiagUtils, not when sharing starts.
                    fenxiangUtils.setnumInterFace(new FenxiagUtils.IShareNumInterface() {
                        @Override
                        public void addShareNum() {
                            originalEntity.setShareNum(originalEntity.getShareNum() + 1);
                            holder.fenxiangtv.setText(String.valueOf(originalEntity.getShareNum()));
                        }
                    });//分享次数
                    fenxiangUtils.share(originalEntity.getShareEntity(), originalEntity.getTopicId(), woBaNetUtils);
                }
            });
            return convertView;
        }

        /**
         * Looks up every child view of a row once, at inflation, so getView on a recycled row does
         * no findViewById calls.
         */
        private class Holder {
            private RelativeLayout nameLayout;
            private TextView status;
            private ImageView delete;
            private TextView hasBeenDeteleTv;
            //头像
            ImageView photoCiriv;
            TextView nametv;
            ImageView shoucangiv;
            LinearLayout collectLayout;
            TextView zhidingiv;
            TextView jingpiniv;
            TextView timetv;

            ElliTextView contenttv;
            RelativeLayout contenttvLayout;
            private LinearLayout groupLayout;
            private TextView pinglunhuifutv;
            //全部回复
            private TextView allPinglun;
            private View line1;
            private View line2;
            private LinearLayout fpdLayout;//分享、点赞、评论
            private LinearLayout fenxiangLayout, pinglunLayout, dianzanLayout;
            private TextView fenxiangtv, pingluntv, dianzantv;
            ImageView dainzanIv;
            private ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
            private ImageView[] images;
            private ImageView mobanImage1, mobanImage2, mobanImage3, mobanImage4, mobanImage5, mobanImage6;
            private ImageView mobanImage7, mobanImage8, mobanImage9;
            private ImageView[] mobanImages;
            private LinearLayout imageLayout1, imageLayout2, imageLayout3;
            private LinearLayout[] imageLayouts;
            FlowLayout flowLayout;

            public Holder(View convertView) {
                //标题 待审核 已经通过 已经未通过 已被删除(我的帖子)
                nameLayout = (RelativeLayout) convertView.findViewById(R.id.forum_tiezi_item_name_layout);
                status = (TextView) convertView.findViewById(R.id.forum_tiezi_item_status);
                delete = (ImageView) convertView.findViewById(R.id.forum_tiezi_item_delete_iv);
                hasBeenDeteleTv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_hasdelete_tv);
                photoCiriv = (ImageView) convertView.findViewById(R.id.user_touxiang_imageview);
                nametv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_name);
                shoucangiv = (ImageView) convertView.findViewById(R.id.forum_tiezi_item_shoucang_iv);
                collectLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_shoucang_layout);
                zhidingiv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_zhiding);
                jingpiniv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_jingpin);
                timetv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_time_tv);
                contenttv = (ElliTextView) convertView.findViewById(R.id.forum_tiezi_item_content);
                contenttv.getBackground().setAlpha(0);//去掉背景
                contenttvLayout = (RelativeLayout) convertView.findViewById(R.id.forum_tiezi_item_content_layout);
                groupLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_share_item_group_layout);
                pinglunhuifutv = (TextView) convertView.findViewById(R.id.forum_tiezi_pinglun);
                allPinglun = (TextView) convertView.findViewById(R.id.forum_tiezi_share_item_allpinglun_tv);
                line1 = convertView.findViewById(R.id.forum_tiezi_item_line1);
                line2 = convertView.findViewById(R.id.forum_tiezi_item_line2);
                fpdLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_fen_dian_ping_layout);
                fenxiangLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_fenxiang_layout);
                pinglunLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_pinlun_layout);
                dianzanLayout = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_item_dainzan_layout);
                fenxiangtv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_fenxiang_tv);
                pingluntv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_pinglun_tv);
                dianzantv = (TextView) convertView.findViewById(R.id.forum_tiezi_item_dainzan_tv);
                dainzanIv = (ImageView) convertView.findViewById(R.id.forum_tiezi_item_dainzan_iv);

                image1 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image1);
                image2 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image2);
                image3 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image3);
                image4 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image4);
                image5 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image5);
                image6 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image6);
                image7 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image7);
                image8 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image8);
                image9 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_image9);
                // Nine thumbnail views and nine overlay views in matching order, plus three row
                // layouts. All are handed to FactoryClass, which fills them from the picture list.
                images = new ImageView[]{image1, image2, image3, image4, image5, image6, image7, image8, image9};
                mobanImage1 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage1);
                mobanImage2 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage2);
                mobanImage3 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage3);
                mobanImage4 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage4);
                mobanImage5 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage5);
                mobanImage6 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage6);
                mobanImage7 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage7);
                mobanImage8 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage8);
                mobanImage9 = (ImageView) convertView.findViewById(R.id.forum_tiezi_shareitem_mobanimage9);
                mobanImages = new ImageView[]{mobanImage1, mobanImage2, mobanImage3, mobanImage4, mobanImage5, mobanImage6, mobanImage7, mobanImage8, mobanImage9};
                imageLayout1 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout1);
                imageLayout2 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout2);
                imageLayout3 = (LinearLayout) convertView.findViewById(R.id.forum_tiezi_shareitem_layout3);
                imageLayouts = new LinearLayout[]{imageLayout1, imageLayout2, imageLayout3};
                //点赞
                flowLayout = (FlowLayout) convertView.findViewById(R.id.forum_flow_layout);
            }
        }

        /**
         * Used for posts that are pending, rejected or deleted: the share/praise/comment bar and
         * the comment button are removed, and both divider lines stay hidden.
         */
        private void hideContent(Holder holder) {
            holder.fpdLayout.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.pinglunhuifutv.setVisibility(View.GONE);
        }

        /**
         * Restores the action bar and comment button. The divider lines are hidden in both states.
         */
        private void showContent(Holder holder) {
            holder.fpdLayout.setVisibility(View.VISIBLE);
            holder.pinglunhuifutv.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }

        //添加评论（带有回复），最多两条
        public void addTiezihuifu(Holder holder, final List<HomePinglunEntity> commentList, final int position) {
            holder.groupLayout.removeAllViews();
            int num;
            if (commentList.size() < 2) {
                num = commentList.size();
            } else {
                num = 2;
            }
            for (int i = 0; i < num; i++) {
                final HomePinglunEntity homePinglunEntity = commentList.get(i);
                final MyRelativeLayout layout = (MyRelativeLayout) inflater.inflate(R.layout.forum_tiezi_share_item_tv, null);
                MyTextView content = (MyTextView) layout.findViewById(R.id.forum_tiezi_mytv);
                content.setTieziText(homePinglunEntity);
                // The comment's index is stored on its view, and the long-press handler reads it
                // back to find the entry in the post's comment array.
                layout.setTag(i);
                // textview 点击，回复，复制，删除
                holder.groupLayout.addView(layout);
                final String contentStr = homePinglunEntity.getCommentContent();
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//回复
                        // Tapping a comment opens reply mode. The holder records the comment id,
                        // the post position and the replied-to user built from the comment's
                        // author. The scroll and keyboard steps match the comment button.
                        WoDataHolder dataHolder = new WoDataHolder();
                        dataHolder.commentId = homePinglunEntity.getCommentId();
                        dataHolder.position = position;
                        User repUser = new User();
                        repUser.setNickname(homePinglunEntity.getCommentUsername());
                        repUser.setUserId(homePinglunEntity.getCommentUserId());
                        dataHolder.replayToUser = repUser;
                        isPinglun = false;
                        mEditText.setTag(dataHolder);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int dealyTime = 0;
                        if (App.KEYBOARDHIGHT < 200) {
                            dealyTime = 200;
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(location[1] - App.KEYBOARDHIGHT + UIUtils.dip2px(context, 20), 200);
                                    }
                                });
                            }
                        }, dealyTime);
                        hideTabListener.onKeyBoardStateChange(-3);//通知MainActivity隐藏tab
                        showKeyBoardatFirst();
                    }
                });

                //回复添加长按事件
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
         * longclick dialog
         */
        private void showDialog(final int topicPosition, final int conmentOisition, final String contentStr) {
            final View view = inflater.inflate(R.layout.tiezi_choose_dialog, null);
            final Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
            Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
            Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
            TextView line = (TextView) view.findViewById(R.id.tieiziadapter_line);
            HomePinglunEntity e = list.get(topicPosition).getCommentArray().get(conmentOisition);
            //自己的评论或自己的帖子可删除
            if ((App.getWobaUserId().equals(e.getCommentUserId()) && !TextUtils.isEmpty(e.getCommentId())) || App.getWobaUserId().equals(list.get(topicPosition).getUser().getUserId())) {
                deleteBtn.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                copyBtn.setBackgroundResource(R.drawable.photo_camera_selector);
            } else {
                deleteBtn.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                copyBtn.setBackgroundResource(R.drawable.photo_cancel_selector);
            }
            // The dialog is placed at the bottom of the screen by setting its y offset to the
            // screen height, with full width and content height, and it closes on outside touches.
            final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.share_dialog_animation);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = ScreenUtils.getScreenHeight(context);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogManager.show(context, "确定删除此条评论吗?", "此评论下的回复也会同步删除", true, "取消", "确定", true, new CustomDialogManager.CustomeDialogListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClickOk() {
                            // Type "1" deletes a single comment. Locally the count goes down by
                            // one and the entry is removed from the comment array, so the next
                            // comment moves up into the visible pair.
                            HomePinglunEntity pinglunEntity = list.get(topicPosition).getCommentArray().get(conmentOisition);
                            DeleteEntity deleteEntity = new DeleteEntity();
                            deleteEntity.setId(pinglunEntity.getCommentId());
                            deleteEntity.setTopicUserId(list.get(topicPosition).getUser().getUserId());
                            deleteEntity.setType("1");
                            woBaNetUtils.deletePingAndHui(deleteEntity);
                            int commentNum = list.get(topicPosition).getCommentNum() - 1;
                            list.get(topicPosition).setCommentNum(commentNum);//重置评论数量
                            list.get(topicPosition).getCommentArray().remove(conmentOisition);
                            Log.i("view", list.get(topicPosition).getCommentArray().size() + "");
                            notifyDataSetChanged();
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
                    // Copies the text captured when the row was bound, not a fresh read of the
                    // comment array.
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

        //动态添加点赞人
        private void addDianzan(final Holder holder, final List<PraiseEntity> list, final String topicId) {
            if (list.size() > 0) {
                holder.flowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.flowLayout.setVisibility(View.GONE);
            }
            holder.flowLayout.removeAllViews();
            ImageView imageView = (ImageView) inflater.inflate(R.layout.forum_flowlayout_dianzan_image, holder.flowLayout, false);
            holder.flowLayout.addView(imageView);
            for (int i = 0; i < list.size(); i++) {
                final PraiseEntity praiseEntity = list.get(i);
                TextView textview = (TextView) inflater.inflate(R.layout.forum_flowlayout_item, holder.flowLayout, false);
                //名字之间用逗号分隔
                if (i + 1 != list.size()) {
                    textview.setText(praiseEntity.getUserName() + ",");
                } else {
                    textview.setText(praiseEntity.getUserName());
                }
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getWobaUserId().equals(praiseEntity.getUserId())) {
                            Intent intent = new Intent(context, PersonCenterActivity.class);
                            intent.putExtra("type", "0");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PersonCenterActivity.class);
                            intent.putExtra("userId", praiseEntity.getUserId());
                            context.startActivity(intent);
                        }
                    }
                });
                holder.flowLayout.addView(textview);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the detail page carries the row's position. Only the original
        // tab removes that row, and a missing extra gives -1, which is ignored.
        if (requestCode == WOTODETAILESULTCODE && resultCode == Activity.RESULT_OK) {
            int p = -1;
            if (data != null) {
                p = data.getIntExtra("position", -1);
            }
            if (p != -1) {
                if (currentTabstatus == 0) {
                    originalList.remove(p);
                    adapter.updateChanged(originalList);
                }
            }
        }
        // 修改图片
        if (requestCode == PHOTO_PICKED_WITH_DATA && data != null) {
            try {
                photoBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uritempFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            headerBgIv.setImageBitmap(photoBitmap);
            if (photoBitmap != null) {
                uploadBgDialog = new DianlogMannager();
            }
        }
        // A camera shot is cropped from the file whose URI was passed to the camera, and a gallery
        // pick is cropped from the returned content URI.
        if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
            //再次调用图片剪辑程序去修剪图片
            doCropPhoto(mCurrentPhotoFile);
        }
        if (requestCode == XIANGCE_WITH_DATA && data != null) {
            doCropPhoto(data.getData());// 用户点击了从相册选取图片
        }
    }

    // 背景图更换
    class DianlogMannager {
        final View view = LayoutInflater.from(context).inflate(R.layout.tiezi_choose_dialog, null);
        Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
        Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
        final Button cancelBtn;
        final Dialog dialog;

        public DianlogMannager() {
            //初始化数据
            copyBtn.setText("上传背景图");
            cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
            cancelBtn.setText("取消");
            TextView line = (TextView) view.findViewById(R.id.tieiziadapter_line);
            // 设置显示或隐藏按钮
            deleteBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            // 设置上传按钮背景样式
            copyBtn.setBackgroundResource(R.drawable.orange_rectangle);
            copyBtn.setTextColor(getResources().getColor(R.color.white));
            dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.share_dialog_animation);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = ScreenUtils.getScreenHeight(context);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Upload turns the button into a disabled progress label and hides cancel, so
                    // only the dismissal in upLoadBgImg's finally block closes the sheet.
                    copyBtn.setText("上传中...");
                    cancelBtn.setVisibility(View.GONE);
                    copyBtn.setClickable(false);
                    ByteArrayOutputStream bitmap=new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG,100,bitmap);
                    upLoadBgImgThread();
                    //网络请求
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示首次加载的背景图片
                    bgImageLoder.displayImage(woEntity.getUser().getBgImg(), headerBgIv, bgOption);
                    dialog.dismiss();
                }
            });
        }

        public void dissMissDialog() {
            dialog.dismiss();
        }
    }

    /**
     * HttpClient.execute blocks, so the upload runs on a new thread rather than on the main
     * thread.
     */
    private void upLoadBgImgThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upLoadBgImg();
            }
        }).start();
    }

    /**
     * @Description 上传背景图片 上传二进制数据流
     */
    private void upLoadBgImg() {
        // Sends a multipart POST with the access token, the bitmap as a quality-100 JPEG named
        // android.jpg under "myfiles", and a "names" part. A status other than 200 is thrown so it
        // takes the same catch path as network errors.
        try {
            final HttpClient httpclient = App.getWobaHttpClient();
            HttpPost httppost = new HttpPost("https://forum.example/wlmforum/topic/updateUserBgImg.client");
            MultipartEntity multipartEntity = new MultipartEntity();
            StringBody access_token = new StringBody(App.getAccess_token(), Charset.forName("UTF-8"));
            multipartEntity.addPart("access_token", access_token);
            // 转流
            ByteArrayOutputStream photoBao=new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG,100,photoBao);
            ByteArrayBody fileAb = new ByteArrayBody(photoBao.toByteArray(), "android.jpg");
            multipartEntity.addPart("myfiles", fileAb);
            httppost.setEntity(multipartEntity);
            StringBody names = new StringBody("android.jpg", Charset.forName("UTF-8"));
            multipartEntity.addPart("names", names);
            HttpResponse response =httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == 200) {
                Log.e("fatu", "成功");
            } else {
                Log.e("fatu", "失败2");
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on success and on any failure, so the upload sheet is always
            // closed. It does this from the worker thread.
            if (uploadBgDialog != null) {
                uploadBgDialog.dissMissDialog();
            }
        }
    }

    /**
     * @Description 点击自己背景图片更换
     */

    public void showTouxinagDialog() {
        // Item 0 picks from the gallery. Item 1 opens the camera only when external storage is
        // mounted, because the photo is written there.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"从相册选取", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    doPickPhotoFromGallery();
                } else if (which == 1) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断SDCard是否可用
                    {
                        doTakePhoto();
                    } else {
                        Toast.makeText(context, "请插入SD卡。。", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog imageDialog = builder.create();
        imageDialog.show();
    }

    /**
     * 调用相机拍照
     */
    private void doTakePhoto() {
        try {
            // Launch camera to take photo
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("'IM_IMG'_yyyyMMdd_HHmmss");
            fileName = dateFormat.format(date) + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, fileName);// 给新照的照片文件命名
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));// 获取拍摄后原图
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "相机设备启动失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 从相册中取图片
     */
    private void doPickPhotoFromGallery() {
        try {
            // 直接从相册中选择图片
            final Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, XIANGCE_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "打开相册失败!", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * 从相机获取
     */
    private void doCropPhoto(File f) {
        // Overload for camera files: it wraps the file in a file URI, asks for a crop, and turns
        // any failure to start into a toast.
        try {
            Log.i(TAG, "doCropPhoto-------------------");
            // 启动gallery去剪辑这个照片
            final Intent intent = getCropImageIntent(Uri.fromFile(f));
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            Toast.makeText(context, "打开图片剪辑失败!", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * 从相册获取
     */
    private void doCropPhoto(Uri uri) {
        // Overload for gallery URIs. Its crop result lands on the same request code as the camera
        // path.
        try {
            Log.i(TAG, "doCropPhoto-------------------");
            // 启动gallery去剪辑这个照片
            final Intent intent = getCropImageIntent(uri);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            Toast.makeText(context, "打开图片剪辑失败!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 构建一个打开图片剪辑的intent，返回该intent
     *
     * @param photoUri
     * @return
     */
    private Intent getCropImageIntent(Uri photoUri) {

        // Builds the crop intent: a 2:1 selection, 540×225 output, JPEG format, and the output
        // written to small.jpg at the external storage root. The URI is kept in uritempFile for
        // onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);
        // 宽高比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // 输出尺寸
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 225);
        intent.putExtra("return-data", true);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Carries the send target between the comment or reply tap and the send button. position
     * indexes the current tab's list, while commentId and replayToUser are filled only for
     * replies.
     */
    class WoDataHolder {
        String commentId;
        int position;
        String topicId;
        User replayToUser;
    }

    /**
     * 弹出筛选结果提示框
     */
    public class MenuPopSearchAd extends PopupWindow {

        private Context mContext;
        private LayoutInflater inflater;
        private View popView;
        private View v;
        private TextView all, daishanchu, tongguoshenhe, weitongguo, yibeishanchu;
        private int resId;
        private View line1, line2, line3;

        @SuppressWarnings("deprecation")
        public MenuPopSearchAd(Context context, View v) {
            super(context);
            mContext = context;
            this.v = v;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //得到LayoutInflater实例
            init();
        }

        @SuppressWarnings("deprecation")
        public void init() {
            DisplayMetrics dm = new DisplayMetrics();
            popView = inflater.inflate(R.layout.form_wo_popitem, null);
            all = (TextView) popView.findViewById(R.id.forum_wo_popitem_all);
            daishanchu = (TextView) popView.findViewById(R.id.forum_wo_popitem_daishenhe);
            tongguoshenhe = (TextView) popView.findViewById(R.id.forum_wo_popitem_tongguoshenhe);
            weitongguo = (TextView) popView.findViewById(R.id.forum_wo_popitem_weitongguoshenhe);
            yibeishanchu = (TextView) popView.findViewById(R.id.forum_wo_popitem_yibeishanchu);
            line1 = popView.findViewById(R.id.forum_wo_popitem_line1);
            line2 = popView.findViewById(R.id.forum_wo_popitem_line2);
            line3 = popView.findViewById(R.id.forum_wo_popitem_line3);

            popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置windows弹出框显示的布局
            setContentView(popView);
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);//setwidth 弹出框的宽度
            setWidth((int) (dm.widthPixels / 3.2));
            // This is an inner class, so currentTabstatus and shaiXuantv are the enclosing
            // fragment's fields, read at construction time.
            if (currentTabstatus == 1) {//收藏
                setHeight(UIUtils.dip2px(context, 86));
                daishanchu.setVisibility(View.GONE);
                tongguoshenhe.setVisibility(View.GONE);
                weitongguo.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            } else {//原创
                setHeight(UIUtils.dip2px(context, 176));
            }
            // 设置windows弹出框显示的背景
            setBackgroundDrawable(new ColorDrawable(0));
            setFocusable(true);
            popView.setFocusableInTouchMode(true);
//          全部 0，待审 1，通过审核 2，未通过审核 3，已被删除 4
            String currenStr = shaiXuantv.getText().toString().trim();
            if (shaiXuanArray[0].equals(currenStr)) {
                all.setTextColor(ORANGE);
                daishanchu.setTextColor(GRAY);
                weitongguo.setTextColor(GRAY);
                tongguoshenhe.setTextColor(GRAY);
                yibeishanchu.setTextColor(GRAY);
            } else if (shaiXuanArray[1].equals(currenStr)) {
                all.setTextColor(GRAY);
                daishanchu.setTextColor(ORANGE);
                weitongguo.setTextColor(GRAY);
                tongguoshenhe.setTextColor(GRAY);
                yibeishanchu.setTextColor(GRAY);
            } else if (shaiXuanArray[2].equals(currenStr)) {
                all.setTextColor(GRAY);
                daishanchu.setTextColor(GRAY);
                weitongguo.setTextColor(GRAY);
                tongguoshenhe.setTextColor(ORANGE);
                yibeishanchu.setTextColor(GRAY);
            } else if (shaiXuanArray[3].equals(currenStr)) {
                all.setTextColor(GRAY);
                daishanchu.setTextColor(GRAY);
                weitongguo.setTextColor(ORANGE);
                tongguoshenhe.setTextColor(GRAY);
                yibeishanchu.setTextColor(GRAY);
            } else if (shaiXuanArray[4].equals(currenStr)) {
                all.setTextColor(GRAY);
                daishanchu.setTextColor(GRAY);
                weitongguo.setTextColor(GRAY);
                tongguoshenhe.setTextColor(GRAY);
                yibeishanchu.setTextColor(ORANGE);
            }
            // 菜单监听
            popView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (MenuPopSearchAd.this.isShowing()) {
                            MenuPopSearchAd.this.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
            ButtonListener buttonListener = new ButtonListener();
            all.setOnClickListener(buttonListener);
            daishanchu.setOnClickListener(buttonListener);
            tongguoshenhe.setOnClickListener(buttonListener);
            weitongguo.setOnClickListener(buttonListener);
            yibeishanchu.setOnClickListener(buttonListener);
        }

        private class ButtonListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // On the collection tab, only all and deleted change currentShoustatus, and the
                // other three rows change only the label. Every row sets the clear-all visibility,
                // then resets the tab's page to 1 and reloads with the loading dialog.
                switch (v.getId()) {
                    case R.id.forum_wo_popitem_all:
                        shaiXuantv.setText(shaiXuanArray[0]);
                        if (currentTabstatus == 0) {
                            currentYuanstatus = 0;
                        } else {
                            currentShoustatus = 0;
                        }
                        deleteAllTv.setVisibility(View.GONE);
                        break;
                    case R.id.forum_wo_popitem_daishenhe:
                        shaiXuantv.setText(shaiXuanArray[1]);
                        if (currentTabstatus == 0) {
                            currentYuanstatus = 1;
                        }
                        deleteAllTv.setVisibility(View.GONE);
                        break;

                    case R.id.forum_wo_popitem_tongguoshenhe:
                        shaiXuantv.setText(shaiXuanArray[2]);
                        if (currentTabstatus == 0) {
                            currentYuanstatus = 2;
                        }
                        deleteAllTv.setVisibility(View.GONE);
                        break;
                    case R.id.forum_wo_popitem_weitongguoshenhe:
                        shaiXuantv.setText(shaiXuanArray[3]);
                        if (currentTabstatus == 0) {
                            currentYuanstatus = 3;
                        }
                        deleteAllTv.setVisibility(View.GONE);
                        break;
                    case R.id.forum_wo_popitem_yibeishanchu:
                        shaiXuantv.setText(shaiXuanArray[4]);
                        if (currentTabstatus == 0) {
                            currentYuanstatus = 4;
                        } else {
                            currentShoustatus = 4;
                        }
                        deleteAllTv.setVisibility(View.VISIBLE);
                        break;
                }
                if (MenuPopSearchAd.this.isShowing()) {
                    MenuPopSearchAd.this.dismiss();
                }
                dialog.setToast("正在加载，请稍后...");
                dialog.show();
                if (currentTabstatus == 0) {
                    originalPageNum = 1;
                } else {
                    collectPageNum = 1;
                }
                getWoData(FIRSTLOADDATA);
            }
        }
    }

    @Override
    public void refreshData(int type, String topicId) {//评论、回复成功后更新
        if (type == 0 && currentTabstatus == 0) {
            originalList.get(dataHolder.position).getCommentArray().get(0).setCommentId(topicId);
            adapter.updateChanged(originalList);
        } else if (type == 0) {
            collecList.get(dataHolder.position).getCommentArray().get(0).setCommentId(topicId);
            adapter.updateChanged(collecList);
        }
        if (type == 0) {
            UIUtils.showToast(context, "评论成功！");
        } else {
            UIUtils.showToast(context, "回复成功！");
        }
    }
}
