/*
 * Pairs a topic id with the pictures still to send for it; the list is stored by reference, so
 * removing an uploaded picture from it changes this entity too.
 */
package com.melrolix.woapp.forum.entity;

import java.util.List;

/**
 * The pictures still to upload for one topic.
 */
public class UploadPictureEntity {

	private String topicId;
	private List<JigonggeTupian> pictureList;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public List<JigonggeTupian> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<JigonggeTupian> pictureList) {
		this.pictureList = pictureList;
	}
}
