package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop area over an image: cropRect is in bitmap coordinates, drawRect in view coordinates.
 * Hit codes: 1 none, 2 left, 4 right, 8 top, 16 bottom edge (or-ed), 32 move.
 */
public class CropHighlightView {
	private static final int GROW_NONE = 1;
	private static final int GROW_LEFT_EDGE = 2;
	private static final int GROW_RIGHT_EDGE = 4;
	private static final int GROW_TOP_EDGE = 8;
	private static final int GROW_BOTTOM_EDGE = 16;
	private static final int MOVE = 32;
	private static final float HYSTERESIS = 20f;

	private final View owner;
	public boolean focused;
	public Rect drawRect;
	public RectF cropRect;
	public Matrix matrix;
	private RectF imageRect;
	private boolean keepAspect;
	private float aspect;
	private CropHandleMode mode = CropHandleMode.NONE;
	private final Paint shadePaint = new Paint();
	private final Paint outlinePaint = new Paint();

	public CropHighlightView(View owner) {
		this.owner = owner;
	}

	public void setup(Matrix m, Rect image, RectF crop, boolean circle, boolean maintainAspect) {
		matrix = new Matrix(m);
		cropRect = crop;
		imageRect = new RectF(image);
		keepAspect = maintainAspect;
		aspect = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
		shadePaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setARGB(255, 255, 136, 0);
	}

	public void setMode(CropHandleMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			owner.invalidate();
		}
	}

	public void draw(Canvas canvas) {
		if (focused) {
			int w = owner.getWidth();
			int h = owner.getHeight();
			canvas.drawRect(0, 0, w, drawRect.top, shadePaint);
			canvas.drawRect(0, drawRect.bottom, w, h, shadePaint);
			canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shadePaint);
			canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, shadePaint);
		}
		canvas.drawRect(drawRect, outlinePaint);
	}

	public int getHit(float x, float y) {
		Rect r = computeLayout();
		int hit = GROW_NONE;
		boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		if (Math.abs(r.left - x) < HYSTERESIS && vertical) hit |= GROW_LEFT_EDGE;
		if (Math.abs(r.right - x) < HYSTERESIS && vertical) hit |= GROW_RIGHT_EDGE;
		if (Math.abs(r.top - y) < HYSTERESIS && horizontal) hit |= GROW_TOP_EDGE;
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) hit |= GROW_BOTTOM_EDGE;
		if (hit == GROW_NONE && r.contains((int) x, (int) y)) hit = MOVE;
		return hit;
	}

	/** dx, dy are view pixels; they are turned into bitmap pixels before moving or resizing. */
	public void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
			return;
		}
		float xDelta = dx * (cropRect.width() / r.width());
		float yDelta = dy * (cropRect.height() / r.height());
		if (edge == MOVE) {
			moveBy(xDelta, yDelta);
			return;
		}
		if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) xDelta = 0;
		if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) yDelta = 0;
		growBy(((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) * xDelta, ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) * yDelta);
	}

	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		owner.invalidate();
	}

	private void growBy(float dx, float dy) {
		if (keepAspect) {
			if (dx != 0) {
				dy = dx / aspect;
			} else if (dy != 0) {
				dx = dy * aspect;
			}
		}
		RectF r = new RectF(cropRect);
		if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2;
			if (keepAspect) dy = dx / aspect;
		}
		if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2;
			if (keepAspect) dx = dy * aspect;
		}
		r.inset(-dx, -dy);
		float min = 25f;
		if (r.width() < min) r.inset(-(min - r.width()) / 2, 0);
		float minHeight = keepAspect ? min / aspect : min;
		if (r.height() < minHeight) r.inset(0, -(minHeight - r.height()) / 2);
		if (r.left < imageRect.left) r.offset(imageRect.left - r.left, 0);
		else if (r.right > imageRect.right) r.offset(-(r.right - imageRect.right), 0);
		if (r.top < imageRect.top) r.offset(0, imageRect.top - r.top);
		else if (r.bottom > imageRect.bottom) r.offset(0, -(r.bottom - imageRect.bottom));
		cropRect.set(r);
		drawRect = computeLayout();
		owner.invalidate();
	}

	public void updateDrawRect() {
		drawRect = computeLayout();
	}

	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}
}
