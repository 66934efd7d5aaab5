/*
 * Mode lists plus click and long-press actions for one key. KeyModeParser fills it; KeyMapStatus
 * keeps a list of these per key code. The getters return the stored arrays and objects themselves,
 * so changes a caller makes to a returned array show up here too.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

/**
 * Classname: KeyActions.java
 * Description: 某个按键模式下单击或长按的事件
 */
public final class KeyActions {
    private int[] mode; //模式
    private int[] extraMode; //组合模式
    private KeyInfo click; //单击事件信息
    private KeyInfo longClick; //长按事件信息

    public final int[] getMode() {
        return mode;
    }

    public final void setMode(final int[] mode) {
        this.mode = mode;
    }

    public final int[] getExtraMode() {
        return extraMode;
    }

    public final void setExtraMode(final int[] extraMode) {
        this.extraMode = extraMode;
    }

    public final KeyInfo getClick() {
        return click;
    }

    public final void setClick(final KeyInfo click) {
        this.click = click;
    }

    public final KeyInfo getLongClick() {
        return longClick;
    }

    public final void setLongClick(final KeyInfo longClick) {
        this.longClick = longClick;
    }

}
