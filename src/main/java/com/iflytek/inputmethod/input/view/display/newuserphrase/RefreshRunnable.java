package com.iflytek.inputmethod.input.view.display.newuserphrase;

/**
 * Posted wrapper for reloadGroups. It holds the activity until it runs or is removed.
 */
final class RefreshRunnable implements Runnable {
    final UserPhraseManagerActivity activity;

    RefreshRunnable(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        activity.reloadGroups();
    }
}
