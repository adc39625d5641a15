/*
 * Holds one decoded forum answer; the fields are independent, so a caller reads rspCode first and
 * then takes the payload from whichever of object or array the answer fills, the other staying
 * null.
 */
package com.melrolix.woapp.forum.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The forum answer envelope: rspCode ("0000" = success), loginState, msg and the "object" payload, kept as
 * a JSON object or, for list answers, as a JSON array.
 */
public class JsonResultEntity {

	/**
	 * A string, so "0000" must be compared with equals; as a number it would lose its leading
	 * zeros.
	 */
	private String rspCode;
	private String loginState;
	private String msg;
	private JSONObject object;
	private JSONArray array;

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JSONObject getObject() {
		return object;
	}

	public void setObject(JSONObject object) {
		this.object = object;
	}

	public JSONArray getArray() {
		return array;
	}

	public void setArray(JSONArray array) {
		this.array = array;
	}
}
