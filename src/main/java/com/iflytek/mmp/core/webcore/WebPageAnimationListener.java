/*
 * Receives the end of every animation BrowserContainer starts and tells the page script which
 * phase has finished.
 */
package com.iflytek.mmp.core.webcore;

import android.view.View;
import android.view.animation.Animation;

import com.iflytek.util.LogUtil;

// 页面动画的监听器
class WebPageAnimationListener implements
        Animation.AnimationListener {

    /**
     * The container whose overlay, core and animation components are read on each callback.
     */
    final BrowserContainer container;

    WebPageAnimationListener(BrowserContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // Whenever a flip duration is configured, any ending animation other than the web view's
        // takes this branch; the web-view animations always reach the branch below.
        if (anim == container.animationComponents.pageContainerAnimations[0]
                || anim == container.animationComponents.pageContainerAnimations[1]
                || (container.animationComponents.pageAnimationDuration != -1
                        && anim != container.animationComponents.webViewAnimations[0]
                        && anim != container.animationComponents.webViewAnimations[1])) {
            // Ends the transition: hides the overlay, stops its animation, removes its children
            // (including the page widget, which the next flip adds again) and runs
            // onOutAnimationEnd() in the page.
            LogUtil.i(BrowserContainer.logTag, "OutAnimationEnd End");
            container.pageContainer.setVisibility(View.GONE);
            container.pageContainer.clearAnimation();
            container.pageContainer.removeAllViews();
            container.browserCore.loadJavaScript("onOutAnimationEnd()");
        } else if ((anim == container.animationComponents.webViewAnimations[0])
                || (anim == container.animationComponents.webViewAnimations[1])) {
            // Web view animations only notify the page; the overlay is left as it is.
            LogUtil.i(BrowserContainer.logTag, "InAnimationEnd End");
            container.browserCore.loadJavaScript("onInAnimationEnd()");
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
