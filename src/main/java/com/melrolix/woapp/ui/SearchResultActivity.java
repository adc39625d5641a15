/*
 * Shows a paged list of shops that match the current search keyword, fetched from a search
 * service, and lets the user re-sort it, change province, open a shop page or collect a shop.
 * onCreate builds the views. After that, onResume, a sort-tab click, a city change or a load-more
 * each reset or advance pageNo and call getHotSearchData. Each reply is appended to list, and the
 * collected rows are recorded in positionList, which GuangGaoAdapter reads when it draws each row.
 * The keyword, a one-shot refresh flag and the chosen category live in ConfigConstants and are
 * shared with other screens. Actions that need a login store their target and resume it from
 * onActivityResult.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.entity.DianPuEntity;
import com.melrolix.woapp.entity.SearchResultEntity;
import com.melrolix.woapp.ui.view.CircularImage;
import com.melrolix.woapp.ui.view.CityChangeManager;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.ui.view.XListView;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the header views and sort tabs, the XListView paging
 * listener and the CityChangeManager callback.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, CityChangeManager.OnCityChangeManagerListener{
	private final String TAG = "SearchResultActivity";
	private Activity context;
	private LoadingDialog dialog;
	
	private ImageLoader imageLoader ;
	private DisplayImageOptions options ;
	private CityChangeManager cityChangeManager;
	private SharePreferenceUtil preference;
	
	private SlidingMenu slidingMenu;
	private Bundle bundle;
	
	/**
	 * A new popup is built on every spinner click, so it always reflects the current label text.
	 */
	private MenuPopSearch popSearchWindow;//弹出的──广告与点铺
	//控件
	private XListView listView;
	private GuangGaoAdapter adapter;
	
	/**
	 * These hold the shop page the user tapped while logged out; onActivityResult opens it after
	 * the login started with request 1112 returns.
	 */
	private String flagTitle,flagUrl;
	private boolean isShowMyShop;
	/**
	 * Set by getMyShopData; a value above zero makes the shop button open the existing-shop page
	 * instead of the open-shop page.
	 */
	private int myShopSize;
	
	private LinearLayout spinnerLayout,dianpuTitleLayout;
	private ImageView ad_search_spinner,bottom_iv;
	private TextView guangOrDianTv,editTv,totalNum,citySelectText;
	private ImageView backImageView;
	private RelativeLayout choseAddress;
	private ImageView wo;
	private Button woyaokaidian;
	//点铺的创建、广告、商品
	private TextView chuangjianTv,guanggaoTv,shangpinTv;
	//点铺中的
	private final String Guang_Gao = "广告";
	private final String Dian_Pu = "店铺";
	//上拉刷新页码
	private int pageNo=1;
	/**
	 * totalPage comes from the last successful reply and is the upper bound checked in onLoadMore.
	 */
	private int pageNum,totalPage;
	//====收藏====
	private List<String> positionList;
	private int pageNoCache = 1;
	private String myTitle;
	/**
	 * Sent as sortType with every query; the sort tabs set it.
	 */
	private String sortType="1";
	/**
	 * Set when the shop page opened with JUMPFROMWEB returns, so the following onResume skips its
	 * reload.
	 */
	private boolean isFromWeb;//广告详情跳转后是否回来
	private final int JUMPFROMWEB = 1111;
	/**
	 * Replaced in onCreate and onCitySelect by App.getAreaCode().
	 */
	private String provinceCode = "110000";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = SearchResultActivity.this;
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every image load shows the same placeholder while loading, for an empty URI and on
		// failure, and is cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_shopphoto)
		.showImageForEmptyUri(R.drawable.home_shopphoto)
		.showImageOnFail(R.drawable.home_shopphoto)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.considerExifParams(true)
		.build();
		
		// Shown only for first-page queries; load-more pages rely on the list footer instead.
		dialog = new LoadingDialog(this, R.style.LoginDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setToast("正在加载数据");
		
		cityChangeManager = new CityChangeManager(this, this);
		preference = App.getPreference();
		provinceCode=App.getAreaCode();
		//数据
		gList = new ArrayList<SearchResultEntity>();
		list = new ArrayList<SearchResultEntity>();
		positionList = new ArrayList<String>();
		adapter = new GuangGaoAdapter();
		initSlindingMenu();
		// Order matters here. initArray must run before initView, because initView loops over
		// dianPuArray and fills dianPuTvArray. initClickListener needs the views found by
		// initView.
		initArray();
		initView();
		initlistview();
		initClickListener();
		
		// The launching intent is expected to carry extras; "titleedit" equal to "fromMain"
		// switches the title click and the spinner behaviour below.
		bundle = this.getIntent().getExtras();
		myTitle = bundle.getString("titleedit");
		guangOrDianTv.setText(Dian_Pu);
		totalNum.setText("0");
		citySelectText.setText(preference.getString("city_select_name"));
		listView.setAdapter(adapter);
		
		// When opened from the main screen, the category arrow is hidden and onClick ignores
		// spinner taps.
		if("fromMain".equals(myTitle)){
			ad_search_spinner.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The shop count is re-read on every resume, so the button label follows logins made on
		// other screens.
		getMyShopData();
		// getHotSearchData reads the keyword back from editTv, so it must be set before any reload
		// below.
		editTv.setText(ConfigConstants.searchKeyWords);
		// The list reloads only when another screen set the global flag and the user is not just
		// returning from a shop page. The flag is cleared at once, so one change causes exactly
		// one reload.
		if(isFromWeb==false && ConfigConstants.isNeedReflush==true){
			list.clear();
			positionList.clear();
			pageNo=1;
			adapter.notifyDataSetChanged();
			isFromWeb=false;
			ConfigConstants.isNeedReflush=false;
			getHotSearchData();//刷新成功后，设置回为false，保证变化时只刷新一次
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Header buttons set bj to false and return after their own action. Any other view id is
	 * matched against the three sort tabs.
	 */
	@Override
	/**
	 * 按钮监听
	 */
	public void onClick(View v) {
		//bj为true时表示点击的是店铺排序标签
		boolean bj = true;
		switch (v.getId()) {
		case R.id.se_backBtn:
			bj = false;
			finish();
			overridePendingTransition(R.anim.fade, R.anim.fade);
			break;
		case R.id.se_title_edit:
			bj = false;
			// From the main screen, the title opens a fresh search screen with the keyword
			// cleared; otherwise this screen closes and returns to the search screen behind it.
			if("fromMain".equals(myTitle)){
				ConfigConstants.searchKeyWords = "";
				Intent intent = new Intent(SearchResultActivity.this,SearchAdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("titleedit","fromMain");
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				finish();
			}
			overridePendingTransition(R.anim.fade, R.anim.fade);
			break;
		case R.id.se_spinner_layout:
			bj = false;
			if(!"fromMain".equals(myTitle)){
				popSearchWindow = new MenuPopSearch(
						R.layout.item_ad_pop,context);
				if(popSearchWindow != null){
					if (popSearchWindow.isShowing()) {
						popSearchWindow.dismiss();
					} else {
						popSearchWindow.showAsDropDown(v);
					}
				}
			}
			break;
		case R.id.se_address:
			bj = false;
			cityChangeManager.showCity();
			break;
		case R.id.se_wo:
			bj = false;
			if (slidingMenu.isShown()) {
				slidingMenu.showMenu();
			} else {
				slidingMenu.showContent();
			}
			break;
		case R.id.woyaokaidian:
			bj = false;
			// Requires a login; myShopSize from the last count request picks which shop page to
			// open.
			if(App.hasLogined()){
				if(myShopSize > 0){
					Intent intent = new Intent(context,InfoViewActivity.class);
					intent.putExtra("title", "我的店铺");
					intent.putExtra("url", "http://mall.example/wolm/myShop/myshop.html?flag=1");
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,InfoViewActivity.class);
					intent.putExtra("title", "我的店铺");
					intent.putExtra("url", "http://mall.example//wolm/myShop/openStore.html");
					startActivity(intent);
				}
			}else{
				startActivity(new Intent(context,LoginActivity.class));
			}
			break;
		default:
			break;
		}
		if(!bj){
			return;
		}else{
			// For example, clicking the second tab gives i=1. The tab is restyled, sortType
			// becomes "3", and the list and collected positions are cleared before page 1 is
			// fetched.
			for(int i=0;i<dianPuArray.length;i++){
				if(v.getId() == dianPuArray[i]){
					changeDianpuTag(i,dianPuArray.length,dianPuTvArray);
					if(i == 0){
						sortType = "1";
					}else if(i == 1){
						sortType = "3";
					}else{
						sortType = "";
					}
					list.clear();
					positionList.clear();
					pageNo = 1;
					getHotSearchData();
					break;
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
	}
	/**
	 * listview 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// The page is advanced before the check. With totalPage 3 and pageNo moving to 4, no
		// request is sent and the footer is stopped.
		pageNo++;
		if(pageNo <= totalPage){
			getHotSearchData();
		}else{
			Toast.makeText(context, "已加载完成", Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
		}
		
	}
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single back press closes the screen with the fade animation; held-key repeats are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.fade, R.anim.fade);
		}
		return false;
	}
	
	
	private List<SearchResultEntity> gList;
	private List<SearchResultEntity> list;
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared on stop so only a return from the shop page itself suppresses the next reload.
		isFromWeb=false;
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so this flag is already set when onResume decides
		// whether to reload.
		if(requestCode == JUMPFROMWEB){
			isFromWeb=true;
		}
		// Resumes the shop tap that started the login, but only if the login succeeded and a
		// target was saved.
		if(requestCode == 1112 && App.hasLogined() && !TextUtils.isEmpty(flagUrl)){
			IntentMannger.gotoWeb(context, flagUrl, flagTitle, 0);
		}
	}
	
	protected void initListener() {
	}

	protected void initView() {
		listView = (XListView) findViewById(R.id.search_listview);
		backImageView = (ImageView) findViewById(R.id.se_backBtn);
		spinnerLayout = (LinearLayout) findViewById(R.id.se_spinner_layout);
		guangOrDianTv = (TextView) findViewById(R.id.se_guanggao_tv);
		
		dianpuTitleLayout=(LinearLayout) findViewById(R.id.se_dianputitle);
		ad_search_spinner = (ImageView)findViewById(R.id.ad_search_spinner); 
		
		choseAddress = (RelativeLayout) findViewById(R.id.se_address);
		wo = (ImageView) findViewById(R.id.se_wo);
		editTv = (TextView) findViewById(R.id.se_title_edit);
		totalNum = (TextView) findViewById(R.id.se_totalnum);
		citySelectText = (TextView) findViewById(R.id.se_address_tv);
		bottom_iv = (ImageView) findViewById(R.id.search_dianpu);
		woyaokaidian = (Button) findViewById(R.id.woyaokaidian);
		// Replaces each slot of dianPuTvArray with the real tab view, matched by index to
		// dianPuArray.
		for(int i=0;i<dianPuArray.length;i++){
			dianPuTvArray[i] = (TextView) findViewById(dianPuArray[i]);
		}
	}
	
	private void initlistview() {
		// Only pull-up paging is enabled; onRefresh is never triggered because pull-down is off.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}
	
	private void initClickListener() {
		backImageView.setOnClickListener(this);
		editTv.setOnClickListener(this);
		spinnerLayout.setOnClickListener(this);
		choseAddress.setOnClickListener(this);
		wo.setOnClickListener(this);
		woyaokaidian.setOnClickListener(this);
		for(int i=0;i<dianPuTvArray.length;i++){
			dianPuTvArray[i].setOnClickListener(this);
		}
	}
	
	private int[] dianPuArray;
	private TextView[] dianPuTvArray;
	/**
	 * The three TextView fields are still unassigned here, so the array starts with null slots
	 * until initView fills them.
	 */
	private void initArray() {
		dianPuArray = new int[]{R.id.se_chuangjiantv,R.id.se_guanggaotv,R.id.se_sahngpintv};
		dianPuTvArray = new TextView[]{chuangjianTv,guanggaoTv,shangpinTv};
	}
	
	/**
	 * The menu slides in from the right, is 90dp wide after dip2px, and opens only from a drag at
	 * the screen margin; its fragment receives "number" 0.
	 */
	private void initSlindingMenu() {
		// configure the SlidingMenu
		slidingMenu = new SlidingMenu(context);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setMenu(R.layout.item_sliding_layout );
		slidingMenu.setBehindWidth(dip2px(90));
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		SlidingMenuFragment slidingFragment = new SlidingMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("number", 0);
		slidingFragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.sliding_layout, slidingFragment).commit();
	}
	
	private DianPuEntity dianpuEntity;
	
	/**
	 * The province code is re-read from App rather than taken from the arguments. The province
	 * name is shown and paging restarts from page 1.
	 */
	@Override
	public void onCitySelect(String province, String city) {
		this.provinceCode =App.getAreaCode();
		citySelectText.setText(province);
		list.clear();
		positionList.clear();
		pageNo = 1;
		getHotSearchData();
	}
	/**
	 * 修改店铺标签（选中和未选中）
	 * @param n  选中的位置
	 * @param length 标签的长度
	 * @param tv TextView数组
	 */
	private void changeDianpuTag(int n,int length,TextView[] tv){
		// The selected tab gets white text, and the unselected ones grey. The two end tabs use
		// rounded-corner drawables and the middle one a flat colour. For example, n=1 gives tab 0
		// the white rounded left drawable, tab 1 an orange fill and tab 2 the white rounded right
		// drawable.
		for(int i=0;i<length;i++){
			if(n == i){
				tv[i].setTextColor(Color.parseColor("#ffffff"));
				if(i == 0){
					tv[i].setBackgroundResource(R.drawable.dianpu_coner);
				}else if(i == 2){
					tv[i].setBackgroundResource(R.drawable.dianpu_coner_right);
				}else{
					tv[i].setBackgroundColor(Color.parseColor("#ff6600"));
				}
			}else{
				tv[i].setTextColor(Color.parseColor("#c0c0c0"));
				if(i == 0){
					tv[i].setBackgroundResource(R.drawable.dianpu_coner_w);
				}else if(i == 2){
					tv[i].setBackgroundResource(R.drawable.dianpu_coner_right_w);
				}else{
					tv[i].setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
		}
	}
	

	
	/**
	 * 自定义listview的Adapter
	 * 使用到ImageLoader
	 */
    class GuangGaoAdapter extends BaseAdapter
	{
		/**
		 * Rows come straight from the activity's list, so notifyDataSetChanged must follow every
		 * change to list.
		 */
		@Override
		public int getCount() {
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

		/**
		 * Recycled rows reuse the ViewHodler stored in the tag, so the child views are looked up
		 * only once per inflated row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler vh = null;
			final String muPosition = Integer.toString(position);
			if(convertView==null)
			{
				vh = new ViewHodler();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_dianpu, null);
				vh.imageView = (CircularImage) convertView.findViewById(R.id.se_touxiang_imageview);
				vh.shopName = (TextView) convertView.findViewById(R.id.se_shopname);
				vh.content = (TextView) convertView.findViewById(R.id.se_shopcontent);
				vh.coeectNum = (TextView) convertView.findViewById(R.id.se_collectnum);
				vh.appraiseNum = (TextView) convertView.findViewById(R.id.se_pingjianum);
				vh.collect = (ImageView) convertView.findViewById(R.id.se_ad_r_collect);
				vh.dianpuLayout = (LinearLayout) convertView.findViewById(R.id.item_dianpu_layout);
				convertView.setTag(vh);
			}else{
				vh = (ViewHodler) convertView.getTag();
			}
			
			final SearchResultEntity dianPugGlistEntity = list.get(position);
			String shopCollectNum = dianPugGlistEntity.getShopCollectNum();
			vh.collectType = shopCollectNum;
			vh.shopName.setText(dianPugGlistEntity.getShopName());
			vh.content.setText(dianPugGlistEntity.getShopContent());
			vh.coeectNum.setText(shopCollectNum);
			vh.appraiseNum.setText(dianPugGlistEntity.getShopOrderNum());
			// A row shows the collected icon if its position is in positionList or if it is the
			// user's own shop.
			if(positionList.contains(muPosition) || "1".equals(dianPugGlistEntity.getIsMyself())){
				vh.collect.setImageResource(R.drawable.item_guanggao_shoucang2);
			}else{
				vh.collect.setImageResource(R.drawable.item_guanggao_shoucang1);
			}
			// The logo path from the entity is relative and is appended to the upload prefix.
			imageLoader.displayImage("http://mall.example/wolm/upload/"+
					dianPugGlistEntity.getShopLogoUrl(), vh.imageView, options);
			
			final ViewHodler hodler = vh;
			// Both listeners are attached again on every bind, because a recycled row may now show
			// a different shop and position.
			vh.dianpuLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String title = (dianPugGlistEntity.getShopName())+"";
					String url = "";
					// An isMyself value of "0" opens the visitor shop page; any other value opens
					// the owner's shop home.
					if("0".equals(dianPugGlistEntity.getIsMyself())){
						//非自己店铺
						url = "http://mall.example/wolm/myShop/strollShop2.html?shopid="+dianPugGlistEntity.getShopId();
					}else{
						//自己店铺
						url = "http://mall.example/wolm/myShop/myStoreHome.html?shopId="+dianPugGlistEntity.getShopId();
					}
					// A logged-out user's target is saved first, so onActivityResult can open it
					// after the login screen returns with request 1112.
					if(App.hasLogined()){
						Intent it = new Intent(context, InfoViewActivity.class);
						it.putExtra("title", title);
						if("0".equals(dianPugGlistEntity.getIsMyself())){
							it.putExtra("url", url);
						}else{
							it.putExtra("url", url);
						}
						SearchResultActivity.this.startActivityForResult(it, JUMPFROMWEB);
					}else{
						flagTitle = title;
						flagUrl = url;
						Intent intent = new Intent(context,LoginActivity.class);
						SearchResultActivity.this.startActivityForResult(intent, 1112);
					}
				}
				
			});
			vh.collect.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(App.hasLogined()){
						if("1".equals(dianPugGlistEntity.getIsMyself())){
							//这是自己的店，无法收藏
							Toast.makeText(context, "这是您自己的店，无法收藏", 10).show();
						}else{
							String collectType = "";
							// The icon and positionList are switched before the request is sent. A
							// collectType of "0" accompanies adding and "1" accompanies removing,
							// matching the failure toasts in collect.
							if(!positionList.contains(muPosition)){
								collectType = "0";
								positionList.add(muPosition);
								hodler.collect.setImageResource(R.drawable.item_guanggao_shoucang2);
							}else{
								collectType = "1";
								positionList.remove(muPosition);
								hodler.collect.setImageResource(R.drawable.item_guanggao_shoucang1);
							}
							collect(dianPugGlistEntity.getShopId(),collectType);
						}
					}else{
						//先登录
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(intent);
					}
				}
				
			});
			return convertView;
		}

	}
    
	/**
	 * 广告中的标签：广告和点铺
	 * 中间的蒙版
	 *
	 */
	public class MenuPopSearch extends PopupWindow {
		private View popView;
		private Context mContext;
		private int resId;
		private LayoutInflater inflater;

		/**
		 * The context must be an Activity, because init casts it to read the display metrics.
		 */
		public MenuPopSearch(int resId, Context activity) {
			super(activity);
			this.resId = resId;
			this.mContext = activity;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			init();
		}

		public void init() {
			DisplayMetrics dm = new DisplayMetrics();
			popView = inflater.inflate(resId, null);
			popView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			this.setContentView(popView);
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			//popwindow的宽度
			this.setWidth((int) (dm.widthPixels/3.2));
			this.setHeight(dip2px(90));
			//设置背景透明
			this.setBackgroundDrawable(new ColorDrawable(0));
			this.setFocusable(true);

			LinearLayout layout = (LinearLayout) popView.findViewById(R.id.ad_popwindow);
			layout.getBackground().setAlpha(250);
			
			LinearLayout btn1 = (LinearLayout) popView
					.findViewById(R.id.ad_guanggaolayout);
			LinearLayout btn2 = (LinearLayout) popView
					.findViewById(R.id.ad_shangpulayout);
			TextView guanggaoTv = (TextView) popView.findViewById(R.id.ad_popwindow_ad_tv);
			TextView dianpuTv = (TextView) popView.findViewById(R.id.ad_popwindow_dp_tv);
			ImageView guanggaoIv = (ImageView) popView.findViewById(R.id.ad_popwindow_ad_iv);
			ImageView dianpuIv = (ImageView) popView.findViewById(R.id.ad_popwindow_dp_iv);
			// The option matching the current label text is shown in orange with its active icon;
			// onCreate sets that label to the shop option.
			if(Guang_Gao.equals(guangOrDianTv.getText().toString())){
				guanggaoTv.setTextColor(Color.parseColor("#fe7f05"));
				dianpuTv.setTextColor(Color.parseColor("#ffffff"));
				guanggaoIv.setImageResource(R.drawable.ad_guanggao1);
				dianpuIv.setImageResource(R.drawable.ad_dianpu2);
			}else{
				guanggaoTv.setTextColor(Color.parseColor("#ffffff"));
				dianpuTv.setTextColor(Color.parseColor("#fe7f05"));
				guanggaoIv.setImageResource(R.drawable.ad_guanggao2);
				dianpuIv.setImageResource(R.drawable.ad_dianpu1);
			}
			
			//按钮监听
			ButtonListener listener = new ButtonListener();
			btn1.setOnClickListener(listener);
			btn2.setOnClickListener(listener);
			
			// The popup view must be focusable to receive key events; the menu key then dismisses
			// it.
			popView.setFocusableInTouchMode(true);
			popView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_MENU)
							&& (MenuPopSearch.this.isShowing())) {
						MenuPopSearch.this.dismiss();
						return true;
					}
					return false;
				}
			});
		}

		/**
		 * Either choice stores the category in ConfigConstants.isShop and closes this screen, so
		 * the previous screen reads the choice.
		 */
		private class ButtonListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ad_guanggaolayout:
					ConfigConstants.isShop ="广告";
					SearchResultActivity.this.finish();
					overridePendingTransition(R.anim.fade, R.anim.fade);
					break;
				case R.id.ad_shangpulayout:
					ConfigConstants.isShop =" ";
					SearchResultActivity.this.finish();
					overridePendingTransition(R.anim.fade, R.anim.fade);
					break;
				default:
					break;
				}
				if (MenuPopSearch.this.isShowing()) {
					MenuPopSearch.this.dismiss();
				}
			}
		}

	}
	/**
	 * Caches a row's child views; one instance is stored as each row view's tag.
	 */
	class ViewHodler
	{
		private CircularImage imageView;
		private TextView shopName;
		private TextView content;
		private TextView coeectNum;
		private TextView appraiseNum;
		private ImageView collect;
		private String collectType;
		private LinearLayout dianpuLayout;
	}
	/**
	 * Rounds to the nearest pixel. For example, 90dp at density 2.0 gives 180.5, which becomes
	 * 180, and at density 1.5 gives 135.5, which becomes 135.
	 */
	public int dip2px(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	//查询传递的参数
	private void getHotSearchData() {
		// Queries one page for the keyword shown in editTv, using the current provinceCode,
		// sortType and pageNo.
		RequestParams params = new RequestParams();
		params.put("getType", "1");
		params.put("searchKeyWord", editTv.getText().toString());
		params.put("provinc", provinceCode);
		params.put("sortType", sortType);
		params.put("pageNo", pageNo+"");
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		App.getAsyncHttpClient().post("http://mall.example/wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart() {
				// The empty-result image is hidden while any request runs; onSuccess or onFailure
				// decides whether it comes back.
				if(pageNo==1){
					dialog.show();
				}
				bottom_iv.setVisibility(View.GONE);
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either outcome, so the dialog and the load-more footer are
				// always released.
				dialog.cancel();
				listView.stopLoadMore();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					String code = null;
					String msg = null;
					try {
						JSONObject jo = new JSONObject(content);
						code = jo.optString("code");
						msg = jo.optString("msg");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If the body is not JSON, code stays null and the message branch runs
					// instead.
					if("0000".equals(code)){
						dianpuEntity = JsonParserUtils.parseDianPuData(content);
						gList = dianpuEntity.getgList();
						if(gList!=null){
							// The new rows are offset by the current list size. For example, with
							// 20 rows loaded, a collected third item on the next page records "22"
							// before the page is appended.
							for(int i=0;i<gList.size();i++){
								if("1".equals(gList.get(i).getIsCollected())){
									positionList.add(Integer.toString(list.size()+i));
								}
							}
							list.addAll(gList);
						}
						
						totalNum.setText(dianpuEntity.getLimit().getTotalNum()+"");
						// A total of "0" swaps the list for the empty-result image.
						if("0".equals(dianpuEntity.getLimit().getTotalNum())){
							listView.setVisibility(View.GONE);
							bottom_iv.setVisibility(View.VISIBLE);
						}else{
							listView.setVisibility(View.VISIBLE);
							bottom_iv.setVisibility(View.GONE);
						}
						pageNum = dianpuEntity.getLimit().getPageNum();
						totalPage = dianpuEntity.getLimit().getTotalPage();
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
					
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// A failed page is rolled back, so the next load-more asks for the same page
				// again; page 1 stays at 1.
				if(pageNo > 1){
					pageNo--;
				}
				bottom_iv.setVisibility(View.VISIBLE);
				super.onFailure(error, content);
			}
		});
	}
	//我要开店的数据
	private void getMyShopData() {
		// Fetches the user's shop count to set the shop button label and myShopSize.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		App.getAsyncHttpClient().post("http://mall.example/wlm/tWlmShopClient//twlmMyShopCount.client", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, String data) {
				super.onSuccess(statusCode, data);
				if (statusCode == 200) {
					if (!TextUtils.isEmpty(data)) {
						try {
							JSONObject jo = new JSONObject(data);
							// optInt yields 0 when the key is missing, so the button falls back to
							// the open-shop label.
							myShopSize = jo.optInt("myShopSize");
							if(myShopSize > 0){
								woyaokaidian.setText("进入我的店铺");
							}else{
								woyaokaidian.setText("我也要开店");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	/**
	 * 收藏
	 */
	private void collect(final String shopId,final String collectType){
		// Sends a collect ("0") or cancel ("1") request for one shop. The row icon has already
		// been switched by the caller.
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("collectType", collectType);
		params.put("access_token", App.getAccess_token());
		App.getAsyncHttpClient().post("http://mall.example/wlm/tWlmShopClient/ShopCollectionClient.client", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, String data) {
				super.onSuccess(statusCode, data);
				if (statusCode == 200) {
					try {
						JSONObject jo = new JSONObject(data);
						String flag = jo.optString("flag");
						// Success is silent. Any flag other than "ok", an unparsable body or a
						// network failure only shows the matching failure toast.
						if(!"ok".equals(flag)){
							if("0".equals(collectType)){
								Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if("0".equals(collectType)){
							Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if("0".equals(collectType)){
					Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 控件转换的泛型方法，强制转换，无需写子类
	 */
	protected <T extends View> T binView(int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) findViewById(id);
	}
}
