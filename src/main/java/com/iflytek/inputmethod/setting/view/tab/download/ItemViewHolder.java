/*
 * Holds the title, status and size text views of one child row.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.widget.TextView;

final class ItemViewHolder {
    TextView titleView;
    TextView statusView;
    TextView sizeView;
}
