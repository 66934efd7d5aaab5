/*
 * Reports whether scrolling is possible in a direction, and whether animating.
 */
package com.iflytek.inputmethod.input.view.callback;

public interface ScrollState {
    boolean canScroll(int direction);
    boolean isAnimating();
}
