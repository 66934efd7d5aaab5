/*
 * Callbacks for a cursor rectangle given as four edges, a finish, a boolean flag and a page
 * number.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

public interface CursorListener {
    void onCursorMove(int left, int top, int right, int bottom);

    void onFinish();

    void onFlagChange(boolean enabled);

    void onPageChange(int page);
}
