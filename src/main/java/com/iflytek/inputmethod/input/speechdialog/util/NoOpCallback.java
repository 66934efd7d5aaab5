/*
 * Does nothing when run; showReferenceIfNeeded passes it to ReferencePopup, so a touch only closes
 * the popup.
 */
package com.iflytek.inputmethod.input.speechdialog.util;

import com.iflytek.inputmethod.input.view.display.menu.Callback;

final class NoOpCallback
        implements
            Callback {
    @Override
    public final void run() {
    }
}
