package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

/**
 * Forwards every click to toggleShowAll for the owning activity. The clicked view is ignored.
 */
final class ShowAllClickListener implements View.OnClickListener
{
    final UserPhraseManagerActivity activity;

    ShowAllClickListener(UserPhraseManagerActivity owner)
    {
        this.activity = owner;
    }

    public final void onClick(View view)
    {
        activity.toggleShowAll();
    }
}
