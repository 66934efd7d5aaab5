/*
 * Shows PopupWindows at an anchor, a gravity location or an offset, each with a dismiss listener
 * and a boolean result, reports whether showing, and attempts a dismissal.
 */
package com.iflytek.inputmethod.input.view.callback;

import android.view.View;
import android.widget.PopupWindow;

public interface PopupHost {
    boolean isShowing();
    boolean showAtAnchor(View anchor, PopupWindow window, int x, int y, int width, int height, PopupWindow.OnDismissListener listener);
    boolean showAtLocation(PopupWindow window, int gravity, int xOff, int yOff, PopupWindow.OnDismissListener listener);
    boolean showAtOffset(PopupWindow window, int xOff, int yOff, PopupWindow.OnDismissListener dismissListener);
    boolean tryDismiss();
}
