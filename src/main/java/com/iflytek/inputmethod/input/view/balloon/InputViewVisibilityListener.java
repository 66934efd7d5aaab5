/*
 * Tracks whether the main input view is really on screen: this requires a show without a later
 * hide, and both view and window visibility VISIBLE. It acts only on changes: becoming visible
 * refreshes the owner's HcrViewManager, and becoming hidden dismisses its current item. reset
 * marks the owner's InputViewHandler ready.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.view.View;

import com.iflytek.inputmethod.input.view.display.callback.ViewLifecycle;

final class InputViewVisibilityListener implements ViewLifecycle {
    /**
     * Set by show and cleared by hide; attach and detach only re-check visibility.
     */
    private boolean pressed;
    private boolean visible;
    final DefaultInputViewManager outer;

    InputViewVisibilityListener(DefaultInputViewManager inputViewManager) {
        outer = inputViewManager;
        pressed = false;
        visible = false;
    }

    @Override
    public final void attach(View view) {
        updateVisibility(view);
    }

    @Override
    public final void detach(View view) {
        updateVisibility(view);
    }

    @Override
    public final void show(View view) {
        pressed = true;
        updateVisibility(view);
    }

    @Override
    public final void hide(View view) {
        pressed = false;
        updateVisibility(view);
    }

    @Override
    public final void reset() {
        outer.inputViewController.markReady();
    }

    private void updateVisibility(View view) {
        boolean visibility;
        if (pressed && view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            visibility = true;
        } else {
            visibility = false;
        }
        // Compares with the last result, so repeated callbacks that change nothing do nothing.
        if (visible != visibility) {
            visible = visibility;
            if (visible) {
                outer.keyboardController.refresh();
            } else {
                outer.keyboardController.dismissCurrent();
            }
        }
    }
}
