package com.iflytek.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;

/**
 * Keeps the package of the window in front and of the editable view last focused, and the assist
 * service while it is bound.
 */
final class InputAssistHandler implements AccessibilityHandler {
    private final Context context;
    private ExternalAssistManager assistService;
    private CharSequence windowPackage;
    private CharSequence editPackage;

    InputAssistHandler(Context context) {
        this.context = context;
    }

    void setAssistService(ExternalAssistManager assistService) {
        this.assistService = assistService;
    }

    @Override
    public void onEvent(AccessibilityEvent event) {
        int type = event.getEventType();
        if (type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            windowPackage = event.getPackageName();
        } else if (type == AccessibilityEvent.TYPE_VIEW_FOCUSED && event.getSource() != null
                && event.getSource().isEditable()) {
            editPackage = event.getPackageName();
        }
    }

    @Override
    public void onInterrupt() {
        editPackage = null;
    }
}
