/*
 * Scroll listener that PopupWindowCompat puts in place of a popup's own listener. Each event reads
 * the popup's private anchor field, and the wrapped listener is called only if that field holds a
 * WeakReference whose target is still alive; otherwise the event is dropped.
 */
package com.iflytek.common.util.device;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class WeakScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Reflective handle on the popup's anchor field, already made accessible by PopupWindowCompat.
     */
    final Field anchorField;
    /**
     * The popup's original listener, which receives the events that pass the anchor check.
     */
    final ViewTreeObserver.OnScrollChangedListener delegate;
    final PopupWindow popupWindow;

    WeakScrollListener(Field anchorField, PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        this.anchorField = anchorField;
        this.popupWindow = popupWindow;
        this.delegate = onScrollChangedListener;
    }

    // Forwards scroll events only while the popup's anchor is still referenced
    @Override
    public final void onScrollChanged() {
        try {
            // An unset field or a cleared reference drops the event, and an IllegalAccessException
            // drops it the same way.
            WeakReference reference = (WeakReference) this.anchorField.get(this.popupWindow);
            if (reference != null && reference.get() != null) {
                this.delegate.onScrollChanged();
            }
        } catch (IllegalAccessException e) {
        }
    }
}
