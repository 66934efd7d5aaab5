/*
 * Reports a tap on the ad image to the view's current listener as click type 0, with no url.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
    final SplashAdView adView;

    AdClickListener(SplashAdView sav) {
        adView = sav;
    }

    @Override
    public final void onClick(View v) {
        if (adView.listener != null) adView.listener.onAdClick(0, null);
    }
}
