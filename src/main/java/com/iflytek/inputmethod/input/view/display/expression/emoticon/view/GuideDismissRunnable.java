/*
 * Ends the guide's one-second show window by clearing its showing flag.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

final class GuideDismissRunnable implements Runnable {
    final EmoticonGuideView view;

    GuideDismissRunnable(EmoticonGuideView view) {
        this.view = view;
    }

    public final void run() {
        view.showing = false;
    }
}
