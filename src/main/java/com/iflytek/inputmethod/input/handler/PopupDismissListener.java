/*
 * When the watched popup window is dismissed, the owner's plugin popup is dismissed as well, which
 * needs pluginPopup to be non-null.
 */
package com.iflytek.inputmethod.input.handler;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final InputEventDispatcher owner;

    PopupDismissListener(InputEventDispatcher owner) {
        this.owner = owner;
    }

    public final void onDismiss() {
        this.owner.pluginPopup.dismiss();
    }
}
