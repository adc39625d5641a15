/*
 * Stand-in for ShareSDK's TitleLayout (cn.sharesdk, not served by any registry): the title bar of a
 * platform's authorization page. Children in the order the app's authorize adapter relies on:
 * 0 the back button, 1 the title, 2-4 empty slots, 5 a right-hand button.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

	private final TextView tvTitle;

	public TitleLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		addView(new ImageView(context));
		tvTitle = new TextView(context);
		addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		for (int i = 0; i < 3; i++) {
			View slot = new View(context);
			slot.setVisibility(View.GONE);
			addView(slot);
		}
		addView(new ImageView(context));
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
