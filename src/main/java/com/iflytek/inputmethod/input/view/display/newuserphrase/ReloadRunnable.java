/*
 * Runnable that calls the activity's onMenuHidden when run, so that callback can be posted.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

final class ReloadRunnable implements Runnable {
    final UserPhraseManagerActivity activity;

    ReloadRunnable(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        activity.onMenuHidden();
    }
}
