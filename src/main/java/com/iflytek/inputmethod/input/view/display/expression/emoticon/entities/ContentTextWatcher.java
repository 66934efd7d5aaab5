/*
 * Keeps the activity's length counter in step with its content field, showing the current count
 * out of 200 after each edit.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.inputmethod.smartisan.R;

final class ContentTextWatcher implements TextWatcher
{
    final EmoticonAddActivity activity;

    ContentTextWatcher(EmoticonAddActivity emoticonaddactivity)
    {
        activity = emoticonaddactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The field's LengthFilter caps input at 200, so the red color shows only at exactly 200
        // characters. For example, 150 characters gives "150/200" in the resource color.
        if (charsequence.length() < 200)
            activity.contentLengthView.setTextColor(activity.getResources().getColor(R.color.emoticon_content_length_color));
        else
            activity.contentLengthView.setTextColor(0xffff0000);
        activity.contentLengthView.setText(charsequence.length() + "/" + "200");
    }
}
