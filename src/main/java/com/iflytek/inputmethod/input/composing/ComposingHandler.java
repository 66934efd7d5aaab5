/*
 * Runs the delayed work for one ComposingController on the thread that created it, reading and
 * changing the controller's package-visible fields directly. Message 1, which the controller
 * reschedules five seconds ahead after each tracked cursor update, drops all pending commit
 * records. Message 2 carries a ComposingSpan in obj and acts only if the controller's cursor is
 * still where that snapshot recorded it.
 */
package com.iflytek.inputmethod.input.composing;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

final class ComposingHandler extends Handler {

    final ComposingController controller;

    ComposingHandler(ComposingController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Records are cleared whenever any remain or the length is non-zero; a non-zero
                // sum of entries is logged first as leftover that no cursor update explained.
                if(controller.commitLengths != null && (!controller.commitLengths.isEmpty() || controller.committedLength != 0)) {
                    int writeLength = 0;
                    for (int i = 0; i < controller.commitLengths.size(); i++) {
                        writeLength += controller.commitLengths.get(i).intValue();
                    }
                    if (!controller.commitLengths.isEmpty() && writeLength != 0) {
                        if (DebugLog.isDebugging()) {
                            DebugLog.debug("Composing", "something error!");
                            for (int i = 0; i < controller.commitLengths.size(); i++) {
                                DebugLog.debug("Composing", String.format("array %d", controller.commitLengths.get(i).intValue()));
                            }
                        }
                    }
                    if (controller.committedLength != 0) {
                        DebugLog.debug("Composing", String.format("index %d", controller.committedLength));
                    }
                    controller.commitLengths.clear();
                    controller.committedLength = 0;
                }
                break;
            case 2:
                ComposingSpan span = (ComposingSpan)msg.obj;
                // When the cursor has not moved since the snapshot, this sends edit action -1034
                // and then moves the cursor once for each character between the snapshot's cursor
                // and candidateStart; no moves happen if that distance is zero or negative.
                if(controller.connectionSource != null && controller.keySender != null && controller.connectionSource.getInputConnection() != null && controller.span.cursor == span.cursor) {
                    controller.keySender.handleEditAction(-1034);
                    for(int i = 0; i < span.candidateStart - span.cursor; i++) {
                        controller.keySender.moveCursor(2);
                    }
                }
                break;
            default:
                break;
        }
    }
}
