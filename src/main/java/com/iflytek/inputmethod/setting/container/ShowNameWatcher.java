/*
 * Runs after each show name change. It records whether the name is empty, tells a user edit apart
 * from InputContentWatcher's mirroring by the view's tag, and sets the save button state from both
 * empty flags.
 */
package com.iflytek.inputmethod.setting.container;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.iflytek.inputmethod.smartisan.R;

final class ShowNameWatcher
    implements TextWatcher
{
    final CustomSymbolEditActivity activity;

    ShowNameWatcher(CustomSymbolEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        if(TextUtils.isEmpty(s))
            activity.showNameEmpty = true;
        else
            activity.showNameEmpty = false;
        // A missing tag means the change came from the user, not from the content mirroring
        if(activity.showNameEdit.getTag() == null)
            activity.showNameEdited = true;
        // Clearing the tag means only the single mirrored setText counts as programmatic. Once
        // showNameEdited is true nothing resets it, so mirroring stops for the rest of the screen.
        activity.showNameEdit.setTag(null);
        // Same rule as InputContentWatcher: either empty field disables saving.
        if(activity.inputContentEmpty || activity.showNameEmpty)
        {
            activity.saveButton.setBackgroundResource(R.drawable.button_gry);
            activity.saveButton.setTextColor(activity.getResources().getColor(R.color.custom_symbol_edit_page_text_gray));
            activity.saveButton.setEnabled(false);
        } else
        {
            activity.saveButton.setBackgroundResource(R.drawable.custom_symbol_btn);
            activity.saveButton.setTextColor(activity.getResources().getColor(R.color.custom_symbol_edit_page_text_color));
            activity.saveButton.setEnabled(true);
        }
    }
}
