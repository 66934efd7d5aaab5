/*
 * Reports a row checkbox click to the adapter's listener, selecting or deselecting the key the row
 * is bound to at click time.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final ExpressionManagerAdapter adapter;
    final ExpressionItemHolder holder;

    CheckBoxClickListener(ExpressionManagerAdapter adapter, ExpressionItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The click has already toggled the box, so its new checked state decides which call is
        // made.
        if (((CheckBox) view).isChecked()) {
            adapter.listener.selectItem(holder.expressionKey);
        } else {
            adapter.listener.deselectItem(holder.expressionKey);
        }
    }
}
