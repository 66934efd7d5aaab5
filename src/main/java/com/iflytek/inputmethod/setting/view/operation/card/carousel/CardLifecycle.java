/*
 * Callbacks a carousel card receives when it is shown, recycled and detached.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

public interface CardLifecycle {

    void onShow();

    void onRecycle();

    void onDetach();
}
