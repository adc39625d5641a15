/*
 * Writes a 600 x 300 PNG, starts each crop screen on it, presses crop and decodes the file named
 * in the result. CropSquareActivity must return equal sides, and CropActivity a width twice the
 * height within 0.02.
 */
package com.melrolix.woapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrolix.woapp.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Device;

/**
 * The crop screens, started with the picture's "path" as their callers pass it (UserFragment and
 * InfoViewActivity): the framed part is saved and its name comes back under "imageName"; here the
 * saved picture's shape is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A 600 x 300 picture in the gallery. */
	private File picture() throws IOException {
		Bitmap b = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffe00000);
		// The file sits in the app's external files directory and each test writes it again.
		File f = new File(app.getExternalFilesDir(null), "pick.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	private Bitmap crop(Class<? extends Activity> screen, File picture) {
		Activity crop = Device.start(new Intent(app, screen).putExtra("path", picture.getPath()));
		crop.findViewById(R.id.crop_btn).performClick();
		// RESULT_OK is checked before the result intent is read; FileUtils.getImgPath turns the
		// returned name into the saved file's path.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String name = shadowOf(crop).getResultIntent().getStringExtra("imageName");
		return BitmapFactory.decodeFile(FileUtils.getImgPath(name));
	}

	@Test
	public void squareCropSavesASquare() throws IOException {
		Bitmap out = crop(CropSquareActivity.class, picture());
		assertEquals(out.getWidth(), out.getHeight());
	}

	@Test
	public void backgroundCropSavesTwoToOne() throws IOException {
		Bitmap out = crop(CropActivity.class, picture());
		// A tolerance of 0.02 on the ratio accepts 600 x 300 (2.0) but not 600 x 290 (about 2.07).
		assertEquals(2.0, out.getWidth() / (double) out.getHeight(), 0.02);
	}
}
