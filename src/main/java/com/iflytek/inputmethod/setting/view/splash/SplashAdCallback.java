/*
 * Lets the loader ask for the target ad size and hand back ad data and bitmaps.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.graphics.Bitmap;

public interface SplashAdCallback {
    int getTargetWidth();
    int getTargetHeight();
    void onAdInfoReady(SplashAdInfo info);
    void showBitmap(Bitmap bitmap);
}
