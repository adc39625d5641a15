/*
 * makeQRImage renders text as a QR bitmap with an optional centred logo, and addBackground frames
 * that bitmap on a stretched background; gainBitmap loads resource bitmaps for them. The QR code
 * must exist before framing, since the frame size comes from it.
 */
package com.melrolix.woapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * The personal QR card: a coloured QR code with the avatar in its middle, framed by a skin.
 */
public class MakeQRCodeUtil {

	public static Bitmap gainBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * A width x height QR code of the text in the given colour on white, with the logo drawn over
	 * its centre at a fifth of its width. The high error correction level keeps it readable.
	 */
	public static Bitmap makeQRImage(Bitmap logo, String content, int width, int height, int color)
			throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text such as Chinese encode. Level H tolerates about 30 percent of
		// lost modules, which covers a logo a fifth wide and high, 4 percent of the area.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// The quiet zone is one module wide instead of ZXing's default of four.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		// The pixel array is row-major, index y * width + x, with one matrix cell read per output
		// pixel.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? color : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			// With width and height 500, the logo is a 100 px square at (200, 200), scaled from
			// whatever size it has.
			int logoSize = width / 5;
			int left = (width - logoSize) / 2;
			int top = (height - logoSize) / 2;
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
		}
		return bitmap;
	}

	/**
	 * The QR code centred on the background, which is stretched to the QR code's size plus a
	 * tenth on every side.
	 */
	public static Bitmap addBackground(Bitmap qrBitmap, Bitmap background) {
		// With a 500 px code, margin is 50, the result is 600 x 600, the background is stretched
		// over all of it, and the code is drawn at (50, 50). The margin comes from the width
		// alone, so a non-square code gets the same margin top and bottom.
		int margin = qrBitmap.getWidth() / 10;
		int width = qrBitmap.getWidth() + 2 * margin;
		int height = qrBitmap.getHeight() + 2 * margin;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
		canvas.drawBitmap(qrBitmap, margin, margin, null);
		return result;
	}
}
