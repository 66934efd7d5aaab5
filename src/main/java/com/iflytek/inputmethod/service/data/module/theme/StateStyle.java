/*
 * Holds three optional TextStyle entries for style, color and font size.
 * ForeState.createTextElement reads each entry's width and skips null entries.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.element.TextStyle;

public final class StateStyle {
    /**
     * Fields stay null until set, and ForeState treats a null entry like a 4178531 width.
     */
    private TextStyle color;
    private TextStyle fontSize;
    private TextStyle style;

    public final TextStyle getFontSize() {
        return this.fontSize;
    }

    public final void setFontSize(TextStyle fontsize) {
        this.fontSize = fontsize;
    }

    public final TextStyle getStyle() {
        return this.style;
    }

    public final void setStyle(TextStyle style) {
        this.style = style;
    }

    public final TextStyle getColor() {
        return this.color;
    }

    public final void setColor(TextStyle color) {
        this.color = color;
    }
}
