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

    public final void afterTextChanged(Editable paramEditable)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    /**
     * Stores the full current text in currentContent before updating the size tip, so the field is
     * already current inside updateSizeTip. This runs on every edit.
     */
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        this.activity.currentContent = paramCharSequence.toString();
        this.activity.updateSizeTip(this.activity.currentContent);
    }
}
