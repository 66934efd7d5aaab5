package com.iflytek.inputmethod.setting.view.operation.card;

/**
 * Single-method callback that reports an action by its string name.
 */
public interface OperationCardListener {
    void onAction(String action);
}
