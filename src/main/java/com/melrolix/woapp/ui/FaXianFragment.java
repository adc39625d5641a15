/*
 * Builds a discovery screen of five lists, each fed by its own adapter, from one JSON response
 * that is either read from a local cache or fetched from the backend. onAttach, onCreate and
 * onCreateView set up the context, lists, adapters and views in that order; onCreateView renders
 * any cached response at once, and onActivityCreated then starts a network fetch and wires the
 * item clicks. A successful fetch goes through setData, which swaps new lists into the adapters,
 * and then replaces the cached copy. The activity row's red point is driven by shared preferences
 * and reported to the host activity through ShowFaixinRedPointInterface.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.entity.FaXianResultEntity;
import com.melrolix.woapp.entity.FaxianEntity;
import com.melrolix.woapp.ui.view.MeasureListView;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.melrolix.woapp.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list fields are replaced, not mutated, by setData, so the adapters only see new data when
 * updateChanged hands them the new references.
 */
public class FaXianFragment extends Fragment {
    private Activity context;
    private ShowFaixinRedPointInterface faixinRedPointInterface;
    private boolean falg;
    private String faxianCache;
    FactoryCalss factoryCalss;
    private View fragmentCacheView;
    private boolean hasCache;
    private HuodongAdapter huodongAdapter;
    private List<FaxianEntity> huodongList;
    private MeasureListView huodongListView;
    private ImageLoader imageLoader;
    private View lineTimit;
    /**
     * Set once the one-time overlay has been added, so neither the cache path nor the network path
     * adds it a second time in this fragment instance.
     */
    private boolean mengCengHasCreated;
    private DisplayImageOptions options;
    SharePreferenceUtil preference;
    private FaXianAdapter qiuzhidianAdapter;
    private List<FaxianEntity> qiuzhidianList;
    private MeasureListView qiuzhidianListView;
    /**
     * Request code for the activity-row page; onActivityResult matches the same value, 1000.
     */
    private final int resultcode;
    private final String TAG;
    private List<FaxianEntity> timeLimitList;
    private MeasureListView timeLimitListView;
    private FaXianAdapter timelimitAdapter;
    private WoBaAdapter woBaAdapter;
    private List<FaxianEntity> wobaList;
    private MeasureListView wobaListView;
    private FaXianAdapter yaoyiyaoAdapter;
    private List<FaxianEntity> yaoyiyaoList;
    private MeasureListView yaoyiyaoListView;

    /**
     * Used by the time-limit, scan and help lists: each row shows an image, a name and a
     * description from its FaxianEntity, and the red point view is looked up but left as the
     * layout sets it.
     */
    class FaXianAdapter extends BaseAdapter {
        private List<FaxianEntity> list;

        public FaXianAdapter() {
        }

        public FaXianAdapter(List<FaxianEntity> list) {
            this.list = list;
        }

        public void updateChanged(List<FaxianEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list counts as empty, so setData can pass a null list without the ListView
            // asking for rows.
            return this.list == null ? 0 : this.list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_faxian row and fills it from the entity at this
            // position.
            FaxianEntity entity = this.list.get(position);
            View view = LayoutInflater.from(FaXianFragment.this.context).inflate(R.layout.item_faxian, null);
            ImageView titleImage = (ImageView) view.findViewById(R.id.tiem_faxian_title_image);
            TextView titleName = (TextView) view.findViewById(R.id.tiem_faxian_title);
            ImageView redpoint = (ImageView) view.findViewById(R.id.tiem_faxian_huodong_red);
            TextView description = (TextView) view.findViewById(R.id.tiem_faxian_content);
            FaXianFragment.this.imageLoader.displayImage(entity.getDictionaryImgUrl(), titleImage, FaXianFragment.this.options);
            titleName.setText(entity.getName());
            description.setText(entity.getDescription());
            return view;
        }
    }

    public interface ShowFaixinRedPointInterface {
        void showRedPoint(boolean show);
    }

