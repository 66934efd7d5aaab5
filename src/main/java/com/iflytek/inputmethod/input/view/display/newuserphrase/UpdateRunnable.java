/*
 * Runnable that calls the activity's onMenuShown when run, so the call can be posted and run
 * later.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

final class UpdateRunnable implements Runnable {
    final UserPhraseManagerActivity activity;

    UpdateRunnable(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        activity.onMenuShown();
    }
}
