/*
 * Touch listener for a row's state icon that consumes nothing, so the icon's normal press and
 * click handling still runs.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    final ExpressionManagerAdapter adapter;

    NoOpTouchListener(ExpressionManagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
