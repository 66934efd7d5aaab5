/*
 * Exposes the single-line view's scroll offset and unscrolled start x.
 */
package com.iflytek.inputmethod.input.view.display.host;

public interface ScrollState {
    int getScroll();
    int getOrigStartX();
    void setScroll(int scroll);
}
