/*
 * Loads a bitmap region for a skin element once, optionally scales it, and wraps it as a
 * CandidateView. Callers set the name and the bounds (or a percentage rectangle) before
 * toDrawable; computeBounds turns the percentage rectangle into pixel bounds for a given size. The
 * loaded bitmap stays in a field until release drops it. Subclasses reuse loadBitmap and supply
 * their own wrappers.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.input.view.drawable.AspectScaleDrawable;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.ipc.ViewCallback;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

/**
 * 简单位图图像实现方案
 */
public class BitmapElement extends DrawableElement {
    public static int count = 0;
    
	protected int resId;
	protected String name;
	protected Bitmap bitmap;
	/**
	 * Percentage rectangle: each side is a share, out of 100, of the target width or height, and
	 * computeBounds converts it to pixels.
	 */
	protected RectF rectF;
	protected Rect bounds;
	protected float scale = 1;
	protected float density = 1;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public final void setResId(int resId) {
		this.resId = resId;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * A null array, or one not exactly four long, is ignored and any earlier rectangle is kept.
	 * The order is left, top, right, bottom.
	 */
	public final void setRectF(float[] points) {
	    if (points != null && points.length == 4) {
	        rectF = new RectF();
	        rectF.left = points[0];
	        rectF.top = points[1];
	        rectF.right = points[2];
	        rectF.bottom = points[3];
	    }
	}
	
    public final void setDensity(float density) {
        this.density = density;
    }
	
	/**
	 * Runs only while bounds is null, so bounds set directly or computed earlier are kept.
	 * Example: rectF left 10 and right 60 with width 200 give bounds.left 20 and bounds.right 120,
	 * truncated toward zero.
	 */
	public final void computeBounds(int width, int height) {
	    if (rectF != null && bounds == null) {
	        bounds = new Rect();
	        bounds.left = (int) (rectF.left * width / 100);
	        bounds.right = (int) (rectF.right * width / 100);
	        bounds.top = (int) (rectF.top * height / 100);
	        bounds.bottom = (int) (rectF.bottom * height / 100);
	    }
	}
	
	/**
	 * Index values 6 and 7 select an AspectScaleDrawable that receives the index. Every other
	 * index gives a BitmapItemDrawable sized by density. Null is returned when the bitmap cannot
	 * be loaded or wrapped.
	 */
	@Override
	public CandidateView toDrawable(Context context, ViewUpdater updater, int elementId, boolean normalSkin) {
		Bitmap bmp = loadBitmap(context, updater, elementId);
		if (bmp != null) {
		    BitmapDrawable bd = BitmapUtils.toBitmapDrawable(context, bmp);
		    if (bd != null) {
        	    if (index != 6 
        	            && index != 7) {
    	            return new BitmapItemDrawable(bd, density);
    	        } else {
    	            return new AspectScaleDrawable(bd, index);
    	        }
		    }
		}
		return null;
	}
	
	/**
	 * Loads only while the cached bitmap is null, so repeated calls return the same instance.
	 * After release, the next call loads again.
	 */
	protected final Bitmap loadBitmap(Context context, ViewCallback updater, int elementId) {
        if (bitmap == null) {
            bitmap = BitmapRegions.loadRegion(context, updater, bounds, name, elementId);
            // 按scale系数缩放位图
            if (bitmap != null && Float.floatToRawIntBits(scale) != 1) {
                bitmap = BitmapUtils.scaleBitmapByRatio(bitmap, scale, true);
            }
        }
        return bitmap;
    }
	
	/**
	 * Only drops the cached reference; the next loadBitmap call loads the region afresh.
	 */
	@Override
    public final void release() {
	    bitmap = null;
    }
}
