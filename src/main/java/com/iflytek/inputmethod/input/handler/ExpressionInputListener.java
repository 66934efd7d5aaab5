/*
 * Callback contract for expression input: one method handles a key action and reports whether it
 * was consumed, the other receives a selected adapter.
 */
package com.iflytek.inputmethod.input.handler;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.expression.adapter.ExpressionAdapter;

public abstract interface ExpressionInputListener {
    public abstract boolean onExpressionInput(KeyAction keyAction);

    public abstract void onExpressionSelected(ExpressionAdapter adapter);
}
