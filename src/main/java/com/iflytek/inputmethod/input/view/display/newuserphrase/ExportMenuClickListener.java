package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

/**
 * Forwards every click to onExportMenuClicked for the owning activity. The clicked view is ignored.
 */
final class ExportMenuClickListener implements View.OnClickListener
{
    final UserPhraseManagerActivity activity;

    ExportMenuClickListener(UserPhraseManagerActivity owner)
    {
        this.activity = owner;
    }

    public final void onClick(View view)
    {
        activity.onExportMenuClicked();
    }
}
