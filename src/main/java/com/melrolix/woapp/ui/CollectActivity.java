/*
 * Hosts two favourites lists, ads and shops, as fragments swapped into one container that share an
 * edit mode. The edit button toggles isEdit and the bottom bar and passes isEdit to the visible
 * fragment. Cancel and confirm end edit mode in both fragments, and confirm first deletes in the
 * visible one. chanUITabStates creates each fragment on its first selection with the current
 * isEdit, reuses it afterward and pushes isEdit into it.
 */
package com.melrolix.woapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 收藏
 */
public class CollectActivity extends BaseActivity {
	private RelativeLayout titleLayout;// 标题栏
	private ImageView titleBackImage;
	private TextView titleEditTv;
	private TextView titleShangpinTv;
	private TextView titleDianpuTv;

	private TextView GGtextView;
	private TextView DPtextView;

	CollectGGFragment ggFragment;
	CollectDPFragment dpFragment;
	
	private LinearLayout editLayout;
	private TextView cancelTextView;
	private TextView quedingTextView;
	
	/**
	 * This decides which fragment receives setEdit and deleteData.
	 */
	private int currentTab = 0;// 0表示广告，1表示店铺
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initView();
		initListener();
		initWinLayout();
		
		// Opening on tab 0 creates the ad fragment; the shop fragment is created only when its tab
		// is first picked.
		chanUITabStates(0);
	}

	@Override
	protected void initView() {
		
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		titleBackImage = (ImageView) findViewById(R.id.title_layout_backimage);
		titleEditTv = (TextView) findViewById(R.id.collect_edit);
		titleShangpinTv = (TextView) findViewById(R.id.collect_gaunggao);
		titleDianpuTv = (TextView) findViewById(R.id.collect_dianpu);
		
		// These look up the same ids as titleShangpinTv and titleDianpuTv, so both pairs refer to
		// the same two views.
		GGtextView = (TextView) findViewById(R.id.collect_gaunggao);
		DPtextView = (TextView) findViewById(R.id.collect_dianpu);
		
		editLayout = (LinearLayout) findViewById(R.id.collect_editlayout);
		cancelTextView = (TextView) findViewById(R.id.collect_cancel);
		quedingTextView = (TextView) findViewById(R.id.collect_queding);
		quedingTextView.setBackgroundColor(context.getResources().getColor(R.color.hotred));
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
				// The button text switches between "编辑" and "完成" as edit mode turns off or on.
				if (isEdit) {
					isEdit = false;
					titleEditTv.setText("编辑");
					editLayout.setVisibility(View.GONE);
				} else {
					isEdit = true;
					titleEditTv.setText("完成");
					editLayout.setVisibility(View.VISIBLE);
				}

				// 分别调用fragment
				if (currentTab == 0) {
					if (ggFragment != null) {
						ggFragment.setEdit(isEdit);
					}
				} else {
					if (dpFragment != null) {
						dpFragment.setEdit(isEdit);
					}
				}

			}
		});
		titleShangpinTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the tab already shown is ignored, so its fragment is not replaced
				// again.
				if (currentTab != 0) {
					chanUITabStates(0);
				}
			}
		});
		titleDianpuTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentTab != 1) {
					chanUITabStates(1);
				}
			}
		});
		
		
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEdit = false;
				titleEditTv.setText("编辑");
				editLayout.setVisibility(View.GONE);
				// Cancel resets both fragments through setCancel, not only the visible one.
				if (ggFragment != null) {
					ggFragment.setCancel(isEdit);
				}
				if (dpFragment != null) {
					dpFragment.setCancel(isEdit);
				}
				
			}
		});
		quedingTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEdit = false;
				titleEditTv.setText("编辑");
				editLayout.setVisibility(View.GONE);
				
				// Deletion runs only in the visible fragment, and then edit mode ends in both.
				if (currentTab == 0) {
					ggFragment.deleteData();
				} else {
					dpFragment.deleteData();
				}
				
				if (ggFragment != null) {
					ggFragment.setEdit(isEdit);
				}
				if (dpFragment != null) {
					dpFragment.setEdit(isEdit);
				}
				
				
			}
		});
	}

	
	/**
	 * For example, picking tab 1 while editing puts isEdit true into the bundle. A new dpFragment
	 * gets it through newInstance, and an existing one through setEdit. The selected tab gets
	 * hotred text on a "_w" drawable and the other gets white text on an "_orange" drawable.
	 */
	private void chanUITabStates(int position) {
		
		Bundle data = new Bundle();
		data.putBoolean("isEdit", isEdit);
		
		switch (position) {
		
		case 0:
			GGtextView.setTextColor(context.getResources().getColor(R.color.hotred));
			GGtextView.setBackgroundResource(R.drawable.collect_coner_left_w);
			DPtextView.setTextColor(context.getResources().getColor(R.color.white));
			DPtextView.setBackgroundResource(R.drawable.collect_coner_right_orange);
			
			if (ggFragment == null) {
				ggFragment = (CollectGGFragment) BaseFragment.newInstance(CollectGGFragment.class, data);
			} else {
				ggFragment.setEdit(isEdit);
			}
			// replace removes whichever fragment sits in collect_layout. commit does not run at
			// once; the transaction runs later on the main thread.
			getSupportFragmentManager().beginTransaction().replace(R.id.collect_layout, ggFragment).commit();
			currentTab = 0;
			break;
			
		case 1:
			
			GGtextView.setTextColor(context.getResources().getColor(R.color.white));
			GGtextView.setBackgroundResource(R.drawable.collect_coner_left_orange);
			DPtextView.setTextColor(context.getResources().getColor(R.color.hotred));
			DPtextView.setBackgroundResource(R.drawable.collect_coner_right_w);
			
			if (dpFragment == null) {
				dpFragment = (CollectDPFragment) BaseFragment.newInstance(CollectDPFragment.class, data);
			} else {
				dpFragment.setEdit(isEdit);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.collect_layout, dpFragment).commit();
			currentTab = 1;
			break;
		}
	}
}
