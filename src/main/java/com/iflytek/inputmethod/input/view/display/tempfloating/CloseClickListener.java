/*
 * Handles taps on the floating window's close button. It hides the button, detaches the window if
 * it is still attached, and stores the current time as the close time in preferences.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.view.View;

final class CloseClickListener
        implements View.OnClickListener
{
    final FloatWindowView floatView;

    CloseClickListener(FloatWindowView floatWindowView)
    {
        floatView = floatWindowView;
    }

    @Override
    public final void onClick(View view)
    {
        floatView.hideCloseView();
        // The parent check keeps removeView from being called on a window that is no longer
        // attached.
        if (floatView.getParent() != null) {
            floatView.windowManager.removeView(floatView);
        }

        floatView.dataCache.setRingDiyFloatWindowCloseTime(System.currentTimeMillis());
    }
}
