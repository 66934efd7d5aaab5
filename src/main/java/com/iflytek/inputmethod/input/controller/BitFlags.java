/*
 * Tests whether any bit of a flag mask is set in a state value.
 */
package com.iflytek.inputmethod.input.controller;

public final class BitFlags {
    public static boolean hasFlag(int state, int flag) {
        return (state & flag) != 0;
    }
}
