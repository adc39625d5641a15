/*
 * Full-screen image pager that starts at the intent's position and can delete images from the
 * shared Bimp.drr selection. Images come from the App's picture list when the "from" extra is
 * "net", and otherwise from a copy of Bimp.drr. A delete removes the same index from both lists.
 * Paging looks endless because the pager index is offset by 1000 times the count and mapped back
 * with modulo. Each selected page updates the "n/total" label and shows a product-detail button
 * for images whose type is "1".
 */
package com.melrolix.woapp.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melrolix.woapp.forum.adapter.ImageBrowserAdapter;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.utils.Bimp;
import com.melrolix.woapp.forum.view.PhotoTextView;
import com.melrolix.woapp.forum.view.ScrollViewPager;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器
 * */
public class ImageBrowserActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageBrowserAdapter mAdapter;//适配器
	private Activity context;//当前页面
	private PhotoTextView mPtvPage;//图片数字提示
	private ScrollViewPager mSvpPager ;// viewPager
	private App app;
	private List<JigonggeTupian> list = new ArrayList<JigonggeTupian>();
	private int mTotal;//图片数量
	private int mPosition;//当前页
	/**
	 * Real list index of the last selected image, set by onPageSelected and read by the delete
	 * button.
	 */
	private int mTruePoint;
	private Button shopDetailBtn;
	private Button deletePictureBtn;
	private boolean isDelete;
	private RelativeLayout relativeyout;
	private String from;
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrowser);
		
		context = this;
		// 获取传递过来的参数:从哪张图片开始显示
		mPosition = getIntent().getIntExtra("position", 0);
		from = getIntent().getStringExtra("from");
		app = (App) context.getApplication();
		if("net".equals(from)){
			list = app.getPictureList();
		}else{
			// Copies the entries, so list and Bimp.drr are separate lists and the delete handler
			// must remove from both.
			for (int i = 0; i < Bimp.drr.size(); i++) {
				list.add(Bimp.drr.get(i));
			}
		}
		
		
		// init reads the pager and buttons found by initView, so this order is required.
		initView();
		initListener();
		init();

		
		deletePictureBtn.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Deleting the only remaining image closes the screen and empties both lists
				// instead of rebuilding an empty pager.
				if(Bimp.drr.size() == 1){
					//说明只有一张图片，要删除后就不存在图片了
					finish();
					Bimp.drr.clear();
					list.clear();
					return;
				}
				
				//其它图片在删除后还存在。
				Bimp.drr.remove(mTruePoint);//删除
				list.remove(mTruePoint);
				
				mTotal = list.size();//总长度减一
				if(mPosition > mTotal){
					mPosition = mTotal -1;
				}
				
				// The pager is rebuilt around the same real index: with 4 images left and
				// mTruePoint 2, the item becomes 4002 and the label shows 3/4.
				if (mTotal > 0) {
					// 计算 viewPager的当前位置
					mPosition = mTruePoint + mTotal * 1000;
					// 显示 viewPager 当前位置
					mPtvPage.setText((mPosition % mTotal + 1) + "/" + mTotal);
					// 设置 adapter
					mAdapter = new ImageBrowserAdapter(context, list);
					mSvpPager.setAdapter(mAdapter);
					// 设置 当前页
					mSvpPager.setCurrentItem(mPosition,false);
				}
			}
		});

	}

	// 初始化
	private void init() {

		// The starting image decides the product button here; later pages decide it in
		// onPageSelected.
		JigonggeTupian jigonggeTupian = list.get(mPosition);
		if("1".equals(jigonggeTupian.getImageType())){
			shopDetailBtn.setVisibility(View.VISIBLE);
			shopDetailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ImageBrowserActivity.this, InfoViewActivity.class);
					i.putExtra("url", jigonggeTupian.getShortUrl());
					i.putExtra("title", "商品详情");
					startActivity(i);
				}
			});
		}else{
			shopDetailBtn.setVisibility(View.GONE);
		}
		
		
		isDelete = getIntent().getBooleanExtra("isDelete", false);
		if(isDelete){
			
			deletePictureBtn.setVisibility(View.VISIBLE);
		}else{
			deletePictureBtn.setVisibility(View.GONE);
		}
		
			mTotal = list.size();
			// 防止传递位置越界
			if (mPosition > mTotal) {
				mPosition = mTotal - 1;
			}
					
			// Starting at position 1 of 3 images, the item becomes 3001 and 3001 % 3 + 1 labels it
			// 2/3, leaving about a thousand rounds of scrolling in each direction.
			if (mTotal > 0) {
				// 计算 viewPager的当前位置，让它刚开始滚动时就处中间位置
				mPosition = mPosition + mTotal * 1000;

				// 显示 viewPager 当前位置
				mPtvPage.setText((mPosition % mTotal + 1) + "/" + mTotal);

				// 设置 adapter
				mAdapter = new ImageBrowserAdapter(context, list);
				mSvpPager.setAdapter(mAdapter);
				// 设置 当前页
				mSvpPager.setCurrentItem(mPosition,false);
			}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mPosition = position;
		// The pager index is mapped back to a list index with modulo; for example, 3004 with 3
		// images gives 1, shown as 2/3.
		int truePositin = mPosition % mTotal;
		mTruePoint = truePositin;
		mPtvPage.setText((truePositin + 1) + "/" + mTotal);
		final JigonggeTupian jigonggeTupian = list.get(truePositin);
		if("1".equals(jigonggeTupian.getImageType())){
			shopDetailBtn.setVisibility(View.VISIBLE);
			shopDetailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ImageBrowserActivity.this, InfoViewActivity.class);
					i.putExtra("url", jigonggeTupian.getShortUrl());
					i.putExtra("title", "商品详情");
					startActivity(i);
				}
			});
		}else{
			shopDetailBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		mSvpPager = (ScrollViewPager)findViewById(R.id.imagebrowser_svp_pager);
		mPtvPage = (PhotoTextView)findViewById(R.id.imagebrowser_ptv_page);
		shopDetailBtn = (Button) findViewById(R.id.forum_imagebrowser_shangpinxiangqing);
		deletePictureBtn = (Button) findViewById(R.id.imagebrowser_delete_picture);
		relativeyout = (RelativeLayout) findViewById(R.id.imagebrowser_rellayout);
	}

	@Override
	protected void initListener() {
		// Registers this activity so page changes reach onPageSelected, which keeps mTruePoint and
		// the label current.
		mSvpPager.setOnPageChangeListener(this);
	}

}
