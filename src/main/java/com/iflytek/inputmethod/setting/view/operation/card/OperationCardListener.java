package com.iflytek.inputmethod.setting.view.operation.card;

/** A card told that an app package has just been installed. */
public interface OperationCardListener {
    void onAction(String packageName);
}
