package com.iflytek.inputmethod.modifier;

/** State of one modifier key (shift, alt, sym), 1-based. */
public final class ModifierLevel {
    public static final int NONE = 1;
    public static final int HELD = 2;
    public static final int LOCKED = 3;
    public static final int CHORDED = 4;
    public static final int LATCHED = 5;
    private static final int[] VALUES = { NONE, HELD, LOCKED, CHORDED, LATCHED };

    public static int[] values() {
        return VALUES.clone();
    }
}
