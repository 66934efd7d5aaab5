/*
 * Groups a float array, an int array and a RectF into one holder with getters and setters. The
 * setters store the given references, so later changes to those arrays or that RectF are seen
 * through this holder.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import android.graphics.RectF;

public final class StyleValues {
    private float[] floatValues;
    private int[] intValues;
    private RectF rect;

    public final float[] getFloatValues() {
        return this.floatValues;
    }

    public final void setFloatValues(float[] floatValues) {
        this.floatValues = floatValues;
    }

    public final int[] getIntValues() {
        return this.intValues;
    }

    public final void setIntValues(int[] intValues) {
        this.intValues = intValues;
    }

    public final RectF getRect() {
        return this.rect;
    }

    public final void setRect(RectF rect) {
        this.rect = rect;
    }
}
