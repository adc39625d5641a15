/*
 * Lists notices for the information page of the notice screen, filtered by year, month and
 * province code. Spinner picks and the hosting activity's calls all go through loadMessageData,
 * which posts the filters and, on a "0000" reply, replaces messageList and refreshes the adapter.
 * Each row shows the day and month taken from a millisecond timestamp, a prefixed title and a read
 * or unread background. Tapping a row opens the notice detail for a result, and the result
 * triggers a reload so the read state can change.
 */
package com.melrolix.woapp.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.UserManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInformationFragment extends Fragment {
	private static final String TAG = "NoticeInformationFragment";
	private ListView listView;
	private Activity activityContext;
	private InformationAdapter adapter;
	private List<AdItem> list;
	/**
	 * Replaced as a whole by each successful load; the adapter reads it directly, so the adapter
	 * must be notified after every change.
	 */
	private List<MessageEntity> messageList;
	private Spinner spinnerMonth, spinnerYear;
	private ArrayAdapter<String> monthAdapter, yearAdapter;
	private List<String> listMonth, listYear;
	private TextView setReadedBtn;
	private LinearLayout setReadLayout;
	private ImageView search_noresult;
	private TextView search_noresult_tv;
	/**
	 * year and month are the request filters as strings, and an empty month means no month filter;
	 * yyear and mmonth hold the current date.
	 */
	private String year;
	private String month;
	private int yyear;
	private int mmonth;
	private UserManager userManager;
	/**
	 * Public so that the activity can set a new province before it calls loadMessageData.
	 */
	public String proCode;
	private SharePreferenceUtil preference;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
		activityContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		preference = App.getPreference();
		proCode=preference.getString("provencecode");
		list = new ArrayList<AdItem>();
		messageList = new ArrayList<MessageEntity>();
		adapter = new InformationAdapter();
		listMonth = new ArrayList<String>();
		listYear = new ArrayList<String>();
		listMonth.add("--");
		// Index 0 is "--", so the position of any other entry equals its month number.
		for (int i = 1; i < 13; i++) {
			listMonth.add(i + "");
		}
		Calendar c = Calendar.getInstance();
		yyear = c.get(Calendar.YEAR);
		mmonth = c.get(Calendar.MONTH) + 1;
		year = yyear + "";
		month = mmonth + "";
		// One entry per year from 2014 up to the current year; in 2016 that gives "2014", "2015"
		// and "2016".
		for (int i = 2014; i <= yyear; i++) {
			listYear.add(i + "");
		}
		Log.i(TAG, year + "年" + month + "月");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.notice_information, container, false);
		listView = (ListView) v.findViewById(R.id.notice_information_listview);
		spinnerYear = (Spinner) v.findViewById(R.id.spinner_y);
		spinnerMonth = (Spinner) v.findViewById(R.id.spinner_m);
		search_noresult = (ImageView) v.findViewById(R.id.search_noresult);
		search_noresult_tv = (TextView) v.findViewById(R.id.search_noresult_tv);
		setReadedBtn = (TextView) v.findViewById(R.id.notice_hasread_tv);
		setReadedBtn.setVisibility(View.GONE);
		setReadLayout = (LinearLayout) v
				.findViewById(R.id.notice_setread_layout);
		setReadLayout.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setAdapter(adapter);
		monthAdapter = new ArrayAdapter<String>(activityContext,
				R.layout.filter_spinner_display, R.id.txtvwSpinner, listMonth);
		monthAdapter.setDropDownViewResource(R.layout.filter_spinner_dropdown);
		yearAdapter = new ArrayAdapter<String>(activityContext,
				R.layout.filter_spinner_display, R.id.txtvwSpinner, listYear);
		yearAdapter.setDropDownViewResource(R.layout.filter_spinner_dropdown);
		spinnerYear.setAdapter(yearAdapter);
		spinnerMonth.setAdapter(monthAdapter);
		spinnerMonth.setSelection(0, true);
		// Only the current year matches, and it selects index yyear - 2014, which is the last
		// entry.
		for (int i = 2014; i <= yyear; i++) {
			if (i == yyear) {
				spinnerYear.setSelection(i - 2014, true);
			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

			}
		});
		spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Reverses the list building above: position 2 maps to 2014 + 2 = 2016.
				year = (position + 2014) + "";
				loadMessageData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// position 0 is the "--" entry, meaning no month filter
				if (position == 0) {
					month = "";
				} else
					month = position + "";
				loadMessageData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Overrides the current month set in onCreate, so the first load matches the "--" spinner
		// entry and has no month filter.
		month="";
		loadMessageData();
	
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeInformationFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeInformationFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 1011 is the request code used when a row opens the detail view.
		if (requestCode == 1011) {
			loadMessageData();
		}
	}

	class InformationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns null, and getItemId returns 0, so rows are reached only through messageList
			// inside getView.
			return null;

		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler vh = null;
			final MessageEntity entity = messageList.get(position);
			// Inflates a row and caches its views in a holder the first time; recycled rows reuse
			// the holder and clear old text so an empty time leaves no stale dates.
			if (convertView == null) {
				vh = new ViewHodler();
				convertView = (LinearLayout) activityContext
						.getLayoutInflater().inflate(
								R.layout.notice_listview_item, null);
				vh.titileView = (TextView) convertView
						.findViewById(R.id.notice_listview_item_title_textview);
				vh.timeView = (TextView) convertView
						.findViewById(R.id.notice_listview_item_time_textview);
				vh.contentView = (TextView) convertView
						.findViewById(R.id.notice_listview_item_content_textview);
				vh.checkBox = (CheckBox) convertView
						.findViewById(R.id.notice_listview_item_checkbox);
				vh.notice_layout = (LinearLayout) convertView
						.findViewById(R.id.notice_layout);

				convertView.setTag(vh);

			} else {
				vh = (ViewHodler) convertView.getTag();
				vh.titileView.setText(null);
				vh.timeView.setText(null);
				vh.contentView.setText(null);
			}
			String time = entity.getMsgTime();
			if (!TextUtils.isEmpty(time)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// The time string is read as epoch milliseconds and formatted as yyyy-MM-dd; the
				// title view gets the day part and the time view the month part followed by "月".
				time = format.format(new Date(Long.valueOf(time)));
				vh.titileView.setText(getsubString(time, 2));
				vh.timeView.setText(getsubString(time, 1) + "月");
			}
			// State "1" gets the first label prefix, and any other value, including null, gets the
			// second.
			if ("1".equals(entity.getState())) {
				vh.contentView.setText("【促销资讯】" + entity.getMsgTitle());
			} else {
				vh.contentView.setText("【公告资讯】" + entity.getMsgTitle());
			}

			vh.checkBox.setVisibility(View.GONE);
			// read items get a grey background
			if ("1".equals(entity.getIsRead()))
				vh.notice_layout.setBackgroundColor(Color.parseColor("#f9f9f9"));
			else
				vh.notice_layout.setBackgroundColor(Color.parseColor("#ffffff"));

			vh.notice_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(activityContext,
							InfoViewActivity.class);
					in.putExtra("title", "资讯详情");
					in.putExtra("url",
							"http://portal.example/wolm/notice/noticeDetail.html?noticeid="
									+ entity.getUserId());
					in.putExtra("num", 3);
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult and causes a reload.
					startActivityForResult(in, 1011);
				}
			});

			return convertView;
		}

	}

	class ViewHodler {
		private TextView titileView;
		private TextView timeView;
		private TextView contentView;
		private CheckBox checkBox;
		private LinearLayout notice_layout;
	}

	/**
	 * Sends the version, device id, access token and the current year, month and proCode; the list
	 * is replaced only on HTTP 200 with code "0000", and failures, other codes or bad JSON leave
	 * the current list in place.
	 */
	public void loadMessageData() {

		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		params.put("year", year);
		params.put("month", month);
		params.put("proCode", proCode);
		App.getAsyncHttpClient().post("http://portal.example/wlm/tWlmMsgCenterClient/myNotice.client", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							try {
								JSONObject JSONObject = new JSONObject(content);
								String code = JSONObject.optString("code");
								if ("0000".equals(code)) {
									// Takes the "list" array from the same reply, and an empty
									// result swaps the list view for the no-result image and text.
									messageList = JsonParserUtils
											.getGonggao(content, "list");
									if (messageList.size() == 0) {
										listView.setVisibility(View.GONE);
										search_noresult.setVisibility(View.VISIBLE);
										search_noresult_tv.setVisibility(View.VISIBLE);
									} else {
										listView.setVisibility(View.VISIBLE);
										search_noresult.setVisibility(View.GONE);
										search_noresult_tv.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}

				});

	}

	// "yyyy-MM-dd" part: 0 year, 1 month, 2 day
	private String getsubString(String time, int i) {
		// Expects the yyyy-MM-dd form made in getView, so index 0 is the year, 1 the month and 2
		// the day.
		String[] split = time.split("-");
		return split[i];
	}
}
