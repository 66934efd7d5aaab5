/*
 * Text watcher for a group name field: on every change it passes the whole current text to the
 * activity's updateLengthTip, while the before and after callbacks do nothing.
 */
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

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        this.activity.updateLengthTip(text.toString());
    }
}
