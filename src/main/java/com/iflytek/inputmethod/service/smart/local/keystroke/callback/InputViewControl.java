/*
 * Operations that drive an input view. They cover setters for alpha, color, size, width, height,
 * mode and layout with padding; showing text, characters, positions and a candidate list with a
 * selected index; show, hide, dismiss, refresh, update, clear and reset calls; a listener setter;
 * and two queries, a state int and a text check.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

import java.util.List;

import com.iflytek.inputmethod.input.engine.search.callback.BaseListener;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;

public interface InputViewControl {
    void onAlphaSet(int alpha);

    void onCharShow(char ch, int x, int y);

    void onClear();

    void onColorSet(int color);

    void onDismiss();

    void onHeightSet(int height);

    void onHide();

    void setListener(BaseListener listener);

    void onLayoutSet(int left, int top, int right, int bottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    void onListShow(List<? extends Candidate> candidates, int selected);

    void onModeSet(int mode);

    void onPosShow(int type, int x, int y);

    void onPositionSet(Positioned position);

    void onRefresh();

    void onReset();

    void onShow();

    void onSizeSet(int size);

    void onTextShow(String text, int x, int y);

    void onUpdate();

    void onWidthSet(int width);

    int getState();

    boolean isTextValid(String text);
}