    /**
     * Adapter for the activity list: the same row layout as FaXianAdapter, plus a red point whose
     * state is also pushed to the host activity.
     */
    class HuodongAdapter extends BaseAdapter {
        private List<FaxianEntity> list;

        public HuodongAdapter() {
        }

        public HuodongAdapter(List<FaxianEntity> list) {
            this.list = list;
        }

        public void updateChanged(List<FaxianEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list == null ? 0 : this.list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FaxianEntity entity = this.list.get(position);
            View view = LayoutInflater.from(FaXianFragment.this.context).inflate(R.layout.item_faxian, null);
            ImageView titleImage = (ImageView) view.findViewById(R.id.tiem_faxian_title_image);
            TextView titleName = (TextView) view.findViewById(R.id.tiem_faxian_title);
            ImageView redpoint = (ImageView) view.findViewById(R.id.tiem_faxian_huodong_red);
            TextView description = (TextView) view.findViewById(R.id.tiem_faxian_content);
            FaXianFragment.this.imageLoader.displayImage(entity.getDictionaryImgUrl(), titleImage, FaXianFragment.this.options);
            titleName.setText(entity.getName());
            description.setText(entity.getDescription());
            // Red point rule: when logged in, only valueTh decides; otherwise valueFour is
            // compared with the string stored under the current area code, which the click handler
            // on this list writes. Example: valueFour "v2" with "v1" stored shows the point; after
            // the user opens the row, "v2" is stored and the next redraw hides it.
            String valueFour = entity.getValueFour();
            if (App.hasLogined()) {
                if ("1".equals(entity.getValueTh())) {
                    redpoint.setVisibility(View.VISIBLE);
                    // Every drawn row reports to the host, so with several rows the host's
                    // indicator ends up matching whichever row was drawn last.
                    FaXianFragment.this.faixinRedPointInterface.showRedPoint(true);
                } else {
                    redpoint.setVisibility(View.GONE);
                    FaXianFragment.this.faixinRedPointInterface.showRedPoint(false);
                }
            } else if (TextUtils.isEmpty(valueFour) || "".equals(valueFour)) {
                redpoint.setVisibility(View.GONE);
                FaXianFragment.this.faixinRedPointInterface.showRedPoint(false);
            } else if ("no".equals(valueFour)) {
                redpoint.setVisibility(View.GONE);
                FaXianFragment.this.faixinRedPointInterface.showRedPoint(false);
            } else if (FaXianFragment.this.preference.getString(App.getAreaCode()).equals(valueFour)) {
                redpoint.setVisibility(View.GONE);
                FaXianFragment.this.faixinRedPointInterface.showRedPoint(false);
            } else {
                redpoint.setVisibility(View.VISIBLE);
                FaXianFragment.this.faixinRedPointInterface.showRedPoint(true);
            }
            return view;
        }
    }

    /**
     * Adapter for the woba list, whose ListView onCreateView hides; rows show only image, name and
     * description.
     */
    class WoBaAdapter extends BaseAdapter {
        private List<FaxianEntity> list;

        public WoBaAdapter(List<FaxianEntity> list) {
            this.list = list;
        }

        public void updateChanged(List<FaxianEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list == null ? 0 : this.list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FaxianEntity entity = this.list.get(position);
            View view = LayoutInflater.from(FaXianFragment.this.context).inflate(R.layout.item_faxian, null);
            ImageView titleImage = (ImageView) view.findViewById(R.id.tiem_faxian_title_image);
            TextView titleName = (TextView) view.findViewById(R.id.tiem_faxian_title);
            TextView description = (TextView) view.findViewById(R.id.tiem_faxian_content);
            FaXianFragment.this.imageLoader.displayImage(entity.getDictionaryImgUrl(), titleImage, FaXianFragment.this.options);
            titleName.setText(entity.getName());
            description.setText(entity.getDescription());
            return view;
        }
    }

