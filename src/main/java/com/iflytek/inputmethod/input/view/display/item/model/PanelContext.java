package com.iflytek.inputmethod.input.view.display.item.model;

import android.content.Context;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

/**
 * Panel-wide state that BubblePopup reads to place the magnifier: screen extents, keyboard origin,
 * the full-screen and showing flags, and the scale factors.
 */
public interface PanelContext {

    boolean isLeftHanded();

    boolean isRightHanded();

    boolean isPortrait();

    int getScreenWidth();

    boolean isFullScreen();

    int getKeyboardLeft();

    int getKeyboardTop();

    void setVisible(boolean visible);

    boolean isShowing();

    InputContext getCandidateSource();

    CandidateSource getSmartService();

    Context getContext();

    void onStart();

    void onStop();

    boolean isEnabled();

    LayoutMetrics getBubbleHost();

    /**
     * BubblePopup passes ComposingMode.MODE_CENTER (vertical) or MODE_LEFT (horizontal) and multiplies the popup height or
     * width by the result to get the gap from the touch point.
     */
    float getScale(int mode);

    int getScreenHeight();
}
