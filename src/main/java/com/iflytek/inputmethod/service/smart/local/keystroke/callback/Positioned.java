/*
 * Anything that reports an x and y coordinate, as passed to InputViewControl.onPositionSet.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

public interface Positioned {
    int getX();

    int getY();
}
