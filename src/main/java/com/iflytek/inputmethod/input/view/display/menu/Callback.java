/*
 * Single callback with no arguments and no result, invoked through run.
 */
package com.iflytek.inputmethod.input.view.display.menu;

/**
 * Title: Callback<br>
 */
public interface Callback {
    void run();
}
