package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

/**
 * Forwards every click to onImportMenuClicked for the owning activity. The clicked view is ignored.
 */
final class ImportMenuClickListener implements View.OnClickListener
{
    final UserPhraseManagerActivity activity;

    ImportMenuClickListener(UserPhraseManagerActivity owner)
    {
        this.activity = owner;
    }

    public final void onClick(View view)
    {
        activity.onImportMenuClicked();
    }
}
