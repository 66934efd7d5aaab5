/*
 * Caches the widgets of one CustomCandAdapter row, looked up once when the row is inflated and
 * kept as the row view's tag for reuse.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CustomCandViewHolder
{
    CheckBox checkBox;
    ImageView dividerView;
    ImageView dragHandle;
    ImageView iconView;
    String label;
    TextView summaryView;
    TextView titleView;
    final CustomCandAdapter adapter;

    CustomCandViewHolder(CustomCandAdapter customcandadapter)
    {
        super();
        adapter = customcandadapter;
    }
}
