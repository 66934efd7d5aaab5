package com.iflytek.accessibility;

import android.view.accessibility.AccessibilityEvent;

/** One receiver of the events FlyIMEAccessibilityService gets; called on the talkback task thread. */
interface AccessibilityHandler {
    void onEvent(AccessibilityEvent event);

    void onInterrupt();
}
