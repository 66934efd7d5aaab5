/*
 * Maps an action type code to a new row action widget: 1 gives a download button, 2 an image
 * switch, 3 a button with a progress bar and 4 a check box, while any other code yields null.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;

public final class ActionFactory
{
    public static ContentView create(Context context, int state, ScrollCallback listener)
    {
        ContentView action = null;
        switch (state)
        {
            case 1:
                action = new DownloadAction(context);
                break;

            case 2:
                action = new ImageAction(context);
                break;

            case 3:
                action = new ProgressAction(context);
                break;

            case 4:
                action = new CheckBoxAction(context);
                break;

            default:
                break;
        }
        // The callback is attached only when both exist, so a caller may pass null for it; an
        // unknown code such as 0 or 5 returns null with no callback set.
        if (listener != null && action != null)
        {
            action.setScrollCallback(listener);
        }
        return action;
    }

}
