/*
 * Combines view creation with updateView, which applies the same colour, placeholder and height
 * parameters to an existing CandidateView.
 */
package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;

public interface ViewUpdater extends ViewCallback, ViewFactory {
    void updateView(CandidateView candidateView, int pressColor, int normalColor, boolean needSetPlaceHolder, int height);
}
