/*
 * Serialized by field name as userInfo and messages; gson writes the message list as a JSON array
 * in list order, and a null list is left out rather than written as an empty array.
 */
package com.melrolix.unicom.push.request;

import com.melrolix.unicom.push.model.Message;
import com.melrolix.unicom.push.model.UserInfo;
import java.util.List;

/**
 * Body of a push request: the user and the messages for him.
 */
public class ReqBody {

	private UserInfo userInfo;
	private List<Message> messages;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
