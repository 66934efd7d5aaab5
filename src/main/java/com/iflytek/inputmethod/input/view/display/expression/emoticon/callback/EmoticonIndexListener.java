/*
 * Declares a callback that receives the new integer index when it changes.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.callback;

public interface EmoticonIndexListener
{
    void onIndexChanged(int index);
}
