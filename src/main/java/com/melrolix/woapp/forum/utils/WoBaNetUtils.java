/*
 * Wraps the forum's HTTP actions for posting a reply or comment, deleting a post or comment,
 * sharing, collecting or praising a topic, clearing collections and original posts, and deleting a
 * message. Each public method builds RequestParams with the same version, device id and access
 * token fields, adds its own fields and posts them asynchronously through the shared client from
 * App. Reply and comment responses go through setData, which reports the returned id to an
 * IRefreshDataInterface on code "0000". The other handlers show toasts on the Activity or ignore
 * the result, and errors are shown rather than thrown.
 */
package com.melrolix.woapp.forum.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrolix.woapp.forum.entity.DeleteEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WoBaNetUtils{
	/**
	 * The Activity is passed to every post call and used for every toast and for inflating the
	 * custom toast layout, so methods that reach those calls need a constructor that sets it.
	 */
	private Activity context;
	/**
	 * Share, collect and praise codes; collectAndShareAndpraiseInterface compares its type against
	 * the literals 0, 1 and 2 rather than these constants, so the values must stay as they are.
	 */
	public static final int   SHARETYPE   =0;
	public static final int   COLLECTTYPE   =1;
	public static final int   PRASETYPE   =2;
	/**
	 * Set only by the two-argument constructor; setData calls refreshData on it whenever a reply
	 * or comment response returns "0000".
	 */
	private IRefreshDataInterface dataInterface;
	
	
	public WoBaNetUtils(){}
	
	public WoBaNetUtils(Activity context){
		this.context=context;
	}
	
	public WoBaNetUtils(Activity context,IRefreshDataInterface dataInterface){
		this.context=context;
		this.dataInterface=dataInterface;
	}
	//发送回复
	public void fasongHuifu(HomePinglunEntity homePinglunEntity){
		   // Every request starts with these three fields: app version, device id and access
		   // token.
		   RequestParams params=new RequestParams();
		   params.put("version", App.getAppVersion());
		   params.put("c_id",  App.getDeviceId_2());
		   params.put("access_token", App.getAccess_token());
		   
		   // A reply is tied to both the comment it answers and the topic, and it is addressed to
		   // the commented user.
		   params.put("commentId", homePinglunEntity.getCommentId());
		   params.put("replyToUserid", homePinglunEntity.getCommenttoUserId());
		   params.put("content", homePinglunEntity.getCommentContent());
		   params.put("topicId", homePinglunEntity.getTopicId());


		   // Logs the endpoint and the encoded params before the post is sent.
		   MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/comment/publishRely.client", params.toString());
		   App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/comment/publishRely.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Type 1 tells the refresh callback that a reply succeeded.
				setData(1, content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				UIUtils.showShortToast(context, "回复失败");
			}
		});
	}
	//发表评论
	public void fasongPinglun(String topicId, String content,String topicUser){
		   RequestParams params=new RequestParams();
		   params.put("version", App.getAppVersion());
		   params.put("c_id",  App.getDeviceId_2());
		   params.put("access_token", App.getAccess_token());
		   
		   params.put("topicId", topicId);
		   
		   params.put("content", content);
		   params.put("topicUser",topicUser);
		   App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/comment/publishComment.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Type 0 marks a new comment; a failed post gets no toast here, unlike a failed
				// reply.
				setData(0, content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
			}
		});
	}
	/**
	 * 数据返回刷新接口
	 * 
	 *
	 */
	public interface IRefreshDataInterface{
		/**
		 * type is 0 for a comment and 1 for a reply; id is the response's "object" field, read as
		 * the topic id.
		 */
		public void refreshData(int type,String id);
	}
	/**
	 * Shared success handler for reply and comment posts; the response is expected to be JSON with
	 * rspCode, msg and object fields.
	 */
	private void setData(int type,String content) {
			   // A malformed body is caught silently, so the user sees neither a refresh nor a
			   // toast.
			   try{
					JSONObject jo = new JSONObject(content);
					String rspCode = jo.optString("rspCode");
					String msg = jo.optString("msg");
					// "0000" is the server's success code throughout this class; for example,
					// {"rspCode":"0000","object":"42"} leads to refreshData(type, "42").
					if(("0000").equals(rspCode)){
						String topicId=jo.optString("object");
						dataInterface.refreshData(type, topicId);
					}else{
						// Appending an empty string turns a missing msg into the text "" instead
						// of null.
						UIUtils.showShortToast(context, msg+"");
					}
			   }catch(Exception ex){
				   
			   }
	}
	//删除帖子和评论
	public void deletePingAndHui(DeleteEntity deleteEntity){
		   RequestParams params=new RequestParams();
		   params.put("version", App.getAppVersion());
		   params.put("c_id",  App.getDeviceId_2());
		   params.put("access_token", App.getAccess_token());

		   // One entity carries both post and comment ids, so the same endpoint deletes either,
		   // depending on type.
		   params.put("type", deleteEntity.getType());
		   params.put("id", deleteEntity.getId());
		   params.put("topicUserId", deleteEntity.getTopicUserId());
		   params.put("commentId", deleteEntity.getCommentId());
		   params.put("replyUserId", deleteEntity.getReplyUserId());


		   MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/topic/deleteTopicAndComment.client", params.toString());
		   App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/topic/deleteTopicAndComment.client", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json=new JSONObject(content);
					String rspCode=json.optString("rspCode");
					String msg=json.optString("msg");
					// The toast depends only on msg: an empty msg shows the built-in text, and
					// otherwise the server's text is shown.
					if(TextUtils.isEmpty(msg)){
						UIUtils.showShortToast(context, "\u522a\u9664\u6210\u529f");
					}else{
						UIUtils.showShortToast(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Network failures use showToast rather than showShortToast.
				UIUtils.showToast(context, "\u522a\u9664\u5931\u8d25");
			}
		});
	}
	/**
	 * 
	 * @param type 0 分享   1 收藏   2 点赞
	 * @param topicId
	 * @param isCollectPlus true 加收藏  false 取消收藏
	 */
   public void collectAndShareAndpraiseInterface(final int type,String topicId,final boolean isCollectPlus){
	   RequestParams params=new RequestParams();
	   params.put("version", App.getAppVersion());
	   params.put("c_id",  App.getDeviceId_2());
	   params.put("access_token", App.getAccess_token());
	   
	   params.put("topicId", topicId);
	   // Picks the endpoint from type: 1 collect, 0 share, 2 praise; the same topicId parameter
	   // serves all three.
	   String url = null;
	   if(type == 1){
		   url="https://forum.example/wlmforum/collection/updateCollect.client";
	   }else if(type == 0){
		   url = "https://forum.example/wlmforum/share/shareTopic.htm";
	   }else if(type == 2){
		   url = "https://forum.example/wlmforum/praise/addPraise.client";
	   }
	   App.getWobaAsyncHttpClient().post(context, url, params, new AsyncHttpResponseHandler() {
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// A body that isn't JSON leaves json null, and the handler returns without any
			// message.
			JSONObject json=null;
			try {
				json = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(json == null){
				return;
			}
			String rspCode=json.optString("rspCode");
			String msg=json.optString("msg");
			// For collect, success shows the centred custom toast with an add or remove text
			// chosen by isCollectPlus, and failure shows the server msg.
			if(type == 1){
				if(isCollectPlus){
					if(("0000").equals(rspCode)){
						showFasongToast("收藏成功！");
					}else{
						UIUtils.showToast(context, msg);
					}
				}else{//取消收藏
					if(("0000").equals(rspCode)){
						showFasongToast("取消收藏成功！");
					}else{
						UIUtils.showToast(context, msg);
					}
				}
			}else if(type == 2){
				// A successful praise is silent; on failure with an empty msg the toast reads just
				// the failure suffix, since msg + suffix becomes "" + suffix.
				if(!("0000").equals(rspCode)){
					if(TextUtils.isEmpty(msg)){
						// Otherwise, with a non-empty msg, only the server's text is shown.
						UIUtils.showToast(context, msg + "点赞失败！");
					}else{
						UIUtils.showToast(context,msg + "");
					}
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
		}
	});
	   
   }
   /**
    * Inflates the forum toast layout, fills its text view with the given text and centres the
    * toast on screen; UIUtils.showMyToast displays it with 1000 as its time argument.
    */
   private void showFasongToast(String content){
		LayoutInflater inflater = context.getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.forum_toast, null);
		ImageView view = (ImageView) toastRoot.findViewById(R.id.forum_toast_iv);
		TextView tv = (TextView) toastRoot.findViewById(R.id.forum_toast_tv);
		tv.setText(content);
		Toast toastStart= new Toast(context);
		toastStart.setGravity(Gravity.CENTER, 0, 0);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		UIUtils.showMyToast(toastStart, 1000);
	}
   /**
    * Removes all of the user's collections; the response is only logged, and both branches on
    * rspCode are empty.
    */
   public void clearAllCollect(){
	   RequestParams params=new RequestParams();
	   params.put("version", App.getAppVersion());
	   params.put("c_id",  App.getDeviceId_2());
	   params.put("access_token", App.getAccess_token());
	   
	   
	   MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/collection/removeAllCollect.client", params.toString());
	   App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/collection/removeAllCollect.client", params, new AsyncHttpResponseHandler() {
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Logs the raw response under the tag "collect".
			MyDebugUtils.log2E("collect", content);
			try {
				JSONObject json=new JSONObject(content);
				String rspCode=json.optString("rspCode");
				if(("0000").equals(rspCode)){
					
				}else{
					
				}
			} catch (Exception e) {
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	});
	   
   }
/**
 * 清除所有原创
 */
   public void clearAllOrignal(){
	   // Sends only the three common fields; the handler does nothing with either result.
	   RequestParams params=new RequestParams();
	   params.put("version", App.getAppVersion());
	   params.put("c_id",  App.getDeviceId_2());
	   params.put("access_token", App.getAccess_token());
	   
	   
	   MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/topic/removeAll.client", params.toString());
	   App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/topic/removeAll.client", params, new AsyncHttpResponseHandler() {
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	});
	   
   }
/*
 * 删除消息
 * messageId:消息的ID
 */
   public void deleteMessage(String messageId){
	   // messageId is the only extra field, and the outcome of the request is not reported to the
	   // user.
	   RequestParams params=new RequestParams();
	   params.put("version", App.getAppVersion());
	   params.put("c_id",  App.getDeviceId_2());
	   params.put("access_token", App.getAccess_token());
	   
	params.put("messageId", messageId);
	   MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/message/deleteMessage.client", params.toString());
	   App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/message/deleteMessage.client", params, new AsyncHttpResponseHandler() {
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	});
	   
   }
}
