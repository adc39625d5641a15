/*
 * Shows the user's profile screen: avatar, nickname, growth level and progress bar, message badge,
 * three caifu figures, an order grid and paged grids of personalList items. Data comes from a
 * cached JSON string read in onCreate and from a POST that loadMenuData sends on every onResume.
 * Both go through paserData, which caches fresh responses, fills user and userInfo, redraws the
 * top area via setTopUserUI and binds the click listeners again through initListener. The built
 * view is kept in fragmentCacheView and returned on later onCreateView calls, so setup runs once
 * per instance. Tapping the avatar leads through the camera or the gallery, then
 * CropSquareActivity, then an upload on a background thread whose result comes back to the main
 * thread through the Handler field.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrolix.woapp.R;
import com.melrolix.woapp.adapter.UserOrderAdapter;
import com.melrolix.woapp.adapter.UserTuiguangAdapter;
import com.melrolix.woapp.adapter.UserViewPagerAdapter;
import com.melrolix.woapp.adapter.UserYewuAdapter;
import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.entity.DaoHangEntity;
import com.melrolix.woapp.entity.DaohangItemEntity;
import com.melrolix.woapp.entity.DictionaryindexDTO;
import com.melrolix.woapp.entity.MyWLMEntity;
import com.melrolix.woapp.entity.User;
import com.melrolix.woapp.entity.UserInfo;
import com.melrolix.woapp.ui.view.CProgressBar;
import com.melrolix.woapp.ui.view.CScrollView;
import com.melrolix.woapp.ui.view.CircularImage;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.ui.view.MeasureGridView;
import com.melrolix.woapp.ui.view.PagerIndicator;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.DisplayUtils;
import com.melrolix.woapp.utils.FactoryCalss;
import com.melrolix.woapp.utils.FileUtils;
import com.melrolix.woapp.utils.ImageUtil;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserFragment extends BaseFragment {
    
    /**
     * Passed to paserData from onCreateView; it is never assigned here, so it stays false and the
     * cached string is written back to the cache when it is parsed.
     */
    private boolean isCache;
    private String cacheContent;
    
    /**
     * Last parsed response; null until paserData runs, and checked before the listeners that read
     * from it are bound.
     */
    private MyWLMEntity myWLMEntity;
    private User user;
    private UserInfo userInfo;
    /**
     * Backing list handed to userOrderAdapter; setTopUserUI clears it and refills it with every
     * entry of myOrderList except the first.
     */
    private List<DictionaryindexDTO> orderList;
    private DisplayImageOptions options;
    private UserOrderAdapter userOrderAdapter;
    private List<DaohangItemEntity> personalList;
    private List<DaohangItemEntity> yeWuList;
    /**
     * Full order list from the response; its first entry is left out of the grid and supplies the
     * link that myOrderTv opens.
     */
    private List<DictionaryindexDTO> myOrderList;
    
    /**
     * Written by upLoadBgImg on the worker thread and read by the Handler after the success
     * message, so the avatar shows the same decoded image that was sent.
     */
    private Bitmap photoBM;
    
    
    private RelativeLayout titleLayout;
    private TextView titleTv;
    private ImageView titleSettingIv;
    private ImageView titleMessageIv;
    FrameLayout topFrameLayout;
    
    private CScrollView scrollView;
    
    /*
     * top layout
     */
    private TextView xioahongdianTv;
    private ImageView xiaohongdianIv;
    
    private ImageView messageIv;
    private LinearLayout userTopLayout;
    private LinearLayout userUnLoginLayout;
    private LinearLayout userVipLayout;
    private ImageView userVipImage;
    private Button userLoginButton;
    private LinearLayout userLoginLayout;
    private CircularImage userCircularImage;
    private TextView userNameTv;
    private ImageView userVipIv;
    private CProgressBar userCprogressbar;
    private TextView userChengZhangTv;
    private TextView userLevelTv;
    
    /*
     * cai fu
     */
    private TextView caifuYueTv;
    private TextView caifuYuguTv;
    private TextView caifuLeijiTv;
    private TextView caifuXiangqingTv;//财富详情
    
    private LinearLayout caifuYueLayout;
    private LinearLayout caifuYuguLayout;
    private LinearLayout caifuLeijiLayout;
    
    /*
     * order
     */
    private MeasureGridView orderGridView;
    private TextView myOrderTv;
    
    private ViewPager yewuViewPager;
    private PagerIndicator yewuPagerIndicator;
    
    private ViewPager tuiguangViewPager;
    private PagerIndicator tuiGuangIndicator;
    private UserTuiguangAdapter tuiGuangAdapter;
    
    
    
    private LoadingDialog dialog ;
    
    /**
     * Static target file for the camera; doTakePhoto sets it before the camera starts, and the
     * CAMERA_WITH_DATA result reads it.
     */
    public static File mCurrentPhotoFile;// 照相机拍照得到的图片
    private File PHOTO_DIR;
    private String fileName;
    
    private String imagePath;
    
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private final int CAMERA_WITH_DATA = 100;
    private final int XIANGCE_WITH_DATA = 102;
    private final int FROMCROM = 103;
    /**
     * Message what codes that upLoadBgImg sends to the Handler.
     */
    private final int FASONGSUCCESS = 104;
    private final int FASONGFAIL = 105;
    public static String shopId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragmentCacheView is null only before the first onCreateView, so this setup runs once
        // per instance and the adapter, lists and dialog stay bound to the cached view.
        if(fragmentCacheView == null){
        	cacheContent =  cacheDao.getData("WOLIANMENG");
        	orderList = new ArrayList<DictionaryindexDTO>();
        	// personalList comes from the bundle and may be null; onCreateView builds its pages
        	// only when it is present.
        	personalList = bundle.getParcelableArrayList("personalList");
        	userOrderAdapter = new UserOrderAdapter(orderList, context,this);
        	// All three placeholders use the same drawable; RGB_565 uses two bytes per pixel
        	// instead of four.
        	options = new DisplayImageOptions.Builder().cacheInMemory(true)
        			.cacheOnDisk(true).showImageForEmptyUri(R.drawable.home_shopphoto) 
        			.showImageOnFail(R.drawable.home_shopphoto) 
        			.showImageOnLoading(R.drawable.home_shopphoto)
        			.bitmapConfig(Bitmap.Config.RGB_565)
        			.delayBeforeLoading(100)
        			.build();
        	dialog = new LoadingDialog(context, R.style.LoginDialog);
        	dialog.setToast("正在上传，请稍后");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A cached view can still be attached to its previous container, and Android rejects
    	// adding a view that already has a parent, so it is detached before being returned.
    	if(fragmentCacheView != null){
        	  ViewGroup vp = (ViewGroup)fragmentCacheView.getParent();  
        	  if(vp != null){
        	      vp.removeView(fragmentCacheView);  
        	  }
        	  return fragmentCacheView;
        }
        mView = inflater.inflate(R.layout.user, container, false);
        initView();
        initWinLayout();
        initListener();
        // The title bar starts fully transparent over the header; the scroll listener raises its
        // alpha.
        titleLayout.setBackgroundColor(0xfffb5f01);
        titleLayout.getBackground().setAlpha(0);
        orderGridView.setAdapter(userOrderAdapter);
        
        // 8 items per page in 4 columns, which gives two rows per page.
        if(personalList != null ){
        	intiGridView(personalList, yewuPagerIndicator, yewuViewPager, 8, 4);
        }
        // Draws from the cached content right away, so the screen is filled before loadMenuData
        // responds.
        paserData(cacheContent,isCache);
        fragmentCacheView = mView;
        return fragmentCacheView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case CAMERA_WITH_DATA:// 点击拍照后，获得照片，并编辑裁剪完毕后，发送(相机)
            // The camera writes to mCurrentPhotoFile through EXTRA_OUTPUT, so the path comes from
            // that file and not from data.
            if (resultCode == Activity.RESULT_OK && mCurrentPhotoFile != null) {
                Intent intent = new Intent(context, CropSquareActivity.class);
                intent.putExtra("path", mCurrentPhotoFile.getPath()); // 图片全路径
                startActivityForResult(intent, FROMCROM);
                
            }
            break;
        case XIANGCE_WITH_DATA:// 点击相册后，选择图片，并编辑裁剪完毕后，发送(相册)
            if (data != null) {
                // getRealFilePath is called twice; this first call only screens out URIs that
                // yield no file path.
                if (ImageUtil.getRealFilePath(context, data.getData()) != null) {
                    Intent intent = new Intent(context, CropSquareActivity.class);
                    Uri uri = data.getData();
                    if (uri != null) {
                        intent.putExtra("path", ImageUtil.getRealFilePath(context, uri)); // 图片全路径
                        startActivityForResult(intent, FROMCROM);
                    }
                }
               
            }
            break;
        case FROMCROM: // 点击照相后，获取图片，截取方形，点击完成
            if (resultCode == Activity.RESULT_OK) {
                // The crop screen returns only an image name; FileUtils turns it into the full
                // path that upLoadBgImg decodes.
                imagePath = FileUtils.getImgPath(data.getStringExtra("imageName"));
                dialog.show();
                // upLoadBgImg does blocking HTTP I/O, which Android forbids on the main thread; it
                // reports back through the Handler, which also dismisses the dialog shown here.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        upLoadBgImg();
                    }
                }).start();
            }

            break;
        
        default:
            break;
        }
       
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Recorded so the loadMenuData callback can tell whether this fragment is still the
    	// current one before it shows its overlay.
    	fragmentName =UserFragment.class.getName();
    	// Refetches on every resume; the response redraws the screen through paserData.
    	loadMenuData();
    	changeUIByLoginStates();

        // When MainActivity sets this flag, the pages are rebuilt from the cached HOME_DAOHANG
        // data, and the flag is cleared so this happens once per request.
        if(MainActivity.isWoNeedFlash){
        	 String data = cacheDao.getData("HOME_DAOHANG");
        	 if(!TextUtils.isEmpty(data)){
        		 DaoHangEntity  daoHangEntity = JsonParserUtils.parseDaohang(data);
        		 if(daoHangEntity.getPersonalList()!=null){
             		personalList = daoHangEntity.getPersonalList();
             		intiGridView(personalList, yewuPagerIndicator, yewuViewPager, 8, 4);
             	}
        	 }
        	MainActivity.isWoNeedFlash = false;
        }
    }
    
    @Override
    protected void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.user_titlebar_layout);
        titleTv = (TextView) findViewById(R.id.user_title);
        titleSettingIv = (ImageView) findViewById(R.id.user_settting_iv);
        titleMessageIv = (ImageView) findViewById(R.id.user_message_iv);
        xioahongdianTv = (TextView) findViewById(R.id.user_xiaohongdian_tv);
        xiaohongdianIv = (ImageView) findViewById(R.id.user_xiaohongdian_iv);
        // messageIv looks up the same id as titleMessageIv, so the badge icon set in setTopUserUI
        // lands on the view that opens messages.
        messageIv = (ImageView) findViewById(R.id.user_message_iv);
        topFrameLayout = (FrameLayout) findViewById(R.id.user_info_layout);
        topFrameLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
        userVipLayout = (LinearLayout) findViewById(R.id.user_vip_layout);
        userUnLoginLayout = (LinearLayout) findViewById(R.id.user_info_unlogin_layout);
        userLoginButton = (Button) findViewById(R.id.user_info_login_button);
        userLoginLayout = (LinearLayout) findViewById(R.id.user_info_afterlogin_layout);
        userTopLayout = (LinearLayout) findViewById(R.id.user_info_top_layout);
        userCircularImage = (CircularImage) findViewById(R.id.user_touxiang_imageview);
        userNameTv = (TextView) findViewById(R.id.user_username);
        userVipIv = (ImageView) findViewById(R.id.user_viptext);
        userCprogressbar = (CProgressBar) findViewById(R.id.user_cprogressbar);
        userChengZhangTv = (TextView) findViewById(R.id.user_chengzhangzhi);
        userLevelTv = (TextView) findViewById(R.id.user_chengzhangzhides);
        
        scrollView = (CScrollView) findViewById(R.id.user_scrollview);
        
        
        caifuXiangqingTv = (TextView) findViewById(R.id.user_caifu_xiangqing);
        caifuYueTv = (TextView) findViewById(R.id.user_caifu_yue);
        caifuYuguTv = (TextView) findViewById(R.id.user_caifu_yugu);
        caifuLeijiTv = (TextView) findViewById(R.id.user_caifu_leiji);
        
        caifuYueLayout = (LinearLayout) findViewById(R.id.user_caifu_yue_layout);
        caifuYuguLayout = (LinearLayout) findViewById(R.id.user_caifu_yugu_layout);
        caifuLeijiLayout = (LinearLayout) findViewById(R.id.user_caifu_leiji_layout);
        
        myOrderTv = (TextView) findViewById(R.id.user_wodedingdan_tv);
        orderGridView = (MeasureGridView) findViewById(R.id.user_myorder_gridview);
        
        yewuViewPager = (ViewPager) findViewById(R.id.user_yewu_viewpager);
        yewuPagerIndicator = (PagerIndicator) findViewById(R.id.user_yewu_viewpager_indicate);
        
        
        tuiguangViewPager = (ViewPager) findViewById(R.id.user_tuiguang_viewpager);
        tuiGuangIndicator = (PagerIndicator) findViewById(R.id.user_tuiguang_viewpager_indicate);
    }

    @Override
    protected void initListener() {
    	titleSettingIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(SettingActivity.class, null);
			}
		});
    	titleMessageIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A fresh Bundle replaces the shared field; the callback is registered before
				// checkLogin is called with the context and request code 1022.
				bundle = new Bundle();
        		IntentMannger.IntentInferce ii = new IntentMannger.IntentInferce() {
        			@Override
        			public void todo() {
        				startActivity(MessageMainActivity.class, null);
        			}
        		};
        		IntentMannger.setIntentInterface(ii);
        		
        		IntentMannger.checkLogin(context, 1022);
			}
		});
        /*
         * 如果没有登录显示的布局
         */
        userLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(LoginActivity.class, null);
			}
		});
        userUnLoginLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(LoginActivity.class, null);
			}
		});
        userCircularImage.setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTouxinagDialog();
					}

				});
        /*
         * 用户头部
         */
        userVipLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// myWLMEntity is null until a response is parsed, so taps before then do nothing.
				if(myWLMEntity != null){
					startInfoActivity("会员等级", myWLMEntity.getMemberGrade());
				}
			}
		});
        scrollView.setOnScrollChangedListener(new CScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChangedListener(int l, int t, int oldl, int oldt) {
				// t is the vertical scroll offset, clamped to 0..51 so that t*5 stays within
				// 0..255; e.g. t = 20 gives alpha 100, and any scroll past 51 px keeps the bar
				// opaque.
				if(t > 51){
					t = 51;
				}
				if(t < 0){
					t = 0;
				}
				int alpha = t * 5;
				
				titleLayout.getBackground().setAlpha(alpha);
			}
		});
        
        /*
         * 我的财富
         */
        
        if(myWLMEntity!=null){
        	final List<DictionaryindexDTO> myWealthList = myWLMEntity.getMyWealthList();
        	// Entry 0 is skipped and entries 1, 2 and 3 map to the three layouts, so the list
        	// needs at least four entries.
        	if(myWealthList!=null && myWealthList.size() > 3){
        		caifuYueLayout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    					startInfoActivity(myWealthList.get(1).getName(), myWealthList.get(1).getValueTwo());
    				}
    			});
                caifuYuguLayout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    					startInfoActivity(myWealthList.get(2).getName(), myWealthList.get(2).getValueTwo());
    				}
    			});
                caifuLeijiLayout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    					startInfoActivity(myWealthList.get(3).getName(), myWealthList.get(3).getValueTwo());
    				}
    			});
        	}
        	
        }
        
        caifuXiangqingTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context,
						MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity instance; the tab is passed both
				// as the extra and through ConfigConstants.mainTabFlag.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tag", "help");
				ConfigConstants.mainTabFlag = "help";
				context.startActivity(i);
			}
		});
        
        myOrderTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The first order entry supplies the link, and the true flag marks the page as an
				// order page.
				if(myOrderList != null &&
						myOrderList.size() > 0){
					startInfoActivity(true, "我的订单", myOrderList.get(0).getValueTwo());
				}else{
					UIUtils.showToast(context, "数据出错");
				}
			}
		});
        // Only the scroll position and offset are forwarded, so the indicator follows the drag
        // continuously.
        yewuViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {}
				@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				yewuPagerIndicator.onPageScrolled(arg0, arg1);
			}
				@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
        
        tuiguangViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {}
				@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				tuiGuangIndicator.onPageScrolled(arg0, arg1);
			}
				@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
        
        userLoginLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startInfoActivity("个人资料", 
						"http://union-app.example/wolm/personalInfo/personalInfo.html");
			}

			
		});
    }
    
    private void changeUIByLoginStates(){
    	/*
    	 * 根据是否登陆 显示不同的界面
    	 */
		if(App.hasLogined()){
			userLoginLayout.setVisibility(View.VISIBLE);
			userUnLoginLayout.setVisibility(View.GONE);
			titleTv.setText("我的沃联盟");
		}else{
			userLoginLayout.setVisibility(View.GONE);
			userUnLoginLayout.setVisibility(View.VISIBLE);
			titleTv.setText("登录");
		}
    }


    /**
     * intiGridView:初始化GridView(导航内容)，每页pagerCount个，不足一页用null补齐
     */
	private void intiGridView(List<DaohangItemEntity>list,PagerIndicator indicator,ViewPager viewpager,int pagerCount,int count){
		// Each grid is one screen wide, so the pager shows one page at a time.
		int screenWidth = DisplayUtils.getScreenWidthPixels(getActivity());
		List<MeasureGridView> gridViews = new ArrayList<MeasureGridView>();
		List<DaohangItemEntity> childList = new ArrayList<DaohangItemEntity>();
		// Items are grouped into pages of pagerCount; e.g. 11 items with pagerCount 8 give one
		// full page and a remainder of 3, which is padded with 5 nulls into a second page.
		for(DaohangItemEntity entity:list){
			childList.add(entity);
			if(childList.size() == pagerCount){
				MeasureGridView gridView = createGridView(childList, screenWidth, count);
				gridViews.add(gridView);
				childList = new ArrayList<DaohangItemEntity>();
			}
		}
		
		// Padding keeps every page at the same cell count; an empty list yields no pages and an
		// indicator count of 0.
		if(childList.size() > 0){
			for( int i = childList.size();i<pagerCount;i++){
				childList.add(null);
			}
			MeasureGridView gridView = createGridView(childList, screenWidth, count);
			gridViews.add(gridView);
		}
		
        indicator.setCount(gridViews.size());
        UserViewPagerAdapter pagerAdapter =new UserViewPagerAdapter(gridViews);
		viewpager.setAdapter(pagerAdapter);
		
	}

	/**
	 * Builds one page: a grid of count columns whose two-pixel spacing lets the line_gray
	 * background show between cells.
	 */
	private MeasureGridView createGridView(List<DaohangItemEntity> list,int gvWidth,int count) {
		MeasureGridView gv = new MeasureGridView(context);
		gv.setNumColumns(count);
		gv.setHorizontalSpacing(2);
		gv.setVerticalSpacing(2);
		gv.setClickable(true);
		gv.setFocusable(true);
		gv.setBackgroundColor(context.getResources().getColor(
				R.color.line_gray));
		gv.setSelector(R.color.transparent);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(gvWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		gv.setLayoutParams(params);
		// Only the four-column layout gets an adapter; any other count returns an empty grid.
		if(count == 4){
			UserYewuAdapter adapter = new UserYewuAdapter(list, context,this);
			gv.setAdapter(adapter);
		}
		return gv;
	}
	
	/**
	 * loadMenuData:加载数据 
	 */
	private void loadMenuData(){
		RequestParams params=new RequestParams();//请求参数
		params.put("version", App.getAppVersion());
		params.put("c_id",App.getDeviceId_2());
		// params.toString() is logged before access_token is added, so the token stays out of the
		// log.
		MyDebugUtils.logHttpUrl("http://union-app.example/wlm/tWlmUserInfoClient/myWlmDict.client", params.toString());
		params.put("access_token",App.getAccess_token());
		App.getAsyncHttpClient().post("http://union-app.example/wlm/tWlmUserInfoClient/myWlmDict.client", params,new AsyncHttpResponseHandler(){

			/* (non Javadoc)
			 * Description:开始访问
			 * @see com.loopj.android.http.AsyncHttpResponseHandler#onStart()*/
			@Override
			public void onStart() {
				super.onStart();
			}

			/* (non Javadoc)
			 * Description:结束访问
			 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFinish()*/
			@Override
			public void onFinish() {
				super.onFinish();
			}

			/* (non Javadoc)
			 * Description:成功回调
			 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, java.lang.String)*/
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// false marks the content as fresh, so paserData replaces the cached copy.
				paserData(content,false);
				// The overlay appears only while this fragment is current and only once, because
				// the preference is set right after it is shown.
				if(UserFragment.class.getName().equals(fragmentName)){
					if(!preferences.getBoolean("userfirst")){
						final FactoryCalss factoryCalss = new FactoryCalss();
						factoryCalss.addMoBan(context, R.drawable.mengceng_wo);
						factoryCalss.img.setOnClickListener(new View.OnClickListener() {
			    			
			    			@Override
			    			public void onClick(View v) {
			    				factoryCalss.removeView();
			    			}
			    		});
						preferences.putBoolean("userfirst", true);
					}
				}

			}

			/* (non Javadoc)
			 * Description:请求错误
			 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(java.lang.Throwable, java.lang.String)*/
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			
		});
	}
	
	/**
	 * Empty or null content leaves the screen unchanged. Code 0000 draws the data, 0001 opens a
	 * page under request code 1008, and any other code shows the server's message.
	 */
	private void paserData(String content,boolean isCache){
		if(!TextUtils.isEmpty(content)){
        	myWLMEntity = JsonParserUtils.paserMyWLMJson(content);
        	if("0000".equals(myWLMEntity.getCode())){
        		if(!isCache){
        			cacheDao.delete("WOLIANMENG");
        			cacheDao.insert("WOLIANMENG", content);
        		}
        		user = myWLMEntity.getUser();
        		userInfo = myWLMEntity.getUserInfo();
        		setTopUserUI();
        		// Running initListener again binds the caifu listeners that need myWealthList; the
        		// other listeners are simply replaced.
        		initListener();
        	}else if("0001".equals(myWLMEntity.getCode())){
        		
        		Intent intent = new Intent(context, InfoViewActivity.class);
				intent.putExtra("title", "完善个人信息");
				intent.putExtra("url", "http://union-app.example/wolm/personalInfo/personalInfo_new.html");
				intent.putExtra("num", 3);
				// Request code 1008 has no case in onActivityResult, so its result falls to the
				// default branch.
				startActivityForResult(intent, 1008);
        	}else{
        		UIUtils.showToast(context, myWLMEntity.getMsg());
        	}
        }
	}
	
	private void setTopUserUI() {
		if(myWLMEntity==null){
			return;
		}
		// The avatar, name and level need both user and userInfo; the badge, caifu figures and
		// orders below need only myWLMEntity.
		if(userInfo!=null && user!=null){
			baseImageLoader.displayImage(userInfo.getUserPhoto(), userCircularImage, options);
			userCircularImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			userNameTv.setText(userInfo.getUserNickName());
			int userLevel = user.getUserLevel();
			// E.g. at level 2500, getMaxUpLevel gives 3000, so the text reports 500 more points to
			// the label that getStringUpLevel picks for values under 3000.
			if(userLevel >= 15000){
				userLevelTv.setText("您现在已经是最高等级会员！");
			}else{
				userLevelTv.setText("您还差"+(getMaxUpLevel(userLevel)-userLevel)+"成长值升级为"+(getStringUpLevel(userLevel)));
			}
			
			userVipIv.setImageResource(getStringUpLevelCurrent(userLevel));
			// At 15000 or more the bar's maximum equals the level, so it reads full; below that
			// the maximum is the next threshold, e.g. 2500 of 3000.
			if(userLevel > 14999){
				userCprogressbar.setMax(userLevel);
				userCprogressbar.setProgress(userLevel);
			}else {
				userCprogressbar.setMax(getMaxUpLevel(userLevel));
				userCprogressbar.setProgress(userLevel);
			}
			userChengZhangTv.setText("成长值："+userLevel);
		}
		
		// Logged-out users see the plain icon and zeros whatever the response holds.
		if(App.hasLogined()){
			if(myWLMEntity.getMsgCount() > 0){
				messageIv.setImageResource(R.drawable.home_messageicon_red);
			}else{
				messageIv.setImageResource(R.drawable.home_message_icon);
			}
			
			/*
			 * 余额，预估，累计
			 */
			List<DictionaryindexDTO> myWealthList = myWLMEntity.getMyWealthList();
			// Same indexes 1 to 3 as the click listeners; getValueTh is the displayed figure,
			// while getValueTwo is what the listeners pass as the url.
			if(myWealthList != null && myWealthList.size()>3){
				caifuYueTv.setText(myWealthList.get(1).getValueTh());
				caifuYuguTv.setText(myWealthList.get(2).getValueTh());
				caifuLeijiTv.setText(myWealthList.get(3).getValueTh());
			}
		}else{
			messageIv.setImageResource(R.drawable.home_message_icon);
			caifuYueTv.setText("0.00");
			caifuYuguTv.setText("0.00");
			caifuLeijiTv.setText("0.00");
		}
		
		/*
		 * 我的订单
		 */
		myOrderList = myWLMEntity.getMyOrderList();
		// A missing list is treated as empty, so the grid is cleared rather than left showing old
		// entries.
		if(myOrderList == null){
			myOrderList = new ArrayList<DictionaryindexDTO>();
		}
		orderList.clear();
		for(int i = 0;i<myOrderList.size();i++){
			// Entry 0 backs myOrderTv and is left out of the grid.
			if(i!=0){
				orderList.add(myOrderList.get(i));
			}
		}
		userOrderAdapter.updateAdapter(orderList);
	}

    private void startInfoActivity(String title, String url){
    	startInfoActivity(false, title, url);
    }
    /**
     * Fills the shared bundle with isOrder, title, num 4 and url, registers a callback that opens
     * InfoViewActivity with it, then passes the same bundle to checkLogin.
     */
    private void startInfoActivity(boolean isOrder,String title, String url){
    	
    	if(bundle == null){
        	bundle = new Bundle();
        }
        bundle.putBoolean("isOrder", isOrder);
        bundle.putString("title", title);
        bundle.putInt("num", 4);
        bundle.putString("url", url);
        
        IntentMannger.IntentInferce ii = new IntentMannger.IntentInferce() {
			@Override
			public void todo() {
				startActivity(InfoViewActivity.class, bundle);
			}
		};
      	IntentMannger.setIntentInterface(ii);
      	IntentMannger.checkLogin(context, bundle);
    }
   
   
    
    
    
    
    /**
     * Thresholds 1000, 3000, 7000 and 15000 pick the icon for the current band; e.g. 2500 gives
     * vip_tong, and 15000 or more gives vip_zuan.
     */
    private int getStringUpLevelCurrent(int cNum){
    	return cNum < 1000 ? R.drawable.vip_putong : cNum < 3000 ? R.drawable.vip_tong : cNum < 7000 ? R.drawable.vip_yin : cNum< 15000 ? R.drawable.vip_jin : R.drawable.vip_zuan;
    }
    
    /**
     * Returns the label of the band above cNum using the same thresholds; from 7000 upward both
     * remaining branches give the same label.
     */
    private String getStringUpLevel(int cNum){
    	return cNum < 1000 ? "铜牌会员" : cNum < 3000 ? "银牌会员" : cNum < 7000 ? "金牌会员" : cNum< 15000 ? "钻石会员" : "钻石会员";
    }
    
    /**
     * 获取最大成长值
     */
	private int getMaxUpLevel(int cNum) {
		// Upper bound of the band cNum falls in; e.g. 6999 gives 7000 and 7000 gives 15000. From
		// 15000 up it returns 99999999, which setTopUserUI avoids by using the level itself.
		return cNum < 1000 ? 1000 : cNum < 3000 ? 3000 : cNum < 7000 ? 7000 : cNum< 15000 ? 15000 : 99999999;
	}
    
    
	@SuppressWarnings("deprecation")
	public void showTouxinagDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item index 0 opens the gallery and 1 the camera; the camera needs mounted external
		// storage because the photo is written there.
		builder.setItems(new String[] { "从相册选取", "拍照" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							
							doPickPhotoFromGallery();
						} else if (which == 1) {
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED))
							{
								doTakePhoto();// 用户点击了从照相机获取

							} else
							{

								Toast.makeText(context, "请插入SD卡。。", 100)
										.show();
							}
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	private void doTakePhoto() {
		try {
			// The folder is created on demand before a file inside it is named.
			PHOTO_DIR = new File(
					Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			Date date = new Date(System.currentTimeMillis());
			// Quoted text is literal, so names are the fixed prefix plus a timestamp down to the
			// second, then .jpg.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IM_IMG'_yyyyMMdd_HHmmss");
			fileName = dateFormat.format(date) + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full picture to this file, which the
			// CAMERA_WITH_DATA branch then passes to the crop screen.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "相机设备启动失败！", Toast.LENGTH_LONG).show();
		}
	}

	private void doPickPhotoFromGallery() {
		try {
			// Launch picker to choose photo
			final Intent intent = new Intent(Intent.ACTION_PICK, null);
			// Picks from the external images URI; the chosen item comes back as data.getData()
			// under XIANGCE_WITH_DATA.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, XIANGCE_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(context, "打开相册失败!", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Created when the fragment is constructed, so it binds to that thread's looper and
	 * handleMessage runs there, where it can touch views and the dialog.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			
			// Dismissed on both outcomes, closing the dialog shown before the upload thread
			// started.
			dialog.dismiss();
			switch (msg.what) {
			case FASONGSUCCESS:
				JSONObject jo;
				try {
					jo = new JSONObject(json);
					String code = jo.optString("code");
					jo.optString("imgUrl");
					String msgs = jo.optString("msg");
					// On code 0000 the avatar shows the locally decoded photoBM instead of
					// reloading it from the server; JSON errors are only printed, and the old
					// avatar stays.
					if ("0000".equals(code)){
						userCircularImage.setImageBitmap(photoBM);
					}else{
						UIUtils.showToast(context, msgs);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FASONGFAIL:
				UIUtils.showToast(context, "上传失败");
				break;
			}
		};
	};
	
	/**
	 * 上传头像到服务器
	 */
	private void upLoadBgImg() {

		try {
			HttpClient httpclient = App.getHttpClient();
			HttpPost httppost = new HttpPost(
					"http://union-app.example/wlm/tWlmUserInfoClient/uploadPersonPhoto.client");
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("access_token", new StringBody(App.getAccess_token(),
					Charset.forName("UTF-8")));
			// Two-pass decode: the first pass with inJustDecodeBounds only reads the size and
			// returns no bitmap.
			BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; 
            
            photoBM = BitmapFactory.decodeFile(imagePath, options); 
            
            int width = options.outWidth; 
            
            // Integer division picks the sample factor; e.g. 2000 px wide gives 3, and anything
            // under 640 gives 0, which the decoder treats like 1, meaning no downsampling.
            int size = width /640; 
            options.inSampleSize = size; 
            
            options.inJustDecodeBounds = false; 
            
            photoBM = BitmapFactory.decodeFile(imagePath, options); 
			
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// Quality 100 re-encodes the downsampled bitmap as JPEG in memory; those bytes form
			// the myfiles part next to access_token and names.
			photoBM.compress(Bitmap.CompressFormat.JPEG, 100, bao);

			ByteArrayBody bab = new ByteArrayBody(bao.toByteArray(),
					"android.jpg");
			entity.addPart("myfiles", bab);
			httppost.setEntity(entity);
			entity.addPart("names", new StringBody("android.jpg",
					Charset.forName("UTF-8")));
			HttpResponse httpresponse = httpclient.execute(httppost);
			// Only status 200 counts as success; the body goes in msg.obj for the Handler to
			// parse.
			String res = null;
			// 判断请求是否成功
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的数据
				Message msg = new Message();
				msg.what = FASONGSUCCESS;
				res = EntityUtils.toString(httpresponse.getEntity());
				msg.obj = res;
				Handler.sendMessage(msg);
			} else {

				// Throwing sends non-200 replies into the same catch as network or decode errors,
				// so every failure ends in FASONGFAIL.
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = FASONGFAIL;
			Handler.sendMessage(msg);
		}
	}


}
