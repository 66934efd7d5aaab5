package com.iflytek.inputmethod.input.view.display.touch;

/** How handwriting strokes stay on screen: TRACE (the initial mode), INK, or PUNCTUATION (fading). */
public final class TraceMode {
    public static final int TRACE = 0;
    public static final int INK = 1;
    public static final int PUNCTUATION = 2;

    private TraceMode() {
    }
}
