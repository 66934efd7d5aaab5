package com.iflytek.inputmethod.input.view.display.newuserphrase;

/**
 * Posted wrapper for registerPhraseListener. It holds the activity until it runs or is removed.
 */
final class RefreshRunnable implements Runnable {
    final UserPhraseManagerActivity activity;

    RefreshRunnable(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        activity.registerPhraseListener();
    }
}
