/*
 * Holds five optional TextStyle entries, one for each button state: focused, normal, pressed,
 * selected and disabled. The getters and setters are plain and do no validation. StateList reads
 * these entries to build drawing elements, and every StateList reader checks an entry for null
 * before using it.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.element.TextStyle;

public final class ButtonState {
    /**
     * Each field stays null until its setter is called.
     */
    private TextStyle disabled;
    private TextStyle focused;
    private TextStyle normal;
    private TextStyle pressed;
    private TextStyle selected;

    public final TextStyle getFocused() {
        return this.focused;
    }

    public final void setFocused(TextStyle focused) {
        this.focused = focused;
    }

    public final TextStyle getNormal() {
        return this.normal;
    }

    public final void setNormal(TextStyle normal) {
        this.normal = normal;
    }

    public final TextStyle getPressed() {
        return this.pressed;
    }

    public final void setPressed(TextStyle pressed) {
        this.pressed = pressed;
    }

    public final TextStyle getSelected() {
        return this.selected;
    }

    public final void setSelected(TextStyle selected) {
        this.selected = selected;
    }

    public final TextStyle getDisabled() {
        return this.disabled;
    }

    public final void setDisabled(TextStyle disabled) {
        this.disabled = disabled;
    }
}
