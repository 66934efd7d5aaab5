package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

/**
 * Any click on the attached view closes the menu. The view is not inspected.
 */
final class MenuClickListener implements View.OnClickListener {
    final UserPhraseManagerActivity activity;

    MenuClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        activity.hideMenu();
    }
}
