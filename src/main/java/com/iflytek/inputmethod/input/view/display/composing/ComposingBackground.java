/*
 * Paints a two-layer background for an expanded item. On the first draw it fetches the back and
 * overlay drawables from the source item, and from then on it reuses them. Every draw tints the
 * overlay with the item's text color and the back with a background color, then paints both across
 * this drawable's bounds, back first. Scale, style, color, alpha and filter calls have no effect.
 */
package com.iflytek.inputmethod.input.view.display.composing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;

/**
 * Draws a tinted back drawable with a tinted overlay drawable on top.
 */
public final class ComposingBackground extends CandidateView {
    private Drawable backDrawable;
    private Drawable overlayDrawable;
    /**
     * Item read on every draw for its drawables and colors; it must be non-null before draw runs.
     */
    private ExpandedItem source;

    /**
     * @param svSrc the item to take the drawables and colors from
     */
    public ComposingBackground(ExpandedItem svSrc) {
        ExpandedItem expandedItem = svSrc;
        this.source = expandedItem;
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void applyStyle(DrawableAttrs attrs, boolean inPortrait) {
    }

    @Override
    public void applyColors(SparseIntArray keyCodes) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawables are loaded lazily on first draw
        if (overlayDrawable == null) {
            overlayDrawable = source.getOverlayDrawable();
        }
        if (backDrawable == null) {
            backDrawable = source.getBackDrawable();
        }
        // Tinting is redone on each draw, so color changes on the source item show up without
        // reloading the drawables.
        int color = source.getTextColor();
        DrawUtils.tintDrawable(overlayDrawable, color);
        Drawable background = source.getBackground();
        // A SolidColorDrawable background supplies its own color, so the back layer matches the
        // item's solid fill; any other background, or none, falls back to getBackgroundColor().
        int defaultBackColor = background != null && background instanceof SolidColorDrawable
                ? ((SolidColorDrawable) background).getColor() : source.getBackgroundColor();
        DrawUtils.tintDrawable(backDrawable, defaultBackColor);
        // Both layers share the full bounds, and the overlay is drawn second so it stays on top of
        // the back.
        backDrawable.setBounds(getBounds());
        backDrawable.draw(canvas);
        overlayDrawable.setBounds(getBounds());
        overlayDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
