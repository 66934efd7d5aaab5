/*
 * Below SDK level 14, replaces a PopupWindow's private scroll listener with a WeakScrollListener
 * that wraps the original. Both private fields are reached by reflection, and any failure, such as
 * a missing field, leaves the popup unchanged. On level 14 and later the call does nothing.
 */
package com.iflytek.common.util.device;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public final class PopupWindowCompat {
    public static void fixScrollListenerLeak(PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT < 14) {
            try {
                Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                anchorField.setAccessible(true);
                Field listenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                listenerField.setAccessible(true);
                // Reads the current listener before replacing it, so the wrapper can delegate to
                // it. The anchor Field is passed along so the wrapper reads the anchor when each
                // event arrives.
                listenerField.set(popupWindow, new WeakScrollListener(anchorField, popupWindow, (ViewTreeObserver.OnScrollChangedListener) listenerField.get(popupWindow)));
            } catch (Exception e) {
            }
        }
    }
}
