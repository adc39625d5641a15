/*
 * Holds a set of per-user count values together with a UserInfo and a User object, filled in and
 * read back through plain getters and setters that store and return values without any check or
 * conversion. Int fields start at 0, and the object fields and oderCount start at null, so a value
 * that was never set cannot be told apart from a real zero or empty result. toString prints every
 * field in declaration order.
 */
package com.melrolix.woapp.entity;

public class Querymywlm {
	/**
	 * 我的卡包卡数量
	 */
	private int cardnum;
	/**
	 * 我的商品订单个数
	 */
	private int orderRecord;
	
	private UserInfo userInfo;
	
	/**
	 * msg and msgCount further down are two independent ints, and no code here keeps them in step.
	 */
	private int msg;
	/**
	 * 我的提现--可提现余额
	 */
	private int txNUm ;
	
	private int myMYNum ;
	
	/**未完成任务数
	 * 
	 */
	private int unfinishedTask;
	/**
	 * 任务秀个数
	 */
	private int taskCount;
	/**
	 * 我的店铺个数
	 */
	private int addCount;
	/**
	 * 广告商我的广告
	 */
	private int adGetInfonum;
	
	private int msgCount;
	
	private User user;
	
	/**
	 * 沃生活返回的收藏数量
	 */
	private int scnum;
	
	/**
	 *"我的宝贝"列表
	 */
	private String oderCount; //商城系统返回
	
	
	public int getCardnum() {
		return cardnum;
	}


	public void setCardnum(int cardnum) {
		this.cardnum = cardnum;
	}


	public int getOrderRecord() {
		return orderRecord;
	}


	public void setOrderRecord(int orderRecord) {
		this.orderRecord = orderRecord;
	}


	public UserInfo getUserInfo() {
		return userInfo;
	}


	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}


	public int getMsg() {
		return msg;
	}


	public void setMsg(int msg) {
		this.msg = msg;
	}


	public int getTxNUm() {
		return txNUm;
	}


	/**
	 * Setters accept any int, negatives included, and nothing here bounds or validates a count.
	 */
	public void setTxNUm(int txNUm) {
		this.txNUm = txNUm;
	}


	public int getMyMYNum() {
		return myMYNum;
	}


	public void setMyMYNum(int myMYNum) {
		this.myMYNum = myMYNum;
	}


	public int getTaskCount() {
		return taskCount;
	}


	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}


	public int getAddCount() {
		return addCount;
	}


	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}


	public int getAdGetInfonum() {
		return adGetInfonum;
	}


	public void setAdGetInfonum(int adGetInfonum) {
		this.adGetInfonum = adGetInfonum;
	}


	public int getMsgCount() {
		return msgCount;
	}


	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}


	public User getUser() {
		return user;
	}


	public void setUser(User user) {
		this.user = user;
	}


	public int getScnum() {
		return scnum;
	}


	public void setScnum(int scnum) {
		this.scnum = scnum;
	}


	/**
	 * Unlike the other counts this one is a String, returned exactly as stored with no numeric
	 * parsing.
	 */
	public String getOderCount() {
		return oderCount;
	}


	public void setOderCount(String oderCount) {
		this.oderCount = oderCount;
	}


	public int getUnfinishedTask() {
		return unfinishedTask;
	}


	public void setUnfinishedTask(int unfinishedTask) {
		this.unfinishedTask = unfinishedTask;
	}


	@Override
	public String toString() {
		// The nested userInfo and user are printed through their own toString, and any unset
		// reference or oderCount appears as the text null.
		return "Querymywlm [cardnum=" + cardnum + ", orderRecord="
				+ orderRecord + ", userInfo=" + userInfo + ", msg=" + msg
				+ ", txNUm=" + txNUm + ", myMYNum=" + myMYNum
				+ ", unfinishedTask=" + unfinishedTask + ", taskCount="
				+ taskCount + ", addCount=" + addCount + ", adGetInfonum="
				+ adGetInfonum + ", msgCount=" + msgCount + ", user=" + user
				+ ", scnum=" + scnum + ", oderCount=" + oderCount + "]";
	}

	
}
