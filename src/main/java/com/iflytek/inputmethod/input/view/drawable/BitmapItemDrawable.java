/*
 * Wraps a BitmapDrawable as a CandidateView whose reported size is the bitmap size times a base
 * scale, optionally times a further factor from setScale. At draw time LayoutUtils.scaleDrawable
 * fits that intrinsic size into the current bounds according to scaleType, writing into
 * Grid.tempRect, and the wrapped drawable is drawn there. Alpha, tiling and color filter go
 * straight to the wrapped drawable, and both style hooks turn a configured color into a color
 * filter.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;

public final class BitmapItemDrawable extends CandidateView {
    private BitmapDrawable bitmapDrawable;
    private float scale = 1;
    private int width, height;

    /**
     * @param scale 缩放比例
     */
    public BitmapItemDrawable(BitmapDrawable drawable, float scale) {
        bitmapDrawable = drawable;
        this.scale = scale;
        // Sizes are truncated toward zero: a 100x40 bitmap at scale 1.5 reports 150x60.
        width = (int) (bitmapDrawable.getBitmap().getWidth() * this.scale);
        height = (int) (bitmapDrawable.getBitmap().getHeight() * this.scale);
    }

    public BitmapItemDrawable(BitmapDrawable drawable) {
        this(drawable, 1);
    }

    @Override
    public final void setScale(float scale) {
        // The factor multiplies the constructor's base scale rather than the last computed size,
        // so calls don't compound: with base 1.5 and a 100x40 bitmap, setScale(2) gives 300x120
        // and setScale(1) restores 150x60.
        scale *= this.scale;
        width = (int) (bitmapDrawable.getBitmap().getWidth() * scale);
        height = (int) (bitmapDrawable.getBitmap().getHeight() * scale);
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }

    public final void draw(Canvas canvas) {
        // Grid.tempRect is shared scratch space; its result is copied into the wrapped drawable by
        // setBounds on the very next step.
        LayoutUtils.scaleDrawable(Grid.tempRect, this, scaleType, getBounds());
        bitmapDrawable.setBounds(Grid.tempRect);
        bitmapDrawable.draw(canvas);
    }

    public final void setAlpha(int alpha) {
        bitmapDrawable.setAlpha(alpha);
    }

    public final void setTileMode(Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
        bitmapDrawable.setTileModeXY(tileModeX, tileModeY);
    }

    public final void setColorFilter(ColorFilter cf) {
        bitmapDrawable.setColorFilter(cf);
    }

    public final int getOpacity() {
        return bitmapDrawable.getOpacity();
    }

    public final void applyStyle(DrawableAttrs attrs, boolean drawableChanged) {
        final int fgColor = attrs.getColor(StateArrays.STATE_0);
        // A zero STATE_0 color counts as not configured and leaves the current filter unchanged.
        if (fgColor != 0) {
            setColorFilter(createColorFilter(fgColor));
        }
    }

    public final void applyColors(SparseIntArray colors) {
        // 未设置颜色时的标记值
        final int bgColor = 0x3FC263;
        // Only key 0 is read; the marker default tells an absent entry apart from any real color.
        final int curColor = colors.get(0, bgColor);
        if (curColor != bgColor) {
            setColorFilter(createColorFilter(curColor));
        }
    }
}
