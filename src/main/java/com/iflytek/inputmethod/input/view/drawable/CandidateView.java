package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.ImageView;

/** Base of every skin drawable: scales with the keyboard and takes style attributes and state colours. */
public abstract class CandidateView extends Drawable {
    protected ImageView.ScaleType scaleType;

    public abstract void setScale(float scale);

    public abstract void applyStyle(DrawableAttrs style, boolean reset);

    public abstract void applyColors(SparseIntArray colors);

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** A filter that paints every pixel in the given colour, keeping the pixel's alpha scaled by the colour's. */
    public ColorMatrixColorFilter createColorFilter(int color) {
        return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                0, 0, 0, 0, (color >> 16) & 0xFF,
                0, 0, 0, 0, (color >> 8) & 0xFF,
                0, 0, 0, 0, color & 0xFF,
                0, 0, 0, ((color >>> 24) & 0xFF) / 255f, 0}));
    }
}
