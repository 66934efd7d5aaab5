/*
 * When the watched view gains focus, sets the activity window's soft input mode to the value 5;
 * losing focus changes nothing.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class EditFocusListener implements View.OnFocusChangeListener
{
    final UserPhraseEditActivity activity;

    EditFocusListener(UserPhraseEditActivity owener)
    {
        this.activity = owener;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            this.activity.getWindow().setSoftInputMode(5);
    }
}
