package com.iflytek.inputmethod.input.handler;

/**
 * User-word commands: a recover, b delete, c delete with associations, e remember, g contact word.
 * InputKeyHandler picks one by the word's dictionary state (the named constants); NONE offers none.
 */
public final class BitmapRegions {
    public static final int NONE = 0;
    public static final int a = 1;
    public static final int b = 2;
    public static final int c = 3;
    public static final int e = 5;
    public static final int g = 7;
    public static final int USER_SINGLE_WORD = a;
    public static final int USER_WORD = b;
    public static final int USER_PHRASE = c;
    public static final int WORD = e;

    private BitmapRegions() {
    }
}
