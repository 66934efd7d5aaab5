/*
 * Classifies plain int states: 0, 2 and 3 count as candidate states, and 2 through 5 as
 * punctuation states.
 */
package com.iflytek.inputmethod.input.mode;

public final class ModeChecks {

    public static boolean isCandidateState(int state) {
        return state == 2 || state == 3 || state == 0;
    }

    public static boolean isPunctuationState(int state) {
        // States 2 and 3 satisfy both checks, so one state can be candidate and punctuation at
        // once.
        return state == 2 || state == 3 || state == 4 || state == 5;
    }
}
