package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing one bitmap fitted into the view (base matrix) with the user's zoom and pan on
 * top of it (supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView {
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private final Handler handler = new Handler();
	protected Bitmap displayedBitmap;
	private float maxZoom = 1f;
	private boolean scaleEnabled = true;
	private int viewWidth = -1;
	private int viewHeight = -1;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		if (displayedBitmap != null) {
			fitBase(displayedBitmap);
			setImageMatrix(getImageMatrix());
		}
	}

	/** Shows the bitmap; resetZoom drops the user's zoom and pan, recycleOld frees the former bitmap. */
	public void setBitmap(Bitmap bitmap, boolean resetZoom, boolean recycleOld) {
		Bitmap old = displayedBitmap;
		super.setImageBitmap(bitmap);
		displayedBitmap = bitmap;
		if (recycleOld && old != null && old != bitmap) {
			old.recycle();
		}
		if (bitmap != null && viewWidth > 0) {
			fitBase(bitmap);
		} else {
			baseMatrix.reset();
		}
		if (resetZoom) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageMatrix());
		maxZoom = computeMaxZoom();
	}

	public void clear() {
		setBitmap(null, true, false);
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	private void fitBase(Bitmap bitmap) {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		float scale = Math.min(Math.min(viewWidth / w, 2f), Math.min(viewHeight / h, 2f));
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
		maxZoom = computeMaxZoom();
	}

	private float computeMaxZoom() {
		if (displayedBitmap == null || viewWidth <= 0 || viewHeight <= 0) {
			return 1f;
		}
		float fw = (float) displayedBitmap.getWidth() / viewWidth;
		float fh = (float) displayedBitmap.getHeight() / viewHeight;
		return Math.max(1f, Math.max(fw, fh) * 4);
	}

	/** Base times supplementary matrix: maps bitmap coordinates to view coordinates. */
	@Override
	public Matrix getImageMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (!scaleEnabled) {
			return;
		}
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageMatrix());
		center();
	}

	/** Zooms step by step over 300 ms. */
	protected void smoothZoomTo(final float scale, final float centerX, final float centerY) {
		final float step = (scale - getScale()) / 300f;
		final float oldScale = getScale();
		final long start = System.currentTimeMillis();
		handler.post(new Runnable() {
			public void run() {
				float t = Math.min(300f, System.currentTimeMillis() - start);
				zoomTo(oldScale + step * t, centerX, centerY);
				if (t < 300f) {
					handler.post(this);
				}
			}
		});
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	protected void panBy(int dx, int dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageMatrix());
	}

	/** Keeps the image centred when smaller than the view, and its edges on the view's edges otherwise. */
	private void center() {
		if (displayedBitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, displayedBitmap.getWidth(), displayedBitmap.getHeight());
		getImageMatrix().mapRect(rect);
		float dx = 0, dy = 0;
		int width = getWidth();
		int height = getHeight();
		if (rect.height() < height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		if (rect.width() < width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		postTranslate(dx, dy);
		setImageMatrix(getImageMatrix());
	}
}
