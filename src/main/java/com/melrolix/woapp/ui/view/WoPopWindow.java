/*
 * Shows a popup menu of five tab rows. Picking a row relaunches MainActivity with a "tag" extra
 * naming the chosen tab, stores the same tag in ConfigConstants.mainTabFlag, finishes the current
 * activity and passes the clicked view to the caller's IPopInterface2. The constructor stores the
 * activity, the selected index and the callback, then calls init. init inflates the layout, sizes
 * the window from the screen width, paints icons and labels through chanTabStates, and attaches
 * one shared ButtonListener to all five rows.
 */
package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.woapp.constants.ConfigConstants;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.UIUtils;

/**
 * 菜单pop框
 */
public class WoPopWindow extends PopupWindow {

	private LayoutInflater inflater;
	private Activity mContext;
	private View popView;
	private int[] imageResWhite;
	private int[] imageResClolr;
	/**
	 * Expected range is 0 to 4, compared against each row index in chanTabStates; any other value
	 * matches no row.
	 */
	private int num;// 点击的位置
	private IPopInterface2 popInterface;
	/**
	 * Static, so the value outlives any single popup; ButtonListener sets it true after each pick
	 * and nothing in this class resets it.
	 */
	public static boolean clickWo = false;

	public WoPopWindow(Activity context, int num, IPopInterface2 popInterface) {
		super(context);
		this.mContext = context;
		this.num = num;
		this.popInterface = popInterface;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// init reads mContext, num and inflater, so it must run after these assignments.
		init();
	}

