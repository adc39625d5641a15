/*
 * Application subclass holding process-wide state in static fields: preferences, two
 * AsyncHttpClient instances, the selected area code, login token and account, emoticon tables and
 * a FinalBitmap loader. onCreate builds all of this once per process. It publishes itself in
 * context, seeds or restores the area code from preferences, creates the HTTP clients, restores
 * login values, configures both image loaders, copies the bundled database when the file is
 * missing, and fills the emoticon tables. The static getters depend on onCreate having run first.
 * logOut resets the token, user id and improve-info flag.
 */
package com.melrolix.woapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melrolix.woapp.database.DBOpenHelper;
import com.melrolix.woapp.forum.entity.FatieGuanggaoEntity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.client.HttpClient;

public class App extends Application {

	/**
	 * Assigned in onCreate. getVersion, getDeviceId_2 and initDataBase dereference it, so they
	 * cannot run before onCreate.
	 */
	public static App context;
	private static SharePreferenceUtil preferences;
	private static AsyncHttpClient asyncHttpClient;
	private static AsyncHttpClient wobaHttpClient;
	public static int DEFAULTKEYBOARDHIGHT;
	private static int dpi;

	public static FinalBitmap finalBitmap;

	// 当前活动地区编号
	private static String areaCode = "110000";

	// 用户登录信息

	private static String access_token = "";
	/**
	 * Starts as "0", and logOut puts it back to "0".
	 */
	private static String userId = "0";
	public static List<String> mEmoticons = new ArrayList<String>();
	public static Map<String, Integer> mEmoticonsId = new HashMap<String, Integer>();
	public static List<String> mEmoticons_Zemoji = new ArrayList<String>();
	public static String commentUsername = " ";

	public static String wobaUserId = "";
	private static String userAccount;
	public static String myPhotoUrl = "";
	private static String isNeedImproveInfo;
	public static boolean hasLaunchNewsMessage = false;

	public static int KEYBOARDHIGHT;

	private static final String AVATAR_DIR = "avatar/";

	private static final String PHOTO_ORIGINAL_DIR = "photo/original/";

	private static final String PHOTO_THUMBNAIL_DIR = "photo/thumbnail/";

	private static final String STATUS_PHOTO_DIR = "statusphoto/";

	private Bitmap mDefaultAvatar;

	/**
	 * Each cache holds soft references, so the garbage collector may clear bitmaps under memory
	 * pressure; a lookup can find a key whose reference's get() returns null.
	 */
	public Map<String, SoftReference<Bitmap>> mAvatarCache = new HashMap<String, SoftReference<Bitmap>>();

	public Map<String, SoftReference<Bitmap>> mPhotoOriginalCache = new HashMap<String, SoftReference<Bitmap>>();

	public Map<String, SoftReference<Bitmap>> mPhotoThumbnailCache = new HashMap<String, SoftReference<Bitmap>>();

	public Map<String, SoftReference<Bitmap>> mStatusPhotoCache = new HashMap<String, SoftReference<Bitmap>>();

	public List<JigonggeTupian> pictureList;// 图片列表
	public List<FatieGuanggaoEntity> FatieGuanggaoEntityList;

	{
		pictureList = new ArrayList<JigonggeTupian>();
		FatieGuanggaoEntityList = new ArrayList<FatieGuanggaoEntity>();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first because SharePreferenceUtil and initDataBase both read the static
		// context.
		context = this;
		preferences = new SharePreferenceUtil(context);
		// On first run the default province (北京, areaCode's default) is stored by name and code.
		// Afterwards areaCode is replaced by the stored province code.
		if (TextUtils.isEmpty(preferences.getString("city_select_name"))) {
			preferences.putString("city_select_name", "北京");
			preferences.putString("provencecode", areaCode);
		} else {
			areaCode = preferences.getString("provencecode");
		}

		asyncHttpClient = new AsyncHttpClient();
		// Both clients time out after 60 * 1000 = 60000 ms and are given an empty user agent.
		asyncHttpClient.setTimeout(60 * 1000);
		asyncHttpClient.setUserAgent("");
		wobaHttpClient = new AsyncHttpClient();
		wobaHttpClient.setTimeout(60 * 1000);
		wobaHttpClient.setUserAgent("");

		// Login values are restored from preferences, so a token saved before a restart makes
		// hasLogined report true again.
		access_token = preferences.getString("prefenence_key_toekn");
		userAccount = preferences.getString("prefenence_key_ccount");
		isNeedImproveInfo = preferences.getString("isNeedImproveInfo");

		initImageLoader();
		initDataBase();
		initFinalBimap();
		// Builds 58 entries, for i = 1 to 58. For example, i = 3 maps "[zemoji3]" to the id of
		// drawable zemoji_e3, or to 0 if no such drawable exists. The same names go into both
		// lists.
		for (int i = 1; i < 59; i++) {
			String emoticonsName = "[zemoji" + i + "]";
			int emoticonsId = App.context.getResources().getIdentifier(
					"zemoji_e" + i, "drawable", App.context.getPackageName());
			mEmoticons.add(emoticonsName);
			mEmoticons_Zemoji.add(emoticonsName);
			mEmoticonsId.put(emoticonsName, emoticonsId);
		}
	}

	public static SharePreferenceUtil getPreference() {
		return preferences;
	}

	public static AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	public static AsyncHttpClient getWobaAsyncHttpClient() {
		return wobaHttpClient;
	}

	public static HttpClient getWobaHttpClient() {
		// Both getters dereference the async clients, so they may only be called after onCreate
		// has created them.
		return wobaHttpClient.getHttpClient();
	}

