package com.melrolix.woapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

/**
 * 裁剪布局：图片可拖动、双指缩放，始终铺满中间的裁剪框，clip()返回框内的部分。
 * 框宽为布局宽度减两侧边距，高 = 宽 × ratio（店铺背景 1:2）。
 */
public class ClipImageLayout extends RelativeLayout {

	protected float ratio = 0.5f;
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private RectF frame = new RectF();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				fitFrame();
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float margin = 20 * getResources().getDisplayMetrics().density;
		float frameWidth = w - 2 * margin;
		float frameHeight = frameWidth * ratio;
		frame.set(margin, (h - frameHeight) / 2, w - margin, (h + frameHeight) / 2);
		resetImage();
	}

	/** 图片居中并缩放到刚好盖住裁剪框 */
	private void resetImage() {
		if (bitmap == null || frame.isEmpty()) {
			return;
		}
		float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
		invalidate();
	}

	/** 缩放不小于裁剪框，位置不让框内露出空白 */
	private void fitFrame() {
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(r);
		if (r.width() < frame.width() || r.height() < frame.height()) {
			float s = Math.max(frame.width() / r.width(), frame.height() / r.height());
			matrix.postScale(s, s, frame.centerX(), frame.centerY());
			r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(r);
		}
		float dx = r.left > frame.left ? frame.left - r.left : (r.right < frame.right ? frame.right - r.right : 0);
		float dy = r.top > frame.top ? frame.top - r.top : (r.bottom < frame.bottom ? frame.bottom - r.bottom : 0);
		matrix.postTranslate(dx, dy);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return true;
		}
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP || event.getPointerCount() > 1) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			fitFrame();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		// 框外半透明遮罩，框线白色
		Path outside = new Path();
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		outside.addRect(frame, Path.Direction.CW);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0x99000000);
		canvas.drawPath(outside, p);
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		canvas.drawRect(frame, p);
	}

	/** 返回裁剪框内的图片 */
	public Bitmap clip() {
		Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.translate(-frame.left, -frame.top);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		return result;
	}
}
