package com.iflytek.inputmethod.share;

/** Kinds of WeChat share; ShareModeSwitchMap indexes its table by value minus 1. */
final class ShareMode {
    static final int TEXT = 1;
    static final int IMAGE = 2;
    static final int WEBPAGE = 3;

    private static final int[] VALUES = {TEXT, IMAGE, WEBPAGE};

    static int[] values() {
        return VALUES.clone();
    }
}
