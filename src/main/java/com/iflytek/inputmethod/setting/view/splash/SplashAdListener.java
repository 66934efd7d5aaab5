/*
 * Receives ad clicks, each with a type and an optional url, and close requests.
 */
package com.iflytek.inputmethod.setting.view.splash;

public interface SplashAdListener {
    void onAdClick(int clickType, String url);
    void onClose();
}
