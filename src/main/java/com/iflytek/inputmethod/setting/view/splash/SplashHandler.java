/*
 * Runs SplashView's timed steps on the handler's looper thread: each message kind calls back into
 * SplashView or sets its shared flags, and showSplash needs both visible and loadFinished, so
 * MSG_SHOW_SPLASH and MSG_LOADED each hand off only if the other has already arrived.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    private final SplashView owner;
    
    SplashHandler(SplashView view) {
        this.owner = view;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case SplashView.MSG_SHOW_SPLASH:
            owner.onContentReady();
            break;
        
        case SplashView.MSG_SHOW_WEB_AD:
            owner.showWebAd();
            break;

        case SplashView.MSG_SHOW_OPERATION_AD:
            SplashView view = owner;
            int type = msg.arg1;
            // The operation step only marks finishRequested; scheduleDismiss then decides when
            // MSG_SHOW_SPLASH follows.
            view.finishRequested = true;
            view.scheduleDismiss();
            break;
        
        case SplashView.MSG_SHOW_NATIVE_AD:
            owner.showing = true;
            owner.loader.requestAd(owner.contentView.getScreenWidth(), owner.contentView.getAvailableHeight());
            break;
        
        case SplashView.MSG_LOADED:
            owner.loadFinished = true;
            if (owner.visible) {
                owner.showSplash();
            }
            break;
        }
    }
}
