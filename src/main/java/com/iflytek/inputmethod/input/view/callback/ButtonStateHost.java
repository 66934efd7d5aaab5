/*
 * Declares queries about candidates, pressed and visible keys, pending input and keyboard state,
 * plus calls that show panels and popup windows, report the input mode and dismiss popups.
 */
package com.iflytek.inputmethod.input.view.callback;

import android.widget.PopupWindow;

public interface ButtonStateHost {
    boolean isCandidateShown();
    boolean isKeyPressed(int keyCode);
    boolean hasPendingInput();
    boolean updateLayoutParams(int width, int height);
    int getKeyboardState();
    boolean isKeyVisible(int keyCode);
    boolean showPanel(int type);

    void notifyInputMode(int mode);
    void dismissAll();
    void dismissPopupByKey(int key);

    boolean showAtLocation(PopupWindow window, int gravity, int x, int y, PopupWindow.OnDismissListener dismissListener);
    boolean showAtOffset(PopupWindow window, int x, int y, PopupWindow.OnDismissListener listener);
}
