package com.melrolix.woapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.woapp.entity.CaiFuInfo;
import com.melrolix.woapp.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCaifuSquareAdapter extends PagerAdapter {
	
	private List<CaiFuInfo> list = new ArrayList<CaiFuInfo>();
	private Context context;
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates the
	 * adapter, so the animation steps run on that thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Written only by setPrimaryItem and by the fallback in startAnime; once it is set, startAnime
	 * ignores the view it is given.
	 */
	private View currentView;
	
	public HomeCaifuSquareAdapter(Context context, List<CaiFuInfo> list) {
		if(list != null) {
			this.list = list;
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		// Effectively unbounded; list windows wrap through the modulo in setUIdata.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.home_caifusquare_item, container, false);
		setUIdata(view, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object != null) {
			container.removeView((View) object);
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if(object != null) {
			currentView= (View) object;
		}
	}

	/**
	 * Looks up a new Holder for the view on every call; nothing is cached in a tag.
	 */
	public void setUIdata(final View view, int position) {
		Holder holder = new Holder(view);
		// Even positions use avatars 1 to 4 and odd positions use 5 to 8.
		if(position % 2 == 0) {
			holder.people1.setImageResource(R.drawable.home_people1);
			holder.people2.setImageResource(R.drawable.home_people2);
			holder.people3.setImageResource(R.drawable.home_people3);
			holder.people4.setImageResource(R.drawable.home_people4);
		} else {
			holder.people1.setImageResource(R.drawable.home_people5);
			holder.people2.setImageResource(R.drawable.home_people6);
			holder.people3.setImageResource(R.drawable.home_people7);
			holder.people4.setImageResource(R.drawable.home_people8);
		}
		
		if(list.size() > 0) {
			int c = (position * 4) % list.size();
			CaiFuInfo caiFuInfo = list.get(c);
			holder.tv1.setVisibility(View.VISIBLE);
			holder.iv1.setVisibility(View.VISIBLE);
			// The text is the nickname, a space, the budget time, two spaces, then the income.
			holder.tv1.setText(caiFuInfo.getUserNickName() + " " + caiFuInfo.getBudgetTime() + "  " + caiFuInfo.getInComing());
			
			if((c + 1) < list.size()) {
				caiFuInfo = list.get((c + 1));
				holder.tv2.setVisibility(View.GONE);
				holder.tv2.setText(caiFuInfo.getUserNickName() + " " + caiFuInfo.getBudgetTime() + "  " + caiFuInfo.getInComing());
			}
			if((c + 2) < list.size()) {
				caiFuInfo = list.get((c + 2));
				holder.tv3.setVisibility(View.GONE);
				holder.tv3.setText(caiFuInfo.getUserNickName() + " " + caiFuInfo.getBudgetTime() + "  " + caiFuInfo.getInComing());
			}
			
			if((c + 3) < list.size()) {
				caiFuInfo = list.get((c + 3));
				holder.tv4.setVisibility(View.GONE);
				holder.tv4.setText(caiFuInfo.getUserNickName() + " " + caiFuInfo.getBudgetTime() + "  " + caiFuInfo.getInComing());
			}
			
			// Runs for every page that is instantiated, so once currentView is set, each new page
			// replays the sequence on the current page instead. Sequences can overlap, because
			// nothing cancels earlier posts.
			startAnime(view);
		} else {
			// With an empty list, every line and every marker is hidden, and no animation is
			// scheduled.
			holder.tv1.setVisibility(View.GONE);
			holder.tv2.setVisibility(View.GONE);
			holder.tv3.setVisibility(View.GONE);
			holder.tv4.setVisibility(View.GONE);
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);
			holder.iv4.setVisibility(View.GONE);
		}
	}
	
	public void startAnime(View view) {
		// Falls back to the passed view only until a primary item is known.
		if(currentView == null) {
			currentView = view;
		}
		// Is still null only when both currentView and the argument are null, and then nothing is
		// scheduled.
		if(currentView != null) {
			// The Holder is captured when the steps are scheduled, so they act on these views even
			// if currentView changes later.
			final Holder holder = new Holder(currentView);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					holder.tv1.setVisibility(View.GONE);
					holder.iv1.setVisibility(View.GONE);
					holder.tv2.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.GONE);
					holder.tv3.setVisibility(View.GONE);
					holder.iv4.setVisibility(View.GONE);
					holder.tv4.setVisibility(View.GONE);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							holder.tv2.setVisibility(View.GONE);
							holder.iv2.setVisibility(View.GONE);
							holder.tv3.setVisibility(View.VISIBLE);
							holder.iv3.setVisibility(View.VISIBLE);
							holder.tv1.setVisibility(View.GONE);
							holder.iv1.setVisibility(View.GONE);
							holder.iv4.setVisibility(View.GONE);
							holder.tv4.setVisibility(View.GONE);
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									holder.tv1.setVisibility(View.GONE);
									holder.iv1.setVisibility(View.GONE);
									holder.tv2.setVisibility(View.GONE);
									holder.iv2.setVisibility(View.GONE);
									holder.tv3.setVisibility(View.GONE);
									holder.iv3.setVisibility(View.GONE);
									holder.tv4.setVisibility(View.VISIBLE);
									holder.iv4.setVisibility(View.VISIBLE);
								}
							}, 3000);
						}
					}, 3000);
				}
			}, 3200);
		}
	}
	
	/**
	 * Replays the reveal sequence on whichever page setPrimaryItem last recorded.
	 */
	public void startAnime() {
	    startAnime(currentView);
	}
	
	/**
	 * Every field stays null when the view is null; startAnime avoids that case by checking
	 * currentView first.
	 */
	class Holder {
		TextView tv1, tv2, tv3, tv4;
		ImageView iv1, iv2, iv3, iv4;
		ImageView people1, people2, people3, people4;
		
		public Holder(View view) {
			if(view != null) {
				tv1 = (TextView) view.findViewById(R.id.home_caifusquare_tv1);
				tv2 = (TextView) view.findViewById(R.id.home_caifusquare_tv2);
				tv3 = (TextView) view.findViewById(R.id.home_caifusquare_tv3);
				tv4 = (TextView) view.findViewById(R.id.home_caifusquare_tv4);
				iv1 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView1_sanjiao);
				iv2 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView2_sanjiao);
				iv3 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView3_sanjiao);
				iv4 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView4_sanjiao);
				people1 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView1);
				people2 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView2);
				people3 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView3);
				people4 = (ImageView) view.findViewById(R.id.home_caifusquare_imageView4);
			}
		}
	}

}
