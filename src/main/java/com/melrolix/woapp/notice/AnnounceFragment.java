/*
 * Shows the user's messages for one month in a list, with an unread tab and an all tab; the chosen
 * tab ("1" or "2") is kept in preferences. onCreate builds the month and year choices from the
 * current date. onActivityCreated wires the tab buttons, spinners and list. Every change of tab,
 * year or month, every return from the detail screen and every successful mark-read call leads
 * into loadMessageData. That request replaces messageList, recounts unread entries, sends the
 * count to the host through SetNumInterface and refreshes the adapter, which reads messageList
 * directly. One LoadingDialog is shared: it is shown before each request and dismissed in
 * onFinish.
 */
package com.melrolix.woapp.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.UserManager;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.entity.MessageEntity;
import com.melrolix.woapp.ui.BaseFragment;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.JsonParserUtils;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知信息Fragment
 * 
 * */
@SuppressLint("SimpleDateFormat")
public class AnnounceFragment extends BaseFragment {

	/**
	 * Used both as the log tag and as the page name passed to MobclickAgent in onResume and
	 * onPause, so renaming it also changes the reported page name.
	 */
	private final String TAG = "AnnounceFragment";
	private ListView listView;
	private TextView countNum;
	private Activity activityContext;
	private ImageView search_noresult;
	private TextView search_noresult_tv;
	private LoadingDialog dialog;


	private InformationAdapter adapter;
	private SetNumInterface numInterface;

	private List<AdItem> list;
	/**
	 * Starts as an empty list so getCount works before the first response, and is replaced whole
	 * by each successful load.
	 */
	private List<MessageEntity> messageList;

	private TextView setReadedBtn;
	private Button unReadBtn, allBtn;
	private LinearLayout spinnerLayout;
	private RelativeLayout setReadStatesLayout;



	private Spinner spinnerYear, spinnerMonth;
	private ArrayAdapter<String> monthAdapter, yearAdapter;

	private List<String> listMonth, listYear;

	/**
	 * Strings sent as the request's year and month; they start at the current date and are
	 * overwritten from the selected spinner position.
	 */
	private String year, month;

	/**
	 * Current year and 1-based month, captured once in onCreate; they size the year list and pick
	 * the initial spinner positions.
	 */
	private int yyear, mmonth;

	private UserManager userManager;

	/**
	 * Number of entries in the latest messageList whose isRead is "0"; the mark-read button only
	 * calls the server when it is above zero.
	 */
	private int count;

	/**
	 * Tab filter sent to the server: "1" for unread, "2" for all. onCreate overwrites it from
	 * preferences, so this initializer only holds until then.
	 */
	private String readStates = "1";



	

	
   @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for building dialogs, adapters, toasts and row layouts, all of which need a
		// Context.
		activityContext = activity;
		// 宿主Activity需实现该接口
		numInterface = (SetNumInterface) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty stored value is treated as the unread tab by changeTabStates.
		readStates = preferences.getString("readStates");
		// Not cancelable, so the user cannot dismiss it while a request runs; only onFinish of
		// each request dismisses it.
		dialog = new LoadingDialog(activityContext, R.style.LoginDialog);
		dialog.setToast("正在刷新数据");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		list = new ArrayList<AdItem>();
		messageList = new ArrayList<MessageEntity>();

