/*
 * Reports a tap on the close control to the view's current listener as a close request.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SplashAdView adView;

    CloseClickListener(SplashAdView sav) {
        adView = sav;
    }

    @Override
    public final void onClick(View v) {
        if (adView.listener != null) adView.listener.onClose();
    }
}
