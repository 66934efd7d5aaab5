package com.iflytek.inputmethod.input.view.display.interfaces;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.iflytek.inputmethod.input.view.display.callback.TouchDrawable;

/** A touch layer over the keyboard (handwriting or swipe trail) that HcrViewManager switches between. */
public interface HcrDelegate extends TouchDrawable {
    void updateInput(int mode, Rect padding, boolean force);

    void dismiss();

    void close();

    void destroy();

    void lockTouch();

    void unlockTouch();

    void resumeView();

    void pauseView();

    void attachTo(ViewGroup view);
}