		adapter = new InformationAdapter();
		listMonth = new ArrayList<String>();
		listYear = new ArrayList<String>();
		//初始化月份数据
		for (int i = 1; i < 13; i++) {
			listMonth.add(i + "");
		}
		Calendar c =  Calendar.getInstance();
		yyear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1: in March it returns 2 and mmonth becomes 3.
		mmonth = c.get(Calendar.MONTH) + 1;
		year = yyear +"";
		month = mmonth +"";
		//初始化年份数据
		for(int i= 2014;i <= yyear ;i++){
			listYear.add(i+"");
		}
		Log.i(TAG , year+"年"+month+"月");


		



}





    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.notice_information, container,
				false);
		listView = (ListView) v.findViewById(R.id.notice_information_listview);
		spinnerYear = (Spinner) v.findViewById(R.id.spinner_y);
		spinnerMonth = (Spinner) v.findViewById(R.id.spinner_m);
		countNum = (TextView) v.findViewById(R.id.countNum);
		search_noresult = (ImageView) v.findViewById(R.id.search_noresult);
		search_noresult_tv = (TextView) v.findViewById(R.id.search_noresult_tv);
		setReadedBtn = (TextView) v.findViewById(R.id.notice_hasread_tv);
		unReadBtn = (Button) v.findViewById(R.id.notice_setread_unread_btn);
		allBtn = (Button) v.findViewById(R.id.notice_setread_readed_btn);
		spinnerLayout = (LinearLayout) v.findViewById(R.id.notice_spinner_layout);
		setReadStatesLayout = (RelativeLayout) v.findViewById(R.id.notice_hasread_layout);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//tab
    	changeTabStates();
		listView.setAdapter(adapter);

		monthAdapter = new ArrayAdapter<String>(activityContext,R.layout.filter_spinner_display,R.id.txtvwSpinner,listMonth);
		monthAdapter.setDropDownViewResource(R.layout.filter_spinner_dropdown);

		yearAdapter = new ArrayAdapter<String>(activityContext,R.layout.filter_spinner_display,R.id.txtvwSpinner,listYear);
		yearAdapter.setDropDownViewResource(R.layout.filter_spinner_dropdown);
		spinnerYear.setAdapter(yearAdapter);
		spinnerMonth.setAdapter(monthAdapter);
		for (int i = 1; i < 13; i++) {
			if(i == mmonth){
				// Only matches once, so this selects index mmonth-1, for example index 2 for
				// March.
				spinnerMonth.setSelection(i-1,true);
			}	
		}
		for(int i= 2014;i <= yyear ;i++){
			if(i == yyear){
				// The current year is always the last entry, at index yyear-2014.
				spinnerYear.setSelection(i-2014,true);
			}
		}
		
		unReadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unread tab: save the choice, restyle both buttons, then reload with readStates
				// "1".
				readStates = "1";
				preferences.putString("readStates", readStates);
				changeTabStates();
				loadMessageData();
			}
		});
    	

		allBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readStates = "2";
				preferences.putString("readStates", readStates);
				changeTabStates();
				loadMessageData();
			}
		});



		setReadedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// count comes from the last load, so no request is sent when that load found no
				// unread entries.
				if(count>0){
					setMessageReadState();
				}else{
					UIUtils.showToast(activityContext,"当前没有未读消息");
				}

			}
		});
		// Row taps are handled by each row's notice_layout listener set in getView, not here.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reverses how listYear was built: position 1 gives "2015".
				year = position + 2014 +"";
				loadMessageData();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		
		spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is month "1", matching listMonth.
				month = position + 1 +"";
				loadMessageData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});

	    // First load, using the restored tab and the current year and month.
	    loadMessageData();
	}
	//切换tab展示数据
    private void changeTabStates() {
		// Unread tab shows the mark-read button and hides the month picker; the all tab does the
		// reverse. A non-empty value other than "1" or "2" changes nothing.
		if ("1".equals(readStates)) {
			setReadedBtn.setVisibility(View.VISIBLE);
			spinnerLayout.setVisibility(View.GONE);
			unReadBtn.setBackgroundResource(R.drawable.notic_setread_orange_background);
			unReadBtn.setTextColor(getResources().getColor(R.color.white));
			allBtn.setBackgroundResource(R.color.transparent);
			allBtn.setTextColor(getResources().getColor(R.color.text_gray3));


		}else if ("2".equals(readStates)) {
			setReadedBtn.setVisibility(View.GONE);
			spinnerLayout.setVisibility(View.VISIBLE);
			unReadBtn.setBackgroundResource(R.color.transparent);
			allBtn.setBackgroundResource(R.drawable.notic_setread_orange_background);
			unReadBtn.setTextColor(getResources().getColor(R.color.text_gray3));
			allBtn.setTextColor(getResources().getColor(R.color.white));
		}else if(TextUtils.isEmpty(readStates)){
			// Empty value: use the unread look and set readStates to "1" so the next request sends
			// it; preferences are not updated here.
			readStates = "1";
			setReadedBtn.setVisibility(View.VISIBLE);
			spinnerLayout.setVisibility(View.GONE);
			unReadBtn.setBackgroundResource(R.drawable.notic_setread_orange_background);
			unReadBtn.setTextColor(getResources().getColor(R.color.white));
			allBtn.setBackgroundResource(R.color.transparent);
			allBtn.setTextColor(getResources().getColor(R.color.text_gray3));
		}

	}
    
   
	/**
	 * Paired with onPause so each visible period is reported as one page start and end under TAG.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); 
	}
	public void onPause() {	
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

     @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1011 is the request code used when a row opens the detail screen, so the list is
		// reloaded after that screen closes, whatever resultCode it returns.
		if(requestCode == 1011){
			loadMessageData();
		}
	
	}
	//设置已读数据
	private void setMessageReadState() {
		// Sends only version, device id and token, with no message ids, year or month; success is
		// judged by HTTP 200 alone.
		RequestParams params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		// Shown before the post; onFinish dismisses it on success and on failure alike.
		dialog.show();
		MyDebugUtils.logHttpUrl("http://lm.10010.com/wlm/tWlmMsgCenterClient/myMessageEdit.client", params.toString());
		App.getAsyncHttpClient().post("http://lm.10010.com/wlm/tWlmMsgCenterClient/myMessageEdit.client", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(dialog!= null){
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					UIUtils.showToast(activityContext, "设置已读成功！");
					// Reloading recounts unread entries and updates the host's number.
					loadMessageData();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);

				UIUtils.showToast(activityContext, "设置已读失败！");
			}
		});
	}
	
	//查询月份消息展示
	private void loadMessageData() {
		// Year and month are sent in both tabs, even though the pickers are hidden in the unread
		// tab.
		RequestParams  params = new RequestParams();
		params.put("version", App.getAppVersion());
		params.put("c_id",  App.getDeviceId_2());
		params.put("access_token",  App.getAccess_token());	
		params.put("year",  year);//无默认
		params.put("month", month);//无默认
		params.put("readStates",  readStates);//默认未读："1" "2"
		MyDebugUtils.logHttpUrl("http://lm.10010.com/wlm/tWlmMsgCenterClient/myMessage.client", params.toString());
		// Resets the dialog text before showing it, since the dialog is shared between requests.
		dialog.setToast("正在刷新数据");
		dialog.show();
		App.getAsyncHttpClient().post("http://lm.10010.com/wlm/tWlmMsgCenterClient/myMessage.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(dialog!= null){
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					Log.i(TAG, content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.optString("code");	
						// The body's own code "0000" marks success inside an HTTP 200; any other
						// code leaves the list and count as they were.
						if("0000".equals(code)){
							//请求成功
							messageList = JsonParserUtils.getMessageList(content,"dataList");
							// count is rebuilt from zero: isRead values "0","1","0" give 2, which
							// is sent to the host as "2".
							count = 0;
							for (int i = 0; i < messageList.size(); i++) {
								if("0".equals(messageList.get(i).getIsRead())){
									count++;
								}
							}
							numInterface.setNum(count+"");
							// Empty result: the list is hidden and the no-result image and text
							// are shown; the read-state bar stays visible only in the all tab.
							if(messageList.size() == 0){
								listView.setVisibility(View.GONE);
								search_noresult.setVisibility(View.VISIBLE);
								search_noresult_tv.setVisibility(View.VISIBLE);
								if(!"2".equals(readStates)){
									setReadStatesLayout.setVisibility(View.GONE);
								}else{
									setReadStatesLayout.setVisibility(View.VISIBLE);
								}
							}else {
								listView.setVisibility(View.VISIBLE);   
								search_noresult.setVisibility(View.GONE);
								search_noresult_tv.setVisibility(View.GONE);
								setReadStatesLayout.setVisibility(View.VISIBLE);
							}
							// Needed after replacing messageList, because the adapter reads the
							// field directly.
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
	//按"-"拆分日期，如2014-09-03 : 0 代表年 : 1 代表月 : 2 代表日
	private String getsubString(String time,int i) {
		// time must have at least i+1 parts separated by "-", or indexing throws; "2014-09-03"
		// with i=1 gives "09".
		String[] split = time.split("-");
		return split[i];
	}
	 /**
	  * Reads the fragment's current messageList on every call, so after notifyDataSetChanged it
	  * shows whatever the last load stored.
	  */
	 class InformationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageList.size();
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

			final MessageEntity entity = messageList.get(position);
			ViewHodler vh = null;
			// A new row is inflated only when there is no recycled view; a recycled row reuses its
			// holder and has its text cleared so old values do not show.
			if (convertView == null) {
				vh = new ViewHodler();
				convertView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.notice_listview_item, null);
				vh.titileView = (TextView) convertView.findViewById(R.id.notice_listview_item_title_textview);
				vh.timeView = (TextView) convertView.findViewById(R.id.notice_listview_item_time_textview);
				vh.contentView = (TextView) convertView.findViewById(R.id.notice_listview_item_content_textview);
				vh.checkBox = (CheckBox) convertView.findViewById(R.id.notice_listview_item_checkbox);
				vh.notice_layout = (LinearLayout) convertView.findViewById(R.id.notice_layout);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
				vh.titileView.setText(null);
				vh.timeView.setText(null);
				vh.contentView.setText(null);
			}
			// msgTime is read as epoch milliseconds and formatted in the device time zone;
			// "2014-09-03" shows "03" in the title view and "09月" in the time view. A non-numeric
			// value makes Long.valueOf throw NumberFormatException.
			SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
			String time = entity.getMsgTime();
			// An empty time leaves both date views blank, which the reset above guarantees on
			// recycled rows.
			if(!TextUtils.isEmpty(time)){
			    String format = sdf0.format(new Date(Long.valueOf(time)));
			    vh.titileView.setText(getsubString(format, 2));
			    vh.timeView.setText(getsubString(format, 1)+"月");
			}
			vh.checkBox.setVisibility(View.GONE);	
			// Only "1" counts as read and gets grey text; any other value is shown as unread, with
			// a white background and the 【未读】 prefix.
			if("1".equals(entity.getIsRead())){
				vh.contentView.setText(entity.getMsgTitle());
				vh.contentView.setTextColor(Color.parseColor("#878787"));
			}else{
				vh.notice_layout.setBackgroundColor(Color.WHITE);
				vh.contentView.setText("【未读】"+entity.getMsgTitle());
				vh.contentView.setTextColor(Color.BLACK);
			}
			// Set again on every bind so the listener captures this row's entity; it opens the
			// detail screen with request code 1011, which makes onActivityResult reload the list.
			vh.notice_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activityContext, InfoViewActivity.class);
					intent.putExtra("title", "消息详情");
					intent.putExtra("url", "http://lm.10010.com/wolm/newMessage/newMessageDetail.html?mid="+entity.getUserId());	
					Log.i(TAG, "http://lm.10010.com/wolm/newMessage/newMessageDetail.html?mid="+entity.getUserId());
					intent.putExtra("num", 3);
					startActivityForResult(intent, 1011);
				}
			});
			return convertView;
		}

	}

	/**
	 * Stored as each row's tag so recycled rows skip findViewById.
	 */
	class ViewHodler {
		private TextView titileView, timeView, contentView;
		private LinearLayout notice_layout;
		private CheckBox checkBox;

	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initListener() {
		
	}
	//设置数字的接口
	interface SetNumInterface {
		/**
		 * Called with the unread count as a string, for example "2", after each successful load.
		 */
		public void setNum(String num);
	}
}
