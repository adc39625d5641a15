/*
 * The navigation check starts before the branch, so it runs on every launch. Its callbacks use
 * only the App context and preferences, so they still complete after this activity finishes. On
 * the guide path, the three guide views sit in a fixed array that the pager adds and removes, and
 * a page-change listener stops the old page's animation and starts the new one's.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.ui.guideview.GuideView01;
import com.melrolix.woapp.ui.guideview.GuideView02;
import com.melrolix.woapp.ui.guideview.GuideView03;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import org.json.JSONObject;

/**
 * The launcher. Until the guide's start button has written guide_activity_2.0="false" it shows the three guide
 * pages; afterwards it opens MainActivity at once. Either way it brings the navigation (cache row 0/HOME_DAOHANG)
 * up to date and tells MainActivity by the broadcast com.melrolix.daohang.
 */
public class GuideActivity extends Activity {

	private SharePreferenceUtil preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = App.getPreference();
		checkNavigation();
		if ("false".equals(preferences.getString("guide_activity_2.0"))) {
			Intent intent = new Intent(this, MainActivity.class);
			// On this path MainActivity receives an empty type extra.
			intent.putExtra("type", "");
			startActivity(intent);
			finish();
			return;
		}
		final GuideView01 page1 = new GuideView01(this);
		final GuideView02 page2 = new GuideView02(this);
		final View[] pages = { page1.getGuideView(), page2.getGuideView(), new GuideView03(this).getGuideView() };
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the view itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same three views are reused; because destroyItem removes a view, it can be
				// added again later.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Index of the page shown. It starts at 0 to match the first page's animation, which
			// onCreate starts.
			private int current = 0;

			@Override
			public void onPageSelected(int position) {
				// a page's animation is stopped only after it was started (GuideView01 needs that)
				if (current == 0) {
					page1.stopAnimation();
				} else if (current == 1) {
					page2.stopAnimation();
				}
				if (position == 0) {
					page1.startAnimation();
				} else if (position == 1) {
					page2.startAnimation();
				}
				current = position;
			}
		});
		setContentView(pager);
		// The first page appears without any page-change event, so its animation is started here.
		page1.startAnimation();
	}

	/** Asks whether the stored navigation is current (by its file name) and fetches it when not. */
	private void checkNavigation() {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		App.getAsyncHttpClient().post("http://portal.example/wlm/twlmNavigationClient/getNavigationFileName.client",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							String fileName = jo.optString("fileName");
							// A fetch happens only on a 0000 reply, and only when the file name
							// differs from the saved one or the cached navigation row is empty.
							if ("0000".equals(jo.optString("code"))
									&& (!fileName.equals(preferences.getString("daohang_filename")) || CacheDao
											.getInstance(App.getContext()).getData("0", "HOME_DAOHANG", null).isEmpty())) {
								getNavigation(fileName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void getNavigation(final String fileName) {
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		App.getAsyncHttpClient().post("http://portal.example/wlm/twlmNavigationClient/getNavigation.client", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							if (!"0000".equals(jo.optString("code"))) {
								return;
							}
							// The whole reply is cached as is, and the file name is saved only
							// after that. A failed fetch therefore leaves the old name, and the
							// next launch tries again.
							CacheDao.getInstance(App.getContext()).insert("0", "HOME_DAOHANG", content);
							preferences.putString("daohang_filename", fileName);
							App.getContext().sendBroadcast(new Intent("com.melrolix.daohang"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
