/*
 * Forwards a click on a row's download text button to the listener's onItemAction, passing the key
 * that row currently shows, which getView rebinds on recycling.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.view.View;

final class DownloadButtonListener implements View.OnClickListener {
    final ExpressionManagerAdapter adapter;
    final ExpressionItemHolder holder;

    DownloadButtonListener(ExpressionManagerAdapter adapter, ExpressionItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onItemAction(holder.expressionKey);
    }
}
