/*
 * Draws several Drawables over one another in array order, all given the same bounds, and reports
 * the largest intrinsic width and height among them. The last layer is the top: setColorFilter
 * touches only it, while setAlpha and the table color from applyColors go to the layers beneath. A
 * color set with setFilterColor, when present, replaces the table color for the top layer.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

/** 以排列层叠的形式显示 多个 {@code Drawable}。 */
public final class StackedDrawable extends CandidateView {
    private Drawable[] layers;
    private int maxWidth;
    private int maxHeight;
    /**
     * Starts at the same unset marker applyColors uses, so the top layer follows the table color
     * until setFilterColor is called.
     */
    private int filterColor = 0x3FC263;

    /** @param drawables 显示的 {@code Drawable} 数组， 按显示顺序排列。drawables 不能为 {@code null} 或空。 */
    public StackedDrawable(Drawable[] drawables) {
        // An empty array is rejected too, because setColorFilter indexes the last element.
        if (null == drawables || drawables.length == 0) {
            throw new NullPointerException("the drawables can not be null");
        }
        this.layers = drawables;

        // 记录最大宽高
        maxWidth = -1;
        // Starting at -1 keeps the Drawable convention for no intrinsic size when every layer
        // reports -1.
        maxHeight = -1;
        for (Drawable drawable : drawables) {
            maxWidth = Math.max(maxWidth, drawable.getIntrinsicWidth());
            maxHeight = Math.max(maxHeight, drawable.getIntrinsicHeight());
        }
    }

    public final void draw(Canvas canvas) {
        // Array order is paint order, so later layers cover earlier ones; bounds are pushed in
        // onBoundsChange, not here.
        for (Drawable drawable : layers) {
            drawable.draw(canvas);
        }
    }

    /** 设置 透明度。 */
    public final void setAlpha(int alpha) {
        final int length = layers.length;
        // 仅对底层
        for (int i = 0; i < length - 1; i++) {
            layers[i].setAlpha(alpha);
        }
    }

    /** 设置 颜色滤镜。 */
    public final void setColorFilter(ColorFilter cf) {
        final int length = layers.length;
        // 仅对顶层
        layers[length - 1].setColorFilter(cf);
    }

    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final int getIntrinsicWidth() {
        return maxWidth;
    }

    public final int getIntrinsicHeight() {
        return maxHeight;
    }

    protected final void onBoundsChange(Rect bounds) {
        for (Drawable drawable : layers) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public final void setScale(float scale) {}

    public final void applyStyle(DrawableAttrs attrs, boolean drawableChanged) {}

    public final void applyColors(SparseIntArray colors) {
        // 未设置颜色时的标记值
        final int bgColor = 0x3FC263;
        // Only key 0 is read from the table.
        final int curColor = colors.get(0, bgColor);
        if (curColor != bgColor) {
            final ColorMatrixColorFilter cf = createColorFilter(curColor);
            final int length = layers.length;
            // 仅对底层
            for (int i = 0; i < length - 1; i++) {
                layers[i].setColorFilter(cf);
            }
            // 顶层
            if (filterColor != bgColor) {
                setColorFilter(createColorFilter(filterColor));
            } else {
                setColorFilter(createColorFilter(curColor));
            }
        }
    }

    /** 设置 顶层 颜色滤镜所用的颜色。 */
    public final void setFilterColor(int filterColor) {
        this.filterColor = filterColor;
    }
}
