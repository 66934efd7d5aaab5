/*
 * Dialog button handler that finishes the owning edit activity whichever button was pressed,
 * because the which argument is ignored.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class EditCancelClickListener implements DialogInterface.OnClickListener
{
    final UserPhraseEditActivity activity;

    EditCancelClickListener(UserPhraseEditActivity owner)
    {
        this.activity = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.finish();
    }
}
