/*
 * Data for one key action: a boxed code that stays null until set, a single input string, an input
 * array and an int handle type. KeyInfoParser fills it from one configuration section.
 * KeyModeParser then attaches it as a click or long-press action.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

/**
 * Classname: KeyInfo.java
 * Description: 键点击信息
 */
public final class KeyInfo {
    private Integer code;
    private String[] inputs;
    private String input;
    private int handleType;

    public final Integer getCode() {
        return code;
    }

    public final void setCode(final Integer code) {
        this.code = code;
    }

    public final String[] getInputs() {
        return inputs;
    }

    public final void setInputs(final String[] inputs) {
        this.inputs = inputs;
    }

    public final String getInput() {
        return input;
    }

    public final void setInput(final String input) {
        this.input = input;
    }

    public final int getHandleType() {
        return handleType;
    }

    public final void setHandleType(final int type) {
        handleType = type;
    }
}
