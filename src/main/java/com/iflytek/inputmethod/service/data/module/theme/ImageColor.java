/*
 * Stores one color int for a theme, which starts at the 4178531 sentinel until it is set.
 */
package com.iflytek.inputmethod.service.data.module.theme;

public final class ImageColor extends ThemeComponent {
    private int color = 4178531;

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
