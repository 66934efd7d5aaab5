/*
 * Caches a row's icon and label views so that ShareItemAdapter can rebind recycled rows without
 * repeated lookups.
 */
package com.iflytek.inputmethod.share;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShareItemViewHolder {
    ImageView iconView;

    TextView labelView;

    final ShareItemAdapter adapter;

    protected ShareItemViewHolder(ShareItemAdapter adapter) {
        this.adapter = adapter;
    }
}
