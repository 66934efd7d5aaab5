/*
 * Turns each navigation inside the ad web view into a click of type 2 that carries the url, sent
 * to the view's listener.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
        final SplashAdView adView;

        AdWebViewClient(SplashAdView sav) {
            adView = sav;    
        }
       
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (adView.listener != null) adView.listener.onAdClick(2, url);
            // Returning true keeps the web view from loading the url itself, whether or not a
            // listener is set.
            return true;
        }
    }
