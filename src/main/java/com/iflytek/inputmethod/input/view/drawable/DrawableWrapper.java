/*
 * Adapts an ordinary Android drawable, loaded from a resource id or built from a bitmap, to the
 * CandidateView type. Bounds, drawing, alpha, color filters and intrinsic size are forwarded to
 * the inner drawable, with null checks that fall back to 0. Styling is done by tinting: applyStyle
 * and applyColors each turn one color into a filter through the inherited createColorFilter and
 * install it on the inner drawable.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;

public final class DrawableWrapper extends CandidateView {
    private Drawable drawable;

    @Override // android.graphics.drawable.Drawable
    public final Drawable mutate() {
        return mutateDrawable();
    }

    public DrawableWrapper(Context context, int resId) {
        this.drawable = context.getResources().getDrawable(resId);
    }

    public DrawableWrapper(Bitmap bitmap) {
        this.drawable = new BitmapDrawable(bitmap);
    }

    public final DrawableWrapper mutateDrawable() {
        this.drawable.mutate();
        return this;
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void setScale(float value) {
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        if (this.drawable != null) {
            this.drawable.setBounds(bounds);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        if (this.drawable == null) {
            return 0;
        }
        return this.drawable.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        if (this.drawable == null) {
            return 0;
        }
        return this.drawable.getIntrinsicHeight();
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyStyle(DrawableAttrs style, boolean reset) {
        // Only the color for StateArrays.STATE_0 is read. A value of 0 means no tint, so any
        // existing filter stays in place.
        int color = style.getColor(StateArrays.STATE_0);
        if (color != 0) {
            setColorFilter(createColorFilter(color));
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (this.drawable != null) {
            this.drawable.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        if (this.drawable != null) {
            this.drawable.setAlpha(alpha);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        if (this.drawable != null) {
            this.drawable.setColorFilter(colorFilter);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        if (this.drawable != null) {
            this.drawable.setColorFilter(color, mode);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        if (this.drawable == null) {
            return 0;
        }
        return this.drawable.getOpacity();
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyColors(SparseIntArray tints) {
        // Key 0 holds the tint, and the sentinel default marks a missing entry, which leaves the
        // current filter untouched. A stored color equal to the sentinel is treated the same way.
        int color = tints.get(0, 4178531);
        if (color != 4178531) {
            setColorFilter(createColorFilter(color));
        }
    }
}
