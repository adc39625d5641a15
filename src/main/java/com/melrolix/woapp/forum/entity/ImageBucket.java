/*
 * Public-field bag of a name, an ImageItem list and a count that is not derived from the list.
 */
package com.melrolix.woapp.forum.entity;

import com.melrolix.woapp.forum.utils.ImageItem;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable{
	public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
