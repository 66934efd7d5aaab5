/*
 * Lets the guide's hand animation run on EmoticonGuideView: frame runnables are posted with the
 * delay remaining until their uptime target, and each invalidation redraws only the drawable's
 * bounds.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

final class GuideDrawableCallback implements Drawable.Callback {
    final EmoticonGuideView view;

    GuideDrawableCallback(EmoticonGuideView view) {
        this.view = view;
    }

    public final void unscheduleDrawable(Drawable who, Runnable what) {
        view.removeCallbacks(what);
    }

    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        view.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    public final void invalidateDrawable(Drawable dr) {
        view.invalidate(dr.getBounds());
    }
}
