/*
 * Holds the two composing mode values, MODE_LEFT (1) and MODE_CENTER (2), which
 * ComposingContext.getScale maps to fractions.
 */
package com.iflytek.inputmethod.input.view.display.composing.edit.view.impl;

public final class ComposingMode {
    public static final int MODE_CENTER = 2;
    private static final int[] MODES;
    public static final int MODE_LEFT = 1;

    protected ComposingMode() {
    }

    static {
        MODES = new int[]{MODE_LEFT, MODE_CENTER};
    }
}
