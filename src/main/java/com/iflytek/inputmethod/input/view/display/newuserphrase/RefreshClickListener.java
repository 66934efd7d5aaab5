/*
 * View click handler that calls the activity's importQuickPhrases; the clicked view is not
 * examined.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final UserPhraseManagerActivity activity;

    RefreshClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        activity.importQuickPhrases();
    }
}
