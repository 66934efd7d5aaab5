package com.iflytek.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.iflytek.common.util.log.DebugLog;

/** Writes each event's type, package and class to the debug log. */
final class EventNotifier implements AccessibilityHandler {
    private static final String TAG = "EventNotifier";
    private final Context context;

    EventNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(AccessibilityEvent event) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, AccessibilityEvent.eventTypeToString(event.getEventType()) + " "
                    + event.getPackageName() + " " + event.getClassName());
        }
    }

    @Override
    public void onInterrupt() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "interrupt " + context.getPackageName());
        }
    }
}
