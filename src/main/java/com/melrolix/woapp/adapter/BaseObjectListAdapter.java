/*
 * Holds the shared state that every subclass binds rows with: the bean list, an inflater built
 * from the activity, the global image loader and one set of display options; subclasses supply
 * getView.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Base of the list and grid adapters over a list of beans. A null list counts as empty, and a
 * position past the list's end (a padding cell of a subclass's larger count) gives a null item.
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {
	protected List<?> list;
	protected Activity context;
	protected LayoutInflater inflater;
	protected ImageLoader baseImageLoader;
	protected DisplayImageOptions baseOption;

	public BaseObjectListAdapter(List<?> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		baseImageLoader = ImageLoader.getInstance();
		// showImageOnLoading(0) sets no placeholder while an image loads; images are cached both
		// in memory and on disk, and EXIF orientation is applied.
		baseOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id does not stay with its item when the list
		// changes.
		return position;
	}
}
