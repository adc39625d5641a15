/*
 * Feeds a pager an effectively endless row of banner images by reporting Integer.MAX_VALUE pages
 * and mapping each page to a list entry by modulo. Each page is a freshly inflated ImageView that
 * is added to the container on instantiate and removed on destroy.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.BaseEntity;
import com.melrolix.woapp.ui.R;

import java.util.List;

/**
 * 首页广告栏：页数无限，第position页显示第 position % size 条；
 * 点击由HomeFragment按同样的取模找到条目并打开。
 */
public class HomeBannerAdapter extends PagerAdapter {

	private Activity context;
	private List<BaseEntity> list;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.icon_default_square)
			.showImageForEmptyUri(R.drawable.icon_default_square)
			.cacheInMemory(true).cacheOnDisk(true)
			.build();

	public HomeBannerAdapter(Activity context, List<BaseEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list gives zero pages, which also keeps position % list.size() from dividing by
		// zero.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) context.getLayoutInflater().inflate(R.layout.homebanner_imageview, container, false);
		// Example with 3 banners: page 7 shows entry 7 % 3 = 1, the second one. A missing or
		// failed image shows the default square.
		ImageLoader.getInstance().displayImage(list.get(position % list.size()).getImgUrl(), imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
