/*
 * On every focus change, gained or lost, the cursor moves to the end of the show name field, so
 * typing continues after the existing text.
 */
package com.iflytek.inputmethod.setting.container;

import android.view.View;

final class ShowNameFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final CustomSymbolEditActivity activity;

    ShowNameFocusListener(CustomSymbolEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        activity.showNameEdit.setSelection(activity.showNameEdit.getText().length());
    }
}
