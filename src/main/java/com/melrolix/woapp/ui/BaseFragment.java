/*
 * Subclasses get helpers on top of the base setup: initWinLayout styles the title bar,
 * initCityLayout wires the province picker with changeCity as its hook, startActivity takes a
 * bundle, and newInstance builds a fragment with arguments. Each lookup helper depends on mView
 * being assigned first.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.ui.view.CityChangeManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.melrolix.woapp.utils.UIUtils;

/**
 * Base of the app's fragments, the fragment counterpart of BaseActivity. The host activity,
 * preferences, cache and image loader are ready from onAttach, the arguments (never null) from
 * onCreate. A subclass inflates its view into mView in onCreateView; findViewById, initWinLayout
 * and initCityLayout look up ids in mView, so they work before the view is returned.
 */
public abstract class BaseFragment extends Fragment {
	/** Class name of the fragment on screen; each tab sets it when shown. */
	public static String fragmentName;

	protected Activity context;
	protected Bundle bundle;
	protected CacheDao cacheDao;
	protected SharePreferenceUtil preferences;
	protected ImageLoader baseImageLoader;
	protected View mView;
	/** The view built once and returned again by onCreateView when the fragment comes back. */
	protected View fragmentCacheView;
	protected RelativeLayout winLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		preferences = App.getPreference();
		cacheDao = CacheDao.getInstance(activity.getApplicationContext());
		baseImageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// A fragment made without arguments gets an empty bundle, so subclasses can read bundle
		// without a null check.
		if (bundle == null) {
			bundle = new Bundle();
		}
	}

	public View findViewById(int id) {
		// Throws if mView is still null, so call it only after the subclass has inflated its view.
		return mView.findViewById(id);
	}

	protected void initWinLayout() {
		winLayout = (RelativeLayout) findViewById(R.id.win_layout);
		winLayout.setBackgroundColor(0xFFFC5F01);
		// From KitKat on, the bar is padded down by the status bar height so its content starts
		// below the status bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			winLayout.setPadding(0, UIUtils.getStatusBarHeight(context), 0, 0);
		}
	}

	protected void initCityLayout() {
		LinearLayout cityLayout = (LinearLayout) findViewById(R.id.city_select_btn);
		cityLayout.setVisibility(View.VISIBLE);
		final TextView cityTv = (TextView) findViewById(R.id.city_select_text);
		// On a pick, the subclass hook runs first and then the label shows the new province name.
		final CityChangeManager cityChangeManager = new CityChangeManager(context, new CityChangeManager.OnCityChangeManagerListener() {
			@Override
			public void onCitySelect(String provinceName, String proviceCode) {
				changeCity(provinceName, proviceCode);
				cityTv.setText(provinceName);
			}
		});
		// The label starts with the name last saved under city_select_name.
		cityTv.setText(preferences.getString("city_select_name"));
		cityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityChangeManager.showCity();
			}
		});
	}

	/**
	 * Empty by default; a subclass that reacts to a province change overrides it.
	 */
	protected void changeCity(String provinceName, String proviceCode) {
	}

	/**
	 * Starts the activity with the bundle as its extras (none when null).
	 */
	protected void startActivity(Class<?> targetClazz, Bundle bundle) {
		Intent intent = new Intent(context, targetClazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * A new fragment of the class with the bundle as its arguments.
	 */
	public static BaseFragment newInstance(Class<? extends BaseFragment> clazz, Bundle bundle) {
		BaseFragment fragment;
		try {
			// The class needs a public no-argument constructor; any reflection failure is rethrown
			// unchecked.
			fragment = clazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// With a null bundle no arguments are set, and onCreate then supplies an empty one.
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	protected abstract void initView();

	protected abstract void initListener();
}
