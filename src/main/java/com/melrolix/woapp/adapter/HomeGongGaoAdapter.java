/*
 * Builds one TextView page per notice, with no wrap-around; the page count equals the list size,
 * so the list must not be null. Each page's click listener captures that page's own entity, so a
 * click always opens the notice the page was built for.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolix.woapp.entity.HomeNoticEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.PagerAdapter;

import java.util.List;

/**
 * 首页公告竖向轮播：每页一条公告标题，点击打开公告详情
 */
public class HomeGongGaoAdapter extends PagerAdapter {

	private List<HomeNoticEntity> list;
	private Activity context;

	public HomeGongGaoAdapter(List<HomeNoticEntity> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final HomeNoticEntity entity = list.get(position);
		TextView textView = (TextView) context.getLayoutInflater().inflate(R.layout.home_gonggao_item, container, false);
		textView.setText(entity.getNoticeTitle());
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String noticeTitle = entity.getNoticeTitle();
				// Long titles are cut before they are passed as the next screen's title:
				// "系统升级维护通知" (8 characters) becomes "系统升级维护...", while a title of 6 characters or
				// fewer is passed unchanged.
				if (!TextUtils.isEmpty(noticeTitle) && noticeTitle.length() > 6) {
					noticeTitle = noticeTitle.substring(0, 6) + "...";
				}
				Bundle bundle = new Bundle();
				bundle.putString("title", noticeTitle);
				// The notice id is appended to the query as it is, without URL encoding.
				bundle.putString("url", "http://portal.example/wolm/notice/noticeDetail.html?noticeid=" + entity.getNoticeId());
				bundle.putInt("num", 0);
				Intent intent = new Intent(context, InfoViewActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		container.addView(textView);
		return textView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
