/*
 * Caches one plugin row's views and its plugin id, so a recycled row can be bound again without
 * looking up its views.
 */
package com.iflytek.inputmethod.plugin.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class PluginViewHolder {
    TextView titleView;
    TextView versionView;
    TextView summaryView;
    ImageView iconView;
    Button actionButton;
    ImageView dividerView;
    ImageView indicatorView;
    String pluginId;

    private PluginViewHolder(PluginManagerAdapter adapter) {
    }

    /**
     * The adapter argument is neither used nor stored.
     */
    PluginViewHolder(PluginManagerAdapter adapter, byte b) {
        this(adapter);
    }
}
