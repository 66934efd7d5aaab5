/*
 * Passes VISIBLE, INVISIBLE and GONE through unchanged and throws for any other int, so callers
 * get only these three values.
 */
package com.iflytek.inputmethod.input.view.config;

import android.view.View;

/**
 * 校验View的可见性取值，只接受VISIBLE、INVISIBLE和GONE三种，其他取值抛出异常。
 */
public final class VisibilityMapper {
    public static int normalizeVisibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return View.VISIBLE;
            case View.INVISIBLE:
                return View.INVISIBLE;
            case View.GONE:
                return View.GONE;
            // Any other value fails fast instead of being mapped to a default.
            default:
                throw new IllegalArgumentException("the visibility " + visibility + " is not exist.");
        }
    }
}