	/**
	 * 初始化pop框
	 */
	@SuppressWarnings("deprecation")
	public void init() {
		DisplayMetrics dm = new DisplayMetrics();
		// Inflated with a null parent, so no layout params come from a parent and they are set by
		// hand just below.
		popView = inflater.inflate(R.layout.wo_popitem, null);
		// 设置pop框的View
		popView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setContentView(popView);
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		// Width is a fixed share of the screen, for example 1080 / 3.2 = 337.5 on a
		// 1080-pixel-wide screen, cast down to 337.
		this.setWidth((int) (width / 3.2));
		// Height is fixed at 180 dp converted to pixels and does not follow the content size.
		this.setHeight(UIUtils.dip2px(mContext, 180));
		// 设置背景
		this.setBackgroundDrawable(new ColorDrawable(0));

		// Focus lets the popup receive key events, which the menu-key listener set up below
		// depends on.
		this.setFocusable(true);
		// Icons and labels go into parallel arrays, so index i in ivs, tvs and both drawable
		// arrays refers to the same tab.
		ImageView[] ivs = new ImageView[5];
		ImageView iv1 = (ImageView) popView.findViewById(R.id.wo_image_1);
		ImageView iv2 = (ImageView) popView.findViewById(R.id.wo_image_2);
		ImageView iv3 = (ImageView) popView.findViewById(R.id.wo_image_3);
		ImageView iv4 = (ImageView) popView.findViewById(R.id.wo_image_4);
		ImageView iv5 = (ImageView) popView.findViewById(R.id.wo_image_5);
		ivs[0] = iv1;
		ivs[1] = iv2;
		ivs[2] = iv3;
		ivs[3] = iv4;
		ivs[4] = iv5;

		TextView[] tvs = new TextView[5];
		TextView tv1 = (TextView) popView.findViewById(R.id.wo_tv_1);
		TextView tv2 = (TextView) popView.findViewById(R.id.wo_tv_2);
		TextView tv3 = (TextView) popView.findViewById(R.id.wo_tv_3);
		TextView tv4 = (TextView) popView.findViewById(R.id.wo_tv_4);
		TextView tv5 = (TextView) popView.findViewById(R.id.wo_tv_5);
		tvs[0] = tv1;
		tvs[1] = tv2;
		tvs[2] = tv3;
		tvs[3] = tv4;
		tvs[4] = tv5;
		// Both drawable arrays use the order home, ad, wo, help, user, matching the row order
		// wo_layout_1 to wo_layout_5.
		imageResClolr = new int[] { R.drawable.main_tab_home_2,
				R.drawable.main_tab_ad_2, R.drawable.main_tab_wo_2,
				R.drawable.main_tab_help_2, R.drawable.main_tab_user_2 };
		imageResWhite = new int[] { R.drawable.main_tab_home_1,
				R.drawable.main_tab_ad_1, R.drawable.main_tab_wo_1,
				R.drawable.main_tab_help_1, R.drawable.main_tab_user_1 };

		RelativeLayout layout1 = (RelativeLayout) popView
				.findViewById(R.id.wo_layout_1);
		RelativeLayout layout2 = (RelativeLayout) popView
				.findViewById(R.id.wo_layout_2);
		RelativeLayout layout3 = (RelativeLayout) popView
				.findViewById(R.id.wo_layout_3);
		RelativeLayout layout4 = (RelativeLayout) popView
				.findViewById(R.id.wo_layout_4);
		RelativeLayout layout5 = (RelativeLayout) popView
				.findViewById(R.id.wo_layout_5);
		// Must run after the drawable arrays are filled, because chanTabStates reads
		// imageResWhite.
		chanTabStates(ivs, tvs);
		// One listener instance serves all rows and tells them apart by view id.
		ButtonListener buttonListener = new ButtonListener();
		layout1.setOnClickListener(buttonListener);
		layout2.setOnClickListener(buttonListener);
		layout3.setOnClickListener(buttonListener);
		layout4.setOnClickListener(buttonListener);
		layout5.setOnClickListener(buttonListener);

		// 监听菜单的menu按键
		popView.setFocusableInTouchMode(true);
		popView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The menu key closes the popup while it is showing and consumes the event; any
				// other key returns false so default handling continues.
				if ((keyCode == KeyEvent.KEYCODE_MENU) && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 切换菜单选中和未选中的背景色
	 * 
	 * @param ivs
	 */
	private void chanTabStates(ImageView[] ivs, TextView[] tvs) {
		// The bound of 5 requires each array to hold at least five entries. Each row, whether it
		// is the row at num or not, gets its icon from imageResWhite and white label text.
		for (int i = 0; i < 5; i++) {
			if (i == num) {
				ivs[i].setImageResource(imageResWhite[i]);
				tvs[i].setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				ivs[i].setImageResource(imageResWhite[i]);
				tvs[i].setTextColor(mContext.getResources().getColor(
						R.color.white));
			}
		}
	}

	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(mContext, MainActivity.class);
			// CLEAR_TOP removes activities above an existing MainActivity in the task, so that
			// instance receives the intent instead of a new copy being stacked.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 设置接受广播的值
			switch (v.getId()) {
			case R.id.wo_layout_1:
				i.putExtra("tag", "home");
				ConfigConstants.mainTabFlag = "home";
				break;
			case R.id.wo_layout_2:
				i.putExtra("tag", "ad");
				ConfigConstants.mainTabFlag = "ad";
				break;
			case R.id.wo_layout_3:
				i.putExtra("tag", "woba");
				ConfigConstants.mainTabFlag = "woba";
				break;
			case R.id.wo_layout_4:
				i.putExtra("tag", "help");
				ConfigConstants.mainTabFlag = "help";
				break;
			case R.id.wo_layout_5:
				i.putExtra("tag", "user");
				ConfigConstants.mainTabFlag = "user";
				break;
			// An unknown id adds no extra and leaves mainTabFlag unchanged, but MainActivity is
			// still started and the host activity finished below.
			default:
				break;
			}
			mContext.startActivity(i);
			// Finishing the host activity after starting MainActivity removes it from the back
			// stack.
			mContext.finish();
			if (isShowing())
				dismiss();
			// The callback runs after the activity switch has started. popInterface is used
			// without a null check, so callers must supply one.
			popInterface.spinnerClick(v);
			clickWo = true;
		}

	};

	public interface IPopInterface2 {
		public void spinnerClick(View v);
	}

}
