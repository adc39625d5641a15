/*
 * Lets the user pick gallery images for a post from two views on one screen: a folder list, and
 * after a folder is tapped, a grid of its images that toggle on tap. Images are read once in
 * onCreate from MediaStore and grouped into ImageBucket objects, and the grid shows the opened
 * bucket's own ImageItem list. The limit counts both the static Bimp.drr list and the current
 * selection. Only the done button writes: it appends each selected path to Bimp.drr and returns
 * RESULT_OK without an intent.
 */
package com.melrolix.woapp.forum;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.woapp.forum.entity.ImageBucket;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.utils.Bimp;
import com.melrolix.woapp.forum.utils.ImageItem;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发帖选图：先列出手机相册的文件夹，点开一个文件夹后勾选图片，
 * 点"完成"把勾选的图片(本地路径)加入Bimp.drr，连同已选的最多9张，返回RESULT_OK。
 */
public class GetPicActivity extends BaseActivity {

	/**
	 * The cap covers Bimp.drr plus new picks: with 6 images already in Bimp.drr, at most 3 more
	 * can be ticked.
	 */
	private static final int MAXNUM = 9;

	private RelativeLayout titleLayout;
	private ImageView backImage;
	private TextView titleTv;
	private TextView doneTv;
	private ListView bucketListView;
	private GridView gridView;

	/**
	 * Built once in onCreate and never refreshed, so images added while the screen is open do not
	 * appear.
	 */
	private List<ImageBucket> bucketList;
	/** 当前打开的文件夹里的图片 */
	private List<ImageItem> imageList;
	/** 勾选的图片，按勾选顺序 */
	private List<ImageItem> selectedList;

	private BucketAdapter bucketAdapter;
	private ImageGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_getpic_activity);
		// 返回键由pressKeyBack处理：在图片页先回到文件夹列表
		isCose = true;

		initView();
		initWinLayout();
		initListener();

		bucketList = getImageBuckets();
		// Starts empty so the grid adapter reports zero items until a folder is opened; it is
		// later replaced by a bucket's own list, not copied.
		imageList = new ArrayList<ImageItem>();
		selectedList = new ArrayList<ImageItem>();
		bucketAdapter = new BucketAdapter();
		gridAdapter = new ImageGridAdapter();
		bucketListView.setAdapter(bucketAdapter);
		gridView.setAdapter(gridAdapter);

		// Opens on the folder list, with the done text already counting the images in Bimp.drr.
		showBuckets();
	}

	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		backImage = (ImageView) findViewById(R.id.title_layout_backimage);
		titleTv = (TextView) findViewById(R.id.title_layout_text);
		doneTv = (TextView) findViewById(R.id.getpic_done);
		bucketListView = (ListView) findViewById(R.id.getpic_bucket_listview);
		gridView = (GridView) findViewById(R.id.getpic_gridview);
	}

	@Override
	protected void initListener() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressKeyBack();
			}
		});
		doneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appends in tick order. There is no limit check here because the grid click
				// already kept Bimp.drr plus the selection within MAXNUM. Leaving by back skips
				// this loop, so nothing is added.
				for (int i = 0; i < selectedList.size(); i++) {
					JigonggeTupian tupian = new JigonggeTupian();
					tupian.setImageUrl(selectedList.get(i).imagePath);
					Bimp.drr.add(tupian);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		bucketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = bucketList.get(position);
				// Points imageList at the bucket's list, so isSelected flags stay on its items
				// when the user goes back and reopens the folder, and selectedList can hold items
				// from several folders.
				imageList = bucket.imageList;
				titleTv.setText(bucket.bucketName);
				bucketListView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageList.get(position);
				// Unticking is always allowed; a new tick needs room. Example: Bimp.drr holds 7
				// and 2 are ticked, 7 + 2 = 9 >= 9, so the toast shows and the method returns
				// before the grid and done text refresh.
				if (item.isSelected) {
					item.isSelected = false;
					// remove(Object) drops the first element equal to item and keeps the remaining
					// picks in order.
					selectedList.remove(item);
				} else if (Bimp.drr.size() + selectedList.size() >= MAXNUM) {
					UIUtils.showToast(context, "最多只能选择" + MAXNUM + "张图片");
					return;
				} else {
					item.isSelected = true;
					selectedList.add(item);
				}
				gridAdapter.notifyDataSetChanged();
				showDoneText();
			}
		});
	}

	@Override
	protected void pressKeyBack() {
		// From the grid, back returns to the folder list and keeps every tick; only from the
		// folder list does it close the screen.
		if (gridView.getVisibility() == View.VISIBLE) {
			showBuckets();
		} else {
			finish();
		}
	}

	private void showBuckets() {
		titleTv.setText("相册");
		gridView.setVisibility(View.GONE);
		bucketListView.setVisibility(View.VISIBLE);
		showDoneText();
	}

	private void showDoneText() {
		// Example: 3 images in Bimp.drr and 2 ticked give 完成(5/9).
		doneTv.setText("完成(" + (Bimp.drr.size() + selectedList.size()) + "/" + MAXNUM + ")");
	}

	/**
	 * 查询手机里的图片，按所在文件夹分组，新的在前
	 */
	private List<ImageBucket> getImageBuckets() {
		// LinkedHashMap keeps buckets in first-seen order, and the rows are sorted by
		// DATE_MODIFIED descending, so a folder comes earlier the newer its newest image is;
		// inside a bucket, images stay newest first.
		LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// A null cursor leaves the map empty, so the folder list is empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				// Columns are read by index, so the order here must match the projection array.
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				String bucketId = cursor.getString(2);
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					// The folder name comes from the first, and so the newest, row seen for that
					// bucket id.
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(bucketId, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BucketHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.forum_getpic_bucket_item, parent, false);
				holder = new BucketHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.getpic_bucket_image);
				holder.name = (TextView) convertView.findViewById(R.id.getpic_bucket_name);
				holder.count = (TextView) convertView.findViewById(R.id.getpic_bucket_count);
				convertView.setTag(holder);
			} else {
				holder = (BucketHolder) convertView.getTag();
			}
			ImageBucket bucket = bucketList.get(position);
			holder.name.setText(bucket.bucketName);
			holder.count.setText(bucket.count + "张");
			baseImageLoader.displayImage("file://" + bucket.imageList.get(0).imagePath, holder.image, baseOption);
			return convertView;
		}
	}

	class BucketHolder {
		ImageView image;
		TextView name;
		TextView count;
	}

	/**
	 * Reads the outer imageList field on every call, so after imageList is reassigned,
	 * notifyDataSetChanged shows the new folder.
	 */
	class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.forum_getpic_grid_item, parent, false);
				holder = new ImageHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.getpic_item_image);
				holder.check = (ImageView) convertView.findViewById(R.id.getpic_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			ImageItem item = imageList.get(position);
			baseImageLoader.displayImage("file://" + item.imagePath, holder.image, baseOption);
			// Both states are set every time, because a recycled view may still show the previous
			// item's mark.
			holder.check.setImageResource(item.isSelected ? R.drawable.collect_duihao_cheng : R.drawable.collect_duihao_gry);
			return convertView;
		}
	}

	class ImageHolder {
		ImageView image;
		ImageView check;
	}
}
