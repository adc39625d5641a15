/*
 * Shows the card number passed in the launching intent under the extra "iccid", split into
 * space-separated groups, together with the account name read from stored preferences. The logout
 * button only closes this screen. onResume and onPause report the page start and end and the
 * resume and pause events to the analytics agent.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

public class AirNetworkResultActivity extends BaseActivity {
	private TextView userTv,idTv;
	private ImageView wo,backBtn;
	private Activity context;
	private SlidingMenu slidingMenu;
	private String iccid;
	private Button logout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_airnetwork);
		iccid = getIntent().getStringExtra("iccid");
		context = this;
		idTv = (TextView)findViewById(R.id.airenetwork_id);
		userTv = (TextView)findViewById(R.id.airenetwork_user);
		wo = (ImageView) findViewById(R.id.settings_wo);
		backBtn = (ImageView) findViewById(R.id.setting_backBtn);
		logout = (Button)findViewById(R.id.airnetwork_logout);
		
		// Only a non-empty value of exactly 19 characters is grouped, as 4+4+4+4+3; for example
		// "1234567890123456789" shows "1234 5678 9012 3456 789". Null, empty or any other length
		// shows a fixed error text instead.
		if(!TextUtils.isEmpty(iccid)&&iccid.length() == 19){
			String five = (String)iccid.subSequence(0, 4);
			String six = (String)iccid.subSequence(4, 8);
			String seven = (String)iccid.subSequence(8, 12);
			String eight = (String)iccid.subSequence(12, 16);
			String nine = (String)iccid.subSequence(16, 19);
			idTv.setText(five+" "+six+" "+seven+" "+eight+" "+nine);
		}else{
			idTv.setText("卡号异常");
		}
		// The preferences object comes from BaseActivity, and the key is read exactly as spelled
		// here.
		userTv.setText("用户名："+preferences.getString("prefenence_key_ccount"));
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Logout does nothing but finish the activity; no stored value is cleared here.
				finish();
			}
		});
		
	}
	/**
	 * Left empty because all view lookup and listener setup is done in onCreate.
	 */
	@Override
	protected void initView() {
		
	}
	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // This pairs with onPageEnd and onPause in onPause, so every visit is reported as one
		 // start and one end.
		 MobclickAgent.onPageStart("AirNetworkResultActivity");
		 MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("AirNetworkResultActivity");
		 MobclickAgent.onPause(this);
	}
	
}
