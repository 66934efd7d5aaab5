package com.iflytek.inputmethod.input.view.display.bubble.data;

/**
 * Integer mode constants. Callers compare them with ==, so the values must stay distinct.
 */
public final class Mode {

    // single-line composing display, handle hidden
    public static final int FIRST = 1;
    // expanded display with handle shown
    public static final int SECOND = 2;

    private static final int[] VALUES = {
        FIRST,
        SECOND
    };

}
