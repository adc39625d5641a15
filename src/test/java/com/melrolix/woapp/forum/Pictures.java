/*
 * Writes small solid-colour JPEG files for tests that feed the app pictures, such as the picked
 * and cropped header background in WoFragmentTest.
 */
package com.melrolix.woapp.forum;

import java.io.File;
import java.io.IOException;

/** Pictures a phone holds: files written the way the camera or the album leaves them. */
final class Pictures {

	private Pictures() {
	}

	/** A small JPEG of one colour at the path (its folders made). */
	static void write(File file, int argb) throws IOException {
		file.getParentFile().mkdirs();
		// TYPE_INT_RGB has no alpha, so only the low 24 bits of argb reach the image.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, argb);
			}
		}
		javax.imageio.ImageIO.write(image, "jpg", file);
	}
}
