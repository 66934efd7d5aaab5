/*
 * Keeps one shared one-element array for each state 0 through 4, filled once in the static block.
 * getState returns the same instance on every call for a given state and throws
 * IllegalArgumentException for any other number, including negatives.
 */
package com.iflytek.inputmethod.input.view.display.common;

public final class StateArrays {
    public static final int[] STATE_0;
    public static final int[] STATE_1;
    public static final int[] STATE_2;
    public static final int[] STATE_3;
    public static final int[] STATE_4;

    static {
        STATE_0 = new int[] { 0 };
        STATE_1 = new int[] { 1 };
        STATE_2 = new int[] { 2 };
        STATE_3 = new int[] { 3 };
        STATE_4 = new int[] { 4 };
    }

    public static final int[] getState(final int state) {
        switch (state) {
            case 0:
                return StateArrays.STATE_0;
            case 1:
                return StateArrays.STATE_1;
            case 2:
                return StateArrays.STATE_2;
            case 3:
                return StateArrays.STATE_3;
            case 4:
                return StateArrays.STATE_4;
            default:
                throw new IllegalArgumentException("the state " + state + " is not exist.");
        }
    }

    public static final int getStateCount() {
        // Equals the number of cases getState accepts, 0 through 4.
        return 5;
    }
}
