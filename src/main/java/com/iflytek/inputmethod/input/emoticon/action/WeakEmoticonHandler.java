/*
 * Dismisses popup 6 when a COMMIT message arrives. It holds its EmoticonUsageHandler only weakly,
 * so queued messages do not keep that handler alive; if it has been collected, the message is
 * ignored.
 */
package com.iflytek.inputmethod.input.emoticon.action;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakEmoticonHandler extends Handler {
    public final static int COMMIT = 0x0;

    private WeakReference<EmoticonUsageHandler> owner;

    public WeakEmoticonHandler(EmoticonUsageHandler owner) {
        this.owner = new WeakReference<EmoticonUsageHandler>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case COMMIT:
            EmoticonUsageHandler handler = owner.get();
            if (handler != null) {
                handler.displayController.dismissPopupByKey(6);
            }
            break;

        default:
            break;
        }
    }

}
