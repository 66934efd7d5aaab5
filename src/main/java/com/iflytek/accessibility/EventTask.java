package com.iflytek.accessibility;

import android.view.accessibility.AccessibilityEvent;

/** Hands one copied event to every handler of the service, then recycles the copy. */
final class EventTask implements Runnable {
    private final FlyIMEAccessibilityService service;
    private final AccessibilityEvent event;

    EventTask(FlyIMEAccessibilityService service, AccessibilityEvent event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        for (AccessibilityHandler handler : service.handlers) {
            handler.onEvent(event);
        }
        event.recycle();
    }
}
