package com.iflytek.inputmethod.input.view.display.bubble.callback;

import com.iflytek.inputmethod.input.view.display.bubble.data.CandidateInfo;

/**
 * What the magnifier reads from the composing display: the selected line and offset, that line,
 * the text size and the colours.
 */
public interface PositionInfo {
    int[] getSelection();

    CandidateInfo getCandidate(int index);

    int getCursorMargin();

    int getTextSize();

    int getCursorWidth();

    int getBackgroundColor();

    int getCursorColor();

    int getSelectedTextColor();

    int getNormalTextColor();
}
