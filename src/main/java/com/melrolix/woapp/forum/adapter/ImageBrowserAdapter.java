/*
 * Pages through a list of pictures, one inflated ImageView per page loaded by the shared
 * ImageLoader; instantiateItem attaches the view and returns it as the page key, which
 * isViewFromObject matches by identity and destroyItem removes.
 */
package com.melrolix.woapp.forum.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.ui.R;

import java.util.List;

/**
 * 图片查看器：页数无限，第position页显示第 position % size 张（网络地址或本地路径）
 */
public class ImageBrowserAdapter extends PagerAdapter {

	private Activity context;
	private List<JigonggeTupian> list;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	public ImageBrowserAdapter(Activity context, List<JigonggeTupian> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, which also keeps the remainder below from dividing by zero;
		// otherwise the count is effectively endless so paging wraps around.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) context.getLayoutInflater().inflate(R.layout.imagebrowser_item, container, false);
		// With 3 pictures, page 7 shows picture 7 % 3 = 1.
		String url = list.get(position % list.size()).getImageUrl();
		ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
