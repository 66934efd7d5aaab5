package com.iflytek.inputmethod.input.view.display.expression;

/** What the expression panel opens on: NORMAL (emoji tabs, the default) or the emoticon panel. */
public final class ExpressionMode {
    public static final int NORMAL = 0;
    public static final int EMOTICON = 1;
    public static final int EMOTICON_SECONDARY = 2;

    private ExpressionMode() {
    }
}
