/*
 * Declares a pair of callbacks, one for showing and one for hiding.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.callback;

public interface EmoticonStateListener
{
    void onShow();

    void onHide();
}
