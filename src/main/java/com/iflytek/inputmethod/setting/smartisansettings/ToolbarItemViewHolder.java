/*
 * Holds the four views of one toolbar row so ToolbarItemAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for toolbar settings item
 */
final class ToolbarItemViewHolder {
    /**
     * Its selected state shows the tick.
     */
    CheckedTextView checkView;
    TextView titleView;
    TextView summaryView;
    ImageView infoImageView;
}
