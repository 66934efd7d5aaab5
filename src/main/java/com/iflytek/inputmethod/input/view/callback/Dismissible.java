/*
 * Declares an object that can be dismissed and reports whether it is showing.
 */
package com.iflytek.inputmethod.input.view.callback;

public interface Dismissible {
    void dismiss();
    boolean isShowing();
}
