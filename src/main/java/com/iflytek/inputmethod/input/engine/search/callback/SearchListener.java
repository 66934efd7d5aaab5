/*
 * Callback extending BaseListener with show, select-by-position and hide notifications.
 */
package com.iflytek.inputmethod.input.engine.search.callback;

public interface SearchListener extends BaseListener
{
    void onShow();

    void onSelect(int position);

    void onHide();
}
