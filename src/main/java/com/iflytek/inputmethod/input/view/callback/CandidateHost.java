/*
 * Combines value listening, layout metrics and button state with show, hide, reset, mode,
 * visibility and animation calls, and exposes its view, bounds, anchor and controller.
 */
package com.iflytek.inputmethod.input.view.callback;

import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.input.controller.ValueListener;

public interface CandidateHost extends ValueListener, LayoutMetrics, ButtonStateHost {
    void show();
    void hide();
    void reset();
    void setMode(int keySet);
    View getView();
    Rect getBounds();
    void setVisible(boolean show);
    void finishAnimation();
    View getAnchor();
    CandidateController getController();
}
