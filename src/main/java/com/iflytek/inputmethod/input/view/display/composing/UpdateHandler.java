/*
 * Runs ComposingDisplay's queued work on this handler's thread. Message 0 stores arg2 as
 * activeIndex and reports drawnBounds, message 1 calls showAt, and message 3 calls onHide.
 */
package com.iflytek.inputmethod.input.view.display.composing;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final ComposingDisplay owner;

    UpdateHandler(ComposingDisplay composingDisplay) {
        this.owner = composingDisplay;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                boolean animate = message.arg1 == 1;
                owner.activeIndex = message.arg2;
                owner.dataSource.onBoundsChanged(owner.drawnBounds);
                if (animate) {
                    // The repost flips direction, so activeIndex alternates between 1 and -1 until
                    // message 0 is removed.
                    owner.scheduleUpdate(600, true, owner.activeIndex == -1);
                    return;
                }
                return;
            case 1:
                owner.dataSource.showAt(message.arg1, message.arg2, owner);
                return;
            case 3:
                owner.dataSource.onHide();
                return;
            default:
                return;
        }
    }
}
