package com.iflytek.accessibility;

/** Tells every handler of the service that feedback was interrupted. */
final class InterruptTask implements Runnable {
    private final FlyIMEAccessibilityService service;

    InterruptTask(FlyIMEAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (AccessibilityHandler handler : service.handlers) {
            handler.onInterrupt();
        }
    }
}
