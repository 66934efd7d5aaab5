/*
 * Callback with a single method that asks the listener to refresh.
 */
package com.iflytek.inputmethod.setting.view.operation.card.callback;

public interface CardRefreshListener
{
    void onRefresh();
}
