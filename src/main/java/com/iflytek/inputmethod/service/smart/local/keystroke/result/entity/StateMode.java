/*
 * Int constants for three modes, numbered 1 to 3 with NORMAL first, collected in that order into a
 * private array. The class is final and its constructor is protected, so only code in the same
 * package can create instances.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.result.entity;

public final class StateMode {
    private static final int[] $VALUES;
    public static final int ALTERNATE;
    public static final int NORMAL;
    public static final int HCR;

    static {
        NORMAL = 1;
        ALTERNATE = 2;
        HCR = 3;
        $VALUES = new int[]{NORMAL, ALTERNATE, HCR};
    }

    protected StateMode() {
    }
}
