/*
 * Side menu fragment with four entries, each made of a row, an icon and a label. The icon and
 * label views sit in parallel arrays indexed 0 to 3, aligned with the selected and normal drawable
 * arrays and with the tab tags. The entry highlighted at start comes from the "number" argument. A
 * tap highlights the chosen entry, records its tag in ConfigConstants.mainTabFlag, restarts
 * MainActivity with that tag and finishes the host activity.
 */
package com.melrolix.woapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.woapp.constants.ConfigConstants;

/**
 * <p>Title:SlidingMenuFragment.java</p>
 */
public class SlidingMenuFragment extends BaseFragment implements
		View.OnClickListener {
	private Activity activityContext;

	private LinearLayout slidingLayout1, slidingLayout2, slidingLayout3,
			slidingLayout4;
	private ImageView slidingImage1, slidingImage2, slidingImage3,
			slidingImage4;
	private TextView slidingText1, slidingText2, slidingText3, slidingText4;

	private ImageView[] slidingImageArray;
	private TextView[] slidingTextArray;

	private int[] slidingImageId;
	private int[] slidingTextId;

	/**
	 * Index of the highlighted entry, 0 to 3; onCreateView replaces it with the "number" argument,
	 * so the fragment needs arguments holding that key.
	 */
	private int flag=1;
	@Override
	public void onAttach(Activity activity) {

		// The host activity is kept so that onClick can start MainActivity from it and then finish
		// it.
		this.activityContext=activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arrays are built in onCreate because onCreateView fills them and onActivityCreated
		// reads them, and onCreate runs before both.
		initArray();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Selected-state drawables, indexed like the image views; index i pairs with
	 * slidingmDrableArray_b[i], which holds the normal state.
	 */
	private int[] slidingmDrableArray_c = {R.drawable.slinding_main_c,
			R.drawable.slinding_quzhuanqian_y, R.drawable.slinding_qiuzhidian_c,
			R.drawable.slinding_wo_c };
	private int[] slidingmDrableArray_b = {R.drawable.slinding_main_b,
			R.drawable.slinding_quzhunqian_w, R.drawable.slinding_qiuzhidian_b,
			R.drawable.slinding_wo_b };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		flag = getArguments().getInt("number");
		View v = inflater.inflate(R.layout.item_slindingmenu, container, false);
		slidingLayout1 = binView(R.id.slidingmenu1, v);
		slidingLayout2 = binView(R.id.slidingmenu2, v);
		slidingLayout3 = binView(R.id.slidingmenu3, v);
		slidingLayout4 = binView(R.id.slidingmenu4, v);
		// Fills the arrays by position, so slot i holds the views whose ids sit at slot i of
		// slidingImageId and slidingTextId.
		for (int i = 0; i < 4; i++) {
			slidingImageArray[i] = binView(slidingImageId[i], v);
			slidingTextArray[i] = binView(slidingTextId[i], v);
		}
		return v;


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The highlight is applied only after the views are bound; a flag outside 0 to 3 leaves
		// every entry in the normal state.
		changeSlimenuTag(flag);
		slidingLayout1.setOnClickListener(this);
		slidingLayout2.setOnClickListener(this);
		slidingLayout3.setOnClickListener(this);
		slidingLayout4.setOnClickListener(this);
	}

	private void initArray() {
		slidingImageId = new int[] { R.id.slidingImage1, R.id.slidingImage2,
				R.id.slidingImage3, R.id.slidingImage4 };
		slidingTextId = new int[] { R.id.slidingtext1, R.id.slidingtext2,
				R.id.slidingtext3, R.id.slidingtext4 };
		// These fields are still null at this point, so the arrays start with null slots that
		// onCreateView overwrites.
		slidingImageArray = new ImageView[] { slidingImage1, slidingImage2,
				slidingImage3, slidingImage4 };
		slidingTextArray = new TextView[] { slidingText1, slidingText2,
				slidingText3, slidingText4 };
	}

	/**
	 * The view type is inferred from the assignment target, so the caller's declared type decides
	 * the cast.
	 */
	protected <T extends View> T binView(int id, View v) {
		return (T) v.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activityContext, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
		// task instead of stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (v.getId()) {
		case R.id.slidingmenu1:
			changeSlimenuTag(0);
			intent.putExtra("tag", "home");
			ConfigConstants.mainTabFlag = "home";
			break;
		case R.id.slidingmenu2:
			changeSlimenuTag(1);
			intent.putExtra("tag", "ad");
			ConfigConstants.mainTabFlag = "ad";
			break;
		case R.id.slidingmenu3:
			changeSlimenuTag(2);
			intent.putExtra("tag", "help");
			ConfigConstants.mainTabFlag = "help";
			break;
		case R.id.slidingmenu4:
			changeSlimenuTag(3);
			intent.putExtra("tag", "user");
			ConfigConstants.mainTabFlag = "user";
			break;

		// Any other id still starts MainActivity, without a tag, and still finishes the host.
		default:
			break;
		}

		startActivity(intent);
		activityContext.finish();
	}

	private void changeSlimenuTag(int selected) {
		for (int i = 0; i < 4; i++) {
			if (selected == i) {
				slidingImageArray[i].setImageResource(slidingmDrableArray_c[i]);
				// The selected label takes the opaque ARGB color 0xfffe8d1f; every other label is
				// set to white.
				slidingTextArray[i].setTextColor(0xfffe8d1f);
			} else {
				slidingImageArray[i].setImageResource(slidingmDrableArray_b[i]);
				slidingTextArray[i].setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

}
