package com.iflytek.inputmethod.modifier;

/** Summary of the shift state that ModifierStateHolder.getCurrentLevel reports, 1-based. */
public final class ModifierMode {
    public static final int IDLE = 1;
    public static final int ACTIVE = 2;
    public static final int PENDING = 3;
}