	public static HttpClient getHttpClient() {
		return asyncHttpClient.getHttpClient();
	}

	public static String getAreaCode() {
		return areaCode;
	}

	public static void setAreaCode(String areaCode) {
		App.areaCode = areaCode;
	}

	public static App getContext() {
		return context;
	}

	public static String getAccess_token() {
		return access_token;
	}

	public static void setAccess_token(String access_token) {
		App.access_token = access_token;
	}

	public static String getIsNeedImproveInfo() {
		return isNeedImproveInfo;
	}

	public static void setIsNeedImproveInfo(String isNeedImproveInfo) {
		App.isNeedImproveInfo = isNeedImproveInfo;
	}

	/**
	 * Only the exact string "yes" gives true; "n", which logOut sets, or null give false.
	 */
	public static boolean needImproveInfo() {
		if ("yes".equals(isNeedImproveInfo)) {
			// 是否需要完善信息
			return true;
		} else {
			return false;
		}
	}

	public static String getUserId_2() {
		return userId;
	}

	public static void setUserId(String userId) {
		App.userId = userId;
	}

	public static String getMyPhotoUrl() {
		return myPhotoUrl;
	}

	public static void setMyPhotoUrl(String myPhotoUrl) {
		App.myPhotoUrl = myPhotoUrl;
	}

	/**
	 * A null or empty id is replaced by a single space and stored, so this getter never returns an
	 * empty string.
	 */
	public static String getWobaUserId() {
		if (TextUtils.isEmpty(App.wobaUserId)) {
			App.wobaUserId = " ";
		}
		return App.wobaUserId;
	}

	public static void setWobaUserId(String wobaUserId) {
		App.wobaUserId = wobaUserId;
	}

	public List<FatieGuanggaoEntity> getFatieGuanggaoEntityList() {
		return FatieGuanggaoEntityList;
	}

	public void setFatieGuanggaoEntityList(
			List<FatieGuanggaoEntity> fatieGuanggaoEntityList) {
		FatieGuanggaoEntityList = fatieGuanggaoEntityList;
	}

	public List<JigonggeTupian> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<JigonggeTupian> pictureList) {
		this.pictureList = pictureList;
	}

	public static String getUserAccount() {
		return userAccount;
	}

	public static void setUserAccount(String userAccount) {
		App.userAccount = userAccount;
	}

	/**
	 * 登出时执行相关操作
	 */
	public static void logOut() {
		// In memory the token, user id and flag are reset. In preferences only the token and flag
		// are cleared, and userAccount keeps its value. Both "n" and "" make needImproveInfo
		// return false.
		setAccess_token("");
		setUserId("0");
		setIsNeedImproveInfo("n");
		preferences.putString("prefenence_key_toekn", "");
		preferences.putString("isNeedImproveInfo", "");
	}

	public static FinalBitmap getFinalBitmap() {
		return finalBitmap;
	}

	public static void setFinalBitmap(FinalBitmap finalBitmap) {
		App.finalBitmap = finalBitmap;
	}

	/**
	 * 初始化FinalBitmap
	 */
	private void initFinalBimap() {
		finalBitmap = FinalBitmap.create(this);
		// This is the same wo_cache_image directory that initImageLoader gives Universal Image
		// Loader, so both loaders share it.
		String path = getCacheDir().getAbsolutePath() + File.separator
				+ "wo_cache_image";// 设置缓存在cacheDirectory
		finalBitmap.configDiskCachePath(path);
		finalBitmap.configMemoryCacheSize(4);
	}

	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	public static boolean hasLogined() {
		// A token made only of spaces counts as logged out, because it is trimmed before the
		// comparison.
		if (!access_token.trim().equals("")) {
			// 有token
			return true;
		} else {
			// 无token
			return false;
		}
	}

	/**
	 * 获取app的版本号和版本
	 * 
	 * @return
	 */
	public static String getAppVersion() {
		// A versionName v gives "android@v"; any exception thrown by getVersion appends "0"
		// instead.
		String result = "android@";
		try {
			String verName = getVersion();
			result += verName;
		} catch (Exception e) {
			e.printStackTrace();
			result += "0";
		}
		return result;
	}

	/**
	 * 获取版本
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersion() {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}

	/**
	 * 获取设备id
	 * 
	 * @return
	 */
	public static String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String _SDeviceID = "";
		// String.valueOf turns a null device id into the text "null" rather than returning null.
		_SDeviceID = String.valueOf(tm.getDeviceId());

		return _SDeviceID;
	}

	/**
	 * 初始化universal-imageLoader配置
	 */
	private void initImageLoader() {

		File cacheDir = new File(getCacheDir().getAbsolutePath()
				+ File.separator + "wo_cache_image");
		// UnlimitedDiscCache sets no size limit, so files in wo_cache_image are not evicted by
		// size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).diskCache(
				new UnlimitedDiscCache(cacheDir)).build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * 数据库初始化
	 */
	private void initDataBase() {
		File dbSource = context.getDatabasePath("android_mobile_unicom_wo_city.db");
		// The copy runs only when the database file is absent. DBOpenHelper first creates the
		// database, including its directory, so that FileOutputStream can open the path and
		// overwrite the file with raw resource wo.
		if (!dbSource.exists()) {
			DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
			dbOpenHelper.getWritableDatabase();
			// 在data/data/程序包/database中创建了数据库
			// 使用os流，写到数据库中
			try {
				InputStream is = context.getResources().openRawResource(
						R.raw.wo);
				FileOutputStream os = new FileOutputStream(dbSource);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}
				is.close();
				os.close();
			} catch (Exception e) {
				// Any failure is only logged, and startup continues.
				e.printStackTrace();
			}
		}
	}
}
