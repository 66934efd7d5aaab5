/*
 * Relays the assist service's connection state to SplashView's timers: a disconnect marks loading
 * finished at once by posting MSG_LOADED, while a connect clears loadFinished and restarts the
 * MAX_DELAY wait.
 */
package com.iflytek.inputmethod.setting.view.splash;

import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;

final class SplashCallback implements AssistListener {
    private final SplashView owner;
    
    SplashCallback(SplashView view) {
        this.owner = view;
    }
    
    @Override
    public void onDisconnected() {
        if (owner.handler != null) {
            owner.handler.removeMessages(SplashView.MSG_LOADED);
            owner.handler.sendEmptyMessage(SplashView.MSG_LOADED);
        }
    }

    @Override
    public void onConnected() {
        owner.loadFinished = false;
        if (owner.handler != null) {
            // Removing first keeps a single pending MSG_LOADED, so a new connect restarts the wait
            // instead of stacking a second one.
            owner.handler.removeMessages(SplashView.MSG_LOADED);
            owner.handler.sendEmptyMessageDelayed(SplashView.MSG_LOADED, SplashView.MAX_DELAY);
        }
    }
}
