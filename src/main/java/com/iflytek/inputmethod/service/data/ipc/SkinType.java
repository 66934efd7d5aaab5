package com.iflytek.inputmethod.service.data.ipc;

/** Kinds of resource directory asked for by getResourceName/getResourcePath (1-based). */
public final class SkinType {
    /** The theme or layout root directory. */
    public static final int THEME = 1;
    public static final int SECOND = THEME;
    public static final int FONT = THEME;
    /** The res directory of the resolution in use. */
    public static final int SKIN = 2;
    public static final int FIRST = SKIN;
    public static final int CURRENT = SKIN;
    public static final int MENU = 3;
    public static final int MENU_RES = 4;
    public static final int CANDIDATE = 5;

    private static final int[] VALUES = {THEME, SKIN, MENU, MENU_RES, CANDIDATE};

    private SkinType() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
