/*
 * Fills its bounds with one ARGB color, kept in a ColorState that getConstantState hands out and
 * that mutate replaces with a private copy. setColor stores the color as both the current and the
 * base color. setAlpha rebuilds the current color from the base by scaling its alpha, so repeated
 * alpha changes don't compound. The intrinsic size is -1 in both directions, so the fill takes
 * whatever bounds it is given.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;

public class SolidColorDrawable extends CandidateView {
    private boolean mutated;
    private ColorState state;
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;

    SolidColorDrawable(ColorState state, byte extra) {
        this(state);
    }

    private SolidColorDrawable(ColorState state) {
        // Every constructor copies the given state, so drawables built from one ColorState start
        // with separate objects. A null state gives color 0, which is fully transparent.
        this.state = new ColorState(state);
    }

    public SolidColorDrawable() {
        this(null);
    }

    public SolidColorDrawable(int color) {
        this(null);
        setColor(color);
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override // android.graphics.drawable.Drawable
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.state.changingConfigs;
    }

    @Override // android.graphics.drawable.Drawable
    public Drawable mutate() {
        // The copy is made only once. After it, changes no longer show in a state object returned
        // earlier by getConstantState.
        if (!this.mutated && super.mutate() == this) {
            this.state = new ColorState(this.state);
            this.mutated = true;
        }
        return this;
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        // Nothing is drawn when the alpha byte is 0 or the bounds are empty. Clipping first makes
        // drawColor fill only the bounds.
        if (this.state.color >>> 24 != 0 && !getBounds().isEmpty()) {
            int count = canvas.save();
            canvas.clipRect(getBounds());
            canvas.drawColor(this.state.color);
            canvas.restoreToCount(count);
        }
    }

    public final int getColor() {
        return this.state.color;
    }

    public final void setColor(int color) {
        // A redraw is requested when either field differs, because setAlpha can leave color
        // unequal to originalColor.
        if (this.state.originalColor != color || this.state.color != color) {
            invalidateSelf();
            ColorState colorState = this.state;
            this.state.color = color;
            colorState.originalColor = color;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public int getAlpha() {
        return this.state.color >>> 24;
    }

    /**
     * The scaling rounds so that full alpha keeps the base alpha: alpha 255 on base 255 gives (255
     * + 1) * 255 >> 8 = 255, alpha 128 gives (128 + 1) * 255 >> 8 = 128, and alpha 0 gives 0.
     */
    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        // scale the base color's alpha by the requested alpha, keeping its RGB part
        int newAlpha = (((alpha >> 7) + alpha) * (this.state.originalColor >>> 24)) >> 8;
        int oldColor = this.state.color;
        // Shifting left and then unsigned right by 8 clears the base color's alpha byte before the
        // new alpha is ORed in.
        this.state.color = (newAlpha << 24) | ((this.state.originalColor << 8) >>> 8);
        if (oldColor != this.state.color) {
            invalidateSelf();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter filter) {
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        switch (this.state.color >>> 24) {
            case 0:
                return PixelFormat.TRANSPARENT;
            case 255:
                return PixelFormat.OPAQUE;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public Drawable.ConstantState getConstantState() {
        // The mask is refreshed on every call, so the returned state reports this drawable's
        // current changing configurations.
        this.state.changingConfigs = getChangingConfigurations();
        return this.state;
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void setScale(float value) {
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public void applyStyle(DrawableAttrs style, boolean reset) {
        // Unlike the tinting wrappers, a color of 0 is applied here and leaves the drawable
        // transparent.
        setColor(style.getColor(StateArrays.STATE_0));
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public void applyColors(SparseIntArray tints) {
        int color = tints.get(0, 4178531);
        if (color != 4178531) {
            setColor(color);
        }
    }
}
