/*
 * Serializable record of one image: its id, thumbnail and full paths, and whether it is selected.
 */
package com.melrolix.woapp.forum.utils;

import java.io.Serializable;

public class ImageItem implements Serializable{
public String imageId;
public String thumbnailPath;
public String imagePath;
public boolean isSelected=false;
}
