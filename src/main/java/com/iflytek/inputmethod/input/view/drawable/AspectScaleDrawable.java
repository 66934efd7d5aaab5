/*
 * Wraps another drawable and resizes the width of any bounds it is given, so the wrapped image
 * keeps its intrinsic width-to-height ratio at the new height. The constructor captures the
 * intrinsic size once. onBoundsChange derives the new width, anchors it to the left or right edge
 * depending on gravity, and passes the adjusted rect on. Drawing, alpha and color filters go
 * straight to the inner drawable, while the scale, style and color hooks of the base class do
 * nothing.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

public final class AspectScaleDrawable extends CandidateView {
    private Drawable drawable;
    private int gravity;
    private int height;
    private int width;

    public AspectScaleDrawable(Drawable drawable, int gravity) {
        if (drawable == null) {
            throw new NullPointerException("the drawable can not be null");
        }
        // Starting at -1 and taking the max keeps -1 whenever the inner drawable reports a
        // negative intrinsic size, and its real size otherwise.
        this.width = -1;
        this.height = -1;
        this.drawable = drawable;
        this.gravity = gravity;
        this.width = Math.max(this.width, drawable.getIntrinsicWidth());
        this.height = Math.max(this.height, drawable.getIntrinsicHeight());
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, reported whatever the inner drawable's opacity is.
        return -3;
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
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return this.height;
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        float newWidth;
        int height = bounds.bottom - bounds.top;
        if (this.height == 0 || height == 0) {
            newWidth = 0.0f;
        } else {
            // The width scales with the height ratio: an intrinsic size of 40x20 and a rect 60
            // pixels tall give 60 / 20 * 40 = 120. A zero height on either side yields 0 instead
            // of dividing by zero.
            newWidth = ((float) (height / (this.height * 1.0d))) * this.width;
        }
        // Gravity 6 keeps the left edge and moves the right one, and 7 keeps the right edge and
        // moves the left one. Any other value leaves the width as given. The rect is edited in
        // place before being handed to the inner drawable.
        switch (this.gravity) {
            case 6:
                bounds.right = (int) (newWidth + bounds.left);
                break;
            case 7:
                bounds.left = (int) (bounds.right - newWidth);
                break;
        }
        this.drawable.setBounds(bounds);
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void setScale(float value) {
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyStyle(DrawableAttrs style, boolean reset) {
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyColors(SparseIntArray tints) {
    }
}
