/*
 * Maps a mode value, less one, to 1 for THEME or 2 for SKIN; getResourcePath switches on that
 * code, and entries left 0 give null.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.ipc.SkinType;

final class ThemeModeMapper {
    static final int[] themeModeMap = new int[SkinType.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which leaves its entry 0.
        try {
            themeModeMap[SkinType.THEME - 1] = 1;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            themeModeMap[SkinType.SKIN - 1] = 2;
        } catch (NoSuchFieldError e) {
            // ignore
        }
    }
}
