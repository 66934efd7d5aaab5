package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameTextWatcher implements TextWatcher
{
    final UserPhraseGroupEditActivity activity;

    GroupNameTextWatcher(UserPhraseGroupEditActivity owner)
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
     * Recomputes the tip from the whole text on each change, so pasting or deleting many
     * characters is handled like typing one.
     */
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        this.activity.updateLengthTip(paramCharSequence.toString());
    }
}
