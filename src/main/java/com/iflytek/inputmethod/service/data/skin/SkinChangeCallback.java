/*
 * Lets a caller answer whether a named skin is available and whether it runs in background.
 */
package com.iflytek.inputmethod.service.data.skin;

public interface SkinChangeCallback {
    boolean isSkinAvailable(String str);

    boolean isInBackground();
}
