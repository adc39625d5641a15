/*
 * Person-center screen that hosts one fragment chosen by the intent's "type" extra. "0" shows
 * WoFragment, "1" shows XiaoxiFragment under a "消息" title, and any other value shows
 * PersonalFragment with the "userId" extra as an argument. On recreation the fragment restored by
 * the fragment manager is reused instead of adding a new one. Results for request codes 1011 and
 * 1023 reload the matching fragment's data when the user is logged in, and keyboard state changes
 * are copied to MainActivity.currentkeycode.
 */
package com.melrolix.woapp.forum;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melrolix.woapp.forum.utils.Workaround;
import com.melrolix.woapp.forum.view.LinearLayoutView;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.BaseFragment;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;

/**
 * 个人中心页面
 */
public class PersonCenterActivity extends BaseActivity implements LinearLayoutView.onKybdsChangeListener{

	private LinearLayoutView mainlineLayout;
	PersonalFragment fragment;
	WoFragment woFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		if (Build.VERSION.SDK_INT >= 19) {
			// Workaround.assistActivity is applied only from API level 19 up.
			Workaround.assistActivity(this);
		}

		mainlineLayout = (LinearLayoutView) findViewById(R.id.forum_personcenter);
		mainlineLayout.setOnkbdStateListener(this);
		initTitleLayout("个人中心", 2);
		Intent intent = getIntent();
		if (intent != null) {
			String userId = intent.getStringExtra("userId");
			String type =intent.getStringExtra("type");
			if("0".equals(type)){
				// After recreation the restored manager already holds the fragment, so it is
				// looked up in its container; adding another would stack a second one.
				if (savedInstanceState != null) {
					woFragment = (WoFragment) getSupportFragmentManager().findFragmentById(R.id.forum_personcenter_container);
				} else {
					woFragment = new WoFragment();
					getSupportFragmentManager().beginTransaction()
					.add(R.id.forum_personcenter_container, woFragment)
					.commit();
				}
			}else if("1".equals(type)){
				initTitleLayout("消息", 2);
				if (savedInstanceState == null) {
					XiaoxiFragment xiaoxiFragment=(XiaoxiFragment) BaseFragment.newInstance(XiaoxiFragment.class, null);
					getSupportFragmentManager().beginTransaction()
					.add(R.id.forum_personcenter_container, xiaoxiFragment).commit();
				}
			}else if (savedInstanceState != null) {
				fragment = (PersonalFragment) getSupportFragmentManager().findFragmentById(R.id.forum_personcenter_container);
			}else{
				fragment = new PersonalFragment();
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction()
				.add(R.id.forum_personcenter_container, fragment).commit();
			}
			
		}
		intiClickListener();
	}

	@Override
	protected void pressKeyBack() {
		super.pressKeyBack();
		this.context.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Each request code refreshes a different fragment field: 1011 needs a result of
		// RESULT_OK, while 1023 refreshes on any result.
		switch (requestCode) {
		case 1011:
				if (RESULT_OK == resultCode) {
					if(App.hasLogined()){
					woFragment.getWoData(0);
					}
				}
			break;
		case 1023:
			if(App.hasLogined()){
			fragment.getWoData(0);
			}
			break;
		default:
			break;
		}

	}


	private void intiClickListener() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// State -3 is always forwarded; -2 is forwarded only while TieziFragment.inputLayoutCode
		// is 1, and other states are ignored.
		switch (state) {
		case -3:
			MainActivity.currentkeycode = -3;
			break;
		case -2:
			if (TieziFragment.inputLayoutCode == 1) {
				MainActivity.currentkeycode = -2;
			}
			break;
		}

	}
	

}