    /**
     * Only the final fields, the shared ImageLoader instance and factoryCalss are set here;
     * everything that needs a context waits for onAttach and onCreate.
     */
    public FaXianFragment() {
        this.TAG = "FaXianFragment";
        this.imageLoader = ImageLoader.getInstance();
        this.resultcode = 1000;
        this.factoryCalss = new FactoryCalss();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The host activity must implement ShowFaixinRedPointInterface, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        this.faixinRedPointInterface = (ShowFaixinRedPointInterface) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every list renders its images through these options: caching on disk and in memory, with
        // EXIF orientation respected.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(0).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).build();
        // Relies on the context captured in onAttach, which runs before onCreate.
        this.preference = new SharePreferenceUtil(this.context);
        this.wobaList = new ArrayList();
        this.huodongList = new ArrayList();
        this.timeLimitList = new ArrayList();
        this.yaoyiyaoList = new ArrayList();
        this.qiuzhidianList = new ArrayList();
        // Adapters are created here, before onCreateView attaches them, and start with empty
        // lists, so no rows show until data arrives.
        this.woBaAdapter = new WoBaAdapter(this.wobaList);
        this.huodongAdapter = new HuodongAdapter(this.huodongList);
        this.timelimitAdapter = new FaXianAdapter(this.timeLimitList);
        this.yaoyiyaoAdapter = new FaXianAdapter(this.yaoyiyaoList);
        this.qiuzhidianAdapter = new FaXianAdapter(this.qiuzhidianList);
        // Resets this shared static flag each time the fragment is created.
        ConfigConstants.fromQQandCannotAutoToast = false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached response is read before any view is built so that, when present, the screen
        // fills immediately instead of waiting for the fetch.
        this.faxianCache = CacheDao.getInstance(this.context).getData("0", "WOLIANMENGFAXIAN", null);
        View fragmentView = inflater.inflate(R.layout.fragment_faxian, null);
        this.wobaListView = (MeasureListView) fragmentView.findViewById(R.id.user_listview_woba);
        this.wobaListView.setVisibility(View.GONE);
        this.huodongListView = (MeasureListView) fragmentView.findViewById(R.id.user_listview);
        this.timeLimitListView = (MeasureListView) fragmentView.findViewById(R.id.faxian_timelimit_listview);
        this.yaoyiyaoListView = (MeasureListView) fragmentView.findViewById(R.id.user_listview_yaoyiyao);
        this.qiuzhidianListView = (MeasureListView) fragmentView.findViewById(R.id.user_listview_qiuzhidian);
        this.lineTimit = fragmentView.findViewById(R.id.faxian_line_timelimit);
        this.wobaListView.setAdapter(this.woBaAdapter);
        this.huodongListView.setAdapter(this.huodongAdapter);
        this.timeLimitListView.setAdapter(this.timelimitAdapter);
        this.yaoyiyaoListView.setAdapter(this.yaoyiyaoAdapter);
        this.qiuzhidianListView.setAdapter(this.qiuzhidianAdapter);
        // setData runs only after lineTimit and every adapter are in place, because it changes
        // lineTimit's visibility and pushes lists into the adapters.
        if (!TextUtils.isEmpty(this.faxianCache)) {
            setData(this.faxianCache, 1);
            // One-time overlay: it is shown only if the clientlogin preference is still false, the
            // static hasDwonLoadActivity flag is set and this instance has not added it yet. All
            // three are then flipped so it appears once, and a click on its image removes it.
            if (!this.preference.getBoolean("clientlogin") && ConfigConstants.hasDwonLoadActivity && !this.mengCengHasCreated) {
                this.mengCengHasCreated = true;
                ConfigConstants.hasDwonLoadActivity = false;
                int[] ress = new int[]{R.drawable.main_huodon, R.drawable.main_huodon};
                this.factoryCalss.addMoBan(this.context, ress[0]);
                this.preference.putBoolean("clientlogin", true);
                this.factoryCalss.img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FaXianFragment.this.factoryCalss.removeView();
                    }
                });
            }
        }
        return fragmentView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000, from the activity-row click, is handled; any other result is
        // ignored.
        switch (requestCode) {
            case 1000:
                // A logged-in user gets a fresh fetch so the valueTh red points update; otherwise
                // a redraw is enough, because the click already stored valueFour in preferences
                // and getView reads it again.
                if (App.hasLogined()) {
                    getData();
                } else {
                    this.huodongAdapter.notifyDataSetChanged();
                }
                return;
            default:
                return;
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts only after the views exist, since a successful response calls setData,
        // which touches lineTimit.
        getData();
        this.wobaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every woba row only shows this toast.
                UIUtils.showToast(FaXianFragment.this.context, "敬请期待");
            }
        });
        this.huodongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the first activity row opens anything; other positions return at once.
                if (position != 0) {
                    return;
                }
                FaxianEntity entity = (FaxianEntity) FaXianFragment.this.huodongList.get(position);
                // Storing valueFour under the area code before the page opens is what later hides
                // this row's red point for users who are not logged in.
                FaXianFragment.this.preference.putString(App.getAreaCode(), entity.getValueFour());
                Intent intent = new Intent(FaXianFragment.this.context, InfoViewActivity.class);
                String url = entity.getValueTwo();
                StringBuilder append;
                // An empty URL stops here with a toast, so nothing is launched and
                // onActivityResult is not reached; the preference above is already written.
                if (TextUtils.isEmpty(url)) {
                    UIUtils.showToast(FaXianFragment.this.context, "当前省份没有活动");
                    return;
                }
                // The URL is cut at its first "provinceCode" and the current area code is
                // appended. Example: "page?provinceCode=11" contains "?", so strings[0] is "page?"
                // and the result is "page?provinceCode=" plus the area code, while "page" with no
                // "?" becomes "page?provinceCode=" plus the area code.
                String[] strings = url.split("provinceCode");
                if (url.contains("?")) {
                    append = new StringBuilder(String.valueOf(strings[0])).append("provinceCode=");
                    intent.putExtra("url", append.append(App.getAreaCode()).toString());
                } else {
                    append = new StringBuilder(String.valueOf(strings[0])).append("?provinceCode=");
                    intent.putExtra("url", append.append(App.getAreaCode()).toString());
                }
                intent.putExtra("title", entity.getName());
                intent.putExtra("num", 2);
                // Started for a result with request code 1000, so onActivityResult refreshes the
                // red point on return.
                FaXianFragment.this.startActivityForResult(intent, 1000);
            }
        });
        this.timeLimitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FaxianEntity entity = (FaxianEntity) FaXianFragment.this.timeLimitList.get(position);
                // The first time-limit row goes through gotoWebPost with the area code as a
                // provinceCode parameter; every other row goes through gotoWeb with only its URL
                // and name.
                if (position == 0) {
                    Map<String, String> params = new HashMap();
                    params.put("provinceCode", App.getAreaCode());
                    IntentMannger.gotoWebPost(FaXianFragment.this.context, entity.getValueTwo(), entity.getName(), 2, params);
                    return;
                }
                IntentMannger.gotoWeb(FaXianFragment.this.context, entity.getValueTwo(), entity.getName(), 2);
            }
        });
        this.yaoyiyaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FaxianEntity entity = (FaxianEntity) FaXianFragment.this.yaoyiyaoList.get(position);
                // Rows here are matched by display name, not by position; the scan row opens
                // CaptureActivity with a fixed title.
                if ("扫一扫".equals(entity.getName())) {
                    Intent intent = new Intent(FaXianFragment.this.context, CaptureActivity.class);
                    intent.putExtra("title", "二维码扫描");
                    FaXianFragment.this.context.startActivity(intent);
                } else if ("摇一摇".equals(entity.getName())) {
                }
            }
        });
        this.qiuzhidianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the first row of this list opens HelpActivity.
                switch (position) {
                    case 0:
                        FaXianFragment.this.startActivity(new Intent(FaXianFragment.this.context, HelpActivity.class));
                        return;
                    default:
                        return;
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period of the page for
        // Umeng analytics, so the two calls must stay paired.
        MobclickAgent.onPageStart("FaXianFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FaXianFragment");
    }

    /**
     * Requests the discovery data with version, device id, access token and area code through the
     * shared AsyncHttpClient; the result arrives in the handler callbacks.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("version", App.getAppVersion());
        params.put("c_id", App.getDeviceId_2());
        params.put("access_token", App.getAccess_token());
        params.put("provinceCode", App.getAreaCode());
        App.getAsyncHttpClient().get("http://app-backend.example/wlm/tWlmClientActivity/discovery.client", params, new AsyncHttpResponseHandler() {
            public void onFinish() {
                super.onFinish();
            }

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Only a non-empty body whose JSON code field equals "0000" is rendered and
                // cached; an empty body, another code, invalid JSON or a failure leaves the
                // current lists and cache as they were.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        if ("0000".equals(new JSONObject(content).optString("code"))) {
                            FaXianFragment.this.setData(content, 0);
                            // Same one-time overlay check as in onCreateView; mengCengHasCreated
                            // and the preference keep it from being added twice when both the
                            // cache and the fetch succeed.
                            if (!FaXianFragment.this.preference.getBoolean("clientlogin") && !FaXianFragment.this.mengCengHasCreated && ConfigConstants.hasDwonLoadActivity) {
                                FaXianFragment.this.mengCengHasCreated = true;
                                ConfigConstants.hasDwonLoadActivity = false;
                                int[] ress = new int[]{R.drawable.main_huodon, R.drawable.main_huodon};
                                FaXianFragment.this.factoryCalss.addMoBan(FaXianFragment.this.context, ress[0]);
                                FaXianFragment.this.preference.putBoolean("clientlogin", true);
                                FaXianFragment.this.factoryCalss.img.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        FaXianFragment.this.factoryCalss.removeView();
                                    }
                                });
                            }
                            // The stored copy is deleted, then inserted again with this response,
                            // so the next onCreateView renders the latest data.
                            CacheDao.getInstance(FaXianFragment.this.context).delete("0", "WOLIANMENGFAXIAN");
                            CacheDao.getInstance(FaXianFragment.this.context).insert("0", "WOLIANMENGFAXIAN", content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    private void setData(String content, int from) {
        // Parses the whole response once; each list field is replaced by its parsed list, and the
        // adapters receive those same references below.
        FaXianResultEntity resultEntity = JsonParserUtils.paserFaxianJson(content);
        this.wobaList = resultEntity.getWobalist();
        this.huodongList = resultEntity.getDhuodonglist();
        this.timeLimitList = resultEntity.getTimelimitlist();
        // lineTimit is hidden only when the parsed time-limit list exists and is empty; a null
        // list or one with entries leaves it visible.
        if (this.timeLimitList == null || this.timeLimitList.size() != 0) {
            this.lineTimit.setVisibility(View.VISIBLE);
        } else {
            this.lineTimit.setVisibility(View.GONE);
        }
        this.yaoyiyaoList = resultEntity.getYaolist();
        this.qiuzhidianList = resultEntity.getQiuzhidianlist();
        // updateChanged swaps each adapter's list and calls notifyDataSetChanged, so every
        // ListView redraws. The fields and adapters must stay in step, because the click handlers
        // read the fields by position.
        this.woBaAdapter.updateChanged(this.wobaList);
        this.huodongAdapter.updateChanged(this.huodongList);
        this.timelimitAdapter.updateChanged(this.timeLimitList);
        this.yaoyiyaoAdapter.updateChanged(this.yaoyiyaoList);
        this.qiuzhidianAdapter.updateChanged(this.qiuzhidianList);
    }
}
