/*
 * Single-method callback interface that receives an int index in onIndexChanged.
 */
package com.iflytek.inputmethod.input.engine.search.callback;

public interface IndexListener
{
    void onIndexChanged(int index);
}
