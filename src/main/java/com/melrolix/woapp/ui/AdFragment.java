/*
 * Shows a paged, filterable list of ads from a search service, with category tabs, three sort
 * buttons, a list/grid toggle and pull-to-refresh. onCreate reads the launch arguments and the
 * cached response once. onCreateView wires the views only the first time and later returns the
 * same root view. Every tab, sort, city change, refresh or load-more updates the shared query
 * state (typ, ord, pageNo, searchKeyWords) and calls getData, which posts that state and passes
 * the reply to paserData. paserData replaces or extends allist, stores the default first page
 * under AD_CACHE, and switches between the list and the error view.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.R;
import com.melrolix.woapp.adapter.AdItemRecylerAdapter;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.entity.AdLimtEntity;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.ui.view.MenuPopSearchAd;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AdFragment extends BaseFragment {

    /**
     * 全部
     **/
    private static final String QUANBU = "quanbu";

    /**
     * 号码
     **/
    private static final String HAOMA = "haoma";

    /**
     * 手机
     **/
    private static final String SHOUJI = "shouji";

    /**
     * 上网卡
     **/
    private static final String SHANGWANGKA = "shangwangka";

    /**
     * 流量包
     **/
    private static final String LIULIANGBAO = "liuliangbao";

    /**
     * Values of the "trans" argument. MAIN hides the back button and the spinner, shows the search
     * icon, and loads the cached page first. SEARCH shows the back button and the spinner, and
     * gotoSearch closes the current activity.
     */
    public static final String MAIN = "main";
    public static final String SEARCH = "search";

    /**
     * Currently selected category tab. Tab clicks compare against it, so tapping the tab that is
     * already selected does not reload.
     */
    private String firstTag = "quanbu";

    /**
     * Layout mode: 0 is the vertical list and 1 is the two-column grid. It is passed to the
     * adapter on every rebuild and every update.
     */
    public int type = 0;

    private ImageView titleBackImage;
    private TextView titleEditTv;
    private MenuPopSearchAd menuPop;
    private TextView titleSpinnerTv;
    private ImageView titleSearchIv;
    private LinearLayout titleLayout;
    private LinearLayout titleSpinnerLayout;
    private ImageView switchView;

    private RadioButton quanbuRadioBtn;
    private RadioButton haomaRadioBtn;
    private RadioButton shoujiRadioBtn;
    private RadioButton shangwangkaRadioBtn;
    private RadioButton liuliangbaoRadioBtn;

    private ImageView titleCancel;
    private XRecyclerView recyclerView;

    private RadioButton timeRadioBtn;
    private RadioButton detailRadioBtn;
    private RadioButton hotRadioBtn;
    private Typeface tf;

    private RadioGroup radioGroup;

    private LinearLayout menuLayout;

    private RelativeLayout loadingLayout;
    private LinearLayout errorLayout;
    private AdItemRecylerAdapter adapter;
    /**
     * list holds only the page parsed most recently; allist gathers every page loaded since the
     * last page-1 request and is what the adapter shows.
     */
    private List<AdEntity> list;
    private List<AdEntity> allist;


    private String trans;

    /**
     * 1-based page to request. Load-more increments it, and any filter, sort, city or refresh
     * change resets it to 1. A failed later page decrements it again.
     */
    private int pageNo;

    private String from;

    protected LoadingDialog dialog;

    private String searchKeyWords;

    /**
     * Category filter sent as "typ". It is empty for the QUANBU tab, which is the initial
     * selection.
     */
    private String typ = "";

    /**
     * Sort key sent as "ord". The default matches the time button, which changeUITabStates(int)
     * maps to position 0.
     */
    private String ord = "startTime";

    private TextView errorTv;

    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;

    private ImageView errorIv;
    /**
     * Taken from the last "ok" response. onLoadMore stops requesting once pageNo exceeds it.
     */
    private int totalPage;
    /**
     * Set when noMoreLoading has been called, so the next page-1 request in getData turns
     * load-more back on with moreLoading.
     */
    private boolean hasSetNomore;
    /**
     * Raw JSON stored under AD_CACHE, read once in onCreate. For MAIN it is parsed before the
     * network call so content appears at once.
     */
    private String cacheContent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance always starts in list mode, matching the LinearLayoutManager set in
        // onCreateView.
        type = 0;
        dialog = new LoadingDialog(context, R.style.LoginDialog);
        dialog.setToast("正在加载，请稍后。。。");
        // A non-null fragmentCacheView means the view was already built. Skipping this block keeps
        // the existing lists, adapter and arguments.
        if (fragmentCacheView == null) {
            cacheContent = cacheDao.getData("AD_CACHE");
            // Arguments are required here: a null Bundle fails on the next line. gotoSearch later
            // writes its own keys into this same Bundle.
            bundle = getArguments();


            trans = bundle.getString("trans");
            from = bundle.getString("from");
            searchKeyWords = bundle.getString("searchKeyWord");
            tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/HelveticaNeueLT35Thin.ttf");

            list = new ArrayList<>();
            adapter = new AdItemRecylerAdapter(allist, getActivity(), AdFragment.this, type);
            allist = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the built root. It is detached from its old parent first because an Android View
        // can have only one parent, and attaching it to the new container would otherwise throw.
        if (fragmentCacheView != null) {
            ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
            if (vp != null) {
                vp.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }

        mView = inflater.inflate(R.layout.ad, container, false);

        initView();
        initWinLayout();
        initListener();
        // Selects the first tab with isFirstInCreate set. For MAIN no request is made here because
        // the block below fetches after showing the cache; for other trans values it loads at
        // once.
        changeUITabStates("quanbu", true);
        titleEditTv.setText(searchKeyWords);
        errorTv.setText("目前没有找到商品");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLaodingMoreProgressStyle(22);


        // The cached page is parsed with isCache true so paserData does not write it back into the
        // cache.
        if (MAIN.equals(trans)) {
            paserData(cacheContent, true);
        }
        ///首页的直接跳转 用户输入为空
        if (MAIN.equals(trans)) {
            // Entry from the main page always searches with an empty keyword, overriding any
            // "searchKeyWord" argument.
            searchKeyWords = "";
            titleEditTv.setText(searchKeyWords);
            getData();
        }

        // Kept so that later onCreateView calls return this view instead of inflating again.
        fragmentCacheView = mView;
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks this fragment as the visible one. paserData shows the guide overlay only when
        // fragmentName matches.
        fragmentName = AdFragment.class.getName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCityLayout();
        // The clear icon is shown only when there is a keyword to clear.
        if (TextUtils.isEmpty(searchKeyWords)) {
            titleCancel.setVisibility(View.GONE);
        } else {
            titleCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.ad_titlte_layout);
        titleLayout.setBackgroundColor(getResources().getColor(
                R.color.hotred));
        titleBackImage = (ImageView) findViewById(R.id.ad_backBtn);

        titleSpinnerLayout = (LinearLayout) findViewById(R.id.se_spinner_layout);

        titleSpinnerTv = (TextView) findViewById(R.id.se_guanggao_tv);

        titleEditTv = (TextView) findViewById(R.id.ad_edittext);
        titleSearchIv = (ImageView) findViewById(R.id.ad_search_iv);

        titleCancel = (ImageView) findViewById(R.id.ad_cancel);


        loadingLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);

        errorIv = (ImageView) findViewById(R.id.erro_picture);
        errorIv.setImageResource(R.drawable.erro_gunggao);


        // trans decides which title controls appear. The "fromMain" check after it overrides this
        // for a search screen that gotoSearch opened from MAIN, hiding both the spinner and the
        // search icon.
        if (MAIN.equals(trans)) {
            titleBackImage.setVisibility(View.GONE);
            titleSpinnerLayout.setVisibility(View.GONE);
            titleSearchIv.setVisibility(View.VISIBLE);
        } else if (SEARCH.equals(trans)) {
            titleBackImage.setVisibility(View.VISIBLE);
            titleSpinnerLayout.setVisibility(View.VISIBLE);
            titleSearchIv.setVisibility(View.GONE);
        }

        if ("fromMain".equals(from)) {
            titleSpinnerLayout.setVisibility(View.GONE);
            titleSearchIv.setVisibility(View.GONE);
        }

        switchView = (ImageView) findViewById(R.id.ad_switch_view);
        quanbuRadioBtn = (RadioButton) findViewById(R.id.ad_quanbu);
        haomaRadioBtn = (RadioButton) findViewById(R.id.ad_haoma);
        shoujiRadioBtn = (RadioButton) findViewById(R.id.ad_shouji);
        shangwangkaRadioBtn = (RadioButton) findViewById(R.id.ad_shangwangka);
        liuliangbaoRadioBtn = (RadioButton) findViewById(R.id.ad_liuliangbao);

        line1 = findViewById(R.id.ad_line1);
        line2 = findViewById(R.id.ad_line2);
        line3 = findViewById(R.id.ad_line3);
        line4 = findViewById(R.id.ad_line4);
        line5 = findViewById(R.id.ad_line5);

        line1.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        line2.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        line3.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        line4.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        line5.setBackgroundColor(context.getResources().getColor(R.color.hotred));


        recyclerView = (XRecyclerView) findViewById(R.id.ad_item_recyclerView);

        timeRadioBtn = (RadioButton) findViewById(R.id.ad_item_timeradio);
        detailRadioBtn = (RadioButton) findViewById(R.id.ad_item_detailradio);
        hotRadioBtn = (RadioButton) findViewById(R.id.ad_item_hotradio);
        // tf is loaded in onCreate, so initView must run after onCreate has set it.
        timeRadioBtn.setTypeface(tf);
        detailRadioBtn.setTypeface(tf);
        hotRadioBtn.setTypeface(tf);

        radioGroup = (RadioGroup) findViewById(R.id.ad_tiaojian_radiogroup);
        menuLayout = (LinearLayout) findViewById(R.id.ad_menu_layout);

        errorTv = (TextView) findViewById(R.id.error_tv);
    }

    @Override
    protected void initListener() {
        titleBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        titleEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen carrying the current keyword and trans through
                // gotoSearch.
                gotoSearch("商品");
            }
        });
        titleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the keyword before leaving so the search screen opens with an empty
                // field.
                searchKeyWords = "";
                gotoSearch("商品");
            }
        });
        titleSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built again on every click, seeded with the spinner's current text.
                // Each of its two rows reopens search with a different spinnerType.
                menuPop = new MenuPopSearchAd(context, titleSpinnerTv.getText().toString(),
                        new MenuPopSearchAd.IPopInterface() {
                            @Override
                            public void spinnerClick(View v) {
                                switch (v.getId()) {
                                    case R.id.ad_guanggaolayout:
                                        gotoSearch("商品");
                                        break;
                                    case R.id.ad_shangpulayout:
                                        gotoSearch("店铺");
                                        break;
                                }
                            }
                        });
                if (menuPop != null) {
                    if (menuPop.isShowing()) {
                        menuPop.dismiss();
                    } else {
                        menuPop.showAsDropDown(v);
                    }
                }
            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between modes. Grid mode adds 3dp of side padding and uses two columns;
                // list mode removes the padding.
                if (type == 0) {
                    type = 1;
                    switchView.setImageResource(R.drawable.ad_menu);
                    int dip2px = UIUtils.dip2px(context, 3);
                    recyclerView.setPadding(dip2px, 0, dip2px, 0);
                    recyclerView.setLayoutManager(new GridLayoutManager(context,
                            2));
                } else if (type == 1) {
                    type = 0;
                    switchView.setImageResource(R.drawable.ad_menu2);
                    recyclerView.setPadding(0, 0, 0, 0);
                    recyclerView.setLayoutManager(new LinearLayoutManager(
                            context));
                }
                // The position is read from the old adapter before it is replaced. The rebuilt
                // adapter gets the new type, and scrolling back keeps the user near the same item.
                int position = adapter.getPosition();
                adapter = new AdItemRecylerAdapter(allist, getActivity(),
                        AdFragment.this, type);
                recyclerView.setAdapter(adapter);
                recyclerView.scrollToPosition(position);
            }
        });
        quanbuRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each category tab reloads only when it differs from firstTag, so tapping the
                // current tab does nothing.
                if (!QUANBU.equals(firstTag)) {
                    changeUITabStates(QUANBU);
                }
            }
        });
        haomaRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HAOMA.equals(firstTag)) {
                    changeUITabStates(HAOMA);
                }
            }
        });
        shoujiRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SHOUJI.equals(firstTag)) {
                    changeUITabStates(SHOUJI);
                }
            }
        });
        shangwangkaRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SHANGWANGKA.equals(firstTag)) {
                    changeUITabStates(SHANGWANGKA);
                }
            }
        });
        liuliangbaoRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LIULIANGBAO.equals(firstTag)) {
                    changeUITabStates(LIULIANGBAO);
                }
            }
        });
        timeRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort buttons always reload, even when they are already selected.
                changeUITabStates(0);
            }
        });
        detailRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUITabStates(1);
            }
        });
        hotRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUITabStates(2);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1. On the main page it also clears the keyword,
                // so refresh always shows the unfiltered list.
                pageNo = 1;
                if (MAIN.equals(trans)) {
                    searchKeyWords = "";
                    titleEditTv.setText(searchKeyWords);
                }
                getData();
            }

            @Override
            public void onLoadMore() {
                // The counter is incremented before the check. For example, with totalPage 3 and
                // pageNo 3, it becomes 4, which is greater than 3, so no request is sent and
                // load-more is switched off until a page-1 request.
                pageNo++;
                if (pageNo > totalPage) {
                    recyclerView.noMoreLoading();
                    hasSetNomore = true;
                } else {
                    getData();
                }

            }
        });
    }

    @Override
    protected void changeCity(String provinceName, String proviceCode) {
        super.changeCity(provinceName, proviceCode);
        pageNo = 1;
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        getData();
    }

    public void setSearch() {

    }

    /**
     * Writes into the arguments Bundle itself, so these keys also replace this fragment's own
     * "trans" and "searchKeyWord" values.
     */
    private void gotoSearch(String string) {
        bundle.putString("spinnerType", string);
        bundle.putString("trans", trans);
        ///把输入框的内容存入
        bundle.putString("searchKeyWord", searchKeyWords);

        // From MAIN the search screen opens on top and this screen stays, marked with
        // from=fromMain. From SEARCH the current activity is replaced and the slide transition is
        // applied after finish, as Android requires for overridePendingTransition.
        if (MAIN.equals(trans)) {
            bundle.putString("from", "fromMain");
            startActivity(SearchActivity.class, bundle);
        } else if (SEARCH.equals(trans)) {
            startActivity(SearchActivity.class, bundle);
            context.finish();

            context.overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
    }

    /**
     * Used for user taps: isFirstInCreate is false, so this path always reloads.
     */
    private void changeUITabStates(String tag) {
        changeUITabStates(tag, false);
    }


    private void changeUITabStates(String tag, boolean isFirstInCreate) {
        // Each known tag shows exactly one underline and sets typ. An unknown tag leaves the
        // underlines and typ unchanged but still resets the page and reloads.
        firstTag = tag;
        if (QUANBU.equals(tag)) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            typ = "";
        } else if (HAOMA.equals(tag)) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            typ = "110000";
        } else if (SHOUJI.equals(tag)) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            typ = "120000";
        } else if (SHANGWANGKA.equals(tag)) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.VISIBLE);
            line5.setVisibility(View.GONE);
            typ = "130000";
        } else if (LIULIANGBAO.equals(tag)) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.VISIBLE);
            typ = "300000";
        }

        // Any category change restarts paging from the first page.
        pageNo = 1;
        // The first selection on the main page sends nothing here, because onCreateView shows the
        // cached page and then calls getData itself. This avoids a second request.
        if (isFirstInCreate && MAIN.equals(trans)) {

        } else {
            recyclerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            getData();
        }
    }


    /**
     * Positions 0, 1 and 2 select ord values startTime, getTime and orderNum. The chosen button
     * gets the orange background and the others get the gray one. Any other position changes no
     * style but still reloads with the old ord.
     */
    private void changeUITabStates(int position) {
        if (0 == position) {
            timeRadioBtn.setTextColor(0xFFFF6600);
            detailRadioBtn.setTextColor(0xFF555555);
            hotRadioBtn.setTextColor(0xFF555555);
            timeRadioBtn
                    .setBackgroundResource(R.drawable.search_text_orange_bg);
            detailRadioBtn.setBackgroundResource(R.drawable.search_text_gray_bg);
            hotRadioBtn.setBackgroundResource(R.drawable.search_text_gray_bg);
            ord = "startTime";
        } else if (1 == position) {
            detailRadioBtn.setTextColor(0xFFFF6600);
            timeRadioBtn.setTextColor(0xFF555555);
            hotRadioBtn.setTextColor(0xFF555555);
            timeRadioBtn
                    .setBackgroundResource(R.drawable.search_text_gray_bg);
            detailRadioBtn.setBackgroundResource(R.drawable.search_text_orange_bg);
            hotRadioBtn.setBackgroundResource(R.drawable.search_text_gray_bg);
            ord = "getTime";
        } else if (2 == position) {
            hotRadioBtn.setTextColor(0xFFFF6600);
            detailRadioBtn.setTextColor(0xFF555555);
            timeRadioBtn.setTextColor(0xFF555555);
            timeRadioBtn
                    .setBackgroundResource(R.drawable.search_text_gray_bg);
            detailRadioBtn.setBackgroundResource(R.drawable.search_text_gray_bg);
            hotRadioBtn.setBackgroundResource(R.drawable.search_text_orange_bg);
            ord = "orderNum";
        }

        pageNo = 1;

        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * Builds one request from the shared state: keyword, category, sort, page and province. Every
     * change path ends here, and the reply goes to paserData.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("provinceCode", App.getAreaCode());
        params.put("ord", ord);
        params.put("searchKeyWord", searchKeyWords);
        params.put("pageNo", pageNo + "");
        params.put("typ", typ);
        // A page-1 request after the end of the list was reached turns load-more back on.
        if (pageNo == 1 && hasSetNomore) {
            recyclerView.moreLoading();
        }


        // Hidden before each request. onFailure or an empty result from paserData shows it again.
        errorLayout.setVisibility(View.GONE);

        // logged before the access token is added so the token never reaches the log
        MyDebugUtils.logHttpUrl(
                "http://search.example/wlm/tWlmSolrSearchClient/querySolrSearchPage.client", params.toString());
        params.put("access_token", App.getAccess_token());

        App.getAsyncHttpClient().post("http://search.example/wlm/tWlmSolrSearchClient/querySolrSearchPage.client", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // isCache is false so a default first page from the network can replace
                        // the stored cache.
                        paserData(content, false);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // The loading layout is hidden after every request, whether it succeeded
                        // or failed.
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            recyclerView.refreshComplete();
                        }
                        loadingLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failed later page rolls the counter back so the next load-more asks
                        // for it again. For example, page 3 fails, pageNo returns to 2, and the
                        // next load-more requests 3. A failed first page hides the list and shows
                        // the error layout instead.
                        if (pageNo > 1) {
                            pageNo--;
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.refreshComplete();
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * The result is parsed twice: once for the flag and totalPage, once for the item list. A flag
     * other than "ok" leaves the list, the views and totalPage unchanged.
     */
    private void paserData(String result, boolean isCache) {
        AdLimtEntity limt = JsonParserUtils.pagerAdLimitEntity(result);
        if ("ok".equals(limt.getFlag())) {
            // Only a network result with no keyword, on the main page and at page 1 is cached. The
            // cache therefore always holds the default first page, replaced by deleting and then
            // inserting.
            if (!isCache && TextUtils.isEmpty(searchKeyWords) && MAIN.equals(trans) && pageNo == 1) {
                cacheDao.delete("AD_CACHE");
                cacheDao.insert("AD_CACHE", result);
            }

            totalPage = limt.getTotalPage();
            list = JsonParserUtils.paserAdDadalist(result);
            if (list != null) {
                // Page 1 replaces the accumulated items and later pages append. For example, a
                // second page of 10 items after a first page of 10 gives 20 items.
                if (pageNo == 1) {
                    allist.clear();
                }
                allist.addAll(list);
                ///引导层
                if (AdFragment.class.getName().equals(fragmentName) && list.size() > 0 && !preferences.getBoolean("adfirst")) {
                    final FactoryCalss facto = new FactoryCalss();
                    facto.addMoBan(context, R.drawable.mengceng_quzhuan1);
                    facto.img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            facto.removeView();
                            facto.addMoBan(context, R.drawable.mengceng_quzhuan2);
                            facto.img.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    facto.removeView();
                                    facto.addMoBan(context, R.drawable.mengceng_quzhuan3);
                                }
                            });
                        }
                    });
                    preferences.putBoolean("adfirst", true);
                }
            }
            // The adapter always receives the whole accumulated list together with the current
            // layout type.
            adapter.updateRecylerView(allist, type);
            // An empty list after the update shows the error layout with the not-found message set
            // in onCreateView.
            if (allist.size() == 0) {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            // The load-more indicator is stopped when a load was in progress or when fewer than 3
            // items exist.
            if (recyclerView.isLoadingData() || allist.size() < 3) {
                recyclerView.loadMoreComplete();
            }
            initListener();
        }
    }
}
