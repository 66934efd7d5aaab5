/*
 * Callbacks a plugin list raises for a row's action button and for loading more rows.
 */
package com.iflytek.inputmethod.plugin.view;

public interface PluginActionListener {
    void onAction(PluginItem item, boolean editMode);

    void onLoadMore();
}
