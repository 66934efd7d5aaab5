/*
 * Passes a row's action-button click to the adapter's listener, with the bound item and the
 * adapter's edit mode as it is at click time, not at bind time.
 */
package com.iflytek.inputmethod.plugin.view;

import android.view.View;

final class PluginActionClickListener implements View.OnClickListener {
    final PluginItem item;
    final PluginManagerAdapter adapter;

    PluginActionClickListener(PluginManagerAdapter adapter, PluginItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click does nothing.
        if (this.adapter.listener != null) {
            this.adapter.listener.onAction(this.item, this.adapter.editMode);
        }
    }
}
