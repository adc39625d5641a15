/*
 * Turns the forum server's JSON replies into entity objects for the home feed, topic detail,
 * messages, personal page, praise lists and ads. It also converts a locally cached map of uploaded
 * pictures to and from JSON. Raw reply strings go through paseJsonResult or paseJsonResultArry
 * first, and the "object" payload they keep is then handed to one of the paser methods. Those
 * methods build nested parts with shared private helpers such as getUser, getPictureArray,
 * getPraiseArray and getShareEntity. Two side effects reach outside the returned objects: detail
 * parsing writes ForumDetailActivity.messageSelect, and personal page parsing reads the
 * "uploadpicture" cache through CacheDao.
 */
package com.melrolix.woapp.forum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.forum.ForumDetailActivity;
import com.melrolix.woapp.forum.entity.DetailPinglunEntity;
import com.melrolix.woapp.forum.entity.DetailReplayEntity;
import com.melrolix.woapp.forum.entity.FatieGuanggaoEntity;
import com.melrolix.woapp.forum.entity.ForumDetailEntity;
import com.melrolix.woapp.forum.entity.ForumFaxian;
import com.melrolix.woapp.forum.entity.HomeDataObjectEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.entity.JsonResultEntity;
import com.melrolix.woapp.forum.entity.MessageCommentEntity;
import com.melrolix.woapp.forum.entity.MessageEntity;
import com.melrolix.woapp.forum.entity.MessageReplayEntity;
import com.melrolix.woapp.forum.entity.OriginalEntity;
import com.melrolix.woapp.forum.entity.PraiseEntity;
import com.melrolix.woapp.forum.entity.PraiseListEntity;
import com.melrolix.woapp.forum.entity.ShareEntity;
import com.melrolix.woapp.forum.entity.TopicEntity;
import com.melrolix.woapp.forum.entity.UploadPictureEntity;
import com.melrolix.woapp.forum.entity.User;
import com.melrolix.woapp.forum.entity.WoEntity;
import com.melrolix.woapp.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumJsonPaserUtils {
	/**
	 * Always returns an entity. For a null, empty or unparseable string it returns a blank one; a
	 * parse failure is only printed. Missing status keys become "" through optString. If "object"
	 * is an array rather than an object, optJSONObject yields null here, and paseJsonResultArry
	 * should be used instead.
	 */
	public static JsonResultEntity paseJsonResult(String json){
		JsonResultEntity jre=new JsonResultEntity();
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject jo = new JSONObject(json);
				if (jo != null) {
					jre.setRspCode(jo.optString("rspCode"));
					jre.setLoginState(jo.optString("loginState"));
					jre.setMsg(jo.optString("msg"));
					jre.setObject(jo.optJSONObject("object"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jre;
	}
	/**
	 * Same wrapper parsing, but the "object" payload is kept as a JSONArray for replies that
	 * return a list; a non-array payload is stored as null.
	 */
	public static JsonResultEntity paseJsonResultArry(String json){
		JsonResultEntity jre=new JsonResultEntity();
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject jo = new JSONObject(json);
				if (jo != null) {
					jre.setRspCode(jo.optString("rspCode"));
					jre.setLoginState(jo.optString("loginState"));
					jre.setMsg(jo.optString("msg"));
					jre.setArray(jo.optJSONArray("object"));
		 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jre;
	}

	/**
	 * A null payload gives an entity whose two fields were never set.
	 */
	public static ForumFaxian paserFaxianDataJson(JSONObject jo) {
		ForumFaxian e = new ForumFaxian();
		if (jo != null) {
			e.setNewDynamicUserImg(jo.optString("newDynamicUserImg"));
			e.setQueryTime(jo.optString("queryTime"));
		}
		return e;
	}

	/**
	 * The counters use optInt, so a missing or non-numeric value becomes 0. The helpers accept
	 * null, so a missing "user" or "topicArray" gives an empty User or an empty list rather than
	 * null.
	 */
	public static HomeDataObjectEntity paserHomeDataJson(JSONObject jo) {
		HomeDataObjectEntity e = new HomeDataObjectEntity();

		if (jo != null) {
			e.setTopicNum(jo.optInt("topicNum"));
			e.setLoginUserHeadImg(jo.optString("loginUserHeadImg"));
			e.setTopicVisitNum(jo.optInt("topicVisitNum"));
			e.setFirstTopicTime(jo.optString("firstTopicTime"));
			e.setPageTotal(jo.optInt("pageTotal"));
			e.setUser(getUser(jo.optJSONObject("user")));
			e.setTopicArray(getTopicArray(jo.optJSONArray("topicArray")));
		}
		return e;
	}

	/**
	 * Adds one TopicEntity for every slot, including slots that are not objects, which stay blank.
	 * This keeps list indices equal to JSON array indices. Note the key renames: "isOnTop" feeds
	 * setIsTop and "isPraised" feeds setIsPraise.
	 */
	private static List<TopicEntity> getTopicArray(JSONArray ja) {
		List<TopicEntity> list = new ArrayList<TopicEntity>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				TopicEntity e = new TopicEntity();
				JSONObject jo = ja.optJSONObject(i);

				if (jo != null) {
					JSONObject joo = jo.optJSONObject("user");
					e.setTopicId(jo.optString("topicId"));
					if (joo != null) {
						e.setUserPhoto(joo.optString("userPhoto"));
						e.setUserName(joo.optString("nickname"));
						e.setUserId(joo.optString("userId"));

					}
					e.setIsTop(jo.optString("isOnTop"));
					e.setIsBoutique(jo.optString("isBoutique"));
					e.setIsCollect(jo.optString("isCollect"));
					e.setCheckTime(jo.optString("checkTime"));
					e.setContent(jo.optString("content"));
					e.setCommentNum(jo.optInt("commentNum"));
					e.setPraiseNum(jo.optInt("praiseNum"));
					e.setShareNum(jo.optInt("shareNum"));
					e.setTopicStatus(jo.optString("topicStatus"));
					e.setTopicTime(jo.optString("topicTime"));
					e.setReason(jo.optString("reason"));
					e.setIsPraise(jo.optString("isPraised"));
					// Pictures are parsed before the share entity because getShareEntity takes its
					// image from the first picture.
					List<JigonggeTupian> pictureArray = getPictureArray(jo
							.optJSONArray("pictureArray"));
					e.setPictureArray(pictureArray);
					e.setShare(getShareEntity(jo, pictureArray));
					e.setPraiseArray(getPraiseArray(jo.optJSONArray("praise")));
					e.setCommentArray(getCommentArray(jo
							.optJSONArray("commentArray")));

				}
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * Like the topic parser, it keeps one entry per slot, so a non-object slot yields an empty
	 * picture at that index. It is public because cached uploads are parsed with it too.
	 */
	public static List<JigonggeTupian> getPictureArray(JSONArray ja) {
		List<JigonggeTupian> list = new ArrayList<JigonggeTupian>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JigonggeTupian e = new JigonggeTupian();
				JSONObject jo = ja.optJSONObject(i);

				if (jo != null) {
					e.setShortUrl(jo.optString("shortUrl"));
					e.setImageType(jo.optString("imageType"));
					e.setPictureId(jo.optString("pictureId"));
					e.setImageUrl(jo.optString("imageUrl"));
					e.setIsDelete(jo.optString("isDelete"));
					e.setCurrentNum(jo.optString("currentNum"));

				}
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * The user data sits under the nested "praiseUser" object; a slot without it still adds an
	 * empty PraiseEntity.
	 */
	private static List<PraiseEntity> getPraiseArray(JSONArray ja) {
		List<PraiseEntity> list = new ArrayList<PraiseEntity>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				PraiseEntity e = new PraiseEntity();
				JSONObject jo = ja.optJSONObject(i);

				if (jo != null) {
					JSONObject joo = jo.optJSONObject("praiseUser");
					if (joo != null) {
						e.setUserheaderImageUr(joo.optString("userPhoto"));
						e.setUserId(joo.optString("userId"));
						e.setUserName(joo.optString("nickname"));
					}
				}
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * The comment text comes from the "content" key and the author from the nested "user" object,
	 * of which only the id and nickname are read.
	 */
	private static List<HomePinglunEntity> getCommentArray(JSONArray ja) {
		List<HomePinglunEntity> list = new ArrayList<HomePinglunEntity>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				HomePinglunEntity e = new HomePinglunEntity();
				JSONObject jo = ja.optJSONObject(i);

				if (jo != null) {
					e.setCommentContent(jo.optString("content"));
					e.setCommentId(jo.optString("commentId"));
					e.setCommentTime(jo.optString("commentTime"));
					e.setIsDelete(jo.optString("isDelete"));
					JSONObject userJo = jo.optJSONObject("user");
					if (userJo != null) {
						e.setCommentUserId(userJo.optString("userId"));
						e.setCommentUsername(userJo.optString("nickname"));
					}

				}
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * Given a topic object, it fills a fixed recommendation prefix, "sharePath" as the link and
	 * "content" as the text. The image is the first picture's URL, or a fixed default address when
	 * the list is null or empty. For a null object every field stays unset.
	 */
	private static ShareEntity getShareEntity(JSONObject joo,
			List<JigonggeTupian> pictureArray) {
		ShareEntity shareEntity = new ShareEntity();
		if (joo != null) {
			shareEntity.setRecommend("示例平台为您推荐:");
			shareEntity.setTitleUrl(joo.optString("sharePath"));
			shareEntity.setText(joo.optString("content"));
			String imageUrl;
			if (pictureArray != null && pictureArray.size() > 0) {
				imageUrl = pictureArray.get(0).getImageUrl();
			} else {
				imageUrl = "http://share.example/images/default.jpg";

			}
			shareEntity.setImageUrl(imageUrl);
		}
		return shareEntity;
	}

	/**
	 * commentId names the comment the detail screen should select; it is only used inside
	 * getDetailCommentArray.
	 */
	public static ForumDetailEntity paserDetailDataJson(JSONObject jo,String commentId) {
		ForumDetailEntity e = new ForumDetailEntity();
		if (jo != null) {
			e.setTopicId(jo.optString("topicId"));
			e.setUser(getUser(jo.optJSONObject("user")));

			e.setIsOnTop(jo.optString("isOnTop"));
			e.setIsBoutique(jo.optString("isBoutique"));
			e.setIsCollect(jo.optString("isCollect"));
			e.setCheckTime(jo.optString("checkTime"));
			e.setContent(jo.optString("content"));
			e.setCommentNum(jo.optInt("commentNum"));
			e.setPraiseNum(jo.optInt("praiseNum"));
			e.setShareNum(jo.optInt("shareNum"));
			e.setCreateTime(jo.optString("createTime"));
			e.setIsPraised(jo.optString("isPraised"));

			e.setReason(jo.optString("reason"));
			e.setDelReason(jo.optString("delReason"));
			e.setState(jo.optString("state"));
			List<JigonggeTupian> pictureArray = getPictureArray(jo
					.optJSONArray("pictureArray"));
			e.setPictureArray(pictureArray);
			e.setShare(getShareEntity(jo, pictureArray));
			e.setPraiseArray(getPraiseArray(jo.optJSONArray("praise")));
			e.setCommentArray(getDetailCommentArray(jo
					.optJSONArray("commentArray"),commentId));
		}
		return e;
	}

	/**
	 * Each comment whose id equals commentId has its index written to the static
	 * ForumDetailActivity.messageSelect. If several match, the last one wins, and if none match
	 * the field keeps whatever value it had before. Because equals is called on commentId, it must
	 * be non-null whenever the array has an object slot.
	 */
	private static List<DetailPinglunEntity> getDetailCommentArray(JSONArray ja,String commentId) {
		List<DetailPinglunEntity> list = new ArrayList<DetailPinglunEntity>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				DetailPinglunEntity e = new DetailPinglunEntity();
				JSONObject jo = ja.optJSONObject(i);
				if (jo != null) {
					e.setCommentContent(jo.optString("content"));
					String co=jo.optString("commentId");
					e.setCommentId(co);
					// For example, with commentId "c7" and comment ids ["c3", "c7"], messageSelect
					// becomes 1.
					if(commentId.equals(co)){
						ForumDetailActivity.messageSelect=i;  	
					}
					JSONObject userJo = jo.optJSONObject("user");
					if (userJo != null) {
						e.setCommentorId(userJo.optString("userId"));
						e.setCommentorName(userJo.optString("nickname"));
						e.setCommentorPhotoUrl(userJo.optString("userPhoto"));
					}
					e.setTopicId(jo.optString("topicId"));
					e.setIsDelete(jo.optString("isDelete"));
					e.setCommentTime(jo.optString("commentTime"));
					e.setReplyArray(getDetailReplyArray(jo
							.optJSONArray("reply")));
				}
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * Unlike the other list helpers, list.add sits inside the null check, so non-object slots are
	 * dropped and the result can be shorter than the JSON array. The reply id is read from "id",
	 * not "replyId".
	 */
	private static List<DetailReplayEntity> getDetailReplyArray(JSONArray ja) {
		List<DetailReplayEntity> list = new ArrayList<DetailReplayEntity>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				DetailReplayEntity e = new DetailReplayEntity();
				JSONObject jo = ja.optJSONObject(i);
					if (jo != null) {
					e.setReplyContent(jo.optString("content"));
					e.setIsDelete(jo.optString("isDelete"));
					e.setReplyId(jo.optString("id"));
					e.setReplyTime(jo.optString("replyTime"));
					JSONObject replyUser = jo.optJSONObject("replyUser");
					JSONObject replyToUser = jo.optJSONObject("replyToUser");
					

					if (replyUser != null) {
						e.setReplyUserId(replyUser.optString("userId"));
						e.setReplyUsername(replyUser.optString("nickname"));
					}
					if (replyToUser != null) {
						e.setReplyToUserId(replyToUser.optString("userId"));
						e.setReplyToUsername(replyToUser.optString("nickname"));
					}
					list.add(e);
				}
			
			}
		}
		return list;
	}

	/**
	 * Never returns null. A missing user object yields an empty User, so callers can chain getters
	 * on the result.
	 */
	private static User getUser(JSONObject jo) {
		User e = new User();
		if (jo != null) {
			e.setUserId(jo.optString("userId"));
			e.setWlmUserid(jo.optString("wlmUserid"));
			e.setNickname(jo.optString("nickname"));
			e.setUserPhoto(jo.optString("userPhoto"));
			e.setProCode(jo.optString("proCode"));
		}
		return e;
	}

	/**
	 * Each message becomes an entry only if it carries a "comment" object, because setComment is
	 * reached only then and the list.add at the end checks for it. Every message also gets a
	 * lastUserReplay, chosen from the comment's replies as traced below. The current user's id
	 * from App.getWobaUserId() must be non-null, since equals is called on it.
	 */
	public static ArrayList<MessageEntity> paserMessageDataJson(JSONObject jo) {
		ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
		if (jo != null) {
			JSONArray ja = jo.optJSONArray("messageArray");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joo = ja.optJSONObject(i);
					if (joo != null) {
						MessageEntity e = new MessageEntity();
						e.setMessageId(joo.optString("messageId"));
						e.setReplyNum(joo.optInt("replyNum"));
						e.setUserId(joo.optString("userId"));
						e.setIsNew(joo.optString("isNew"));
						e.setFirstImgUrl(joo.optString("firstImgUrl"));
						e.setTopicContent(joo.optString("topicContent"));

						JSONObject masterJo = joo.optJSONObject("masterUser");
						if(masterJo!=null){
							User masterUser=getUser(masterJo);
							e.setMasterUser(masterUser);
						}
					
						
						JSONObject commentJo = joo.optJSONObject("comment");
						if (commentJo != null) {
							MessageCommentEntity comment = new MessageCommentEntity();

							comment.setCommentId(commentJo
									.optString("commentId"));

							comment.setUser(getUser(commentJo
									.optJSONObject("user")));

							comment.setContent(commentJo.optString("content"));
							comment.setCommentTime(commentJo
									.optString("commentTime"));
							comment.setTopicId(commentJo.optString("topicId"));

							// Replies are walked in order. Each reply by someone other than the
							// current user becomes lastUserReplay. A reply by the current user
							// sets lastUserReplay to a copy of the comment only if nothing was set
							// yet.
							JSONArray repplayJa = commentJo.optJSONArray("reply");
							if(repplayJa!=null&&repplayJa.length()>0){
								ArrayList<MessageReplayEntity> replayList=new ArrayList<MessageReplayEntity>();
								for(int j=0;j<repplayJa.length();j++){
									JSONObject replayJo = repplayJa.optJSONObject(j);
									if(replayJo!=null){
										MessageReplayEntity replayEntity=new MessageReplayEntity();
										replayEntity.setId(replayJo.optString("id"));
										replayEntity.setReplyUser(getUser(replayJo.optJSONObject("replyUser")));
										replayEntity.setReplayToUser(getUser(replayJo.optJSONObject("replyToUser")));
										replayEntity.setContent(replayJo.optString("content"));
										replayEntity.setReplyTime(replayJo.optString("replyTime"));
										replayList.add(replayEntity);
										// Trace for current user U and replies [A, U, B]. At j=0,
										// A becomes last. At j=1, U is skipped because last is
										// already set. At j=2, B becomes last and is removed from
										// replayList because it is the final reply. The comment
										// keeps [A, U] and shows B separately.
										if(replayEntity.getReplyUser()!=null&&(!App.getWobaUserId().equals(replayEntity.getReplyUser().getUserId()))){
											e.setLastUserReplay(replayEntity);
											// The removal applies only when the final reply is by
											// another user, so that reply is not listed twice.
											// Earlier replies by others stay in replayList even
											// after being picked.
											if(j+1==repplayJa.length()){
												replayList.remove(replayEntity);
											}
											
										}else if(e.getLastUserReplay()==null){
											MessageReplayEntity replayEntity2=new MessageReplayEntity();
											replayEntity2.setId(commentJo.optString("commentId"));
											replayEntity2.setReplyUser(getUser(commentJo.optJSONObject("user")));
											replayEntity2.setContent(commentJo.optString("content"));
											replayEntity2.setReplyTime(commentJo.optString("commentTime"));
											e.setLastUserReplay(replayEntity2);
										}
									}
								}
								comment.setReplyArray(replayList);
							}else{
								MessageReplayEntity replayEntity=new MessageReplayEntity();
								replayEntity.setId(commentJo.optString("commentId"));
								replayEntity.setReplyUser(getUser(commentJo.optJSONObject("user")));
								replayEntity.setContent(commentJo.optString("content"));
								replayEntity.setReplyTime(commentJo.optString("commentTime"));
								replayEntity.setIsComment("y");
								e.setLastUserReplay(replayEntity);
							}
						
							e.setComment(comment);

						
						}
						if(e.getComment()!=null){
							list.add(e);
						}
					}
				}
			}
		}
		return list;
	}

	@SuppressWarnings("unused")
	private static ArrayList<MessageReplayEntity> getMeaageReplayArray(JSONArray ja) {
		ArrayList<MessageReplayEntity> list=new ArrayList<MessageReplayEntity>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.optJSONObject(i);
			if (jo != null) {
				MessageReplayEntity e = new MessageReplayEntity();
				e.setId(jo.optString("id"));
				e.setReplyUser(getUser(jo.optJSONObject("replyUser")));
				e.setReplayToUser(getUser(jo.optJSONObject("replyToUser")));
				e.setContent(jo.optString("content"));
				e.setReplyTime(jo.optString("replyTime"));
				
				
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * The master user is built inline because it needs "bgImg", which getUser does not read.
	 * "collectNum" and "originalNum" are kept as strings while the other counts use optInt.
	 * "totalCustomNum" feeds setTotalCustomUum.
	 */
	public static WoEntity paserPercentDataJson(JSONObject jo,Context context) {
	WoEntity entity=new WoEntity();	
	if(jo!=null){
		User user=new User();
		JSONObject joo = jo.optJSONObject("master");
		if(joo!=null){
			user.setUserId(joo.optString("userId"));
			user.setNickname(joo.optString("nickname"));
			user.setBgImg(joo.optString("bgImg"));
			user.setUserPhoto(joo.optString("userPhoto"));
		}
		entity.setUser(user);
		entity.setCollectNum(jo.optString("collectNum"));
		entity.setOriginalNum(jo.optString("originalNum"));
		entity.setTodayCustomNum(jo.optInt("todayCustomNum"));
		entity.setTotalCustomUum(jo.optInt("totalCustomNum"));
		entity.setCollectPageTotal(jo.optInt("collectPageTotal"));
		entity.setOriginalPageTotal(jo.optInt("originalPageTotal"));
		// Both lists go through getOriginalArray, so the upload cache is read and parsed once for
		// each of them.
		entity.setOriginalArray(getOriginalArray(jo.optJSONArray("originalArray"),context));
		entity.setCollectArray(getOriginalArray(jo.optJSONArray("collectArray"),context));
	}
		
		
		return entity;
	}

	/**
	 * Locally cached pictures take precedence over the server's "pictureArray" for topics found in
	 * the cache.
	 */
	private static List<OriginalEntity> getOriginalArray(JSONArray ja,Context context) {
		List<OriginalEntity> list=new ArrayList<OriginalEntity>();
		// If the cached value is not a JSON object, the parse below fails quietly and the map
		// stays empty, so every topic falls back to server pictures.
		String upLoadCache = CacheDao.getInstance(context).getData("uploadpicture");
		// Locally cached pictures of uploaded topics, keyed by topic id
		Map<String, List<JigonggeTupian>> map = paserUploadPictureDataJson2(upLoadCache);

		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				OriginalEntity e=new OriginalEntity();
				JSONObject jo = ja.optJSONObject(i);
				if(jo!=null){
					String topicId = jo.optString("topicId");
					e.setTopicId(topicId); 
					User user=new User();
					JSONObject joo = jo.optJSONObject("user");
					if(joo!=null){
						user.setBgImg(joo.optString("bgImg"));
						user.setNickname(joo.optString("nickname"));
						user.setUserId(joo.optString("userId"));
						user.setUserPhoto(joo.optString("userPhoto"));
						
					}
					e.setUser(user);
					e.setCreateTime(jo.optString("createTime"));
					e.setContent(jo.optString("content"));
					e.setState(jo.optString("state"));
					e.setReason(jo.optString("reason"));
					e.setDelReason(jo.optString("delReason"));
					e.setCheckTime(jo.optString("checkTime"));
					e.setDeleteTime(jo.optString("deleteTime"));
					e.setIsOnTop(jo.optString("isOnTop"));
					e.setTopTime(jo.optString("topTime"));
					e.setIsBoutique(jo.optString("isBoutique"));
					e.setBoutiqueTime(jo.optString("boutiqueTime"));
					e.setImageNum(jo.optString("imageNum"));
					e.setIsDelete(jo.optString("isDelete"));
					e.setIsComplete(jo.optString("isComplete"));
					e.setCommentNum(jo.optInt("commentNum"));
					e.setCollect(jo.optString("collect"));
					e.setShareNum(jo.optInt("shareNum"));
					e.setProName(jo.optString("proName"));
					e.setPraiseNum(jo.optInt("praiseNum"));
					e.setSharePath(jo.optString("sharePath"));
					e.setIsPraised(jo.optString("isPraised"));
					e.setIsCollect(jo.optString("isCollect"));					
					// For example, with cache {"t1": [p]}, topic "t1" gets [p], while topic "t2",
					// or a "t1" cached with an empty list, gets the server's pictures.
					List<JigonggeTupian> pictureArray = new ArrayList<JigonggeTupian>();
					if (map.containsKey(topicId)) {
						List<JigonggeTupian> list2 = map.get(topicId);
						if (list2 != null && list2.size() > 0) {
							pictureArray = list2;
						}else{
							pictureArray = getPictureArray(jo.optJSONArray("pictureArray"));
						}
					  
					}else{ 
						pictureArray = getPictureArray(jo.optJSONArray("pictureArray"));
					}
					
					e.setPictureArray(pictureArray);
					e.setPraiseArray(getPraiseArray(jo.optJSONArray("praise")));
					e.setCommentArray(getCommentArray(jo.optJSONArray("commentArray")));
					// The share entity is built after the picture choice, so its image follows the
					// cached first picture when one is used.
					e.setShareEntity(getShareEntity(jo, pictureArray));
				}
				
				// As in the topic parser, a non-object slot still adds a blank OriginalEntity, so
				// indices match the JSON array.
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * Each entry takes its user from "praiseUser" and its time from "createTime". Every slot must
	 * be a JSON object, since fields are read from jo without a null check.
	 */
	public static List<PraiseListEntity> paserPraiseDataJson(JSONArray ja) {
		List<PraiseListEntity> list=new ArrayList<PraiseListEntity>();
		if(ja!=null){
			for(int i=0;i<ja.length();i++){
				JSONObject jo = ja.optJSONObject(i);
				PraiseListEntity e=new PraiseListEntity();
				e.setUser(getUser(jo.optJSONObject("praiseUser")));
				e.setCreateTime(jo.optString("createTime"));
				
				
				list.add(e);
				
			}
		}
		return list;
	}

	/**
	 * Any exception, such as bad JSON or a non-object slot, is printed, and the list built so far
	 * is returned. A failure at index 2 therefore leaves entries 0 and 1.
	 */
	public static List<FatieGuanggaoEntity> paserFatieDataJson(String json) {
		List<FatieGuanggaoEntity> list=new ArrayList<FatieGuanggaoEntity>();
	try{
		JSONArray ja=new JSONArray(json);
		for(int i=0;i<ja.length();i++){
			FatieGuanggaoEntity e=new FatieGuanggaoEntity();
			JSONObject jo = ja.optJSONObject(i);
			e.setAdId(jo.optString("adId"));
			e.setImgUrl(jo.optString("imgUrl"));
			e.setShortUrl(jo.optString("shortUrl"));
			list.add(e);
		
		}
	}catch(Exception e){
		e.printStackTrace();
	}	
		
		
		
		
		return list;
	}
	/**
	 * Pairs each topic id with its picture list. As with the ad parser, an exception stops the
	 * loop and returns the entries made so far.
	 */
	public static List<UploadPictureEntity> paserUploadPictureDataJson(String json) {
		List<UploadPictureEntity> list=new ArrayList<UploadPictureEntity>();
		try{
			JSONArray ja=new JSONArray(json);
			for(int i=0;i<ja.length();i++){
				
				JSONObject jo = ja.optJSONObject(i);
				UploadPictureEntity e=new UploadPictureEntity();
				List<JigonggeTupian> pictureArray=getPictureArray(jo.optJSONArray("pictureArray"));
				e.setTopicId(jo.optString("topicId"));
				e.setPictureList(pictureArray);
				list.add(e);
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		
		
		return list;
	}
	
	/**
	 * Reads the cache format written by getMapToJson: an object whose keys are topic ids and whose
	 * values are picture arrays. A value that is not an array still gets a key, mapped to an empty
	 * list. Unparseable input gives an empty map.
	 */
	public static Map<String, List<JigonggeTupian>> paserUploadPictureDataJson2(String json) {
		Map<String, List<JigonggeTupian>>map=new HashMap<String, List<JigonggeTupian>>();
		try{
			    JSONObject jo=new JSONObject(json);
			    	Iterator<String> keys = jo.keys();
					while (keys.hasNext()) {
						String myKey = keys.next();
						map.put(myKey, getPictureArray(jo
								.optJSONArray(myKey)));

					}
		}catch(JSONException e){
			e.printStackTrace();
		}	
					 
		
		return map;
	}
	/**
	 * Writes each topic's list through getListToJson. A failure stops the loop and returns the
	 * keys already written.
	 */
	public static JSONObject getMapToJson(Map<String, List<JigonggeTupian>> map) {
		JSONObject jo = new JSONObject();
		try {
			Set<String> keySet = map.keySet();
			for(String myKey:keySet){
				jo.put(myKey, getListToJson( map.get(myKey)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	/**
	 * Only imageUrl, imageType, shortUrl and currentNum are stored, so pictures read back through
	 * getPictureArray come with "" for pictureId and isDelete. JSONObject.put with a null value
	 * removes the key, so a null field also reads back as "". A failure on one picture skips only
	 * that picture.
	 */
	private static JSONArray getListToJson(List<JigonggeTupian> list) {
		JSONArray ja =new JSONArray();
		for(int i = 0 ;i<list.size();i++){
			JigonggeTupian  e  = list.get(i);
			JSONObject jo = null;
			try {
				jo = new JSONObject();
				jo.put("imageUrl", e.getImageUrl());
				jo.put("imageType", e.getImageType());
				jo.put("shortUrl", e.getShortUrl());
				jo.put("currentNum", e.getCurrentNum());
				ja.put(jo);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		return ja;
	}

}
