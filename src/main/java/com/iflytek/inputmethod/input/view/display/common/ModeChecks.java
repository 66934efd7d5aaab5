/*
 * Accepts state values 2 through 5 inclusive; 1 and 6 fail.
 */
package com.iflytek.inputmethod.input.view.display.common;

public final class ModeChecks {
    public static final boolean isValidState(final int state) {
        return state >= 2 && state <= 5;
    }
}
