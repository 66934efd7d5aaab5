package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.text.Editable;
import android.text.TextWatcher;

final class PhraseEditTextWatcher implements TextWatcher
{
    final UserPhraseEditActivity activity;

    PhraseEditTextWatcher(UserPhraseEditActivity owner)
    {
        this.activity = owner;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    /**
     * Stores the full current text in currentContent before updating the size tip, so the field is
     * already current inside updateSizeTip. This runs on every edit.
     */
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        this.activity.currentContent = text.toString();
        this.activity.updateSizeTip(this.activity.currentContent);
    }
}
