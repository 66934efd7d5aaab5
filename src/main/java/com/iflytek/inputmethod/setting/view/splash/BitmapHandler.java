/*
 * Hands the loader's fitted bitmap to its callback on the thread whose looper this handler was
 * bound to.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {
        final SplashAdLoader loader;

        BitmapHandler(SplashAdLoader sal) {
            loader = sal;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (loader.callback != null) {
                // The bitmap may be null when the loader chose not to resize the image.
                loader.callback.showBitmap((Bitmap) msg.obj);
            }
        }
    }
