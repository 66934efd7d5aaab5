/*
 * Holds the shareable data of a SolidColorDrawable: the current color, the base color it was last
 * set to before alpha scaling, and the configuration-change mask. The copy constructor clones
 * another state or, given null, leaves all three at zero. Both newDrawable variants build a
 * SolidColorDrawable that copies this state again and ignore the resources.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class ColorState extends Drawable.ConstantState {
    int changingConfigs;
    int color;
    int originalColor;

    ColorState(ColorState copyFrom) {
        if (copyFrom != null) {
            this.originalColor = copyFrom.originalColor;
            this.color = copyFrom.color;
            this.changingConfigs = copyFrom.changingConfigs;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return new SolidColorDrawable(this, (byte) 0);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources res) {
        return new SolidColorDrawable(this, (byte) 0);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return this.changingConfigs;
    }
}
