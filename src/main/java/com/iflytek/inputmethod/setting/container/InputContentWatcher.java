/*
 * Keeps the edit screen consistent after each input content change. It records whether the content
 * is empty, copies the content into the show name until the user edits the name, and enables
 * saving only when neither field is empty.
 */
package com.iflytek.inputmethod.setting.container;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.iflytek.inputmethod.smartisan.R;

final class InputContentWatcher
    implements TextWatcher
{
    final CustomSymbolEditActivity activity;

    InputContentWatcher(CustomSymbolEditActivity activity)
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
            activity.inputContentEmpty = true;
        else
            activity.inputContentEmpty = false;
        // Mirror the content into the show name until the user edits the name; the tag marks this change as programmatic
        if(!activity.showNameEdited)
        {
            // setText runs ShowNameWatcher at once. That watcher sees this tag, leaves
            // showNameEdited false, clears the tag and updates showNameEmpty before the check
            // below.
            activity.showNameEdit.setTag(s);
            activity.showNameEdit.setText(s);
        }
        // Either empty field greys out and disables save; ShowNameWatcher applies the same rule.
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
