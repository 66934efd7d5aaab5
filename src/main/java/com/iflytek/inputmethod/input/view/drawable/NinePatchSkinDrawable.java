/*
 * Adapts a NinePatchDrawable to CandidateView by forwarding bounds, drawing, alpha, color filter,
 * opacity and intrinsic size to it without null checks, so the constructor argument must not be
 * null. Scaling is ignored. applyStyle tints with the color for StateArrays.STATE_0 unless it is
 * 0, and applyColors tints with the entry at key 0 unless it is missing, both through the
 * inherited createColorFilter.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.SparseIntArray;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;

public final class NinePatchSkinDrawable extends CandidateView {
    private NinePatchDrawable drawable;

    public NinePatchSkinDrawable(NinePatchDrawable drawable) {
        this.drawable = drawable;
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void setScale(float value) {
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        // The nine-patch receives the full rect, so its stretchable regions grow to fill whatever
        // bounds this drawable is given.
        this.drawable.setBounds(bounds);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return this.drawable.getOpacity();
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyStyle(DrawableAttrs style, boolean reset) {
        int color = style.getColor(StateArrays.STATE_0);
        if (color != 0) {
            setColorFilter(createColorFilter(color));
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyColors(SparseIntArray tints) {
        // The sentinel default stands for a missing key 0, in which case the existing filter is
        // kept.
        int color = tints.get(0, 4178531);
        if (color != 4178531) {
            setColorFilter(createColorFilter(color));
        }
    }
}
