/*
 * Click listener created for each bound row; on click it forwards its item to the adapter's
 * current callback and does nothing when none is set.
 */
package com.iflytek.inputmethod.share;

import android.view.View;

final class ShareItemClickListener implements android.view.View.OnClickListener {
    final int position;

    final ShareItem item;

    final ShareItemAdapter adapter;

    ShareItemClickListener(ShareItemAdapter adapter, int position, ShareItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(item);
        }
    }
}
