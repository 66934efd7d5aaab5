/*
 * Input filter that only warns: when the incoming text plus the existing text would pass
 * maxInputLength, it shows a short toast naming the limit.
 */
package com.iflytek.inputmethod.setting.container;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.iflytek.inputmethod.smartisan.R;

final class LengthLimitFilter
    implements InputFilter
{
    final CustomSymbolEditActivity activity;

    LengthLimitFilter(CustomSymbolEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        if(source.length() + dest.length() > activity.maxInputLength)
            Toast.makeText(activity, String.format(activity.getString(R.string.custom_symbol_tip_input_content_cnt), new Object[] {
                Integer.valueOf(activity.maxInputLength)
            }), 0).show();
        // Returning null accepts the source unchanged; the LengthFilter placed after this one does
        // the truncating.
        return null;
    }
}
