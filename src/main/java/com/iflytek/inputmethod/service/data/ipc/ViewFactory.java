/*
 * Builds a CandidateView from pressed and normal colours, a placeholder flag and a height.
 */
package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;

public interface ViewFactory {
    CandidateView createView(int pressColor, int normalColor, boolean needSetPlaceHolder, int height);
}
