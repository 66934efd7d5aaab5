/*
 * Picks the right margin, in pixels, for a row's action widget from the same type codes that
 * ActionFactory uses.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;

import com.iflytek.inputmethod.smartisan.R;

public final class ActionMarginUtil
{
    public static int getActionMarginRight(Context context, int type)
    {
        int margin;
        // Codes 1 to 3 get the short margin, and 4 or any other code gets the long one.
        // getDimension returns a float that the cast truncates, so 12.7 px becomes 12.
        switch (type)
        {
            case 1:                
            case 2:
            case 3:
                margin = (int) context.getResources().getDimension(R.dimen.setting_common_item_margin_right_short);
                break;
                
            case 4:
                margin = (int) context.getResources().getDimension(R.dimen.setting_common_item_margin_right_long);
                break;

            default:
                margin = (int) context.getResources().getDimension(R.dimen.setting_common_item_margin_right_long);
                break;
        }
        return margin;
    }
}
