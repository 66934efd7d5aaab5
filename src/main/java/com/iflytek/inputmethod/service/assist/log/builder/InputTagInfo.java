package com.iflytek.inputmethod.service.assist.log.builder;

/**
 * A key input for the input log: key code, input type, correction flag and key position.
 */
public final class InputTagInfo {
    public final int keyCode;
    public final int type;
    public final int correction;
    public final int selectionStart;
    public final int selectionEnd;

    public InputTagInfo(int keyCode, int type, int correction, int selectionStart, int selectionEnd) {
        this.keyCode = keyCode;
        this.type = type;
        this.correction = correction;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }
}
