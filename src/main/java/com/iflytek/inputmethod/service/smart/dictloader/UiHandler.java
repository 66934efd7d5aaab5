/*
 * Delivers messages to a LocalKeystrokeDecoder that is held only weakly, so a queued message does
 * not keep the decoder alive; once the decoder has been collected, messages are dropped.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

final class UiHandler extends Handler {
    private WeakReference ownerRef;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so
     * messages are handled on that thread.
     */
    public UiHandler(LocalKeystrokeDecoder owner) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        LocalKeystrokeDecoder owner = (LocalKeystrokeDecoder) this.ownerRef.get();
        if (owner != null) {
            switch (msg.what) {
                // candidate list
                case 1:
                    // The list comes in obj and the caretPos stamp of its request in arg1.
                    LocalKeystrokeDecoder.handleAssociationResults(owner, (List) msg.obj, msg.arg1);
                    return;
                // composition text
                case 2:
                    // Passes arg1, arg2 and obj, cast to String; any other what value is ignored.
                    LocalKeystrokeDecoder.handleAssociationError(owner, msg.arg1, msg.arg2, (String) msg.obj);
                default:
            }
        }
    }
}
