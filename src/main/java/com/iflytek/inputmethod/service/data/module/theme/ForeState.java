/*
 * Turns a StateStyle into a TextElement carrying text style, color and font size. Each part is
 * copied from its TextStyle's width only when the entry exists and the width is not 4178531, so
 * unset parts keep the TextElement's own defaults.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.element.TextElement;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;

public final class ForeState extends ThemeComponent {
    private StateStyle state;

    public final void setState(StateStyle state) {
        this.state = state;
    }

    /**
     * Returns null when no StateStyle was set; otherwise the caller's weight is applied even if
     * none of the three parts was copied.
     */
    public final TextElement createTextElement(int weight) {
        if (this.state == null) {
            return null;
        }
        TextElement element = new TextElement();
        TextStyle style;
        if ((style = this.state.getStyle()) != null && style.getWidth() != 4178531) {
            element.setStyle(style.getWidth());
        }
        if ((style = this.state.getColor()) != null && style.getWidth() != 4178531) {
            element.setColor(style.getWidth());
        }
        if ((style = this.state.getFontSize()) != null && style.getWidth() != 4178531) {
            element.setFontSize(style.getWidth());
        }
        element.setWeight(weight);
        return element;
    }
}
