/*
 * Wraps a callback so that the owning ReferencePopup's window closes before the wrapped callback
 * runs. Every trigger from the reference view therefore also hides the popup.
 */
package com.iflytek.inputmethod.input.speechdialog.reference;

import com.iflytek.inputmethod.input.view.display.menu.Callback;

final class DismissCallback
        implements
            Callback {
    final Callback callback;
    final ReferencePopup owner;

    DismissCallback(ReferencePopup popup, Callback cb) {
        owner = popup;
        callback = cb;
    }

    @Override
    public final void run() {
        owner.popup.dismiss();
        callback.run();
    }
}
