/*
 * Runnable that calls showLongTextDialog on its host activity when run, so that call can be posted
 * and run later.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

final class DeferredLoadRunnable implements Runnable {
    final UserPhraseManagerActivity activity;

    DeferredLoadRunnable(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        activity.showLongTextDialog();
    }
}
