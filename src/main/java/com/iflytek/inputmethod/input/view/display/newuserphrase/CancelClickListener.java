/*
 * Dialog click handler whose onClick is empty, so pressing its button runs no code of its own;
 * only the host activity reference is kept.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    CancelClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
