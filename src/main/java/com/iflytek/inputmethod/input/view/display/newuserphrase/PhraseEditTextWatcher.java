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
     * Stores the full current text in phraseText before notifying the activity, so the field is
     * already current inside onPhraseTextChanged. This runs on every edit.
     */
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        this.activity.phraseText = paramCharSequence.toString();
        this.activity.onPhraseTextChanged(this.activity.phraseText);
    }
}
