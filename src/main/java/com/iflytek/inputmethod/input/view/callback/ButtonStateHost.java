package com.iflytek.inputmethod.input.view.callback;

import android.widget.PopupWindow;

public interface ButtonStateHost {
    boolean isPopupShowing();
    boolean isKeyPressed(int keyCode);
    boolean isMoving();
    boolean isInRange(int x, int y);
    int getCurrentIndex();
    boolean isKeyValid(int keyCode);
    boolean hasKey(int i);

    void setIndex(int i);
    void clearState();
    void setPosition(int position);

    /**
     * Unlike showPopupAt, this one also takes a mode besides the position. Both return a boolean
     * result.
     */
    boolean showPopup(PopupWindow window, int left, int top, int mode, PopupWindow.OnDismissListener dismissListener);
    boolean showPopupAt(PopupWindow window, int x, int y, PopupWindow.OnDismissListener listener);
}
