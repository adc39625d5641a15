/*
 * Shows the push messages stored on the device for one year and month, chosen with two spinners,
 * in a list that has two modes. In browse mode, tapping a row opens its URL in InfoViewActivity.
 * In edit mode, set by edit() and left by cancel(), rows show checkboxes and the select-all and
 * delete buttons apply. dataChanged reassigns `list` from PushMsgDao, always with user "0" and
 * type "0" plus the `year` and `month` strings. PushAdapter reads `list` and `selectList` on every
 * call, so each change must be followed by notifyDataSetChanged. The host activity must implement
 * onNoticePushFragmentListener and is told toEditStatus after a delete.
 */
package com.melrolix.woapp.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticePushFragment extends Fragment {

	private static final String TAG = "NoticePushFragment"; 
	private SharePreferenceUtil preference;
	private Activity activityContext;
	private PushMsgDao pushMsgDao;

	private ListView listView;
	private Button selectAllButton;
	private Button delButton;
	private PushAdapter adapter;
	/**
	 * Rows for the selected month, newest first. dataChanged and the delete handler replace this
	 * reference rather than changing it, and the adapter and click handler index into it directly.
	 */
	private List<PushMessageEntity> list;
	/**
	 * Entities ticked in edit mode. The adapter finds them with contains, so matching depends on
	 * PushMessageEntity equality. Cleared by cancel and after a delete.
	 */
	private List<PushMessageEntity> selectList;

	/**
	 * True while in edit mode. It decides whether rows show checkboxes and what a row tap does.
	 */
	public boolean isShownCheckBox = false;
	private LinearLayout operateLayout;
	
	private LinearLayout notic_layout;
	private ImageView search_noresult;
	private TextView search_noresult_tv;
	
	/**
	 * The current month (1-12) and year, read once in onCreate and used to set the spinners' first
	 * selections.
	 */
	private int mmonth;
	private int yyear;
	/**
	 * Filter strings passed to the DAO. The spinner listeners overwrite them.
	 */
	private String year;
	private String month;
	private List<String> listMonth;
	private List<String> listYear;
	private ArrayAdapter<String> monthAdapter;
	private ArrayAdapter<String> yearAdapter;
	private Spinner spinnerMonth;
	private Spinner spinnerYear;
	private onNoticePushFragmentListener listener;
	
	/**
	 * Callbacks to the host activity. Only toEditStatus is called here, after a delete.
	 */
	public interface onNoticePushFragmentListener{
		public void toEditStatus();
		public void toCancelStatus();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Log.i(TAG, "onAttach");
		activityContext=activity;
		// Throws ClassCastException if the host activity does not implement
		// onNoticePushFragmentListener.
		listener = (onNoticePushFragmentListener) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		preference = App.getPreference();
		list = new ArrayList<PushMessageEntity>();
		selectList = new ArrayList<PushMessageEntity>();
		adapter = new PushAdapter();
		pushMsgDao = new PushMsgDao(activityContext.getApplicationContext());
		
		listMonth = new ArrayList<String>();
		listYear = new ArrayList<String>();
		
		// Months are "1" to "12" without zero padding, the same form the service stores (month +
		// "").
		for (int i = 1; i < 13; i++) {
			listMonth.add(i + "");
		}
		
		Calendar c = Calendar.getInstance();
		yyear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
		mmonth = c.get(Calendar.MONTH) + 1;
		
		year = yyear + "";
		month = mmonth + "";
		
		// One entry per year from 2014 to the current year. For example, 2016 gives "2014",
		// "2015", "2016", so position p stands for year 2014 + p.
		for(int i=2014;i<=yyear;i++){
			listYear.add(i+"");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.notice_push, container, false);
		listView = (ListView) v.findViewById(R.id.notice_push_listview);

		selectAllButton = (Button) v.findViewById(R.id.notice_push_selectall_button);
		delButton = (Button) v.findViewById(R.id.notice_push_delete_button);
		operateLayout = (LinearLayout) v.findViewById(R.id.notice_push_operate_layout);
		search_noresult = (ImageView) v.findViewById(R.id.notice_noresult); 
		search_noresult_tv = (TextView) v.findViewById(R.id.notice_noresult_tv); 
		notic_layout = (LinearLayout) v.findViewById(R.id.notic_layout);
		
		spinnerYear = (Spinner) v.findViewById(R.id.spinner_y1);
		spinnerMonth = (Spinner) v.findViewById(R.id.spinner_m1);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setAdapter(adapter);
		
		monthAdapter = new ArrayAdapter<String>(activityContext, R.layout.filter_spinner_display, R.id.txtvwSpinner, listMonth);
		monthAdapter.setDropDownViewResource(R.layout.filter_spinner_dropdown);

		yearAdapter = new ArrayAdapter<String>(activityContext, R.layout.filter_spinner_display, R.id.txtvwSpinner,listYear);
		yearAdapter.setDropDownViewResource(R.layout.filter_spinner_dropdown);

		spinnerYear.setAdapter(yearAdapter);
		
		spinnerMonth.setAdapter(monthAdapter);
		
		// Selects position mmonth - 1. For example, March (3) selects position 2, which is "3".
		for (int i = 1; i < 13; i++) {
			if (i == mmonth) {
				spinnerMonth.setSelection(i - 1, true);
			}
		}
		
		// Selects position yyear - 2014, which is always the last entry.
		for (int i = 2014; i <= yyear; i++) {
			if (i == yyear) {
				spinnerYear.setSelection(i - 2014, true);
			}
		}
		
		spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Inverse of the year list layout: position 0 becomes "2014". Every selection
				// reloads the list.
				year=(position+2014)+"";
				
				dataChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 becomes "1", matching the listMonth entries.
				month=(position+1)+"";
				
				dataChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a tap toggles the row. selectList is updated from the checkbox
				// state before the flip, so adding and removing stay in step with what is shown.
				if (isShownCheckBox) {
					ViewHodler vh = (ViewHodler) view.getTag();
					if (vh.checkBox.isChecked()) {
						selectList.remove(list.get(position));
					} else {
						selectList.add(list.get(position));
					}
					vh.checkBox.setChecked(!vh.checkBox.isChecked());
				} else {
					// In browse mode, rows with an empty URL do nothing when tapped.
					String url = list.get(position).getUrl();
					if (TextUtils.isEmpty(url)) {
						return;
					}
					Intent intent = new Intent(activityContext, InfoViewActivity.class);
					intent.putExtra("title", "我的通知");
					intent.putExtra("url", url);
					intent.putExtra("num", 3);
					startActivity(intent);
				}
			}
		});

		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first keeps entities from being added twice when select all is pressed
				// again.
				selectList.clear();
				selectList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
		
		delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, a toast is shown and no confirmation dialog opens.
				if (selectList.size() < 1) {
					Toast.makeText(activityContext, "请至少选择一项删除！", 10).show();
					return;
				}

				CustomDialogManager.show(activityContext, "温馨提示", "确定要删除所选项?", true, "取消", "删除", true, new CustomDialogManager.CustomeDialogListener() {
					@Override
					public void onShow() {}

					@Override
					public void onCancel() {}

					@Override
					public void onClickCancel() {}

					@Override
					public void onClickOk() {
						// Each selected row is deleted by its id. The list is then reloaded with
						// the current filter.
						for (int i = 0; i < selectList.size(); i++) {
							pushMsgDao.deletePushMessageRecord(selectList.get(i));
						}
						isShownCheckBox = false;
						list = pushMsgDao.getPushMessageRecord("0", "0", year, month);
						adapter.notifyDataSetChanged();
						
						operateLayout.setVisibility(View.GONE);
						selectList.clear();
						// Leaves edit mode on this side and asks the host to restore its edit
						// control.
						listener.toEditStatus();
					}

					@Override
					public void onBackKeyDown() {}
				});
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticePushFragment"); //统计页面
		
		// Keeps the operate bar in line with the current mode whenever the fragment becomes
		// visible again.
		if (isShownCheckBox) {
			operateLayout.setVisibility(View.VISIBLE);
		} else {
			operateLayout.setVisibility(View.GONE);
		}

		// Resets the count that NoticeWakefulService writes when new messages arrive.
		preference.putInt("isshowpointer", 0);
		// Reloading on every resume makes messages stored by the service while this screen was
		// away appear.
		dataChanged();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticePushFragment"); 
	}
	
	/**
	 * Returns false and stays in browse mode when the month has no messages, so the host can tell
	 * whether edit mode started.
	 */
	public boolean edit() {
		if (list.size() < 1) {
			Toast.makeText(activityContext, "没有消息通知！", 10).show();
			return false;
		} else {
			operateLayout.setVisibility(View.VISIBLE);
			isShownCheckBox = true;
		}
		adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Clears the selection so a later edit session starts with nothing ticked.
	 */
	public void cancel() {
		operateLayout.setVisibility(View.GONE);
		isShownCheckBox = false;
		selectList.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Swaps between the list and the empty-result layout depending on whether the query found
	 * rows.
	 */
	private void dataChanged(){
		list = pushMsgDao.getPushMessageRecord("0", "0", year, month);
		
		if(list.size()==0)
		{
			listView.setVisibility(View.GONE);
			notic_layout.setVisibility(View.VISIBLE);	
		}
		else
		{
			listView.setVisibility(View.VISIBLE);
			notic_layout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * getItem and getItemId return fixed values. Callers use `list` by position instead.
	 */
	class PushAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PushMessageEntity entity = list.get(position);
			
			// The stored date is split on "-", and at least one "-" is required. split[1] goes to
			// the title view and split[0] + "月" to the time view, so "05-12" shows "12" and "05月".
			String[] split = entity.getDate().split("-");
			
			ViewHodler vh;
			// Rows are inflated once and reused. The holder saved as the view's tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				vh = new ViewHodler();
				convertView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.notice_listview_item, null);
				vh.titileView = (TextView) convertView.findViewById(R.id.notice_listview_item_title_textview);
				vh.timeView = (TextView) convertView.findViewById(R.id.notice_listview_item_time_textview);
				vh.contentView = (TextView) convertView.findViewById(R.id.notice_listview_item_content_textview);
				vh.checkBox = (CheckBox) convertView.findViewById(R.id.notice_listview_item_checkbox);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
				vh.titileView.setText(null);
				vh.timeView.setText(null);
				vh.contentView.setText(null);
			}
			vh.titileView.setText(split[1]);
			vh.timeView.setVisibility(View.VISIBLE);
			vh.timeView.setText(split[0] + "月");
			vh.contentView.setText(entity.getTitle());

			// Unchecks first because a reused row still holds the state of the entity it showed
			// before.
			vh.checkBox.setChecked(false);
			if (isShownCheckBox) {
				vh.checkBox.setVisibility(View.VISIBLE);
				if (selectList.contains(entity)) {
					vh.checkBox.setChecked(true);
				}
			} else {
				vh.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Row view references, stored as a row's tag and read back by getView and the row click
	 * handler.
	 */
	class ViewHodler {
		private TextView timeView;
		private TextView titileView;
		private TextView contentView;
		private CheckBox checkBox;
	}
	
}
