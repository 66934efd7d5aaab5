package com.iflytek.inputmethod.input.view.display.expression.callback;

/** Events of the expression panel that are counted in the usage log. */
public interface ExpressionEventCallback {
    void onDismiss();

    void onSelectWithLabel(int index, String label);

    void onInsertText(String code, String key, String value);
}
