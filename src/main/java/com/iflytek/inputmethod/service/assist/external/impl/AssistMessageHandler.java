/*
 * Runs three kinds of message on the main thread against an AssistHandler held weakly: showing a
 * notify item, reacting to a network change and scheduling a random alarm.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.NotifyItem;

import java.lang.ref.WeakReference;

final class AssistMessageHandler extends Handler {

    /**
     * A weak reference, so queued messages do not keep the owner alive; once it has been
     * collected, messages are dropped silently.
     */
    private WeakReference<AssistHandler> ownerRef;

    AssistMessageHandler(AssistHandler owner) {
        super(Looper.getMainLooper());

        ownerRef = new WeakReference<AssistHandler>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        AssistHandler owner = ownerRef.get();

        if (null != owner) {
            switch (msg.what) {
                case 1:
                    // For what 1, obj must be a NotifyItem or the cast throws; show ids other than
                    // 2001 and 2003 are ignored.
                    NotifyItem item = (NotifyItem) msg.obj;
                    int showId = item.getShowId();

                    if (showId == 2001) {
                        AssistHandler.showNotification(owner, item);
                    } else if (showId == 2003) {
                        AssistHandler.startAssistActivity(owner, item);
                    }
                    break;

                case 2:
                    owner.onNetworkChanged();
                    break;

                case 3:
                    // For what 3, obj must be a String.
                    AssistHandler.scheduleRandomAlarm(owner, (String) msg.obj);
                    break;

                default:
                    // do nothing
                    break;
            }
        }

    }
}
