/*
 * Bitmap element that can draw as a nine-patch. Insets mark the stretchable area and padding marks
 * the content area, and both feed BitmapRegions.buildPatchData to build the patch chunk. When no
 * chunk can be built, it falls back to a plain BitmapItemDrawable. Stretch values are kept apart
 * from insets and are copied into them by scaleStretch. scaleOnce applies a density to both the
 * insets and the bitmap scale a single time.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.NinePatchSkinDrawable;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

/**
 * 九宫格实现方案：生成chunk，支持padding、insets
 */
public class NinePatchElement extends BitmapElement {
    protected Rect padding;
    protected Rect insets;
    protected Rect stretch;
    /**
     * Guards scaleOnce so that density is applied only once, even when StateElement.setSize runs
     * again.
     */
    protected boolean scaled = false;

    public final void setPadding(Rect padding) {
        this.padding = padding;
    }

    public final void setInsets(Rect insets) {
        this.insets = insets;
    }

    @Override
    public CandidateView toDrawable(Context context, ViewUpdater updater, int elementId, boolean normalSkin) {
        Bitmap bmp = loadBitmap(context, updater, elementId);
        return bmp == null ? null : toDrawable(context, bmp);
    }

    /**
     * A chunk is tried only for a non-null bitmap whose insets have right not less than left and
     * bottom not less than top. A null chunk from buildPatchData also falls back to the plain
     * bitmap.
     */
    public final CandidateView toDrawable(Context context, Bitmap bmp) {
        byte[] chunk = null;
        if (bmp != null && insets != null && insets.right >= insets.left
                && insets.bottom >= insets.top) {
            chunk = BitmapRegions.buildPatchData(bmp, insets, padding);
        }
        if (chunk != null) {
            // Padding defaults to an empty Rect so the nine-patch builder always receives one.
            // This also sets the field for later calls.
            if (padding == null) {
                padding = new Rect();
            }
            // The result is cast to NinePatchDrawable, so toNinePatchDrawable must return that
            // type whenever it returns non-null.
            Drawable d = BitmapUtils.toNinePatchDrawable(context, bmp, chunk, padding, name);
            if (d == null) return null;
            d.setDither(true);
            return new NinePatchSkinDrawable((NinePatchDrawable) d);
        } else {
            Drawable d = BitmapUtils.toBitmapDrawable(context, bmp);
            if (d == null) return null;
            d.setDither(true);
            return new BitmapItemDrawable((BitmapDrawable) d);
        }
    }
    
    /**
     * Creates insets on first use; the other two sides stay 0 until they are set.
     */
    public final void setInsetsHorizontal(int left, int right) {
        if (insets == null) insets = new Rect();
        insets.left = left;
        insets.right = right;
    }
    
    public final void setInsetsVertical(int top, int bottom) {
        if (insets == null) insets = new Rect();
        insets.top = top;
        insets.bottom = bottom;
    }
    
    public final void setStretchHorizontal(int left, int right) {
        if (stretch == null) stretch = new Rect();
        stretch.left = left;
        stretch.right = right;
    }
    
    public final void setStretchVertical(int top, int bottom) {
        if (stretch == null) stretch = new Rect();
        stretch.top = top;
        stretch.bottom = bottom;
    }
    
    /**
     * Overwrites all four insets with the stretch values times s, truncated; for example, stretch
     * left 5 with s 1.5 gives insets.left 7. Does nothing when stretch is null.
     */
    public final void scaleStretch(float s) {
        if (stretch != null) {
            if (insets == null) insets = new Rect();
            insets.left = (int) (stretch.left * s);
            insets.top = (int) (stretch.top * s);
            insets.right = (int) (stretch.right * s);
            insets.bottom = (int) (stretch.bottom * s);
        }
    }
    
    /**
     * scale is read only when loadBitmap loads, so a bitmap that is already cached keeps its
     * earlier size until release.
     */
    public final void scaleOnce(float density) {
        if (!scaled) {
            scaleInsets(density);
            scale *= density;
            scaled = true;
        }
    }
    
    /**
     * Multiplies each inset and truncates; for example, 3 at density 1.5 gives 4. Unlike scaleOnce
     * it has no guard, so repeated calls keep scaling.
     */
    public final void scaleInsets(float density) {
        if (insets != null) {
            insets.left = (int) (insets.left * density);
            insets.top = (int) (insets.top * density);
            insets.right = (int) (insets.right * density);
            insets.bottom = (int) (insets.bottom * density);
        }
    }
}
