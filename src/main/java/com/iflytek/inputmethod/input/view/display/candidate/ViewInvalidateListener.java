/*
 * Forwards invalidation requests to an Android View. It calls invalidate directly on the thread
 * that built the listener and postInvalidate from any other thread, so background threads can also
 * request a redraw.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

/**
 * Invalidate listener that invalidates the view directly on the creating thread and posts the invalidation otherwise.
 * 
 */
public final class ViewInvalidateListener implements OnInvalidateListener {
    private View view;
    /**
     * Id of the constructing thread, compared with the caller's thread id on every request.
     */
    private long threadId;

    public ViewInvalidateListener(View view) {
        this.threadId = Thread.currentThread().getId();
        this.view = view;
    }

    @Override
    public void onInvalidate() {
        if (view != null) {
            if (isOwnerThread()) {
                view.invalidate();
            } else {
                view.postInvalidate();
            }
        }
    }

    @Override
    public void onInvalidate(Rect dirty) {
        if (view != null) {
            if (isOwnerThread()) {
                view.invalidate(dirty);
            } else {
                // The posted variant takes the four edges instead of a Rect, so dirty is
                // dereferenced here and must be non-null.
                view.postInvalidate(dirty.left, dirty.top, dirty.right, dirty.bottom);
            }
        }
    }

    private boolean isOwnerThread() {
        return threadId == Thread.currentThread().getId();
    }
}
