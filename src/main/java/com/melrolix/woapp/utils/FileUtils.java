/*
 * Builds the .jpg path in the app cache's crop_image folder that compressAndSave writes to;
 * nothing on disk is touched.
 */
package com.melrolix.woapp.utils;

import java.io.File;

public class FileUtils {

	/**
	 * Path of a cropped picture saved by ImageUtil.compressAndSave under the same name.
	 */
	public static String getImgPath(String imageName) {
		File dir = new File(App.getContext().getCacheDir(), "crop_image");
		return new File(dir, imageName + ".jpg").getPath();
	}
}
