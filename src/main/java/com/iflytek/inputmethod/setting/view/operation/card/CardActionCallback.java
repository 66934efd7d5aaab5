package com.iflytek.inputmethod.setting.view.operation.card;

/**
 * Single-method callback that reports an action by its string name.
 */
public interface CardActionCallback {
    void onAction(String action);
}
