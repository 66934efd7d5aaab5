package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for custom symbol guide step item
 */
public final class GuideStepViewHolder {
    /**
     * Child views of one guide row, kept in the row's tag to skip repeated lookups.
     */
    TextView numberView;
    TextView titleView;
    ImageView iconView;
}
